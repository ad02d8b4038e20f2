/*
 * JAXB root element that binds an XML document to its list of unicodeMap entries.
 */
package com.skplanet.nlp.sys.ucs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
class Ucs2CodeTable {
	@XmlElement
	List<UnicodeMap> unicodeMap;
}

/*
 * JAXB entry type whose single code element is read as a string.
 */
package com.skplanet.nlp.sys.ucs;

import javax.xml.bind.annotation.XmlElement;

class UnicodeMap {
	@XmlElement
	String code;
}

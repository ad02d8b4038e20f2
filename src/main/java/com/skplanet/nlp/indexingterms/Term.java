/*
 * Plain record of one index term: text, tag and offsets.
 */
package com.skplanet.nlp.indexingterms;

public class Term  {
	public String strTerm;
	public String tag;
	public int startOffset;
	public int endOffset;
	public int wordOffset;
	
}

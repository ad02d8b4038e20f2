/*
 * Collects the index terms found in one eojul. setTermInfo records the eojul and its positions and
 * should come before addTerm, because every added term copies eojulNumber into wordOffset, which
 * is -1 until then. addTerm can trim ASCII punctuation and shift the offsets, drops terms left
 * empty, and treats consecutive suf terms specially.
 */
package com.skplanet.nlp.indexingterms;

import java.util.ArrayList;

public class Terms {
	private String eojul 				= "";
	private int sentOffset				= -1;
	private int eojulOffset 			= -1;
	private int eojulNumber				= -1;

	private ArrayList<Term> terms 		= new ArrayList<Term>();

	/* -----------------------------------------------------------------------------
	  	Configuration variables: received by constructors
	   ----------------------------------------------------------------------------*/
	private boolean USE_TRIM_SPECIAL_CHAR;
	private boolean USE_QUERY_VERB_SURFACE;
    
	/* -----------------------------------------------------------------------------
	  	Constructors
	   ----------------------------------------------------------------------------*/
	public Terms() {
		USE_TRIM_SPECIAL_CHAR 	= false;
		USE_QUERY_VERB_SURFACE 	= false;
	}
	public Terms(boolean use_trim_special_char, boolean use_query_verb_surface) {
		USE_TRIM_SPECIAL_CHAR 	= use_trim_special_char;
		USE_QUERY_VERB_SURFACE 	= use_query_verb_surface;
	}

	public void setTermInfo(String eojul, int sentOffset, int eojulOffset, int eojulNumber) {
		this.eojul 			= eojul;
		this.sentOffset   	= sentOffset;
		this.eojulOffset 	= eojulOffset;
		this.eojulNumber	= eojulNumber;
	}

	public void addTerm(String text, String tag, int start, int end) {
		addTerm(text, tag, start, end, -1);
	}
	/**
	 * org_tag is treated as bit flags; the -1 passed by the four-argument form selects the plain
	 * suf path even when USE_QUERY_VERB_SURFACE is on.
	 */
	public void addTerm(String text, String tag, int start, int end, int org_tag) {
		StringBuffer sb = new StringBuffer(text);
		
		// -------------------------------------------------------------------------------------------------
		// strip leading and trailing ASCII special characters and shift the offsets accordingly
		if (USE_TRIM_SPECIAL_CHAR) {
			// Example: "(abc)" at 10..15 loses '(' so start becomes 11, and loses ')' so end
			// becomes 14, giving "abc"; a term of only special characters such as "--" at 3..5
			// ends with start 5 and end 5 and is dropped.
			start += leftTrim(sb);
			end   -= rightTrim(sb);
		}

		// pass any empty word
		if (start == end) return;
		
		// -------------------------------------------------------------------------------------------------
		// consecutive "suf" terms: either add an extra term spanning both,
		// or, for compound verb surfaces, extend the previous term in place
		if ( (!USE_QUERY_VERB_SURFACE || org_tag == -1) 
				&& (tag.equals("suf")) 
				&& !(terms.isEmpty()) 
				&& (terms.get(getTermsCount() - 1).tag.equals("suf"))) {
			
			// Example: previous suf "ab" at 0..2 and new suf "cd" at 2..4 add "abcd" at 0..4, then
			// fall through to add "cd" itself; a third suf "ef" then joins with "cd", the last
			// term, giving "cdef" at 2..6.
			StringBuffer tmpStr = new StringBuffer(terms.get(getTermsCount() - 1).strTerm).append(sb);
			
			Term term = new Term();
			term.strTerm = tmpStr.toString();
			term.tag = tag;
			term.startOffset = terms.get(getTermsCount() - 1).startOffset;
			term.endOffset = end;
			term.wordOffset = eojulNumber;
			terms.add(term);
		} else if ( USE_QUERY_VERB_SURFACE 
				&& (org_tag & 0x40000004) == 0x40000004
				&& (tag.equals("suf")) 
				&& !(terms.isEmpty()) 
				&& (terms.get(getTermsCount() - 1).tag.equals("suf"))){
			
			// Taken only in verb-surface mode when both bits of 0x40000004 are set in org_tag; the
			// untrimmed text is appended to the previous suf term, its end moves to end, and no
			// new term is added.
			terms.get(getTermsCount() - 1).strTerm = new StringBuilder().append(terms.get(getTermsCount() - 1).strTerm).append(text).toString();
			terms.get(getTermsCount() - 1).endOffset = end;
			return;
		}
		

		// add the term itself
		Term term = new Term();
		term.strTerm = sb.toString();
		term.tag = tag;
		term.startOffset = start;
		term.endOffset = end;
		term.wordOffset = eojulNumber;
		terms.add(term);
	}

	/**
	 * Adds the term as given, with no trimming, empty check or suf merging; only wordOffset is
	 * overwritten.
	 */
	public void addTerm(Term term) {
		term.wordOffset = eojulNumber;
		terms.add(term);
	}

	public int getTermsCount() {
		return terms.size();
	}

	public String getEojulString() {
		return this.eojul;
	}

	public int getSentOffset(){ 
		return this.sentOffset;
	}

	public int getEojulOffset() {
		return this.eojulOffset;
	}
		
	public int getEojulNumber() {
		return this.eojulNumber;
	}
	
	/**
	 * Returns the live list, so callers' changes alter this object.
	 */
	public ArrayList<Term> getTerms() {
		return this.terms;
	}
	
	/* -----------------------------------------------------------------------------
     Internal Methods
    ----------------------------------------------------------------------------*/
	private boolean isSpecialChar(char ch) {
		// Any char above 0x7F, such as Hangul, is never special; every other ASCII char except
		// digits and letters, spaces and control chars included, is.
		if (ch > 0x7F) return false;
		if (ch >= '0' && ch <= '9') return false;
		if (ch >= 'A' && ch <= 'Z') return false;
		if (ch >= 'a' && ch <= 'z') return false;
		return true;
	}

	private int leftTrim(StringBuffer sb) {
		int cnt = 0;
		for (int i = 0; i < sb.length() && isSpecialChar(sb.charAt(i)); i++) {
			cnt++;
			sb.deleteCharAt(i);
			// Stepping back keeps i at 0, since deleteCharAt shifts the next char into the removed
			// slot.
			i--;
		}
		return cnt;
	}

	private int rightTrim(StringBuffer sb) {
		int cnt = 0;
		for (int i = sb.length() - 1; i >= 0 && isSpecialChar(sb.charAt(i)); i--) {
			cnt++;
			sb.deleteCharAt(i);
		}
		return cnt;
	}
}

/*
 * Holds one morpheme's lexical string, its POSTags int code and character span, and a flag marking
 * it as an index term; values start empty, -1 or false.
 */
package com.skplanet.nlp.indexingterms;

public class Morpheme {
	private String lex;
	private int pos;
	private int start_position;
	private int end_position;
	private boolean isIndexTerm;

	public Morpheme() {
		lex = new String();
		// -1 is not a key in POSTags' maps, and POSTags.convertCodeToString answers it with "unk".
		pos = -1;
		start_position = -1;
		end_position = -1;
		isIndexTerm = false;
	}

	public String getLex() {
		return lex;
	}

	public int getPOS() {
		return pos;
	}

	public int getStartPosition() {
		return start_position;
	}

	public int getEndPosition() {
		return end_position;
	}

	public boolean isIndexTerm() {
		return isIndexTerm;
	}

	public void setLex(String lex) {
		this.lex = lex;
	}

	public void setPOS(int pos) {
		this.pos = pos;
	}

	public void setStartPosition(int start) {
		start_position = start;
	}

	public void setEndPosition(int end) {
		end_position = end;
	}

	/**
	 * The flag can only be raised; no method here clears it once set.
	 */
	public void setIndexTerm() {
		isIndexTerm = true;
	}
}

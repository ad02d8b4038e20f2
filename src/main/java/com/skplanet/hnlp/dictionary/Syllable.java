/*
 * Immutable pair of a character and a flag telling whether whitespace came right before it, as
 * built by Syllables.
 */
package com.skplanet.hnlp.dictionary;

public class Syllable {

	private final char c;
	private final boolean ls;	// previous char is whitespace
	
	public Syllable(char ch, boolean lsp) {
		c = ch;
		ls = lsp;
	}
	
	public char toChar() {
		return c;
	}
	
	public char toType() {
		return KoreanChar.toClass(c);
	}

	@Override
	public String toString() {
		return Character.toString(c);
	}

	public boolean isSpaced() {
		return ls;
	}
	
	/**
	 * Equal only when both the character and the spacing flag match.
	 */
	public boolean equals(Syllable s) {
		if (c != s.c || ls != s.ls) return false;
		else return true;
	}
	
}

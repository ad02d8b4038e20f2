package com.skplanet.nlp.phrase;

/**
 * Morpheme texts the phrase passes test for.
 */
public class PhraseCodes {
	/** The noun suffix 적 (XSN), as in 경제적이다. */
	public static final char[] JEOCK = { '적' };
}

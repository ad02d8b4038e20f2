/*
 * Holds the pronunciation code tables that PronConverter indexes to turn Hangul into byte codes.
 * PRON_CHO, PRON_JUNG and PRON_JONG are looked up with the initial, medial and final indices
 * computed from a precomposed syllable. PRON_SINGLE is looked up with a compatibility jamo's
 * offset from U+3131. Every entry is a short ASCII string stored as bytes, and the converter adds
 * 128 to each byte as it copies it out. Entry order has to follow the Unicode jamo order, since
 * the index alone selects the code.
 */
package com.skplanet.nlp.sys.pron;

/**
 * 발음 코드 테이블
 *
 * 초성(19), 중성(21), 종성(28), 호환 자모(96)
 */

public class PronCodes {
	
	/**
	 * Entry counts of the initial, medial and final tables. 19 × 21 × 28 gives the 11172
	 * precomposed syllables, and 21 × 28 = 588 is the divisor PronConverter uses for the initial
	 * index.
	 */
	public static final short CHO_LENGTH    = 19;
	public static final short JUNG_LENGTH   = 21;
	public static final short JONG_LENGTH   = 28;
	public static final short SINGLE_LENGTH = 96;
	
	public static final byte[][] PRON_CHO = {
		"G".getBytes(),   ":G".getBytes(),  "N".getBytes(),  "D".getBytes(), 
		":D".getBytes(),  "L".getBytes(),   "M".getBytes(),  "B".getBytes(), 
		":B".getBytes(),  "S".getBytes(),   ":S".getBytes(), "".getBytes(), 
		"J".getBytes(),   ":J".getBytes(),  "C".getBytes(),  "K".getBytes(), 
		"T".getBytes(),   "F".getBytes(),   "H".getBytes(),
	};
	
	public static final byte[][] PRON_JUNG = {
		"a".getBytes(),  "Aa".getBytes(),  "Ya".getBytes(), "YAa".getBytes(),
		"e".getBytes(),  "Ei".getBytes(),  "Ye".getBytes(), "YEi".getBytes(),
		"o".getBytes(),  "Oa".getBytes(), "OAe".getBytes(),  "Oi".getBytes(),
		"Yo".getBytes(),  "w".getBytes(),  "We".getBytes(), "WEi".getBytes(),
		"Wi".getBytes(), "Yw".getBytes(),  "u".getBytes(),  "Ui".getBytes(),
		"i".getBytes(),
	};

	/**
	 * Index 0 is the empty string, so a syllable with no final consonant (an offset divisible by
	 * 28) adds no bytes here.
	 */
	public static final byte[][] PRON_JONG = {
		"".getBytes(),   "g".getBytes(),   ":g".getBytes(),  "gs".getBytes(), 
		"n".getBytes(),  "nj".getBytes(),  "nh".getBytes(),  "d".getBytes(),
		"l".getBytes(),  "lg".getBytes(),  "lm".getBytes(),  "lb".getBytes(),
		"ls".getBytes(), "lt".getBytes(),  "lp".getBytes(),  "lh".getBytes(), 
		"m".getBytes(),  "b".getBytes(),   "bs".getBytes(),  "s".getBytes(),
		":s".getBytes(), "*".getBytes(),   "j".getBytes(),   "c".getBytes(), 
		"k".getBytes(),  "t".getBytes(),   "p".getBytes(),   "h".getBytes(),
	};
	
	/**
	 * Indexed by codepoint minus 0x3131. The 94 entries cover U+3131 through U+318E, the range
	 * PronConverter sends here.
	 */
	public static final byte[][] PRON_SINGLE = {
		"g".getBytes(),   ":g".getBytes(),  "gs".getBytes(),  "n".getBytes(), 
		"nj".getBytes(),  "nh".getBytes(),  "d".getBytes(),   "dd".getBytes(),
		"l".getBytes(),   "lg".getBytes(),  "lm".getBytes(),  "lb".getBytes(),
		"ls".getBytes(),  "lt".getBytes(),  "lp".getBytes(),  "lh".getBytes(),
		"m".getBytes(),   "b".getBytes(),   ":b".getBytes(),  "bs".getBytes(),
		"s".getBytes(),   ":s".getBytes(),  "*".getBytes(),   "j".getBytes(),
		":j".getBytes(),  "c".getBytes(),   "k".getBytes(),   "t".getBytes(),
		"p".getBytes(),   "h".getBytes(),   "a".getBytes(),   "Aa".getBytes(),
		"Ya".getBytes(),  "YAi".getBytes(), "e".getBytes(),   "Ei".getBytes(),
		"Ye".getBytes(),  "YEi".getBytes(), "o".getBytes(),   "Oa".getBytes(), 
		"OAe".getBytes(), "Oi".getBytes(),  "Yo".getBytes(),  "w".getBytes(),
		"We".getBytes(),  "WEi".getBytes(), "Wi".getBytes(),  "Yw".getBytes(),
		"u".getBytes(),   "Ui".getBytes(),  "i".getBytes(),   "X".getBytes(),
		"nn".getBytes(),  "nd".getBytes(),  "ns".getBytes(),  "nS".getBytes(),
		"lgs".getBytes(), "ld".getBytes(),  "lbs".getBytes(), "lS".getBytes(),
		"lh".getBytes(),  "mb".getBytes(),  "ms".getBytes(),  "ms".getBytes(),
		"m*".getBytes(),  "bg".getBytes(),  "bd".getBytes(),  "bsg".getBytes(),
		"bsd".getBytes(), "bj".getBytes(),  "bt".getBytes(),  "b*".getBytes(),
		":b*".getBytes(), "sg".getBytes(),  "sn".getBytes(),  "sd".getBytes(),
		"sb".getBytes(),  "sj".getBytes(),  "h".getBytes(),   "**".getBytes(),
		"*".getBytes(),   "*s".getBytes(),  "*H".getBytes(),  "p*".getBytes(),
		"hh".getBytes(),  "O".getBytes(),   "YOa".getBytes(), "YOAi".getBytes(),
		"YOi".getBytes(), "YWe".getBytes(), "YWEi".getBytes(), "YWi".getBytes(),
		".".getBytes(),   ".i".getBytes(),
	};
	
}

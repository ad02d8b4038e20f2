/*
 * Static tables that MatchAnalyzer loads in init. They hold POS strings for predicates, the
 * copula, nouns, phrase nouns and ignored POS. They also hold the chunk types that count as
 * predicates, the type codes 0 to 6, and the CASES pairs that map a case POS to a type. Each POS
 * string is built with new String from a MorphCodes value. The analyzer compares them with equals
 * through its sets and map, but compares HEADER_POS_OF_GYESA with startsWith.
 */
package com.skplanet.nlp.match;

import com.skplanet.nlp.morph.MorphCodes;

public class MatchCodes {

	public static final String[] MORPH_POS_OF_PREDICATE = {
		new String(MorphCodes.vv),
		new String(MorphCodes.va),
	};
	
	public static final String[] MORPH_POS_OF_GYESA = {
		new String(MorphCodes.vcp),
	};
	
	/**
	 * Used as a prefix. A morph just before a copula is pushed as a predicate when its POS starts
	 * with this string.
	 */
	public static final String HEADER_POS_OF_GYESA
			= new String(MorphCodes.nn);
	
	/**
	 * Compared with a chunk item's getType(). A match makes the morph a predicate at once.
	 */
	public static final int[] PREDICATE_TYPES = {
		2,
		3,
	};
	
	/**
	 * These codes are the keys of HANDLER_MAP, and TYPE_NONE also covers any POS missing from
	 * CASES.
	 */
	public static final int TYPE_NONE		= 0;
	public static final int TYPE_SUBJECT		= 1;
	public static final int TYPE_OBJECT		= 2;
	public static final int TYPE_SAME_LEVEL		= 3;
	public static final int TYPE_FILTERED_FLUSH	= 4;
	public static final int TYPE_FLUSH		= 5;
	public static final int TYPE_SKIP		= 6;
	
	/**
	 * Several POS share a type. jc and sp share TYPE_SAME_LEVEL, ef, se, sf and maj share
	 * TYPE_FLUSH, and jkb and jk share TYPE_SKIP.
	 */
	public static final MatchTypeInfo[] CASES = {
		new MatchTypeInfo(
							new String(MorphCodes.jks),
							TYPE_SUBJECT),
		new MatchTypeInfo(
							new String(MorphCodes.jko),
							TYPE_OBJECT),
		new MatchTypeInfo(
							new String(MorphCodes.jc),
							TYPE_SAME_LEVEL),
		new MatchTypeInfo(
							new String(MorphCodes.sp),
							TYPE_SAME_LEVEL),
		new MatchTypeInfo(
							new String(MorphCodes.ec),
							TYPE_FILTERED_FLUSH),
		new MatchTypeInfo(
							new String(MorphCodes.ef),
							TYPE_FLUSH),
		new MatchTypeInfo(
							new String(MorphCodes.se),
							TYPE_FLUSH),
		new MatchTypeInfo(
							new String(MorphCodes.sf),
							TYPE_FLUSH),
		new MatchTypeInfo(
							new String(MorphCodes.maj),
							TYPE_FLUSH),
		new MatchTypeInfo(
							new String(MorphCodes.jkb),
							TYPE_SKIP),
		new MatchTypeInfo(
							new String(MorphCodes.jk),
							TYPE_SKIP),
		
	};
	
	/**
	 * Passed to every handler in MatchAnalyzer.init except the two flush handlers.
	 */
	public static final String[] MORPH_POS_OF_NOUN = {
		new String(MorphCodes.np),
		new String(MorphCodes.nr),
		new String(MorphCodes.sn),
		new String(MorphCodes.nng),
		new String(MorphCodes.nnp),
		new String(MorphCodes.nnk),
		new String(MorphCodes.nnK),
		new String(MorphCodes.unk)
	};
	
	/**
	 * Also fills PHRASE_NOUN_POS_SET, which is_phrase_noun checks for chunk and getCnounItem
	 * items.
	 */
	public static final String[] PHRASE_POS_OF_NOUN = {
		new String(MorphCodes.ncp),
		new String(MorphCodes.ne)
	};
	
	public static final String[] MEANINGLESS_POS = {
		new String(MorphCodes.etm),
		new String(MorphCodes.nnb),
		new String(MorphCodes.ss)
	};
	
	public static final String[] TERMS_TO_FLUSH = {
		"고",
		"는데",
		"지만",
		"ㄹ텐데",
		"어서",
		"다가",
		"ㄴ지",
		"아서",
		"니",
		"지"
	};
	
	public static final String[] TERMS_TO_SKIP = {
		"에",
		"에서",
		"에서는",
		"에서야"
	};
}

package com.skplanet.nlp.token;

/**
 * TokenCodes
 */
public class TokenCodes {
	/**
	 * Maximum length of a single token.
	 */
	public static final int	MAX_TOKEN_LEN					= 128;		///< maximum size of one token (원래 하나의 token이 가지는 최대 길이)
	/**
	 * Values up to 0X000F are single-character classes and are compared for equality, not tested
	 * as bits.
	 */
	public static final int CHART_NULL				= 0X0000;			///< Null character
	public static final int CHART_BLNK				= 0X0001;			///< Space character
	public static final int CHART_CRLF				= 0X0002;			///< Carrige Return
	public static final int CHART_OPNC				= 0X0003;			///< Open Brace
	public static final int CHART_CLSC				= 0X0004;			///< Close Brace
	public static final int CHART_QUOT				= 0X0005;			///< Single and Double Quotes
	public static final int CHART_EOST				= 0X0006;			///< End of Stream character
	public static final int CHART_SEPR				= 0X0007;			///< Separation characters
	public static final int CHART_DASH				= 0X0008;			///< Dash
	public static final int CHART_OMIT				= 0X0009;			///< Omit character
	public static final int CHART_PICT				= 0X000E;			///< Picture Characters
	public static final int CHART_MARK				= 0X000F;			///< Markings
	/**
	 * From here on each value is one bit in its own position, so token kinds can be told apart by
	 * masking.
	 */
	public static final int TOKEN_DGT				= 0X0010;			///< Digits (ascii number)
	public static final int TOKEN_ENG				= 0X0020;			///< English (ascii character)
	public static final int TOKEN_GRK				= 0X0040;			///< Greek
	public static final int TOKEN_KOR				= 0X0100;			///< Korean
	public static final int TOKEN_CHN				= 0X0200;			///< Chinese
	public static final int TOKEN_JPN				= 0X0400;			///< Japanese
	public static final int TOKEN_URL				= 0X1000;			///< URL token
	public static final int TOKEN_EML				= 0X2000;			///< Email token
	public static final int TOKEN_EMO				= 0X4000;			///< Emotion token
	public static final int TOKEN_LARW				= 0X00010000;		///< Left arrows
	public static final int TOKEN_RARW				= 0X00020000;		///< Right arrows
	/**
	 * This shares the value of TOKEN_RARW, so the two cannot be told apart.
	 */
	public static final int TOKEN_EARW				= TOKEN_RARW;		///< Axis-Charts-related
	public static final int TOKEN_JAMO				= 0X00100000;		///< managing tokens, but never forms a chunk
	public static final int TOKEN_USR				= 0X10000000;
	/**
	 * This is the sign bit of an int, so the value is negative as an int, and Integer.toHexString
	 * prints 80000000.
	 */
	public static final int TOKEN_UNK				= 0X80000000;		///< Unknown type of token 

}

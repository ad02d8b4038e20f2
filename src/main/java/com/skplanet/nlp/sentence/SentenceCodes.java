/*
 * Bit-flag codes for sentence kinds and attributes, and a map from each flag's hex string to a
 * Korean label. A type value is an OR of flags, such as SENTENCE_SINGLE | SENTENCE_IN_QUOTE, and
 * get_types_str turns it into dash-joined labels.
 */
package com.skplanet.nlp.sentence;

import java.util.HashMap;

public class SentenceCodes {

	// 문장 분석기 모드
	public static final int USE_ORIGINAL_ANALYZER = 0;
	public static final int USE_DOWNSIZED_ANALYZER = 1;

	// CLOSE BUT NOT-DECIDED
	// 처리보류
	public static final int SENTENCE_UNKNOWN		= (0<<0);

	// 명사구
	public static final int SENTENCE_WORD			= (1<<1);		

	// 나열형
	public static final int SENTENCE_LIST			= (1<<2);		

	// 문장의_일부
	// 문장 분해 
	public static final int SENTENCE_PHRASE			= (1<<3);
	// 하나의_문장 
	public static final int SENTENCE_SINGLE			= (1<<4);
	// 문단
	public static final int SENTENCE_PARAGRAPH		= (1<<5);
	// SYMBOL
	public static final int SENTENCE_SYMBOL			= (1<<8);
	// 코드 유사한 문장
	public static final int SENTENCE_CODE			= (1<<9);

	// 문장 속성
	public static final int SENTENCE_IN_QUOTE		= (1<<16); // 인용구
	public static final int SENTENCE_IN_BRACK		= (1<<17);
	
	public static final int SENTENCE_SO_BGN			= (1<<20); // - 로_시작
	public static final int SENTENCE_EF_END			= (1<<24);
	public static final int SENTENCE_SF_END			= (1<<25);
	public static final int SENTENCE_SP_END			= (1<<26);
	public static final int SENTENCE_LF_END			= (1<<27);

	// Other Trace Sign 
	public static final int SENTENCE_PARSED			= (1<<28);
	/**
	 * SENTENCE_PARSED and SENTENCE_MERGED have no map entry, so get_types_str appends "null" for
	 * those bits.
	 */
	public static final int SENTENCE_MERGED			= (1<<29);
	
	
	/**
	 * Keys are Integer.toHexString of one flag; SENTENCE_IN_QUOTE, 1<<16, has the key "10000".
	 */
	public static HashMap<String, String> SENTENCE_TYPE_MAP = null;
	static
	{
		SENTENCE_TYPE_MAP = new HashMap<String, String>();
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_UNKNOWN),"처리보류");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_WORD),"명사구");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_LIST),"나열형");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_PHRASE),"문장의_일부");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_SINGLE),"하나의_문장");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_PARAGRAPH),"문단");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_SYMBOL),"기호로만_구성된_문장");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_CODE),"코드_유사한_문장");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_IN_QUOTE),"인용구");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_IN_BRACK),"괄호_인용");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_SO_BGN),"-_로_시작");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_EF_END),"EF_로_종료");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_SF_END),"SF_로_종료");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_SP_END),",_로_종료");
		SENTENCE_TYPE_MAP.put(Integer.toHexString(SENTENCE_LF_END),"개행_있음");
	}
	
	/**
	 * Parses the string as decimal; "10" means bits 1 and 3, which gives the SENTENCE_WORD label
	 * and then the SENTENCE_PHRASE label.
	 */
	public static String get_type_str(String _sentence_type)
	{
		return get_types_str(Integer.parseInt(_sentence_type));
	}
	
	/**
	 * Tests bits 1 to 31 in order, since value is doubled before each test; the doubling reaches
	 * Integer.MIN_VALUE for bit 31 and then 0, so bit 0 is never tested. Example: 0x10 | 0x2000000
	 * yields the SENTENCE_SINGLE label, a dash, the SENTENCE_SF_END label and a dash.
	 */
	public static String get_types_str(int _sentence_type)
	{
		StringBuffer sb = new StringBuffer();
		int value = 1;
		for (int i = 0; i < 32; i++) {
			value *= 2;
			int type = _sentence_type & value;
			if ( type != 0) {
				String s_value = Integer.toHexString(type);
				sb.append(SENTENCE_TYPE_MAP.get(s_value));
				sb.append("-");
			}
		}
		return sb.toString();
	}

}

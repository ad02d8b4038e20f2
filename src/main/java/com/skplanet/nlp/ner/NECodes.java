/*
 * Holds the integer codes for named-entity categories and the global options the analyzer reads.
 * Entity tags are bit sets: parent categories take single bits from 2^23 to 2^30 and subcategories
 * single bits from 2^0 to 2^18, so one code can carry several of each. The name and value arrays
 * are kept in matching order, so an index maps a name to its bit and back. Byte-array tags are
 * parsed as decimal text and then tested with the same masks as the int forms. The option fields
 * are static and writable, so setOption changes them for every analyzer in the JVM.
 */
package com.skplanet.nlp.ner;

public class NECodes {
	/**
	 * Where an item came from; NEAnalyzer compares these with the type passed to updateNEItem and
	 * writeLog.
	 */
	public final static int DICT = 1;
	public final static int PATTERN = 2;
	public final static int RULE = 3;
	public final static int CLUE = 4;

	/**
	 * Clue flags take the low bits 1, 2 and 4, which are also the values of NE_PER_SINGER,
	 * NE_PER_MOVIE and NE_PER_ETC, so the clue tests answer true for those person codes as well.
	 */
	public final static int NE_POST_CLUE = 1;
	public final static int NE_PRE_CLUE = 2;
	public final static int NE_NOUN_CLUE = 4;

	/**
	 * Filled by setOption; 1 or more turns on NEAnalyzer logging, and 2 adds the caller's location
	 * and a trace line for each start morpheme.
	 */
	public static int DEBUG_MODE = 0;
	public static boolean Debugging_Is_On = false;
	public static int DICT_MATCHING_LIMIT = 2;
	public static int PATTERN_MATCHING_LIMIT = 3;

	public static int KEYWORD_MAX_LEN = 10;
	public static int KEYWORD_MIN_LEN = 3;
	public static int USE_KEYWORD_SEPARATOR = 0;
	public static String KEYWORD_SEPARATOR = "";

	//1. 사람
	public final static int PER = 1;
	public final static int LOC = 2;
	public final static int ORG = 3;

	/**
	 * Math.pow returns a double; each power used here fits in an int, so the cast is exact.
	 */
	public final static int NE_PER = (int) Math.pow(2, 23);
	public final static int NE_LOC = (int) Math.pow(2, 24);
	public final static int NE_ORG = (int) Math.pow(2, 25);
	public final static int NE_PRD = (int) Math.pow(2, 26);
	public final static int NE_EVENT = (int) Math.pow(2, 27);
	public final static int NE_CLUE = (int) Math.pow(2, 28);
	public final static int NE_MENU = (int) Math.pow(2, 29);
	public final static int NE_ETC = (int) Math.pow(2, 30);


	//1. 하위 인물
	public final static int NE_PER_SINGER = (int) Math.pow(2, 0);
	public final static int NE_PER_MOVIE = (int) Math.pow(2, 1);
	public final static int NE_PER_ETC = (int) Math.pow(2, 2);

	//1. 하위 장소
	public final static int NE_LOC_GPE = (int) Math.pow(2, 3);
	public final static int NE_LOC_GEO = (int) Math.pow(2, 4);
	public final static int NE_LOC_GOE = (int) Math.pow(2, 5);
	public final static int NE_LOC_ETC = (int) Math.pow(2, 6);

	//2. 기구
	public final static int NE_ORG_CORP = (int) Math.pow(2, 7); //기업
	public final static int NE_ORG_POL = (int) Math.pow(2, 8); //정부기관
	public final static int NE_ORG_SPO = (int) Math.pow(2, 9); //스포츠
	public final static int NE_ORG_ETC = (int) Math.pow(2, 10); //기타

	//3. 상품
	public final static int NE_PRD_ART = (int) Math.pow(2, 11); //미술
	public final static int NE_PRD_GAME = (int) Math.pow(2, 12); //게임
	public final static int NE_PRD_FOOD = (int) Math.pow(2, 13); //음식
	public final static int NE_PRD_ETC = (int) Math.pow(2, 14); //기타

	public final static int NE_EVENT_ETC = (int) Math.pow(2, 15); //이벤트 기타
	public final static int NE_CLUE_ETC = (int) Math.pow(2, 16); //단서 기타
	public final static int NE_MENU_ETC = (int) Math.pow(2, 17); //메뉴 기타
	public final static int NE_UNKNOWN = (int) Math.pow(2, 18); //unknown

	/**
	 * Index i names bit 2^(23+i), the same bit as NE_PARENT_CODE_VALUE[i]; getNeParentCodeValue
	 * relies on that order.
	 */
	public final static String NE_PARENT_CODE_NAME[] = {"PER", "LOC", "ORG", "PRD", "EVENT", "CLUE", "MENU", "ETC"};
	/**
	 * Index i names bit 2^i, matching NE_CODE_VALUE[i]; reordering either array changes what
	 * getNeCodeValue and getNeCodeName return.
	 */
	public final static String NE_CODE_NAME[] = {
			"PER_SINGER",
			"PER_MOVIE",
			"PER_ETC",

			"LOC_GPE",
			"LOC_GEO",
			"LOC_GOE",
			"LOC_ETC",

			"ORG_CORP",
			"ORG_POL",
			"ORG_SPO",
			"ORG_ETC",

			"PRD_ART",
			"PRD_GAME",
			"PRD_FOOD",
			"PRD_ETC",

			"EVENT_ETC",
			"CLUE_ETC",
			"MENU_ETC",
			"UNKNOWN",
	};

	public final static int[] NE_PARENT_CODE_VALUE = {
			NECodes.NE_PER,
			NECodes.NE_LOC,
			NECodes.NE_ORG,
			NECodes.NE_PRD,
			NECodes.NE_EVENT,
			NECodes.NE_CLUE,
			NECodes.NE_MENU,
			NECodes.NE_ETC,
	};

	public final static int[] NE_CODE_VALUE = {
			NECodes.NE_PER_SINGER,
			NECodes.NE_PER_MOVIE,
			NECodes.NE_PER_ETC,

			NECodes.NE_LOC_GPE,
			NECodes.NE_LOC_GEO,
			NECodes.NE_LOC_GOE,
			NECodes.NE_LOC_ETC,

			NECodes.NE_ORG_CORP,
			NECodes.NE_ORG_POL,
			NECodes.NE_ORG_SPO,
			NECodes.NE_ORG_ETC,

			NECodes.NE_PRD_ART,
			NECodes.NE_PRD_GAME,
			NECodes.NE_PRD_FOOD,
			NECodes.NE_PRD_ETC,

			NECodes.NE_EVENT_ETC,
			NECodes.NE_CLUE_ETC,
			NECodes.NE_MENU_ETC,
			NECodes.NE_UNKNOWN
	};

	public final static void setOption(NEProperties properties) {
		NECodes.setDebugMode(properties.DEBUG_MODE);
		NECodes.setSeparator(properties.USE_KEYWORD_SEPARATOR, properties.KEYWORD_SEPARATOR);
		NECodes.setMatchingLimit(properties.DICT_MATCHING_LIMIT, properties.PATTERN_MATCHING_LIMIT, properties.KEYWORD_MAX_LEN, properties.KEYWORD_MIN_LEN);
	}

	/**
	 * Debugging_Is_On is only ever set to true here, so a later call with 0 leaves it on.
	 */
	public final static void setDebugMode(int mode) {
		NECodes.DEBUG_MODE = mode;
		if (mode > 0) NECodes.Debugging_Is_On = true;
	}

	public final static void setSeparator(int use_keyword_separator, String sep) {
		NECodes.USE_KEYWORD_SEPARATOR = use_keyword_separator;
		NECodes.KEYWORD_SEPARATOR = sep;
	}

	public final static void setMatchingLimit(int dict_limit, int pattern_limit, int keyword_max_len, int keyword_min_len) {
		NECodes.DICT_MATCHING_LIMIT = dict_limit;
		NECodes.PATTERN_MATCHING_LIMIT = pattern_limit;
		NECodes.KEYWORD_MAX_LEN = keyword_max_len;
		NECodes.KEYWORD_MIN_LEN = keyword_min_len;
	}

	/**
	 * Returns 2^i for the name at index i, or 0 for an unknown name; "LOC_GEO" sits at index 4 and
	 * gives 16.
	 */
	public static int getNeCodeValue(String code) {
		int size = NE_CODE_NAME.length;
		for (int i = 0; i < size; i++) {
			if (code.equals(NE_CODE_NAME[i])) {
				return (int) Math.pow(2, i);
			}
		}
		return 0;
	}

	/**
	 * Only the text before the first underscore is compared: "ORG_CORP" becomes "ORG", index 2,
	 * giving 2^25. A code with no underscore is compared whole.
	 */
	public static int getNeParentCodeValue(String code) {
		int size = NE_PARENT_CODE_NAME.length;
		String[] info = code.split("_");
		for (int i = 0; i < size; i++) {
			if (info[0].equals(NE_PARENT_CODE_NAME[i])) {
				return (int) Math.pow(2, 23 + i);
			}
		}
		return 0;
	}


	/**
	 * Joins, in array order, the name of every subcategory bit set in code; 24 = 8 + 16 gives
	 * "LOC_GPE,LOC_GEO", and a code with only parent bits gives an empty string.
	 */
	public static String getNeCodeName(int code) {
		int i = 0, size = NE_CODE_VALUE.length;
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (; i < size; i++) {
			if ((code & NE_CODE_VALUE[i]) == NE_CODE_VALUE[i]) {
				if (sb.length() > 0) sb.append(",");
				sb.append(NE_CODE_NAME[i]);
			}
		}
		return sb.toString().trim();
	}

	/**
	 * The bytes are decoded as decimal text: the characters "40" give 40 = 8 + 32, so
	 * "LOC_GPE,LOC_GOE". An empty array gives "", and non-digit text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static String getNeCodeName(byte[] code) {
		String s_val = new String(code);
		int val = 0, i = 0, size = NE_CODE_VALUE.length;
		if (s_val == null || s_val.length() == 0) return "";
		val = Integer.parseInt(s_val);

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (; i < size; i++) {
			if ((val & NE_CODE_VALUE[i]) == NE_CODE_VALUE[i]) {
				if (sb.length() > 0) sb.append(",");
				sb.append(NE_CODE_NAME[i]);
			}
		}

		return sb.toString();
	}


	/**
	 * Same walk over the parent bits; 2^23 + 2^25 gives "PER,ORG".
	 */
	public static String getNeParentCodeName(int code) {
		int i = 0, size = NE_PARENT_CODE_VALUE.length;
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (; i < size; i++) {
			if ((code & NE_PARENT_CODE_VALUE[i]) == NE_PARENT_CODE_VALUE[i]) {
				if (sb.length() > 0) sb.append(",");
				sb.append(NE_PARENT_CODE_NAME[i]);
			}
		}
		return sb.toString().trim();
	}


	public static String getNeParentCodeName(byte[] code) {
		String s_val = new String(code);
		int val = 0, i = 0, size = NE_PARENT_CODE_VALUE.length;
		if (s_val == null || s_val.length() == 0) return "";
		val = Integer.parseInt(s_val);

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (; i < size; i++) {
			if ((val & NE_PARENT_CODE_VALUE[i]) == NE_PARENT_CODE_VALUE[i]) {
				if (sb.length() > 0) sb.append(",");
				sb.append(NE_PARENT_CODE_NAME[i]);
			}
		}

		return sb.toString().trim();
	}

	/**
	 * Big-endian split of the raw int, so 2^24 gives {1, 0, 0, 0}; byte2int parses decimal text
	 * and does not read this layout back.
	 */
	public static byte[] int2byte(int code) {
		byte[] val = new byte[4];
		val[3] = (byte) (code & 0xFF);
		val[2] = (byte) ((code >>> 8) & 0xFF);
		val[1] = (byte) ((code >>> 16) & 0xFF);
		val[0] = (byte) ((code >>> 24) & 0xFF);

		return val;
	}

	/**
	 * Empty input gives 0; otherwise the bytes must spell a decimal int.
	 */
	public static int byte2int(byte[] code) {
		String s_val = new String(code);
		if (s_val == null || s_val.length() == 0) return 0;
		return Integer.parseInt(s_val);
	}

	/**
	 * Byte forms return false for null and otherwise test one mask bit of the parsed value.
	 */
	public static boolean isPerson(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_PER) == NE_PER) return true;
		return false;
	}

	/**
	 * Int forms treat 0 as no tag.
	 */
	public static boolean isPerson(int code) {
		if (code == 0) return false;
		if ((code & NE_PER) == NE_PER) return true;
		return false;
	}

	/**
	 * Tests the subcategory bit 2^3, not a parent bit.
	 */
	public static boolean isGPE(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_LOC_GPE) == NE_LOC_GPE) return true;
		return false;
	}

	public static boolean isLoc(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_LOC) == NE_LOC) return true;
		return false;
	}

	public static boolean isLoc(int code) {
		if (code == 0) return false;
		if ((code & NE_LOC) == NE_LOC) return true;
		return false;
	}

	public static boolean isOrg(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_ORG) == NE_ORG) return true;
		return false;
	}

	public static boolean isOrg(int code) {
		if (code == 0) return false;
		if ((code & NE_ORG) == NE_ORG) return true;
		return false;
	}

	public static boolean isProduct(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_PRD) == NE_PRD) return true;
		return false;
	}

	public static boolean isProduct(int code) {
		if (code == 0) return false;
		if ((code & NE_PRD) == NE_PRD) return true;
		return false;
	}

	public static boolean isClue(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_CLUE) == NE_CLUE) return true;
		return false;
	}

	public static boolean isClue(int code) {
		if (code == 0) return false;
		if ((code & NE_CLUE) == NE_CLUE) return true;
		return false;
	}

	/**
	 * Any tag without the CLUE or MENU bit counts, even one whose text parses to 0; 2^23 + 1 is an
	 * entity, while 2^29 (MENU) is not.
	 */
	public static boolean isNE(byte[] code) {
		if (code == null) return false;
		int int_code = NECodes.byte2int(code);
		if ((int_code & NE_CLUE) != NE_CLUE && (int_code & NE_MENU) != NE_MENU) return true;
		return false;
	}

	/**
	 * Unlike the byte form, only CLUE is excluded here, so a MENU code counts as an entity; 0 does
	 * not.
	 */
	public static boolean isNE(int code) {
		if (code == 0) return false;
		if ((code & NE_CLUE) == NE_CLUE) return false;
		return true;
	}

	public static boolean isPostClue(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_POST_CLUE) == NE_POST_CLUE) return true;
		return false;
	}

	public static boolean isPreClue(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_PRE_CLUE) == NE_PRE_CLUE) return true;
		return false;
	}

	public static boolean isNounClue(byte[] code) {
		if (code == null) return false;
		if ((NECodes.byte2int(code) & NE_NOUN_CLUE) == NE_NOUN_CLUE) return true;
		return false;
	}

	/**
	 * Int clue tests have no zero guard; 0 simply fails each mask.
	 */
	public static boolean isPostClue(int code) {
		if ((code & NE_POST_CLUE) == NE_POST_CLUE) return true;
		return false;
	}

	public static boolean isPreClue(int code) {
		if ((code & NE_PRE_CLUE) == NE_PRE_CLUE) return true;
		return false;
	}

	public static boolean isNounClue(int code) {
		if ((code & NE_NOUN_CLUE) == NE_NOUN_CLUE) return true;
		return false;
	}


	/**
	 * False only for null or for a tag with MENU but not CLUE: isNE already accepts anything
	 * without those two bits, and isClue takes back codes that carry CLUE.
	 */
	public static boolean isTag(byte[] code) {
		if (code == null) return false;
		if (!NECodes.isNE(code) && !NECodes.isClue(code)) {
			return false;
		}
		return true;
	}
}

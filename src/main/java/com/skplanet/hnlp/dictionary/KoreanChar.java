/*
 * Sorts single characters into one-character class codes, testing for Hangul first by Unicode
 * range. The four per-character mappers use the same order of checks. They differ in what Hangul,
 * cased letters, spaces and unmatched characters become. The three StringBuffer methods run a
 * mapper over every character, so the output is as long as the input.
 */
package com.skplanet.hnlp.dictionary;

public class KoreanChar {
	
	/**
	 * The precomposed syllable block U+AC00 to U+D7A3, holding 11172 syllables.
	 */
	private static final char uHangulBase = 0xAC00; // 한글의 시작
	private static final char uHangulLast = 0xD7A3; // 한글의 끝
	/**
	 * Compatibility jamo block: these characters count as Hangul but are not syllables, so
	 * getJongsung gives them nullJongSung.
	 */
	private static final char uJamoBase = 0x3130; // 한글 자모의 시작
	private static final char uJamoLast = 0x318F;// 한글 자모의 끝

	/**
	 * Same value as uJamoLast, so toClass output for any Hangul input still passes isHangul.
	 */
	private static final char nullJongSung = 0x318f; // jongsung isn't exist. 
	/**
	 * 21 entries, one for each medial vowel position in the syllable formula used by getJongsung.
	 */
	static final char[] JungSung = {
		0x314f, 0x3150, 0x3151, 0x3152, 0x3153, 
		0x3154, 0x3155, 0x3156, 0x3157, 0x3158, 
		0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 
		0x315e, 0x315f, 0x3160, 0x3161, 0x3162, 
		0x3163 
	};
	/**
	 * 28 entries indexed by final position. Index 0 means no final consonant and is never
	 * returned, because getJongsung checks for it first.
	 */
	private static final char[] JongSung = {
		0, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 
		0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 
		0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 
		0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314a, 
		0x314b, 0x314c, 0x314d, 0x314e 
	};
	
	/**
	 * 이 문자가 한글인지 아닌지 확인한다.
	 * 한글->true, else->false;
	 */
	public static final boolean isHangul(char c) {
		// Both ranges are inclusive, so compatibility jamo count as Hangul as well as full
		// syllables.
		if ( (c >= uHangulBase && c <= uHangulLast ) || ( c >= uJamoBase && c <= uJamoLast ) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	// 완성형 한글 음절의 종성 자모를 돌려준다 (종성이 없으면 nullJongSung)
	private static final char getJongsung(char ch) { 
	   if( ch >= 0xAC00 && ch <= 0xD7A3 ) { 
	     int c = ch - 0xAC00; 

	     // Syllables are laid out as (initial*21 + medial)*28 + final, so the final index is the
	     // offset modulo 28. U+AC01 gives c = 1 and index 1; U+AC00 gives index 0 and falls
	     // through to nullJongSung.
	     int index = (c % (21*28)) % 28; 
	     if ( index != 0 ) { 
	       return JongSung[index]; 
	     } 
	   } 
	   return nullJongSung; //no jongsung
	}

	/**
	 * OtherSymbol, CurrencySymbol, MathSymbol 등
	 */
	public static final boolean isSymbol(char c) {
		int type = Character.getType(c);
		if (type == Character.OTHER_SYMBOL || type == Character.CURRENCY_SYMBOL || 
				type == Character.MATH_SYMBOL || c == '|') return true;
		return false;
	}

	/**
	 * 알파벳(영문 대소문자)인지 확인
	 */
	public static final boolean isLetter(char c) {
		// Any cased letter passes, so Greek or Cyrillic letters qualify too. Uncased scripts such
		// as CJK ideographs fall through to OTHER_LETTER in the mappers.
		if (Character.isUpperCase(c) || Character.isLowerCase(c) || 
				Character.isTitleCase(c)) return true;
		return false;
	}

	/**
	 * 숫자 인지 확인
	 */
	public static final boolean isDigit(char c) {
		int type = Character.getType(c);
		// Also accepts letter numbers such as Roman numerals and other numbers such as
		// superscripts.
		if (Character.isDigit(c) || type == Character.LETTER_NUMBER || 
				type == Character.OTHER_NUMBER) 
			return true;
		return false;
	}
	
	/**
	 * 문자열 어디에도 한글이 없는 지 Check
	 */
	public static final boolean isNonHangulStr(String str) {
		// An empty string contains no Hangul and returns true.
		for (int i = 0; i < str.length(); i++) {
			if (isHangul(str.charAt(i))) return false;
		}
		return true;
	}

	public static final char toClassOld(char c) {
		int type = Character.getType(c);

		// Hangul is checked first, so jamo and syllables never reach the digit or letter tests.
		// This mapper keeps Hangul, lowercases letters and returns unmatched characters, spaces
		// included, unchanged.
		if( isHangul(c)) return c;
		if (isDigit(c)) return 'D';
		if (isLetter(c)) return Character.toLowerCase(c);

		if (isSymbol(c)) return 'S';
		if (type == Character.OTHER_LETTER) return 'C';
		if (type == Character.START_PUNCTUATION) return '(';
		if (type == Character.END_PUNCTUATION) return ')';
		if (type == Character.INITIAL_QUOTE_PUNCTUATION) return '`';
		// The explicit apostrophe check comes before OTHER_PUNCTUATION, where an ASCII apostrophe
		// would otherwise end up as 'P'.
		if (type == Character.FINAL_QUOTE_PUNCTUATION || c == '\'') return '\'';
		if (type == Character.OTHER_PUNCTUATION) return 'P';
		if (type == Character.CONNECTOR_PUNCTUATION) return '_';
		if (type == Character.DASH_PUNCTUATION) return '-';

		return c;
	}
	
	public static final char toClass(char c) {
		int type = Character.getType(c);
		
		// Replaces a syllable with its final consonant, so syllables sharing a final get the same
		// code. A syllable without a final, and every jamo, map to nullJongSung.
		if( isHangul(c)) return getJongsung(c);
		if (isDigit(c)) return 'D';
		// Every cased letter becomes 'L', where toClassOld lowercases it instead.
		if (isLetter(c)) return 'L';

		if (isSymbol(c)) return 'S';
		if (type == Character.OTHER_LETTER) return 'C';
		if (type == Character.START_PUNCTUATION) return '(';
		if (type == Character.END_PUNCTUATION) return ')';
		if (type == Character.INITIAL_QUOTE_PUNCTUATION) return '`';
		if (type == Character.FINAL_QUOTE_PUNCTUATION || c == '\'') return '\'';
		if (type == Character.OTHER_PUNCTUATION) return 'P';
		if (type == Character.CONNECTOR_PUNCTUATION) return '_';
		if (type == Character.DASH_PUNCTUATION) return '-';
		
		// Spaces and anything else left unmatched become 'O'.
		return 'O';
	}
	
	public static final char toSntBrkClass(char c) {
		int type = Character.getType(c);
		
		// Syllables are kept as they are, unlike in toClass.
		if( isHangul(c)) return c;
		if (isDigit(c)) return 'D';
		if (isLetter(c)) return 'L';

		if (isSymbol(c)) return 'S';
		if (type == Character.OTHER_LETTER) return 'C';
		if (type == Character.START_PUNCTUATION) return '(';
		if (type == Character.END_PUNCTUATION) return ')';
		if (type == Character.INITIAL_QUOTE_PUNCTUATION) return '`';
		if (type == Character.FINAL_QUOTE_PUNCTUATION || c == '\'') return '\'';
		if (type == Character.OTHER_PUNCTUATION) return 'P';
		if (type == Character.CONNECTOR_PUNCTUATION) return '_';
		if (type == Character.DASH_PUNCTUATION) return '-';
		// A space reaches this point because its type, SPACE_SEPARATOR, matches none of the tests
		// above. Other whitespace still becomes 'O'.
		if (c == ' ') return ' '; // don't change space
		
		return 'O';
	}
	
	public static final char toSntBrkClassEnglish(char c) {
		int type = Character.getType(c);
		
		// All Hangul collapses to 'K', while letters keep their lowercase identity.
		if( isHangul(c)) return 'K';
		if (isDigit(c)) return 'D';
		if (isLetter(c)) return Character.toLowerCase(c);

		if (isSymbol(c)) return 'S';
		if (type == Character.OTHER_LETTER) return 'C';
		if (type == Character.START_PUNCTUATION) return '(';
		if (type == Character.END_PUNCTUATION) return ')';
		if (type == Character.INITIAL_QUOTE_PUNCTUATION) return '`';
		if (type == Character.FINAL_QUOTE_PUNCTUATION || c == '\'') return '\'';
		if (type == Character.OTHER_PUNCTUATION) return 'P';
		if (type == Character.CONNECTOR_PUNCTUATION) return '_';
		if (type == Character.DASH_PUNCTUATION) return '-';
		if (c == ' ') return ' ';
		
		return 'O';
	}


	
	public static final StringBuffer toClass(StringBuffer orgStr) {
		int len = orgStr.length();
		// Capacity is preset to the input length because each input character yields exactly one
		// output character.
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = orgStr.charAt(i);
			
			char m = KoreanChar.toClass(c);
			sb.append(m);
		}
		return sb;
	}

	public static final StringBuffer toSntBrkClass(StringBuffer orgStr) {
		int len = orgStr.length();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = orgStr.charAt(i);
			
			char m = KoreanChar.toSntBrkClass(c);
			sb.append(m);
		}
		return sb;
	}

	/**
	 * Declared as Object but returns a StringBuffer, so callers must cast the result to use it as
	 * one.
	 */
	public static final Object toSntBrkClassEnglish(StringBuffer orgStr) {
		int len = orgStr.length();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = orgStr.charAt(i);
			
			char m = KoreanChar.toSntBrkClassEnglish(c);
			sb.append(m);
		}
		return sb;
	}
		
}

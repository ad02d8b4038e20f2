/*
 * Converts between precomposed Hangul syllables and conjoining jamo using Unicode arithmetic on
 * shared base and count constants. decomposeHangul splits one syllable into leading consonant,
 * vowel and optional trailing consonant, and decomposeString applies it to each character.
 * composeHangul reverses this by merging adjacent L+V, then LV+T, pairs. The is* predicates only
 * test code point ranges.
 */
package com.skplanet.hnlp.jaso;

public class Jamo {
	final static int     SBase = 0xAC00;
	final static int     LBase = 0x1100;
	final static int     VBase = 0x1161;
	final static int     TBase = 0x11A7;
	final static int     LCount = 19;
	final static int     VCount = 21;
	final static int     TCount = 28;
	final static int     NCount = (VCount * TCount);   // 588
	final static int     SCount = (LCount * NCount);   // 11172
	
	public final static char HangulChoseongIeung = '\u110B';
	public final static char HangulJungseongEu = '\u1173';
	public final static char HangulChoseongLieul = '\u1105';
	public final static char HangulJongseongLieul = '\u11AF';
	
	public final static boolean isSyllable(char s) {
		if((s >= '\uAC00' && s <= '\uD7A4')) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final static boolean isJamo(char s) {
		if((s >= '\u1100' && s <= '\u11C3')) {
			return true;
		}
		else {
			return false;
		}
	}

	public final static boolean isL(char s) {
		if((s >= '\u1100' && s <= '\u1113')) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final static boolean isV(char s) {
		if((s >= '\u1161' && s <= '\u1176')) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public final static boolean isT(char s) {
		if((s >= '\u11A7' && s <= '\u11C3')) {
			return true;
		}
		else {
			return false;
		}
	}

	public static String decomposeHangul(char s) {
		int SIndex = s - SBase;
		
		// Characters outside the syllable block come back unchanged.
		if (SIndex < 0 || SIndex >= SCount) {
			return String.valueOf(s);
		}
		
		StringBuffer result = new StringBuffer();
		
		// Example: U+D55C gives SIndex 10588; L = 0x1100 + 10588/588 = 0x1112, V = 0x1161 + (4/28)
		// = 0x1161, and T = 0x11A7 + 4 = 0x11AB.
		int L = LBase + SIndex / NCount;
		int V = VBase + (SIndex % NCount) / TCount;
		int T = TBase + SIndex % TCount;
		
		result.append((char) L);
		result.append((char) V);
		
		// A trailing index of 0 means the syllable has no final consonant, so nothing is appended.
		if (T != TBase) {
			result.append((char) T);
		}
		
		return result.toString();
	}
	
	public static String decomposeString(String s) {
		String result = "";
		
		for(int i = 0; i < s.length(); i++) {
			result += decomposeHangul(s.charAt(i));
		}
		
		return result;
	}



	public static String composeHangul(String source) {
		int len = source.length();
		if (len == 0) { return "";}
		
		StringBuffer result = new StringBuffer();
		// The first character is copied as is; each later character either merges into last or is
		// appended.
		char last = source.charAt(0);
		result.append(last);

		for (int i = 1; i < len; i++) {
			char ch = source.charAt(i);
			
			// 1. check to see if two current characters are L and V
			int LIndex = last - LBase;
			if (0 <= LIndex && LIndex < LCount) {
				int VIndex = ch - VBase;
				if (0 <= VIndex && VIndex < VCount) {
					// make syllable of form LV
					last = (char)(SBase + (LIndex * VCount + VIndex) * TCount); 
					result.setCharAt(result.length() - 1, last); // reset last
					continue; // discard ch
				}
			}	
			

			// 2. check to see if two current characters are LV and T
			int SIndex = last - SBase;
			// SIndex % TCount == 0 accepts only syllables without a final, and TIndex > 0 rejects
			// TBase itself; 0xD558 plus 0x11AB yields 0xD55C.
			if (0 <= SIndex && SIndex < SCount && (SIndex % TCount) == 0) {
				int TIndex = ch - TBase;
				if (0 < TIndex && TIndex < TCount) {
					// make syllable of form LVT
					last += TIndex; 
					result.setCharAt(result.length() - 1, last); // reset last
					continue; // discard ch
				}
			}	
			
			// if neither case was true, just add the character
			last = ch;
			result.append(ch);
		}
		
		return result.toString();
	}
}

package com.skplanet.hnlp.jaso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Jaso {
	private static char			UniCodeHangulBase=0xAC00;    //  가(AC00)
	private static char			UniCodeHangulLast=0xD7A3;    //  힣(D7A3)
	
	/**
	 * These tables use compatibility jamo, unlike the conjoining jamo in Jamo, so their output
	 * cannot be passed to Jamo.composeHangul.
	 */
	static final char[] ChoSung = { // 초성 
		0x3131, 0x3132, 0x3134, 0x3137, 0x3138,	0x3139, 0x3141, 0x3142,
		0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B,
		0x314C, 0x314D, 0x314E
	};

	static final char[] JungSung = { // 중성 
		0x314F, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155, 0x3156,
		0x3157, 0x3158, 0x3159, 0x315A, 0x315B, 0x315C, 0x315D, 0x315E,
		0x315F, 0x3160, 0x3161, 0x3162, 0x3163
	};

	/**
	 * Slot 0 stands for no final consonant and keeps each index equal to its Unicode T offset.
	 */
	static final char[] JongSung = { // 종성 
		0, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137,
		0x3139, 0x313A, 0x313B, 0x313C, 0x313D, 0x313E, 0x313F, 0x3140, 
		0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148,
		0x314A, 0x314B, 0x314C, 0x314D, 0x314E
	};

	// 초성검색 킷값을 위한 HashTabel 구축
	final static HashMap<Character,Character> chosung2Index = createMap(ChoSung);
	final static HashMap<Character,Character> jungsung2Index = createMap(JungSung);
	final static HashMap<Character,Character> jongsung2Index = createMap(JongSung);

	/**
	 * Maps each jamo to its array position, stored as a char so it can be used in syllable
	 * arithmetic.
	 */
	private static HashMap<Character,Character> createMap(char[] charArr) {
		HashMap<Character,Character> temp = new HashMap<Character,Character>();

		char index = 0;
		for(Character c : charArr) {
			temp.put(c, index++);
		}
		return temp;
	}

	/**
	 *  스트링을 받아 자소단위로 분리하여 새로운 값을 만들어 낸다.
	 * @param s
	 * @return ㅎㅏㄴ글 으로 표현된 String 값 반환 
	 */
	public static String decompose(String s){
		String result="";
		char c;
		int choIndex;
		int jungIndex;
		int jongIndex;

		for(int i=0; i<s.length(); i++){
			c = s.charAt(i);
			if(c>=UniCodeHangulBase && c<=UniCodeHangulLast){
				c = (char)(c-UniCodeHangulBase);				//Hangul Base(0xAC00) 로 부터의 떨어진 정도.
				// 588 syllables share each initial consonant, for example 0x11C (284) / 588 = 0.
				choIndex = c/(21*28);				//초성 Code 계산
				c = (char)(c%(21*28));

				jungIndex = c/28;				    //중성 Code 계산
				c = (char)(c%28);
				jongIndex = (int)c;									//종성  Code 계산

				// The empty string forces string concatenation, so the two chars are not added as
				// numbers.
				result += ChoSung[choIndex] + ""+JungSung[jungIndex]; //초성,중성을 result String Buffer에 저장
				
				if(jongIndex!=0){                           //종성이 있는 음절의 경우 String Buffer에 저장
					result += JongSung[jongIndex];
				}
			} else{
				//아닌 Code 편의상 넘어감.
				result += c;
			}
		}
		return result;
	}
	
	/**
	 * 초성중성 입력으로 조합된 글자의 유니코드값을 구한다.
	 */
	public static char composeSyllable(char cho, char jung, char jong) {
		// Unboxing throws NullPointerException if a jamo is missing from its table; for no final
		// consonant, pass jong as 0.
		char ChoSungPos = chosung2Index.get(cho);
		char JungSungPos = jungsung2Index.get(jung);
		char JongSungPos = jongsung2Index.get(jong);
		
		char nUniCode = (char)(UniCodeHangulBase + ChoSungPos*Jamo.NCount + JungSungPos*Jamo.TCount + JongSungPos);

		return nUniCode;
	}
	
	/**
	 * 문자의 유니코드 Hexa Decimal 값을 구한다.
	 * @param c
	 * @return
	 */
	public static String toUnicodeValue(char c){
		// OR-ing with 0x10000 and dropping the leading digit always gives four hex digits, for
		// example 0x41 becomes "0041".
		return "\\u" + Integer.toHexString(c | 0x10000).substring(1);
	}
	

	public static void main(String[] args) {
		BufferedReader is = new BufferedReader( new InputStreamReader( System.in ));

		while(true) {
			String line=null;
			// read a line from standard input
			try { line=is.readLine(); if (line == null) break; line.trim(); } catch(IOException e) { e.printStackTrace();	}
			if (line.startsWith("/quit")) break;
			// traverse each received byte caharcter by character
			String result = Jamo.decomposeString(line);
					
			for(int i=0; i<result.length(); i++) {
				System.out.print(result.charAt(i)+"(" +toUnicodeValue(result.charAt(i))+ ") ");
			}
			System.out.println();
			System.out.println(Jamo.composeHangul(result));
		}
	}
}

package com.skplanet.nlp.utils;

/**
 * <pre>
 * NLP를 위한 {@code UtilNLP}.
 * </pre>
 */
public class UtilNLP 
{
	/**
	 * 분석처리에 필요한 문자열길이(+1)의 2배크기를 반환한다. <br>
	 *
	 * @param text
	 * @return
	 */
	public static int needed(char[] text)
	{
		// For example, 3 chars gives (3+1)*2 = 8.
		return (text.length+1)*2;
	}


	/**
	 * Gives the final consonant jamo of the last syllable. A char below 44032 gives null. An empty
	 * string throws.
	 */
	public static String get_last_jongsung(String str)
	{

        char com_val = str.charAt(str.length()-1);
        
		// 초성만 있는 경우
		if (com_val < 44032)
			return null;
        
		char uni_val = (char)(com_val - 44032);

		// Each initial-medial pair covers 28 final slots; adding 4519 maps to the jamo range.
		// Remainder 0 gives U+11A7, meaning no final consonant.
		char jongsung = (char)(uni_val % 28 + 4519);
		
		return String.valueOf(jongsung);
	}
	

	/**
	 * Chars above the Hangul syllable block are not excluded, so they can return true too.
	 */
	public static boolean has_jongsung( char ch )
	{
		// 초성만 있는 경우
		if (ch < 44032)
			return false;
        
		char uni_val = (char)(ch - 44032);

		char jongsung = (char)(uni_val % 28 + 4519);
	
		return ( ( '\u11a7' == jongsung ) ? false : true  );
	}


	
	public static void main(String[] argv)
	{ 
		System.out.println(has_jongsung('값'));
		


	} 

}

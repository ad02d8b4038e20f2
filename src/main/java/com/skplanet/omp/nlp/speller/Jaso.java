/*
 * Converts between precomposed Hangul syllables and sequences of compatibility jamo. decompose
 * splits each syllable arithmetically into initial, medial and optional final jamo, and marks any
 * jamo that was already standalone with a preceding '\0'. composeSyllable(String) reverses this
 * with a state machine keyed on the types of the previous and current character. It buffers up to
 * three jamo and emits a syllable once the next character shows it is complete. The index maps
 * built from the jamo tables supply the positions used by the arithmetic in both directions.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Jaso {
    private static char UniCodeHangulBase = (char)0xAC00 ;
    private static char UniCodeHangulLast = (char)0xD7A3 ;

    final static char ChoSung[] =  {
	'\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139', '\u3141', '\u3142', '\u3143', '\u3145', '\u3146', '\u3147', '\u3148', '\u3149', '\u314a', '\u314b', '\u314c', '\u314d', '\u314e'
	};


    final static char JungSung[] =  { 
	'\u314f', '\u3150', '\u3151', '\u3152', '\u3153', '\u3154', '\u3155', '\u3156', '\u3157', '\u3158', '\u3159', '\u315a', '\u315b', '\u315c', '\u315d', '\u315e', '\u315f', '\u3160', '\u3161', '\u3162', '\u3163'
	};

    /**
     * Index 0 is '\0', meaning no final; the table lacks 0x3138, 0x3143 and 0x3149, which occur
     * only in ChoSung.
     */
    final static char JongSung[] =  {
        '\0', 								 '\u3131', '\u3132', '\u3133', '\u3134', '\u3135', '\u3136', '\u3137', 				 '\u3139', '\u313a', '\u313b', '\u313c',	'\u313d', '\u313e', '\u313f', '\u3140', '\u3141', '\u3142',		  '\u3144', '\u3145', '\u3146', '\u3147', '\u3148',                '\u314a', '\u314b', '\u314c', '\u314d', '\u314e'
	};

    
    /**
     * Jamo present in JongSung but absent from ChoSung, so each can close a syllable but never
     * start one.
     */
    final static char OnlyJongSung[] = {
        '\u3133', '\u3135', '\u3136', '\u313a', '\u313b', '\u313c', '\u313d', '\u313e', '\u313f', '\u3140', '\u3144'
    };

    static final HashMap<Character,Character> chosung2Index 
        = createMap(ChoSung);

    static final HashMap<Character,Character> jungsung2Index 
        = createMap(JungSung);

    static final HashMap<Character,Character> jongsung2Index 
        = createMap(JongSung);
	
    static final HashMap<Character,Character> onlyjongsung2Index 
		= createMap(OnlyJongSung);		
    
    private static HashMap<Character,Character> createMap(char[] charArr) {
        HashMap<Character,Character> temp = new HashMap<Character,Character>();
        char i = 0;
        for (Character ch:charArr) temp.put(ch,i++);
        return temp;
    }

    /**
     * Example: 0xC548 minus the base is 6472; 6472 / 588 = 11 selects ChoSung[11], and the
     * remainder 4 gives JungSung[4 / 28 = 0] and JongSung[4 % 28 = 4]. A letter found in any jamo
     * table is written as '\0' plus the letter so composition passes it through; other characters
     * are copied unchanged.
     */
    public static String decompose(String s) {
        String result = "";

        char ch;
        char c, a, b;

        for (int i=0; i < s.length(); i++) {
            ch = s.charAt(i) ;
            if (ch >= UniCodeHangulBase && ch <= UniCodeHangulLast ) {		
                c = (char)(ch - UniCodeHangulBase );	// 자소분리
                a = (char)(c / (21*28)); 
                c %= 21*28;
                b = (char)(c / 28);
                c %= 28;
                result = result + ChoSung[a] + JungSung[b];
                if( c != 0 ) result += JongSung[c];
            }
            else if(chosung2Index.get(ch) == null 
                    && jungsung2Index.get(ch) == null 
                    && jongsung2Index.get(ch) == null) {
                result += ch;
            } 

            else result = result + '\0' + ch;
        }
        return result;
    }

    public static char composeSyllable(char cho, char jung, char jong) {
        char ChoSungPos = chosung2Index.get(cho);
        char JungSungPos = jungsung2Index.get(jung);
        char JongSungPos = jongsung2Index.get(jong);

        char nUniCode = (char)(UniCodeHangulBase + (ChoSungPos * 21 + JungSungPos)*28 + JongSungPos);
	
        return nUniCode;
	
    } 

    /**
     * Returns 0x000F for '\0', 0x0000 for any consonant in either table, 0x0001 for a medial
     * vowel, and 0x0010 for anything else, precomposed syllables included; (previous << 8) |
     * current then gives distinct switch keys.
     */
    public static char JasoType(char ch) {    
		Character pos = null;
		char char_type = 0x0010;
		
		if(ch == 0x0000) {
			char_type = 0x000F;
			return char_type;
		}
		
		pos = jongsung2Index.get(ch);
        
		if (pos != null || ch == 0x3138 || ch == 0x3149 || ch == 0x3143 ) {
			char_type = 0x0000;
		}
		else {	
			pos = jungsung2Index.get(ch);
			if (pos != null) {
				char_type = 0x0001;
			} 
			else {
				char_type = 0x0010;
			}
		}
		
		return char_type;
	}
    
    /**
     * syllables holds pending jamo as initial, medial, final, with count filled; slot 2 is reset
     * to '\0' after each emit so a later composition without a final uses index 0.
     */
    public static String composeSyllable(String syllable_list) {
    	StringBuffer composed_string = new StringBuffer();
    	
    	if(syllable_list == null || syllable_list.equals(""))
    		return "";
    	
    	int len_list = 0;
    	len_list = syllable_list.length();
    	char ch = '\0';
    	char char_type = 0x0010, last_char_type = 0x0010;
    	char syllables[] = new char[4];
    	int count = 0;
    	char nUnicode = '\0';
    	
    	for(int i = 0; i < len_list; i++) {
    		ch = syllable_list.charAt(i);
    		char_type = JasoType(ch);
    		
    		switch((char)((last_char_type << 8)|char_type)) {
				// Consonant after consonant: the pending buffer is flushed, then the new consonant
				// starts a buffer unless it can only be a final, in which case it is written
				// directly.
				case 0x0000:
					if(count == 1) {
						composed_string.append(syllables[0]);
					} else if(count == 3) {
						// Composition of syllable
						nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
						
						if(nUnicode != '\0') {
							composed_string.append(nUnicode);
						} else {
							// TODO: error handling
							nUnicode = composeSyllable(syllables[0], syllables[1], '\0');
							composed_string.append(nUnicode);
							
							composed_string.append(syllables[2]);
						}
						
						// Init.
						count = 0;
						syllables[2] = '\0'; // to be used as capacity checker
					}	
					
					// Init.
					count = 0;
		
					if(onlyjongsung2Index.get(ch) != null)
					{				
						// jongsung only
						composed_string.append(ch);
					}
					else						
					{
						syllables[count++] = ch;														
					}
					break;
				
				// With nothing pending, a vowel after a consonant is written alone.
				case 0x0001:
					if(count == 1) {
						syllables[count++] = ch;
					} else if(count == 3) {
						nUnicode = composeSyllable(syllables[0], syllables[1], '\0');
						composed_string.append(nUnicode);
	
						syllables[0] = syllables[2];
						syllables[1] = ch;
						count = 2;
						syllables[2] = '\0'; // to be used as capacity checker
					} else {
						composed_string.append(ch);
					}
					break;
					
				case 0x0010:
					syllables[count] = '\0'; // to be used as capacity checker					
					
					if(count == 3) {
						// Composition of syllable
						nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
						composed_string.append(nUnicode);
						// Init.
						count = 0;
						syllables[2] = '\0'; // to be used as capacity checker
					} else if(count == 1) {
						composed_string.append(syllables[0]);
					}					
					
					// Init.
					count = 0;
					syllables[2] = '\0'; // to be used as capacity checker				
					
					composed_string.append(ch);
					
					break;
				// A separator flushes pending jamo as one syllable and is itself dropped; the next
				// character passes through in cases 0x0F00 to 0x0F10, preserving jamo that
				// decompose marked.
				case 0x000F:
				case 0x010F:
					if(0 < count) {
						syllables[count] = '\0'; // to be used as capacity checker;
						nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
						composed_string.append(nUnicode);
		
						// Init.
						count = 0;
						syllables[2] = '\0'; // to be used as capacity checker
					}				
					break;
				// A final-only consonant completes the syllable at once, since no vowel may follow
				// it in the same syllable.
				case 0x0100:
					syllables[count++] = ch;
					if((count == 3) && (onlyjongsung2Index.get(ch) != null))
					{
						nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
						composed_string.append(nUnicode);
	
						// Init.
						count = 0;
						syllables[2] = '\0'; // to be used as capacity checker						
					}

					break;				
				// Closes any pending initial and medial into a syllable without a final, then
				// writes the new character alone.
				case 0x0101:
				case 0x0110:
					if(0 < count) {
						nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
						composed_string.append(nUnicode);
		
						// Init.
						count = 0;
						syllables[2] = '\0'; // to be used as capacity checker						
					}
					composed_string.append(ch);			
					break;			
				case 0x0F00:
				case 0x0F01:
				case 0x0F10:
					// after a separator: pass through
					composed_string.append(ch);
					break;
					
				// After ordinary text nothing is pending, so a consonant starts a fresh buffer.
				case 0x1000:
					if(onlyjongsung2Index.get(ch) != null)
					{				
						// jongsung only
						composed_string.append(ch);
					}
					else						
					{
						syllables[count++] = ch;														
					}				
					break;
					
				case 0x1001:
					composed_string.append(ch);
					// syllable
					break;
				case 0x1010:
					composed_string.append(ch);
					// printable
					break;					
				case 0x100F:
					break;
				default:
					new Exception("Nocase Exception");
					break;
				}
		
	    		last_char_type = char_type;
    	}
    	
    	// One leftover consonant stays bare; two or three jamo form a syllable without or with a
    	// final.
    	if(count == 1) {
    		composed_string.append(syllables[0]);
    	} else if(0 < count) {
    		if(count == 2) syllables[2] = '\0';
    		nUnicode = composeSyllable(syllables[0], syllables[1], syllables[2]);
    		composed_string.append(nUnicode);
    	}
    	
    	return composed_string.toString();
    }
    

    /**
     * 자소 분리가 테스트 
     * @param args
     */
    public static void main(String args[]) {

        // Prints each UTF-8 line of the named file decomposed, then two syllables composed from
        // fixed jamo.
        if (args.length == 0) {
            System.err.println("Java Jaso [aFileToDecompose]");
            System.exit(1);
        }
	
        BufferedReader in;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), "UTF-8"));
            String s;
            while ( (s = in.readLine()) != null) {
                System.out.println( Jaso.decompose(s));
            }
            in.close();
    		System.out.println(composeSyllable('\u3147','\u314f','\u3134'));
    		System.out.println(composeSyllable('\u3147','\u314f','\0'));

        } catch(IOException e) {
            System.err.println(e);
            System.exit(1);
        }
    }
}

package com.skplanet.nlp.sys.ucs;

import java.util.Arrays;

/**
 * Static helpers for UCS-2 char arrays and strings; the UTF-8 converters share static buffers, so
 * those methods are synchronized.
 */
public class UCSConverter {
	
	private static final String EMPTY_STR = "";
	
	/**
	 * ucs-2 variant 코드를 ucs-2 normative 코드로 매핑시킨다.
	 * @param c 변환하려는 ucs-2 코드.
	 * @return 매핑시킨 ucs-2 코드를 반환한다.
	 */
	public static char ucs2CharCode( char c ) {
		// Indexed by the char itself, so the table must cover all 65536 values.
		return UCSCodes.UCS2_CODE_TABLE[c];
	}
	
	/**
	 * ucs-2 문자열을 ucs-2 variant 코드를 ucs-2 normative 코드로 매핑시킨다.
	 * @param src 변환하려는 ucs-2 문자열.
	 * @return 매핑시킨 ucs-2 문자열을 반환한다. null 이거나 공백뿐인 문자열이면 빈 문자열을 반환.
	 */
	public static String ucs2StringCode( String src ) {
		// Blank input, even with non-space chars absent, yields an empty string rather than a
		// mapped copy.
		if ( src == null || "".equals( src.trim() ) ) {
			return EMPTY_STR;
		}
		StringBuffer sb = new StringBuffer();
		char[] src_arr = src.toCharArray();
		int src_arr_len = src_arr.length;
		for ( int i = 0; i < src_arr_len; i++ ) {
			sb.append( ucs2CharCode( src_arr[i] ) );
		}
		return sb.toString();
	}
	
	/**
	 * 블록 테이블을 이진 탐색하여 문자가 속한 블록 번호(인덱스 + 100)를 구함
	 * @param c
	 * @return 블록 번호, 찾지 못하면 -1
	 */
	public static int ucs2CharBlock( char c ) {
		int x = 0;
		int cursor = 0;
		// Full-width forms are first mapped through the code table so they fall into the block of
		// their normal form.
		if ( c >= 0xff00 && c <= 0xffef ) {
			c = UCSCodes.UCS2_CODE_TABLE[c];
		}
		
		// Binary search over the block table with halving step; the table must be sorted by range
		// and have about 135 entries.
		for ( int i = 135; i != 0; i = i >> 1 ) {
			cursor = x + (i>>1);
			if ( c >= UCSCodes.UCS2_BLOCK_TABLE[cursor][0] && c <= UCSCodes.UCS2_BLOCK_TABLE[cursor][1] ) {
				// Block numbers start at 100, so a valid block number never collides with -1.
				return cursor+100;
			} else if ( c > UCSCodes.UCS2_BLOCK_TABLE[cursor][1] ) {
				x = cursor + 1;
				--i;
			}
		}
		return -1;
	}
	/**
	 * UCS2-string을 화면에 출력함, gnu-linux 환경에서 한글을 출력하기 위해
	 * @param ucs2 : UCS2-string
	 * @return 출력한 ucs2 문자열의 길이
	 */
	public static int ucs2Print( char[] ucs2 ) {
		int len = 0;
		// Stops at the first NUL, or at the array end if there is none.
		while ( len < ucs2.length && ucs2[len] != (char)0 ) {
			len++;
		}
		System.out.println( String.valueOf ( ucs2, 0, len ) );
		
		return len;
	}
	
	/**
	 * char 영문 소문자를 대문자로 전환
	 * 영문 소문자가 아니면 그대로 반환
	 */
	public static char ucs2ToUpper( char c ) {
		// Only a-z (0x61-0x7a) are shifted by 32; all other chars are returned unchanged.
		if ( c > 0x007a ) {
			return c;
		} else if ( c < 0x0061 ) {
			return c;
		} else {
			return (char)(c-32);
		}
	}
	
	/**
	 * char 영문 대문자를 소문자로 전환
	 * 영문 대문자가 아니면 그대로 반환
	 */
	public static char ucs2ToLower( char c ) {
		if ( c > 0x005a ) {
			return c;
		} else if ( c < 0x0041 ) {
			return c;
		} else {
			return (char)(c+32);
		}
	}
	
	/**
	 * 아스키 문자인지 검사
	 */
	public static boolean ucs2IsAscii( char c ) {
		// 0x7f itself is excluded, so DEL counts as non-ASCII.
		if ( c < 0x007f ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 영문의 숫자인지 검사
	 */
	public static boolean ucs2IsDigit( char c ) {
		if ( c >= 0x0030 && c <= 0x0039 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 영문 알파벳 문자인지 검사
	 */
	public static boolean ucs2IsAlpha( char c ) {
		if ( (c >= 0x0041 && c <= 0x005a) ) {
			return true;
		}
		if ( (c >= 0x0061 && c <= 0x007a) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 영문 알파벳 문자와 숫자인지 검사
	 */
	public static boolean ucs2IsAlnum( char c ) {
		if ( ucs2IsDigit(c) ) {
			return true;
		}
		if ( ucs2IsAlpha(c) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * UCS-2 문자열의 길이를 구함, null(\0000)까지
	 * @param ucs2
	 * @return 문자열의 길이, null(\0000)을 만나면 카운트 종료
	 */
	public static int ucs2Strlen( char[] ucs2 ) {
		int len;
		for ( len = 0; len < ucs2.length; ) {
			if ( ucs2[len] != (char)0x0000 ) {
				len++;
			} else {
				break;
			}
		}
		return len;
	}
	
	/**
	 * UCS-2 문자열을 복사, null(\0000)까지
	 * @param dest : UCS-2 목적지 문자열
	 * @param src :UCS-2 원본 문자열
	 * @return 카피된 문자열의 길이, null(\0000)을 붙여넣음
	 */
	public static int ucs2Strcpy( char[] dest, char[] src ) {
		int len;
		for ( len = 0; len < src.length; ) {
			if ( src[len] != 0 ) {
				dest[len] = src[len];
				len++;
			} else {
				break;
			}
		}
		// dest must have room for one more char than the copied length to hold the terminating 0.
		dest[len] = 0;
		return len;
	}
	
	public static int ucs2Strncpy( char[] dest, char[] src, int n ) {
		int len;
		for ( len = 0; len < src.length; ) {
			if ( len < n && src[len] != (char)0x0000 ) {
				dest[len] = src[len];
				len++;
			} else {
				break;
			}
		}
		// Copies at most n chars; dest needs n+1 slots for the terminator.
		dest[len] = (char)0x0000;
		
		return len;
	}
	
	/**
	 * True only if the first n chars match; either array shorter than n gives false.
	 */
	public static boolean ucs2Strncmp( char[] dest, char[] src, int n ) {
		if ( dest.length < n || src.length < n )
			return false;
		
		int len = 0;
		while ( len < n && len < dest.length && len < src.length &&
				dest[len] == src[len] )
		{
			len++;
		}
		if ( len == n )
			return true;
		return false;
	}
	
	/**
	 * Compares src against dest starting at start_pos; n must be at least 1 because dest is read
	 * before len is checked.
	 */
	public static boolean ucs2Strncmp( char[] dest, int start_pos, char[] src, int n ) {
		if ( (dest.length-start_pos) < n || src.length < n )
			return false;
		
		int len = 0;
		while ( dest[len+start_pos] == src[len] &&
				len < n && (len+start_pos) < dest.length && len < src.length )
		{
			len++;
			if ( len >= n )
				break;
		}
		if ( len == n )
			return true;
		return false;
	}
	
	/**
	 * Shared output buffer for both encoders; a result longer than 640 bytes gives null instead of
	 * a partial array.
	 */
	private static byte[] utf8 = new byte[640];

	/** Bytes the encoders write for c; a 0xfffe or 0xffff frame mark writes none, counted as 1. */
	private static int utf8Length( char c ) {
		return c < 0x0080 ? 1 : c < 0x0800 ? 2 : c < 0xfffe ? 3 : 1;
	}

	/** Chars the decoders store for the raw byte run led by lead, with its closing 0xffff. */
	private static int frameLength( byte lead ) {
		return ((lead & 0xff) >> 3 ) == 0x001e ? 5 : ((lead & 0xff) >> 2 ) == 0x003e ? 6 : ((lead & 0xff) >> 1 ) == 0x007e ? 7 : 2;
	}

	public synchronized static byte[] ucs2ToUtf8( char[] ucs2 ) {
		int ucs2_len = ucs2.length;
		int len = 0;
		for ( int i = 0; i < ucs2_len; i++ ) {
			// The check runs before each char and counts the bytes that char needs, so a char that
			// does not fit gives null.
			if ( len + utf8Length( ucs2[i] ) > 640 ) {
				return null;
			} else if ( ucs2[i] < 0x0080 ) {
				utf8[len++] = (byte)ucs2[i];
			} else if ( ucs2[i] < 0x0800 ) {
				utf8[len++] = (byte)(0xc0 | (( ucs2[i] & 0x07c0 ) >> 6 ));
				utf8[len++] = (byte)(0x80 | ( ucs2[i] & 0x003f ));
			} else if ( ucs2[i] < 0xfffe ) {
				// Three-byte form: 0x1e000000 style masking takes bits 12-15, then 6-11; for
				// example 0xac00 gives 0xea 0xb0 0x80.
				utf8[len++] = (byte)((0xe00000 | (( ucs2[i] << 4 ) & 0x3f0000 )) >> 16);
				utf8[len++] = (byte)((0x8000 | (( ucs2[i] << 2) & 0x003f00 )) >> 8);
				utf8[len++] = (byte)(0x80 | ( ucs2[i] & 0x003f ));
			} else {
				// Inverse of the 0xfffe framing from utf8ToUcs2: the low byte of each following
				// char is copied raw until a 0 or 0xffff char.
				while ( ucs2[i+1] != 0 && ucs2[i+1] != (char)0xffff ) {
					utf8[len++] = (byte)(ucs2[++i] & 0x00ff);
				}
				if ( ucs2[i+1] == (char)0xffff ) {
					i++;
				}
			} 
		}
		
		return Arrays.copyOf( utf8, len );
	}
	
	public synchronized static byte[] ucs2NtoUtf8( char[] ucs2, int length ) {
		// Only the first min(length, ucs2.length) chars are encoded; otherwise the same as
		// ucs2ToUtf8.
		int ucs2_len = (length > ucs2.length) ? ucs2.length : length ;
		int len = 0;
		for ( int i = 0; i < ucs2_len; i++ ) {
			if ( len + utf8Length( ucs2[i] ) > 640 ) {
				return null;
			} else if ( ucs2[i] < 0x0080 ) {
				utf8[len++] = (byte)ucs2[i];
			} else if ( ucs2[i] < 0x0800 ) {
				utf8[len++] = (byte)(0xc0 | (( ucs2[i] & 0x07c0 ) >> 6 ));
				utf8[len++] = (byte)(0x80 | ( ucs2[i] & 0x003f ));
			} else if ( ucs2[i] < 0xfffe ) {
				utf8[len++] = (byte)((0xe00000 | (( ucs2[i] << 4 ) & 0x3f0000 )) >> 16);
				utf8[len++] = (byte)((0x8000 | (( ucs2[i] << 2) & 0x003f00 )) >> 8);
				utf8[len++] = (byte)(0x80 | ( ucs2[i] & 0x003f ));
			} else {
				while ( ucs2[i+1] != 0 && ucs2[i+1] != (char)0xffff ) {
					utf8[len++] = (byte)(ucs2[++i] & 0x00ff);
				}
				if ( ucs2[i+1] == (char)0xffff ) {
					i++;
				}
			} 
		}
		
		return Arrays.copyOf( utf8, len );
	}

	/*
	 * UTF-8 information
	1 byte    7 bits    0zzzzzzz
	2 bytes    11 bits    110yyyyy 10zzzzzz
	3 bytes    16 bits  1110xxxx 10yyyyyy 10zzzzzz
	4 bytes     21 bits    11110www 10xxxxxx 10yyyyyy 10zzzzzz
	5 bytes    26 bits    111110vv 10wwwwww 10xxxxxx 10yyyyyy 10zzzzzz
	6 bytes     31 bits    1111110u 10vvvvvv 10wwwwww 10xxxxxx 10yyyyyy 10zzzzzz
	*/
	private static char[] ucs2 = new char[768];
	/**
	 * Bytes of 4 to 6 byte sequences, or a stray byte, are stored as 0xff00|byte, framed by 0xfffe
	 * before and 0xffff after; adjacent runs merge by dropping the previous 0xffff.
	 */
	public synchronized static char[] utf8ToUcs2( byte[] utf8 ) {
		byte utf8chr = 0;
		char ucs2chr = 0;
		int len = 0;
		for ( int i = 0; i < utf8.length; ) {
			// The 768 char bound is checked before each input sequence and again before the chars
			// of a raw byte frame are stored.
			if ( len >= 768 ) {
				return null;
			}
			utf8chr = utf8[i];
			if ( ((utf8chr & 0xff) & 0x80 ) == 0 ) {
				ucs2[len++] = (char)(utf8[i++] & 0x00ff);
			} else if ( ((utf8chr & 0xff) >> 5 ) == 0x0006 ) {
				ucs2chr = (char)((char)(utf8[i++] & 0x00ff) & 0x001f);
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				ucs2[len++] = ucs2chr;
			} else if ( ((utf8chr & 0xff) >> 4 ) == 0x000e ) {
				
				ucs2chr = (char)((char)(utf8[i++] & 0x00ff) & 0x000f);
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				
				ucs2[len++] = ucs2chr;
			} else {
				// A previous closing 0xffff is removed so consecutive raw byte runs share one
				// frame.
				if ( len > 0 && ucs2[len-1] == (char)0xffff ) {
					len--;
				} else {
					ucs2[len++] = (char)0xfffe;
				}
				if ( len + frameLength( utf8chr ) > 768 ) {
					return null;
				}
				if ( ((utf8chr & 0xff) >> 3 ) == 0x001e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else if ( ((utf8chr & 0xff) >> 2 ) == 0x003e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else if ( ((utf8chr & 0xff) >> 1 ) == 0x007e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				}
			}
		}
		return Arrays.copyOf( ucs2, len );
	}
	
	/**
	 * utf8을 0 바이트 전까지, 생성된 ucs2 길이가 n에 이를 때까지 읽어서 ucs2를 생성한다.
	 * @param utf8
	 * @param n
	 * @return 생성된 ucs2, 버퍼를 넘으면 null
	 */
	public synchronized static char[] utf8NtoUcs2( byte[] utf8, int n ) {
		byte utf8chr = 0;
		char ucs2chr = 0;
		int len = 0;
		// Stops at a 0 byte or once n chars are produced; a sequence started below n may push the
		// result past n.
		for ( int i = 0; i < utf8.length && utf8[i] != 0 && len < n; ) {
			if ( len >= 768 ) {
				return null;
			}
			utf8chr = utf8[i];
			if ( ((utf8chr & 0xff) & 0x80 ) == 0 ) {
				ucs2[len++] = (char)(utf8[i++] & 0x00ff);
			} else if ( ((utf8chr & 0xff) >> 5 ) == 0x0006 ) {
				ucs2chr = (char)((char)(utf8[i++] & 0x00ff) & 0x001f);
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				ucs2[len++] = ucs2chr;
			} else if ( ((utf8chr & 0xff) >> 4 ) == 0x000e ) {
				
				ucs2chr = (char)((char)(utf8[i++] & 0x00ff) & 0x000f);
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				ucs2chr <<= 6;
				ucs2chr |= (char)(utf8[i++] & 0x00ff) & 0x003f;
				
				ucs2[len++] = ucs2chr;
			} else {
				if ( len > 0 && ucs2[len-1] == (char)0xffff ) {
					len--;
				} else {
					ucs2[len++] = (char)0xfffe;
				}
				if ( len + frameLength( utf8chr ) > 768 ) {
					return null;
				}
				if ( ((utf8chr & 0xff) >> 3 ) == 0x001e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else if ( ((utf8chr & 0xff) >> 2 ) == 0x003e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else if ( ((utf8chr & 0xff) >> 1 ) == 0x007e ) {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				} else {
					ucs2[len++] = (char)((char)(utf8[i++] & 0x00ff) | 0xff00);
					ucs2[len++] = (char)0xffff;
				}
			}
		}
		return Arrays.copyOf( ucs2, len );
	}
	
	/**
	 * True if item appears as a whole space-separated token (byte 32) in str; item must be
	 * non-empty.
	 */
	public static boolean utf8IsExist( byte[] str, byte[] item ) {
		byte sp = 32;
		
		int str_len = str.length;
		int item_len = item.length;
		
		int index = 0;
		for ( int i =0; i < str_len; ) {
			if ( str[i] == sp ) {
				i++;
				continue;
			}
			index = 0;
			if ( str[i] == item[index] ) {
				while ( index < item_len && i < str_len && str[i] == item[index] && str[i] != sp ) {
					i++;
					index++;
				}
				// Partial match: skip to the next space so matching resumes at a token start.
				if ( index < item_len ) {
					for ( ; i < str_len; i++ ) {
						if ( str[i] == sp ) {
							break;
						}
					}
					continue;
				} else if ( (i >= str_len || str[i] == sp) && item_len == index ) {
					return true;
				} else {
					i++;
					continue;
				}
			} else {
				while ( ++i < str_len ) {
					if ( str[i] == sp ) {
						break;
					}
				}
			}
			
		}

		return false;
	}
	
	public static void main( String[] args ) {
		System.out.println( ucs2CharCode((char)0x71ee) );
	}
}

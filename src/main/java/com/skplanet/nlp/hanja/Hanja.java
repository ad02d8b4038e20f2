package com.skplanet.nlp.hanja;

import com.skplanet.config.Configuration;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
* CJK United Ideograph Hanja 한자 -> Hangul 한글 변환 로직 구현
*/
public class Hanja {

	/**
	 * Static map shared by every instance; loading through any instance changes results for all of
	 * them, and a second load overwrites entries by index.
	 */
	private static ConcurrentHashMap<Character,Character> cjkHangulMap = new ConcurrentHashMap<Character,Character>(); 

	/**
	 * Constructor
	 */
	public Hanja() {
	}
	
	/**
	 * Constructor
	 */
	public Hanja(String resourcePath) {
		try {
			load(resourcePath);
		} catch (IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * 리소스 경로의 CJKhanja.txt 파일을 읽어 한자 -> 한글 문자맵을 구축한다.
	 * @throws IOException
	 */
	public void load(String resourcePath) throws IOException {
		try {
			Configuration nConfig = Configuration.getInstance();
			// getFile gives a URL path, which can differ from a file system path when it contains
			// escaped characters.
			URL url = nConfig.getResource(resourcePath+"/CJKhanja.txt");
            String path = url.getFile();
			// Entries are numbered from U+4E00 upward in file order, so the file must list one
			// code per ideograph with no gaps: the fifth code on the first data line maps U+4E04.
			loadMap(path, cjkHangulMap, '\u4e00');
			System.out.println(path+" Loading done..." );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hangul Converter 를 위한 문자를 사전 파일로 부터 로딩한다.
	 */
	private void loadMap(String filename, ConcurrentHashMap<Character,Character> map, char beginChar) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
			int index = 0;
			String read = null;
			while ((read = reader.readLine()) != null) {
				read = read.trim();
				// Lines starting with "/" are comments and do not advance the index.
				if (read.startsWith("/")) continue;

				String codeArray[] = read.split(",");
				if (codeArray != null && codeArray.length > 0) {
					for (String code : codeArray) {
						// Integer.decode accepts "0x"-prefixed hex as well as decimal; a malformed
						// code throws NumberFormatException, which the IOException handlers do not
						// catch.
						if (code != null && code.length() > 0)
							map.put((char)(beginChar + index++), (char) Integer.decode(code.trim()).intValue());
					}
				}
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * CJK Unified Ideograph 4E00  to  9FCF 한문 글자를 한글로 변환
	 * @param ch 입력한문 
	 * @return 출력한글
	 */
	public char toHangul(char ch) {
		// The map is initialised at declaration, so this branch only matters if the field is
		// reassigned.
		if ( cjkHangulMap == null) {
			return ch;
		}
		
		//Unicode Table 구간 중 아래에 포함되면 한글로 변환함.

		if ( ch >= '\u4E00' && ch <= '\u9FCF' ) {
			Character hangul = cjkHangulMap.get(ch);
			// 맵에 없는 문자는 그대로 반환
			return hangul != null ? hangul : ch;
		}
		return ch;
	}


	/**
	 * 한글 문자열 변환 메소드 
	 * @param str 입력한문 
	 * @return 출력한글
	 */
	public String toHangul( String str ) {
		if ( str == null ) return null;
		
		// Works per UTF-16 char, so ideographs outside the BMP, stored as surrogate pairs, pass
		// through unchanged.
		char[] hangulCharArray = new char[str.length()];
		for ( int i = 0; i < hangulCharArray.length; i++ ) {
			hangulCharArray[i] = toHangul(str.charAt(i));
		}
		return new String(hangulCharArray);
	}

	/**
	 * 한자 유니코드 한글 변환 테스트
	 */
	public static void main( String[] args )
	{
		// Loads the table of NLPDIC/CJKhanja.txt under the resource root.
		Hanja hanja = new Hanja("NLPDIC");
		String a = "\u5929\u5b57\u4e00\u865f";
		System.out.println( a+":"+hanja.toHangul(a));
		
	}

	
}

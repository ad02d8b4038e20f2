/*
 * Converts UCS-2 text into a byte string in which Hangul becomes pronunciation codes and other
 * characters stay UTF-8. Each char is either written as one to three UTF-8 bytes or replaced by
 * PronCodes entries with 128 added to each byte, so pronPrint can tell the two apart by the high
 * bit. Output is gathered in the shared static pron buffer and copied out at the end, so
 * concurrent calls would overwrite each other's bytes.
 */
package com.skplanet.nlp.sys.pron;

import com.skplanet.nlp.sys.ucs.UCSConverter;

import java.util.Arrays;

public class PronConverter {
	private static final String cho = "GNDLMBSJCKTPH";
	private static final String jong = "gndlmbs*jcktph";
	private static byte[] cho_arr = null;
	private static byte[] jong_arr = null;
	
	static {
		cho_arr = cho.getBytes();
		jong_arr = jong.getBytes();
	}; 
	
	/**
	 * Shared static output buffer, grown as needed: calls are not thread safe.
	 */
	private static byte[] pron = new byte[2560];
	
	/**
	 * Grows the buffer to at least need bytes, or to double its size when that is larger, and
	 * keeps the bytes already written.
	 */
	private static void ensurePron(int need) {
		if (pron.length < need) {
			pron = Arrays.copyOf(pron, Math.max(need, pron.length * 2));
		}
	}
	
	/**
	 * 발음열 표시
	 * @param pron
	 */
	public static void pronPrint(byte[] pron) {
		
		for (byte p : pron) {
			if ((p & 0xFF) >= 128) {
				System.out.printf("%c", (p & 0xFF) - 128);
			} else {
				System.out.printf("/%c", (p & 0xFF));
			}
		}
	}
	
	/**
	 * 초성인지 확인 
	 * @return 초성이면 true, 아니면 false
	 */
	public static boolean pronIsCho(byte c) {

		for (int i = 0; i < cho_arr.length; i++) {
			if ((c & 0xFF) == cho_arr[i]) {
				return true;
			}
		}
		
		return false;
	}
	

	/**
	 * 종성인지 확인
	 * @return 종성이면 true, 아니면 false
	 */
	public static boolean pronIsJong(byte c) {

		for (int i = 0; i < jong_arr.length; i++) {
			if ((c & 0xFF) == jong_arr[i]) {
				return true;
			}
		}
		
		return false;
	}	
	
		
	public static byte[] pronByUtf8(byte[] utf8) {
		char[] ucs2 = UCSConverter.utf8ToUcs2(utf8);
		return pron_ByUcs2(ucs2);
	}
		
	/**
	 * UCS2 원시 문자열을 발음열로 변환
 	 * @param ucs2
	 * @return
	 */
	public static byte[] pron_ByUcs2(char[] ucs2) {
		
		char ucs2chr = 0;
		char idx = 0;
		int len = 0;
		byte[] p = null;
		
		for (int i = 0; i < ucs2.length; i++) {

			ucs2chr = ucs2[i];
			// Three bytes covers the widest non-Hangul branch. The Hangul branches reserve space
			// again for each table entry they copy.
			ensurePron(len + 3);

			// 7bit 영역 처리 
			if (ucs2chr < 0x80) {
				pron[len++] = (byte) ((byte) ucs2chr & (byte) 0xFF);
			} else if (ucs2chr < 0x0800) { // 11비트까지 2 영역. 
				pron[len++] = (byte) ((byte) (0xC0 | ((ucs2[i] & 0x07C0) >> 6)) & (byte) 0xFF);
				pron[len++] = (byte) ((byte) (0x80 | (ucs2[i] & 0x003F)) & (byte) 0xFF);
			} else if ((ucs2chr >= 0x3131 && ucs2chr <= 0x318E)) {
				ucs2chr -= 0x3131;
				idx = ucs2chr;
				p = PronCodes.PRON_SINGLE[idx];
				ensurePron(len + p.length);
				for (int j = 0; j < p.length; j++) {
					pron[len++] = (byte) ((p[j] & (byte) 0xFF) + 128);
				}
			} else if ((ucs2chr >= 0xAC00 && ucs2chr <= 0xD7AF)) { // 가~힣 영역
				// 초성
				ucs2chr -= 0xAC00;
				// Each initial spans 21 × 28 = 588 syllables. For 등 (U+B4F1), the offset 2289
				// gives initial 2289 / 588 = 3, medial 525 / 28 = 18 and final 2289 % 28 = 21,
				// which emit D, u and *, each plus 128.
				idx = (char) (ucs2chr / 588);
				p = PronCodes.PRON_CHO[idx];
				ensurePron(len + p.length);
				for (int j = 0; j < p.length; j++) {
					pron[len++] = (byte) ((p[j] & (byte) 0xFF) + 128);
				}
				// 중성
				idx = (char) ((ucs2chr % 588) / 28);
				p = PronCodes.PRON_JUNG[idx];
				ensurePron(len + p.length);
				for (int j = 0; j < p.length; j++) {
					pron[len++] = (byte) ((p[j] & (byte) 0xFF) + 128);
				}
				// 종성
				idx = (char) (ucs2chr % 28);
				p = PronCodes.PRON_JONG[idx];
				ensurePron(len + p.length);
				for (int j = 0; j < p.length; j++)
					pron[len++] = (byte) ((p[j] & (byte) 0xFF) + 128);
				
			} else if (ucs2[i] < 0xFFFE) {
				// This is standard three-byte UTF-8: the shifts and masks pick bits 12–15, 6–11
				// and 0–5 of the char. U+FFFE and U+FFFF match no branch and are dropped from the
				// output.
				pron[len++] = (byte) ((byte) (0xE0 | ((ucs2[i] << 4) & 0x003F0000) >> 16) & (byte) 0xFF);
				pron[len++] = (byte) ((byte) (0x80 | ((ucs2[i] << 2) & 0x00003F00) >> 8) & (byte) 0xFF);
				pron[len++] = (byte) ((byte) (0x80 | (ucs2[i] & 0x0000003F)) & (byte) 0xFF);
			}

		}
		
		return Arrays.copyOf(pron, len);
	}
	
	public static void main(String[] args) throws Exception {
	
		byte[] pron = null;
		
		// UCS2

		pron = pron_ByUcs2("등받이".toCharArray());
		pronPrint(pron);
	}
}

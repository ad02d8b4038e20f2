/*
 * Converts tag text to its table position by linear search, returning -1 when absent, and a
 * position back to text by indexing.
 */
package com.skplanet.nlp.sys.pos;

import java.util.Arrays;

public class PosConverter {

	public static int pos_find_lnum(byte[] tag) {
		for (int i = 0; i < PosCodes.L_TAG_CNT; i++) {
			if (Arrays.equals(tag, PosCodes.L_Tag_Set[i])) {
				return i;
			}
		}
		return -1;
	}

	public static int pos_find_rnum(byte[] tag) {
		for (int i = 0; i < PosCodes.R_TAG_CNT; i++) {
			if (Arrays.equals(tag, PosCodes.R_Tag_Set[i])) {
				return i;
			}
		}
		return -1;
	}

	public static int pos_find_mnum(byte[] tag) {
		for (int i = 0; i < PosCodes.M_TAG_CNT; i++) {
			if (Arrays.equals(tag, PosCodes.M_Tag_Set[i])) {
				return i;
			}
		}
		return -1;
	}

	public static byte[] pos_find_ltag(int pos) {
		return PosCodes.L_Tag_Set[pos];
	}

	public static byte[] pos_find_rtag(int pos) {
		return PosCodes.R_Tag_Set[pos];
	}

	public static byte[] pos_find_mtag(int pos) {
		// Unlike the L and R versions, a negative number, such as -1 from a failed pos_find_mnum,
		// yields its decimal text instead of throwing.
		if(pos < 0)
			return String.valueOf(pos).getBytes();
		else
			return PosCodes.M_Tag_Set[pos];
	}
}

/*
 * Pairs a string with an int offset; the no-argument constructor leaves str null and offset 0.
 */
package com.skplanet.hnlp.spacing.hspacer;

public class OffsetStr {
	String str;
	int offset;
	
	public OffsetStr(String _str, int _offset) {
		str = _str;
		offset = _offset;
	}
	public OffsetStr() {}
	
	public String getStr() {
		return str;
	}
	
	public int getOffset() {
		return offset;
	}
	
}

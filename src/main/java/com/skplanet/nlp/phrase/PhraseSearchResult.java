package com.skplanet.nlp.phrase;

/**
 * Reusable result of a dictionary search from one morpheme: init clears it, and each hit sets the
 * number of morphemes matched (count), their length, part of speech, tag and record.
 */
public class PhraseSearchResult {
	private int count = 0;
	private int length = 0;
	private byte[] pos = null;
	private byte[] tag = null;
	private byte[] value = null;

	/**
	 * Call before each search: the setters ignore null, so a stale pos or tag would otherwise
	 * remain.
	 */
	public void init() {
		count = 0;
		length = 0;
		pos = null;
		tag = null;
		value = null;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public byte[] getPos() {
		return pos;
	}
	/**
	 * A null argument keeps the current value instead of clearing it; the array is copied, so
	 * later changes by the caller do not reach this result.
	 */
	public void setPos(byte[] pos) {
		if (pos == null) {
			return;
		}
		
		this.pos = new byte[pos.length];
		System.arraycopy(pos, 0, this.pos, 0, pos.length);
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public byte[] getTag() {
		return tag;
	}
	public void setTag(byte[] tag) {
		// As with setPos, null keeps the current tag; only init clears it.
		if (tag == null) {
			return;
		}
		
		this.tag = new byte[tag.length];
		System.arraycopy(tag, 0, this.tag, 0, tag.length);
	}
	public byte[] getValue() {
		return value;
	}
	public void setValue(byte[] value) {
		// Kept by reference, unlike pos and tag, which are copied.
		this.value = value;
	}
}

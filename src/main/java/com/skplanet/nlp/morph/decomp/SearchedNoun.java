/*
 * Holds one dictionary match inside a noun: its byte offset, dictionary tag and matched bytes,
 * with the length and end offset derived from those bytes.
 */
package com.skplanet.nlp.morph.decomp;

public class SearchedNoun {
	private int offset = -1;
	private int tag = -1;
	private byte[] noun = null;
	
	public SearchedNoun(int offset, int tag, byte[] noun) {
		this.offset = offset;
		this.tag = tag;
		this.noun = noun;
	}
	
	public int getOffset() {
		return this.offset;
	} 
	
	public int getTag() {
		return this.tag;
	}
	
	public byte[] getNoun() {
		return this.noun;
	}
	
	public int getLength() {
		return this.noun.length;
	}
	
	public int getEndOffset() {
		return this.offset + this.noun.length;
	}
}

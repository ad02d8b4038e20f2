package com.skplanet.nlp.phrase;

/**
 * A phrase found in a sentence: morphemes bom..eom, its length, part of speech and the type of the
 * pass that found it.
 */
public class Phrase {
	/**
	 * Morpheme indexes; phraseStr walks bom through eom, eom included.
	 */
	protected int bom;
	protected int eom;
	protected int length;
	protected byte[] pos;
	protected int type;

	public int getBom() { return bom; }
	public void setBom(int bom) { this.bom = bom; }
	public int getEom() { return eom; }
	public void setEom(int eom) { this.eom = eom; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
	public byte[] getPos() { return pos; }
	/**
	 * The array is kept by reference, not copied.
	 */
	public void setPos(byte[] pos) { this.pos = pos; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}

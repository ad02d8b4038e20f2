package com.skplanet.nlp.sentence;

/**
 * A sentence or a quoted or bracketed span inside one: morphemes bom..eom, its type flags
 * (SentenceCodes), its number, its length in characters, and the number of the sentence that
 * holds it (-1 at the top level).
 */
public class Sentence {
	private int bom;
	private int eom;
	private int type;
	private int number;
	/**
	 * -1 marks a top-level sentence; the other fields start at 0.
	 */
	private int motherNumber = -1;
	private int length;

	public int getBom() { return bom; }
	public void setBom(int bom) { this.bom = bom; }
	public int getEom() { return eom; }
	public void setEom(int eom) { this.eom = eom; }
	public int getType() { return type; }
	/**
	 * A set of SentenceCodes flags, not a single code.
	 */
	public void setType(int type) { this.type = type; }
	public int getNumber() { return number; }
	public void setNumber(int number) { this.number = number; }
	public int getMotherNumber() { return motherNumber; }
	public void setMotherNumber(int motherNumber) { this.motherNumber = motherNumber; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
}

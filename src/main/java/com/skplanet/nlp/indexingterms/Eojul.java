/*
 * Holds one eojul's text, its number and character span, and the ordered list of Morpheme objects
 * that make it up; the three int fields start at -1 until a setter fills them.
 */
package com.skplanet.nlp.indexingterms;

import java.util.ArrayList;

public class Eojul {
	private String text;
	private ArrayList<Morpheme> morphemes;
	private int eojul_number;
	private int start_position;
	private int end_position;

	public Eojul() {
		text = new String();
		morphemes = new ArrayList<Morpheme>();
		eojul_number = -1;
		start_position = -1;
		end_position = -1;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the internal list itself, so changes made through it show up in this Eojul.
	 */
	public ArrayList<Morpheme> getMorphemes() {
		return morphemes;
	}

	public Morpheme getMorpheme(int pos) {
		return morphemes.get(pos);
	}

	public int getMorphCount() {
		return morphemes.size();
	}

	public int getEojulNumber() {
		return eojul_number;
	}

	public int getStartPosition() {
		return start_position;
	}

	public int getEndPosition() {
		return end_position;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Keeps the given list reference as it is, so the caller and this Eojul share one list.
	 */
	public void setMorphemes(ArrayList<Morpheme> morphemes) {
		this.morphemes = morphemes;
	}

	public void setEojulNumber(int eojulNumber) {
		eojul_number = eojulNumber;
	}

	/**
	 * Replaces an existing slot only: index must be below getMorphCount(), or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void setMorpheme(int index, Morpheme morpheme) {
		morphemes.set(index, morpheme);
	}

	public void addMorphemes(Morpheme morpheme) {
		morphemes.add(morpheme);
	}

	public void setStartPosition(int start) {
		start_position = start;
	}

	public void setEndPosition(int end) {
		end_position = end;
	}
}

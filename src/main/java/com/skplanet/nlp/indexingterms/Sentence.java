/*
 * Holds one sentence as an ordered list of Eojul objects plus its start and end positions, which
 * stay -1 until set.
 */
package com.skplanet.nlp.indexingterms;

import java.util.ArrayList;

public class Sentence {
	private ArrayList<Eojul>	eojuls = new ArrayList<Eojul>();

	private int	start_position = -1;
	private int	end_position   = -1;

	public ArrayList<Eojul> getEojuls() {
		return this.eojuls;
	}

	public Eojul getEojul(int index) {
		return this.eojuls.get(index);
	}

	public int getStartPosition() {
		return this.start_position;
	}

	public int getEndPosition() {
		return this.end_position;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show through getEojuls.
	 */
	public void setEojuls(ArrayList<Eojul> eojuls) {
		this.eojuls = eojuls;
	}

	public void setEojul(int index, Eojul eojul) {
		this.eojuls.set(index, eojul);
	}

	public void addEojul(Eojul eojul) {
		this.eojuls.add(eojul);
	}

	public void setStartPosition(int start) {
		this.start_position = start;
	}

	public void setEndPosition(int end) {
		this.end_position = end;
	}
}

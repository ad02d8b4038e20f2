package com.skplanet.nlp.stemmer;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * Porter stemmer for lower-case English words: add() a word, stem() it, and read the stem with
 * toString(); the next add() starts a new word.
 */
public class Stemmer {
	private final PorterStemmer porter = new PorterStemmer();
	private String stem = "";

	public void add(char[] w, int wLen) {
		// Only the first wLen characters are added; nothing is lower-cased here.
		for (int i = 0; i < wLen; i++)
			porter.add(w[i]);
	}

	public void stem() {
		porter.stem();
		stem = porter.toString();
		// Reset after reading the stem, so the next add starts a fresh word.
		porter.reset();
	}

	public String toString() {
		return stem;
	}
}

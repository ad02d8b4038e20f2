/*
 * Cuts a sentence into overlapping substrings of n characters, either across the whole sentence or
 * separately inside each word.
 */
package com.skplanet.omp.nlp.speller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class EumjulNGram {
	private int n_ = 3;  // Default N-Gram Length
	private boolean segment_by_word_ = false;
	private boolean pad_lacking_ = false;
	
	/**
	 * A non-positive n keeps the default of 3.
	 */
	public EumjulNGram(int n) {
		if(n > 0) n_ = n;
	}

	public EumjulNGram(int n, boolean word_segmentation, boolean pad_lacking) {
		if(n > 0) n_ = n;
		segment_by_word_ = word_segmentation;
		pad_lacking_ = pad_lacking;
	}
	
	/**
	 * Returns null rather than an empty array when nothing is extracted. In word mode, tokens
	 * (split on whitespace and ASCII punctuation) that are shorter than n are added whole, and
	 * longer ones slide one character at a time, e.g. n=3 on "abcd" gives "abc" and "bcd".
	 */
	public String[] ExtractNGrams(String sentence) {
		String ret[] = (String[])null;
		
		ArrayList<String> ngram_list = new ArrayList<String>();
		
		if((sentence == null) || (sentence.equals("")))
			return ret;
	
		if(segment_by_word_) {
			StringTokenizer tokenizer = new StringTokenizer(sentence, " \t\n\r\f`!@#$%^&*()-_=+\\|[{]};:'\",<.>/?");
			while(tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken().trim();
				if(token.equals("")) continue;
				int len_str = token.length();
				if(len_str < n_) {
					// Extract as-is
					for(int p = 0; (pad_lacking_) && (p < (n_ - len_str)); p++) {
						token = "" + token;
					}
					ngram_list.add(token);
				} else {
					// Extract
					for(int i = 0; i <= (len_str - n_); i++) {
						String ngram = token.substring(i, i + n_);
						ngram_list.add(ngram);
					}					
				}
			}
		} else {
			// Spaces count as characters here, and a sentence shorter than n yields nothing.
			int len_str = sentence.length();
	
			// Extract
			for(int i = 0; i <= (len_str - n_); i++) {
				String ngram = sentence.substring(i, i + n_);
				ngram_list.add(ngram);
			}
		}
		
		if(ngram_list.size() > 0) {
            ret = Arrays.copyOf(ngram_list.toArray(), ngram_list.size(), String[].class);
		}
		
		return ret;
	}
}

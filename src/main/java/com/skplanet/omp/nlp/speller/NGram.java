/*
 * Turns a sentence into word n-grams: tokens are split on whitespace or on the constructor's
 * delimiters, and each run of n tokens becomes one space-joined string. ExtractNGrams keeps its
 * circular buffer in locals, so one instance can serve many sentences.
 */
package com.skplanet.omp.nlp.speller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class NGram {
	
	private int n_ = 3;
	private String delim_ = "";
	boolean pad_lacking_ = false;
	
	public static final String speller_delim_ = " \t\n\r\f`!@#$%^&*()-_=+\\|[{]};:'\",<.>/?" ;
	public static final String pad_word_ = "";
	
	public static boolean IsSpellerDelimeter(char c) {
		if (speller_delim_.indexOf(c) >= 0)
			return true;
		return false;
	}
	
	/**
	 * A non-positive n leaves the default of 3.
	 */
	public NGram(int n) {
		if (n > 0)
			n_ = n;
	}
	
	public NGram(int n, String delim, boolean pad_lacking) {
		if (n > 0)
			n_ = n;
		delim_ = delim;
		pad_lacking_ = pad_lacking;
	}

	public String[] ExtractNGrams(String sentence) {
		String[] ret = (String[])null;
		StringTokenizer tokenizer = null;
		ArrayList<String> ngram_list = new ArrayList<String>();
		if (delim_.equals("")) {
			tokenizer = new StringTokenizer(sentence);
		} else {
			tokenizer = new StringTokenizer(sentence, delim_);
		}
		String[] buffer = new String[n_];
		// Slots not yet filled by a token hold pad_word_
		Arrays.fill(buffer, pad_word_);
		int buff_idx = 0;
		while (tokenizer != null && tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (token.equals("")) continue;
			if (1 == n_) {
				ngram_list.add(token);
			} else if (1 < n_) {
				buffer[buff_idx % n_] = token;
				// Nothing is emitted until the last slot is filled by the n-th token. Slots are
				// never cleared, so every later token then yields one n-gram: 4 tokens with n = 3
				// give 2.
				if (!buffer[n_ - 1].equals(pad_word_)) {
					String n_gram = "";
					for (int i = 0; i < n_; i++) {
						n_gram = n_gram + buffer[(n_ + buff_idx - i) % n_];
						if (i < n_ - 1)
							n_gram = n_gram + " ";
					}
					ngram_list.add(n_gram);
				}
				buff_idx++;
			}
		}
		// When fewer than n tokens arrived, the buff_idx tokens seen fill the first slots and
		// pad_word_ fills the rest.
		if (pad_lacking_ == true && 1 < n_ ) {
			if (buffer[n_ - 1].equals(pad_word_)) {
				String n_gram = "";
				for (int i = 0; i < n_; i++) {
					if (i < buff_idx)
						n_gram = n_gram + buffer[(n_ + buff_idx - 1 - i) % n_];
					else
						n_gram = n_gram + pad_word_; 
					if (i < n_ - 1)
						n_gram = n_gram + " ";
				}
				ngram_list.add(n_gram);
			}
		}
		// Null, not an empty array, is returned when nothing was produced.
		if (ngram_list.size() > 0) {
			ret = Arrays.copyOf(ngram_list.toArray(), ngram_list.size(), String[].class);
		}
		return ret;
	}
	
}

/*
 * Scores sentences with a back-off character n-gram model read from a text file. LoadLanguageModel
 * maps spaced n-gram keys to a score and a back-off weight, and LoadStopNGramList fills the
 * n-grams to ignore; both should run before scoring. Sentences are split by EumjulNGram and spaced
 * by InsertSpace to match the keys. Each n-gram is scored by KatzTrigram, which falls back to
 * KatzBigram and then to the <unk> score. Scores are summed, so they act as base-10 logs.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NGramLanguageModel {
	int n_ = 3;
	/**
	 * Key "a b c" stands for n-gram abc. First is the score, second the back-off weight, which is
	 * 0.0 when the file gives none.
	 */
	HashMap<String, PairDouble> language_model_ = new HashMap<String, PairDouble>();
	/**
	 * Stays 0.0 unless the model has an <unk> entry.
	 */
	double unk_prob_ = 0.0;
	
	HashMap<String, Boolean> stop_ngram_ = new HashMap<String, Boolean>();
	String stop_ngram_list_[] = {"ㅋ ㅋ", "ㅋ ㅋ ㅋ", "ㅎ ㅎ", "ㅎ ㅎ ㅎ", "^ ^", "^ _ ^", "- _ -", "= >"};
	
	public NGramLanguageModel(int n) {
		if (n > 0) {
			n_ = n;
		}

	}
	public String InsertSpace(String ngram) {
		String key = "";
		if (ngram.equals("")) {
			return "";
		}
		int len = ngram.length();
		for (int i = 0; i < len; i++) {
			key = key + ngram.charAt(i);
			if (i < len - 1)
				key = key + " ";
		}
		return key;
	}
	
	public double CalculateProbability(String sentence) {
		double prob = 0.0;
		String [] ngram_list = (String[])null;
		int ngram_count = 0;

		EumjulNGram ngram = new EumjulNGram(n_, true, false);
		ngram_list = ngram.ExtractNGrams(sentence);
		if (ngram_list != null) { 
			ngram_count = ngram_list.length;
		}
		// Stop n-grams are not skipped here; a sentence with no n-grams scores 0.0.
		for (int n = 0; n < ngram_count; n++) {
			String key = InsertSpace(ngram_list[n]);
			prob += KatzTrigram(key);
		}
		return prob;
	}
	public double CalculatePerplexity(String sentence) {
		double perplexity = 0.0;
		double sentence_prob = 0.0;
		String [] ngram_list = (String[])null;
		int ngram_count = 0;

		EumjulNGram ngram_extractor = new EumjulNGram(n_, true, false);
		ngram_list = ngram_extractor.ExtractNGrams(sentence);
		if (ngram_list != null) { 
			ngram_count = ngram_list.length;
		}
		int oov_count = 0;
		for (int n = 0; n < ngram_count; n++) {
			String ngram = InsertSpace(ngram_list[n]);
			
			if (IsStopNGram(ngram) == true)
					continue;
			
			if (language_model_.get(ngram) == null) {
				oov_count++;
			}
			sentence_prob += KatzTrigram(ngram);
		}
		// The divisor counts all extracted n-grams, stop ones included, minus those missing from
		// the model, whose fallback scores stay in the sum. For example, scores -1.0 and -3.0 give
		// 10^2 = 100, and a divisor of 0 gives NaN or infinity.
		perplexity = Math.pow(10.0, -(sentence_prob / (ngram_count - oov_count)));
		return perplexity;
	}
	
	public void LoadStopNGramList (String data_path) {
		try {
			// An empty path loads the built-in list, which is already spaced. Otherwise each line
			// is cut into n-grams of this model's n, the same way sentences are.
			if (data_path == "" || data_path.equals("")) {
				for (String stop_ngram : stop_ngram_list_) {
					stop_ngram_.put(stop_ngram, true);
				}
			} else {
				BufferedReader in = new BufferedReader(new InputStreamReader (new FileInputStream (data_path), "UTF-8"));
				String line = "";
				while ((line = in.readLine()) != null) {
					EumjulNGram ngram_extractor = new EumjulNGram(n_, true, false);
					int ngram_count = 0;
					String [] ngram_list = (String[])null;
					ngram_list = ngram_extractor.ExtractNGrams(line.trim());
					if (ngram_list != null) { 
						ngram_count = ngram_list.length;
					}
					for (int n = 0; n < ngram_count; n++) {
						String stop_ngram = InsertSpace(ngram_list[n]);
						stop_ngram_.put(stop_ngram, true);
					}
				}
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean IsStopNGram(String ngram) {
		boolean stop_ngram = false;
		if (stop_ngram_.containsKey(ngram)) {
			stop_ngram = true;
		}
		return stop_ngram;
	}
	
	public void LoadLanguageModel (String data_path) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader (new FileInputStream (data_path), "UTF-8"));
			String line = "";
			while ((line = in.readLine()) != null) {
				// Entries are lines starting with a minus sign and a digit, e.g. "-2.5<TAB>a
				// b<TAB>-0.3". A malformed number ends loading, and earlier entries are kept.
				if (line == "" || !line.matches("^-[\\d].*")) 
					continue;
				{
					double prob = 0.0, backoff = 0.0;
					String ngram = "";
					StringTokenizer tokenizer = new StringTokenizer(line, "\t");
					int f = 0;
					while (tokenizer.hasMoreTokens() && f < 3) {
						switch (f) {
							case 0:
								prob = Double.parseDouble(tokenizer.nextToken());
								break;
							case 1:
								ngram = tokenizer.nextToken();
								break;
							case 2:
								backoff = Double.parseDouble(tokenizer.nextToken());
								break;
							default:
								break;
						}
						f++;
					}
					// A line with one field leaves ngram as its initial literal and is skipped; a
					// repeated n-gram replaces the earlier entry.
					if (ngram != "") {
						language_model_.put(ngram, new PairDouble(prob, backoff));
						if (ngram.equals("<unk>")) {
							unk_prob_ = prob;
						}
					} 
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For a missing "a b c", substring(0, 3) is "a b" and substring(2) is "b c", so the score is
	 * the back-off of "a b" plus the bigram score of "b c". A back-off of exactly 0.0 counts as
	 * absent.
	 */
	public double KatzTrigram(String trigram) {
		double prob = 0;
		PairDouble prob_pair = null;
		if ((prob_pair =language_model_.get(trigram)) != null) {
			// Found trigram
			prob = prob_pair.get_first();
		} else if (trigram.length() < 5) {
			// A word of one or two syllables is scored by the lower order model
			prob = KatzBigram(trigram);
		} else if ((prob_pair =language_model_.get(trigram.substring(0, 3))) != null && prob_pair.get_second() != 0.0) {
			// Found backoff multiplier of trigram, use bigram model
			prob = prob_pair.get_second() + KatzBigram(trigram.substring(2));
		} else if ((prob_pair =language_model_.get(String.valueOf(trigram.charAt(0)))) != null && prob_pair.get_second() != 0.0) {
			// No backoff multiplier of the first bigram, use the bigram model
			prob = KatzBigram(trigram.substring(2));
		} else {
			// Not found trigram and any backoff multiplier
			prob = unk_prob_;
		}
		return prob;
	}
	
	public double KatzBigram(String bigram) {
		double prob = 0;
		PairDouble prob_pair = null;
		if ((prob_pair =language_model_.get(bigram)) != null) {
			// Found bigram
			prob = prob_pair.get_first();
		} else if ((prob_pair =language_model_.get(bigram.substring(0, 1))) != null && prob_pair.get_second() != 0.0) {
			// Found backoff multiplier of bigram, use uni gram model 
			// Nb = alpha * unigram.prob)
			prob = prob_pair.get_second();
			// For "a b", charAt(2) is b; an unknown unigram leaves only the back-off of a.
			if ((prob_pair =language_model_.get(String.valueOf(bigram.charAt(2)))) != null) {
				prob += prob_pair.get_first();
			}
		} else {
			// Not found bigram and any backoff multiplier
			prob = unk_prob_;
		}
		return prob;
	}
	
	/**
	 * Holds one entry's score (first) and back-off weight (second).
	 */
	class PairDouble {
		double d1_ = 0.0, d2_ = 0.0;
		public PairDouble(double d1, double d2) {
			set_first(d1);
			set_second(d2);
		}
		public double get_first() {
			return d1_;
		}
		public void set_first(double d) {
			d1_ = d;
		}
		public double get_second() {
			return d2_;
		}
		public void set_second(double d) {
			this.d2_ = d;
		}
		public double get_sum() {
			return d1_ + d2_;
		}
		public boolean EqualsTo(PairDouble pd) {
			if (this.d1_ == pd.get_first() && this.d2_ == pd.get_second())
				return true;
			return false;
		}
	}
}

/*
 * Command-line tool that prints the n-grams of UTF-8 sentence files, one per line, at the unit
 * picked by -u: tokens (t), EumjulNGram output (e) or JasoNGram output (j). main reads the
 * arguments left to right and processes each file as soon as it appears, so options affect only
 * the files named after them. A read error in any file prints a stack trace and exits with status
 * -1.
 */
package com.skplanet.omp.nlp.speller;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class NGramExtractor {
	public static void print_usage(boolean is_exit) {
		System.out.format("usage : [-n n] [-t] [-u e|j|t]  [-i] <sentence file1> [ ... <sentence fileN>] \n");
		if (is_exit) System.exit(-1);
	}
	/**
	 * Units match ignoring case; any other value prints nothing for the file.
	 */
	public static void ExtractNGram(String file_path, int n, boolean tokenize, String unit, boolean insert_space) {
		if (unit.equalsIgnoreCase("t")) {
			ExtractNGram(file_path, n, tokenize, insert_space);
		} else if (unit.equalsIgnoreCase("e")) {
			ExtractEumjulNGram(file_path, n, tokenize, insert_space);
		} else if (unit.equalsIgnoreCase("j")) {
			ExtractJasoNGram(file_path, n, tokenize, insert_space);
		}
	}
	public static void ExtractNGram(String file_path, int n, boolean tokenize, boolean insert_space) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader (new FileInputStream (file_path), "UTF-8"));
			String sentence = "";
			String token = "";
			while ((sentence = in.readLine()) != null) {
				sentence = sentence.trim();
				if (sentence.equals("")) continue;
				StringTokenizer tokenizer = new StringTokenizer(sentence);
				while (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken().trim();
					if (token.equals("")) continue;
					// Prints exactly n characters spaced apart, cutting longer tokens and padding
					// shorter ones with a fixed filler character: for n = 3, "abcd" prints "a b
					// c".
					if (insert_space == true) {
						String ngram = token;
						int len_ngram = ngram.length();
						for (int l = 0; l < n; l++) {
							if ( l < len_ngram)
								System.out.print(ngram.charAt(l));
							else
								System.out.print('\uA655');
							if (insert_space == true && l < n - 1)
								System.out.print(" ");
						}
						System.out.println("");
					} else {
						System.out.println(token);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	public static void ExtractEumjulNGram(String file_path, int n, boolean tokenize, boolean insert_space) {
		String [] ngram_list = (String[])null;
		EumjulNGram ngram_extractor = new EumjulNGram(n, tokenize, true);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader (new FileInputStream (file_path), "UTF-8"));
			String sentence = "";
			while ((sentence = in.readLine()) != null) {
				// Lines are not trimmed on this path, so only a line of zero length is skipped.
				if (sentence.equals("")) continue;
				ngram_list = ngram_extractor.ExtractNGrams(sentence);
				// A null result prints nothing for the line.
				for (int g = 0; ngram_list != null && g < ngram_list.length; g++) {
					String ngram = ngram_list[g];
					int len_ngram = ngram.length();
					for (int l = 0; l < len_ngram; l++) {
						System.out.print(ngram.charAt(l));
						if (insert_space == true && l < len_ngram - 1) 
							System.out.print(" ");
					}
					System.out.print("\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	public static void ExtractJasoNGram(String file_path, int n, boolean tokenize, boolean insert_space) {
		String [] ngram_list = (String[])null;
		// Prints the same way as ExtractEumjulNGram, with JasoNGram as the source.
		JasoNGram ngram_extractor = new JasoNGram(n, tokenize, true);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader (new FileInputStream (file_path), "UTF-8"));
			String sentence = "";
			while ((sentence = in.readLine()) != null) {
				if (sentence.equals("")) continue;
				ngram_list = ngram_extractor.ExtractNGrams(sentence);
				for (int g = 0; ngram_list != null && g < ngram_list.length; g++) {
					String ngram = ngram_list[g];
					int len_ngram = ngram.length();
					for (int l = 0; l < len_ngram; l++) {
						System.out.print(ngram.charAt(l));
						if (insert_space == true && l < len_ngram - 1) 
							System.out.print(" ");
					}
					System.out.print("\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	public static void main(String[] args) {
		// With no arguments the usage is printed and the process exits.
		if (args == null || args.length < 1) {
			print_usage(true);
		}
		
		int n = 3;
		boolean tokenize = false;
		String unit = "t";
		boolean insert_space = false;
		
		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg.equals("-n")) {
					// -n and -u consume the next argument. A missing value or a non-numeric n
					// throws, and the catch below stops handling the remaining arguments.
					n = Integer.parseInt(args[++i]);
				} else if (arg.equals("-t")) {
					tokenize = true;
				} else if (arg.equals("-u")) {
					unit = args[++i];
				} else if (arg.equals("-i")) {
					insert_space = true;
				} else {
					// Example: "-n 2 a.txt -n 4 b.txt" reads a.txt with n = 2 and b.txt with n =
					// 4.
					ExtractNGram(args[i], n, tokenize, unit, insert_space);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

package com.skplanet.nlp.stemmer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
<PRE>
  This is a test program to illustrate a use of Stemmer, which stems words read
  from standard input (-s) or from an input file given on the command line (-f).
</PRE>
*/
public class StemmerTest {
	/**
	 * "-s" stems lines from standard input; "-f" needs a second argument and writes results to
	 * that path plus ".out.txt". Other arguments do nothing.
	 */
	public static void main(String args[]) throws Throwable {
		if (args.length < 1) {
			System.out.println("useage:java MAIN_CLASS -s|-f input_file_path\n");
			return;
		}

		Stemmer stemmer = new Stemmer();

		char[] word = new char[500];	
		if (args[0].equals("-s")) {
			BufferedReader inStd = new BufferedReader(new InputStreamReader(System.in));
			String strLine;


			System.out.print("Input:");
			while ((strLine = inStd.readLine()) != null) {

				/** convert input string to lowercase */
				strLine = strLine.toLowerCase();

				// Splitting on a single space yields empty tokens for repeated spaces; each is
				// still passed to the stemmer.
				String[] tokens = strLine.split(" "); 
				for(String token : tokens) {
					token = token.toLowerCase();

					// This replaces the 500-char buffer with an array sized exactly to the token.
					word = token.toCharArray();
					stemmer.add(word, word.length);
					stemmer.stem();
					System.out.println(token + " --> " + stemmer.toString());
				}
			}
		} 
		else if( args[0].equals("-f") && args.length>= 2 ) {

			String input = args[1];	
			String output = args[1] + ".out.txt";

			FileReader fr = new FileReader(input);	
			FileWriter fw = new FileWriter(output);	

			BufferedReader br = new BufferedReader(fr);
			BufferedWriter bw = new BufferedWriter(fw);

			String strLine;
			while ((strLine = br.readLine()) != null) {

				/** convert input string to lowercase */
				strLine = strLine.toLowerCase();

				String[] tokens = strLine.split(" "); 
				for(String token : tokens) {
					token = token.toLowerCase();

					word = token.toCharArray();
					stemmer.add(word, word.length);
					stemmer.stem();

					// Unlike "-s" mode, only the stem is written, one per line, in input order.
					bw.write(stemmer.toString());
					bw.write("\n");
				}
			}

			br.close();
			bw.close();
		}
	}
}

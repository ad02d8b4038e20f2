/*
 * Compound-noun test driver. It builds a CNounAnalyzer and an NLPAPI from two config paths. In
 * console mode (-s) it analyzes each typed line, finds compound nouns in every resulting sentence
 * doc, and prints the doc and its phrases. In file mode (-f) it hands each doc's phrase string to
 * NERTester's file loop.
 */
package com.skplanet.nlp;

import com.skplanet.nlp.cnoun.CNounAnalyzer;
import com.skplanet.nlp.phrase.PhraseItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class CNounTester
{
	private static CNounAnalyzer cnoun;

	public static void main(String[] args) throws Exception
	{
		// The code reads args[0] as the NLP config, args[1] as the compound-noun config, args[2]
		// as the run type, and args[3] as the input path for -f.
		if (args.length < 3) {
			System.out.println("usage: java MAIN_CLASS <CONFIG_PATH> <RUN_TYPE> <INPUT_FILE_PATH>");
			System.out.println("       <CONFIG_PATH> : nlp config directory path");
			System.out.println("       <RUN_TYPE> : -s standard input and output");
			System.out.println("                    -f file input and output");
			System.out.println("       <INPUT_FILE_PATH> : you must input this only when <RUN_TYPE> is -f.\n");
			return;
		}
		
		String nlpConfig = args[0];
		String cnounConfig = args[1];
		String strRunType = args[2];
		
		// Held in a static field so the lambda in run_with_file can reach it; main must set it
		// first.
		cnoun = new CNounAnalyzer(cnounConfig);
		NLPAPI na = new NLPAPI(nlpConfig);

		if (strRunType.equals("-s")) {
			run_with_console( na );
		}
		else if (strRunType.equals("-f")) {
			// The input path follows the run type.
			if (args.length >= 4) {
				String input = args[3];
				String output = args[3] + ".out";
				run_with_file(na, input, output);
			}
			else System.out.println("You must input <INPUT_FILE_PATH>.");
		}
		else System.out.println("You must input -s or -f for run-type.");
	}

	public static void run_with_console(NLPAPI na) throws Exception
	{
		System.out.print("\nINPUT : ");

		BufferedReader inStd = new BufferedReader(new InputStreamReader(System.in));
		String strDoc;
		List<NLPDoc> nlpResults = null;
		List<PhraseItem> cnounResults = null;

		while ((strDoc = inStd.readLine()) != null) {
			// An empty line ends the session as well as "quit".
			if (strDoc.equals("quit") || strDoc.length() <= 0)
				break;

			nlpResults = na.doAnalyze(strDoc);

			int count = 0;
			// print out
			Iterator<NLPDoc> iter = nlpResults.iterator();

			// Gathers one summary line per sentence, such as "1번째 문장 : <phrases>", printed after
			// all sentences of the input.
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				NLPDoc doc = iter.next();

				cnounResults = cnoun.find(doc);

				System.out.println("\n****************************************");
				System.out.println(++count + " 번째 문장");
				System.out.println("****************************************");
				doc.printDoc();

				String phrase = cnoun.printResult(cnounResults);
				
				sb.append(count);
				sb.append("번째 문장 : ");
				sb.append(phrase);
				sb.append("\n");
				
				System.out.print("\nPhrase:\n" + phrase + "\n");
			}
			System.out.print("\nPhrase:\n" + sb.toString() + "\n");
			System.out.print("\nINPUT : ");
		}
	}

	public static void run_with_file(NLPAPI na, String input, String output) throws Exception
	{
		// The function maps each analyzed doc to the printable phrases of its compound nouns;
		// output goes to input + ".out".
		NERTester.run_with_file(na, input, output, doc -> cnoun.printResult(cnoun.find(doc)));
	}
}

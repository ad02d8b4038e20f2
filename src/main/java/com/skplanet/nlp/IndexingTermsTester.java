package com.skplanet.nlp;

import com.skplanet.nlp.indexingterms.IndexingTerms;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;
import com.skplanet.nlp.indexingterms.Term;
import com.skplanet.nlp.indexingterms.Terms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexingTermsTester {
	private static IndexingTerms indexingTerms;
	private static ArrayList<Terms> termsList;
	private static Properties prop = null;

	public static void main(String[] args) throws Exception
	{
		// Only the config path and run type are needed; the input path is checked later, for -f
		// only.
		if (args.length < 2) {
			System.out.println("usage: java MAIN_CLASS <CONFIG_PATH> <RUN_TYPE> <INPUT_FILE_PATH>");
			System.out.println("       <CONFIG_PATH> : config directory path");
			System.out.println("       <RUN_TYPE> : -s standard input and output");
			System.out.println("                    -f file input and output");
			System.out.println("       <INPUT_FILE_PATH> : you must input this only when <RUN_TYPE> is -f.\n");
			return;
		}

		String strConfig = args[0];
		String strRunType = args[1];

		prop = new Properties( strConfig );
		
		indexingTerms = new IndexingTerms( prop );
		indexingTerms.setResources( Resources.getInstance( prop ) );
		
		if (strRunType.equals("-s")) {
			run_with_console( );
		}
		else if (strRunType.equals("-f")) {
			if (args.length >= 3) {
				String input = args[2];
				String output = args[2] + ".out";
				run_with_file( input, output );
			}
			else System.out.println("You must input <INPUT_FILE_PATH>.");
		}
		else System.out.println("You must input -s or -f for run-type.");
	}

	public static void run_with_console( ) throws Exception
	{
		System.out.print("\nINPUT : ");
		String strDoc;

		BufferedReader inStd = new BufferedReader(new InputStreamReader(System.in));
		while ((strDoc = inStd.readLine()) != null) {
			// Only "quit" stops; an empty line is still extracted.
			if (strDoc.equals("quit"))
				break;

			indexingTerms.extract(strDoc);
			
			termsList = indexingTerms.getTermsList();

			printTerms(  );
			
			termsList.clear();
			
			System.out.print("\nINPUT : ");
		}
	}

	public static void run_with_file( String input, String output ) throws Exception
	{
		// FileReader and FileWriter use the platform default charset.
		FileReader fr = new FileReader(input);
		FileWriter fw = new FileWriter(output);
		
		BufferedReader br = new BufferedReader(fr);
		BufferedWriter bw = new BufferedWriter(fw);
		
		long startTime = 0, passTime = 0;
		int lineCnt = 0;
		String strDoc;
		
		while ((strDoc = br.readLine()) != null) {
			// In morph mode, a blank line separates records, with none before the first.
			if (prop.PRINT_MORPH_ANALYSIS_INFO && lineCnt > 0)
				bw.newLine();
			
			startTime = System.currentTimeMillis(); // chk time

			indexingTerms.extract(strDoc);

			// passTime sums only the time spent in extract, in milliseconds.
			passTime += System.currentTimeMillis() - startTime; // chk time

			termsList = indexingTerms.getTermsList();

			saveTerms(bw, strDoc);
			
			termsList.clear();
			
			// progress status(every 10,000 lines)
			if (lineCnt % 10000 == 0) { 
				System.out.print("[" + lineCnt + "] ");
				if (lineCnt % 100000 == 0) 
					System.out.println();
			}
			
			lineCnt++;
		} // end of while

		br.close();
		bw.close();

		System.out.println("\nTime elapased:" + passTime); // chk time
	}

	/**
	 * Morph strings are printed numbered from 1 with print, so they share a line unless they
	 * contain line breaks. All terms from every group then follow on one line.
	 */
	private static void printTerms( )
	{
		if (prop.PRINT_MORPH_ANALYSIS_INFO) {
			ArrayList<String> list = indexingTerms.getMorphAnalStr();

			Iterator<String> iter = list.iterator();
			int count = 1;
			while (iter.hasNext()) {
				System.out.print(count + " Morphs: " + iter.next());
				count++;
			}
			System.out.println();
		}
		
		Iterator<Terms> it = termsList.iterator();
		String strInfo = new String();
		while (it.hasNext()) {
			Terms terms = it.next();
			ArrayList<Term> termlist = terms.getTerms();
			Iterator<Term> tit = termlist.iterator();
			while (tit.hasNext()) {
				Term term = tit.next();
				strInfo = strInfo + "[" + term.startOffset + ":" + term.endOffset + "=" + term.wordOffset + " " + term.strTerm + " " + term.tag + "] ";
			}
		}
		System.out.println(strInfo);
	}
	
	/**
	 * Writes one output line per input line: each Terms group's terms go into their own buffer,
	 * but the groups are written back to back, with a single newline at the end.
	 */
	private static void saveTerms(BufferedWriter bw, String strDoc) throws IOException {
		if (prop.PRINT_MORPH_ANALYSIS_INFO) {
			bw.write("INPUT: " + strDoc); 
			bw.newLine();
			
			List<String> list = indexingTerms.getMorphAnalStr();
			Iterator<String> iter = list.iterator();
			int count = 1;
			while (iter.hasNext()) {
				bw.write(count + " Morphs: " + iter.next());
				count++;
			}
			bw.newLine();

			bw.flush();
		}
		Iterator<Terms> it = termsList.iterator();
		while (it.hasNext()) {
			Terms terms = it.next();
			ArrayList<Term> termlist = terms.getTerms();
			Iterator<Term> tit = termlist.iterator();
			StringBuffer buf = new StringBuffer();
			while (tit.hasNext()) {
				Term term = tit.next();
				buf.append("[" + term.startOffset + ":" + term.endOffset + "=" + term.wordOffset + " " + term.strTerm + " " + term.tag + "] ");
			}
			bw.write(buf.toString());
		}

		bw.newLine();
		bw.flush();
	}


}

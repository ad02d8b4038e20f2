/*
 * Command-line driver that parses flags and builds a Korean or English breaker with its
 * probability tables. It then runs every line from a UTF-8 file or from standard input through
 * processOneLine, printing or writing the results, and reports elapsed seconds on stderr.
 */
package com.skplanet.hnlp.sntBreaker.hbreakerAPI;

import com.skplanet.hnlp.sntBreaker.trainer.SBprob;
import com.skplanet.hnlp.sntBreaker.trainer.SBprobEnglish;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class HbreakerAPIExample {
	static HbreakerAPI hbreaker = null;

	public static void main(String args[]) {
		
		String dicBaseFname = null, inFname = null, outFname = null;
		float eospThreshold = 0.91f;
		float nbspThreshold = 0.36f;
		String language = "K";
		int ngramSize = 3;

		// Each recognised flag consumes the following argument through ++i, so a flag at the end
		// of args throws; arguments not starting with '-' and unknown letters are ignored.
		for (int i = 0; i < args.length; i++) {
			if (args[i].charAt(0) == '-') {
				switch (args[i].charAt(1)) {
				case 'd':
					dicBaseFname = args[++i]; // dictionary base file name
					break;
				case 'i':
					inFname = args[++i]; // input file name (UTF-8)
					break;
				case 'o':
					outFname = args[++i]; // out file name
					break;
				case 'l':
					language = args[++i]; // Language (K for Korean, other English)
					break;
				case 's':
					ngramSize = Integer.parseInt(args[++i]); // N-gram size
					break;
				case 'e':
					eospThreshold = Float.parseFloat(args[++i]);
					break;
				case 'n':
					nbspThreshold = Float.parseFloat(args[++i]);
					break;
				default:
				}
			}
		}
		if (dicBaseFname == null) {
			System.out.println("use -d [dictionary file]");
			return;
		}
		

		// Only the exact string "K" selects the Korean path. Its tables are loaded straight into
		// SBprob, .eos as end-of-sentence data with frequency cutoff 3 and .nbs as no-break data
		// with cutoff 2, so HbreakerAPI.load is not called here.
		if (language.equals("K")) {
			//if simple hbreaker
			SBprob sbProb =	new SBprob(false, ngramSize);;
			sbProb.load(dicBaseFname + ".eos", true, 3, 0.91f);
			sbProb.load(dicBaseFname + ".nbs", false, 2, 0.36f);
			hbreaker = new HbreakerAPI(sbProb);
		}
		else
		{	
			//if English hbreaker
			SBprobEnglish sbProb =	new SBprobEnglish(false, ngramSize);;
			// The English breaker gets constant thresholds here and reads its dictionaries through
			// HbreakerAPI.load from the base name.
			hbreaker = new HbreakerAPI(sbProb, 0.64f, 0.8f, ngramSize);
			if (!hbreaker.load(dicBaseFname)) {
				System.err.println("Something wrong while loading dictionaries: "
						+ dicBaseFname);
				return;
			}
		}

		long sTime = System.nanoTime();

		BufferedWriter out = null;
		// If the output file cannot be opened, the trace is printed and out stays null, so
		// file-mode results fall back to standard output.
		if (outFname != null) 
		{
			try {
				out = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(outFname), "UTF-8"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		try {
			if (inFname==null)
			{
				BufferedReader is = new BufferedReader(new InputStreamReader(System.in));
				// Stops at end of input or at a line beginning with /quit; a read error leaves
				// line null and also ends the loop.
				while(true)
				{ 
					String line = null;
					try {
						line = is.readLine();
					} catch (IOException e) {
						e.printStackTrace();
					}//read line by line
					if (line == null || line.startsWith("/quit")) break;
					StringBuffer processedLine = hbreaker.processOneLine(line);
					System.out.println(processedLine);
				}
			}
			else
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(
						inFname), "UTF-8"));

				String lineToSplit = null;

				while (true) {
					lineToSplit = in.readLine();
					if (lineToSplit == null)
						break;
					StringBuffer lineSplit = hbreaker.processOneLine(lineToSplit);
					if (out != null)
						out.write(lineSplit+"\n");
					else 
						System.out.println(lineSplit);
				}

			
				in.close();
				if (out != null)
					out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Something wrong while processcing file with: "
					+ inFname);
		}
		
		long eTime = System.nanoTime();

		// Converts nanoseconds to seconds, e.g. 1,500,000,000 ns prints as 1.50.
		System.err.format("Elapsed time: %4.2f\n",
				(eTime - sTime) / Math.pow(10, 9));
	}
}

/*
 * Trains the spacer. It parses options and derives the dictionary base name from the corpus file
 * name. It then builds dictionaries from the corpus and runs the corpus back through the segmenter
 * into "<base>.out". Finally it saves the dictionaries, also in text form with -t, and prints the
 * elapsed seconds.
 */
package com.skplanet.hnlp.spacing.trainer;

import com.skplanet.hnlp.dictionary.FreqPairDicContainer;
import com.skplanet.hnlp.dictionary.NgramWordHeadFreqDictionary;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentation;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Train {
	
	static FreqPairDicContainer sdic;
	static NgramWordHeadFreqDictionary wdic;
	static ViterbiSegmentation vs;
	
	public static void main(String[] args) {
		long sTime = System.nanoTime();
		String trainFname = null;
		boolean isTraining = true;
		String dicBaseFname = null;
		String outFname = null;
		
		int spCacheThreshold = 2;
		int wpCacheThreshold = 2;
		
		boolean perWordProcess = false;
		boolean isTextDic = false;
		boolean buildWithCount = false;
		// -w and -s set the two cache thresholds from the next argument, -i names the corpus, -t
		// adds a text dictionary, -p enables per-word processing, and -c builds with counts.
		for (int i = 0; i < args.length; i++) {
			if (args[i].charAt(0) == '-')  {
				char option = args[i].charAt(1);
				switch (option) {
				case 'w' :
					wpCacheThreshold = Integer.parseInt(args[++i]); 
					break;
				case 's' :
					spCacheThreshold = Integer.parseInt(args[++i]); 
					break;
				case 't' :
					isTextDic = true; 
					break;
				case 'i' :
					trainFname = (args[++i]); 
					break;
				case 'p' :
					perWordProcess = true; 
					break;
				case 'c' :
					buildWithCount = true; 
					break;
				}
			}
		}
		
		if (trainFname == null) {
			System.out.println("use -i [training corpus]");
			return;
		}
		
		
		// Strips the last extension: "corpus.txt" becomes "corpus" and "a.b.txt" becomes "a.b",
		// while a name with no dot is used unchanged.
		if (trainFname.matches(".*\\w+\\.\\w+$"))
			dicBaseFname = trainFname.replaceFirst("\\.\\w+$", "");
		else 
			dicBaseFname = trainFname;

		// Training mode with a minimum word size to split of 0.
		vs = new ViterbiSegmentation(dicBaseFname, isTraining, spCacheThreshold, wpCacheThreshold, 0);
		
		// Each step's failure only prints a message, and the later steps still run.
		if (!vs.buildDictionary(trainFname, buildWithCount))
			System.out.println("Something wrong while building dictionaries with: " + trainFname);
		
		BufferedWriter out = null;
		outFname = dicBaseFname + ".out";
		try {
			// If opening the output fails, out stays null and is still passed to processFile.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!vs.processFile(trainFname, perWordProcess, buildWithCount, out))
			System.out.println("Something wrong while processing file: " + dicBaseFname);
		
		if (!vs.saveDictionary(trainFname))
			System.out.println("Something wrong while saving dictionaries.");

		// A second save with the text flag follows the default save when -t was given.
		if (isTextDic)
			if (!vs.saveDictionary(trainFname, isTextDic))
				System.out.println("Something wrong while saving dictionaries.");
		
		long eTime = System.nanoTime();
		// Nanoseconds are divided by 10^9, so 2,500,000,000 ns prints "Elapsed time: 2.50".
		System.out.format("Elapsed time: %4.2f\n", (eTime - sTime)/Math.pow(10, 9));
	}

}

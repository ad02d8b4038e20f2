/*
 * Command-line entry that loads the dictionaries named by -d and runs ViterbiSegmentation over the
 * -i file. It passes a writer for -o, or null when -o is absent, then prints the elapsed seconds.
 * A missing -d or -i prints usage and returns before loading.
 */
package com.skplanet.hnlp.spacing.hspacer;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Hspacer {
	static ViterbiSegmentation vs; 
	
	public static void main(String[] args) {
		boolean isTraining = true;
		char option;
		
		String dicBaseFname = null;
		String inFname = null;
		String outFname = null;
		
		// PERWORD already starts true, so -p changes nothing.
		Boolean PERWORD = true;
		
		// No option sets either cache threshold, so both stay 2; -m overrides the minimum word
		// size of 4.
		int spCacheThreshold = 2, wpCacheThreshold = 2;
		int minWordSizeToSplit = 4;
		for(int i=0; i<args.length; i++) {
			if(args[i].charAt(0) == '-') {
				option = args[i].charAt(1);
				
				switch(option) {
				case 'd':
					dicBaseFname = args[++i];
					break;
				case 'i':
					inFname = args[++i];
					break;
				case 'o':
					outFname = args[++i];
					break;
				case 'p':
					PERWORD = true;
					break;
				case 'm':
					minWordSizeToSplit = Integer.parseInt(args[++i]);
					break;
				// TODO: spCacheThreshold & wpCacheThreshold 기본 값을 2로 두었는데, 이 값을 입력 받을 것인가?
				default:
					break;
				}
			}
		}
		
		if(dicBaseFname == null) {
			System.out.println("use -d [dictionary file]");
			return;
		}
		
		if(inFname == null) {
			System.out.println("use -i [input file]");
			return;
		}
		
		vs = new ViterbiSegmentation(dicBaseFname, false, spCacheThreshold, wpCacheThreshold, minWordSizeToSplit);
		if(!vs.loadDictionary()) {
			System.out.println("Something wrong while loading dictionaries: " + dicBaseFname);
			System.exit(0);
		}
		
		BufferedWriter out = null;
		if(outFname != null) {
			try {
				// If opening fails, the trace is printed, out stays null and processing still
				// runs.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Timing starts after loading, so only file processing is measured.
		long sTime = System.nanoTime();
		
		if(!vs.processFile(inFname, PERWORD, out))
			System.out.println("Something wrong while processing file: " + inFname);
		
		long eTime = System.nanoTime();
		System.out.format("Elapsed time: %4.2f\n", (eTime - sTime)/Math.pow(10,9));
	}

}

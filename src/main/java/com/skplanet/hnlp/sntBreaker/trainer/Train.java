/*
 * Trains n-gram probability dictionaries from the corpus named by -i. It uses SBprob for Korean or
 * SBprobEnglish for English, then runs frequency extraction, pair-dictionary building, cache
 * building and saving in that order. A failing step prints a message and ends the run.
 */
package com.skplanet.hnlp.sntBreaker.trainer;

public class Train {
	static SBprob sbProb;

	public static void main(String[] args) 
	{
		long sTime = System.nanoTime();
		char option;
		
		String trainFname = null;
		int ngramSize = 2;
		String language = "K" ;
		
		// Value options advance i to take the next argument, so a value is never read as an
		// option; unknown options are ignored.
		for(int i=0; i<args.length; i++) {
			if(args[i].charAt(0) == '-') {
				option = args[i].charAt(1);
				
				switch(option) {
				case 'i':
					trainFname = args[++i];
					break;
				case 's':
					ngramSize = Integer.parseInt(args[++i]);
					break;
				case 'l':
					language = args[++i];
					break;
				default:
					break;
				}
			}
		}
		
		if(trainFname == null) {
			System.err.println("use -i [training corpus] -s [ngram Size] -l [E for English|K for Korean]");
			return;
		}
		
		if(language.equals("K")) {
			sbProb = new SBprob(true, ngramSize);
		} else if(language.equals("E")) {
			sbProb = new SBprobEnglish(true, ngramSize);
		} else {
			System.err.println("use -l [E|K]");
			return;
		}

		if (!sbProb.extractEOSNBSfrequency(trainFname, ngramSize)) {
			System.out.println("Something wrong while building EOS/NBS frequency: " + trainFname);
			return;
		}
		
		if (!sbProb.buildFreqPairDic(trainFname, ngramSize)) {
			System.out.println("Something wrong while building EOS/NBS frequency pair (HIT/NIT): " + trainFname);
			return;
		}
		
		// These four dictionaries are static fields of SBprob, filled by the two steps above, and
		// are written to the working directory before the cache step.
		SBprob.eosFPDIC.save("eosFPDIC.tmp");
		SBprob.nbsFPDIC.save("nbsFPDIC.tmp");
		SBprob.typedEosFPDIC.save("typedEosFPDIC.tmp");
		SBprob.typedNbsFPDIC.save("typedNbsFPDIC.tmp");

		// build eosp & nbsp value.
		if (!sbProb.buildEOSPNBSPcache()) {
			System.out.println("Something wrong while building eosp & nbsp: " + trainFname);
			return;
		}
		// saving dict file
		if (!sbProb.save("ngramProb.eos", true)) {
			System.out.println("Something wrong while saving ngramProb.eos dictionary.");
			return;
		}
		if (!sbProb.save("ngramProb.nbs", false)) {
			System.out.println("Something wrong while saving ngramProb.nbs dictionary.");
			return;
		}
		long eTime = System.nanoTime();
		// Nanoseconds over 10^9 gives seconds, e.g. 2500000000 ns prints 2.50.
		System.out.format("Elapsed time: %4.2f\n", (eTime - sTime)/Math.pow(10,9));
	}
}

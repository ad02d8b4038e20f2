package com.skplanet.hnlp.dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class NgramWordHeadFreqDictionary extends FreqPairDictionary {

	private int maxN;
	
	public void setN(int n) {
		maxN = n;
	}
	
	public NgramWordHeadFreqDictionary() {
		this(4);
	}
	
	public NgramWordHeadFreqDictionary(int n) { 
		// Only sets the size; total comes from the superclass constructor.
		new FreqPair(0,0);
		setN(n);
	}
	
    /** 
     * Build the n-gram word head frequency dictionary from a training file,
     * one line of text per line.
     */
	@Override
	public boolean build(String ifname) {
		return build(ifname, false);
	}
	
	public boolean build(String ifname, boolean buildWithCount) {
		try {
			BufferedReader in = new BufferedReader(
					   new InputStreamReader(new FileInputStream(ifname),"UTF-8"));
			String line;
			while ( ( line = in.readLine() ) != null ) {
				if (buildWithCount) {
					// Count mode expects "freq<TAB>text"; a line without a tab ends the build and
					// returns false, keeping counts added so far.
					String[] lineWithFreq = line.split("\t",2);
                    if (lineWithFreq.length < 2) {                	
                    	System.err.println("Training data format error in building word model: [freq][tab][line] in " + ifname);
                    	System.err.println("line: " + line);
                    	return false;
                    }
                    // A non-numeric count throws and is caught below, also returning false.
                    int freq = Integer.parseInt(lineWithFreq[0].trim());
                    calcNgramWordHeadFreq(lineWithFreq[1], maxN, freq);
				}
				else {
                    calcNgramWordHeadFreq(line, maxN);
				}
			}
			in.close();
		} catch(Exception e) { 
			e.printStackTrace(); 
			return false; 
		}
		return true;
	}
		

	/**
	 * calc word head freq from a single line counted once
	 */
	private void calcNgramWordHeadFreq(String line, int N) {
		calcNgramWordHeadFreq(line, N, 1);
	}
	
	/**
	 * calc word head freq from train data (a line)
	 */
	private void calcNgramWordHeadFreq(String line, int N, int lineFreq) {
		// Chars 2 and 3 bracket the line, so the n-grams also hold line-start and line-end
		// markers.
		line = (char)2 + line + (char)3;
		Syllables slist = new Syllables(line);
		while (!slist.isEmpty()) {
			// cut if ngram size is larger than slist
			if (slist.size() < N) N = slist.size();
			// Every prefix of length 1..N from the current position is counted, e.g. N=4 gives
			// four n-grams per position.
			for (int i = 1; i <= N; i++) {
				Syllables sNgram = slist.subSyllables(0,i);
				// Counted as a hit only when the n-gram starts a word and crosses no space.
				if (sNgram.isWordHead()) this.addhit(sNgram.toString(),lineFreq);
				else					 this.addnit(sNgram.toString(),lineFreq);
			}
			// Removing from the front is what moves the window; the loop ends when the list is
			// empty.
			slist.remove(0);
		}
	}
	
}

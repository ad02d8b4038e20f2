/*
 * Command-line spacer: -d gives the dictionary base name and -s the minimum word size to split,
 * which defaults to 4. It loads the dictionary once, then reads stdin lines until end of input or
 * a line starting with "/quit", and prints each line's words with their word offsets.
 */
package com.skplanet.hnlp.spacing.hspacerAPI;

import com.skplanet.hnlp.spacing.hspacer.OffsetStr;
import com.skplanet.hnlp.spacing.hspacer.ViterbiSegmentationDict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class HspacerExample {
	
	static HspacerAPI hspacer = null;

	public static void main(String[] args) {
		String dicBaseFname = null;
		int minWordSizeToSplit = 4;
		
		// An option takes its value from the next argument, and unknown letters are ignored; a -d
		// or -s given last with no value throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			if (args[i].charAt(0) == '-')  {
				char option = args[i].charAt(1);
				switch (option) {
				case 's':
					minWordSizeToSplit = Integer.parseInt(args[++i]); 
					break;
				case 'd':
					dicBaseFname = args[++i]; 
					break;
				}
			}
		}

		if (dicBaseFname == null) {
			System.out.println("use -d [dictionary file base name]");
			return;
		}
		
		// Training off and both cache thresholds at 2, the same values HspacerAPI uses in its
		// file-based initialize.
		ViterbiSegmentationDict vsDict = new ViterbiSegmentationDict(dicBaseFname, false, 2, 2, minWordSizeToSplit);
		if (!vsDict.loadDictionary()){
			System.out.println("Failure to load HSpacer Dictionary.");
			return;
		}
		
		hspacer = new HspacerAPI();
		hspacer.initialize(vsDict, minWordSizeToSplit);
		
		BufferedReader is = new BufferedReader(new InputStreamReader(System.in));
		
		while (true) {
			String line = null;
			try {
				line = is.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (line == null || line.startsWith("/quit")) 
				return;
			
			List<OffsetStr> resultWithOffset = hspacer.getSpacedLinePerWordContextWordOffset(line);
			Iterator<OffsetStr> it = resultWithOffset.iterator();
			while(it.hasNext()) {
				OffsetStr word = it.next();			
				// Words print on one line as "(offset)text " followed by a space, with the line
				// break after the last word.
				System.out.print("(" + word.getOffset() + ")" + word.getStr() + " ");
			}
			System.out.println();
		}
	}
}

/*
 * Command-line driver for the detector: it parses flags, builds and initializes one detector, then
 * either tags a built-in sample sentence and prints each token, tag, label and probability, or
 * tags every line of a UTF-8 input file and writes one row per feature with a blank line after
 * each sentence. -r and -t are required before anything is built.
 */
package com.skplanet.hnlp.crf.objAPI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ObjDetectorAPIExample {
	static ObjDetectorAPI objDetector = null;
	
	public static void main(String[] args) {
		String rscPath = null;
		String objTarget = null;
		String inFname = null;
		String outFname = null;
		boolean lmApplied = false;
		
		BufferedWriter out = null;
		
		// An argument starting with '-' is read by its second character; -i, -r, -t and -o consume
		// the following argument, -l takes none, and unknown letters are skipped.
		for (int i=0; i<args.length; i++) {
			if (args[i].charAt(0) == '-') {
				switch (args[i].charAt(1)) {
					case 'i' : inFname = args[++i]; break;
					case 'r' : rscPath = args[++i]; break;
					case 't' : objTarget = args[++i]; break;
					case 'o' : outFname = args[++i]; break;
					case 'l' : lmApplied = true; break;
					default : break;
				}
			}
		}
		
		if (rscPath == null) {
			System.out.println("use -r [resource path]");
			return;
		}
		
		if (objTarget == null) {
			System.out.println("use -t [RESTAURANT or HOTEL]");
			return;
		}
		
		if (outFname != null) {
			try {
				// If the writer cannot be opened the error is printed and out stays null, so
				// results fall back to standard output.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		objDetector = new ObjDetectorAPI(rscPath, objTarget, lmApplied);
		
		if (!objDetector.initialize()) {
			System.err.println("objDetector initialization failed!");
			return;
		}
		
		// Without -i the fixed sample arrays are tagged and printed to standard output, and -o is
		// not used.
		if (inFname == null) {
			String[] TOKENs = {"I", "really", "wanted", "to", "try", "my", "first", "chicken", "rice", "at", "the", "Tian", "Tian" , "Hainanese", "Chicken", "Rise", "in", "Singapore"};
			String[] POSs = {"PRP", "RB", "VBD", "TO", "VB", "PRP$", "CD", "NN", "NN", "IN", "DT", "NNP", "NNP" , "NNP", "NNP", "NNP", "IN", "NNP"};
			
			if (!objDetector.detect(TOKENs, POSs)) {
				System.err.println("objDetector detect failed!");
				return;
			}
			String []output;
			output = objDetector.getOutput();
			
			double []outputProb;
			outputProb = objDetector.getOutputProb();
			
			for (int i=0; i<output.length; i++)
				System.out.print(TOKENs[i]+"\t"+POSs[i]+"\t"+output[i]+"\t"+outputProb[i]+"\n");

			return;
		}
		
		// read input file
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inFname), "UTF-8"));

			String line;
			while ((line = in.readLine()) != null) {
				// The return value is not checked, so the rows below come from whatever output the
				// tagger currently holds.
				objDetector.detect(line);

				String []output;
				output = objDetector.getOutput();

				double []outputProb;
				outputProb = objDetector.getOutputProb();

				for (int i=0; i< output.length; i++)
				{
					// Each row joins the i-th extracted feature with the i-th label and
					// probability, tab separated.
					if (out != null)
						out.write(objDetector.getFeatureList().get(i)+"\t"+output[i]+"\t"+outputProb[i]+"\n");
					else
						System.out.println(objDetector.getFeatureList().get(i)+"\t"+output[i]+"\t"+outputProb[i]);
				}
				if (out != null)
					out.write("\n");
				else
					System.out.println();
			}
			in.close();
			if (out != null) out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

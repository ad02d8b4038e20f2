/*
 * Command-line demo that takes -r for the resource path and -t for the target. It tags the fixed
 * phrase "Sushi/NN heaven/NN" through the word/POS-string overload and prints each token, POS, tag
 * and probability.
 */
package com.skplanet.hnlp.crf.sentimentAPI;

public class SentiDetectorAPIExample {
	static SentiDetectorAPI sentiDetector = null;
		
	public static void main(String args[]) {

		String rscPath = null;
		String objTarget = null;
	
		for(int i=0;i<args.length;i++) {
			// The second character of a dash argument picks the option and the next argument is
			// consumed as its value; unknown letters are skipped.
			if(args[i].charAt(0)=='-'){
				 char option = args[i].charAt(1);
				 switch(option)  {
				 case 'r':
					 rscPath = args[++i];
					 break;
				 case 't':
					 objTarget = args[++i];
					 break;
				}
			}
		}
		
		if(rscPath==null) {
			System.out.println("use -r [resource path]");
			return ;
		}
		if(objTarget==null) {
			System.out.println("use -t [RESTAURANT or HOTEL]");
			return ;
		}

		String[] TOKENs= {"Sushi", "heaven"};
		String[] POSs= {"NN", "NN"};		
		String wrdpos = "Sushi/NN heaven/NN";		
		sentiDetector = new SentiDetectorAPI(rscPath, objTarget);
		
		if (!sentiDetector.initialize()) {
			System.err.println("sentiDetector initialization failed!");
			return;
		}
		
		if (!sentiDetector.detect(wrdpos,1)) {
			System.err.println("sentiDetector detect failed!");
			return;
		}		
		
		String [] output = sentiDetector.getOutput();
		double [] outputProb = sentiDetector.getOutputProb();
						
		// TOKENs and POSs are indexed by output position, so one tag per word of the two-word
		// phrase is expected.
		for(int i=0;i<output.length;i++) {
			System.out.print(
					TOKENs[i]+"\t"+
					POSs[i]+"\t"+
					output[i]+"\t"+
					outputProb[i]+"\n");
		}		
	}	
}

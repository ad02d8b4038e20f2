/*
 * Sentiment tagging driver over a UTF-8 input file: each line goes through a feature extractor
 * initialized without resources, the features go to one CRF tagger built from the -m model, and
 * each feature is written with its label, with a blank line after every input line. -m and -i are
 * required and -o is optional.
 */
package com.skplanet.hnlp.crf.sentiDetector;

import com.skplanet.hnlp.crf.features.CRFformat;
import com.skplanet.hnlp.crf.features.SimpleFeatureExtractor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class SentiDetector {
	static CRFformat myCRF = null;

	public static void main(String[] args) throws InterruptedException {
		String model = null;
		String inFname = null;
		String outFname = null;
		
		// Same flag parsing as the other drivers: the second character selects -m, -i or -o, each
		// consuming the next argument.
		for (int i=0; i<args.length; i++) {
			if (args[i].charAt(0) == '-') {
				switch (args[i].charAt(1)) {
					case 'm' : model = args[++i]; break;
					case 'i' : inFname = args[++i]; break;
					case 'o' : outFname = args[++i]; break;
					default : break;
				}
			}
		}
		
		if (model == null) {
			System.out.println("use -m [model file]");
			return;
		}
		
		if (inFname == null) {
			System.out.println("use -i [input file]");
			return;
		}

		// open output file
		BufferedWriter out = null;
		// Without -o, output goes to standard output.
		if (outFname != null) {
	        try
	        {
	    		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
	        } catch (Exception e) {
	    		e.printStackTrace();
			}
		}
		
		// Passes -n1 here, where the object detector passes -n2; the rest of the parameter string
		// matches.
		String taggerParm = "-m "+model+" -v 3 -n1";
		
		myCRF = new CRFformat(taggerParm);

		SimpleFeatureExtractor fe = new SimpleFeatureExtractor();
		fe.initialize();

		// read input file
        try
        {
    		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inFname), "UTF-8"));
    		
    		String line;
    		while ((line = in.readLine()) != null)
    		{
        		// run FeatureExtractor
                if (!fe.extractFeatures(line))
                {
                	System.err.println("ERR: extractFeatures returns false!");
                }
            	
                List<String> extractedFeatures = fe.getFeatureList();

            	// run CRF
                myCRF.run(extractedFeatures);
            	
                String []result;
                result = myCRF.getOutput();
                // File rows are tab separated while console rows use a space, so the two outputs
                // differ in format.
                for (int i=0; i< result.length; i++)
                    if (out != null)
            	    	out.write(extractedFeatures.get(i)+"\t"+result[i]+"\n");
                    else
                    	System.out.println(extractedFeatures.get(i)+" "+result[i]);
                
                // The blank line marks the end of one input line's rows.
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

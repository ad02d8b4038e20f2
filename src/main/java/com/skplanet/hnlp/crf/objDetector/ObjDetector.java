/*
 * Batch tagger over a UTF-8 input file: each line goes through dictionary-based feature
 * extraction, the feature list goes to one shared CRF tagger, and each feature is printed with its
 * predicted label, space separated, to the -o file or standard output. -m and -i are required; -r
 * and -p name the two dictionaries passed to the extractor.
 */
package com.skplanet.hnlp.crf.objDetector;

import com.skplanet.hnlp.crf.features.CRFformat;
import com.skplanet.hnlp.crf.features.ObjectFeatureExtractor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class ObjDetector {
	static CRFformat myCRF = null;

	public static void main(String[] args) throws InterruptedException {
		String model = null;
		String inFname = null;
		String outFname = null;

		String rdicFname = null;
		String pdicFname = null;
		
		// Flags are matched on the second character, and -m, -i, -o, -r and -p each consume the
		// next argument, so a trailing flag without a value throws an
		// ArrayIndexOutOfBoundsException out of main.
		for (int i=0; i<args.length; i++) {
			if (args[i].charAt(0) == '-') {
				switch (args[i].charAt(1)) {
					case 'm' : model = args[++i]; break;
					case 'i' : inFname = args[++i]; break;
					case 'o' : outFname = args[++i]; break;
					case 'r' : rdicFname = args[++i]; break;
					case 'p' : pdicFname = args[++i]; break;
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
		// Without -o, results go to standard output.
		if (outFname != null) {
	        try
	        {
	    		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
	        } catch (Exception e) {
	    		e.printStackTrace();
			}
		}
		
		// The model path is the only varying part of the tagger parameters; this driver passes
		// -n2, whereas the sentiment driver passes -n1.
		String taggerParm = "-m "+model+" -v 3 -n2";
		
		myCRF = new CRFformat(taggerParm);

		ObjectFeatureExtractor fe = new ObjectFeatureExtractor();
		// Loads the two dictionaries without language models; its result is not checked.
		fe.initialize(rdicFname, pdicFname);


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
                // Rows pair the i-th feature with the i-th label, and no blank line separates one
                // input line's rows from the next.
                for (int i=0; i< result.length; i++)
                    if (out != null)
            	    	out.write(extractedFeatures.get(i)+" "+result[i]+"\n");
                    else
                    	System.out.println(extractedFeatures.get(i)+" "+result[i]);
    		}
            
            in.close();	
            if (out != null) out.close();
        } catch (Exception e) {
    		e.printStackTrace();
		}
	}
}

/*
 * Command-line driver for transliterationAPI: -r resource directory is required, -i input file and
 * -o output file are optional. Without -i it transliterates the built-in word "Hasanuddin" to
 * standard output. With -i, each UTF-8 line is one word; it writes the word, its post-processed
 * Hangul form, and one feature/label/probability row per position to the -o file if it opened,
 * else to standard output.
 */
package com.skplanet.hnlp.crf.transliteration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class transliterationAPIExample {
	static transliterationAPI transliterator = null;
		
	public static void main(String args[]) {

		String rscPath = null;
		String inFname = null;
		String outFname = null;
		BufferedWriter out  = null;
		
		// An argument starting with '-' selects an option by its second character and consumes the
		// next argument as the value.
		for(int i=0;i<args.length;i++) {
			if(args[i].charAt(0)=='-'){
				 char option = args[i].charAt(1);
				 switch(option)  {
				 case 'r':
					 rscPath = args[++i];
					 break;
				 case 'i':
					 inFname = args[++i];
					 break;
				 case 'o':
					 outFname = args[++i];
					 break;
				}
			}
		}
		
		if(rscPath==null) {
			System.out.println("use -r [resource path]");
			return ;
		}
		
		if(outFname != null)	// output file 이 지정되었다면, 아래와 같이 처리한다.
			try {
				// If opening fails, the stack trace is printed and out stays null, so results go
				// to standard output.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		transliterator = new transliterationAPI(rscPath);
		if (!transliterator.initialize()) {
			System.err.println("transliterator initialization failed!");
			return;
		}
		
		String line;
		if(inFname == null) {
			String[] output;
			double[] outputProb;
			String inputStr = "Hasanuddin";
			if (!transliterator.detect(inputStr)) { 
				System.err.println("transliterator detect failed!");
				return;
			}
			output = transliterator.getOutput();
			outputProb = transliterator.getOutputProb();
			// postProcessOutput strips underscores from output in place, so the labels printed
			// below are the stripped ones.
			System.out.println(inputStr+"-"+transliterator.postProcessOutput(output)+"\n");
			for(int i=0;i<output.length;i++) {
				System.out.println(transliterator.getFeatureList().get(i)+"\t"+
						output[i]+"\t"+outputProb[i]);
			}				
			return;
		}
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inFname), "UTF-8"));
			while((line = in.readLine()) != null ) {
				// Unlike the single-word branch, a false result does not stop the loop; the lines
				// below still read the tagger's current output.
				transliterator.detect(line);

				String[] output;
				double[] outputProb;
				
				output = transliterator.getOutput();
				outputProb = transliterator.getOutputProb();
				if(out != null)
					out.write(line+"-"+transliterator.postProcessOutput(output)+"\n");
				else
					System.out.println(line+"-"+transliterator.postProcessOutput(output)+"\n");
				// Each label is paired with the feature row at the same index, fetched again from
				// the extractor for every row.
				for(int i=0;i<output.length;i++) {
					if(out != null)
						out.write(transliterator.getFeatureList().get(i)+"\t"+
							output[i]+"\t"+outputProb[i]+"\n");
					else
						System.out.println(transliterator.getFeatureList().get(i)+"\t"+
								output[i]+"\t"+outputProb[i]);				
				}				
				if(out != null)
					out.write("\n");
				else 
					System.out.println();
			}
			// Both closes sit inside the try, so an exception while reading skips them.
			in.close();
			if(out != null) out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}

/*
 * Command-line driver that reads options, builds a Korean Hbreaker or an HbreakerEnglish, loads
 * its dictionaries from a base file name and runs processFile on the input. It then reports the
 * elapsed seconds on standard error. Each option is a dash and a letter, with its value in the
 * next argument.
 */
package com.skplanet.hnlp.sntBreaker.hbreaker;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class HbreakerExample{
    @SuppressWarnings("unused")
    static Hbreaker hbreaker = null; 

    public static void main(String args[]) {
        String dicBaseFname = null, inFname = null, outFname = null;
        float eospThreshold = 0.0F, nbspThreshold = 0.0F;
        int ngramSize = 3;

        String language = "K";

        // Unrecognised options and arguments that do not start with a dash are ignored; each known
        // option consumes the argument after it.
        for(int i=0; i<args.length; i++) {
            if(args[i].charAt(0) == '-') {
                char option = args[i].charAt(1); 
                switch(option) {
                    case 'd': 
                        dicBaseFname = args[++i]; 
                        break;
                    case 'e': 
                        eospThreshold = Float.parseFloat(args[++i]);
                        break;
                    case 'i': 
                        inFname = args[++i]; 
                        break;
                    case 'l': 
                        language = args[++i]; 
                        break;
                    case 'n': 
                        nbspThreshold = Float.parseFloat(args[++i]);
                        break;
                    case 'o': 
                        outFname = args[++i];
                        break;
                    case 's':
                        ngramSize = Integer.parseInt(args[++i]);
                        break;
                }
            }
        }

        if(dicBaseFname == null) {
            System.out.println("use -d [dictionary file]");
            return;
        }

        // A nonzero -e value selects the given thresholds, while zero falls back to the defaults.
        if(language.equals("K")) {
            if(eospThreshold != 0.0F) {
                hbreaker = new Hbreaker(eospThreshold, nbspThreshold, ngramSize);
            } else {
                hbreaker = new Hbreaker();
            }
        } else if(language.equals("E")) {
            if(eospThreshold != 0.0F) {
                // English with user thresholds uses end and not-break frequency thresholds 3 and
                // 2. The default branch lowers the end frequency threshold to 1 and sets the
                // probability thresholds to 0.64 and 0.80.
                hbreaker = new HbreakerEnglish(3, 2, eospThreshold, nbspThreshold, ngramSize);
            } else { 
                eospThreshold = 0.64F;
                nbspThreshold = 0.80F;
                hbreaker = new HbreakerEnglish(1, 2, eospThreshold, nbspThreshold, ngramSize);
            }
        }

        if(!hbreaker.load(dicBaseFname)) {
            System.err.println("Something wrong while loading dictionaries: " + dicBaseFname);
            return;
        }

        BufferedWriter out = null;            

        // Without -o, out stays null and is passed that way to processFile; a failure to open the
        // file is printed and also leaves it null.
        if(outFname != null) {
            try {
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFname), "UTF-8"));
            } catch (Exception e) { e.printStackTrace(); }
        }

        long sTime = System.nanoTime();        

        if(!hbreaker.processFile(inFname, out)) {
            System.err.println("Something wrong while processing file: " + inFname);
        }

        long eTime = System.nanoTime();

        // Converts nanoseconds to seconds; for example, 1500000000 ns prints 1.50.
        System.err.format("Elapsed time: %4.2f\n", (eTime - sTime)/(Math.pow(10,9)));
    }
}

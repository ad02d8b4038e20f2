/*
 * Wraps a CRF++ tagger: run feeds it one feature row per token, parses when it reaches the blank
 * separator row, and stores each position's label and probability for the getters to return. The
 * native library is loaded once, when the class is first used.
 */
package com.skplanet.hnlp.crf.features;

import java.util.Iterator;
import java.util.List;

import org.chasen.crfpp.Tagger;

public class CRFformat {
    
    private Tagger crfTagger = null;
    private double logZ = 0.0;
    private String[] output = null;
    private double[] outputProb = null;
    static{
        try {
            // No Tagger can be built without this native library, so a link failure exits the
            // whole process.
            System.loadLibrary("CRFPP");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            System.err.println("CRFPP Link Error; Make sure LD_LIBRARY_PATH contains '.'\n" +e);
            System.exit(1);
        }
    }
    public CRFformat(String parm) {
        crfTagger = new Tagger(parm);
        crfTagger.clear();
    }
    
    public Boolean run(List<String> features) {
        // The arrays are sized for the rows before the trailing blank separator: four rows ending
        // in "" give three slots.
        output = new String[features.size()-1];
        outputProb = new double[features.size()-1];
        
        crfTagger.clear();        
        for (Iterator<String> it = features.iterator(); it.hasNext();) {
            String context = it.next();
            if (!(context.isEmpty())) {
                crfTagger.add(context);
            } else { 
                // A failed parse returns at once, so the new arrays keep null labels and zero
                // probabilities.
                if (!(crfTagger.parse())) return true;
                setLogZ(crfTagger.Z());
                for (int i = 0; i < crfTagger.size(); ++i) {
                    output[i]=crfTagger.y2(i);
                    // This is the probability of the label the tagger chose at position i.
                    outputProb[i]=crfTagger.prob(i,crfTagger.y(i));
                    }
                }
            }
        return true;
    
        }
    public double getLogZ() { return logZ; }
    public double[] getOutputProb() { return outputProb;}
    public void setLogZ(double logZ) { this.logZ = logZ; }
    public String[] getOutput() {return output;}
}

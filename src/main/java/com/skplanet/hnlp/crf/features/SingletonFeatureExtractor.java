/*
 * Builds character-level CRF input: each char of the line becomes its own row, spaces included,
 * followed by a blank separator, so "ab" yields "a", "b" and "". A character outside the Basic
 * Multilingual Plane comes out as two rows, one per surrogate.
 */
package com.skplanet.hnlp.crf.features;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SingletonFeatureExtractor implements FeatureExtractor {
  private List<String> featureList = null;
    public SingletonFeatureExtractor() {
      featureList = new ArrayList<String>();
    }
    public boolean initialize() { return true;}
    public boolean extractFeatures(String lineToProcess) {
      return extractFeatures(lineToProcess.toCharArray());
    }
    public boolean extractFeatures(char[] TOKENs) {
      SingletonFeature sf = new SingletonFeature();
      // Previous rows are dropped, so only the latest line remains.
      featureList.clear();
        for (int i = 0; i < TOKENs.length; ++i) {
            sf.token = Character.toString(TOKENs[i]);

            if (sf.token.isEmpty()) return false;
            featureList.add(sf.toString());
        }
        featureList.add(""); // seperator
        return true;
    }
    /**
     * Each line replaces the previous line's rows; only an exception while opening or reading the
     * file returns false.
     */
    public boolean processFile(String fname) {
        try{
          BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
          String line;
          while( (line=in.readLine())!=null) {
            extractFeatures(line);
          }
         in.close();
       }
       catch(Exception e) { e.printStackTrace(); return false; }
       return true;
    }

    public List<String> getFeatureList() { return featureList;}
}

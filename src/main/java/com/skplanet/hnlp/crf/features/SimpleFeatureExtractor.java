/*
 * Turns a tagged sentence into two-column CRF rows, token then POS, followed by a blank separator
 * row. The two string parsers split the line into word and tag arrays and pass them to the array
 * method, which refills featureList. processFile runs this for each line of a UTF-8 file. No setup
 * is needed, so initialize only reports success.
 */
package com.skplanet.hnlp.crf.features;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SimpleFeatureExtractor implements FeatureExtractor {
    private List<String> featureList = null;

    public SimpleFeatureExtractor() {
      featureList = new ArrayList<String>();
    }
    public boolean initialize() { return true;}

    /**
     * Expects each tag as its own token after its word, as in "Seoul /NNP"; NUL characters are
     * stripped from words and slashes from tags. With an odd token count the arrays are overrun,
     * and the caught exception makes the method return false.
     */
    public boolean extractFeatures(String lineToProcess) {
        try {
            StringTokenizer st = new StringTokenizer(lineToProcess);
            int tokenCnt = st.countTokens()/2;
            String[] wrdArray = new String[tokenCnt];
            String[] posArray = new String[tokenCnt];
            int idx = 0;
            while (st.hasMoreTokens()) {
                wrdArray[idx] = st.nextToken().replaceAll("\0", "");
                posArray[idx] = st.nextToken().replaceAll("/", "");
                ++idx;
            }
            return extractFeatures(wrdArray,posArray);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    } // end of extractFeatures(String lineToProcess)

    /**
     * Parses word/TAG tokens: the word is everything before the first slash and the tag everything
     * after the last slash, so "x/y/NN" gives "x" and "NN". The int argument only selects this
     * overload.
     */
    public boolean extractFeatures(String lineToProcess, int dummy) {
        try {
            StringTokenizer st = new StringTokenizer(lineToProcess);
            int tokenCnt = st.countTokens();
            String[] wrdArray = new String[tokenCnt];
            String[] posArray = new String[tokenCnt];
            int idx = 0;
            while (st.hasMoreTokens()) {
                String wrdpos = st.nextToken();
                wrdArray[idx] = wrdpos.replaceAll("/.*", "");
                posArray[idx] = wrdpos.replaceAll(".*/", "");
                ++idx;
            }
            return extractFeatures(wrdArray,posArray);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean extractFeatures(String[] TOKENs,String[] POSs) {
        assert(TOKENs.length==POSs.length);
        SimpleFeatures sf = new SimpleFeatures();
        // Clearing first means each call replaces the previous sentence's rows.
        featureList.clear();

        for (int i = 0; i < TOKENs.length; ++i) {
            sf.token = TOKENs[i];
            sf.pos = POSs[i];

            // An empty word or tag stops the method with false, leaving a partial list with no
            // separator.
            if (sf.token.isEmpty() || sf.pos.isEmpty()) return false;
            featureList.add(sf.toString());
        }
        // The blank row tells CRFformat.run to parse the rows added so far.
        featureList.add(""); // seperator
        return true;
    }

    /**
     * Every line overwrites the rows of the line before and per-line failures are ignored; only an
     * exception while opening or reading the file returns false.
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

/*
 * Turns one tagged sentence into CRF rows of eight columns per token: the token, its lowercase
 * form, the POS, a sentence-start flag, an initial-capital flag, frequency bands from two
 * dictionaries, and an optional language-model odds band. initialize must load the dictionaries,
 * and the two models when they are chosen, before extraction. The two string parsers split a line
 * into word and POS arrays and pass them to the array method, which fills featureList and ends it
 * with a blank separator row. Callers read the rows through getFeatureList until the next
 * extraction clears them.
 */
package com.skplanet.hnlp.crf.features;

import com.skplanet.hnlp.languageModel.LanguageModel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ObjectFeatureExtractor implements FeatureExtractor {
    private List<String> featureList = null;
    private FrequencyInterval restnameFreqInterval = null;
    private FrequencyInterval placenameFreqInterval = null; 
    private LanguageModel lmTarget = null;
    private LanguageModel lmCompare = null; 
    private boolean lmOption = false;
    /**
     * This field is static, so every instance shares it; each initialize with models enabled
     * replaces it for all of them.
     */
    private static LanguageModelOddInterval lmInterval = null;


    public ObjectFeatureExtractor() {
      featureList = new ArrayList<String>();
      restnameFreqInterval = new FrequencyInterval();
      placenameFreqInterval = new FrequencyInterval();
      lmTarget = new LanguageModel();
      lmCompare = new LanguageModel();
    }

    /**
     * Same as the five-argument form with language models enabled.
     */
    public boolean initialize(String objdic,String plcdic,String objLM,String nmlLM) { 
          return initialize(objdic,plcdic,objLM,nmlLM,true);
    }

    /**
     * Loads only the two dictionaries and leaves lmOption as it was.
     */
    public boolean initialize(String objdic,String plcdic){
        if(!(restnameFreqInterval.load(objdic))) return false; 
        if(!(placenameFreqInterval.load(plcdic))) return false; 
        return true;
    }
    /**
     * The no-argument form has no dictionary paths and always returns false.
     */
    public boolean initialize() { return false;}

    public boolean initialize(String objdic, String plcdic, String objLM,String nmlLM, boolean lmOption) {



        // The models load first, so a model failure returns false before any dictionary is read.
        // lmOption is set before the dictionaries load, so it stays true even if that load fails.
        if(lmOption) {
          if(!(lmTarget.load(objLM)))
              return false;
          if(!(lmCompare.load(nmlLM)))
              return false;
        lmInterval = new LanguageModelOddInterval(lmTarget,lmCompare);
        this.lmOption = true;
        }
        return this.initialize(objdic, plcdic);
    }

    /**
     * Expects whitespace-separated pairs with the tag as its own token, as in "Seoul /NNP"; NUL
     * characters are removed from words and slashes from tags. An odd token count overruns the
     * arrays, and the caught exception makes the method return false.
     */
    public final boolean extractFeatures(String lineToProcess) {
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
       * Expects word/TAG tokens. The word is cut at the first slash and the tag keeps only the
       * text after the last slash, so "a/b/NN" gives "a" and "NN", and a token with no slash
       * becomes both. The int argument only selects this overload.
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
    public final boolean extractFeatures(String[] TOKENs,String[] POSs) {
        // This is checked only when assertions are enabled; otherwise a POS array shorter than the
        // token array throws ArrayIndexOutOfBoundsException.
        assert(TOKENs.length==POSs.length);
        // One instance is reused for every token; each row is captured as a string at once, so
        // later changes do not alter earlier rows.
        ObjectFeatures sf = new ObjectFeatures();
        // Rows from the previous call are dropped, so getFeatureList holds only the latest
        // sentence.
        featureList.clear();  
        for (int i = 0; i < TOKENs.length; ++i) {
            sf.token = TOKENs[i]; 
            sf.tokenL = TOKENs[i].toLowerCase();
            sf.pos = POSs[i]; 
            // An empty token or tag returns false, keeping the rows built so far and adding no
            // separator. This check also guards charAt(0) below.
            if (sf.token.isEmpty() || sf.pos.isEmpty()) return false; 
            sf.isBos = (i==0) ? "Y" : "N";
            // Characters without case, such as Hangul, give N.
            sf.iniCap = Character.isUpperCase(sf.token.charAt(0)) ? "Y" : "N";
            // Lookups use the lowercase token, so dictionary keys must be lowercase to match.
            sf.inRdic = restnameFreqInterval.getFrequencyInterval(sf.token.toLowerCase());
            sf.inPdic = placenameFreqInterval.getFrequencyInterval(sf.token.toLowerCase());
            if(lmOption)
                sf.isRname =lmInterval.getInterval(sf.token.toLowerCase());
            else  sf.isRname = "NA";
            featureList.add(sf.toString());
            } 
        // The blank row marks the end of the sentence; CRFformat.run parses when it reaches it.
        featureList.add("");
        return true;
    }
    public List<String> getFeatureList() {return featureList;}
    /**
     * Each line overwrites the previous line's rows and the per-line results are ignored, so only
     * the last line's features remain. False comes only from an exception while opening or reading
     * the file.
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

}

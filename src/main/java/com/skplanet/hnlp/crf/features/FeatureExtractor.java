/*
 * Contract for turning a text line into CRF input rows, one per token plus a blank separator,
 * which getFeatureList returns.
 */
package com.skplanet.hnlp.crf.features;

import java.util.List;

public interface FeatureExtractor {  
    /**
     * Interface fields are implicitly static and final, so this is a constant null; implementing
     * classes declare their own list.
     */
    List<String> featureList = null;

    abstract boolean initialize();   
    abstract boolean extractFeatures(String lineToProcess);    
    abstract List<String> getFeatureList();    
    abstract boolean processFile(String fname);

}

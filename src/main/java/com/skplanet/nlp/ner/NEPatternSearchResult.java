/*
 * Extends the phrase search result with a begin index (bom) and a pattern id, and adds a helper
 * that grows the inherited length.
 */
package com.skplanet.nlp.ner;

import com.skplanet.nlp.phrase.PhraseSearchResult;

public class NEPatternSearchResult extends PhraseSearchResult {
    private int bom = 0;
    private int patternId = 0;
    
    /**
     * Resets patternId along with the inherited state but leaves bom as it was, so a reused
     * instance keeps its old bom until setBom is called.
     */
    public void init() {
        super.init();
        patternId = 0;
    }
    
    /**
     * Prints the inherited count in brackets, followed by the inherited pos bytes as text, or by
     * nothing when pos is null.
     */
    public String toString() {
        String patternId = (getPos() == null) ? "" : new String(getPos());
        
        return "[" + (getCount()) + "] " + patternId;
    }
    public void addLength(int add_len) {
        setLength(getLength() + add_len);
    }
    public int getPatternId() {
        return patternId;
    }
    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public int getBom() {
        return bom;
    }

    public void setBom(int bom) {
        this.bom = bom;
    }
}

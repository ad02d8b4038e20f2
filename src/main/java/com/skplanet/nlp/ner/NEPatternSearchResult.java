package com.skplanet.nlp.ner;

/**
 * Mutable per-search result; it is meant to be reset with init and refilled during a pattern
 * search.
 */
public class NEPatternSearchResult {
    private int bom = 0;
    private int count = 0;
    private int length = 0;
    private int patternId = 0;
    private byte[] pos = null;
    private byte[] tag = null;
    
    /**
     * Leaves bom unchanged, so a reused result keeps its previous bom until setBom is called.
     */
    public void init() {
        count = 0;
        length = 0;
        patternId = 0;
        pos = null;
        tag = null;
    }
    
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public byte[] getPos() {
        return pos;
    }
    /**
     * A null argument keeps the current value instead of clearing it; the array is copied, so
     * later changes by the caller do not reach this result.
     */
    public void setPos(byte[] pos) {
        if (pos == null) {
            return;
        }
        
        this.pos = new byte[pos.length];
        System.arraycopy(pos, 0, this.pos, 0, pos.length);
    }
    
    /**
     * The local patternId shadows the field and holds the pos bytes, not the numeric id.
     */
    public String toString() {
        String patternId = (pos == null) ? "" : new String(pos);
        
        return "[" + (count) + "] " + patternId;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    /**
     * Accumulates length as matching advances, so it relies on init or setLength to start from
     * zero.
     */
    public void addLength(int add_len) {
        this.length += add_len;
    }
    public byte[] getTag() {
        return tag;
    }
    public void setTag(byte[] tag) {
        if (tag == null) {
            return;
        }
        
        this.tag = new byte[tag.length];
        System.arraycopy(tag, 0, this.tag, 0, tag.length);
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

/*
 * Describes one position in a compound noun pattern: the keywords and part-of-speech tags it
 * accepts, where "@" in either set accepts anything. equals accepts a morph only when both its
 * text and its tag are accepted. Flags mark whether the item opens or closes the compound noun
 * span and whether it must be the final morph, and window holds a per-item matching limit.
 */
package com.skplanet.nlp.cnoun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CNounPatternItem Class
 * It's a class for CNounPatternItem
 */

public class CNounPatternItem {
    private List<String> keyword = new ArrayList<String>();
    private List<byte[]> pos = new ArrayList<byte[]>();
    private int window = 1;
    private int cnoun_start_index = 0;
    private int cnoun_end_index = 0;
    private boolean cnoun_start = false;
    private boolean cnoun_end = false;

    /**
     * Set once any added keyword or tag is "@" and never cleared afterwards; end_morph records
     * that the tag list was given "$".
     */
    boolean any_key = false;
    boolean any_pos = false;
    boolean end_morph = false;

    public CNounPatternItem() {
        // The limit is read when the item is built, so items made before CNounCodes.setOption keep
        // the earlier static value.
        window = CNounCodes.PATTERN_MATCHING_LIMIT;
        cnoun_start = false;
        cnoun_end = false;

        any_key = false;
        any_pos = false;
        end_morph = false;
    }

    public CNounPatternItem(String keyword, byte[] pos) {
        this.keyword.add(keyword);
        this.pos.add(pos);
        window = CNounCodes.PATTERN_MATCHING_LIMIT;
        cnoun_start = false;
        cnoun_end = false;

        any_key = "@".equals(keyword);
        any_pos = Arrays.equals(pos, "@".getBytes());
    }

    /**
     * Both tests must pass, and a wildcard side skips its comparison. With any_pos set and keyword
     * list [a], equals("a", tag) is true and equals("b", tag) is false. A null keyword or tag
     * fails its side unless that side is a wildcard.
     */
    public boolean equals(String keyword, byte[] pos) {
        boolean find_key = any_key;
        boolean find_pos = any_pos;

        if(find_key && find_pos) {
            return true;
        }

        if(!find_pos) find_pos = this.comparePos(pos);
        if(find_key && find_pos) {
            return true;
        }

        if(!find_key) find_key = this.compareKeyword(keyword);
        if(find_key && find_pos) {
            return true;
        }

        return false;
    }

    /**
     * Null is rejected before the wildcard check, so compareKeyword(null) is false even for a "@"
     * item.
     */
    public boolean compareKeyword(String keyword) {
        if(keyword == null) {
            return false;
        }

        if(any_key) {
            return true;
        }

        return this.keyword.contains(keyword);
    }

    /**
     * Tags are compared by byte content, scanning from the last added tag back; null is rejected
     * before the wildcard check.
     */
    public boolean comparePos(byte[] pos) {
        int pos_size = this.pos.size();
        int i = 0;

        if(pos == null) {
            return false;
        }

        if(any_pos) {
            return true;
        }

        for(i = pos_size -1; i>=0; i--) {
            if(Arrays.equals(this.pos.get(i),pos)) {
                return true;
            }
        }

        return false;
    }

    public int getWindow() {
        return window;
    }

    /**
     * Joins the keywords with commas, e.g. [a, b] gives "a,b"; a wildcard item prints just "@"
     * whatever else was added.
     */
    public String getKeyword() {
        int key_len = keyword.size();
        StringBuffer sb = new StringBuffer("");
        int i = 0;

        if(any_key) {
            return new String("@");
        }

        for(i=0; i < key_len; i++) {
            if(i > 0) {
                sb.append(",");
            }
            sb.append(keyword.get(i));
        }

        return sb.toString();
    }


    public String getPos() {
        int pos_size = pos.size();
        StringBuffer sb = new StringBuffer("");
        int i = 0;

        if(any_pos) {
            return new String("@");
        }

        for(i=0; i< pos_size; i++) {
            if(i > 0) {
                sb.append(",");
            }
            // Tag bytes are decoded with the platform default charset, matching how setPos(String)
            // encodes them.
            sb.append(new String(pos.get(i)));
        }

        return sb.toString();
    }

    public void setKeyword(String keyword) {
        this.keyword.add(keyword);
        if(any_key == false){
            any_key = keyword.equals("@");
        }
    }

    /**
     * A "$" only sets end_morph and is not stored as a tag; any other string, "@" included, is
     * stored as its default-charset bytes.
     */
    public void setPos(String keyword) {
        if(keyword.equals("$")) {
            end_morph = true;
        } else {
            pos.add(keyword.getBytes());
            if(any_pos == false) {
                any_pos = keyword.equals("@");
            }
        }
    }

    public void setPos(byte[] pos) {
        this.pos.add(pos);
        if(any_pos == false) {
            any_pos = Arrays.equals(pos, "@".getBytes());
        }
    }

    public int getCNounStartIndex() {
        return cnoun_start_index;
    }

    public int getCNounEndIndex() {
        return cnoun_end_index;
    }

    public void setCNounStart(int index) {
        cnoun_start_index = index;
        cnoun_start = true;
    }

    public void setCNounEnd(int index) {
        cnoun_end_index = index;
        cnoun_end = true;
    }

    /**
     * Changes only the flag; the stored end index stays as it was.
     */
    public void setCNounEnd(boolean flag) {
        cnoun_end = flag;
    }

    public boolean isCNounStart() {
        return cnoun_start;
    }

    public boolean isCNounEnd() {
        return cnoun_end;
    }

    public boolean isEndMorph() {
        return end_morph;
    }

    public void setWindow(int window) {
        this.window = window;
    }
}

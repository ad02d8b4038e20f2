/*
 * An ordered sequence of pattern items with a type code. Items are only appended through setItem,
 * which keeps item_count equal to the list size, so valid getItem indices run from 0 to
 * getItemCount() - 1.
 */
package com.skplanet.nlp.cnoun;

import java.util.ArrayList;
import java.util.List;

/**
 * CNounPattern Class
 * <p/> It's a class for CNounPattern
 */

public class CNounPattern {
    private List<CNounPatternItem> pattern;
    private int item_count = 0;
    private int pattern_type = 0;

    public CNounPattern() {
        pattern = new ArrayList<CNounPatternItem>();
        item_count = 0;
        pattern_type = 0;
    }

    public int getType() {
        return pattern_type;
    }

    public int getItemCount() {
        return item_count;
    }

    public CNounPatternItem getItem(int index) {
        return pattern.get(index);
    }

    public void setType(int type) {
        pattern_type = type;
    }

    public void setItem(CNounPatternItem item) {
        pattern.add(item);
        item_count++;
    }
}

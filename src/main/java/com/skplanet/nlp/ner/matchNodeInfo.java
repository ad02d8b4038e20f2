/*
 * A mutable record pairing a pattern trie node with the start index of a match, the number of
 * morphs it covers and its length. setInfo overwrites all four fields at once, so one instance can
 * be reused across match steps, while setStartIndex moves only the start.
 */
package com.skplanet.nlp.ner;

class matchNodeInfo {
    NEPatternTrieNode node;
    int ne_start_index;
    int ne_morph_cnt;
    int length;

    /**
     * Leaves node null and all counts zero until setInfo is called.
     */
    public matchNodeInfo() {
    }

    public matchNodeInfo(NEPatternTrieNode node, int start_index, int morph_cnt, int length) {
        setInfo(node, start_index, morph_cnt, length);
    }

    public void setStartIndex(int index) {
        this.ne_start_index = index;
    }

    public void setInfo(NEPatternTrieNode node, int start_index, int morph_cnt, int length) {
        this.node = node;
        this.ne_start_index = start_index;
        this.ne_morph_cnt = morph_cnt;
        this.length = length;
    }

    public NEPatternTrieNode getNode() {
        return node;
    }

    public int getStartIndex() {
        return ne_start_index;
    }

    public int getMorphCount() {
        return ne_morph_cnt;
    }

    public int getLength() {
        return length;
    }
}

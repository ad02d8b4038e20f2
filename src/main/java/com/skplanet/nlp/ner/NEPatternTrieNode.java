/*
 * A node of a character-keyed trie that can carry a named-entity tag, begin and end flags and a
 * pattern id. Children live in a HashMap that putNode creates through init on first insertion, so
 * a node with no children has a null map. putNode either reuses the child for a key, merging the
 * new data into it, or creates a new child; getNode follows one edge. keyword is transient, so a
 * deserialized node comes back with keyword zero.
 */
package com.skplanet.nlp.ner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NEPatternTrieNode
    implements Serializable {
    
    protected transient char keyword = (char)0;    // 트라이의 키
    private byte[] ne_tag = null;
    private boolean ne_begin = false;
    private boolean ne_end = false;
    /**
     * Stays -1 unless the five-argument constructor, setValue or setPatternId supplies an id.
     */
    private int pattern_id = -1;
    
    /**
     * Keys are the autoboxed Character of the char passed to putNode and getNode, so the same char
     * always finds the same child.
     */
    protected Map<Object, NEPatternTrieNode> nodes = null;    // 자식 노드, key는 Object형
    
    public NEPatternTrieNode() { }
    public void init() {
        nodes = new HashMap<Object, NEPatternTrieNode>(1);
    }
    
    
    public NEPatternTrieNode(char keyword) {
        this.keyword = keyword;
    }
    
    public NEPatternTrieNode(char keyword, byte[] ne_tag, boolean ne_begin, boolean ne_end, int pattern_id) {
        this(keyword);
        this.ne_tag = ne_tag;
        this.ne_begin = ne_begin;
        this.ne_end = ne_end;
        this.pattern_id = pattern_id;
    }
    
    public NEPatternTrieNode(char keyword, boolean ne_begin, boolean ne_end) {
        this(keyword);
        this.ne_begin = ne_begin;
        this.ne_end = ne_end;
    }
    
    /**
     * True only when the node has no children map and has a tag; a tagged node that has children
     * is not a leaf.
     */
    public boolean isLeaf() {
        if (nodes == null) {
            return (ne_tag != null);
        }
        return false;
    }
    
    public NEPatternTrieNode putNode(char key, int pattern_id) {
        return putNode(key, null, false, false, pattern_id);
    }
    
    // 자식 노드에서 key에 해당되는 노드를 검색한다.
    // 만일 없으면 생성하여 노드를 설정한다.
    public NEPatternTrieNode putNode(char key, byte[] data, boolean ne_begin, boolean ne_end, int pattern_id) {
        NEPatternTrieNode node = null;
        
        if (nodes == null) {
            init();
        }
        
        // 이미 존재하는 노드인지 검사
        node = nodes.get(key);
        if (node != null) {
            // For an existing child, tag and pattern id are replaced only when new data is given
            // and the child is not a leaf. Flags are OR-ed, so a flag already true stays true.
            // Example: an untagged child with ne_end true, given data and ne_begin true, ends with
            // the new tag and both flags true.
            if (node.isLeaf() == false && data != null) {
                node.setValue(data, node.isNEBegin() || ne_begin, node.isNEEnd() || ne_end, pattern_id);
            }
            // Flags are only ever raised here, never cleared.
            if (ne_begin)   node.setNEBegin(ne_begin);
            if (ne_end)     node.setNEEnd(ne_end);
            
            return node;
        }
        
        // With no data and both flags false, a bare node is built, so a new child made through
        // putNode(key, pattern_id) keeps pattern id -1.
        node = ((data == null) && !ne_begin && !ne_end) ? new NEPatternTrieNode(key) : new NEPatternTrieNode(key, data, ne_begin, ne_end, pattern_id);
        nodes.put(key, node);
        
        return node;
    }
    
    public void setValue(byte[] ne_tag, boolean ne_begin, boolean ne_end, int pattern_id) {
        this.ne_tag = ne_tag;
        this.ne_begin = ne_begin;
        this.ne_end = ne_end;
        this.pattern_id = pattern_id;
    }
    
    /**
     * Returns null both when the node has no children map and when the key is absent.
     */
    public NEPatternTrieNode getNode(char key) {
        if (nodes == null) {
            return null;
        }
        
        return nodes.get(key);
    }
    
    public byte[] getNETag() {
        return ne_tag;
    }
    
    public void setNETag(byte[] ne_tag) {
        this.ne_tag = ne_tag;
    }
    
    public boolean isNEBegin() {
        return ne_begin;
    }
    public void setNEBegin(boolean ne_begin) {
        this.ne_begin = ne_begin;
    }
    public boolean isNEEnd() {
        return ne_end;
    }
    public void setNEEnd(boolean ne_end) {
        this.ne_end = ne_end;
    }
    
    public void setPatternId(int id) {
        this.pattern_id = id;
    }
    
    public int getPatternId() {
        return this.pattern_id;
    }
    
    public String toString() {
        return (ne_tag != null) ? new String(ne_tag) : "not a leaf node";
    }

}

/*
 * Builds a character trie from nodes that keep their children in a HashMap keyed by the boxed
 * character, plus an optional byte value marking where a stored key ends. Callers grow a path from
 * a root with putNode and walk it with getNode. Values passed in are copied, while getValue hands
 * back the node's own array.
 */
package com.skplanet.nlp.sys.trie.htrie;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HTrieNode implements Serializable  {
	
	protected static final long serialVersionUID = 964604204898073222L;
	/**
	 * Being transient, keyword is reset to 0 in a deserialized node; children are still reached
	 * through the map keys.
	 */
	protected transient char keyword = 0;
	private byte[] value = null;
	protected Map<Object, HTrieNode> nodes = null;

	public HTrieNode() {

	}
	public void init(){
		// The map is created on the first putNode, so nodes without children carry none and
		// getNode returns null for them.
		this.nodes = new HashMap<Object, HTrieNode>(1);
	}
	
	public HTrieNode(char keyword) {
		this.keyword = keyword;
	}

	public HTrieNode(char keyword, byte[] data) {
		this(keyword);
		this.value = new byte[data.length];
		System.arraycopy(data, 0, this.value, 0, data.length);
	}

	/**
	 * A node with a value can still have children, so true here only means that a key ends at this
	 * node.
	 */
	public boolean isLeaf() {
		return this.value != null;
	}

	public HTrieNode putNode(char key) {
		return putNode(key, null);
	}
	
	public HTrieNode putNode(char key, byte[] data) {
		
		HTrieNode node = null;
		
		if(this.nodes == null) this.init(); 
		
		node = this.nodes.get(key);
		// An existing child is reused and its value is replaced only when data is non-null, so
		// putNode(char) never clears a value.
		if(node != null) {
			if(data != null) node.setValue(data);
			return node;
		}else{
			if(data == null) node = new HTrieNode(key);
			else node = new HTrieNode(key, data);
			
			this.nodes.put(key, node);
		}
		
		return node;
	}

	public HTrieNode getNode(char key) {
		if(this.nodes == null)  return null;
		return this.nodes.get(key);
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = new byte[value.length];
		System.arraycopy(value, 0, this.value, 0, value.length);
	}

	@Override
	public String toString() {
		// The bytes are decoded with the platform default charset.
		return this.value != null ? new String(this.value) : "not a leaf node";
	}
}

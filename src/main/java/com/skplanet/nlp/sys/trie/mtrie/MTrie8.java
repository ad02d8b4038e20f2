/*
 * Holds the state of a byte-keyed trie: a database buffer, sizes, a root array, a 256-slot index
 * of root nodes and node address tables. Only getters and setters exist; array setters copy their
 * input, and getters return the internal arrays.
 */
package com.skplanet.nlp.sys.trie.mtrie;

public class MTrie8 {

	private byte[] database;
	private int trie_size;
	private int node_count;
	
	private MTrie8Node[] ROOT; 
	/**
	 * One slot per byte value.
	 */
	private MTrie8Node[] CROOT_ADDR = new MTrie8Node[0x100];
	private MTrie8Node[][] NodeAddrList;
	private int[] NodeSeekList;

	
	/*****************************************************************************
	* Default Getter and Setter
	* 
	****************************************************************************/
	
	public byte[] getDatabase() {
		return database;
	}

	public void setDatabase(byte[] database) {
		this.database = new byte[database.length];
		System.arraycopy(database, 0, this.database, 0, database.length);
	}

	public int getTrie_size() {
		return trie_size;
	}

	public void setTrie_size(int trie_size) {
		this.trie_size = trie_size;
	}

	public int getNode_count() {
		return node_count;
	}

	public void setNode_count(int node_count) {
		this.node_count = node_count;
	}

	public MTrie8Node[] getROOT() {
		return ROOT;
	}

	public void setROOT(MTrie8Node[] rOOT) {
		ROOT = new MTrie8Node[rOOT.length];
		System.arraycopy(rOOT, 0, this.ROOT, 0, rOOT.length);
	}

	public MTrie8Node[] getCROOT_ADDR() {
		return CROOT_ADDR;
	}

	public void setCROOT_ADDR(MTrie8Node[] cROOT_ADDR) {
		CROOT_ADDR = new MTrie8Node[cROOT_ADDR.length];
		System.arraycopy(cROOT_ADDR, 0, this.CROOT_ADDR, 0, cROOT_ADDR.length);
	}

	public MTrie8Node[][] getNodeAddrList() {
		return NodeAddrList;
	}

	public void setNodeAddrList(MTrie8Node[][] nodeAddrList) {
		// Every row takes the length of the first row, so the input must be non-empty and no row
		// may be longer than its first row.
		this.NodeAddrList = new MTrie8Node[nodeAddrList.length][nodeAddrList[0].length];
		for(int i = 0; i < nodeAddrList.length; i++) 
			System.arraycopy(nodeAddrList[i], 0, this.NodeAddrList[i], 0, nodeAddrList[i].length);
	}

	public int[] getNodeSeekList() {
		return NodeSeekList;
	}

	public void setNodeSeekList(int[] nodeSeekList) {
		this.NodeSeekList = new int[nodeSeekList.length];
		System.arraycopy(nodeSeekList, 0, this.NodeSeekList, 0, nodeSeekList.length);
	}

	
	
}

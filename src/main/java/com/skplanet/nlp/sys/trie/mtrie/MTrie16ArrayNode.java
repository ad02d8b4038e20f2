/*
 * Extends MTrie16Node with an array of nodes intended for the characters linked along Y at one
 * position.
 */
package com.skplanet.nlp.sys.trie.mtrie;

public class MTrie16ArrayNode extends MTrie16Node {
	
	/**
	 * 다음 글자가 Y로 연결된 배열
	 */
	private MTrie16Node[] ynexts = null;
	
	public MTrie16ArrayNode() {
	}
	
	/*****************************************************************************
	* Default Getter and Setter
	* 
	****************************************************************************/
	public MTrie16Node[] getYnexts() {
		return ynexts;
	}

	/**
	 * The array itself is copied, but the nodes it holds are shared with the caller.
	 */
	public void setYnexts(MTrie16Node[] ynexts) {
		this.ynexts = new MTrie16Node[ynexts.length];
		System.arraycopy(ynexts, 0, this.ynexts, 0, ynexts.length);
	}
	
}

/*
 * Holds one character of an MTrie16 key in a left-child/right-sibling tree: xnext leads to the
 * first node for the next position, ynext to the next alternative at the same position, and
 * non-null data marks the end of a stored key. Setters copy arrays, so later changes to the
 * caller's array do not reach the node, while getters return the node's own arrays.
 */
package com.skplanet.nlp.sys.trie.mtrie;

public class MTrie16Node {
	
	protected int number = 0;

	protected char code = 0; /* character code */
	/**
	 * insert_data sets key to the rest of the inserted key from this node on.
	 */
	protected char[] key = null;
	protected int key_size = 0;

	protected byte[] data = null;
	protected int data_size = 0;

	protected int ycount = 0;
	protected YNODE16[] ynodes = null; /* YNODE arrays */

	protected MTrie16Node xnext = null; /* X-Next link (same xindex at next position) */
	private MTrie16Node ynext = null; /* Y-Next link (same yindex at same position) */

	/**
	 * insert_data sets pkey to 1 on the first node of each newly added branch.
	 */
	protected int pkey = 0;

	public MTrie16Node() {
		code = 0;
		data = null;
		data_size = 0;

		key = null;
		// key_size starts at 1, not 0.
		key_size = 1;
		ynodes = null;
		ycount = 0;
		xnext = null;
		ynext = null;
		pkey = 0;
	}

	/*****************************************************************************
	* Default Getter and Setter
	* 
	****************************************************************************/

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public char getCode() {
		return code;
	}

	public void setCode(char code) {
		this.code = code;
	}

	public char[] getKey() {
		return key;
	}

	public void setKey(char[] key) {
		this.key = new char[key.length];
		System.arraycopy(key, 0, this.key, 0, key.length);
	}

	public int getKey_size() {
		return key_size;
	}

	public void setKey_size(int key_size) {
		this.key_size = key_size;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
	}

	public int getData_size() {
		return data_size;
	}

	public void setData_size(int data_size) {
		this.data_size = data_size;
	}

	public int getYcount() {
		return ycount;
	}

	public void setYcount(int ycount) {
		this.ycount = ycount;
	}

	public YNODE16[] getYnodes() {
		return ynodes;
	}

	public void setYnodes(YNODE16[] ynodes) {
		this.ynodes = new YNODE16[ynodes.length];
		System.arraycopy(ynodes, 0, this.ynodes, 0, ynodes.length);
	}

	public MTrie16Node getXnext() {
		return xnext;
	}

	public void setXnext(MTrie16Node xnext) {
		this.xnext = xnext;
	}

	public MTrie16Node getYnext() {
		return ynext;
	}

	public void setYnext(MTrie16Node ynext) {
		this.ynext = ynext;
	}

	public int getPkey() {
		return pkey;
	}

	public void setPkey(int pkey) {
		this.pkey = pkey;
	}

}

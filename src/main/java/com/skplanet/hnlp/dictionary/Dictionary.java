/*
 * Generic key-value dictionary contract: build from a source file, insert and look up entries,
 * report size and a total, and load or save by file name.
 */
package com.skplanet.hnlp.dictionary;

public interface Dictionary<K,V> {

	public abstract boolean build(String f);
	public abstract void insert(K key, V value);
	public abstract V getValue(K key);
	public abstract int size();
	public abstract boolean load(String f);
	public abstract boolean save(String iofname);
	public abstract V total();	
}

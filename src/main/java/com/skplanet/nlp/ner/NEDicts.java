/*
 * Holds the named-entity noun trie and the named-entity pattern trie, and loads both from one
 * dictionary directory. Both paths are resolved as resources through the Configuration singleton.
 * The no-argument constructor only creates empty structures, while the one-argument constructor
 * also fills them. main instead opens a noun trie straight from a command-line path and times a
 * few lookups.
 */
package com.skplanet.nlp.ner;

import com.skplanet.config.Configuration;
import com.skplanet.nlp.sys.trie.ftrie.FTrieNoun;
import com.skplanet.nlp.utils.UtilTimer;

import java.net.URL;

public class NEDicts {
	
	protected FTrieNoun dict = null;
	protected NEPatternTrie pattern = null;
	
	public NEDicts() {
		dict = new FTrieNoun();
		pattern = new NEPatternTrie();
	}
	
	public NEDicts(String dict_dir) {
		// this() runs first so both tries exist before loadNEDict writes into them.
		this();
		loadNEDict(dict_dir);
	}
	
	/**
	 * Appends "/NE.skm" and "/NE_PATTERN.txt" to dict_dir and resolves each as a resource. The
	 * noun trie is opened first, then the pattern file is read, and the gc request comes only
	 * after both loads.
	 */
	public void loadNEDict(String dict_dir) {
		Configuration nConfig = Configuration.getInstance();
		URL url = nConfig.getResource(dict_dir + "/NE.skm");
		dict.openTrie(url.getFile());
		url = nConfig.getResource(dict_dir + "/NE_PATTERN.txt");
		pattern.loadData(url.getFile());
		
		Runtime.getRuntime().gc();
	}
	
	public FTrieNoun getDict() {
		return dict;
	}

	public void setDict(FTrieNoun dict) {
		this.dict = dict;
	}
	
	public NEPatternTrie getPattern() {
		return pattern;
	}

	public void setPattern(NEPatternTrie pattern) {
		this.pattern = pattern;
	}

	public static void main(String[] args) {
		String[] keys = new String[]{
			"가늘스름하", "떨떠름하", "빠개", "잘나", "흐리멍덩하"	
		};
		
		long start_time = System.currentTimeMillis();
		
		FTrieNoun dict = new FTrieNoun();
		dict.openTrie(args[1] + "/NE.skm");

		// The outer loop runs once, so each of the five keys is searched exactly one time inside
		// the timed span.
		for (int i=0; i<1; i++) {
			for (int k=0; k<keys.length; k++) {
				dict.searchTrie(keys[k].toCharArray());
			}
		}
		
		long end_time = System.currentTimeMillis();
		System.out.println(UtilTimer.timeDiff(start_time, end_time));		
	}
}

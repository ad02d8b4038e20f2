/*
 * Measures how long one trie type takes to look up a list of words. init reads the word list,
 * prints heap use before and after reading it, and builds the trie chosen by the type code. test
 * then searches each word once and prints the hit count and elapsed time, so init must have
 * succeeded before test runs.
 */
package com.skplanet.nlp.sys.trie;

import com.skplanet.nlp.sys.trie.ftrie.FTrie;
import com.skplanet.nlp.sys.trie.htrie.HashTrie;
import com.skplanet.nlp.sys.trie.mtrie.MTrie16;
import com.skplanet.nlp.utils.UtilTimer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class TriePerformanceTester {
	
	private List<String> key_list = null;
	private Trie trie = null;
	Runtime r_time = null;
	
	private static final String dir = "D:/OMS_DICTS/dict_refine";

	/**
	 * If init throws, the trace is printed and construction still completes, leaving any unset
	 * fields null.
	 */
	public TriePerformanceTester(int trie_type) {
		try {
			this.init(trie_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void init(int trie_type) throws Exception {
	
		r_time = Runtime.getRuntime();
		// Collecting garbage first brings the used-memory figure closer to live data; the figure
		// is total minus free, divided by 1024 × 1024 to give megabytes.
		r_time.gc();
		System.gc();
		System.out.println("(Before loading Search Words)Memory Use : " + (r_time.totalMemory() - r_time.freeMemory()) / (1024 * 1024));
		
		key_list = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dir + "/search_words.txt"), "UTF-8"));
		
		String line = null;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Lines are trimmed and blank ones skipped, so each stored key is non-empty.
			if ("".equals(line)) continue;
			key_list.add(line);
		}
		in.close();
		
		r_time.gc();
		System.gc();
		System.out.println("(After loading Search Words)Memory Use : " + (r_time.totalMemory() - r_time.freeMemory()) / (1024 * 1024));
		
		// Any type code other than the three TrieCodes values leaves trie null.
		if(trie_type == TrieCodes.FILE_BASED_TRIE) {
			trie = new FTrie();
			trie.openTrie(dir + "/KorNE.skm");	
		} else if( trie_type == TrieCodes.LIST_BASED_TRIE) {
			trie = new MTrie16();
			trie.loadData(dir + "/KorNE.txt");
		} else if( trie_type == TrieCodes.HASH_BASED_TRIE ) {
			trie = new HashTrie();
			trie.loadData(dir + "/KorNE.txt");
		}

	}
	
	public void test() throws Exception {

		int key_arr_len = key_list.size();
		int k, success_count = 0;
		byte[] result = null;
		String key = null;
		
		System.out.println("Memory Use : " + (r_time.totalMemory() - r_time.freeMemory()) / (1024 * 1024));
		long start_time = System.currentTimeMillis();
		
		for (k = 0; k < key_arr_len; k++) {
			key = key_list.get(k);
			// Keys are lowercased before lookup, and any non-null result counts as a hit.
			result = trie.searchTrie(key.toLowerCase().toCharArray());
			if (result != null) success_count++;
		}
		
		long end_time = System.currentTimeMillis();
		System.out.println(success_count + " ) " + trie + " : " + UtilTimer.timeDiff(start_time, end_time));
	}	

	public static void main(String[] args) throws Exception {
		TriePerformanceTester tester =  new TriePerformanceTester(Integer.parseInt(args[0]));
		tester.test();
	}
}

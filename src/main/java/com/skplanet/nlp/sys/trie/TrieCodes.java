/*
 * Collects integer constants shared by the trie classes: lookup result codes, sizes for the trie
 * layout, HashTrie capacities, slot numbers within htrie and trie type selectors.
 */
package com.skplanet.nlp.sys.trie;

/**
 * Trie 관련 정보 관리 
 */
public class TrieCodes {
	
	//
	// TRIE 검색 결과 정의 
	//
	public static final int ERROR   = -1;
	public static final int EMPTY   = 0;
	public static final int XNEXT   = 1;
	public static final int YNEXT   = 2;
	public static final int MATCH   = 3;
	
	//
	// c-trie 관련 정보 정의 
	//
	public static final int MAX_KEY_LEN = 1024;
	/**
	 * 256 and 65536 equal the number of distinct 8-bit and 16-bit unit values, matching UTF8_SIZE
	 * 1 and UCS2_SIZE 2.
	 */
	public static final int TRIE8_HEADER_LEN = 256;
	public static final int TRIE16_HEADER_LEN = 65536;
	public static final int YNODE_SIZE = 5;
	public static final int YNODE16_SIZE = 6;
	public static final int UTF8_QRY = 8;
	public static final int UCS2_QRY = 16;
	
	public static final int UTF8_SIZE = 1;
	public static final int UCS2_SIZE = 2;
	
	public static final int ADDRESS_SIZE = 4;

	//
	// HashTrie 관련 정보 
	//
	public static final int HASH_TRIE_DEFAULT_CAPACITY = 100000;
	public static final int HASH_NODE_DEFAULT_CAPACITY = 1;
	
	
	/**
	 * Tries in htrie
	 */
	public static final int HTRIE_ETC        = 0;
	public static final int HTRIE_EMOTICON  = 1;
	public static final int HTRIE_CASEFRAME = 2;
	public static final int HTRIE_PRE       = 3;
	
	//
	// Trie 타입 관련 값 
	//
	public static final int FILE_BASED_TRIE = 1; 
	/**
	 * TriePerformanceTester maps 1, 2 and 3 to FTrie, MTrie16 and HashTrie.
	 */
	public static final int LIST_BASED_TRIE = 2; 
	public static final int HASH_BASED_TRIE = 3; 
	
}

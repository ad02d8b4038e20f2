/*
 * Declares the load and lookup operations that concrete trie classes must provide, plus one static
 * helper. Loading is either from a prebuilt file through openTrie or from a dictionary file
 * through loadData, as the performance tester uses them. The searches take raw keys as char or
 * byte arrays, or they walk a Morphs sequence from a given morph index and add hits to a
 * PhraseSearchResult. Revision builds an adjusted key from two neighbouring morphs, which callers
 * can then search with.
 */
package com.skplanet.nlp.sys.trie;

import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Set;

/**
 * Trie 정의 
 * 인터페이스 개념임 
 */
public abstract class Trie {

	abstract public void   insertData(String key, String tag, boolean pron_flag); 
	
	//
	// 사용자 사전 로딩 함수 
	//
	abstract public void loadDataForUsr(String fname, boolean pron_flag, String usr_tag, Trie traie); 
	abstract public void loadDataForUsr(String fname, boolean pron_flag, String usr_tag); 
	
	//
	// 로딩 함수 
	//
	abstract public void loadData(String fname, boolean pron_flag, String usr_tag); 
	abstract public void loadData(String fname, boolean pron_flag); 
	abstract public void loadData(String fname); 
	abstract public void openTrie(String fname);
		
	//
	// 확장 탐색 
	//
	abstract public void searchTrieNcsp(Morphs morphs, int l_num_morph, PhraseSearchResult phrase_list); 
	abstract public void searchTrieChunk(Morphs morphs, int l_num_morph, PhraseSearchResult search_result);
	
	// 명사 
	abstract public void searchTrieNoun(Morphs morphs, int l_num_morph, PhraseSearchResult search_result);
	abstract public void searchTrieNoun(Tokens tokens, int l_num_morph, PhraseSearchResult search_result);
	abstract public byte[] searchTrieNoun(char [] key);
	
	// 개체명 
	abstract public void searchTrieNe(Morphs morphs, int l_num_morph, PhraseSearchResult phrase_list);
	abstract public void searchTrieNe(Tokens tokens, int l_num_morph, int r_num_morph, PhraseSearchResult phrase_list);
	
	// 목적어/객체
	abstract public void searchTrieObject(Morphs morphs, int l_num_morph, PhraseSearchResult phrase_list);

	// 서술어/동작
	abstract public void searchTriePredicate(Morphs morphs, int l_num_morph, PhraseSearchResult phrase_list);
	
	// 사용자 개체명
	abstract public void searchUsrNe(Morphs morphs, int l_num_morph, PhraseSearchResult search_result);
	abstract public int  searchUsrNe(char[] units, int unit_idx);
	
	// 불용어 탐색 
	abstract public int  searchStopWord(char [] key);
	
	// 전체 사전 탐색 
	abstract public void searchTrie(Morphs morphs, int l_num_morph, PhraseSearchResult search_result);
	abstract public void searchTrie(Morphs morphs, int l_num_morph, Set<String> exclude_tag_set, PhraseSearchResult search_result);
	/**
	 * The performance tester treats a null result from this lookup as a miss and any other result
	 * as a hit.
	 */
	abstract public byte[] searchTrie(char [] key);
	abstract public byte[] searchTrie(byte [] key);
	
	// 표현형 탐색
	abstract public byte[] searchUsrPre(char[] units);
	
	// 길이 기반 탐색 
	abstract public int searchTrieAtLen(char [] text, byte[][] pattern_list);
	abstract public int searchTrieAtLen(byte [] units, byte[][] pattern_list); 
	abstract public int searchTrieAtLen2(byte[] units, byte[][] pattern_list);
	
	// 최장 일치 탐색 
	abstract public int searchTrieMaxLen(char [] key);
	abstract public int searchTrieMaxLen(byte [] key);
	abstract public int searchTrieMaxLen(char [] key, int l_morph_number);
	abstract public int searchTrieMaxLen(char [] key, int l_morph_number, PhraseSearchResult search_result);
	
	/**
	 * n_idx 형태소와 다음 형태소를 결합한 보정 키를 만든다.
	 * 다음 형태소가 없으면 null
	 */
	public static char[] Revision(Morphs morphs, int n_idx) {
		
		// A morph must follow n_idx. With 3 morphs and n_idx 2, the count 3 is not above 3, so
		// null is returned before any morph is read.
		if (morphs.getCount() <= (n_idx + 1)) return null;

		// MorphAnalyzer.morphRevision is given this morph index and the next. A null from it is
		// returned unchanged.
		char[] b1 = MorphAnalyzer.morphRevision(morphs, n_idx, n_idx + 1);

		if (b1 != null) {
			char[] b2 = morphs.getMorph(n_idx + 1).getText();
			// With a one-char next morph, the count passed below would be zero, so the key is left
			// as morphRevision returned it. Otherwise, array_append receives the next morph's text
			// with start 1 and count b2.length - 1.
			if (b2.length >= 2) {
				b1 = UtilArrays.array_append(b1, 0, b1.length, b2, 1, b2.length - 1);
			}
		}

		return b1;
	}	
}

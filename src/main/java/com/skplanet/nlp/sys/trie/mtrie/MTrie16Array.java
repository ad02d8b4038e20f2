/*
 * Keeps MTrie16's loaders and search flow but makes new_node create MTrie16ArrayNode instances.
 * openTrie, insert_data and the Morphs form of searchUsrNe do nothing here, the char[] form
 * returns 0, and match_node returns null.
 */
package com.skplanet.nlp.sys.trie.mtrie;

import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseSearchResult;

public class MTrie16Array extends MTrie16 {

	@Override
	public void openTrie(String file_name) {

	}
	@Override
	public void searchUsrNe(Morphs morphs, int bom, PhraseSearchResult p_res) {
	}

	@Override
	public int searchUsrNe(char[] keyword, int offset) {
		return 0;
	}

	@Override
	public MTrie16Node new_node() {
		MTrie16Node node = new MTrie16ArrayNode();
		node_count++;
		return node;
	}
	
	@Override
	public MTrie16Node match_node(char[] keyword) {
		return null;
	}
	
	@Override
	public void insert_data(char[] keyword, byte[] data, int data_size) {
		
	}
}

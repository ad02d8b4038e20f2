/*
 * Searches a compiled trie for one entry that spans one or more consecutive morphemes starting at
 * bom, treating their texts as one continuous lowercased key. When the match ends at a node with
 * data, the zero-terminated bytes at dataAddr in database become the tag in p_res with pos
 * MorphCodes.nnp. Only the Morphs overload searches; the Tokens overload does nothing and the
 * char[] overload returns null. The walk relies on state inherited from FTrie: CROOT_ADDR,
 * database, and the ucs2_index, ynext and dataAddr fields it reads after each ucs2GetTrieNode
 * call.
 */
package com.skplanet.nlp.sys.trie.ftrie;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

public class FTrieNoun extends FTrie {

	public FTrieNoun() {
		super();
	}

	public FTrieNoun(String file_name) {
		super(file_name);
	}

	@Override
	public void searchTrieNoun(Tokens tokens, int bot, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieNoun(Morphs morphs, int bom, PhraseSearchResult p_res) {
		if (p_res == null)
			return;
		if (database == null)
			return;

		// Clearing ucs2_index keeps characters from an earlier call out of the comparison; the
		// first pass always fetches a node because key_i starts at 0.
		ucs2_index = null;

		int len = 0;
		int i = 0;
		int length = 0;
		int key_i = 0;
		int key_len = 0;
		int morphs_count = 0;
		int ucs2_len = 0;

		int node_addr = 0;
		int token_number = 0;

		char[] keyword = null;
		byte[] pos = null;
		boolean found = false;

		morphs_count = morphs.getCount();
		Morph morph = morphs.getMorph(bom);
		if (morph == null)
			return;
		pos = morph.getPos();
		token_number = morph.getTokenNumber();

		// When Revision supplies a replacement text, length is bumped once, so the reported count
		// covers one more morpheme than the one at bom.
		keyword = Revision(morphs, bom);
		if (keyword == null)
			keyword = morph.getText();
		else
			length++;

		key_len = keyword.length;
		// The first node comes from CROOT_ADDR indexed by the lowercased first character; a 0
		// there ends the search at the first node fetch.
		node_addr = CROOT_ADDR[UCSConverter.ucs2ToLower(keyword[0])];
		while ((bom + length) < morphs_count) {
			// A node is fetched at the start or once every character in the current node's
			// ucs2_index has been matched; otherwise comparison resumes at key_i in the same node,
			// so one node can hold several characters.
			if ((key_i == 0) || (ucs2_index == null)
					|| (ucs2_index.length <= key_i)) {
				if (node_addr == 0)
					return;
				node_addr = ucs2GetTrieNode(node_addr,
						UCSConverter.ucs2ToLower(keyword[len]));
				key_i = 0;
			}
			ucs2_len = ucs2_index.length;
			for (i = key_i, found = true; (i < ucs2_len) && (len < key_len); i++, len++) {
				if (ucs2_index[i] != UCSConverter.ucs2ToLower(keyword[len])) {
					found = false;
					break;
				}
			}

			// i stays 0 only when nothing matched at the node's first character, so the search
			// moves to the sibling at ynext. A nonzero i equal to key_i means no progress and ends
			// the search, and so does a mismatch partway.
			if (i == 0) {
				if (ynext == 0)
					return;
				node_addr = ynext;
			} else {
				if (i == key_i)
					return;
				key_i = i;
				if (found == false)
					return;

				// A result is recorded only when the morpheme text and the node's characters end
				// together at a node with data. Later, longer matches overwrite earlier ones, so
				// p_res keeps the longest span: morphemes "ab" and "c" with entry "abc" give count
				// 2.
				if ((dataAddr != 0) && (len == key_len) && (key_i == ucs2_len)) {
					pos = null;
					int res_len = 0;
					// The tag runs from dataAddr up to the first zero byte or the end of database.
					for (int m = dataAddr; (m < database.length)
							&& (database[m] != 0); m++)
						res_len++;

					byte[] data = Arrays.copyOfRange(database, dataAddr,
							dataAddr + res_len);
					if (data != null) {
						// A tag starting with a digit is kept only when UtilArrays.atio reads it
						// as a positive number; any other tag is kept as is.
						if (UCSConverter.ucs2IsDigit((char) data[0])) {
							if (UtilArrays.atio(data) > 0) {
								p_res.setPos(MorphCodes.nnp);
								p_res.setCount(length + 1);
								p_res.setTag(data);
							}
						} else {
							p_res.setPos(MorphCodes.nnp);
							p_res.setCount(length + 1);
							p_res.setTag(data);
						}

					}
				}

				// Once the current morpheme's text is used up, the next morpheme continues the
				// same trie path without resetting node_addr or key_i, which is how one key spans
				// morpheme boundaries.
				if (key_len <= len) {
					length++;
					morph = morphs.getMorph(bom + length);
					if (morph == null)
						return;
					token_number = morph.getTokenNumber();
					keyword = morph.getText();

					keyword = Revision(morphs, bom + length);
					if (keyword == null)
						keyword = morph.getText();
					else
						length++;

					key_len = keyword.length;
					len = 0;
					continue;
				}
				if (node_addr == 0)
					return;
			}
		}

	}

	@Override
	public byte[] searchTrieNoun(char[] keyword) {
		return null;
	}

}

/*
 * Loads a binary dictionary file into memory and looks up keys in the compressed trie it encodes,
 * either as UTF-8 bytes (mode 8) or as 16-bit code units (mode 16). openTrie splits the file into
 * a header and a database byte array, then builds a root table that maps the first byte or char of
 * a key to its starting node. Each search entry point picks a root from that table and walks nodes
 * with utf8GetTrieNode or ucs2GetTrieNode. Those readers leave their results in instance fields
 * that the caller reads right after each call, so one instance must serve one search at a time.
 * The Morphs-based searches treat the texts of consecutive morphs as one key and report the
 * longest accepted span through PhraseSearchResult.
 */
package com.skplanet.nlp.sys.trie.ftrie;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseAnalyzer;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Set;

public class FTrie extends Trie {	

	/**
	 * Header byte 0 of the file. The root table has 2^mode slots, and the string-keyed searches
	 * only handle 8 and 16; with any other value they return null or 0.
	 */
	protected byte mode;
	protected byte[] date = new byte[16];
	protected byte[] ukey = new byte[16];
	/**
	 * Everything after the 32-byte file header. Every node address, sibling address and record
	 * address in the trie is an offset into this array.
	 */
	protected byte[] database = null;
	/**
	 * Start node for each first unit of a key, indexed by unsigned byte in mode 8 and by char in
	 * mode 16; 0 means no key starts with that unit.
	 */
	protected int[] CROOT_ADDR = null;

	public FTrie() {

	}

	public FTrie(String file_name) {
		openTrie(file_name);
	}

	/**
	 * The getters return the arrays themselves, so the new trie shares date, ukey, database and
	 * the root table with the source instead of copying them.
	 */
	public FTrie(FTrie trie) {
		this.mode = trie.getMode();
		this.date = trie.getDate();
		this.ukey = trie.getUkey();
		this.database = trie.getDatabase();
		this.CROOT_ADDR = trie.getCROOT_ADDR();
	}	

	public void loadData(String file_name) {}

	/**
	 * Reads the whole file into one buffer: mode from byte 0, date bytes from the start of the
	 * header, and the database from byte 32 to the end. On any exception it only prints a message,
	 * and the root-table step below still runs.
	 */
	public void openTrie(String file_name) {

		try {
			File file = new File(file_name);
			int file_size = (int) file.length();
			byte buff[] = new byte[file_size + 1];
			BufferedInputStream fis = new BufferedInputStream (new FileInputStream(file));
			fis.read(buff,0,file_size);

			this.setMode(buff[0]);
			this.setDate(Arrays.copyOfRange(buff, 1, 15));
			this.setUkey(Arrays.copyOfRange(buff, 16, 16));
			// Because the database starts at file offset 32, a database offset equals the file
			// offset minus 32.
			this.setDatabase(Arrays.copyOfRange(buff, 32, file_size));

			System.out.println(file_name + "(" + file_size + ") Loading done...");

			fis.close();

		} catch(Exception e) {
			System.err.println("Dict_Dir_Path is wrong...");
		}

		// the database starts with a table of 2^mode root addresses, 4 bytes each
		int root_len = 1 << this.getMode();
		this.initCROOT_ADDR(root_len);

		// Entry i is the 4-byte address stored at database offsets i*4 to i*4+3; in mode 16 that
		// is 65536 entries, or 262144 bytes.
		for(int i = 0; i < root_len; i++) {
			this.addCROOT_ADDR(i, strToAddr32(this.getDatabase(), i*4));

		}		
	}

	/**
	 * Binary search over a sibling table of ycount entries, 5 bytes each: one key byte and a
	 * 4-byte address, sorted by unsigned key. i counts the candidates left. Each step probes the
	 * middle one; when the key is larger, start moves past the probe and i drops by one before
	 * halving. Example with ycount 5: probe entry 2; if the key is larger, start becomes entry 3,
	 * i goes 4 then 2, and the next probe is entry 4. Returns the matching address, or 0 if the
	 * key is absent.
	 */
	public int utf8BsearchTrieYnodes(int start, byte ycount, byte key) {
		int idx=0;
		byte p;
		int pos;
		int new_start = start;
		int i;

		// Masking gives the count as unsigned, 0 to 255.
		for(i = ycount & 0x00FF; i != 0; i >>= 1) {
			idx = new_start + (i>>1) * 5;

			p = this.database[idx];

			if(key == p) {
				pos = idx + 1;
				return strToAddr32(this.database, pos);
			}

			if ((key & 0x00FF) > (p & 0x00FF)) {
				new_start = idx + 5;
				i--;
			}
		}
		return 0;
	}

	/**
	 * Same search over 6-byte entries: a 2-byte big-endian key and a 4-byte address. The key is
	 * compared high byte first and then low byte, both unsigned, which equals unsigned 16-bit
	 * order. A char count is already unsigned.
	 */
	public int ucs2BsearchTrieYnodes(int start, char ycount, char key) {
		int idx=0;
		byte p1, p2;	
		int pos;
		byte key1 = (byte) ((key & 0xFF00) >> 8);
		byte key2 = (byte) (key & 0x00FF);
		int i;
		int new_start = start;

		for(i = ycount; i != 0; i >>=1) {
			idx = new_start + (i>>1) * 6;


			p1 = this.database[idx+0];
			p2 = this.database[idx+1];

			if(key1 == p1 && key2 == p2) {
				pos = idx + 2;
				return strToAddr32(this.database, pos);
			}

			if ((key1 & 0x00FF) > (p1 & 0x00FF) || (key1 == p1 && (key2 & 0x00FF) > (p2 & 0x00FF))) {
				new_start = idx + 6;
				i--;
			}

		}

		return 0;
	}

	/**
	 * Node-reader outputs: dataAddr, ynext and the label arrays are overwritten by every
	 * utf8GetTrieNode or ucs2GetTrieNode call. The search loops read them straight after that
	 * call, so no other node read may come in between.
	 */
	protected int dataAddr = 0;
	protected int ynext = 0;
	protected byte[] utf8_index = null;
	protected char[] ucs2_index = null;
	protected byte[] result = null;

	/**
	 * Node layout: a 4-byte record address whose top bit flags a child node, a 1-byte sibling
	 * count, a zero-terminated label, then the 5-byte sibling entries. The child node, if any,
	 * starts right after the sibling table. Returns the child address or 0, and sets dataAddr (0
	 * means no record), utf8_index (the label) and ynext (the sibling keyed by c).
	 */
	public int utf8GetTrieNode(int node_addr, byte c) {
		int xnext=0, ynode=0;
		int node=0, cursor=0;
		int len;
		this.dataAddr = 0;
		// The reset matters because when the label already starts with c the sibling lookup is
		// skipped, and callers must then see ynext as 0.
		this.ynext = 0;

		node=node_addr;
		this.dataAddr = strToAddr32(this.database, node);
		cursor = node+4;

		byte ycount = this.database[cursor++];
		// The label length is found by scanning to the zero byte, so a label can never contain a
		// zero byte.
		for(len=0;this.database[cursor + len] != 0;len++);

		this.utf8_index = Arrays.copyOfRange(this.database, cursor, cursor + len);
		// Skips the label and its terminator so the cursor lands on the first sibling entry.
		cursor += (len+1)*1;

		ynode = cursor;

		// the high bit of the node's first byte marks a following x-node
		xnext = ((0x80 & (this.database[node] & 0x00FF)) != 0)?ynode + (ycount & 0x00FF) * 5:0;

		// The sibling table is searched only when this node's label does not begin with c.
		if( this.utf8_index[0] == c) return xnext; else {
			ynext = utf8BsearchTrieYnodes(ynode, ycount, c);
			return xnext;
		}
	}

	/**
	 * 16-bit layout: 4-byte record address with the child flag, 2-byte big-endian sibling count,
	 * zero-terminated label of 2-byte units, then the 6-byte sibling entries. dataAddr, ucs2_index
	 * and xnext are set as in the UTF-8 reader. ynext is written only when the sibling lookup
	 * runs.
	 */
	public int ucs2GetTrieNode(int node_addr, char c) {
		int xnext=0, ynode=0;
		int node=0, cursor=0;

		node=node_addr;
		this.dataAddr = strToAddr32(this.database, node);
		cursor = node+4;

		char ycount = uchrCastUcs2(this.database, cursor);
		cursor += 2;

		this.ucs2_index = ustrCastUcs2(this.database, cursor);
		// A label of 3 units takes 8 bytes: 6 for the units and 2 for the terminator.
		cursor += (this.ucs2_index.length + 1) * 2;

		ynode = cursor;

		// the high bit of the node's first byte marks a following x-node
		xnext = ((0x80 & (this.database[node] & 0x00FF)) != 0)?ynode + ycount * 6:0;

		if( this.ucs2_index[0] == c) return xnext; else {
			ynext = ucs2BsearchTrieYnodes(ynode, ycount, c);
			return xnext;
		}

	}


	/**
	 * Exact-match lookup. Each pass reads the node for keyword[len], and i counts how many label
	 * bytes match from len. If i is 0, the first byte differs, so the walk moves to the sibling
	 * and len stays the same. A partly matched label ends the search. A fully matched label
	 * returns the record if one exists and the key is used up; otherwise the walk goes on to the
	 * child. Example: key "abc", label "ab" with child label "c" holding a record: the first pass
	 * reaches len 2, and the second returns the record.
	 */
	public byte[] utf8SearchTrie(int node_addr, byte[] keyword) {
		int i = 0, len = 0;

		if(this.database == null) return null;

		int keyword_len = keyword.length;

		while( len < keyword_len && node_addr != 0) {

			node_addr = utf8GetTrieNode(node_addr, keyword[len]);
			int utf8_len = this.utf8_index.length;

			for(i = 0; i < utf8_len; i++, len++) {
				if (len >= keyword_len || this.utf8_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < utf8_len ) break;
				if(this.dataAddr != 0 && len == keyword_len) {
					int res_len = 0;
					// A record is the run of non-zero bytes at dataAddr, stopped at the end of the
					// array; the terminator is not included in the copy.
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					this.result = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);
					return this.result;
				}	
			}
		}

		return null;
	}

	/**
	 * The same exact-match walk as utf8SearchTrie, using 16-bit units and 6-byte sibling entries;
	 * it returns the record bytes.
	 */
	public byte[] ucs2SearchTrie(int node_addr, char[] keyword) {
		int i = 0, len = 0;

		if(this.database == null) return null;

		int keyword_len = keyword.length;

		while( len < keyword_len && node_addr != 0) {

			node_addr = ucs2GetTrieNode(node_addr, keyword[len]);
			int ucs2_len = this.ucs2_index.length;

			for(i = 0; i < ucs2_len; i++, len++) {
				if (len >= keyword_len || this.ucs2_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < ucs2_len ) break;
				if(this.dataAddr != 0 && len == keyword_len) {
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					this.result = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);
					return this.result;
				}	
			}
		}

		return null;
	}

	/**
	 * Collects every record along the path instead of only the last one: records[len] receives the
	 * record of the key prefix that has length len. Returns the longest such length, or 0. records
	 * needs at least keyword.length+1 slots, and slots without a record keep their old contents.
	 * Example: key "abcd" with records at "ab" and "abcd" fills records[2] and records[4] and
	 * returns 4.
	 */
	public int utf8SearchTrieRecordsAtLen(int node_addr, byte[] keyword, byte[][] records) {
		int i = 0, len = 0, maxlen = 0;

		if(this.database == null) return 0;

		while( len < keyword.length && node_addr != 0) {
			node_addr = utf8GetTrieNode(node_addr, keyword[len]);

			for(i = 0; i < this.utf8_index.length; i++, len++) {
				if (len >= keyword.length || this.utf8_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < this.utf8_index.length ) break;
				if(this.dataAddr != 0) {
					maxlen = len;
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					records[len] = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);					
				}	

				if(this.dataAddr != 0 && len > keyword.length) break;
			}
		}

		return maxlen;
	}

	/**
	 * 16-bit version of utf8SearchTrieRecordsAtLen; here records is indexed by char count.
	 */
	public int ucs2SearchTrieRecordsAtLen(int node_addr, char[] keyword, byte[][] records) {
		int i = 0, len = 0, maxlen = 0;

		if(this.database == null) return 0;

		while( len < keyword.length && node_addr != 0) {

			node_addr = ucs2GetTrieNode(node_addr, keyword[len]);

			for(i = 0; i < this.ucs2_index.length; i++, len++) {
				if (len >= keyword.length || this.ucs2_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < this.ucs2_index.length ) break;
				if(this.dataAddr != 0) {
					maxlen = len;
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					records[len] = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);					
				}	

				if(this.dataAddr != 0 && len > keyword.length) break;
			}
		}

		return maxlen;
	}

	public int utf8SearchTrieMaxLen(int node_addr, byte[] keyword) {
		return utf8SearchTrieMaxLen(node_addr, keyword, 0, null);
	}

	public int utf8SearchTrieMaxLen(int node_addr, byte[] keyword, int b_pos) {
		return utf8SearchTrieMaxLen(node_addr, keyword, b_pos, null);
	}

	/**
	 * Longest-prefix match that starts at b_pos. It returns the keyword index where the longest
	 * record-bearing prefix ends, as an absolute index: with b_pos 2 and a match through index 5,
	 * it returns 5. The last record found stays in this.result and, when p_res is given, is also
	 * stored there with that length.
	 */
	public int utf8SearchTrieMaxLen(int node_addr, byte[] keyword, int b_pos, PhraseSearchResult p_res) {
		int i = 0, len = b_pos, maxlen = 0;

		if(this.database == null) return 0;

		while( len < keyword.length && node_addr != 0) {

			node_addr = utf8GetTrieNode(node_addr, keyword[len]);
			for(i = 0; i < this.utf8_index.length; i++, len++) {
				if (len >= keyword.length || this.utf8_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;
				} else {
					break;
				}
			} else {
				if( i < this.utf8_index.length ) break;
				if(this.dataAddr != 0) {
					maxlen = len;
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					this.result = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

					if(p_res != null) {
						p_res.setLength(maxlen);
						p_res.setValue(this.result);
					}
				}	
			}
		}
		return maxlen;
	}

	public int ucs2SearchTrieMaxLen(int node_addr, char[] keyword) {
		return ucs2SearchTrieMaxLen(node_addr, keyword, 0, null);
	}

	public int ucs2SearchTrieMaxLen(int node_addr, char[] keyword, int b_pos) {
		return ucs2SearchTrieMaxLen(node_addr, keyword, b_pos, null);
	}

	/**
	 * Same walk as the UTF-8 version, but the length is relative to b_pos: with b_pos 2 and a
	 * match through index 5, it returns 3, and p_res receives 3 as well.
	 */
	public int ucs2SearchTrieMaxLen(int node_addr, char[] keyword, int b_pos, PhraseSearchResult p_res) {
		int i = 0, len = b_pos, maxlen = 0;

		if(this.database == null) return 0;

		while( len < keyword.length && node_addr != 0) {

			node_addr = ucs2GetTrieNode(node_addr, keyword[len]);

			for(i = 0; i < this.ucs2_index.length; i++, len++) {
				if (len >= keyword.length || this.ucs2_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < this.ucs2_index.length ) break;
				if(this.dataAddr != 0) {
					maxlen = len - b_pos;
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					this.result = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);
					if(p_res != null) {
						p_res.setLength(maxlen);
						p_res.setValue(this.result);
					}				
				}
			}
		}

		return maxlen; 
	}

	/**
	 * Used as the neighbouring POS when a span touches the first morph or reaches past the last
	 * one.
	 */
	protected static final byte[] NULL_BYTE_ARRAY = {' '};
	public void searchTrieNcsp(Morphs morpohs, int bom, PhraseSearchResult p_res) { }

	/**
	 * Matches the texts of morphs bom, bom+1, ... as one continuous key with no separators. key_i
	 * is the position reached inside the current node label and is kept across morph boundaries,
	 * because one label can cover the end of one morph and the start of the next. len is the
	 * position in the current morph text, and length is the number of morphs already consumed.
	 * When a record-bearing node ends exactly at a morph end, the record is parsed and checked
	 * against its context. Each accepted span overwrites p_res, so the longest one is kept.
	 */
	public void searchTrieChunk(Morphs morphs, int bom, PhraseSearchResult p_res) {
		int i = 0, len = 0, node_addr = 0;
		int length = 0;
		int key_i = 0;

		if(p_res == null) {
			return ;
		}

		if(this.database == null) {
			return ;
		}

		this.ucs2_index = null;

		int morphs_count = morphs.getCount();

		Morph morph = morphs.getMorph(bom);

		if(morph == null) return;

		char[] keyword = morph.getText();


		int keyword_len = keyword.length;
		// Indexing by the raw char needs the 65536-slot table of mode 16; with a mode 8 table, any
		// char at or above 256 is out of range.
		node_addr = this.CROOT_ADDR[keyword[0]];

		while(( bom + length) < morphs_count) {
			// A new node is read only at the start, after a sibling jump (which leaves key_i at
			// 0), or once the current label is used up. Otherwise the rest of the current label is
			// compared with the next morph's text.
			if(key_i == 0 || this.ucs2_index == null || this.ucs2_index.length <= key_i) {
				if(node_addr == 0) {
					return;
				}
				node_addr = ucs2GetTrieNode(node_addr, keyword[len]);
				key_i = 0;
			}

			boolean matched = true;

			int ucs2_len = this.ucs2_index.length;

			for( i = key_i; i < ucs2_len && len < keyword_len ; i++, len++) {
				if (this.ucs2_index[i] != keyword[len]) {					
					matched = false;
					break;
				}
			}

			// The label's first unit differs from keyword[len], and the node reader has already
			// looked up the matching sibling. Because key_i is 0 here, the next pass reads that
			// sibling.
			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;

				} else {					
					return ;
				}

			} else {                    
				// No further label unit matched beyond key_i, for example when a new morph's first
				// char differs from the label's next unit, so no longer span can match.
				if (i == key_i) {
					return ;
				} else {
					key_i = i;
					if(matched == false ) { 					
						{
							return ;
						}						
					}

					// A record counts only when the morph text and the label both end here.
					// Example: morphs "ab" and "c" with label "abc": after "ab", key_i is 2 of 3,
					// so nothing is checked. "c" then brings key_i to 3, and the record is checked
					// with count 2.
					if(this.dataAddr != 0 && len == keyword_len && key_i == ucs2_len) {
						int lcontext = 0;
						int rcontext = 0;
						byte[] pos = null;
						int weight = 0;
						int[] values = new int[3];

						int res_len = 0;
						for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
						byte[] data = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

						// array_scan_chunk returns the POS taken from the record and fills values
						// with the left context, right context and weight.
						if((pos = UtilArrays.array_scan_chunk(data, values)) != null) {
							lcontext = values[0];
							rcontext = values[1];
							weight = values[2];							
							byte[] lpos = bom > 0 ? morphs.getMorph(bom - 1).getPos() : NULL_BYTE_ARRAY;
							// bom+length+1 is the first morph after the span, because the span
							// covers morphs bom through bom+length.
							byte[] rpos = (bom + length + 1) < morphs.getCount() ? morphs.getMorph(bom + length + 1).getPos() : NULL_BYTE_ARRAY;

							if(PhraseAnalyzer.phrase_context_check(pos, lpos, morphs.getMorph(bom).getPos(), rpos, lcontext, rcontext, length + 1)) { 
								p_res.setPos(pos);
								p_res.setCount(length + 1);
							}
						}
					}

					// When the current morph's text is used up, the walk moves to the next morph
					// and keeps key_i. Matching then resumes inside the same label or, once the
					// label is finished, at its child.
					if( keyword_len <= len ) {
						length++;
						morph = morphs.getMorph(bom + length);
						if(morph == null) return;

						keyword = morph.getText();
						keyword_len = keyword.length;
						len = 0;
						continue;
					}

					// Text is left but the label is finished, so the walk needs the child returned
					// by the node reader and stops if there is none.
					if(node_addr == 0) {
						return;
					}
				}
			}

		}

		return;
	}

	/**
	 * Same span walk as searchTrieChunk, but every unit is lowercased with ucs2ToLower, both for
	 * the root lookup and for label comparison. Spans may not start at a morph whose POS begins
	 * with 'j' or 'm', or with 'e' unless it equals MorphCodes.eng. An accepted span sets p_res to
	 * MorphCodes.ne with count length+1.
	 */
	public void searchTrieNe(Morphs morphs, int bom, PhraseSearchResult p_res) {
		int i = 0, len = 0, node_addr = 0;
		int length = 0;
		int key_i = 0;

		if(p_res == null) {
			return;
		}

		if(this.database == null) {
			return;
		}

		this.ucs2_index = null;

		int morphs_count = morphs.getCount();

		Morph morph = morphs.getMorph(bom);

		if(morph == null) return;

		byte[] pos = morph.getPos();

		if((pos[0] == 'e' && !Arrays.equals(pos, MorphCodes.eng)) || pos[0] == 'j' || pos[0] == 'm' ) return;

		int token_number = morph.getTokenNumber();

		char[] keyword = morph.getText();

		int keyword_len = keyword.length;
		node_addr = this.CROOT_ADDR[UCSConverter.ucs2ToLower(keyword[0])];

		while(( bom + length) < morphs_count) {

			if(key_i == 0 || this.ucs2_index == null || this.ucs2_index.length <= key_i) {
				if(node_addr == 0) return;
				node_addr = ucs2GetTrieNode(node_addr, UCSConverter.ucs2ToLower(keyword[len]));

				key_i = 0;
			}

			boolean matched = true;

			int ucs2_len = this.ucs2_index.length;

			for( i = key_i; i < ucs2_len && len < keyword_len ; i++, len++) {
				if (this.ucs2_index[i] != UCSConverter.ucs2ToLower(keyword[len])) {					
					matched = false;
					break;
				}
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;

				} else {																	
					return;
				}

			} else {                    
				if (i == key_i) {
					return ;
				} else {
					key_i = i;
					if(matched == false ) { 					
						return ;
					}


					if(this.dataAddr != 0 && len == keyword_len && key_i == ucs2_len) {
						pos = null;

						int res_len = 0;
						for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
						byte[] data = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

						if(data != null) {
							// If the record's first byte, read as a char, is a digit, the span is
							// accepted only when UtilArrays.atio of the record is positive; any
							// other record is always accepted.
							if(UCSConverter.ucs2IsDigit((char)data[0]) == true) {
								if(UtilArrays.atio(data) > 0) {
									p_res.setPos(MorphCodes.ne);
									p_res.setCount(length + 1);									
								}
							} else {
								p_res.setPos(MorphCodes.ne);
								p_res.setCount(length + 1);	
							}
						}
					}										
					
					if( keyword_len <= len ) {
						length ++;

						morph = morphs.getMorph(bom + length);
						if(morph == null) return;

						token_number = morph.getTokenNumber();
						keyword = morph.getText();
						keyword_len = keyword.length;
						len = 0;
						continue;
					}

					if(node_addr == 0) return;
				}
			}
		}

		return;
	}

	public void searchTrieNe(Tokens tokens, int phrase_limit, int bot, PhraseSearchResult p_res) {	
	}

	/**
	 * Same case-sensitive span walk as searchTrieChunk, with no context check. A record parsed by
	 * array_scan_predicate picks va, vv or vx from the first byte of the returned caseframe. The
	 * count is set whenever the caseframe is non-null, so any other first byte updates the count
	 * but leaves the POS unchanged.
	 */
	public void searchTriePredicate(Morphs morphs, int bom, PhraseSearchResult p_res) {
		int i = 0, len = 0, node_addr = 0;
		int length = 0;
		int key_i = 0;

		if(p_res == null) {
			return;
		}


		if(this.database == null) {
			return;
		}

		this.ucs2_index = null;

		int morphs_count = morphs.getCount();

		Morph morph = morphs.getMorph(bom);

		if(morph == null) return;

		char[] keyword = morph.getText();


		int keyword_len = keyword.length;
		node_addr = this.CROOT_ADDR[keyword[0]];

		while(( bom + length) < morphs_count) {
			if(key_i == 0 || this.ucs2_index == null || this.ucs2_index.length <= key_i) {
				if(node_addr == 0) {
					return;
				}
				node_addr = ucs2GetTrieNode(node_addr, keyword[len]);
				key_i = 0;
			}

			boolean matched = true;

			int ucs2_len = this.ucs2_index.length;

			for( i = key_i; i < ucs2_len && len < keyword_len ; i++, len++) {
				if (this.ucs2_index[i] != keyword[len]) {					
					matched = false;
					break;
				}
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;

				} else {										
					return;
				}

			} else {                    
				if (i == key_i) {
					return;
				} else {
					key_i = i;
					if(matched == false ) { 					
						return;
					}

					if(this.dataAddr != 0 && len == keyword_len && key_i == ucs2_len) {
						byte[] caseframe = null;
						int[] values = new int[1];

						int res_len = 0;
						for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
						byte[] data = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

						if((caseframe = UtilArrays.array_scan_predicate(data, values)) != null) {
							switch(caseframe[0]) {
							case 'a' : p_res.setPos(MorphCodes.va); break;
							case 'v' : p_res.setPos(MorphCodes.vv); break;
							case 'x' : p_res.setPos(MorphCodes.vx); break;
							}
							p_res.setCount(length + 1);	
						}
					}


					if( keyword_len <= len ) {
						length++;
						morph = morphs.getMorph(bom + length);
						if(morph == null) return;

						keyword = morph.getText();						
						keyword_len = keyword.length;
						len = 0;
						continue;
					}

					if(node_addr == 0) {
						return;
					}
				}
			}
		}

		return;

	}

	public void searchUsrNe(Morphs morphs, int bom, PhraseSearchResult p_res) {	
	}

	public int searchUsrNe(char[] keyword, int offset) {	
		return 0;
	}

	/**
	 * Lowercased span walk that stores the raw record as the p_res value with count length+1.
	 * Before a morph's text is used, Revision is called for that index; a non-null result replaces
	 * the text and adds one extra step to length. Example: a non-null Revision at bom and a record
	 * on the first text give count 2.
	 */
	public void searchTrie(Morphs morphs, int bom, PhraseSearchResult p_res) {
		int i = 0, len = 0, node_addr = 0;
		int length = 0;
		int key_i = 0;

		if(p_res == null) {
			return;
		}

		if(this.database == null) {
			return;
		}

		this.ucs2_index = null;

		int morphs_count = morphs.getCount();

		Morph morph = morphs.getMorph(bom);

		if(morph == null) return;

		byte[] pos = morph.getPos();
		int token_number = morph.getTokenNumber();

		char[] keyword = Revision(morphs, bom);

		if(keyword == null) {
			keyword = morph.getText();
		} else {
			length++;
		}

		int keyword_len = keyword.length;
		node_addr = this.CROOT_ADDR[UCSConverter.ucs2ToLower(keyword[0])];

		while(( bom + length) < morphs_count) {

			if(key_i == 0 || this.ucs2_index == null || this.ucs2_index.length <= key_i) {
				if(node_addr == 0) return;
				node_addr = ucs2GetTrieNode(node_addr, UCSConverter.ucs2ToLower(keyword[len]));

				key_i = 0;
			}

			boolean matched = true;

			int ucs2_len = this.ucs2_index.length;

			for( i = key_i; i < ucs2_len && len < keyword_len ; i++, len++) {
				if (this.ucs2_index[i] != UCSConverter.ucs2ToLower(keyword[len])) {					
					matched = false;
					break;
				}
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;

				} else {										
					return;
				}

			} else {                    
				if (i == key_i) {
					return;
				} else {
					key_i = i;
					if(matched == false ) { 					
						return;
					}

					if(this.dataAddr != 0 && len == keyword_len && key_i == ucs2_len) {
						pos = null;

						int res_len = 0;
						for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
						byte[] data = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

						if(data != null) {

							p_res.setValue(data);
							p_res.setCount(length + 1);
						}						
					}										

					if( keyword_len <= len ) {
						length++;
						morph = morphs.getMorph(bom + length);
						if(morph == null) {
							return;
						}

						token_number = morph.getTokenNumber();						
						keyword = Revision(morphs, bom + length);

						if(keyword == null) {
							keyword = morph.getText();							
						} else {
							length++;
						}

						keyword_len = keyword.length;
						len = 0;
						continue;
					}

					if(node_addr == 0) return;
				}
			}
		}

		return;
	}

	/**
	 * Lowercased span walk without Revision. When moving on, morphs whose POS string is in
	 * skip_to_search_set are stepped over without being matched but still add to length. Example:
	 * "ab", one skipped morph, then "c" matching "abc" gives count 3.
	 */
	public void searchTrie(Morphs morphs, int bom, Set<String> skip_to_search_set, PhraseSearchResult p_res) {
		int i = 0, len = 0, node_addr = 0;
		int length = 0;
		int key_i = 0;

		if(p_res == null) {
			return;
		}


		if(this.database == null) {
			return;
		}

		this.ucs2_index = null;

		int morphs_count = morphs.getCount();

		Morph morph = morphs.getMorph(bom);

		if(morph == null) return;

		byte[] pos = morph.getPos();
		int token_number = morph.getTokenNumber();

		char[] keyword = morph.getText();

		int keyword_len = keyword.length;
		node_addr = this.CROOT_ADDR[UCSConverter.ucs2ToLower(keyword[0])];

		while(( bom + length) < morphs_count) {

			if(key_i == 0 || this.ucs2_index == null || this.ucs2_index.length <= key_i) {
				if(node_addr == 0) return;
				node_addr = ucs2GetTrieNode(node_addr, UCSConverter.ucs2ToLower(keyword[len]));

				key_i = 0;
			}

			boolean matched = true;

			int ucs2_len = this.ucs2_index.length;

			for( i = key_i; i < ucs2_len && len < keyword_len ; i++, len++) {
				if (this.ucs2_index[i] != UCSConverter.ucs2ToLower(keyword[len])) {					
					matched = false;
					break;
				}
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext;

				} else {										
					return;
				}

			} else {                    
				if (i == key_i) {
					return;
				} else {
					key_i = i;
					if(matched == false ) { 					
						return;
					}

					if(this.dataAddr != 0 && len == keyword_len && key_i == ucs2_len) {
						pos = null;

						int res_len = 0;
						for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
						byte[] data = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);

						if(data != null) {

							p_res.setValue(data);
							p_res.setCount(length + 1);
						}						
					}										

					if( keyword_len <= len ) {
						do {
							length++;
							morph = morphs.getMorph(bom + length);
							if(morph == null) {								
								return;
							}
						} while(skip_to_search_set.contains(morph.getPosStr()));

						token_number = morph.getTokenNumber();
						keyword = morph.getText();
						keyword_len = keyword.length;
						len = 0;
						continue;
					}

					if(node_addr == 0) return;
				}
			}
		}

		return;
	}

	public byte[] searchTrieNoun(char[] keyword) {	
		return null;
	}

	/**
	 * In mode 8 the key is converted to UTF-8 and the root is picked by its unsigned first byte;
	 * in mode 16 the chars are used directly. Any other mode returns null. this.result is cleared
	 * first, so it is null unless the walk stores a new record.
	 */
	public byte[] searchTrie(char[] keyword) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		byte[] ret = null;
		this.result = null;

		switch(this.mode) {
		case 8:
			utf8key = UCSConverter.ucs2ToUtf8(keyword);
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			ret = utf8SearchTrie(node_addr, utf8key);
			break;

		case 16 : 
			ucs2key = keyword;
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			ret = ucs2SearchTrie(node_addr, ucs2key);
			break;
		}

		return ret;
	}

	/**
	 * The input is taken as UTF-8: it is used as-is in mode 8 and converted to 16-bit units in
	 * mode 16.
	 */
	public byte[] searchTrie(byte[] keyword) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		byte[] ret = null;		
		this.result = null;

		switch(this.mode) {
		case 8:
			utf8key = keyword;						
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			ret = utf8SearchTrie(node_addr, utf8key);
			break;
		case 16 : 
			ucs2key = UCSConverter.utf8ToUcs2(keyword);
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			ret = ucs2SearchTrie(node_addr, ucs2key);			
			break;		
		}

		return ret;
	}

	/**
	 * In mode 8 the records array is indexed by UTF-8 byte length, not by char count. For example,
	 * a single Hangul syllable is 3 bytes, so its record goes to records[3].
	 */
	public int searchTrieAtLen(char[] keyword, byte[][] records) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		int maxlen = 0;

		switch(this.mode) {
		case 8:
			utf8key = UCSConverter.ucs2ToUtf8(keyword);
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			maxlen = utf8SearchTrieRecordsAtLen(node_addr, utf8key, records);
			break;
		case 16 : 
			ucs2key = keyword;
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			maxlen = ucs2SearchTrieRecordsAtLen(node_addr, ucs2key, records);
			break;
		}

		return maxlen;
	}

	public int searchTrieAtLen(byte[] keyword, byte[][] records) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		int maxlen = 0;

		switch(this.mode) {
		case 8:
			utf8key = keyword;						
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			maxlen = utf8SearchTrieRecordsAtLen(node_addr, utf8key, records);
			break;
		case 16 : 
			ucs2key = UCSConverter.utf8ToUcs2(keyword);
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			maxlen = ucs2SearchTrieRecordsAtLen(node_addr, ucs2key, records);
			break;		
		}

		return maxlen;
	}

	public int utf8SearchTrieRecordsAtLen2(int node_addr, byte[] keyword, byte[][] records) {
		int i = 0, len = 0, maxlen = 0;

		if(this.database == null) return 0;

		while( len < keyword.length && node_addr != 0) {
			node_addr = utf8GetTrieNode(node_addr, keyword[len]);

			for(i = 0; i < this.utf8_index.length; i++, len++) {
				if (len >= keyword.length || this.utf8_index[i] != keyword[len]) break;
			}

			if(i == 0) {
				if(this.ynext != 0) {
					node_addr = this.ynext; 					
				} else {
					break;
				}
			} else {
				if( i < this.utf8_index.length ) break;
				if(this.dataAddr != 0) {
					maxlen = len;
					int res_len = 0;
					for(int m = this.dataAddr; m < this.database.length && this.database[m] != 0 ; m++, res_len++);
					records[len] = Arrays.copyOfRange(this.database, this.dataAddr, this.dataAddr + res_len);					
				}	

				if(this.dataAddr != 0 && len > keyword.length) break;
			}
		}

		return maxlen;
	}

	/**
	 * Mode 8 walks with utf8SearchTrieRecordsAtLen2, and mode 16 with the ordinary 16-bit utf8
	 * counterpart, ucs2SearchTrieRecordsAtLen.
	 */
	public int searchTrieAtLen2(byte[] keyword, byte[][] records) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		int maxlen = 0;

		switch(this.mode) {
		case 8:
			utf8key = keyword;						
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			maxlen = utf8SearchTrieRecordsAtLen2(node_addr, utf8key, records);
			break;
		case 16 : 
			ucs2key = UCSConverter.utf8ToUcs2(keyword);
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			maxlen = ucs2SearchTrieRecordsAtLen(node_addr, ucs2key, records);
			break;		
		}

		return maxlen;
	}

	public int searchTrieMaxLen(char[] keyword) {
		return searchTrieMaxLen(keyword, 0);
	}

	public int searchTrieMaxLen(char[] keyword, int b_pos) {
		return searchTrieMaxLen(keyword, b_pos, null);
	}

	/**
	 * b_pos indexes the converted UTF-8 bytes in mode 8 and the chars in mode 16. The result is an
	 * absolute end index in mode 8 and a length relative to b_pos in mode 16.
	 */
	public int searchTrieMaxLen(char[] keyword, int b_pos, PhraseSearchResult p_res) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		int maxlen = 0;

		switch(this.mode) {
		case 8:
			utf8key = UCSConverter.ucs2ToUtf8(keyword);
			node_addr = this.CROOT_ADDR[utf8key[b_pos] & 0xFF];
			maxlen = utf8SearchTrieMaxLen(node_addr, utf8key, b_pos, p_res);
			break;

		case 16 : 
			ucs2key = keyword;
			node_addr = this.CROOT_ADDR[ucs2key[b_pos]];
			maxlen = ucs2SearchTrieMaxLen(node_addr, ucs2key, b_pos, p_res);
			break;
		}

		return maxlen;
	}

	/**
	 * Always starts at position 0 and passes no result holder, so only the length is returned; the
	 * record is left in this.result.
	 */
	public int searchTrieMaxLen(byte[] keyword) {
		int node_addr = 0;
		byte[] utf8key = null;
		char[] ucs2key = null;
		int maxlen = 0;

		switch(this.mode) {
		case 8:
			utf8key = keyword;						
			node_addr = this.CROOT_ADDR[utf8key[0] & 0xFF];
			maxlen = utf8SearchTrieMaxLen(node_addr, utf8key);
			break;
		case 16 : 
			ucs2key = UCSConverter.utf8ToUcs2(keyword);
			node_addr = this.CROOT_ADDR[ucs2key[0]];
			maxlen = ucs2SearchTrieMaxLen(node_addr, ucs2key);			
			break;		
		}

		return maxlen;
	}

	public byte getMode() {
		return this.mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}


	public byte[] getDate() {
		return this.date;
	}

	/**
	 * The setters store a copy of the given array, while the getters hand out the live internal
	 * array.
	 */
	public void setDate(byte[] date) {
		this.date = new byte[date.length];
		System.arraycopy(date, 0, this.date, 0, date.length);
	}

	public byte[] getUkey() {
		return this.ukey;
	}

	public void setUkey(byte[] ukey) {
		this.ukey = new byte[ukey.length];
		System.arraycopy(ukey, 0, this.ukey, 0, ukey.length);
	}

	public byte[] getDatabase() {
		return this.database;
	}

	public void setDatabase(byte[] database) {
		this.database = new byte[database.length];
		System.arraycopy(database, 0, this.database, 0, database.length);
	}

	/**
	 * The new table is zero-filled, so every slot means "no root" until addCROOT_ADDR sets it.
	 */
	public void initCROOT_ADDR(int len) {
		this.CROOT_ADDR = new int[len];
	}

	public void addCROOT_ADDR(int index, int value) {		
		this.CROOT_ADDR[index] = value;
	}

	public int[] getCROOT_ADDR() {
		return this.CROOT_ADDR;
	}

	public void setCROOT_ADDR(int[] cROOT_ADDR) {
		this.CROOT_ADDR = new int[cROOT_ADDR.length];
		System.arraycopy(cROOT_ADDR, 0, this.CROOT_ADDR, 0, cROOT_ADDR.length);
	}

	public int getCROOT_ADDR(char keyword) {
		return this.CROOT_ADDR[keyword];
	}

	/**
	 * Only non-zero slots are printed, as index : address.
	 */
	public void printCROOT_ADDR() {

		for(int i=0;i < this.CROOT_ADDR.length; i++) {
			if(this.CROOT_ADDR[i] != 0) System.out.println(i + " : " + this.CROOT_ADDR[i]);
		}

	}


	/**
	 * Scratch buffer reused by every ustrCastUcs2 call. It holds a label of up to 1023 units plus
	 * the terminator; a longer label throws ArrayIndexOutOfBoundsException.
	 */
	private char[] ucs2 = new char[1024];
	/**
	 * Reads big-endian 16-bit units from index up to the zero unit. It returns a copy of exactly
	 * that length, so the result survives the next call reusing the scratch buffer.
	 */
	public char[] ustrCastUcs2(byte[] uchr, int index) {
		int len = 0;
		int idx = index;
		while(true) {
			this.ucs2[len] = uchrCastUcs2(uchr, idx);
			if(ucs2[len] == '\0') break;
			len++; idx += 2;
		}
		return Arrays.copyOf(this.ucs2, len);
	}

	public static char uchrCastUcs2(byte[] str, int index) {
		return (char) ( ((str[index] & 0x00FF) << 8) | (str[index+1] & 0x00FF) );
	}

	/**
	 * Inverse of strToAddr32: writes four big-endian bytes into str[0..3] with the top bit
	 * cleared, so str needs at least 4 slots. Example: 0x01020304 becomes bytes 01 02 03 04.
	 */
	public static void addr32ToStr(int addr, byte[] str) {
		str[0] = (byte) ((addr & 0x7F000000) >> 24);
		str[1] = (byte) ((addr & 0x00FF0000) >> 16);
		str[2] = (byte) ((addr & 0x0000FF00) >> 8);
		str[3] = (byte) ((addr & 0x000000FF));
	}

	// big-endian 31-bit address; the top bit is used as a node flag
	public static int strToAddr32(byte[] str, int index) {
		// Example: bytes 0x81 0x00 0x00 0x10 give 0x01000010, because the flag bit of the first
		// byte is masked off.
		return ((((int)str[index+0]) & 0x007F) << 24) | ((((int)str[index+1]) & 0x00FF) << 16) | ((((int)str[index+2]) & 0x00FF) << 8) | ((((int)str[index+3]) & 0x00FF));			
	}

	public void searchTrieObject(Morphs morphs, int bom, PhraseSearchResult p_res) {

	}

	public String toString(){
		return "FILE_TRIE";
	}

	/**
	 * Loads a dictionary from a path relative to the working directory and looks up one lowercased
	 * word. It prints the record decoded with the platform default charset, followed by the JVM's
	 * total memory in megabytes.
	 */
	public static void main(String[] args) {
		FTrie trie = new FTrie();
		trie.openTrie("resource/NLPDIC/KorPre.skm");
		byte[] result = trie.searchTrie("해치우다".toLowerCase().toCharArray());

		if(result != null) {
			System.out.println(new String(result));
		}

		System.out.println(Runtime.getRuntime().totalMemory()/(1024*1024));

	}

	@Override
	public void searchTrieNoun(Morphs morphs, int bom, PhraseSearchResult p_res){

	}

	@Override
	public int searchStopWord(char[] keyword) {
		return 0;
	}

	@Override
	public byte[] searchUsrPre(char[] keyword) {
		return null;
	}

	public void insertData(String keys, String value, boolean reverse_key) {

	}

	public void loadDataForUsr(String file_name, boolean reverse_key,
			String new_data_delim, Trie UsrNE) {

	}

	public void loadDataForUsr(String file_name, boolean reverse_key,
			String new_data_delim) {

	}

	public void loadData(String file_name, boolean reverse_key,
			String new_data_delim) {

	}

	public void loadData(String file_name, boolean reverse_key) {

	}

	public void searchTrieNoun(Tokens tokens, int bot,
			PhraseSearchResult p_res)
	{

	}

}

/*
 * Stores keys in a left-child/right-sibling trie of MTrie16Node: xnext leads to the next character
 * position, ynext to another character at the same position, and a node with data ends a key.
 * loadData and openTrie read lines, lowercase them and add each through insert_data, which calls
 * match_node and then reads the remnant and status it leaves behind. croot_addr then indexes the
 * top-level siblings by character in CROOT_ADDR, where every search starts, so keys inserted later
 * are reachable only after croot_addr runs again. Queries are answered by searchTrie(char[]) and
 * the two searchUsrNe methods.
 */
package com.skplanet.nlp.sys.trie.mtrie;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.ucs.UCSConverter;
import com.skplanet.nlp.token.Tokens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Set;

public class MTrie16 extends Trie  {

	protected byte[] database = null;
	protected int trie_size = 0;
	protected int node_count = 0;

	protected MTrie16Node ROOT = null;
	/**
	 * One slot per UTF-16 code unit, so any char indexes it directly; null means no key starts
	 * with that character.
	 */
	protected MTrie16Node[] CROOT_ADDR = new MTrie16Node[0x10000];
	protected MTrie16Node[][] NodeAddrList = null;
	protected int[] NodeSeekList = null;

	public MTrie16() {
	}

	@Override
	public void loadData(String file_name) {
		try {

			// Lines are decoded as UTF-8, but the data bytes come from String.getBytes and so use
			// the platform default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(file_name), "UTF-8"));

			String line = null;
			String str_arr[] = null;
			char[] ucs_str = null;
			byte[] data = null;
			
			while ((line = in.readLine()) != null) {
				
				line = line.trim();
				if ("".equals(line))
					continue;
				line = line.toLowerCase();
				// A line with a key and no value is skipped.
				str_arr = line.split("\\s+");
				if (str_arr.length < 2)
					continue;
				// Only the first two whitespace-separated fields are used: the line "Abc  X1
				// extra" stores key "abc" with data "x1".
				ucs_str = str_arr[0].toCharArray();

				data = str_arr[1].getBytes();
				this.insert_data(ucs_str, data, data.length);
			}
			croot_addr();
			System.out.println(file_name + "("
					+ (new File(file_name)).length() + ") Loading done...");
			
		} catch (Exception e) {
			e.printStackTrace();
			// The index is still built after a failure, so keys read before the error remain
			// searchable.
			croot_addr();
		}
	}

	/**
	 * Each nonblank line is both the key and its stored data. A file that cannot be read throws
	 * IllegalStateException.
	 */
	@Override
	public void openTrie(String file_name) {
		try {
			// FileReader decodes with the platform default charset, unlike loadData.
			BufferedReader in = new BufferedReader(
					new FileReader(file_name));
			String line = null;
			char[] ucs_str = null;
			byte[] data = null;

			while ((line = in.readLine()) != null) {
				line = line.trim();
				if ("".equals(line))
					continue;
				line = line.toLowerCase();
				ucs_str = line.toCharArray();
				data = line.getBytes();
				this.insert_data(ucs_str, data, data.length);
			}
			croot_addr();
		} catch (Exception e) {
			throw new IllegalStateException("Failure to open " + file_name, e);
		}
	}

	@Override
	public void searchUsrNe(Morphs morphs, int bom, PhraseSearchResult p_res) {
		Morph morph = morphs.getMorph(bom);
		if (morph == null)
			return;
		int morph_count = morphs.getCount();
		// 형태소에서 글자 가져 오기
		char[] keyword = morph.getText();
		int key_len = keyword.length;
		int char_len = 0; // 처리된 키워드 개수
		int length = 0; // 처리된 형태소 개수

		// 처리할 글자가 없으면 끝낸다.
		if (key_len <= 0)
			return;

		// Starts at the top-level node for the lowercased first character and treats the texts of
		// consecutive morphemes as one continuous key.
		MTrie16Node node = this.CROOT_ADDR[UCSConverter
				.ucs2ToLower(keyword[char_len])];

		while (node != null && char_len < key_len && bom + length < morph_count) {
			// 현재 글자가 맞지 않으면 Y로 다음 글자 가져 오기
			if (node.getCode() != UCSConverter.ucs2ToLower(keyword[char_len])) {
				node = node.getYnext();
				continue;
			} else {
				char_len++;
				// 단어가 끝에 도달하고 데이터가 있으면 결과로 남긴다.
				if (char_len >= key_len) {
					// Data counts only at a morpheme boundary, so a key ending inside a morpheme
					// is never reported. Each later hit overwrites the count and the longest span
					// wins: morphemes "ab" and "c" with keys "ab" and "abc" leave count 2.
					if (node.getData() != null) {
						p_res.setPos(MorphCodes.ne);
						p_res.setCount(length+1);
					}
				}

				if (char_len >= key_len) {
					length++;
					if(bom + length >= morph_count) break; // 형태소 개수를 넘으면 끝낸다.
					
					morph = morphs.getMorph(bom + length);
					// A later morpheme with empty text sets key_len to 0, and the loop condition
					// then ends the search.
					keyword = morph.getText();
					key_len = keyword.length;
					char_len = 0;
				}

				// 다음 글자로 X 타고 가기.
				node = node.getXnext();
			}
		}

	}

	/**
	 * Returns the length of the longest stored key that is a prefix of keyword from offset, or 0;
	 * offset must be below keyword.length. Example: keys "ab" and "abcd", keyword "xabc", offset
	 * 1: data is seen after two characters and the input runs out after three, so it returns 2.
	 */
	@Override
	public int searchUsrNe(char[] keyword, int offset) {
		MTrie16Node node = null;
		int len = 0;
		int max_len = 0;
		int key_len = keyword.length;

		if (key_len <= 0)
			return 0;

		node = this.CROOT_ADDR[UCSConverter.ucs2ToLower(keyword[offset])];

		while (node != null) {
			if (offset + len >= key_len)
				break;
			if (node.getCode() != UCSConverter.ucs2ToLower(keyword[offset + len])) {
				node = node.getYnext();
				continue;
			} else {
				len++;
				if (node.getData() != null) {
					max_len = len;
				}
				node = node.getXnext();
			}
		}

		return max_len;
	}

	/**
	 * Slots are only written, never cleared, so rerunning this after more inserts adds or
	 * refreshes entries.
	 */
	public void croot_addr() {
		MTrie16Node tmp_node = null;
		for (tmp_node = this.ROOT; tmp_node != null; tmp_node = tmp_node.getYnext())
			CROOT_ADDR[tmp_node.getCode()] = tmp_node;
	}

	/**
	 * 새 노드를 만들고 노드 개수를 센다.
	 * 
	 * @return 새 노드
	 */
	public MTrie16Node new_node() {
		MTrie16Node node = new MTrie16Node();
		node_count++;
		return node;
	}

	/**
	 * match_node sets these and insert_data reads them right after, so the two calls must stay
	 * paired on one instance.
	 */
	private char[] remnant = null;
	private int status = 0;

	/**
	 * keyword와 일치하는 마지막 노드 찾기
	 * 
	 * @param src_keyword
	 * @return
	 */
	public MTrie16Node match_node(char[] src_keyword) {

		// Matching is exact with no case folding, which is why the loaders lowercase keys first.
		// status tells insert_data where to attach the remnant: 0 for an empty trie, 1 as a child
		// of the returned node, 2 as a sibling after it, 3 when the whole key is already present,
		// and -1 for an empty keyword.
		char[] keyword = new char[src_keyword.length];
		System.arraycopy(src_keyword, 0, keyword, 0, src_keyword.length);

		MTrie16Node node = ROOT;

		if (node == null) {
			remnant = keyword;
			status = 0;
			return null;
		}

		int key_len = keyword.length;
		int key_index = 0;

		while (node != null) {
			if (key_index >= key_len){
				status = -1;
				return null;
			}
			
			// 다음 노드로 진행
			if (node.getCode() == keyword[key_index]) {

				key_index++;
				
				// 마지막까지 모두 동일하면 남은 글자가 없다
				if (key_index >= key_len) {
					remnant = null;
					status = 3;
					break;
				}

				// 다음 글자로 넘어 갈 수 없으면.. 차이 나는 거 찾으러 가야지
				if (node.getXnext() == null) {
					remnant = Arrays.copyOfRange(keyword, key_index, key_len);
					status = 1;
					break;
				}
				node = node.getXnext();
			}
			// 다음글자를 찾는다.
			else {

				if (node.getYnext() == null) {
					remnant = Arrays.copyOfRange(keyword, key_index, key_len);
					status = 2;
					break;
				}

				node = node.getYnext();
			}
		}
		
		return node;

	}

	/**
	 * keyword를 등록한다.
	 * 
	 * @param keyword
	 * @param data
	 * @param data_size
	 */
	public void insert_data(char[] keyword, byte[] data, int data_size) {
		char[] key = null;
		int remnant_len = 0;
		int i = 0, key_index = 0;

		MTrie16Node new_node = null;
		MTrie16Node tmp_node = null;

		if (keyword == null)
			throw new NullPointerException();

		tmp_node = match_node(keyword);

		if (remnant != null)
			remnant_len = remnant.length;

		if (remnant_len > 0) {
			// The first node of a new branch gets pkey 1 and the whole remnant as its key.
			// Example: with "ab" stored, inserting "ac" stops at 'b' with status 2 and adds 'c' as
			// its sibling, while inserting "abd" stops at 'b' with status 1 and adds 'd' as its
			// child.
			new_node = new_node();
			key = remnant;
			new_node.setCode(key[key_index]);
			new_node.setKey(key);
			key_index++;
			new_node.setPkey(1);

			switch (status) {
			case 0:
				new_node.setYnext(ROOT);
				ROOT = new_node;
				break;
			case 1:
				tmp_node.setXnext(new_node);
				break;
			case 2:
				// The new sibling is spliced in right after tmp_node, so the rest of the sibling
				// chain is kept behind it.
				new_node.setYnext(tmp_node.getYnext());
				tmp_node.setYnext(new_node);
			default:
				break;
			}

			tmp_node = new_node;
		}

		// The remaining remnant characters become a chain of xnext children, each storing the
		// suffix of the remnant from its own position as key.
		for (i = 1; i < remnant_len; i++) {
			new_node = new_node();
			new_node.setCode(key[i]);
			new_node.setKey(Arrays.copyOfRange(key, i, remnant_len));
			tmp_node.setXnext(new_node);
			tmp_node = new_node;
		}

		// With status 3 no node is created, and the data of the existing final node is replaced.
		tmp_node.setData(data);
		tmp_node.setData_size(data_size);
	}

	/*****************************************************************************
	 * Default Getter and Setter
	 * 
	 ****************************************************************************/

	public byte[] getDatabase() {
		return database;
	}

	public void setDatabase(byte[] database) {
		this.database = new byte[database.length];
		System.arraycopy(database, 0, this.database, 0, database.length);
	}

	public int getTrie_size() {
		return trie_size;
	}

	public void setTrie_size(int trie_size) {
		this.trie_size = trie_size;
	}

	public int getNode_count() {
		return node_count;
	}

	public void setNode_count(int node_count) {
		this.node_count = node_count;
	}

	public MTrie16Node getROOT() {
		return ROOT;
	}

	public void setROOT(MTrie16Node rOOT) {
		ROOT = rOOT;
	}

	public MTrie16Node[] getCROOT_ADDR() {
		return CROOT_ADDR;
	}

	public void setCROOT_ADDR(MTrie16Node[] cROOT_ADDR) {
		CROOT_ADDR = new MTrie16Node[cROOT_ADDR.length];
		System.arraycopy(cROOT_ADDR, 0, this.CROOT_ADDR, 0, cROOT_ADDR.length);
	}

	public MTrie16Node[][] getNodeAddrList() {
		return NodeAddrList;
	}

	public void setNodeAddrList(MTrie16Node[][] nodeAddrList) {
		// Every row is allocated with the length of the first row, so the input must be non-empty
		// and no row may be longer than its first row.
		NodeAddrList = new MTrie16Node[nodeAddrList.length][nodeAddrList[0].length];
		for (int i = 0; i < nodeAddrList.length; i++)
			System.arraycopy(nodeAddrList[i], 0, this.NodeAddrList[i], 0,
					nodeAddrList[i].length);
	}

	public int[] getNodeSeekList() {
		return NodeSeekList;
	}

	public void setNodeSeekList(int[] nodeSeekList) {
		NodeSeekList = new int[nodeSeekList.length];
		System.arraycopy(nodeSeekList, 0, this.NodeSeekList, 0,
				nodeSeekList.length);
	}

	@Override
	public void searchTrieNcsp(Morphs morpohs, int bom, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieNoun(Morphs morphs, int bom, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieNoun(Tokens tokens, int bot, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieChunk(Morphs morphs, int idx, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieObject(Morphs morphs, int idx, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieNe(Morphs morphs, int bom, PhraseSearchResult p_res) {

	}

	@Override
	public void searchTrieNe(Tokens tokens, int phrase_limit, int bot,
			PhraseSearchResult p_res) {

	}

	@Override
	public void searchTriePredicate(Morphs morphs, int bom, PhraseSearchResult p_res) {
		
	}
	
	@Override
	public int searchTrieMaxLen(char[] keyword, int b_pos, PhraseSearchResult p_res) {
		return 0;
	}
	
	@Override
	public int searchStopWord(char[] keyword) {
		return 0;
	}

	@Override
	public int searchTrieMaxLen(char[] keyword) {
		return 0;
	}

	@Override
	public int searchTrieMaxLen(char[] keyword, int b_pos) {
		return 0;
	}	
	
	/**
	 * Exact lookup without lowercasing: it starts from CROOT_ADDR, then for each further character
	 * descends to xnext and scans the ynext siblings. It returns null when a character is missing,
	 * and the final node's data, which may be null, when the key is only a prefix of stored keys.
	 */
	@Override
	public byte[] searchTrie(char[] keyword) {
		int key_len = keyword.length;
		if (key_len <= 0)
			return null;
		MTrie16Node node = CROOT_ADDR[keyword[0]];
		if (node == null)
			return null;
		char tmp_key;
		for (int i = 1; i < key_len; i++) {
			node = node.getXnext();
			tmp_key = keyword[i];
			while (node != null) {
				if (node.getCode() == tmp_key)
					break;
				node = node.getYnext();
			}
			if (node == null)
				return null;
		}
		return node.getData();
	}
	
	@Override
	public void searchTrie(Morphs morphs, int bom, PhraseSearchResult p_res) {
		
	}
	
	@Override
	public void searchTrie(Morphs morphs, int bom, Set<String> skip_to_search_set, PhraseSearchResult p_res) {
		
	}
	
	@Override
	public void loadData(String file_name, boolean reverse_key, String new_data_delim) {
		
	}
	
	@Override
	public void loadDataForUsr(String file_name, boolean reverse_key, String new_data_delim, Trie UsrNE) {
		
	}
	
	@Override
	public void loadDataForUsr(String file_name, boolean reverse_key, String new_data_delim) {
		
	}
	
	@Override
	public void loadData(String file_name, boolean reverse_key) {
		
	}
	
	@Override
	public void insertData(String keys, String value, boolean reverse_key) {
		
	}

	@Override
	public byte[] searchTrie(byte[] keywords) {
		return null;
	}

	@Override
	public int searchTrieAtLen(char[] keyword, byte[][] tags) {
		return 0;
	}

	@Override
	public int searchTrieAtLen(byte[] keywords, byte[][] tags) {
		return 0;
	}

	@Override
	public int searchTrieMaxLen(byte[] keywords) {
		return 0;
	}
	
	@Override
	public int searchTrieAtLen2(byte[] keywords, byte[][] tags) {
		return 0;
	}

	@Override
	public String toString() {
		return "MEMORY_TRIE";
	}
	
	@Override
	public byte[] searchUsrPre(char[] keyword) {
		return null;
	}

	/**
	 * Loads one dictionary file, looks up a lowercased keyword with searchTrie, prints its data
	 * when found, and then prints the JVM's total memory.
	 */
	public static void main(String args[]) {
		MTrie16 trie = new MTrie16();
		trie.loadData("D:/OMS_DICTS/dict_refine/KorNE.txt");
		byte[] result = trie.searchTrie("\ud79d\ud074\ub9ac".toLowerCase().toCharArray());

		if (result != null)
			System.out.println(new String(result));
		System.out.println(Runtime.getRuntime().totalMemory());
	}

	@Override
	public byte[] searchTrieNoun(char[] keyword) {
		return null;
	}
}

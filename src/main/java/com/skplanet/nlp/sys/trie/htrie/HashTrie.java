package com.skplanet.nlp.sys.trie.htrie;

import com.skplanet.nlp.dict.validator.Pos_KorPre_Validator;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.ner.NECodes;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * key의 각 글자를 하나의 node로 하여 hash table로 연결한 trie 구조의 dictionary.
 * 
 * @see Trie
 */

public class HashTrie extends Trie {
	/**
	 * 사전의 시작 첫글자에 대한 hash table
	 */
	protected Map<Object, HTrieNode> roots = null;

	/**
	 * class initializer
	 */
	public HashTrie() {
		init();
	}

	/**
	 * class initializer
	 * 
	 * @param file_name 사전파일명
	 */
	public HashTrie(String file_name) {
		this(file_name, false);
	}
	/**
	 * class initializer
	 * 
	 * @param file_name 사전파일명
	 * @param reverse_key true is reverse otherwise not
	 */
	public HashTrie(String file_name, boolean reverse_key) {
		this();

		loadData(file_name, reverse_key);
	}
	/**
	 * 초기화
	 */
	protected void init() {
		// Initial capacity is sized for a large number of distinct first characters to avoid
		// rehashing while loading.
		roots = new HashMap<Object, HTrieNode>(100000);
	}
	/**
	 * node들을 지움.
	 */
	public void clear() {
		roots.clear();
	}
	/**
	 * 생성된 trie dictionary를 load한다. <br>
	 * key는 char[] 타입으로 얻어온다 <br>
	 * value는 byte[] 타입으로 얻어온다 <br>
	 * 
	 * 사전 구조 : key value
	 * 
	 * @param file_name 사전파일명
	 */
	@Override
	public void openTrie(String file_name) {
		try {
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file_name), 4096));

			// The whole table is replaced by the deserialized map; a read failure only prints the
			// trace and keeps the previous roots.
			roots = (Map<Object, HTrieNode>) in.readObject();
			System.out.println(file_name + "(" + new File(file_name).length() + ") Loading done...");

			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 사전파일을 읽어들인다.<br>
	 * 
	 * @param file_name 사전 파일명
	 * @param reverse_key true is reverse, otherwise not
	 * @param new_data_delim 추가할 사전 DB의 delimiter <br>
	 *                       예) 기본사전의 Dictionary Delimiter가 " "이고 추가할 사전 DB의 Delimiter가 "\t"인 경우,
	 *                       new_data_delim에 "\t"를 지정해 줌.
	 */
	@Override
	public void loadData(String file_name, boolean reverse_key, String new_data_delim) {
		
        //UTF-8 BOM이 파일 첫 글자 앞에 붙어 있을 수 있으므로 빈 줄 검사 전에 제거한다.
        String feff = String.valueOf('\uFEFF');
        String empty = "";
        String delim = "\\s+";
		String data_delim = " ";
		
		// Type 1 dictionaries split key from value on tabs only, so keys may contain spaces; other
		// types split on any whitespace run.
		if (dictType == 1) {
			delim = "\t";
		}
		if (dictType == 2 || dictType == 3) {
			data_delim = "\t";
		}
        if (new_data_delim != null)
        	data_delim = new_data_delim;

		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			
			String line = null;
			while ((line = in.readLine()) != null) {
                // The BOM is removed before trimming and the blank-line check so a BOM-only first
                // line is skipped instead of becoming a key.
                line = line.replaceFirst(feff, empty).trim();
	    		if ("".equals(line)) {
	    			continue;
	    		}
				
				String[] arr = line.split(delim);
				if (arr.length < 2) {
					// A key with no value is stored with "none" and is not lowercased, unlike keys
					// that carry a value.
					if (arr.length == 1)
						insertData(arr[0], "none", reverse_key);
					else {
						System.err.println("The data format is wrong.");
						// A line that splits into zero fields, e.g. only delimiter chars,
						// terminates the JVM rather than skipping the line.
						System.exit(-1);
					}
				} else {
					sb.setLength(0);
					for (int i = 1; i < arr.length; i++)
						sb.append(arr[i]).append(data_delim);

					//알파벳은 모두 소문자로 변환하여 저장
                    insertData(arr[0].toLowerCase(), sb.toString().trim(), reverse_key);

				}
			}
			System.out.println(file_name + "(" + new File(file_name).length() + ") Loading done...");
			in.close();
		}
		catch (Exception e) {
			System.out.println(e);
			
		}
	}
	/**
	 * KorPre 사용자 사전을 로딩한다.
	 * "ner" 항목은 UsrNE 사전에도 등록한다.
	 * @param file_name 사전명
	 * @param reverse_key true is reverse otherwise not
	 * @param new_data_delim 사전 내부 delimiter
	 * @param UsrNE UsrNE사전 class instance
	 */
	@Override
	public void loadDataForUsr(String file_name, boolean reverse_key, String new_data_delim,
			Trie UsrNE) {
		
        //UTF-8 BOM이 파일 첫 글자 앞에 붙어 있을 수 있으므로 빈 줄 검사 전에 제거한다.
        String feff = String.valueOf('\uFEFF');
        String empty = "";
		String data_delim = " ";

        Pos_KorPre_Validator validator = new Pos_KorPre_Validator();   
		
        if (new_data_delim != null)
        	data_delim = new_data_delim;
        
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			
			String line = null;
			while ((line = in.readLine()) != null) {
                line = line.replaceFirst(feff, empty).trim();
	    		if ("".equals(line)) {
	    			continue;
	    		}

				// The delimiter is passed to split as a regex; a delimiter containing regex
				// metacharacters needs escaping by the caller.
				String[] arr = line.split(data_delim);
				if (arr.length < 2) {
					if (arr.length == 1)
						insertData(arr[0], "none", reverse_key);
					else {
						System.err.println("The data format is wrong.");
						System.exit(-1);
					}
				} else {
					
					sb.setLength(0);
					for (int i = 1; i < arr.length; i++)
					{
						//짝수 번째 column은 변환 후 유효성 검사
						if(i%2 == 0){
							arr[i] = transformUsrData(arr[i]);
							//변환 실패 또는 유효하지 않은 경우 해당 줄은 저장하지 않음
							if((null == arr[i]) || (!validator.isValid(arr[i]))){
								// Clearing the buffer makes the length check below skip the line,
								// so one bad column drops the whole entry rather than storing a
								// partial value.
								sb.setLength(0);
								break;
							}
						}else{
							if(arr[i].equals("ner"))
							{
								arr[i] = "100";
								// The UsrNE entry is registered before later columns are
								// validated, so it remains even if this line is rejected
								// afterwards.
								UsrNE.insertData(arr[0], (arr[0]).replaceAll(" ", ""), reverse_key);
							}
						}							
				
						sb.append(arr[i]).append(data_delim);
					}	

					if(sb.length() > 0){
						//알파벳은 모두 소문자로 변환하여 저장
						insertData(arr[0].toLowerCase(), sb.toString().trim(), reverse_key);
					}
				}
			}
			System.out.println(file_name + "(" + new File(file_name).length() + ") Loading done...");
			in.close();
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * KorPre 사용자 사전을 로딩한다.
	 * @param file_name 사전명
	 * @param reverse_key true is reverse otherwise not
	 * @param new_data_delim 사전 내부 delimiter
	 */
	@Override
	public void loadDataForUsr(String file_name, boolean reverse_key, String new_data_delim)
	{	
        //UTF-8 BOM이 파일 첫 글자 앞에 붙어 있을 수 있으므로 빈 줄 검사 전에 제거한다.
        String feff = String.valueOf('\uFEFF');
        String empty = "";
		String data_delim = " ";
		
        Pos_KorPre_Validator validator = new Pos_KorPre_Validator();        
		
        if (new_data_delim != null)
        	data_delim = new_data_delim;
        
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			
			String line = null;
			while ((line = in.readLine()) != null) {
                line = line.replaceFirst(feff, empty).trim();
	    		if ("".equals(line)) {
	    			continue;
	    		}

				String[] arr = line.split(data_delim);
				if (arr.length < 2) {
					if (arr.length == 1)
						insertData(arr[0], "none", reverse_key);
					else {
						System.err.println("The data format is wrong.");
						System.exit(-1);
					}
				} else {
					
					sb.setLength(0);
					for (int i = 1; i < arr.length; i++)
					{
						//짝수 번째 column은 변환 후 유효성 검사
						if(i%2 == 0){
							arr[i] = transformUsrData(arr[i]);
							//변환 실패 또는 유효하지 않은 경우 해당 줄은 저장하지 않음
							if((null == arr[i]) || (!validator.isValid(arr[i]))){
								sb.setLength(0);
								break;
							}
						}
						sb.append(arr[i]).append(data_delim);
					}	

					if(sb.length() > 0){
						//알파벳은 모두 소문자로 변환하여 저장
						insertData(arr[0].toLowerCase(), sb.toString().trim(), reverse_key);
					}
				}
			}
			System.out.println(file_name + "(" + new File(file_name).length() + ") Loading done...");
			in.close();
		}
		catch (Exception e) {
			System.out.println(e);
		}
	}	
	/**
	 * 사용자 사전 데이터의 문자열 치환 메소드
	 * 데이터 예 : iPhone/tv+a=는=나/die
	 * @param strData 변환할 데이터(ex. iPhone/tv+a=는=나/die)
	 * @return 변환된 데이터, 형식 오류시 null
	 */
	
	private String transformUsrData(String strData)
	{
		String transformedData = new String();
		String data = new String();
		int len = strData.length();
		
		//입력 data 예외처리
		if (len == 0)
		{
			System.err.println("KorPreUsr Dictionary Format error: " + strData);
			return null;
		}
		if((strData.charAt(0) != '\\'))
		{
			if( (strData.charAt(0) == '/') || (strData.charAt(0) == '+') || (strData.charAt(0) == '=') || (strData.charAt(0) == '&') )
			{
				System.err.println("KorPreUsr Dictionary Format error: " + strData);
				return null;
			}
		}
		//escape 문자와 구분자 문자 처리
		for(int i = 0; i < len; i++)
		{
			// A char counts as a delimiter only when the previous char is not a backslash; index 0
			// is never treated as a delimiter here because the leading-char check above already
			// rejected it.
			if((i > 0) && (strData.charAt(i-1) != '\\'))
			{
				if( (strData.charAt(i) == '/') || (strData.charAt(i) == '+') || (strData.charAt(i) == '=') || (strData.charAt(i) == '&') )
				{
					//구분자 앞에 0x1 문자를 삽입
					transformedData += (char)0x1;
					// A delimiter with no data since the last one (e.g. "a//b" or "a+=b") rejects
					// the whole entry.
					if(data.isEmpty())
					{
						System.err.println("KorPreUsr Dictionary Format error: " + strData);
						return null;
					}
					data = "";
				}
				else
				{
					data += strData.charAt(i);
				}
			}
			else
			{
				data += strData.charAt(i);
			}
			// Backslashes are dropped from the output but still mark the next char as literal, so
			// "a\/b" yields "a/b" with no 0x1 inserted.
			if(strData.charAt(i) != '\\')
			{
				transformedData += strData.charAt(i);
			}
		}
		return transformedData;
	}
	
	/**
	 * 사전파일을 읽어 trie hash table에 저장한다. <br>
	 * key는 char[] 타입으로 저장한다 <br>
	 * value는 byte[] 타입으로 저장한다 <br>
	 * 
	 * 사전 구조 : key value
	 * 
	 * @param file_name 사전파일명
	 * @param reverse_key true is reverse otherwise not
	 */
	@Override
	public void loadData(String file_name, boolean reverse_key) {
		loadData(file_name, reverse_key, null);
	}
	/**
	 * 사전을 trie hash table에 저장한다.
	 *
	 * @param file_name 사전파일명
	 */
	@Override
	public void loadData(String file_name) {
		loadData(file_name, false);
	}
	
	/**
	 * Shared buffer reused by every reversing insert, so concurrent inserts on one instance must
	 * not overlap.
	 */
	private StringBuffer rev_sb = new StringBuffer();
	/**
	 * 인자로 받은 data를 trie hash table에 저장한다.
	 * 
	 * @param keys 키
	 * @param value 값
	 * @param reverse_key true is reverse, otherwise not
	 */
	@Override
	public void insertData(String keys, String value, boolean reverse_key) {
		if (reverse_key) {
			rev_sb.setLength(0);
			rev_sb.append(keys);
			rev_sb.reverse();
			keys = rev_sb.toString();
		}
		
		// Reversal happens before trim, so surrounding spaces do not change the reversed key.
		insertData(keys.trim().toCharArray(), value.getBytes());
	}
	/**
	 * 인자로 받은 data를 trie hash table에 저장한다.
	 * 
	 * @param keys 키
	 * @param value 값
	 */
	public void insertData(char[] keys, byte[] value) {
		if (roots == null) init();

		int data_len = keys.length;
		if (data_len < 1) return;

		char key = keys[0];
		HTrieNode node = roots.get(key);
		if (node == null) {
			// A one-char key stores its value on the root node itself; longer keys leave the root
			// without a value.
			node = (data_len == 1)? new HTrieNode(key, value): new HTrieNode(key);
			roots.put(key, node);
		}
		else if (node != null && data_len == 1) {
			node.setValue(value);
		}
		
		for (int i = 1; i < data_len; i++) {
			key = keys[i];
			// Only the final char gets the value, so intermediate nodes stay valueless unless
			// another key ends there.
			if (i == data_len - 1) {
				node.putNode(key, value);
				break;
			}
			else {
				node = node.putNode(key);
			}
		}

	}

	/** 생성될 Hash trie의 사전 종류 */
	private int dictType = 0;
	
	/**
	 * Dictionary type을 설정한 후, buildHtrieDict을 수행함.<br>
	 * 단, 추가할 사전DB를 설정할 수 없기 때문에 기본 사전파일과 동일한 구조의 Delimiter를 갖는 사전파일을 구축할 때 사용가능. <br>
	 * 사전 구축에서는 실제 검색시와는 다르게 reverse_key가 불필요 <br>
	 * 
	 * @param in_file_name 입력 파일명
	 * @param out_file_name 출력 파일명
	 * @param type 생성될 Hash trie의 사전 종류
	 * 
	 * @exception Exception 에러 발생시
	 */
	public void buildHtrieDict(String in_file_name, String out_file_name, int type) throws Exception {
		// dictType only affects delimiters chosen by loadData, so it must be set before loading.
		this.dictType = type;
		buildHtrieDict(in_file_name, out_file_name);
	}

	/**
	 * HashTrie 기본 DB파일을 읽어들여서 HashTrie DB파일을 출력 파일에 기록한다.
	 * 
	 * @param in_file_name 입력데이터 파일명
	 * @param out_file_name 출력파일명
	 * 
	 * @exception Exception 에러 발생시
	 */
	public void buildHtrieDict(String in_file_name, String out_file_name) throws Exception {
		loadData(in_file_name);
		buildHtrieDict(out_file_name);
	}

	/**
	 * trie dictionary를 ObjectOutputStream으로 저장한다.
	 * 
	 * @param out_file_name 출력파일명
	 * 
	 * @exception Exception 에러 발생시
	 */
	public void buildHtrieDict(String out_file_name) throws Exception {
		// The written map is the format openTrie reads back, so HTrieNode must stay serializable
		// and compatible.
		ObjectOutput out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(out_file_name)));
		out.writeObject(roots);
		out.flush();
		out.close();
	}

	/**
	 * 개체명 고유명사를 Hash trie 자료구조로 변환한다.
	 * 
	 * @param in_file_name 입력 파일명
	 * @param out_file_name 출력파일명
	 * 
	 * @exception Exception 에러 발생시
	 */
	public void buildHtrieNEDict(String in_file_name, String out_file_name) throws Exception {
		loadNEData(in_file_name);
		buildHtrieDict(out_file_name);
	}

	/**
	 * 개체명 고유명사 사전, 개체명정보를 코드값으로 변환하여 저장한다.
	 * 
	 * @param file_name 사전파일명
	 * @param reverse_key true is reverse otherwise not
	 */
	public void loadNEData(String file_name, boolean reverse_key) {
		// NE 개체명 사전파일은 key의 데이터 구분자를 탭으로 고정한다.
		String delim = "\t";
		String data_delim = ",";

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file_name), "UTF-8"));

			String line = null;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if ("".equals(line)) {
					continue;
				}

				String[] arr = line.split(delim);
				if (arr.length < 2) {
					if (arr.length == 1)
						insertData(arr[0].toLowerCase(), "none", reverse_key);
					else {
						System.err.println("The data format is wrong.");
						System.exit(-1);
					}
				} else {
					int code = 0, p = 0, v = 0;
					String[] val = arr[1].split(data_delim);
					for (int i = 0; i < val.length; i++) {
						v = NECodes.getNeCodeValue(val[i]);
						// Each listed NE code is OR-ed in along with its parent code, so a child
						// tag always implies its parent bit in the stored number.
						code |= v;
						p = NECodes.getNeParentCodeValue(val[i]);
						if ((code & p) != p)
							code |= p;
					}

					// 개체명정보를 숫자값으로 저장한다.
					String s_val = Integer.toString(code);
					insertData(arr[0].toLowerCase(), s_val, reverse_key);
				}
			}

			System.out.println(file_name + "(" + new File(file_name).length() + ") Loading done...");
			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 개체명 고유명사 사전 로딩함.
	 * 
	 * @param file_name 사전파일명
	 */
	public void loadNEData(String file_name) {
		loadNEData(file_name, false);
	}

	/**
	 * 검색 대상 문자열을 소문자로 변환하여 검색한다.
	 * 
	 * @param keys 검색 대상 문자
	 * @return byte[] 찾은 value값
	 */
	public byte[] searchTrie(String keys) {
		return searchTrie(keys.trim().toLowerCase().toCharArray());
	}

	/**
	 * custom method
	 * @param keys 검색 대상 문자
	 * @return byte[] 찾은 value값
	 */
	@Override
	public byte[] searchTrie(char[] keys) {
		// 검색 대상 문자 배열의 길이
		int data_len = keys.length;
		if (data_len < 1) return null;

		// 검색 대상 문자의 첫글자
		char key = keys[0];
		HTrieNode node = roots.get(key);
		if (node == null) return null;
		
		for (int i = 1; i < data_len; i++) {
			key = keys[i];
			node = node.getNode(key);
			if (node == null) return null;
		}
		// A path that exists but ends on a node with no value is treated as no match.
		if (node.isLeaf()) {
			return node.getValue(); 
		}
		else
			return null;
	}

	/**
	 * 구현하지 않음.
	 * 
	 * @param keyword 키
	 * @return byte[] 항상 null
	 */
	@Override
	public byte[] searchTrie(byte[] keyword) {
		return null;
	}
	
	/**
	 * 구현하지 않음.
	 * 
	 * @param morphs start morph
	 * @param bom start idx of morphs
	 * @param skip_to_search_set 검색 제외 대상
	 * @param p_res result
	 */
	@Override
	public void searchTrie(Morphs morphs, int bom, Set<String> skip_to_search_set, PhraseSearchResult p_res) {
	}

	/**
	 * 검색 결과를 반환.
	 * 
	 * @param keys 검색 대상 문자
	 * @return byte[] 찾은 value값
	 */
	public byte[] searchUsrPre(String keys) {
		return searchUsrPre(keys.trim().toLowerCase().toCharArray());
	}
	
	/**
	 * custom method
	 * @param keys 검색 대상 문자
	 * @return byte[] 찾은 value값
	 */
	@Override
	public byte[] searchUsrPre(char[] keys) {
		// 검색 대상 문자 배열의 길이
		int data_len = keys.length;
		if (data_len < 1) return null;

		// 검색 대상 문자의 첫글자
		char key = keys[0];
		HTrieNode node = roots.get(key);
		if (node == null) return null;
		
		for (int i = 1; i < data_len; i++) {
			key = keys[i];
			node = node.getNode(key);
			if (node == null) return null;
		}
		if (node.isLeaf()) {
			return node.getValue(); 
		}
		else
			return null;
	}

	/**
	 * 복합명사 전용
	 * Search longest compound noun and set it in PhraseSearchResult
	 * @param morphs start morph
	 * @param bom start idx of morphs
	 * @param p_res result of search
	 */
	@Override
	public void searchTrieNcsp(Morphs morphs, int bom, PhraseSearchResult p_res) {
		
		if (roots == null || p_res == null)
			return ;
		
		int morphs_count = morphs.getCount() ;
		int b_pointer = bom ;
		int length = 0 ;

		if (b_pointer >= morphs_count) return;
		
		Morph morph = morphs.getMorph(b_pointer);
		byte[] keys = morph.getPos();
		// POS tags are byte arrays widened to char, matching keys built from single-byte
		// characters.
		char key = (char) keys[0];
		
		HTrieNode node = roots.get(key);
		if (node == null) return ;
		
		for (int i = 1; i < keys.length; i++) {
			key = (char) keys[i];
			node = node.getNode(key);
			if (node == null) return ;
			// Leaf hits inside the first morph record count 1; later morphs record only when the
			// leaf falls on their last char, so partial morph matches are not reported.
			if (node.isLeaf()) {
				p_res.setCount(1);
				p_res.setPos(node.getValue());
			} 
		}
		
		while (true) {
			length++;
			// The walk continues across morphs in one trie path, so the longest compound wins by
			// being set last.
			if (bom + length >= morphs_count) break;
			
			morph = morphs.getMorph(bom + length);
			keys = morph.getPos();
			int key_len = keys.length;
			if (key_len < 1) return ;
			
			for (int i = 0; i < key_len; i++) {
				key = (char) keys[i];
				node = node.getNode(key);
				if (node == null) return ;
				if (node.isLeaf() && i == key_len - 1) {
					p_res.setCount(length + 1);
					p_res.setPos(node.getValue());
				}
			}
		}
	
	}

	@Override
	public void searchTrieChunk(Morphs morphs, int bom, PhraseSearchResult p_res) {
	}

	/**
	 * Search NE dict
	 * 
	 * @param morphs start morph
	 * @param bom start idx of morphs
	 * @param p_res result of search 
	 */
	@Override
	public void searchTrieNe(Morphs morphs, int bom, PhraseSearchResult p_res) {
		
		if (roots == null || p_res == null)
			return ;
		
		int morphs_count = morphs.getCount() ;
		int b_pointer = bom ;
		int length = 0 ;

		if (b_pointer >= morphs_count) return;
		
		Morph morph = morphs.getMorph(b_pointer);
		char[] keys = null ;
		
		// A non-null Revision result is taken to consume an extra morph, so length is advanced by
		// one more.
		keys = Revision(morphs, b_pointer);
		if (keys == null)
			keys = morph.getText();
		else
			length++;
		
		// Keys are lowercased char by char during lookup to match the lowercased keys stored by
		// loadNEData.
		char key = Character.toLowerCase(keys[0]);
		
		HTrieNode node = roots.get(key);
		if (node == null) return ;
		if (node.isLeaf() && keys.length == 1) {
			p_res.setCount(1);
			p_res.setPos(MorphCodes.nnp);
			p_res.setTag(node.getValue());
			return ;
		} 
		for (int i = 1; i < keys.length; i++) {
			key = Character.toLowerCase(keys[i]);
			node = node.getNode(key);
			if (node == null) return ;
			if (node.isLeaf() && i == keys.length - 1) {
				p_res.setCount(length + 1);
				p_res.setPos(MorphCodes.nnp);
				p_res.setTag(node.getValue());
			} 
		}
		
		while (true) {
			keys = null ;
			length++;
			if (bom + length >= morphs_count) break;
			
			morph = morphs.getMorph(bom + length);
			keys = Revision(morphs, bom + length);
			if (keys == null)
				keys = morph.getText();
			else
				length++;
			
			int key_len = keys.length;
			if (key_len < 1) return ;
			
			for (int i = 0; i < key_len; i++) {
				key = Character.toLowerCase(keys[i]);
				node = node.getNode(key);

				if (node == null) return ;
				if (node.isLeaf() && i == key_len - 1) {
					p_res.setCount(length + 1);
					p_res.setPos(MorphCodes.nnp);
					p_res.setTag(node.getValue());
				}
			}
		}
	}

	/**
	 * Search NE dict. in Token container
	 * 
	 * @param tokens token container
	 * @param phrase_limit max count of phrase for morph 
	 * @param bot start idx of tokens
	 * @param p_res result of search 
	 */
	@Override
	public void searchTrieNe(Tokens tokens, int phrase_limit, int bot,
			PhraseSearchResult p_res) {
		
		if (p_res == null || roots == null)
			return ;
		
		int token_count = tokens.getCount();
		int length = 0 ;
		int phrase_count = 1 ;
		int token_type = 0 ;
		int match_len = 0 ;
		
		Token token = tokens.getToken(bot);
		if(token == null) return ;
		
		char[] keys = token.getText();
		char key ;
		int key_len = keys.length;
		if (key_len < 1) return ;
		
		key = Character.toLowerCase(keys[0]);
		HTrieNode node = roots.get(key);
		if (node == null) return ;
		match_len = 1 ;
		for (int i = 1; i < key_len; i++) {
			key = Character.toLowerCase(keys[i]);
			node = node.getNode(key);
			if (node == null) return ;
			match_len++ ;
			if (node.isLeaf()) {
				p_res.setCount(1);
				p_res.setLength(match_len);
				p_res.setPos(MorphCodes.nng) ;
				p_res.setTag(node.getValue());
			} 
		}
		
		while (true) {
			length++;
			if (bot + length >= token_count) return ;
			// phrase_limit caps the number of non-skipped tokens in the match, including the first
			// token.
			if (phrase_count >= phrase_limit) return ;
			
			token = tokens.getToken(bot + length);
			
			token_type = token.getType();
			// 타입 1, 2 토큰은 건너뛴다
			if (token_type != 1 && token_type != 2) {
				keys = token.getText();
				key_len = keys.length;
				if (key_len < 1) return ;
				
				phrase_count++;
				for (int i = 0; i < key_len; i++) {
					key = Character.toLowerCase(keys[i]);
					node = node.getNode(key);
					if (node == null) return ;
					match_len++ ;
					if (node.isLeaf()) {
						// Count is the token span including skipped tokens; Length counts only
						// matched characters.
						p_res.setCount(length+1);
						p_res.setLength(match_len);
						p_res.setPos(MorphCodes.nng) ;
						p_res.setTag(node.getValue());
					} 
				}
			}
		}

	}

	/**
	 * Search object like 대라구, 나가구 in MorPhraseDict
	 * 
	 * @param morphs start morph
	 * @param bom start idx of morphs
	 * @param p_res result of search
	 */
	@Override
	public void searchTrieObject(Morphs morphs, int bom, PhraseSearchResult p_res) {
		
		if (roots == null || p_res == null)
			return ;
		
		int morphs_count = morphs.getCount();
		int b_pointer = bom;
		int length = 0;
		
		if (b_pointer >= morphs_count) return;
		
		Morph morph = morphs.getMorph(b_pointer);
		char[] keys = morph.getText();
		char key = Character.toLowerCase(keys[0]);

		HTrieNode node = roots.get(key);
		if (node == null)
			return ;

		for (int i = 1; i < keys.length; i++)
		{
			key = Character.toLowerCase(keys[i]);
			node = node.getNode(key);
			if (node == null)
				return;
			if (node.isLeaf()) {
				p_res.setCount(1);
				p_res.setPos(node.getValue());
			}
		}
		
		while (true) {
			length++;
			if (bom + length >= morphs_count)
				break;

			morph = morphs.getMorph(bom + length);
			keys = morph.getText();
			
			int key_len = keys.length;
			if (key_len < 1)
				return ;

			for (int i = 0; i < key_len; i++) {
				key = Character.toLowerCase(keys[i]);
				node = node.getNode(key);
				if (node == null)
					return ;
				if (node.isLeaf() && i == key_len - 1) {
					p_res.setCount(length + 1);
					p_res.setPos(node.getValue());
				}
			}
		}
	}

	/**
	 * value의 도메인 코드가 "va" 혹은 "vv" 혹은 "vx" 인지 확인하고, 해당란의 string을 bytes status로 return.
	 * 
	 * @param data value값
	 * @return byte[] 도메인 code값
	 */
	private byte[] getPredicateTag(byte[] data)
	{
		int position = 0;
		if ((position = UtilArrays.indexOf(data, MorphCodes.tab)) < 0)
			return null;

		// The tag char directly after the first tab decides the predicate POS; a trailing tab with
		// nothing after it gives null.
		if (data.length <= ++position)
			return null;

		switch (data[position])
		{
		case 'a':
			return MorphCodes.va;
		case 'v':
			return MorphCodes.vv;
		case 'x':
			return MorphCodes.vx;
		default:
			return null;
		}
	}

	/**
	 * Search predicate WTB
	 * 
	 * @param morphs start morph
	 * @param bom start idx of morphs
	 * @param p_res result of search[max of length, null]
	 */
	@Override
	public void searchTriePredicate(Morphs morphs, int bom, PhraseSearchResult p_res) {
		if (p_res == null || roots == null)
			return ;
		
		int morphs_count = morphs.getCount() ;
		int b_pointer = bom ;
		int length = 0 ;
		
		Morph morph = morphs.getMorph(b_pointer) ;
		if (morph == null)
			return ;
		
		char[] keys = morph.getText();
		char key ;
		int key_len = keys.length;
		if (key_len < 1) return ;
		
		// Predicate keys are not lowercased, unlike NE and object searches.
		key = keys[0];
		HTrieNode node = roots.get(key);
		if (node == null) return ;
		byte[] predicateTag;

		for (int i = 1; i < key_len; i++) {
			key = keys[i];
			node = node.getNode(key);
			if (node == null) return ;
			if (node.isLeaf()) {
				p_res.setCount(1);
				// A leaf whose value lacks a recognized tag sets the POS to null while the count
				// still advances.
				predicateTag = getPredicateTag(node.getValue());
				p_res.setPos(predicateTag) ;
			}
		}
		
		while (true) {
			length++;
			if (bom + length >= morphs_count) break;
			
			morph = morphs.getMorph(bom + length);
			keys = morph.getText();
			key_len = keys.length;
			if (key_len < 1) return ;
			
			for (int i = 0; i < key_len; i++) {
				key = keys[i];
				node = node.getNode(key);
				if (node == null) return ;
				if (node.isLeaf()){ 
					p_res.setCount(length + 1);
					predicateTag = getPredicateTag(node.getValue());
					p_res.setPos(predicateTag) ;
				}
			}
		}
	}

	/**
	 * hash는 인자 2개짜리의 경우에는 까다로우므로 구현하지 않는다
	 */
	@Override
	public int searchTrieAtLen(char[] keyword, byte[][] records) {
		return 0;
	}

	/**
	 * hash는 인자 2개짜리의 경우에는 까다로우므로 구현하지 않는다.
	 */
	@Override
	public int searchTrieAtLen(byte[] keyword, byte[][] records) {
		return 0;
	}

	/**
	 * custom method
	 * @param keyword 키
	 * @return int 매칭된 key의 최대길이
	 */
	@Override
	public int searchTrieMaxLen(char[] keyword) {
		if (roots == null) return 0;
		
		// 검색 대상 문자 배열의 길이
		int data_len = keyword.length;
		if (data_len < 1) return 0;

		// 검색 대상 문자의 첫글자
		char key = keyword[0];
		int max_len = 0;
		HTrieNode node = roots.get(key);
		if (node == null) return 0;
		
		// A root leaf means the single first char is itself a key.
		if (node.isLeaf()) {
			max_len = 1;
		}
		for (int i = 1; i < data_len; i++) {
			key = keyword[i];
			node = node.getNode(key);
			if (node == null) break;
			if (node.isLeaf()) {
				max_len = i + 1;
			}
		}
		
		return max_len;
	}
	
	/**
	 * 구현하지 않음.
	 */
	@Override
	public void searchTrie(Morphs morphs, int bom, PhraseSearchResult p_res) {
	}

	/**
	 * hash는 인자 2개짜리의 경우에는 까다로우므로 구현하지 않는다.
	 * @param keyword 키값
	 * @return int 매칭된 key의 최대길이
	 */
	@Override
	public int searchTrieMaxLen(byte[] keyword) {
		return 0;
	}

	/**
	 * 구현하지 않음.
	 */
	@Override
	public void searchUsrNe(Morphs morphs, int bom, PhraseSearchResult p_res) {
	}

	/**
	 * 미등록어. b_pos부터 매칭되는 가장 긴 단어의 길이를 넘긴다
	 * @param keyword 키
	 * @param b_pos 검색 시작 위치
	 * @return int 매칭된 단어의 최대 길이
	 */
	@Override
	public int searchUsrNe(char[] keyword, int b_pos) {
		if (roots == null)
			return 0;

		// 검색 대상 문자 배열의 길이
		int data_len = keyword.length;
		if (data_len <= b_pos)
			return 0;

		// 검색 대상 문자의 첫글자
		char key = keyword[b_pos];
		int max_len = 0;
		HTrieNode node = roots.get(key);
		if (node == null)
			return 0;

		if (node.isLeaf()) {
			max_len = b_pos + 1;
		}
		// The walk starts from the root entry for keyword[b_pos], so matches are anchored at
		// b_pos.
		for (int i = b_pos + 1; i < data_len; i++) {
			key = keyword[i];
			node = node.getNode(key);
			if (node == null)
				break;
			if (node.isLeaf()) {
				max_len = i + 1;
			}
		}

		// max_len holds an absolute end index (b_pos + matched length), so subtracting b_pos
		// yields the match length; with no match it is 0 and the result is -b_pos, e.g. b_pos 3
		// with no leaf gives -3.
		return max_len - b_pos;
	}

	/**
	 * stop word 검색
	 * @param keyword 키 값
	 * @return int 매칭된 키의 최대 길이
	 */
	@Override
	public int searchStopWord(char[] keyword) {
		if (roots == null)
			return 0;

		// 검색 대상 문자 배열의 길이
		int data_len = keyword.length;
		if (data_len <= 0)
			return 0;

		// 검색 대상 문자의 첫글자
		char key = keyword[0];
		int max_len = 0;
		HTrieNode node = roots.get(key);
		if (node == null)
			return 0;

		if (node.isLeaf()) {
			max_len = 1;
		}
		
		for (int i = 1; i < data_len; i++) {
			key = keyword[i];
			node = node.getNode(key);
			if (node == null)
				break;
			if (node.isLeaf()) {
				max_len = i + 1;
			}
		}

		return max_len;
	}

	/**
	 * hash는 인자 2개짜리의 경우에는 까다로우므로 코드를 작성하지 않는다
	 */
	@Override
	public int searchTrieMaxLen(char[] keyword, int b_pos) {
		return 0;
	}
	
	/**
	 * Korean Pre-processing for QType dictionary searching.
	 * 
	 * @param text 검색 대상 문자열
	 * @param b_pos 검색을 시작할 인덱스값
	 * @param p_res 검색된 값을 저장할 변수
	 * @return int 매칭된 key의 최대길이
	 */
	public int searchTrieQType(String text, int b_pos, PhraseSearchResult p_res){
		
		// Out-of-range or empty input returns 0 before the array copy so the search never indexes
		// past the text.
		if ((text == null) || (text.length() == 0) || text.length() <= b_pos)
			return 0;
		return searchTrieMaxLen(text.toCharArray(), b_pos, p_res);
	}

	/**
	 * custom method
	 * 일반사전 최장일치
	 * @param keyword 키
	 * @param b_pos 검색을 시작할 인덱스값
	 * @param p_res 검색된 값을 저장할 변수
	 * @return int 매칭된 key의 최대길이
	 */
	@Override
	public int searchTrieMaxLen(char[] keyword, int b_pos, PhraseSearchResult p_res) {
		if (roots == null) return 0;
		
		// 검색 대상 문자 배열의 길이
		int data_len = keyword.length;
		if (data_len <= b_pos) return 0;

		// 검색 대상 문자의 첫글자
		char key = keyword[b_pos];
		int max_len = 0;
		HTrieNode node = roots.get(key);
		if (node == null) return 0;

		if (node.isLeaf()) {
			p_res.setCount(1);
			p_res.setValue(node.getValue());
			max_len = 1;
		}
		for (int i = 1 + b_pos; i < data_len; i++) {
			key = keyword[i];
			node = node.getNode(key);
			if (node == null) break;
			if (node.isLeaf()) {
				// The count and max_len are the matched length counted from b_pos, consistent
				// with the single-char root match.
				p_res.setCount(i + 1 - b_pos);
				p_res.setValue(node.getValue());
				max_len = i + 1 - b_pos;
			}
		}
		
		// The returned value is the matched length counted from b_pos.
		return max_len;
	}
	
	@Override
	public String toString() {
		return "HASH_TRIE";
	}

	@Override
	public void searchTrieNoun(Morphs morphs, int bom, PhraseSearchResult p_res) {
	}

	public static void main(String[] args) throws Exception {
		
		long start_time = System.currentTimeMillis();
		
		HashTrie trie = new HashTrie();
		
		trie.loadData("D:/KOR_DICT_BACKUP/test/TEST_DICT.txt");
		
		System.out.println((System.currentTimeMillis() - start_time)/1000 + "초");
		System.out.println(new String(trie.searchTrie("공연연습".toCharArray())));
	}

	@Override
	public int searchTrieAtLen2(byte[] keyword, byte[][] records) {
		return 0;
	}

	@Override
	public void searchTrieNoun(Tokens tokens, int bot, PhraseSearchResult p_res) {
	}

	@Override
	public byte[] searchTrieNoun(char[] keyword) {
		return null;
	}

}

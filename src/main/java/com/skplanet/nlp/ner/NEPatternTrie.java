package com.skplanet.nlp.ner;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.utils.UtilTimer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 개체명 인식을 위한 Hash trie 기반의 패턴 클래스
 * 트라이 기본 구조: key = key+pos, value = neTagValue, match_start, match_end
 * key = key+pos data는 value 로 들어갈때 is_term = 1로 세팅됨.
 * @see NEPatternTrieNode
 */
public class NEPatternTrie {

	/** 사전 트라이 **/
	private Trie dict = null;

	/** 일반적인 패턴 저장을 위한 테이블 **/
	protected Map<Object, NEPatternTrieNode> general_pattern_roots = null;

	/** 메타키워드의 포함하고 있는 패턴 저장을 위한 테이블 **/
	protected Map<Object, NEPatternTrieNode> meta_pattern_roots = null;

	/** subcategory를 저장하기 위한 테이블 **/
	private HashMap<String, String> subcat = new HashMap<String, String>();

	/** stop-word를 저장하기 위한 테이블 **/
	private HashMap<String, Integer> stop_start_word = new HashMap<String, Integer>();
	
	/** STOP WORD : start index에 포함될수 없는 단어집합 **/
	private HashMap<String, Integer> stop_word = new HashMap<String, Integer>();
	
	/** META WORD : 메타키워드 테이블*/
	private HashMap<String, String> meta_word = new HashMap<String, String>();

	/** 조사 테이블*/
	private HashMap<String, String> represent_josa =  new HashMap<String,String>(){
		private static final long serialVersionUID = 2188531308899426214L;

		{
			put("를/jko","을/jko");
			put("는/jks","은/jks");
			put("는/etm","은/etm");
			put("가/jks","이/jks");
			put("로/jkb","으로/jkb");
		}
	};

	/** 서브카테고리 테이블 크기 및 로딩된 패턴 컨트를 위한 변수 **/
	private int subcat_size = 0;
	private int p_count = 0;
	
	BufferedWriter out;

	/** 열린 괄호 테이블*/
	private List<String> left_paren = new ArrayList<String>(
			Arrays.asList("(", "{", "<", "[", "“", "‘","\"","'"));

	/** 닫힌 괄호 테이블*/
	private List<String> right_paren = new ArrayList<String>(
			Arrays.asList(")", "}", ">", "]", "”", "’","\"","'"));

	/** 메타키워드 플래그 */
	private boolean meta_pattern = false;
	
	/** 스탑워드 플래그 */
	protected int STOP_WORD = 1;
	
	/** 스탑시작워드 플래그 */
	protected int STOP_START_WORD = 2;
	


	/**
	 * NEPatternTrie 기본 생성자
	 */
	public NEPatternTrie() { init(); }
	
	
	/**
	 * NEPatternTrie 생성자 
	 * 
	 * @param file_name 패턴정의 파일명
	 */
	public NEPatternTrie(String file_name) {
		// Loading runs right after init(), so both root tables exist before any pattern is
		// inserted.
		this();
		loadData(file_name);
	}	
	
	/**
	 * Hash trie 사전을 설정
	 * 
	 * @param dict 사전 트라이 
	 * @see com.skplanet.nlp.sys.trie.Trie
	 */
	public void setDict(Trie dict) {
		this.dict = dict;
	}

	/**
	 * 각종 변수 초기화
	 * 
	 */
	protected void init() {
		// Both root tables are keyed by the first character of a pattern path, boxed as a
		// Character. Lookups must therefore use a char and not a String.
		general_pattern_roots = new HashMap<Object, NEPatternTrieNode>(100000);
		meta_pattern_roots = new HashMap<Object, NEPatternTrieNode>(100000);
	}


	/**
	 * 개체명 사전(파일)을 읽어서 트라이를 구성.
	 * 
	 * @param file_name 개체명 사전 파일명
	 */
	public void openTrie(String file_name) {
		try {
			ObjectInputStream in  = new ObjectInputStream(
					new BufferedInputStream(
							new FileInputStream(file_name),4096));
			// The file holds one list in a fixed order: general roots, stop words, then stop-start
			// words. It must match the order written by buildHtrieDict(String). The meta pattern
			// roots are not part of the file, so after opening, only the table created by init()
			// is available for meta patterns.
			ArrayList<Object> objs = (ArrayList<Object>)in.readObject();
			general_pattern_roots = (Map<Object, NEPatternTrieNode>) objs.get(0);
			stop_word = (HashMap<String, Integer>) objs.get(1);
			stop_start_word = (HashMap<String, Integer>) objs.get(2);
			System.out.println(
					file_name+"("+new File(file_name).length() + ") Loading done...");			
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return ;
	}

	/**
	 * 패턴 정의 사전(파일)을 읽어서, 패턴 트라이를 구성. 
	 * 
	 * @param file_name 패턴 정의 파일명
	 * @see #matchPattern
	 * @see #searchPattern
	 **/
	public void loadData(String file_name) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(file_name), "UTF-8"));
			// Every expanded pattern path is also written to p.txt in the working directory.
			// makePattern depends on this writer being open while lines are parsed.
			out= new BufferedWriter(new FileWriter(new String("p.txt")));

			String line = null;
			int pattern_id = 0;

			while ((line = in.readLine()) != null) {
				// Empty lines and lines starting with "//" are comments in the pattern file.
				if ("".equals(line) || line.startsWith("//"))
					continue;				
				// Subcategory lines must come before the patterns and stop-word lines that refer
				// to them. Lookups only see entries already read.
				if ( line.startsWith("%subcat")){
					parseSubcatData(line);	
				}else if( line.startsWith("%stop_word")){
					parseStopWord(line,STOP_WORD);
				}else if( line.startsWith("%stop_start_word")){
					parseStopWord(line,STOP_START_WORD);
				}else{
						// The flag is reset for every pattern line. setData sets it again when a
						// key names a subcategory, and that sends the whole line into the meta
						// root table.
						meta_pattern = false;
						parsePattern(line,pattern_id);
						// The id counts pattern lines, not expanded paths. Every path generated
						// from one line shares the same id.
						pattern_id++;
				}				
			}
			System.out.println(file_name+"("+new File(file_name).length() + ") Loading done...");
			in.close();
			out.close();
			
			System.out.println("p_count :"+p_count);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return ;
	}

	/**
	 * 패턴트라이에 패턴을 삽입
	 * 
	 * @param keys 키
	 * @param value 값 
	 * @param pattern_id 패턴번호 
	 **/
	public void insertData(String keys,String value, int pattern_id) {
		// The value is stored as the bytes of the tag string in the platform default charset. For
		// a numeric tag this is just its ASCII digits.
		insertData(keys.trim().toCharArray(),value.getBytes(),pattern_id);
	}

	/**
	 * Inserts one expanded path character by character. '(' before a character marks that node as
	 * an NE begin. ')' after a character marks it as an NE end. The value is attached to the last
	 * character of the path.
	 */
	public void insertData(char[] keys,byte[] value, int pattern_id) {
		Map<Object, NEPatternTrieNode> roots = null;
		int s_index = 1;
		// Which table is used depends on the meta_pattern flag left by the most recent setData
		// call. Callers must set it before inserting.
		if(meta_pattern){
			roots = meta_pattern_roots;
		}else{
			roots = general_pattern_roots;
		}

		if( roots == null) init();
		int data_len = keys.length;
		if (data_len < 1)
			return;

		char key = keys[0];
		NEPatternTrieNode node = null;

		// key 값이 ( 인 경우에는 한 단계 더 내려간다.
		if (key == '(') {
			node = roots.get(keys[1]);
		}else {
			node = roots.get(key);
		} 


		//key 값이 (로 시작하고, root 노드가 이미 있을 경우에는 node 만 추가한다. 
		if (key == '(' && node != null) {
			// root 다음에 오는 key 가 (@)인 경우 
			if (data_len > 3 && keys[2] == ')') {
				node.setNEBegin(true);
				node.setNEEnd(true);
				s_index = 3;
			}else {
				// A plain "(@" without a closing parenthesis does not mark an existing "@" root as
				// a begin node.
				if(keys[1] !='@')
					node.setNEBegin(true);
				s_index = 2;
			}					
		}else if (node == null) {
			if (key == '(') {
				// For a new root from "(@)…", the root gets the value and both begin and end
				// flags, and three characters are consumed.
				if (data_len > 2 && keys[1] == '@'  && keys[2] == ')') {
					node = new NEPatternTrieNode(keys[1], value, true, true, pattern_id);
					s_index = 3;
				} else {
					node = new NEPatternTrieNode(keys[1], value, true, false, pattern_id);
					s_index = 2;
				}				
				roots.put(keys[1], node);
			} else {					
				// A one-character path keeps its value on the root itself. Longer paths start with
				// a bare node and get their value further down.
				node = (data_len == 1)?new NEPatternTrieNode(key, value, false, false, pattern_id):new NEPatternTrieNode(key);
				roots.put(key, node);
			}
		} else if (node != null && data_len == 1) {		
			// A one-character path that hits an existing root overwrites that root's tag and
			// pattern id.
			node.setNETag(value);
			node.setPatternId(pattern_id);
		}	

		for (int i = s_index; i < data_len; i++) {

			key = keys[i];

			// The last character always goes through putNode with the value, so the end of each
			// path carries the NE tag and pattern id.
			if (i == (data_len - 1)) {
				//below should be in a term node, value is stored
				node.putNode(key,value, false, false, pattern_id); // put the data into self node
				break;
			}

			// For "(x", node x is created as an NE begin. For "(x)" it is also an NE end and gets
			// the value. The extra i++ steps past the ')' so that, with the loop increment, the
			// walk continues after the marker.
			if (i + 1 < data_len && key == '(') {
				if (i + 2 < data_len && keys[i + 2] == ')') {
					node = node.putNode(keys[i + 1], value, true, true, pattern_id);
					i++;
				} else {
					node = node.putNode(keys[i + 1], null, true, false, pattern_id);					
				}
				i++;
			} else if (i + 1 < data_len && keys[i+1] == ')') {
				// For "x)" as the final pair, the end node also receives the value. Otherwise only
				// the end flag is set.
				if (i + 1 == data_len - 1) {
					node = node.putNode(key, value, false, true, pattern_id);
				}else{
					node = node.putNode(key, null, false, true, pattern_id);
				}
				i++;
			} else {
				// Ordinary characters reuse an existing child. This is how paths with a common
				// prefix share nodes.
				NEPatternTrieNode tmp_node = node;
				node = node.getNode(key);					
				if (node == null) {
					node = tmp_node.putNode(key,pattern_id); // then .. put the additional data into node's child
				}
			}
		}
		return;
	}
	
	/** 사전 타입 */
	private int dictType = 0; 
	
	/**
	 * 사전을 저장하기 위한 타입 세팅
	 * 
	 * @param in_file_name 패턴 정의 파일명 
	 * @param out_file_name 개체명 사전 파일명 
	 * @param type 사전 종류 구분자 
	 */
	public void buildHtrieDict(String in_file_name, String out_file_name, int type) throws Exception {
		// dictType is only recorded here; writing the file does not depend on it.
		dictType = type; 
		buildHtrieDict(in_file_name, out_file_name);
	}
	
	/**
	 * 패턴 정의 파일을 읽어서 개체명 사전 파일로 저장
	 * 
	 * @param in_file_name 패턴 정의 파일명 
	 * @param out_file_name 개체명 사전 파일명 
	 */
	public void buildHtrieDict(String in_file_name, String out_file_name) throws Exception {
		loadData(in_file_name);
		buildHtrieDict(out_file_name);
	}
	
	/**
	 * 구성된 사전트라이 정보를 시스템 파일로 저장.
	 * 
	 * @param out_file_name 개체명 사전 파일명 
	 */
	public void buildHtrieDict(String out_file_name) throws Exception {		
		// The written list must keep this order, because openTrie reads the entries back by
		// position.
		ObjectOutput out = new ObjectOutputStream(
				new BufferedOutputStream(new FileOutputStream(out_file_name)));
		ArrayList<Object> objs = new ArrayList<Object>();
		objs.add(general_pattern_roots);
		objs.add(stop_word);
		objs.add(stop_start_word);
		out.writeObject(objs);
		out.flush();
		out.close();
		return ;
	}
	
	/**
	 * 패턴 사전에 대한 패턴서치 실행
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param list 개체명 범위 정보 리스트
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchPattern(Morphs morphs, int bom, NEPatternSearchResult p_res, List<PhraseItem> list) {		
		// Returns -1 when no pattern table exists or there is no result holder to fill.
		if ((general_pattern_roots == null && meta_pattern_roots == null) || p_res == null)
			return -1;

		int eom = -1;		
		// General patterns are tried first. Meta-keyword patterns are searched only when the
		// general search produced no counted result.
		eom = searchTrie(morphs, bom, p_res, list, false);	
		
		// 메타 키워드 패턴 매칭 
		if(eom!=-1 && p_res.getCount()>0){
			return eom;
		}else if(meta_pattern_roots!=null){
			if(NECodes.DEBUG_MODE == 2)System.out.println("============ meta_pattern");
			return searchTrie(morphs, bom, p_res, list, true);	
		}

		return -1;
	}
		
	
	/**
	 * 패턴 사전에 대한 패턴서치 실행
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param list 개체명 범위 정보 리스트
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류 
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrie(Morphs morphs, int bom, NEPatternSearchResult p_res, List<PhraseItem> list, boolean using_meta_pattern) {
		int eom = -1; 		
		int morphs_count = morphs.getCount();
		byte[] pos = null;
		NEPatternTrieNode root_node;
		NEPatternTrieNode node = null;
		NEPatternTrieNode clone_node = null;
		int ne_start_index = -1;
		int ne_morph_cnt = -1;
		Morph morph = null;
		String morph_key;
		String morph_pos;	
		char[] search_key;
		int search_key_len = 0;
		int morph_key_len = 0;
		int i = 0,j = 0;
		char key;
		boolean find_root = false;
		boolean is_split_sent = false;

		// A sentence of one morpheme never matches, because every pattern needs at least one
		// following morpheme.
		if (morphs_count == 1 || bom >= morphs_count)
			return -1;

		// At a sentence break, the search starts one morpheme later. bom is restored further down,
		// before the dictionary-clue and later stages.
		if(isSplitSentPosition(morphs, bom, morphs_count)){
			is_split_sent = true;
			bom = bom+1;
		}	
		
		// 첫글자에 대한 트라이 매칭
		morph = morphs.getMorph(bom);
		morph_key = morph.getTextStr();
		morph_pos = morph.getPosStr();
		morph_key_len = morph_key.length();
		search_key = (morph_key+"/"+morph_pos).toCharArray();
		search_key_len = search_key.length;
		// Keys are lowercased so Latin text matches lowercase patterns. The same rule applies at
		// every trie step.
		key = Character.toLowerCase(search_key[0]);
		Map<Object, NEPatternTrieNode> roots;
		if(using_meta_pattern)
			roots = meta_pattern_roots;
		else
			roots = general_pattern_roots;		
		node = roots.get(key);			
		root_node = node;
		clone_node = node; 
		pos = null;
		find_root = false;
	
		// Unless the text contains "맛집" and not "전문점", only the first character is tried as a root
		// start. For text containing "맛집", every character offset is tried, so a pattern can start
		// inside the word.
		if( morph_key.indexOf("맛집")== -1 || morph_key.indexOf("전문점")!=-1)
			morph_key_len = 1;

		// Particles are normalized to one representative form. For example, "를/jko" becomes
		// "을/jko", and morph_key_len becomes the index of '/', which is 1.
		if(represent_josa.containsKey(new String(search_key))){
			String t = represent_josa.get(new String(search_key));
			search_key = t.toCharArray();
			morph_key_len = t.indexOf("/");
			search_key_len = search_key.length;
		}	
			
		for (i = 0; i < morph_key_len && !find_root; i++) {
			key = Character.toLowerCase(search_key[i]);
			node = roots.get(key);
			pos = morph.getPos();
			// Starting inside the word, past the first character, is allowed only when one of the
			// first two POS bytes is 'n'.
			if(pos[0] != 'n' && pos[1] != 'n' && i!=0)
				break;
			if(node != null){
				root_node = node;
				for (j=i+1;j < search_key_len ; j++){
					clone_node = node;
					key = Character.toLowerCase(search_key[j]);
					// For a proper noun, the 'p' of "nnp" falls back to the 'g' branch, so nnp
					// text also matches patterns written with nng.
					if(Arrays.equals(pos,MorphCodes.nnp) && search_key[j] == 'p'){
						node = node.getNode(key);
						if(node==null){
							key = 'g';
							node = clone_node.getNode(key);
						}
					}else{
						node = node.getNode(key);
					}
					if(node!=null){
						continue;
					}else if ( j>0 && (search_key[j-1] == '/')){
						node = searchTrieAnyPosPattern(clone_node);	
						if(node!=null)
							find_root = true;
					}
					break;
				}
				// Consuming the whole "text/pos" key also counts as finding a root.
				if(j ==search_key_len){
					if(!find_root) find_root = true;
				}
				
			}else if(pos[0] != 'n' && pos[1] != 'n'){ // 명사 아니면 포기 
				break;
			}		
		}		

		if(find_root){			
			if(root_node.isNEBegin()){
				if(NECodes.DEBUG_MODE==2)
					writeLog(root_node,bom,bom+1,new String(search_key));	
				// ne_start_index stays -1 unless the root is a begin node and its POS passes
				// isValidPos.
				ne_start_index = setNEBegin(morphs, pos, bom);
			}else{
				if(NECodes.DEBUG_MODE==2)
					writeLog(node,bom,bom+1,new String(search_key));	
			}
			
			eom = searchTriePattern(morphs,node,bom, p_res, ne_start_index, ne_morph_cnt,using_meta_pattern); 		
			if(p_res.getCount()>0) return eom;
		}
		
		// 일반 메타키워드가 포함되어 있는 패턴 트라이 매칭
		if(using_meta_pattern){
			matchNodeInfo metaInfo = new matchNodeInfo();
			metaInfo = searchTrieMetaPattern(morphs, bom, morph_key, morph_pos, null);
			if(metaInfo != null){
				node = metaInfo.getNode();
				// Skips the extra morphemes that were joined together to form the meta keyword.
				bom = bom+metaInfo.getMorphCount();
				if (node != null) {
					eom = searchTriePattern(morphs, node, bom, p_res, ne_start_index, ne_morph_cnt,using_meta_pattern); 		
					if(p_res.getCount()>0)	return eom;
				}
			}
		}


		//recover bom
		if(is_split_sent)	bom = bom-1;

		// 사전에 포함된 단어에 대한 패턴 트라이 
		eom = searchTrieDictCluePattern(morphs,bom, p_res,using_meta_pattern); 			
		if(p_res.getCount()>0) return eom;


		// ANY ROOT : */pos 패턴 
		eom = searchTrieAnyRootPattern(morphs,bom, p_res,using_meta_pattern); 			
		if(p_res.getCount()>0) return eom;


		// NE Root 패턴 트라이 매칭
		if(p_res.getCount()<=0){
			eom = searchTrieBOSPattern(morphs, bom, p_res, is_split_sent, morphs_count, using_meta_pattern);
		}
		
		return eom;
	}
	
	/**
	 * 메타키워드가 포함되지 않은 일반 패턴에 의한 개체명 인식 서치 
	 * list을 참조하여 개체명 범위가 이미 결정된 형태소의 몇몇개에 대해서만 서치 실행
	 * (리스트에 명사화된 GPE를 포함하고 있으면  T-gpe 패턴 매칭 )
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param list 개체명 범위 정보 리스트
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류 
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrieDictCluePattern(Morphs morphs, int bom, NEPatternSearchResult p_res, List<PhraseItem> list, boolean using_meta_pattern) {
		// Applies only when the last recognized NE ends right before bom and is tagged GPE. In
		// that case the search continues from the "T-GPE" path.
		int size = list.size();
		boolean flag_gpe = false;		
		// At position 0 or with an empty list there is no preceding NE to build on.
		if(bom ==0 || size ==0) return -1;
		
		//페턴을 적용할 NE GROUP 존재여부 확인
		if(list.get(size-1).getEom() == bom-1){
			byte[] tag = list.get(size-1).getTag();
			if(NECodes.isGPE(tag))
				flag_gpe = true;
		}
		if(!flag_gpe) return -1;
		
		NEPatternTrieNode node;
		if(using_meta_pattern)	
			node = meta_pattern_roots.get('T');
		else 			 	
			node = general_pattern_roots.get('T');		
		if( node ==null) return -1;
		
		char[] search_key;
		int search_key_len = 0;
		int i=0;
		char key;
		int ne_start_index = -1;
		int ne_morph_cnt = -1;
		int eom=-1;

		search_key = "-GPE".toCharArray();
		search_key_len = search_key.length;
		for (i = 0; i < search_key_len; i++) {
			key = search_key[i];
			node = node.getNode(key);

			if (node == null) return -1;
		}			

		if(node.isNEEnd()){
			ne_morph_cnt = 1;
		}

		if(NECodes.DEBUG_MODE==2){
			String tmp = "T-GPE";
			writeLog(node,bom,bom+1,tmp);	
		}
		
		eom = searchTriePattern(morphs,node, bom, p_res, ne_start_index, ne_morph_cnt, using_meta_pattern);	
		return eom;
	}	

	/**
	 * 메타키워드가 포함되지 않은 일반 패턴에 의한 개체명 인식 서치 
	 * 사전을 참조하여 pos="명사" 로 설정된 단어들에 대해서만 서치 실행
	 * (사전의 명사화된 GPE를 포함하고 있으면  T-gpe 패턴 매칭 )
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류 
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrieDictCluePattern(Morphs morphs, int bom, NEPatternSearchResult p_res, boolean using_meta_pattern) {
		// Only common or proper nouns are checked against the dictionary. dict must have been set
		// with setDict before this runs.
		Morph morph = morphs.getMorph(bom);
		byte[] tag = null;
		byte[] pos = morph.getPos();
		if(!Arrays.equals(pos,MorphCodes.nng) && !Arrays.equals(pos,MorphCodes.nnp)) return -1;
		char[] keyword = morph.getText();

		tag = dict.searchTrieNoun(keyword);
		if(!NECodes.isGPE(tag)) return -1;
		
		NEPatternTrieNode node;
		if(using_meta_pattern)	
			node = meta_pattern_roots.get('T');
		else 			 	
			node = general_pattern_roots.get('T');		
		if( node ==null) return -1;

		morph = morphs.getMorph(bom+1);
		
		char[] search_key;
		int search_key_len = 0;
		int i=0;
		char key;
		int ne_start_index = -1;
		int ne_morph_cnt = -1;
		int eom=-1;

		// A GPE noun from the dictionary is treated as the literal pattern token "T-GPE/nnp". The
		// 'T' is the root key looked up above.
		search_key = "-GPE/nnp".toCharArray();
		search_key_len = search_key.length;
		for (i = 0; i < search_key_len; i++) {
			key = search_key[i];
			node = node.getNode(key);
			if (node == null) return -1;
		}			

		// If the "T-GPE/nnp" node is itself an end node, the NE span starts as one morpheme.
		// Because ne_start_index stays -1, saveSearchResult ignores the match unless a later begin
		// node sets a start.
		if(node.isNEEnd()){
			ne_morph_cnt = 1;
		}

		if(NECodes.DEBUG_MODE==2){
			String tmp = "T-GPE/nnp";
			writeLog(node,bom,bom+1,tmp);	
		}
		
		eom = searchTriePattern(morphs,node, bom, p_res, ne_start_index, ne_morph_cnt, using_meta_pattern);	
		return eom;
	}	

	/**
	 * 메타키워드가 포함되지 않은 일반 패턴에 의한 개체명 인식 서치 
	 * 품사만 주어진 패턴에 대해 개체명을 인식하는 서치
	 * ('*'/pos 의 형태로 표현된 root 노드에 대한 서치)
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류 
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrieAnyRootPattern(Morphs morphs, int bom, NEPatternSearchResult p_res, boolean using_meta_pattern) {
		NEPatternTrieNode node;
		if (using_meta_pattern) 	node = meta_pattern_roots.get('*');
		else			    		node = general_pattern_roots.get('*');		
		Morph morph = morphs.getMorph(bom);
		char[] search_key;
		int search_key_len = 0;
		int i=0;
		char key;
		int ne_start_index = -1;
		int ne_morph_cnt = -1;
		int eom=-1;
		if(node ==null) return -1;

		search_key = ("/"+morph.getPosStr()).toCharArray();
		search_key_len = search_key.length;
		for (i = 0; i < search_key_len; i++) {
			key = search_key[i];
			node = node.getNode(key);

			if (node == null) return -1;
		}			

		if(node.isNEEnd()){
			ne_morph_cnt = 1;
		}

		if(NECodes.DEBUG_MODE == 2){
			String tmp = "*/"+morph.getPosStr(); 
			writeLog(node,bom,bom+1,tmp);	
		}

		eom = searchTriePattern(morphs,node, bom, p_res, ne_start_index, ne_morph_cnt, using_meta_pattern);	

		return eom;
	}		
	
	/**
	 * 메타키워드가 포함되지 않은 일반 패턴에 의한 개체명 인식 서치 
	 * complex 단어에 대한 서치
	 * (주어진 현재 형태소에 "/nng" 을 추가하여 트라이 서치) 
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param node 트라이 노드 값
	 * @return searchTrie 함수 호출시 넘겨줘야 하는 현재 트라이 정보를 담고 있는 트라이 노드 값
	 */
	public NEPatternTrieNode searchTrieComplexWordPattern(Morphs morphs, int bom, NEPatternTrieNode node) {
		NEPatternTrieNode next_node = node;
		String morph_key = morphs.getMorph(bom).getTextStr();
		// Forces the "nng" POS onto the current text, regardless of its real tag.
		char[] search_key = (morph_key+"/nng").toCharArray();
		char key = Character.toLowerCase(search_key[0]);
		int i=0; 
		int search_key_len = search_key.length;
		
		next_node = next_node.getNode(key);
		if(next_node==null) return null;
		
		for(i=1; i<search_key_len ; i++ ){
			key = Character.toLowerCase(search_key[i]);
			next_node = next_node.getNode(key);
			if(next_node==null) return next_node;
		}

		return next_node;
	}	
	
	/**
	 * 메타키워드가 포함되지않은 일반 패턴에 의한 개체명 인식 서치 
	 * complex 단어에 대한 서치
	 * ("/nng" 노드 이후 현재 키를 매칭하고, 품사 'n' 에서 실패하면 "xsn" 노드 매칭) 
	 * 
	 * @param morphs 형태소 셋
	 * @param search_key 현재 매치에 실패한 형태소
	 * @param index 키 값의 증가체크
	 * @param node 트라이 노드 값
	 * @return 현재 매치 트라이의 노드 값
	 */
	public NEPatternTrieNode searchTrieComplexWordPattern(Morphs morphs, char[] search_key, int index, NEPatternTrieNode node) {
		// Used after a "text/pos" key fails partway through. It retries from the failed node with
		// "/nng" and then the rest of the key from index. If that fails at a POS letter 'n', it
		// tries "xsn" from the last good node instead.
		NEPatternTrieNode next_node = node;
		NEPatternTrieNode prev_node = node;
		String morph_pos_str = "nng";
		char[] morph_search_key = morph_pos_str.toCharArray();
		int morph_pos_str_len = morph_pos_str.length();
		int i=0; 
		int search_key_len = search_key.length;
		char key;

		next_node = next_node.getNode('/');
		if(next_node==null) return null;
		
		// "/nng" 매칭 후 나머지 키 매칭
		for(i=0; i<morph_pos_str_len ; i++ ){
			key = Character.toLowerCase(morph_search_key[i]);
			next_node = next_node.getNode(key);
			if(next_node==null) return next_node;
		}
		
		for(i=index; i<search_key_len ; i++ ){
			key = Character.toLowerCase(search_key[i]);
			next_node = next_node.getNode(key);
			
			// 품사 'n' 에서 실패하면 "xsn" 으로 재매칭
			if(next_node==null && search_key[i-1] == '/' && search_key[i] == 'n'){
				morph_pos_str = "xsn";
				morph_search_key = morph_pos_str.toCharArray();
				morph_pos_str_len = morph_pos_str.length();
				next_node = prev_node;
				
				// This reuses i. The "xsn" result is returned directly, so the outer loop is not
				// resumed.
				for(i=0; i<morph_pos_str_len ; i++ ){
					key = Character.toLowerCase(morph_search_key[i]);
					next_node = next_node.getNode(key);
					if(next_node==null) return next_node;
				}
				
				return next_node;
			}
			prev_node = next_node;
		}

		return next_node;
	}		

	/**
	 * 패턴의 시작이 "@" 인 경우,
	 * "@"에 대한 서치 
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrieNERootPattern(Morphs morphs, int bom, NEPatternSearchResult p_res, boolean using_meta_pattern) {
		byte[] pos = null;
		int ne_start_index = -1;
		int ne_morph_cnt = -1;
		int eom=-1;
		NEPatternTrieNode node = null;
		if(using_meta_pattern)	 node = meta_pattern_roots.get('@');
		else			    	 node = general_pattern_roots.get('@');	
		if( node ==null) return -1;
		// The morpheme after the root must not be an "se" symbol or start with "," or "~~".
		if(isValidNERoot(morphs, bom)==false) return -1;
		// An "@" root always starts the NE at bom, provided the POS check below passes.
		ne_start_index = bom;

		if(node.isNEEnd()){ // matched 
			ne_morph_cnt = 1;
		}

		if(NECodes.DEBUG_MODE == 2){
			writeLog(node,bom,bom+1,new String("@"));	
		}
			
		pos = morphs.getMorph(bom).getPos();
		if( !isValidPos(pos,morphs,bom) ) return -1;

		eom = searchTriePattern(morphs,node, bom, p_res, ne_start_index, ne_morph_cnt, using_meta_pattern);	

		return eom;
	}

	/**
	 * 문장의 첫번째 형태소가 특정 조건일 경우,
	 * NE rule root 부터 매칭 실행 
	 * 
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소의 번호
	 * @param p_res 패턴서치 결과 컨트롤 변수
	 * @param is_split_sent 문장분리 후,첫형태소인지 여부 
	 * @param morphs_count 현재 형태소 집합의 크기 
	 * @param using_meta_pattern 패턴서치 실행시 사용할 트라이 종류
	 * @return 주어진 패턴으로 개체명을 인식하였건, 아니건 상관없이 패턴으로 처리된 마지막 형태소의 번호
	 */
	public int searchTrieBOSPattern(Morphs morphs, int bom, NEPatternSearchResult p_res, boolean is_split_sent, int morphs_count, boolean using_meta_pattern) {
		Morph morph = null;
		char[] search_key = null;
		int eom = 0;
			
		// After a sentence break the actual root candidate is one position further on.
		if(is_split_sent) bom=bom+1;
		if(is_split_sent == false && bom != 0){			
			// 어절의 시작이 ']' 인 경우 다음 형태소부터 패턴 트라이 서치
			if(morphs.getMorph(bom).getTokenNumber()!=morphs.getMorph(bom-1).getTokenNumber()){	
				morph = morphs.getMorph(bom);
				search_key = morph.getText();		
				if(search_key[0] == ']'){				
					eom = searchTrieNERootPattern(morphs, bom+1, p_res, using_meta_pattern);	
				}
			}
		}else{	
			// 조사, 연결어미, 기호로 시작하면 다음 형태소부터 패턴 트라이 검색
			byte[] p = morphs.getMorph(bom).getPos();		
			// Particles (jk*), connective endings (ec) and some symbol classes cannot start an NE,
			// so the "@" root is tried at the next morpheme.
			if(p[0] == 'j'&& p[1] == 'k' 
				|| p[0] == 'e'&& p[1] == 'c'
				|| p[0] == 's'&& p[1] == 's'
				|| p[0] == 's'&& p[1] == 'w'
				|| p[0] == 's'&& p[1] == 'p'
				|| p[0] == 's'&& p[1] == 'f'
				|| p[0] == 's'&& p[1] == 'e' ){

			    eom = searchTrieNERootPattern(morphs, bom+1, p_res, using_meta_pattern);				
			}else if( (bom+1)<morphs_count && p[0] == 'm'&& p[1] == 'a'){
				// 관형부사 일때 
				p = morphs.getMorph(bom+1).getPos();
				int skip_count = 0;
				// Adverb followed by a particle: the adverb itself is tried as the root.
				if(p[0] == 'j')
					eom = searchTrieNERootPattern(morphs, bom, p_res, using_meta_pattern);
				else if( (bom+2) < morphs_count && p[0] == 'm'){
					// Only returns early when a non-'m' POS appears from bom+3 on. Otherwise the
					// branch ends without searching.
					for (int i=bom+3;i<morphs_count;i++){
						p = morphs.getMorph(i).getPos();
						if(p[0] != 'm') return eom;
						skip_count++;
					}
				}else if( (bom+2) <morphs_count && p[0] == 'n'&& p[1] == 'p'){
					eom = searchTrieNERootPattern(morphs, bom+2+skip_count, p_res, using_meta_pattern);
				}else{
					eom = searchTrieNERootPattern(morphs, bom+1+skip_count, p_res, using_meta_pattern);
				}							

			}else{
				eom = searchTrieNERootPattern(morphs, bom, p_res, using_meta_pattern);	
			}
		}	
			
		return eom;
	}

	/**
	 * pos만 주어진 형태로 서치 
	 *  
	 * @param node 트라이 노드
	 * @param pos 품사 정보
	 * @return 서치 실패시 null
	 */
	public NEPatternTrieNode searchTrieAnyKeyPattern(NEPatternTrieNode node, String pos) {
		NEPatternTrieNode next_node = node;
		char[] search_key = ("*/"+pos).toCharArray();
		int search_key_len = search_key.length;
		int i=0;
		char key;

		for(i=0; i<search_key_len ; i++ ){
			key = search_key[i];
			next_node = next_node.getNode(key);
			if(next_node==null) return null;
		}

		return next_node;
	}	
	
	/**
	 *	키워드가 주어진 메타키워드로 포함되어 있는 경우에 대한 트라이 서치
	 *  
	 * @param morph_key 키워드
	 * @param morph_pos 품사정보
	 * @param node 트라이 노드 번호
	 * @return searchTrie 에 넘겨줄 매칭 정보를 담고 있는  matchNodeInfo 
	 */	
	public matchNodeInfo searchTrieMetaPattern(Morphs morphs, int bom, String morph_key, String morph_pos, NEPatternTrieNode node) {
		NEPatternTrieNode next_node = node;
		char[] search_key = null;
		int i=0;
		char key;
		int search_key_len = 0;
		// Up to three following morphemes are joined to the current text to find a meta keyword.
		// For example, "A"+"B"+"C" is tried as "AB", then "ABC".
		int count = 0, match_limit = 3;
		boolean is_match = false; 
		int morphs_count = morphs.getCount();
						
		if(meta_word.containsKey(morph_key)){
			// A meta keyword is replaced by its subcategory tag and always searched as a common
			// noun, e.g. "tag/nng".
			search_key = (meta_word.get(morph_key)+"/nng").toCharArray();
			search_key_len = search_key.length;
		}else{			
			// 뒤따르는 형태소를 이어 붙여 메타키워드가 되는지 확인
			String tmp = morph_key;
			for(i=bom+1,count=0; i<morphs_count && count<match_limit && is_match!=true; i++,count++){				
				tmp = tmp+morphs.getMorph(i).getTextStr();
				if(meta_word.containsKey(tmp)){
					search_key = (meta_word.get(tmp)+"/nng").toCharArray();
					search_key_len = search_key.length;
					is_match = true;
				}					
			}

			if(is_match==false)  return null ;
		}

		if (node == null) {
			next_node = meta_pattern_roots.get(search_key[0]);			
		} else {
			next_node = next_node.getNode(search_key[0]);			
		}	

		if (next_node == null) return null;
			
		for(i=1; i<search_key_len ; i++ ){
			key = search_key[i];
			next_node = next_node.getNode(key);
			if(next_node==null) return null;
		}

		matchNodeInfo mInfo = new matchNodeInfo(); 
		// For a direct match count stays 0, so no extra morphemes are skipped. For a joined match,
		// count reflects how many following morphemes were appended.
		mInfo.setInfo(next_node, bom, count, count);

		return mInfo;
	}
	
	/**
	 *	키워드가 주어진 메타키워드로 포함되어 있는 경우에 대한 트라이 서치 
	 *  
	 * @param morph_key 키워드
	 * @param morph_pos 품사정보 
	 * @param node 트라이 노드 번호
	 * @return 매칭된 트라이 노드, 없으면 null
	 */	
	public NEPatternTrieNode searchTrieMetaPattern(String morph_key, String morph_pos, NEPatternTrieNode node) {
		NEPatternTrieNode next_node = node;
		char[] search_key = null;
		int i=0;
		char key;
		int search_key_len = 0;

		if(meta_word.containsKey(morph_key)){
			// nnp 는 nng 로 검색
			if(morph_pos.equals("nnp"))
				search_key = (meta_word.get(morph_key)+"/nng").toCharArray();
			else
				search_key = (meta_word.get(morph_key)+"/"+morph_pos).toCharArray();
			search_key_len = search_key.length;
		}else{			
			return null;
		}

		if (node == null) {
			next_node = meta_pattern_roots.get(search_key[0]);			
		} else {
			next_node = next_node.getNode(search_key[0]);			
		}	

		if (next_node == null) return null;
			
		for(i=1; i<search_key_len ; i++ ){
			key = search_key[i];
			next_node = next_node.getNode(key);
			if(next_node==null) return null;
		}

		return next_node;
	}	
	
	/**
	 * pos로 tagging된 노드에 대한 트라이 매칭 ('*'/pos 와 같은 pos가 나타나는 경우의 pos 노드 매칭 )
	 *  
	 * @param node 현재 트라이 노드
	 * @return pos 노드가 없을 경우 null 값
	 */
	public NEPatternTrieNode searchTrieAnyPosPattern(NEPatternTrieNode node) {
		NEPatternTrieNode next_node = null;
		char key = '*';
		// The "*" child stands for any text under the current prefix.
		next_node = node.getNode(key);	
		return next_node;
	}

	/**
	 * 패턴 서치시 현재 형태소 범위에 대해 개체명을 인식하는 서치
	 *  
	 * @param morphs 형태소 셋
	 * @param root_node 매칭이 시작되는 root node
	 * @param bom 현재 형태소 번호
	 * @param p_res 결과 데이터가 담긴 컨트롤 변수
	 * @param ne_start_index 개체명이 시작되는 형태소의 번호
	 * @param ne_morph_cnt 개체명 범위가 결정되었을때 전체 개체명이 가지는 형태소 수
	 * @param using_meta_pattern 메타키워드 사용여부
	 * @return 현재 match위치로부터 매칭된 개체명의 끝형태소의 번호를 반환 (실패시 -1)
	 */
	public int searchTriePattern(Morphs morphs, NEPatternTrieNode root_node, int bom, NEPatternSearchResult p_res, int ne_start_index,
			int ne_morph_cnt, boolean using_meta_pattern) {	
		// Walks the morphemes after bom one at a time. matchPattern returns 0 to continue, or the
		// final index (-1 on failure) to stop.
		int morphs_count = morphs.getCount();
		Morph morph = morphs.getMorph(bom);
		NEPatternTrieNode node;
		char[] search_key = null;
		int search_key_len = 0;
		int match_count = -1;
		int length = 0;
		NEPatternTrieNode previous_node = null;
		previous_node = node = root_node;
		matchNodeInfo mInfo = new matchNodeInfo();	

		while(true){
			//1. 현재 형태소가 형태소 범위를 벗어날 때 
			++length;
			// Running off the end of the sentence without a terminal match means no match.
			if((bom+length) >= morphs_count) return -1;

			//2. 현재 형태소의 기능키 및 품사 결합에 대한 트라이 확인 
			morph = morphs.getMorph(bom+length);
			search_key = (morph.getTextStr()+"/"+morph.getPosStr()).toCharArray();			
			search_key_len = search_key.length;
			if(search_key_len < 1){return -1;}
			
			if(NECodes.DEBUG_MODE == 2){
				System.out.println(new String(search_key)+":"+ne_start_index);

			}
			
			// 3. 패턴과 매칭
			mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);	
			if((match_count = matchPattern(previous_node, morphs, morphs_count, search_key, bom, length, mInfo, p_res, using_meta_pattern))!=0){				
				return match_count;				
			}
			node = mInfo.getNode();
			ne_start_index = mInfo.getStartIndex();
			ne_morph_cnt = mInfo.getMorphCount(); 
			length = mInfo.getLength();
			previous_node = node;
		}
	}
	
	/**
	 * 패턴 매칭 
	 *  
	 * @param previous_node 이전 트라이 노드
	 * @param morphs 형태소 전체 셋 
	 * @param morphs_count 현재 문장의 형태소 수  
	 * @param search_key 현재 형태소 
	 * @param bom 현재 형태소 번호
	 * @param p_res 결과 데이터가 담긴 컨트롤 변수 
	 * @param using_meta_pattern 메타 패턴을 포함하고 있는 패턴트라이 
	 * @return 매칭 종료시 마지막 형태소 번호(실패시 -1), 다음 형태소로 계속 진행할 경우 0
	 */
	int matchPattern(NEPatternTrieNode previous_node, Morphs morphs, int morphs_count, char[] search_key, int bom, int length, matchNodeInfo mInfo, NEPatternSearchResult p_res, boolean using_meta_pattern) {
		NEPatternTrieNode node = mInfo.getNode();
		int ne_start_index = mInfo.getStartIndex();
		int ne_morph_cnt = mInfo.getMorphCount();
		int i=0;
		boolean skip_flag = false;
		int search_key_len = search_key.length;
		char key = 0;
		Morph morph = morphs.getMorph(bom+length);
		byte[] pos = morph.getPos();
		NEPatternTrieNode clone_node = node;

		for(i=0; !skip_flag && i < search_key_len;i++){
			clone_node = node;
			key = Character.toLowerCase(search_key[i]);

			// Same nnp-to-nng fallback as in searchTrie, except for the first character, which is
			// text rather than POS.
			if(i>0 && Arrays.equals(pos,MorphCodes.nnp) && search_key[i] == 'p'){
				node = node.getNode(key);
				if(node==null){
					key = 'g';
					node = clone_node.getNode(key);
				}
			}else{
				node = node.getNode(key);
			}

			//measure start position
			if (node != null && node.isNEBegin() == true) {
				ne_start_index = setNEBegin(morphs, pos, bom+length);
			}

			if(node == null){
				if(NECodes.DEBUG_MODE == 2) System.out.println("--->meta match:"+i);
				int tmp_length= 0;
				// Parenthesized text is skipped only once an NE start is known. For example, "("
				// at position 5 with ")" at 8 adds 3 to length.
				if(ne_start_index>=0)
					tmp_length = findParenString(morphs,bom+length, morphs_count);
				if(tmp_length > 0){
					length = length + tmp_length;
					//termNode를 만났을 때, 매칭문장의 마지막 형태소인 경우
					if(morphs_count-1==bom+length){
						//node가 해당 패턴의 term node인지 확인한다. 
						clone_node = isEOF(previous_node);		
						if(clone_node!=null){
							saveSearchResult(morphs, p_res, clone_node.getNETag(), ne_start_index, ne_morph_cnt,clone_node.getPatternId());	
							mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
							return (bom+length);
						}
					}			
					// After a skip, matching resumes from the node before this morpheme. skip_flag
					// ends the character loop.
					node = previous_node;
					skip_flag = true;
					continue;
				}				

				//2. represent word(조사,어미..) 체크
				if(represent_josa.containsKey(new String(search_key))){
					search_key = represent_josa.get(new String(search_key)).toCharArray();
					search_key_len = search_key.length;
					key = Character.toLowerCase(search_key[0]);
					node = previous_node.getNode(key);
					if(node!=null){
						// Set to 0 so that the loop's increment resumes at index 1. The first
						// character of the normalized key has already been consumed.
						i=0;
						continue;
					}
				}

				// 3. 현재 형태소의 */pos 패턴이 있는지 확인한다. 
				if(i>0 && (search_key[i-1] == '/')){
					node = searchTrieAnyPosPattern(clone_node);	
					if(node!=null){
						skip_flag = true;
						if(node.isLeaf()){
							saveSearchResult(morphs, p_res, node.getNETag(), ne_start_index, ne_morph_cnt,node.getPatternId());	
							mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
							return (bom+length);							
						}
						continue;
					}						
				}else if(i == 0){ // 시작키워드를 catch하지 못한 경우					
					// 4. 현재 형태소와 같이 쓰일수 있는 메타 키워드에 대해 검색 
					if( using_meta_pattern){	
						matchNodeInfo metaInfo = new matchNodeInfo();
						metaInfo = searchTrieMetaPattern(morphs, bom+length, morph.getTextStr(), morph.getPosStr(), previous_node);
						if(metaInfo != null){
							// Setting i to the last index makes the end-of-key checks below treat
							// this morpheme as fully matched.
							i = search_key_len-1;
							skip_flag = true;
							length += metaInfo.getMorphCount();
							node = metaInfo.getNode();
						}
					}

					// 5. 현재 형태소의 */pos 패턴이 있는지 확인한다. 
					if (node == null) {
						node = searchTrieAnyKeyPattern(previous_node, morph.getPosStr());
						if (node != null) {
							i = search_key_len-1;
							skip_flag = true;
						}				
					} 
				}else if (using_meta_pattern && i>0){
					// Meta lookup here starts from the node that was current when this morpheme
					// began, not from the failed node.
					previous_node = mInfo.getNode();
					matchNodeInfo metaInfo = new matchNodeInfo();
					metaInfo = searchTrieMetaPattern(morphs, bom+length, morph.getTextStr(), morph.getPosStr(), previous_node); 					
					if(metaInfo != null){
						i = search_key_len-1;
						skip_flag = true;
						length += metaInfo.getMorphCount();
						node = metaInfo.getNode();
					}
				}else if(i>0){
					// 6. 현재 형태소와 같은 단어의 complex 패턴 검색 
					node = searchTrieComplexWordPattern(morphs, search_key, i, clone_node);
					if(node!=null){
						skip_flag = true;
						if(node.isLeaf()){
							saveSearchResult(morphs, p_res, node.getNETag(), ne_start_index, ne_morph_cnt,node.getPatternId());	
							mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
							return (bom+length);							
						}
						continue;
					}						
				}
				
				if( !skip_flag){
					// 7. 현재 형태소에 대해 "@" 검색 
					key = '@';
					// With no "@" child, the path fails for good.
					node = previous_node.getNode(key);
					if( node==null) return -1;
					
					// Inside an NE, a comma or "se" symbol cannot be absorbed by "@".
					if(ne_start_index > 0 && search_key[0]==','){
						return -1;						
					}
					if(ne_start_index > 0 && Arrays.equals(pos, MorphCodes.se)) return -1;					
					// Before any NE start, an opening quote is passed over: the node stays where
					// it was, so the quote consumes no pattern step.
					if(ne_start_index < 0 && Arrays.equals(pos, MorphCodes.ss) && (search_key[0]=='\''||
					   search_key[0]=='\"'|| search_key[0]=='“'|| search_key[0]=='‘'))
						node = previous_node;
					skip_flag = true;
				}
				
				//measure end position and start position
				if (node.isNEBegin() == true) {
					ne_start_index = setNEBegin(morphs, pos, bom+length);
				}
				// The span runs from ne_start_index to this morpheme. For example, start 3 and
				// current 5 give 3 morphemes.
				if (ne_start_index >= 0 && node.isNEEnd() == true) { // matched
					ne_morph_cnt = setNEEnd(morphs, pos, bom+length, ne_start_index);
				}
			}
			// 매칭 정보 저장 -------------------------
			else if ( i == search_key_len-1 ){
				if (ne_start_index >= 0 && node.isNEEnd() == true) { // matched
					ne_morph_cnt = setNEEnd(morphs, pos, bom+length, ne_start_index);
				}
			}
			
			// A leaf at the end of the key completes the pattern and saves the result.
			if (i == search_key_len-1 && node.isLeaf()) {					
				saveSearchResult(morphs, p_res, node.getNETag(), ne_start_index, ne_morph_cnt,node.getPatternId());	
				mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
				return (bom+length);							
			}
			
			//termNode를 만났을 때, 매칭문장의 마지막형태소인 경우 
			if(morphs_count-1==bom+length){
				//node가 해당 패턴의 term node인지 확인한다. 
				clone_node = isEOF(node);		
				if(clone_node!=null){
					saveSearchResult(morphs, p_res, clone_node.getNETag(), ne_start_index, ne_morph_cnt,clone_node.getPatternId());	
					mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
					return (bom+length);
				}
			}
			// 다음 형태소 탐색을 위한 준비
			clone_node = node;
		}

		mInfo.setInfo(node, ne_start_index, ne_morph_cnt, length);
		return 0;
	}

	/**
	 * subcat 을 분석하여 subcat_data를 해시테이블에 저장.
	 * 
	 * @param subcat_str subcat 정보를 담고 있는 문자열
	 * @see #subcat
	 * @see #meta_word
	 */
	public void parseSubcatData(String subcat_str) {
		StringTokenizer parser = new StringTokenizer(subcat_str,"\t");
		String tag = null;
		String key = null;
		String[] info_list=null;
		int j=0, info_size=0;

		// A subcategory line has exactly three tab-separated fields: marker, tag and a
		// '|'-separated word list. Lines with another field count are ignored.
		if(parser.countTokens()==3){ // subcat field must be 3.
			parser.nextToken();
			tag = parser.nextToken();			
			key = parser.nextToken();			
			subcat.put(tag,key);
			
			//meta_word setting
			info_list = key.split("\\|");
			info_size = info_list.length;
			for (j=0;j < info_size;j++){
				// Every listed word maps back to its tag. A word listed under two tags keeps the
				// later tag.
				meta_word.put(info_list[j],tag);
			}
			subcat_size = subcat_size + 1;
		}
		
	}
	
	
	/**
	 * stop_word 을 해시테이블에 저장.
	 * 
	 * @param stop_str stop_word 정보를 담고 있는 문자열
	 * @param stop_word_id 	stop_word:1, stop_start_word:2
	 * @see #stop_word
	 * @see #stop_start_word
	 */
	public void parseStopWord(String stop_str, int stop_word_id) {
		StringTokenizer parser = new StringTokenizer(stop_str,"\t");
		String[] key_list;
		String[] info_list=null;
		int i=0,j=0, info_size=0;

		// A stop-word line has exactly two tab fields. Names in the list that are subcategory tags
		// expand to all their words.
		if(parser.countTokens()==2){ // stop word field must be 2.
			parser.nextToken(); // tag필드 
			
			key_list = parser.nextToken().split("\\|");
			for (i=0;i < key_list.length;i++){
				if((subcat_size > 0) && subcat.containsKey(key_list[i])){					
					info_list = subcat.get(key_list[i]).split("\\|");
					info_size = info_list.length;
					for (j=0;j < info_size;j++){
						if(stop_word_id == STOP_WORD){
							if(!stop_word.containsKey(info_list[j])){
								stop_word.put(info_list[j],0);
							}
						}else if(stop_word_id == STOP_START_WORD){
							if(!stop_start_word.containsKey(info_list[j]))
								stop_start_word.put(info_list[j],0);
						}						
					}
				}else{

					if(stop_word_id == STOP_WORD){
						stop_word.put(key_list[i],0);
					}else if(stop_word_id == STOP_START_WORD){
						stop_start_word.put(key_list[i],0);
					}	
				}
			}
		}		
	}

	/**
	 *  pattern을 분석하여, pattern 단위 단어로 분해.
	 *  분해된 pattern을 입력받아, 각 패턴 단위 별로 hash_trie에 저장.
	 * 
	 * @param pattern_str 패턴 WORD 정보 
	 * @param pattern_id 패턴 번호
	 * @return 에러시 false
	 */
	public boolean parsePattern(String pattern_str,int pattern_id) {
		// A pattern line is "tag<TAB>items". Items are separated by whitespace, and runs of
		// whitespace are collapsed first.
		StringTokenizer parser = new StringTokenizer(pattern_str.trim(),"\t");
		StringTokenizer items = null;
		String item = null;	
		// This returns false only for an empty line. A line without a tab throws when the second
		// token is read, and loadData prints that error and rethrows it unchecked.
		if(parser.countTokens()==0) return false;

		int ne_tag = NECodes.getNeCodeValue(parser.nextToken());
		items = new StringTokenizer(parser.nextToken().replaceAll("\\s\\s*"," "),	" ");
		Vector<Vector<String>> item_list = new Vector<Vector<String>>();
		char[] token;

		while (items.hasMoreTokens()) {					
			item =items.nextToken();
			token = item.substring(0,1).toCharArray();
			if(NECodes.DEBUG_MODE >=3)	System.out.println("item:"+item);
			// The first character selects the item type: '#' window, '$' end of sentence, '(' NE
			// start, anything else "text/pos".
			switch(token[0]){
			case '#': // window
				setWindowsData(item.substring(1,item.length()), item_list);				
				break;
			case '$' : // end-of-sent
				setEndOfSent(item, item_list);
				break;
			case '(': // case ( 			
				setNeData(item.substring(1,item.length()), item_list, true);				
				break;
			default : // parser token data
				if(setData(item, item_list, false)==false) return false;
			}
		}
		Stack<String> path = new Stack<String>();	
		String ne_value = String.valueOf(ne_tag);
		int a = p_count; 
		
		// insert
		makePattern(path, item_list, 0,ne_value.getBytes(),pattern_id);
		
		return true;
	}

	/**
	 * 실제적인 사전 트라이에 저장하는 함수로서 insertData 호출 후 재귀적으로 
	 * 현재 단어의 다음 단어에 대한 엘리먼트 정보를 계속 삽입.
	 * 
	 * @param path 현재 저장하고자 하는 단어가 저장된 path 이름
	 * @param item_list 현재 저장된 단어의 정보를 ArrayList로 담고 있는 변수
	 * @param index 현재 몇번째 단어를 저장하고 있는지를 나타내는 변수
	 * @param ne_tag 개체명 값
	 * 
	 * @see #insertData
	 * @see NEPatternTrieNode
	 */
	public void makePattern(Stack<String> path, Vector<Vector<String>> item_list, int index, byte[] ne_tag, int pattern_id) {
		// A full combination was built. The path is concatenated and inserted, so one line with
		// alternatives 2×3 adds 6 paths.
		if (index == item_list.size() ) {
			if(NECodes.DEBUG_MODE >=3) System.out.println(path.reverse());
			p_count++;
			insertData(path.reverse().toCharArray(),ne_tag, pattern_id);
			try{
					out.write(path.reverse().toCharArray());
					out.write("\n");
			}catch (Exception e){
				e.printStackTrace();
			}
		}else {
			String key;
			Vector<String> info = item_list.get(index);
			for (int j=0;j< info.size(); j++){
				key = info.get(j);
				path.push(key);
				makePattern(path, item_list, index + 1,ne_tag, pattern_id); 
			}
		}
		// Removes the element pushed by the caller, which keeps the path balanced across the
		// recursion.
		if(path.size()!=0) path.pop();
	}

	/**
	 *  (# 로 시작하는 윈도우 단어 데이터를 패턴 단어로 분해 사전에 저장.
	 * 
	 * @param data 분해된 패턴 윈도우 단어
	 * @param item_list 패턴 ArrayList형 변수
	 * @param is_start_rule for build ne_start_dict 
	 * @return 에러시 false
	 * @see #setWindowsData
	 */
	public boolean setNeData(String data, Vector<Vector<String>> item_list, boolean is_start_rule) {
		if (data.length() <= 0) return false;
		String info = null;
		int window = 0;
		int i=0,j=0; 
		boolean end_rule = false;
		int data_len = data.length();
		// "(text/pos" without '#' becomes a normal item marked with a leading '('.
		if(!data.startsWith("#"))
			return setData(data, item_list,true);
		if (data.endsWith(")")) {
			info = data.substring(1,data_len-1);
			end_rule = true;
		} else {
			info = data.substring(1,data_len);
		}

		try {
			window = Integer.parseInt(info);
		} catch (NumberFormatException e) {	return false;	}

		Vector<String> tmp = new Vector<String>();
		// "#2)" expands to "(@)" and "(@@)" when is_start_rule is set, and to "@)" and "@@)"
		// otherwise. There is one entry per width from 1 to window.
		for (i=0;i < window;i++) {
			StringBuilder s = new StringBuilder();
			if(is_start_rule) s.append("(");
			for (j=0;j<=i;j++) {
				s.append("@");
			}
			if (end_rule) s.append(")");
			tmp.add(s.toString());
		}

		item_list.add(tmp);

		return true;
	}

	/**
	 *  # 로 시작하는 윈도우 단어 데이터를 패턴 단어로 분해 사전에 저장.
	 * 
	 * @param data 분해된 패턴 윈도우 단어
	 * @param item_list 패턴 ArrayList형 변수
	 * @return 에러시 false
	 * @see #setNeData
	 */
	public boolean setWindowsData(String data, Vector<Vector<String>> item_list) {
		if (data.length() <= 0)
			return false;
		if (data.endsWith(")")){
			String tmp = "#"+data;
			return setNeData(tmp,item_list, false);
		}
		int window = 0;
		int i=0,j; 
		try {
			window = Integer.parseInt(data);
		} catch (NumberFormatException e) {	return false;	}

		Vector<String> tmp = new Vector<String>();
		// "#2" expands to "", "@" and "@@": widths 0 to window, so the window may also be empty.
		for (i=0;i <= window;i++) {
			StringBuilder s = new StringBuilder();
			for (j=1;j<=i;j++) {
				s.append("@");
			}
			tmp.add(s.toString());
		}
		item_list.add(tmp);
		return true;
	}	

	
	/**
	 *  $로 시작하는 단어를 패턴 단어로 분해 사전에 저장.
	 * 
	 * @param data  분해된 패턴 윈도우 단어 
	 * @param item_list 패턴 ArrayList형 변수
	 * @return 항상 true
	 */
	public boolean setEndOfSent(String data, Vector<Vector<String>> item_list) {
		Vector<String> tmp = new Vector<String>();
		tmp.add(data);
		item_list.add(tmp);	
		return true;
	}	
		
	
	/**
	 *  NORMAL 단어 데이터 (/) 를 패턴 단어로 분해 사전에 저장.
	 * 
	 * @param data  분해된 패턴 단어 
	 * @param item_list 패턴 ArrayList형 변수
	 * @param is_start_rule ne_start_dict용 표시 변수
	 * @return 에러시 false
	 */
	public boolean setData(String data, Vector<Vector<String>> item_list, boolean is_start_rule) {
		StringTokenizer parser = null;
		Vector<String> tmp = new Vector<String>();
		int i=0, j=0;
		boolean end_rule = false;
		String info = data;

		if(data.endsWith(")")) { //end_rule
			info = data.substring(0, data.length()-1);
			end_rule = true;		
		}

		// Items starting with "//" are kept whole, so the slash can be matched as text.
		if(info.startsWith("//")){				
			tmp.add(info);
			item_list.add(tmp);
			return true;
		}

		parser = new StringTokenizer(info,"/");		
		if (parser.hasMoreTokens()) {
			String key = parser.nextToken();
			String pos = null;			
			String[] key_list;
			String[] pos_list;
			String k;			
			// An item without "/pos" makes the whole line fail.
			if(parser.countTokens()==0) return false;
			
			//현재의 톨큰이 서브카테고리 정의를 나타내는 경우 
			if ( meta_pattern == false && subcat_size > 0 && subcat.containsKey(key)) {
				meta_pattern = true; 
			}

			key_list = key.split("\\|");
			pos = parser.nextToken();
			
			// pos의 메타정의가 있는 경우  
			if((subcat_size > 0) && subcat.containsKey(pos)) {		
				pos_list = (subcat.get(pos)).split("\\|");
			}else{
				pos_list = pos.split("\\|");
			}
			
			// Cross product of keys and POS values. For example, "a|b/nng|nnp" gives four
			// alternatives.
			for (i=0;i< key_list.length;i++) {
				for (j=0;j < pos_list.length;j++) {
					k = "";
					if(is_start_rule) k = "(";					
					k = k + key_list[i] + "/" + pos_list[j];
					if (end_rule) k = k+ ")";
					// Removes the first backslash, which lets a pattern escape a character.
					tmp.add(k.replaceFirst("\\\\",""));					
				}
			}
		}
		item_list.add(tmp);
		return true;

	}

	/**
	 * 매칭 결과를 p_res에 저장하고 재처리
	 *  
	 * @param morphs 형태소 셋
	 * @param p_res 결과 데이터가 담긴 컨트롤 변수
	 * @param neTag 개체명 태그
	 * @param bom 개체명이 시작되는 형태소의 번호
	 * @param ne_morph_cnt 개체명 범위가 결정되었을때 전체 개체명이 가지는 형태소 수
	 * @param pattern_id 패턴 번호
	 * @see #searchTriePattern
	 */
	public void saveSearchResult(Morphs morphs, NEPatternSearchResult p_res, byte[] neTag, int bom, int ne_morph_cnt, int pattern_id) {
		int eom = ne_morph_cnt;
		// A result without a valid start index is never stored.
		if(bom == -1) return;
		byte[] pos = null;
		if(ne_morph_cnt == 1){
			pos = morphs.getMorph(bom).getPos();
			// A one-morpheme NE made of a symbol is dropped, unless the symbol is of type 'sn'.
			if(pos[0]=='s' && pos[1] != 'n') return;
		}
		
		if(NECodes.DEBUG_MODE == 2) System.out.println("match--> pattern_id:"+pattern_id+"/"+new String(neTag));

		p_res.setPatternId(pattern_id);
		p_res.setTag(neTag);
		p_res.setBom(bom);
		p_res.setCount(eom);
		// Every recognized NE is reported as a proper noun.
		p_res.setPos(MorphCodes.nnp); // 고유명사로 품사  

		refineSearchResult(morphs, p_res,bom,eom);
	}
		

	/**
	 * 현재 형태소가 여는 괄호인 경우 닫는 괄호 위치 탐색 
	 *  
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소 번호
	 * @param morphs_count 형태소 개수 
	 * @return 닫는 괄호까지의 형태소 거리 (없으면 0)
	 */
	public int findParenString(Morphs morphs,int bom,int morphs_count){
		Morph morph=null;
		int j=0,k=0;
		String key = null;
		String left_str = null;
		String right_str = null;
			
		morph = morphs.getMorph(bom);
		key = morph.getTextStr();
			
		// Only the first pair in the tables, "(" and ")", is searched here.
		for(k=0; k < 1; k++){
			left_str = left_paren.get(k);
			if(key.equals(left_str)){
				right_str = right_paren.get(k);
				for(j=bom+1;j<morphs_count;j++){
					morph = morphs.getMorph(j);
					key = morph.getTextStr();
					if(key.equals(right_str)){
						if(NECodes.DEBUG_MODE==2) System.out.println("--->paren match:"+bom+":"+(bom+ (j-bom))); 
						return j-bom;
					}
				}
			}
		}
		return 0;
	}	

	
	/**
	 * 개체명 내부의 '맛집' 같은  불필요한 키워드 제거
	 *  
	 * @param morphs 형태소 셋
	 * @param p_res 결과 데이터가 담긴 컨트롤 변수
	 * @param bom 현재 형태소 번호
	 * @param ne_count 개체명 형태소 수
	 */		
	public void filterKeyword(Morphs morphs, NEPatternSearchResult p_res, int bom, int ne_count){
		Morph morph = null;
		byte[] pos = null;
		String key = null;
		int i =0, j = 0;	
		int eom = bom+ne_count;
	
		for(i=bom,j=0; i<eom; i++,j++) {
			morph = morphs.getMorph(i);
			pos = morph.getPos();
			key = morph.getTextStr();
			
			// special case: '맛집' 이 중간에 있는 경우 그 다음부터 시작 
			if((i+1) < eom && key.indexOf("맛집")!=-1){
					j++;
					p_res.setBom(i+1);
					p_res.setCount(ne_count-j);
					eom = i+1+ne_count-j;
					ne_count = ne_count-j;
			}
					
			// 맛집, 전문, 추천, 최고, 곳  키워드 들어있는경우 필터링 
			if(i==eom-1 && (key.indexOf("맛집")!=-1 )){
				p_res.setCount(ne_count-1);
				return;			
			}
			
			if(i==eom-1 && (key.indexOf("전문") !=-1 && !key.equals("전문점") )){
				p_res.setCount(0);
				return;			
			}
			
			if(i==eom-1 && (key.indexOf("추천")!=-1 || key.indexOf("최고")!=-1 || key.indexOf("곳")!=-1)){
				p_res.setCount(0);
				return;			
			}			
		}
	}	
 	
	/**
	 * 개체명 필터링 재처리 
	 *  
	 * @param morphs 형태소 셋
	 * @param p_res 결과 데이터가 담긴 컨트롤 변수
	 * @param bom 개체명 시작 형태소의 번호
	 * @param ne_count 개체명 형태소 수
	 */	
	public void refineSearchResult(Morphs morphs, NEPatternSearchResult p_res, int bom, int ne_count){
		
		Morph morph = null;
		byte[] pos = null;
		int i =0, j = 0, k=0;	
		String key = null;
		String left_str = null;
		String right_str = null;
		boolean sn_key = false;
		boolean find_bom = false;
		int left_paren_size = left_paren.size();
		int right_paren_size = right_paren.size();
		Stack<String> stack = new Stack<String>();

		
		// 0. 사전 체크로 필수 형태소 체크 
		filterKeyword(morphs,p_res,bom,ne_count);
		// filterKeyword may have moved bom and changed the count, so both are re-read from p_res.
		ne_count = p_res.getCount();
		bom = p_res.getBom();
		if(ne_count == 0) return;		
		int eom = bom+ne_count;
		
		// 1. 앞부분 필요없는 기호 필터링
		for(i=bom,j=0; i<eom; i++,j++) {
			morph = morphs.getMorph(i);
			pos = morph.getPos();
			key = morph.getTextStr();
			
			//첫글자가 특수기호 처리 
			if(i==bom && key.startsWith("/")){
				break;
			//초성체,이무티콘,특수기호 처리 		
			}else if(!key.startsWith("ㅋ") && !key.startsWith("ㅎ") && !Arrays.equals(pos,MorphCodes.emo) && !Arrays.equals(pos,MorphCodes.etc)){
				//기호가 아닌 형태소에서 시작 위치 결정
				if(pos[0] != 's'){
					p_res.setCount(p_res.getCount()-j); 
					p_res.setBom(i);
					find_bom = true;					
					break;					
				}else{
					//특수기호 [., !] 처리(전혀 의미 없는 경우)	
					if( bom == i && Arrays.equals(pos,MorphCodes.sn)) { 
						
						// [.와같은 경우처리
						if((i+2 <eom)){
							key = morphs.getMorph(i+1).getTextStr();
							if(key.equals(".")){
								p_res.setCount(p_res.getCount()-(j+2)); 
								p_res.setBom(i+2);
							}							
						}
						find_bom = true;					
						break;
					}else{ 					
						// #END(이형태소:유니코드 0XFEFF) 개체명을 가진 경우 처리
						if( i+3 <eom && key.equals("#")){
							String tmp_key = morphs.getMorph(i+3).getTextStr();
							if(tmp_key.equals("65279")) i =i+3;
						}else	if(Arrays.equals(pos,MorphCodes.sn)){
							p_res.setCount(p_res.getCount()-j); 
							p_res.setBom(i);
							find_bom = true;					
							break;
						}
					}
				}
			}	
		}

		// A span made only of skipped symbols is discarded.
		if(find_bom == false){
			p_res.setCount(0);
			return;
		}

		bom = p_res.getBom();
		ne_count = p_res.getCount();		
		eom = bom+ne_count-1;
				
		// 2. 뒷부분 필요없는 기호 필터링 세팅
		for(i=eom; i>bom; i--) {
			morph = morphs.getMorph(i);
			key = morph.getTextStr();		
			pos = morph.getPos();
				
			for(k=0;k < left_paren.size(); k++){
				left_str = left_paren.get(k);
				right_str = right_paren.get(k);
				if(key.equals(right_str)){
					for(j=i-1;j>bom;j--){
						morph = morphs.getMorph(j);
						key = morph.getTextStr();						
						if(	key.equals(left_str)){
							i = j;							
							break;
						}
					}
				} 
			}
			
			if(	key.startsWith("ㅠ") || key.startsWith("ㅋ") || key.startsWith("ㅎ") || Arrays.equals(pos,MorphCodes.emo)|| Arrays.equals(pos,MorphCodes.etc)){
				;
			}else if(Arrays.equals(pos,MorphCodes.sn)){
				// A trailing "sn" that looks like a date is trimmed. Any other "sn" ends the
				// trimming.
				if(isDate(key) == false){
					break;
				}				
			}else if(pos[0]=='s'&& pos[1] == 'n'){ // sn 계열인 경우 종료
				break;
			}else if(pos[0]!='s'){// 기호가 아닌경우 
				break;
			}				
		}

		
		//필요없는 기호 카운트 업데이트 
		if( i != bom+ne_count-1)
			p_res.setCount(i-bom+1); 

		//0. 마지막 형태소 체크
		bom = p_res.getBom();
		ne_count = p_res.getCount();
		// A one-morpheme NE is rejected if it is a single-character "sn" or "nnb", a particle, or
		// a determiner.
		if( ne_count ==1){
			pos = morphs.getMorph(bom).getPos();
			key = morphs.getMorph(bom).getTextStr();			
			if( (Arrays.equals(pos, MorphCodes.sn) && key.length()==1) ||
				(Arrays.equals(pos, MorphCodes.nnb) && key.length()==1)) {
				p_res.setCount(0);
				return;	
			}else if( pos[0]=='j' || Arrays.equals(pos,MorphCodes.mm) ){
				p_res.setCount(0);	
				return;
			}
		}
		
		// 3. 괄호포매팅 검사
		eom = bom+ne_count;
		for(i=bom,j=0; i<eom; i++,j++) {

			morph = morphs.getMorph(i);
			key = morph.getTextStr();
			pos = morph.getPos();
			
			// Inside the span, ".", "-", "~" or "!" followed by a non-symbol that is not an
			// emoticon cancels the NE.
			if( i != bom && i!= eom-1 && (key.startsWith(".") || key.startsWith("-") ||key.startsWith("~")||key.startsWith("!"))	&& (i+1) < eom){
				pos = morphs.getMorph(i+1).getPos();
				if(pos[0] != 's'&& !Arrays.equals(pos,MorphCodes.emo)){ //SF 조사, 어미 체크 
					p_res.setCount(0);
					return;
				}
			}			
			
			// Brackets inside the span must nest correctly. An unmatched or crossed closing
			// bracket cancels the NE.
			if(Arrays.equals(pos,MorphCodes.ss)) {
				for(k=0;k < left_paren_size; k++){
					if(key.equals(left_paren.get(k))) {
						stack.push(right_paren.get(k));
						break;
					}
				}

				for(k=0;k < right_paren_size; k++){
					if(key.equals(right_paren.get(k))) {
						if(stack.isEmpty()){
							p_res.setCount(0);
							return;
						}else{
							if(stack.peek().equals(key)){
								stack.pop();
							}else{
								p_res.setCount(0);
								return;
							}
						}
					}					
				}							
			}
		}
		
		bom = p_res.getBom();

		// The final start word must not be a stop-start word.
		if(isStopStartWord(morphs,bom)){
			p_res.setCount(0);
			return;			
		}

		return;
	}	
	

	/**
	 * 관형부사(MA) 처리
	 *  
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소 번호
	 * @param morphs_count 형태소 개수 
	 * @return 건너뛴 형태소 수
	 */
	public int skipADList(Morphs morphs,int bom,int morphs_count){
		int i=0;
		byte[] pos = morphs.getMorph(bom).getPos();
		int count = 0; 
		if(pos[0] == 'm' && pos[1] == 'a'){
			for (i=bom+1,count = 1; i<morphs_count; i++,count ++){
				pos = morphs.getMorph(i).getPos();
				if(pos[0] != 'm' && pos[1] != 'a') return count;
			}
		}
		return count;
	}
	
	/**
	 * 문장 분리된 위치인지 체크
	 *  
	 * @param morphs 형태소 셋
	 * @param bom 현재 형태소 번호
	 * @param morphs_count 형태소 개수 
	 * @return 문장 분리 위치인 경우 true
	 */
	public boolean isSplitSentPosition(Morphs morphs,int bom,int morphs_count){
		byte[] pos = morphs.getMorph(bom).getPos();
		byte[] pre_pos= null;
		// Only checked at position 0 with more than three morphemes, so the bom+2 lookup stays in
		// range.
		if (bom == 0 && morphs_count > 3){
			String keys = morphs.getMorph(bom).getTextStr();
			String keys2 = morphs.getMorph(bom+2).getTextStr();
			if(keys.equals("&") & keys2.equals("65279")) return true;
		}
	
		// A sentence break is a final "sf" after an ending, an "se" or an emoticon. The last
		// morpheme never counts.
		if(bom>0 && (bom+1)<morphs_count){
			if(Arrays.equals(pos,MorphCodes.sf)){
				pre_pos = morphs.getMorph(bom-1).getPos();
				if(Arrays.equals(pre_pos,MorphCodes.ef) || Arrays.equals(pre_pos,MorphCodes.ec)) return true;			
			}
						
			if(Arrays.equals(pos, MorphCodes.se)) return true;
			if(Arrays.equals(pos, MorphCodes.emo)) return true;			
			
		}
		return false;
	}

	/**
	 * termNode 체크 
	 *  
	 * @param node 현재 트라이 노드
	 * @return node가 해당 패턴에 대한 termNode일 경우 node를 반환
	 * 		   null이 아닌 경우, 현재 rule에 대한 결과를 기록. 
	 */
	public NEPatternTrieNode isEOF(NEPatternTrieNode node) {
		NEPatternTrieNode next_node = null;
		char key = '$';
		// '$' children mark patterns that must end the sentence.
		next_node = node.getNode(key);		
		return next_node;
	}	
	
	/**
	 * 개체명 에 포함될수 없는 단어인지 체크
	 *  
	 * @param key 키워드 
	 * @return stop word인 경우 true 아닌경우 false
	 */
	public boolean isStopWord(String key){
		if(stop_word.containsKey(key)) return true;
		int index = key.indexOf("맛집");
		// A word ending in "맛집" is a stop word.
		if(index!=-1 && index == (key.length()-2))
			return true;		
		if(isDate(key)) return true;
		return false;
	}
	
	
	/**
	 * 날짜형식 스페셜 케어 
	 *  
	 * @param key 키워드 
	 * @return isDate인 경우 true 아닌경우 false
	 */
	public boolean isDate(String key){
		// matches() requires the whole key. Any single character separates the parts, so
		// "2015.3.12" and "2015-03-12" both match.
		String pattern = "^(19|20)\\d{2}.(0?[1-9]|1[0-2]).(0[1-9]|[12][0-9]|3[01])";
	      Pattern p = Pattern.compile(pattern);
	      Matcher m = p.matcher(key);
	      if(m.matches()){
	    	  return true;
	      }
	      return false;
	}

	/**
	 * NE ROOT체크  
	 *  
	 * @param morphs 형태소 셋
	 * @param morph_index 현재 보고 있는 형태소의 번호
	 * @return 적합하지 않은 위치인 경우 false를 반환하고, 
	 * 		   ROOT로서 적합한 경우 true 를 반환 
	 */
	public boolean isValidNERoot(Morphs morphs,int morph_index){
		// The last morpheme cannot be an NE root, because there is nothing after it to check.
		if(morph_index+1 >= morphs.getCount()) return false;
		Morph morph = morphs.getMorph(morph_index+1);
		byte[] pos = morph.getPos();
		String key = morph.getTextStr();
		if(Arrays.equals(pos,MorphCodes.se)) return false;		
		if(key.startsWith(",")) return false;
		if(key.startsWith("~~")) return false;
		return true;
	}

	
	/**
	 * 패턴 root 로 사용될수 없는 단어인지 체크
	 *  
	 * @param morphs 형태소 셋
	 * @param morph_index 현재 보고 있는 형태소의 번호
	 * @return stop start word인 경우 true 
	 */	
	public boolean isStopStartWord(Morphs morphs,int morph_index){
		Morph morph = morphs.getMorph(morph_index);
		String key = morph.getTextStr();
		if(stop_start_word.containsKey(key)) return true;
		return false;
	}

	/**
	 *  패턴 root 의 가능한 POS인가 체크
	 *  
	 * @param pos 품사정보
	 * @param morphs 형태소 셋
	 * @param morph_index 현재 보고 있는 형태소의 번호
	 * @return 적합하지 않은 위치인 경우 false를 반환하고, 
	 * 		   ROOT로서 적합한 경우 true 를 반환 
	 */		
	public boolean isValidPos(byte[] pos, Morphs morphs, int morph_index) {	
		byte[] p = null;
		if(Arrays.equals(pos,MorphCodes.nng)==true	
			||Arrays.equals(pos,MorphCodes.nnk)==true 
			||Arrays.equals(pos,MorphCodes.nnK)==true 
			||Arrays.equals(pos, MorphCodes.nnp)==true
			||Arrays.equals(pos, MorphCodes.unk)==true
			||Arrays.equals(pos, MorphCodes.eng)==true
			||Arrays.equals(pos, MorphCodes.nr)==true
			||Arrays.equals(pos, MorphCodes.vv)==true
			||Arrays.equals(pos, MorphCodes.ic)==true
			||Arrays.equals(pos, MorphCodes.mm)==true
			||Arrays.equals(pos, MorphCodes.np)==true
			||Arrays.equals(pos, MorphCodes.nnb)==true
			||Arrays.equals(pos, MorphCodes.mag)==true			
			||Arrays.equals(pos, MorphCodes.xpn)==true				
			||Arrays.equals(pos, MorphCodes.va)==true				
			){
			return true;	
		}
		if(Arrays.equals(pos,MorphCodes.ep)){	
			// A pre-final ending "ep" is allowed only at the start of a word or of the sentence.
			if(morph_index >0 && (morphs.getMorph(morph_index).getTokenNumber()!=morphs.getMorph(morph_index-1).getTokenNumber())) return true;
			else if(morph_index == 0) return true;
		}
		// Symbols other than "sn" may start an NE.
		if (pos[0] == 's'&& !Arrays.equals(pos, MorphCodes.sn) ){
			return true;
		}
		if(morph_index>0){
			Morph morph = morphs.getMorph(morph_index-1);
			p = morph.getPos();
			if( Arrays.equals(p, MorphCodes.ss)||
				Arrays.equals(p, MorphCodes.sp)){ // '[' 혹은 '(' 에 대해서 시작 Root로 인식. 
				return true;
			}
		}		
		return false;
	}

	@Override
	public String toString(){
		return "HASH_TRIE";
	}

	
	/**
	 * NE 시작 위치 설정 함수
	 *  
	 * @param morphs 형태소 셋
	 * @param pos 품사정보
	 * @param bom 현재 보고 있는 형태소의 번호
	 * @return 시작 위치로 적합한 경우 bom, 아닌 경우 -1 
	 */	
	public int setNEBegin(Morphs morphs, byte[] pos, int bom){
		if (isValidPos(pos,morphs,bom)){
			if(NECodes.DEBUG_MODE == 2) System.out.println("match_start:"+bom);	
			return bom;
		}
		return -1;
	}

	/**
	 * NE범위 설정 함수( pos체크 제외한 기능 키 매치 발견시 세팅) 
	 *  
	 * @param morphs 형태소 셋
	 * @param pos 품사정보
	 * @param bom 현재보고 있는 형태소의 번호 
	 * @param ne_start_index 개체명이 시작되는 형태소의 번호  
	 * @return 현재 개체명으로 인식된 범위의 형태소 수 
	 */		
	public int setNEEnd(Morphs morphs, byte[] pos, int bom, int ne_start_index){
		if(NECodes.DEBUG_MODE ==2) System.out.println("match_end:"+bom);		
		// The count includes both ends. For example, start 2 and current 4 give 3.
		return bom-ne_start_index+1; // 현재 매치된 ne 범위를 저장 
	}
	
	
	/**
	 * 트라이 서치 로그 함수
	 *  
	 * @param node 현재 개체명으로 match된 트라이 노드번호
	 * @param bom 현재 match 시작점
	 * @param eom 현재 match 끝점 
	 * @param keys 문제 의 트라이 어절  
	 */	
	private void writeLog(NEPatternTrieNode node, int bom, int eom, String keys) {
		String msg = null;

		if (node.isNEEnd()) {
			msg = "NE_RULE ["+bom+"~"+eom+"]"+" "+keys;
			if(node.isNEBegin()) msg = msg+"---> ne_start :"+bom+": ne_end :"+eom;
		}else{
			msg =  "NE_RULE ["+bom+"~]"+" "+keys;
		}
		System.out.println(msg);
	}	
	
	/**
	 * Main 함수 : Hash trie 빌드 
	 *  
	 * @param args 패턴정의 사전파일, 개체명 사전 파일
	 * @see #buildHtrieDict
	 * @see #openTrie
	 */	
	public static void main(String args[]) throws Exception {
		// TEST :개체명 패턴 사전을 읽어들이는 메인 함수
		NEPatternTrie trie = new NEPatternTrie();			
		
		long start_time = System.currentTimeMillis();
		// Builds the file from the pattern definitions and then reopens it, so a successful run
		// checks that writing and reading round-trip.
		trie.buildHtrieDict(args[0],args[1]);
	    long end_time = System.currentTimeMillis();
	    System.out.println("load_time:"+UtilTimer.timeDiff(start_time,end_time));
	    
		start_time = System.currentTimeMillis();
	    trie.openTrie(args[1]);
	    end_time = System.currentTimeMillis();
	    System.out.println("open_time:"+UtilTimer.timeDiff(start_time, end_time));

		if(trie.isStopWord("상견례장소")){
			System.out.println("Stop");	
		}
		
		if(!trie.isStopWord("홍길동")){ 
			System.out.println("not Stop");	
		}
	}
	
	
}

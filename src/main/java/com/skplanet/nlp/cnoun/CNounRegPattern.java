/*
 * Loads a line-based rule file of compound-noun patterns and matches those patterns against a
 * morpheme sequence to extract a noun phrase. loadData routes each line to a parser: alias lines
 * fill subcat, stop and one-character allowance lines fill stop_dict and possible_one_word, and
 * every other line becomes a CNounPattern built item by item through setData, setWindowSize and
 * setCNounStartPosition, with next_end carrying a pending end mark from one item to the next.
 * search tries the patterns in load order from a start morph and records phrase start and end
 * positions in cnoun_bom and cnoun_eom. On the first full match, saveSearchResult joins the marked
 * spans through phraseStr into a CNounSearchResult. The position lists and next_end live on the
 * instance, so concurrent calls on one instance would interleave them.
 */
package com.skplanet.nlp.cnoun;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.sys.trie.htrie.HashTrie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class CNounRegPattern {
	
	/**
	 * Patterns in file order; search tries them in this order and stops at the first one that
	 * fully matches.
	 */
	public List<CNounPattern> pattern;
	
	/**
	 * Number of accepted patterns; search and dumpData loop up to this count rather than
	 * pattern.size().
	 */
	int pattern_count = 0;
	private static final String TAG_DELIM = "\t";
	private static final String ITEM_DELIM = " \n";
	
	/**
	 * Set when an item or window ends with ')', so the next item built by setData gets end offset
	 * -1, meaning the phrase ends on the morph before it; cleared at the start of each pattern
	 * line.
	 */
	private boolean next_end = false;
	
	/**
	 * Alias name to its comma-separated expansion; setKeyword and setPos expand aliases
	 * recursively, so only aliases read on earlier lines take effect.
	 */
	HashMap<String, String> subcat = new HashMap<String, String>();
	HashMap<String, Boolean> stop_word = new HashMap<String, Boolean>();
	/**
	 * Single-character nouns listed here are exempt from the one-character stop rule in
	 * isStopWord.
	 */
	HashMap<String, Boolean> possible_one_word = new HashMap<String, Boolean>();

	/**
	 * Absolute morph indexes where marked segments start and end, paired by order; search appends
	 * to them and saveSearchResult reads them.
	 */
	private List<Integer> cnoun_bom = new ArrayList<Integer>();
	private List<Integer> cnoun_eom = new ArrayList<Integer>();
	
	private int cnoun_bom_count = 0;
	private int cnoun_eom_count = 0;
	
	/**
	 * Words from %stop lines; a morph whose text is found here ends the item scan in search,
	 * except in date patterns.
	 */
	protected HashTrie stop_dict = null;
	
	public CNounRegPattern() {
		this.pattern = new ArrayList<CNounPattern>();
		this.pattern_count = 0;
		this.stop_dict = new HashTrie();
	}
	public static final String getTagDelim(){
		return TAG_DELIM;
	}

	public static final String getItemDelim(){
		return ITEM_DELIM;
	}
	

	/**
	 * Expects exactly three tab-separated fields (tag, alias, expansion); other lines are ignored.
	 * Comma-plus-whitespace runs are replaced by a single comma.
	 */
	public void parseSubcatData(String pattern_str){
		// Example: "%subcat\tNN\tnng, nnp" is first collapsed to "nng,nnp" in the third field, so
		// NN maps to "nng,nnp".
		StringTokenizer parser = new StringTokenizer(pattern_str.replaceAll(",\\s\\s*", ","), this.getTagDelim());
		if(parser.countTokens() == 3){
			parser.nextToken(); // %subcat;
			subcat.put(parser.nextToken(), parser.nextToken());
		}
	}
	/**
	 * Each comma-separated word of the second tab field goes into stop_dict with a one-byte value;
	 * isStopWord only checks that a lookup is non-null. A line without a tab makes tmp[1] throw,
	 * which loadData turns into an exit.
	 */
	public void parseStopWord2(String data) {
		StringTokenizer item;
		String [] tmp = data.split("\t");
		byte[] value = {'0'};

		item = new StringTokenizer(tmp[1].replaceAll(",\\s\\s*", ","), ",");
		while(item.hasMoreTokens()){
			stop_dict.insertData(item.nextToken().toCharArray(), value);
		}

	}
	/**
	 * Fills stop_word from the second of exactly two tab fields; loadData routes %stop lines to
	 * parseStopWord2 instead.
	 */
	public void parseStopWord(String pattern_str) {
		StringTokenizer parser = new StringTokenizer(pattern_str.replaceAll(",\\s\\s*", ","), this.getTagDelim());
		StringTokenizer item;

		if(parser.countTokens() == 2){
			parser.nextToken(); // %stop
			item = new StringTokenizer(parser.nextToken(), ",");
			while(item.hasMoreTokens()){
				String key = item.nextToken();
				stop_word.put(key,  true);
			}
		}
	}	
	/**
	 * Needs exactly two tab fields; each comma-separated word of the second becomes an allowed
	 * one-character noun.
	 */
	public void parsePossibleOneWord(String pattern_str){
		StringTokenizer parser = new StringTokenizer(pattern_str.replaceAll(",\\s\\s*", ","), this.getTagDelim());
		StringTokenizer item;
		if(parser.countTokens() == 2){
			parser.nextToken(); // %possible
			item = new StringTokenizer(parser.nextToken(), ",");
			while(item.hasMoreTokens()){
				String oneWord = item.nextToken();
				possible_one_word.put(oneWord,  true); 
			}
		}
	}	
	/**
	 * Returns false for a blank line or when a window item comes before any other item; the
	 * pattern is then not added.
	 */
	public boolean parsePatternItem(CNounPattern pattern, String pattern_str){
		
		StringTokenizer parser = new StringTokenizer(pattern_str.trim(), this.getTagDelim());
		StringTokenizer items = null;
		
		String item = null;
		int item_len = 0;
	
		// Clears a pending ')' so it cannot carry over from the previous line into this pattern's
		// first item.
		this.next_end = false;
		
		if(parser.countTokens() == 0)
			return false;
		
		// Any other first field leaves the type as CNounPattern sets it, so search applies neither
		// the count nor the cnoun filter.
		item = parser.nextToken();
		if(item.equals("cnoun"))
			pattern.setType(4);
		else if (item.equals("count"))
			pattern.setType(3);
		else if (item.equals("date"))
			pattern.setType(5);

		// The second tab field is required. Example: "cnoun\t(X/nng #1 Y/nng,nnp #2) Z/jks" gives
		// X as a phrase start with window 1, Y with tags nng and nnp and window 2, and Z as an end
		// marker with offset -1, so the phrase ends on the morph before Z.
		items = new StringTokenizer(parser.nextToken().replaceAll(",\\s\\s*", ","), this.getItemDelim());
		
		while(items.hasMoreTokens()){
			item = items.nextToken();
			item_len = item.length();
			// Only the first character selects the handler; for the three prefixes it is stripped
			// before the rest is passed on.
			char[] token = item.substring(0,1).toCharArray();
			switch(token[0]){
				case '{':
					if(!setData(pattern, item.substring(1, item_len), item_len-1)) {
						return false;
					}
					break;
				case '#':
					if(!setWindowSize(pattern, item.substring(1, item_len), item_len -1)){
						return false;
					}
					break;
				case '(':
					if(!setCNounStartPosition(pattern, item.substring(1, item_len), item_len-1)){
						return false;
					}
					break;
				default:
					if(!setData(pattern, item, item_len)){
						return false;
					}
				break;
			}
		}
		return true;
	}
	/**
	 * Adds the item as setData would, then marks it as a phrase start at offset 0 from its own
	 * morph; always returns true.
	 */
	public boolean setCNounStartPosition(CNounPattern pattern, String key,  int key_len){
		int item_count = 0;
		CNounPatternItem item = null;
		
		setData(pattern, key.substring(0, key_len), key_len);
		item_count = pattern.getItemCount();
		item = pattern.getItem(item_count-1);

		item.setCNounStart(0);
		return true;
	}
	/**
	 * Sets the window on the most recent item; search uses it as the number of morphs it may look
	 * at for the following item. A trailing ')' also sets next_end, and non-numeric text makes
	 * parseInt throw.
	 */
	public boolean setWindowSize(CNounPattern pattern, String key, int key_len){
		int item_count = pattern.getItemCount();
		CNounPatternItem pre_item = null;
		if(item_count == 0)
			return false;
		
		pre_item = pattern.getItem(item_count-1);
		if(key.substring(key_len-1, key_len).equals(")")){
			pre_item.setWindow(Integer.parseInt(key.substring(0, key_len-1)));
			this.next_end = true;
		}else
			pre_item.setWindow(Integer.parseInt(key));
		
		return true;
	}
	
	public boolean setData(CNounPattern pattern, String key, int key_len){
		
		CNounPatternItem item = new CNounPatternItem();
		StringTokenizer parser = null;
		String token = null;
		String data = key;
		
		// A ')' left by the previous item or window turns this item into an end marker at offset
		// -1.
		if(this.next_end){
			item.setCNounEnd(-1);
			this.next_end = false;
		}
		// A trailing ')' is stripped here and applied to the next item through next_end.
		if(key.substring(key_len -1, key_len).equals(")")){
			data = key.substring(0, key_len-1);
			this.next_end = true;
		}
		// Braces are removed anywhere in the text, not only at the start.
		data = data.replace("}", "");
		data = data.replace("{", "");
		
		parser = new StringTokenizer(data, "/");
		// Without both a keyword and a part of speech around '/', the item is still appended, with
		// neither set.
		if(parser.hasMoreTokens()){
			token = parser.nextToken();
			if(parser.hasMoreTokens()){
				setKeyword(item, token);
				setPos(item, parser.nextToken());
			}
		}
		pattern.setItem(item);
		return true;
	}

	/**
	 * Each comma-separated name is either an alias, expanded recursively through subcat, so an
	 * alias chain that leads back to itself would recurse until the stack overflows, or a literal
	 * keyword added to the item.
	 */
	public void setKeyword(CNounPatternItem item, String keyword){
		
		StringTokenizer parser = new StringTokenizer(keyword, ",");
		String key = "";
		while(parser.hasMoreTokens()){
			key = parser.nextToken();
			if(subcat.containsKey(key))
				this.setKeyword(item, subcat.get(key));
			else
				item.setKeyword(key);
			
		}
	}

	/**
	 * Same expansion as setKeyword, for tags; e.g. with NN mapped to "nng,nnp", "NN,jks" adds nng,
	 * nnp and jks.
	 */
	public void setPos(CNounPatternItem item, String keyword){
		
		StringTokenizer parser = new StringTokenizer(keyword, ",");
		String pos = "";
		while(parser.hasMoreTokens()){
			pos = parser.nextToken();
			if(subcat.containsKey(pos)){
				this.setPos(item, subcat.get(pos));
			}else
				item.setPos(pos);
		}
	}
	
	/**
	 * Lines are handled in order, so an alias must come before the patterns that use it. Any
	 * exception, including one from a malformed line, prints the error and exits the JVM with
	 * status 1; otherwise the method returns true.
	 */
	public boolean loadData(String fname) {
		try {
			
			File file = new File(fname);
			FileReader fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);
			String line = null;

			while((line = reader.readLine()) != null){

				// 주석  
				if(line.startsWith("//")) {
					continue;
				}

				if(line.startsWith("%subcat")){
					parseSubcatData(line);
					continue;
				}
				if(line.startsWith("%stop")){
					parseStopWord2(line);
					continue;
				}
				if(line.startsWith("%possible")){
					parsePossibleOneWord(line);
					continue;
				}
				// A blank line yields no tokens, so parsePatternItem rejects it and it is neither
				// added nor counted.
				CNounPattern p = new CNounPattern();
				if(this.parsePatternItem(p, line)){
					pattern.add(p);
					pattern_count++;
				}
			}
			reader.close();
		}catch (Exception e) {
			System.err.println(e);
			System.exit(1);
		}
		System.out.println(fname + "("+ new File(fname).length() +") Loading done...");
		return true;
	} 
	
/**
 * Prints each pattern roughly in its source notation: '(' before an item that starts a phrase at
 * its own position, ')' after an item whose successor is an end marker at -1, and each window as
 * #n, written " (#n" when the item starts a phrase at a nonzero offset.
 */
public void dumpData(){
	System.out.println("pattern_count:"+pattern_count);
	int i = 0;
	int j = 0;
	int cnoun_start = 0;
	int item_count = 0;
	
	for(i = 0; i < pattern_count; i++){
		CNounPattern cnoun_pattern = pattern.get(i);
		item_count = cnoun_pattern.getItemCount();
		System.out.println("cnoun_item_index:" + item_count);
		for(j = 0; j < item_count; j++){
			CNounPatternItem item = cnoun_pattern.getItem(j);
			
			cnoun_start = 0;
			if(j > 0)
				System.out.print(" ");
			if(item.isCNounStart()){
				if(item.getCNounStartIndex() == 0)
					System.out.print("(");
				else
					cnoun_start = 1;
			}
				
			System.out.print(item.getKeyword()+"/"+item.getPos());
			
			if(j+1 < item_count){
				CNounPatternItem next_item = cnoun_pattern.getItem(j+1);
				if(next_item.isCNounEnd() && next_item.getCNounEndIndex() == -1)
					System.out.print(")");
			}
			if(cnoun_start != 0){
				System.out.print(" (#"+item.getWindow());
			}else
				System.out.print(" #"+item.getWindow());
		}
		System.out.println("");
	}
 }
//구 단위로 문자열을 구성한다
public String phraseStr(Morphs morphs, int bom, int eom){
	// Builds the surface text of morphs bom through eom inclusive. It returns empty when either
	// bound is negative or when two neighbouring morphs in the range have the same text, and
	// saveSearchResult treats an empty result as a rejection.
	int m = 0;
	int token_number = 0;
	int pre_token_number = -1;
	
	StringBuffer sb = new StringBuffer();
	boolean conved_flag = false;
	sb.setLength(0);
	Morph morph = null;
	char[] m_text = null;
	char[] conved = null;	

	if((bom < 0) || (eom < 0))
		return "";
	
	for(m = bom; m <= eom; m++){
		morph = morphs.getMorph(m);
		token_number = morph.getTokenNumber();
		
		if((m+1 <= eom) && (morph.getTextStr().equals(morphs.getMorph(m+1).getTextStr())))
			return "";

		// With the separator enabled, it goes between two morphs whose token numbers differ.
		if((CNounCodes.USE_KEYWORD_SEPARATOR == 1) && (m > bom) && (token_number != pre_token_number))
			sb.append(CNounCodes.KEYWORD_SEPARATOR);
				
		// morphRevision gives the joined text of morph m with its successor, used for every morph
		// but the last; once a joined piece has been appended, the next piece, joined or plain, is
		// appended without its first character.
		conved = MorphAnalyzer.morphRevision(morphs, m, m+1);
		if((m < eom) && (conved != null)){
			if(conved_flag)
				sb.append(new String(Arrays.copyOfRange(conved, 1, conved.length)).trim());
			else
				sb.append(new String(conved).trim());
			conved_flag = true;
			
		}else{	
			m_text = morph.getText();
			if(conved_flag)
				sb.append(new String(Arrays.copyOfRange(m_text, 1, m_text.length)).trim());
			else
				sb.append(new String(m_text).trim());
			conved_flag = false;
		}
		pre_token_number = token_number;		
	}
	return sb.toString();
}


/**
 * The first item must match morph bom itself; each later item is looked for within window morphs
 * after the previous match, where window comes from the previously matched item. A morph equal to
 * the previous item is skipped as a repeat, and any other mismatch fails the pattern.
 */
public void search(Morphs morphs, int bom, CNounSearchResult p_res, List<PhraseItem> list, int duplicated_index){
	
	Morph morph = null;
	int item_cnt = 0;
	int item_index = 0;
	int morph_cnt = morphs.getCount();
	int window = 1;
	int morph_index = bom;
	int matching_cnt = 0;
	int matching_morph = 0;
	
	CNounPattern cnoun_pattern = null;
	
	CNounPatternItem item = null;
	CNounPatternItem pre_item = null;
	
	byte pos[] = null;
	int pattern_type = 0;
	String key = "";
	
	// initValue discards positions recorded by the previous pattern attempt.
	for(int pattern_index = 0; (morph_index < morph_cnt) && (pattern_index < pattern_count); pattern_index++){
		this.initValue();
		
		if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)			
			System.out.println("pattern_number ---> " + pattern_index);
		
		item_index = 0;
		matching_cnt = 0;
		
		cnoun_pattern = pattern.get(pattern_index);
		item = cnoun_pattern.getItem(0);
		item_cnt = cnoun_pattern.getItemCount();
		window = item.getWindow();
		
		morph = morphs.getMorph(morph_index);

		pos = morph.getPos();
		pattern_type = cnoun_pattern.getType();
		// && binds tighter than ||, so this reads as (count and tag not starting with 's') or
		// (cnoun and tag starting with 's').
		if( ((pattern_type == 3) && (pos[0] != 's')) ||
			 (pattern_type == 4) && (pos[0] == 's') )
				continue;
		
		if(item.equals(morph.getTextStr(), pos)){
			if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
				System.out.print("\t"+morph.getTextStr()+"/"+morph.getPosStr()+":"+item.getKeyword()+"/"+new String(item.getPos()));
			
			if(item.isCNounStart())
				saveStartInfo(morph_index, item.getCNounStartIndex());
			else{
				if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
					System.out.println("");
			}
			// matching_cnt counts matched items; the pattern succeeds only when it reaches
			// item_cnt.
			matching_cnt = 1;

			morph_index = bom + 1;
			for(item_index = 1; (morph_index < morph_cnt) && (item_index < item_cnt); item_index++, morph_index++){
				item = cnoun_pattern.getItem(item_index);
				matching_morph = 0;
							
				// Example: if the previous item B has window 2 and the next morphs are B C, the
				// repeated B uses one slot and C is matched in the second.
				while((morph_index < morph_cnt) && (matching_morph < window)){
					morph = morphs.getMorph(morph_index);
					pos = morph.getPos();
					key = morph.getTextStr();
					// A stop word ends the scan for this item without counting it, so the pattern
					// falls short; date patterns skip this check.
					if(pattern_type != 5){
						if(isStopWord(morph.getText(), morph.getTextStr(), pos))
							break;
					}
					if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
						System.out.print("\t"+key+"/"+new String(pos)+":"+item.getKeyword()+"/"+new String(item.getPos()));
					
					if(item.equals(key, pos)){
						window = item.getWindow();
						if(item.isCNounStart())
							saveStartInfo(morph_index, item.getCNounStartIndex());
						
						// When this is the last morph and the next item is an end marker, that
						// marker is consumed here too, with item_index and matching_cnt both
						// advancing, and the phrase ends on this morph; the next branch does the
						// same when the following morph is a comma.
						if((morph_index+1 == morph_cnt) && (item_index+1 < item_cnt) && (cnoun_pattern.getItem(item_index+1).isEndMorph())){
							item_index++;
							matching_cnt++;
							saveEndInfo(morph_index, 0);
							
						}else if((item_index+1 < item_cnt) && (cnoun_pattern.getItem(item_index+1).isEndMorph()) 
								 && (morph_index+1 < morph_cnt) && (morphs.getMorph(morph_index+1).getTextStr().equals(",")) ){
							
							item_index++;
							matching_cnt++;
							saveEndInfo(morph_index, 0);
							
						}else if(item.isCNounEnd())
							saveEndInfo(morph_index, item.getCNounEndIndex());
							
						else if(CNounCodes.Debugging_Is_On && !item.isCNounStart() && CNounCodes.DEBUG_MODE >= 2)
							System.out.println("");
						
						// break leaves morph_index on the matched morph; the for loop's increment
						// moves past it.
						matching_cnt++;
						break;

					}else{

						// A morph equal to the previous item counts as a repeat: it is skipped and
						// uses one window slot.
						pre_item = cnoun_pattern.getItem(item_index -1);
						if(pre_item.equals(key, pos)){

							// If the current item is the final end marker and the input ends on
							// this repeat, the marker counts as matched and the phrase ends here.
							if(cnoun_pattern.getItem(item_index).isEndMorph() && ((morph_index+1) == morph_cnt) && ((item_index+1) == item_cnt)){
								matching_cnt++;
								saveEndInfo(morph_index, 0);
								
							}else{
								if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
									System.out.println("");
							}
							morph_index++;
							matching_morph++;
							
						}else{
							if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
								System.out.println(" ---> no match");
								// Resetting the count also ends the outer item loop through the
								// check below.
								matching_cnt = 0;
							break;
						}
					}
				}
				if(matching_cnt == 0)
					break;
			}
			// The first full match is final: the result is saved and the method returns without
			// trying later patterns. Otherwise morph_index goes back to bom for the next pattern.
			if(matching_cnt == item_cnt){
				this.saveSearchResult(morphs, p_res, list, duplicated_index);
				this.initValue();
				return ;
				
			}else
				morph_index = bom;
		 
		}else{
				if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
					System.out.println("\t"+morph.getTextStr()+"/"+morph.getPosStr()+":"+item.getKeyword()+"/"+new String(item.getPos())+" ---> no match");
		}
	}
}


/**
 * Must run before each pattern attempt, since saveSearchResult pairs the i-th start with the i-th
 * end.
 */
public void initValue(){
	this.cnoun_bom.clear();
	this.cnoun_eom.clear();
	
	this.cnoun_bom_count = 0;
	this.cnoun_eom_count = 0;
}

/**
 * True when any saved phrase has exactly this start and end; the scan runs from the newest entry.
 */
public boolean isDuplicated(List<PhraseItem> list, int bom, int eom){

	int size = list.size();
	int t = 0;
	for(t = size-1; t >= 0; t--){
		if(list.get(t).equals(bom, eom))
			return true;
	}
	return false;
}

/**
 * True when any saved phrase starts at bom, whatever its end.
 */
public boolean isContain(List<PhraseItem> list, int bom){

	int size = list.size();
	int t = 0;
	for(t = size-1; t >= 0; t--){
		if(list.get(t).getBom() == bom)
			return true;
	}
	return false;
}

/**
 * Accepts eng, nng and nnp, plus sn only when USE_SN_PATTERN is 1; tags are compared by byte
 * content.
 */
public boolean isValidTag(byte[] pos){
	if(Arrays.equals(pos, MorphCodes.eng) || Arrays.equals(pos, MorphCodes.nng) || Arrays.equals(pos, MorphCodes.nnp)){
		return true;
		
	}else if((CNounCodes.USE_SN_PATTERN == 1) && Arrays.equals(pos, MorphCodes.sn)){
		return true;
	}else{
		return false;
	}
}
/**
 * Order matters: a stop_dict hit wins even for ",", otherwise a lone comma is never a stop word,
 * and a one-character morph tagged with a leading 'n' or as xsn is a stop word unless listed in
 * possible_one_word.
 */
public boolean isStopWord(char[] c_key, String key, byte[] pos){
	int len = key.length();
	
	// stop_dict search		
	if(stop_dict.searchTrie(c_key) != null){
		if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
			System.out.println("\t---> stop_word :"+key);
		return true;
	}

	if(len==1 && key.equals(","))
		return false;
	
	if((len == 1) && (pos[0] == 'n' || Arrays.equals(pos, MorphCodes.xsn)) && !isPossibleOneWord(key))
		return true;
	else
		return false;
}

public boolean isPossibleOneWord(String key){
	if(possible_one_word.containsKey(key))
		return true;
	else{
		if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)
			System.out.println("\t---> stop_word :"+key);
		return false;
	}
}

public void saveStartInfo(int bom, int index){
	// Stores the absolute position bom + index, so an offset of -1 marks the morph before; the
	// count always equals the list size.
	this.cnoun_bom.add(bom+index);
	this.cnoun_bom_count++;
	if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)			
		System.out.println("\t---> cnoun_start:"+this.cnoun_bom.get(this.cnoun_bom_count-1));
}

public void saveEndInfo(int bom, int index){
	this.cnoun_eom.add(bom+index);
	this.cnoun_eom_count++;
	if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 2)				
		System.out.println("\t---> cnoun_end:"+this.cnoun_eom.get(this.cnoun_eom_count-1));
}

public void saveSearchResult(Morphs morphs, CNounSearchResult p_res, List<PhraseItem> list, int duplicated_index){
	int i = 0;
	// Read before the balance check, so at least one start must have been recorded.
	int bom = cnoun_bom.get(0);
	int eom = 0;
	
	int bot = 0;
	int token_number = 0;
	int pre_token_number = -1;
	
	int key_len = 0;
	int phrase_key_len = 0;
	StringBuffer sb = new StringBuffer();
	
	sb.setLength(0);
	// Starts and ends are paired by order; unequal counts mean the marks are unbalanced and
	// nothing is saved.
	if(cnoun_bom_count != cnoun_eom_count)
		return;

	// 이미 같은 구간의 명사구가 있으면 저장하지 않는다.
	if(this.isDuplicated(list, bom, cnoun_eom.get(this.cnoun_eom_count-1)))
		return;	
	
	// Token number of the first start; an over-long segment is still allowed when it ends in this
	// same token.
	bot = morphs.getMorph(bom).getTokenNumber();
	String key = "";
	for(i = 0; i < cnoun_bom_count; i++){
		
		bom = cnoun_bom.get(i);
		eom = cnoun_eom.get(i);
		if(bom > eom)
			return;

		key = phraseStr(morphs, bom, eom);
		key_len = key.length();

		if(key_len <= 0)
			return;

		token_number = morphs.getMorph(eom).getTokenNumber();
		// Example: if KEYWORD_MAX_LEN were 10, with 8 characters gathered and a 4-character
		// segment, the whole result is dropped unless that segment ends in the same token as the
		// first start.
		if(((phrase_key_len + key_len) > CNounCodes.KEYWORD_MAX_LEN) && (bot != token_number))
			return;
		
			if((CNounCodes.USE_KEYWORD_SEPARATOR == 1) && (i > 0) && (token_number != pre_token_number))
				sb.append(CNounCodes.KEYWORD_SEPARATOR);
		sb.append(key);
		// Lengths count segment text only, not separators.
		phrase_key_len += key_len;
		pre_token_number = token_number;
	}
	
	// The length must be strictly greater than KEYWORD_MIN_LEN; the result spans the first start
	// to the last pair's end.
	if(phrase_key_len > CNounCodes.KEYWORD_MIN_LEN )
		p_res.setResult(cnoun_bom.get(0), eom, phrase_key_len, sb.toString());
	
}

}

/*
 * Finds named-entity phrases over a morph sequence with two trie dictionaries and one tag-pair
 * rule, then marks them on the morphs. find fills one list by running the usrNeDict pass, the
 * korNeDict pass and the name-pair pass in that order. It then calls setKeyword on each item and
 * passes the list to markingAtMorphs. The trie passes jump past each accepted match, and the name
 * pass skips pairs already covered by an item.
 */
package com.skplanet.nlp.phrase.ner;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseAnalyzer;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Tokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NELegacyAnalzyer implements NEAnalyzerImpl {

    private Trie korNeDict = null;
    private Trie usrNeDict = null;

    public NELegacyAnalzyer(Dicts _dicts) {
		usrNeDict = _dicts.getUsrNE();
		korNeDict = _dicts.getKorNE();
	}

    public List<PhraseItem> find(Tokens _tokens, Morphs _morphsForSearch) 
    {
		List<PhraseItem> ret = new ArrayList<PhraseItem>(6);

		// Order matters: findNames looks for an existing item over the same two morphs, so
		// dictionary matches added first take precedence over name pairs.
		findUsrNe(_tokens, _morphsForSearch, ret);
	    findKorNe(_tokens, _morphsForSearch, ret);
	    findNames(_tokens, _morphsForSearch, ret);
	    
	    Iterator<PhraseItem> iter = ret.iterator();
		while(iter.hasNext())
		{
			PhraseItem phrase_item = iter.next();
			phrase_item.setKeyword(_morphsForSearch);
		}

		markingAtMorphs(_morphsForSearch, ret);

		return ret;
	}
    
    /**
     * Hands each phrase to setNeItem with its beginning morph index, in list order.
     */
    public void markingAtMorphs(Morphs _morphs, List<PhraseItem> _phrases) 
    {
    	int list_size = _phrases.size();
    	for (int i = 0; i < list_size; i++) 
    	{
			PhraseItem item = _phrases.get(i);
			_morphs.setNeItem(item,item.getBom());
		}
	}

	/**
	 * Tries every morph as a start for a usrNeDict match and keeps matches of two or more morphs
	 * that pass the length and source-string checks.
	 */
	private void findUsrNe(Tokens _tokens, Morphs _morphs, List<PhraseItem> _phrases) {
	    PhraseSearchResult p_res = new PhraseSearchResult();

	    int phrase_term_cnt = 0;
	    int phrase_len = 0;

	    int morph_count = _morphs.getCount();
	    for (int i = 0; i < morph_count; i++) 
	    {
			// p_res is shared across start positions, so it is reset before each search.
			p_res.init();
			usrNeDict.searchUsrNe(_morphs, i, p_res);

			phrase_term_cnt = p_res.getCount();
		
			if(phrase_term_cnt > 1)
			{
				Morph morph = _morphs.getMorph(i);

				// phrase_len is the character span from the first morph's start to the last
				// morph's end, less one per join between morphs; e.g. three morphs starting at 0,
				// 2 and 5, the last of length 2, give 7 - 2 = 5.
				phrase_len = (phrase_term_cnt - 1) * -1;
				Morph last_morph = _morphs.getMorph(i + phrase_term_cnt - 1);
				phrase_len += (last_morph.getPosition() + last_morph.getLength()) - morph.getPosition();
				
				// The span must exceed both the first morph's own length and 2, and
				// phrase_origin_string_check must accept the morph range.
				if(phrase_len > morph.getLength())
				{
					if(phrase_len > 2 && 
							PhraseAnalyzer.phrase_origin_string_check(_tokens, _morphs, i, i + phrase_term_cnt - 1)){
						_phrases.add(new PhraseItem(i, i + phrase_term_cnt - 1, phrase_len, p_res.getPos(), 4));
						// Moving i to the last matched morph, plus the loop increment, keeps the
						// matches of one pass from overlapping.
						i = i + phrase_term_cnt - 1;
					}
				}
			}
		}
	    
	}

    /**
     * Same scan as findUsrNe over korNeDict via searchTrieNe; the list is not consulted, so its
     * matches may overlap ones from the user pass.
     */
    private void findKorNe(Tokens _tokens, Morphs _morphs, List<PhraseItem> _phrases) 
    {
		PhraseSearchResult p_res = new PhraseSearchResult();

		int phrase_term_cnt = 0;
		int phrase_len = 0;

		int morph_count = _morphs.getCount();
		for (int i = 0; i < morph_count; i++) 
		{
			p_res.init();
			korNeDict.searchTrieNe(_morphs, i, p_res);

			phrase_term_cnt = p_res.getCount();
		
			if(phrase_term_cnt > 1)
			{
				Morph morph = _morphs.getMorph(i);

				phrase_len = (phrase_term_cnt - 1) * -1;
				Morph last_morph = _morphs.getMorph(i + phrase_term_cnt - 1);
				phrase_len += (last_morph.getPosition() + last_morph.getLength()) - morph.getPosition();
				
				if(phrase_len > morph.getLength())
				{
					if(phrase_len > 2 && 
							PhraseAnalyzer.phrase_origin_string_check(_tokens, _morphs, i, i + phrase_term_cnt - 1)){
						_phrases.add(new PhraseItem(i, i + phrase_term_cnt - 1, phrase_len, p_res.getPos(), 4));
						i = i + phrase_term_cnt - 1;
					}
				}
			}
		}
	}

    /**
     * Adds a phrase for each adjacent pair tagged nnK then nnk whose second morph has length 2,
     * unless an item in the list answers equals(i, i + 1).
     */
    private void findNames(Tokens _tokens, Morphs _morphs, List<PhraseItem> _phrases) 
    {
	    int phrase_len = 0;

	    int morph_count = _morphs.getCount();  
	    
	    for (int i = 0; i < morph_count; i++) 
	    {
			Morph morph = _morphs.getMorph(i);
			Morph next_morph = _morphs.getMorph(i + 1);
		
			if(next_morph != null && Arrays.equals(morph.getPos(), MorphCodes.nnK) && Arrays.equals(next_morph.getPos(), MorphCodes.nnk))
			{
				if (next_morph.getLength() == 2) 
				{
					boolean found = false;
					int phrase_count = _phrases.size();
					for (int j = 0; j < phrase_count; j++) {
					    PhraseItem item = _phrases.get(j);
						if(item.equals(i, i + 1)){
						    found = true;
						    break;
						}
					}
					if(!found){
					    phrase_len = 0;
					    // Unlike the trie passes, no join is subtracted: a first morph at 10 and a
					    // 2-character next morph at 11 give 13 - 10 = 3.
					    phrase_len += (next_morph.getPosition() + next_morph.getLength()) - morph.getPosition();
					    _phrases.add(new PhraseItem(i,i + 1,phrase_len, MorphCodes.nnk,4));
					}
				}
			}
		}
	}

}

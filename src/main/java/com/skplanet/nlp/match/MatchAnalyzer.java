/*
 * Links spans of a morph sequence to predicate morphs. init turns the MatchCodes tables into
 * lookup sets, a map from case POS to type, and a map from type to handler. matchParser scans the
 * morphs right to left. It pushes predicate candidates onto a stack and hands every other morph to
 * the handler chosen by its case type. Handlers move the index and share state with the analyzer
 * through its accessors. Leftover predicates are matched at the end, and every match attached to a
 * morph is gathered into a Matches.
 */
package com.skplanet.nlp.match;

import com.skplanet.nlp.match.handler.MatchFilteredFlushTypeHandler;
import com.skplanet.nlp.match.handler.MatchFlushTypeHandler;
import com.skplanet.nlp.match.handler.MatchNoneTypeHandler;
import com.skplanet.nlp.match.handler.MatchSameLevelTypeHandler;
import com.skplanet.nlp.match.handler.MatchSkipTypeHandler;
import com.skplanet.nlp.match.handler.MatchTypeHandler;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class MatchAnalyzer {
	private Set<String> PREDICATE_MORPH_POS_SET = null;
	private Set<String> GYESA_MORPH_POS_SET = null;
	private Set<Integer> PREDICATE_TYPE_SET = null;
	private Set<String> PHRASE_NOUN_POS_SET = null;
	private Map<String, Integer> CASE_TYPE_MAP = null;
	/**
	 * Several types may share one handler instance.
	 */
	private Map<Integer, MatchTypeHandler> HANDLER_MAP = null;
	
	public MatchAnalyzer() {
		init();
	}
	
	/**
	 * init is also public, and calling it again rebuilds every table and handler.
	 */
	public void init() {
		
		PREDICATE_MORPH_POS_SET = new HashSet<String>(MatchCodes.MORPH_POS_OF_PREDICATE.length);
		PREDICATE_TYPE_SET = new HashSet<Integer>(MatchCodes.PREDICATE_TYPES.length);
		GYESA_MORPH_POS_SET = new HashSet<String>(MatchCodes.MORPH_POS_OF_GYESA.length);
		PHRASE_NOUN_POS_SET = new HashSet<String>(MatchCodes.PHRASE_POS_OF_NOUN.length);
		CASE_TYPE_MAP = new HashMap<String, Integer>(MatchCodes.CASES.length);
		
		for (int i=0; i<MatchCodes.MORPH_POS_OF_PREDICATE.length; i++) {
			PREDICATE_MORPH_POS_SET.add(MatchCodes.MORPH_POS_OF_PREDICATE[i]);
		}
		
		for (int i=0; i<MatchCodes.PREDICATE_TYPES.length; i++) {
			PREDICATE_TYPE_SET.add(MatchCodes.PREDICATE_TYPES[i]);
		}
		
		for (int i=0; i<MatchCodes.MORPH_POS_OF_GYESA.length; i++) {
			GYESA_MORPH_POS_SET.add(MatchCodes.MORPH_POS_OF_GYESA[i]);
		}
		
		for (int i=0; i<MatchCodes.PHRASE_POS_OF_NOUN.length; i++) {
			PHRASE_NOUN_POS_SET.add(MatchCodes.PHRASE_POS_OF_NOUN[i]);
		}
		
		for (int i=0; i<MatchCodes.CASES.length; i++) {
			MatchTypeInfo case_info = MatchCodes.CASES[i];
			CASE_TYPE_MAP.put(case_info.getPos(), case_info.getType());
		}
		
		HANDLER_MAP = new HashMap<Integer, MatchTypeHandler>();
		
		MatchTypeHandler handler = null;
		
		// One handler, built with TYPE_SUBJECT, serves both the object and subject keys.
		handler = new MatchTypeHandler(this,
				MatchCodes.TYPE_SUBJECT,
				MatchCodes.MORPH_POS_OF_NOUN,
				MatchCodes.PHRASE_POS_OF_NOUN,
				MatchCodes.MEANINGLESS_POS);
		HANDLER_MAP.put(MatchCodes.TYPE_OBJECT, handler);
		HANDLER_MAP.put(MatchCodes.TYPE_SUBJECT, handler);
		
		handler = new MatchNoneTypeHandler(this,
				MatchCodes.TYPE_SAME_LEVEL,
				MatchCodes.MORPH_POS_OF_NOUN,
				MatchCodes.PHRASE_POS_OF_NOUN,
				MatchCodes.MEANINGLESS_POS);
		HANDLER_MAP.put(MatchCodes.TYPE_NONE, handler);
		
		handler = new MatchSameLevelTypeHandler(this,
				MatchCodes.TYPE_SAME_LEVEL,
				MatchCodes.MORPH_POS_OF_NOUN,
				MatchCodes.PHRASE_POS_OF_NOUN,
				MatchCodes.MEANINGLESS_POS);
		HANDLER_MAP.put(MatchCodes.TYPE_SAME_LEVEL, handler);
		
		// The flush handlers get only the analyzer and their type, with no POS tables.
		handler = new MatchFilteredFlushTypeHandler(this,
				MatchCodes.TYPE_FILTERED_FLUSH);
		HANDLER_MAP.put(MatchCodes.TYPE_FILTERED_FLUSH, handler);
		
		handler = new MatchFlushTypeHandler(this,
				MatchCodes.TYPE_FLUSH);
		HANDLER_MAP.put(MatchCodes.TYPE_FLUSH, handler);
		
		handler = new MatchSkipTypeHandler(this,
				MatchCodes.TYPE_SKIP,
				MatchCodes.MORPH_POS_OF_NOUN,
				MatchCodes.PHRASE_POS_OF_NOUN,
				MatchCodes.MEANINGLESS_POS);
		HANDLER_MAP.put(MatchCodes.TYPE_SKIP, handler);
	}
	
	/*
	 * functions for handlers
	 */
	
	private int last_found_noun_morph_number = -1;
	private Morph pre_predicate_morph = null;
	
	/**
	 * Handlers record here the number of the noun morph they found last. A value of -1 means none
	 * has been found, and match_rest_predicate reads this value.
	 */
	public void set_last_found_morph_number(int value) {
		last_found_noun_morph_number = value;
	}
	
	public int get_last_found_morph_number() {
		return last_found_noun_morph_number;
	}
	
	/**
	 * Handlers use this to pass a predicate between calls. matchParser clears it for each input.
	 */
	public void set_pre_predicate_morph(Morph morph) {
		pre_predicate_morph = morph;
	}
	
	public Morph get_pre_predicate_morph() {
		return pre_predicate_morph;
	}
	
	/**
	 * Checks the chunk item, then the getCnounItem item, then the getNeItem item, and the first
	 * hit returns true. The first two count only when their POS is in PHRASE_NOUN_POS_SET.
	 */
	public boolean is_phrase_noun(Morph morph) {
		
		// check chunk
		PhraseItem phrase_item = morph.getChunkItem();
		if (phrase_item != null
				&& PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
			return true;
		}
		
		// check cnoun
		phrase_item = morph.getCnounItem();
		if (phrase_item != null
				&& PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
			return true;
		}
		
		// check ne
		phrase_item = morph.getNeItem();
		// Any non-null getNeItem item counts, whatever its POS.
		if (phrase_item != null) {
			return true;
		}
		
		return false;
	}
	/*
	 * main parser
	 */
	
	public Matches matchParser(Morphs morphs) {
		int morph_count = morphs.getCount();
		
		Stack<Morph> predicate_stack = new Stack<Morph>();
		
		// Per-parse state is reset here, so a noun number from an earlier input never reaches
		// match_rest_predicate. Because this state lives in fields, calls on one instance rely on
		// running one at a time.
		pre_predicate_morph = null;
		last_found_noun_morph_number = -1;
		
		// The loop decrement runs after any index a handler returns. If a handler returns 7, the
		// next morph examined is 6.
		for (int i=morph_count-1; i>=0; i--) {
			Morph morph = morphs.getMorph(i);
			
			// check chunk type
			PhraseItem phrase_item = morph.getChunkItem();
			// The chunk-type test comes first. A morph whose chunk type is in PREDICATE_TYPE_SET
			// is pushed even if its POS would select a case handler.
			if (phrase_item != null
					&& PREDICATE_TYPE_SET.contains(phrase_item.getType())) {
				predicate_stack.add(morph);
				continue;
			}
			
			String pos_str = morph.getPosStr();
			
			/*
			 * 1. check predicate
			 */
			if (PREDICATE_MORPH_POS_SET.contains(pos_str)
					&& !is_phrase_noun(morph)) {
				predicate_stack.add(morph);
				continue;
			}
			
			/*
			 * 1-1. check copula: the noun before it acts as the predicate
			 */
			if (GYESA_MORPH_POS_SET.contains(pos_str) && i-1 >= 0) {
				morph = morphs.getMorph(i-1);
				if (morph.getPosStr().startsWith(MatchCodes.HEADER_POS_OF_GYESA))
					predicate_stack.add(morphs.getMorph(i-1));
				i--;
				continue;
			}
			
			/*
			 * 2. check case
			 */
			Integer case_type = CASE_TYPE_MAP.get(pos_str);
			
			// A POS missing from CASE_TYPE_MAP is treated as TYPE_NONE and goes to the handler
			// stored for that type.
			if (case_type == null)
				case_type = MatchCodes.TYPE_NONE;
			
			MatchTypeHandler finder = HANDLER_MAP.get(case_type);
			
			// With the tables that init builds, every type from 0 to 6 has a handler.
			if (finder != null) {
				// The handler may pop predicates from the shared stack. It returns the index from
				// which scanning continues.
				i = finder.find(morphs, i, predicate_stack);
			}
		}
		
		// if rest(predicate_stack is not empty)
		match_rest_predicate(morphs, predicate_stack);
		
		return make_match_list(morphs);
	}
	
	/**
	 * Pops every leftover predicate, so the stack ends empty. A predicate gets a match only if its
	 * number is positive and it follows the last found noun. For example, a noun at 3 and a
	 * predicate at 7 give Match(3, 6, 0, predicate), added to morph 3. When no noun was found
	 * (-1), every leftover predicate is dropped.
	 */
	public void match_rest_predicate(
			Morphs morphs,
			Stack<Morph> predicate_stack) {
		
		while (!predicate_stack.isEmpty()) {
			Morph predicate_morph = predicate_stack.pop();
			int predicate_morph_number = predicate_morph.getNumber();
			
			if (predicate_morph_number > 0
					&& last_found_noun_morph_number >= 0
					&& last_found_noun_morph_number < predicate_morph_number) {
				// The morph number is used directly as an index into morphs.
				Morph head_morph = morphs.getMorph(last_found_noun_morph_number);
				head_morph.addPredicateMatch(new Match(
						last_found_noun_morph_number,
						predicate_morph_number - 1,
						0,
						predicate_morph));
			}
		}
		
		return;
	}
	
	/*
	 * Matches
	 */
	
	public Matches make_match_list(Morphs morphs) {
		Matches matches = new Matches();
		
		Iterator<Morph> iter = morphs.morphIterator();
		while (iter.hasNext()) {
			Morph morph = iter.next();
			
			Iterator<Match> match_iter = morph.predicateIterator();
			while (match_iter.hasNext()) {
				matches.addMatch(match_iter.next());
			}
		}
		
		return matches;
	}
	
	public void matchPrinter(Morphs morphs,
			Matches matches) {
		matches.printMatches(morphs);
		return;
	}
}

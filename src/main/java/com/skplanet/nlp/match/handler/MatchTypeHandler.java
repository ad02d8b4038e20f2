/*
 * Provides the noun-chain search shared by the match handlers and the default way of binding a
 * chain to a predicate. find(morphs, eom) walks backward, counting nouns, meaningless morphs
 * between them and at most one phrase. find(morphs, eom, stack) uses that length to locate the
 * chain start, pops a predicate and records a Match on the start morph. It also writes the
 * analyzer's last found morph number and previous predicate, which other handlers read.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.Match;
import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class MatchTypeHandler {
    protected MatchAnalyzer match_analyzer = null;
    protected int case_type = 0;

    // Noun     : Morph 단위에서의 체크 기준
    // Phrase	: 구묶음 단위에서의 체크 기준
    protected Set<String> MORPH_NOUN_POS_SET = null;
    protected Set<String> PHRASE_NOUN_POS_SET = null;
    /**
     * Holds POS tags that may sit inside a chain but count only once a noun or phrase is found
     * beyond them.
     */
    protected Set<String> MEANINGLESS_POS_SET = null;


    //==============================================================================================
    public MatchTypeHandler() {
    }


    //==============================================================================================
    public MatchTypeHandler(MatchAnalyzer match_analyzer, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        this.match_analyzer = match_analyzer;
        init(morph_pos_array, phrase_pos_array, meaningless_pos_array);
    }

    //==============================================================================================
    public MatchTypeHandler(MatchAnalyzer match_analyzer, int case_type, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        this(match_analyzer, morph_pos_array, phrase_pos_array, meaningless_pos_array);

        this.case_type = case_type;
    }

    //==============================================================================================
    private void init(String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        MORPH_NOUN_POS_SET	 = new HashSet<>(morph_pos_array.length);
        PHRASE_NOUN_POS_SET	 = new HashSet<>(phrase_pos_array.length);
        MEANINGLESS_POS_SET	 = new HashSet<>(meaningless_pos_array.length);

        for (int i = 0; i < morph_pos_array.length; i++) {
            MORPH_NOUN_POS_SET.add(morph_pos_array[i]);
        }

        for (int i = 0; i < phrase_pos_array.length; i++) {
            PHRASE_NOUN_POS_SET.add(phrase_pos_array[i]);
        }

        for (int i = 0; i < meaningless_pos_array.length; i++) {
            MEANINGLESS_POS_SET.add(meaningless_pos_array[i]);
        }
    }

    //==============================================================================================
    public boolean is_phrase(Morph morph) {

        //		구	일때
        PhraseItem phrase_item = morph.getChunkItem();

        // A chunk counts only when its POS is one of the phrase noun tags. The compound-noun item
        // is checked the same way next, while a named-entity item counts whatever its POS.
        if (phrase_item != null && PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
            return true;
        }

        //		복합명사	일때
        phrase_item = morph.getCnounItem();

        if (phrase_item != null && PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
            return true;
        }

        //		개체명	일때
        phrase_item = morph.getNeItem();

        if (phrase_item != null) {
            return true;
        }

        return false;
    }

    //==============================================================================================
    public PhraseItem get_phrase(Morph morph) {

        //		구	일때
        PhraseItem phrase_item = morph.getChunkItem();

        // Checks in the same order as is_phrase, so whenever is_phrase is true this returns the
        // item that made it true.
        if (phrase_item != null && PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
            return phrase_item;
        }

        //		복합명사	일때
        phrase_item = morph.getCnounItem();

        if (phrase_item != null && PHRASE_NOUN_POS_SET.contains(phrase_item.getPosStr())) {
            return phrase_item;
        }

        //		개체명	일때
        phrase_item = morph.getNeItem();

        if (phrase_item != null) {
            return phrase_item;
        }

        return null;
    }

    //==============================================================================================
    public int find(Morphs morphs, int eom) {
        int morph_count = 0;
        int meaningless_count = 0;

        // Walks back from eom until a phrase, a morph of another POS, or index 0 ends the chain.
        for (int i = eom; i >= 0; i--) {
            Morph morph = morphs.getMorph(i);

            if (is_phrase(morph)) {
                // A phrase closes the chain and counts as one morph plus the meaningless morphs
                // after it, even if it spans more morphs.
                morph_count += (meaningless_count + 1); // 체인 구간
                break;
            }

            String morph_str = morph.getPosStr();

            if (MORPH_NOUN_POS_SET.contains(morph_str))	{
                // Meaningless morphs are added only when a noun is found before them. Example
                // scanning from 5: 5 meaningless, 4 noun, 3 meaningless, 2 verb gives 2, since
                // morph 3 has no noun before it.
                morph_count += (meaningless_count + 1); // 체인 구간
                meaningless_count = 0;

            } else if (MEANINGLESS_POS_SET.contains(morph_str)) {
                ++meaningless_count;

            } else {
                break;
            }
        }

        return morph_count;
    }

    //==============================================================================================
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        --eom;
        int	len = find(morphs, eom); // 체인 구간

        if (len <= 0) {
            return ++eom;
        }

        // Holds the chain's last morph, used as the match end unless a phrase supplies its own.
        int	pre_i = eom;
        eom = eom - (len - 1);
        // Pops only when the stack is non-empty, so an empty stack yields null rather than an
        // EmptyStackException.
        Morph predicate_morph = predicate_stack.isEmpty() ? null : predicate_stack.pop();

        if (predicate_morph == null) {
            return ++eom;
        }

        Morph morph = morphs.getMorph(eom);
        // MatchFilteredFlushTypeHandler reads this number back to decide whether to flush.
        match_analyzer.set_last_found_morph_number(eom);
        PhraseItem phrase_item = get_phrase(morph);

        if (phrase_item != null) {
            pre_i = phrase_item.getEom();
        }

        // The match spans the chain start to pre_i: a chain from 3 to 5 with no phrase gives
        // Match(3, 5, case_type, predicate).
        morph.addPredicateMatch(new Match(eom, pre_i, case_type, predicate_morph));
        // MatchSameLevelTypeHandler reuses this predicate for the following chain.
        match_analyzer.set_pre_predicate_morph(predicate_morph);
        return eom;
    }
}

/*
 * Links a noun chain that ends at the current position to the next predicate popped from the
 * stack. Unlike the base handler, it does not step back one morph first, so the morph at eom
 * itself may end the chain.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.Match;
import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;

import java.util.Stack;

public class MatchNoneTypeHandler extends MatchTypeHandler {

    //==============================================================================================
    public MatchNoneTypeHandler(MatchAnalyzer match_analyzer, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        super(match_analyzer, morph_pos_array, phrase_pos_array, meaningless_pos_array);
    }

    //==============================================================================================
    public MatchNoneTypeHandler(MatchAnalyzer match_analyzer, int case_type, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        super(match_analyzer, case_type, morph_pos_array, phrase_pos_array, meaningless_pos_array);
    }

    //==============================================================================================
    @Override
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        int len = find(morphs, eom);
        // Keeps the original end, so the match reaches eom unless the chain start carries a
        // phrase.
        int	pre_i = eom;

        if (len <= 0) {
            return eom;
        }

        // Moves eom to the chain start: for example, eom 7 with a length of 3 gives 5.
        eom = eom - (len - 1);
        // The stack is popped only when it is non-empty, so an empty stack yields null rather than
        // an EmptyStackException.
        Morph predicate_morph = predicate_stack.isEmpty() ? null : predicate_stack.pop();

        if (predicate_morph == null) {
            return eom;
        }

        Morph morph = morphs.getMorph(eom);
        match_analyzer.set_last_found_morph_number(eom);
        PhraseItem phrase_item = get_phrase(morph);

        // A phrase at the chain start replaces the match end with the phrase's own end.
        if( phrase_item != null )
            pre_i = phrase_item.getEom();

        morph.addPredicateMatch(new Match(eom, pre_i, case_type, predicate_morph));
        match_analyzer.set_pre_predicate_morph(predicate_morph);
        return eom;
    }

}

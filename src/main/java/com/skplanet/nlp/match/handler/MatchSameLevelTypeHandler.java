/*
 * Attaches a noun chain lying just before the current position to the same predicate the previous
 * match used, read from the analyzer. No new predicate is popped. The stack is left untouched, so
 * several chains in a row can share one predicate.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.Match;
import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;

import java.util.Set;
import java.util.Stack;

public class MatchSameLevelTypeHandler extends MatchTypeHandler {

    private Set<String> CONJUNCT_TERM_SET = null;
    private Set<String> CONJUNCT_POS_SET = null;


    //==============================================================================================
    public MatchSameLevelTypeHandler(MatchAnalyzer match_analyzer, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        super(match_analyzer, morph_pos_array, phrase_pos_array, meaningless_pos_array);
    }

    //==============================================================================================
    public MatchSameLevelTypeHandler(MatchAnalyzer match_analyzer, int case_type, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        super(match_analyzer, case_type, morph_pos_array, phrase_pos_array, meaningless_pos_array);
    }


    //==============================================================================================
    protected void init() {
    }

    //==============================================================================================
    @Override
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        --eom; // 이전 Morph를 가리킨다.
        int	len   = find(morphs, eom); // 체인 구간
        int	pre_i = eom;

        if (len <= 0) {
            // With no chain, eom + 1 restores the position the caller passed in.
            return eom + 1;
        }

        // eom now holds the chain start: for example, a chain end of 6 with length 2 gives 5.
        eom = eom - (len - 1);
        // Same level: reuse the predicate matched just before
        Morph predicate_morph = match_analyzer.get_pre_predicate_morph();

        // Without an earlier match there is no predicate to share, and the return is the chain
        // start plus one.
        if (predicate_morph == null) {
            return eom + 1;
        }

        Morph morph = morphs.getMorph(eom);
        match_analyzer.set_last_found_morph_number(eom);
        PhraseItem phrase_item = get_phrase(morph);

        if (phrase_item != null) {
            // A phrase at the chain start stretches the match end to the phrase's own end.
            pre_i = phrase_item.getEom();
        }

        morph.addPredicateMatch(new Match(eom, pre_i, case_type, predicate_morph));
        // Writing the same predicate back keeps it available for the next chain at this level.
        match_analyzer.set_pre_predicate_morph(predicate_morph);
        return eom;
    }

}

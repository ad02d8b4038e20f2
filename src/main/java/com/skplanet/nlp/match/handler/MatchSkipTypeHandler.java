/*
 * Steps the cursor back over a noun chain that ends just before the current position. It records
 * no match and does not touch the predicate stack. The search uses the base class's POS sets. The
 * constructors that take no arrays fill those sets from the noun and meaningless POS lists in
 * MatchCodes.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.match.MatchCodes;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class MatchSkipTypeHandler extends MatchTypeHandler {

    private Set<String> skip_term_set = null;


    //==============================================================================================
    // The chain search needs the POS sets, so this takes the noun sets the analyzer gives it.
    public MatchSkipTypeHandler(MatchAnalyzer match_analyzer) {
        this(match_analyzer, MatchCodes.MORPH_POS_OF_NOUN, MatchCodes.PHRASE_POS_OF_NOUN, MatchCodes.MEANINGLESS_POS);
    }

    //==============================================================================================
    public MatchSkipTypeHandler(MatchAnalyzer match_analyzer, int case_type) {
        // Chains through the one-argument constructor to the four-argument one. The POS sets and
        // skip terms are therefore built before case_type is set.
        this(match_analyzer);
        this.case_type = case_type;
    }

    //==============================================================================================
    public MatchSkipTypeHandler(MatchAnalyzer match_analyzer, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        super(match_analyzer, morph_pos_array, phrase_pos_array, meaningless_pos_array);
        init();
    }

    //==============================================================================================
    public MatchSkipTypeHandler(MatchAnalyzer match_analyzer, int case_type, String[] morph_pos_array, String[] phrase_pos_array, String[] meaningless_pos_array) {
        this(match_analyzer, morph_pos_array, phrase_pos_array, meaningless_pos_array);
        this.case_type = case_type;
    }


    //==============================================================================================
    private void init() {
        // Filled from MatchCodes.TERMS_TO_SKIP once per handler, with repeated terms stored once.
        skip_term_set = new HashSet<>();

        for (int i = 0; i < MatchCodes.TERMS_TO_SKIP.length; i++) {
            skip_term_set.add(MatchCodes.TERMS_TO_SKIP[i]);
        }
    }

    //==============================================================================================
    @Override
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        // Searches from the morph before eom, as the base find does.
        --eom;
        int	len = find(morphs, eom); // 체인 구간

        if (len <= 0) {
            // With no chain, the increment undoes the step back and returns the caller's position.
            return ++eom;
        }

        // Returns the chain's first morph: for example, a chain ending at 4 with length 3 starts
        // at 2.
        eom = eom - (len - 1);
        return eom;
    }
}

/*
 * Flushes the remaining predicates only at selected words. find checks whether the morph at eom
 * has one of the texts in MatchCodes.TERMS_TO_FLUSH and whether the analyzer has already recorded
 * a matched morph number. Only when both hold does it ask the analyzer to match the rest of the
 * predicate stack. The position is returned unchanged in every case, so this handler never moves
 * the caller's cursor.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.match.MatchCodes;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class MatchFilteredFlushTypeHandler extends MatchTypeHandler {
    // Terms that trigger a flush of the remaining predicates
    private Set<String> flush_term_set = null;


    //==============================================================================================
    public MatchFilteredFlushTypeHandler(MatchAnalyzer match_analyzer) {
        this.match_analyzer = match_analyzer;
        init();
    }

    //==============================================================================================
    public MatchFilteredFlushTypeHandler(MatchAnalyzer match_analyzer, int case_type) {
        this(match_analyzer);
        this.case_type = case_type;
    }


    //==============================================================================================
    private void init() {
        // The set is sized to the term count, and repeated terms are stored once. Lookups compare
        // the morph's whole text for exact equality.
        flush_term_set = new HashSet<>(MatchCodes.TERMS_TO_FLUSH.length);

        for (int i = 0; i < MatchCodes.TERMS_TO_FLUSH.length; i++) {
            flush_term_set.add(MatchCodes.TERMS_TO_FLUSH[i]);
        }
    }

    //==============================================================================================
    @Override
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        Morph morph = morphs.getMorph(eom);

        if (!flush_term_set.contains(morph.getTextStr())) {
            return eom;
        }

        // Flush 영향 범위: 해당 단어 ~ 마지막으로 찾은 Morph 번호까지
        int last_found_morph_number = match_analyzer.get_last_found_morph_number();

        // A negative number is taken as no match found yet, and the flush is skipped.
        if (last_found_morph_number < 0) {
            return eom;
        }

        match_analyzer.match_rest_predicate(morphs, predicate_stack);
        return eom;
    }

}

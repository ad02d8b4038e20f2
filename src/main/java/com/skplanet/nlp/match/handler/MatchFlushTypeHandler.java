/*
 * Flushes without any condition: every call to find hands the predicate stack to the analyzer's
 * match_rest_predicate and returns eom unchanged, so the caller's position never moves.
 */
package com.skplanet.nlp.match.handler;

import com.skplanet.nlp.match.MatchAnalyzer;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

import java.util.Stack;

public class MatchFlushTypeHandler extends MatchTypeHandler {

    //==============================================================================================
    public MatchFlushTypeHandler(MatchAnalyzer match_analyzer) {
        // Only the analyzer is set here. The base class's POS sets stay null because this find
        // does no chain search.
        this.match_analyzer = match_analyzer;
    }

    //==============================================================================================
    public MatchFlushTypeHandler(MatchAnalyzer match_analyzer, int case_type) {
        this(match_analyzer);
        this.case_type = case_type;
    }

    //==============================================================================================
    @Override
    public int find(Morphs morphs, int eom, Stack<Morph> predicate_stack) {
        morphs.getMorph(eom);
        match_analyzer.match_rest_predicate(morphs, predicate_stack);
        return eom;
    }

}

/*
 * Builds phrase spans over an analyzed morpheme sequence by running a fixed series of passes, each
 * appending Phrase entries (begin morph, end morph, length, POS code, type) to one Phrases list.
 * Dictionary passes search chunk, case-frame, user and general named-entity, and NCSP tries
 * starting at each morph. Rule passes then group runs of nominal morphs into ncp and nsp spans and
 * skip spans an earlier phrase already covers. After all passes, every morph inside a phrase is
 * stamped with that phrase's index. Two static helpers check that a morph span still appears in
 * the source token text and test POS context around a candidate.
 */
package com.skplanet.nlp.phrase;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Token;
import com.skplanet.nlp.token.Tokens;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.Arrays;

/**
 * Holds only the five dictionary tries; every per-sentence value lives in locals or in the Phrases
 * object that phraseMerger returns.
 */
public class PhraseAnalyzer {

    /**
     * phraseMerger dereferences each trie without a null check, so all five must be set before it
     * runs. kor_chunk_dict yields type-1 phrases, kor_caseframe_dict type 2, usr_ne_dict and
     * kor_ne_dict type 4, and ncsp_dict type 5 or 6.
     */
    protected Trie kor_chunk_dict = null;
    protected Trie kor_caseframe_dict = null;
    protected Trie kor_ne_dict = null;
    protected Trie usr_ne_dict = null;
    protected Trie ncsp_dict = null;

    /**
     * Leaves every trie null, so the protected fields have to be assigned before phraseMerger is
     * called or its first lookup fails.
     */
    public PhraseAnalyzer() {}

    /**
     * Takes the chunk, case-frame, user NE, general NE and NCSP tries from dicts; this is the only
     * place in the class that sets the fields.
     */
    public PhraseAnalyzer(Dicts dicts) {
        kor_chunk_dict = dicts.getKorChunk();
        kor_caseframe_dict = dicts.getKorCaseframe();
        usr_ne_dict = dicts.getUsrNE();
        kor_ne_dict = dicts.getKorNE();
        ncsp_dict = dicts.getNCSP();
    }

    /**
     * Writes each phrase's list index into the chunk number of every morph from its bom to its eom
     * inclusive. Phrases are visited in list order, so a morph covered by several overlapping
     * phrases ends up with the index of the last one added. The type switch sends every type down
     * the same loop.
     */
    protected void phrase_marking_at_morph(Morphs morphs, Phrases phrases) {
        int bom;
        int eom;
        bom = 0;
        eom = 0;
        int phrase_count = phrases.getCount();
        Phrase phrase;

        for (int i=0; i<phrase_count; i++) {

            phrase = phrases.getPhrase(i);
            bom = phrase.getBom();
            eom = phrase.getEom();

            switch (phrase.getType()) {
                case 1:
                case 2:
                    //형태소의 구 번호 결정
                    for (int j=bom; j<=eom; j++) {
                        morphs.getMorph(j).setChunkNumber(i);
                    }
                    break;
                default:
                    for (int j=bom; j<=eom; j++) {
                        morphs.getMorph(j).setChunkNumber(i);
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when the texts of morphs bom..eom, joined in order, occur inside the
     * joined text of the tokens they came from, with tokens of type 1 or 2 left out. A null morph
     * or token in either range gives false. Example: tokens AB, a type-1 token and CD give ABCD;
     * morphs AB and C give ABC, which is found, so the check passes.
     */
    public static final boolean phrase_origin_string_check(Tokens tokens, Morphs morphs, int bom, int eom) {
        Morph b_morph = morphs.getMorph(bom);
        Morph e_morph = morphs.getMorph(eom);
        if (b_morph == null || e_morph == null) {
            return false;
        }
        int b_token_number = b_morph.getTokenNumber();
        int e_token_number = e_morph.getTokenNumber();
        int token_type = 0;
        char[] token_str = null;
        // The token range runs inclusively from the token number stored on the first morph to the
        // one on the last morph.
        for (int i=b_token_number; i <= e_token_number; i++) {
            Token token = tokens.getToken(i);
            if (token == null) {
                return false;
            }
            token_type = token.getType();

            // Type 1 and 2 tokens contribute no text, so a morph string can match across them. The
            // NE passes use this check to drop matches whose surface text is not in the input.
            if (token_type == 1 || token_type == 2) {
                continue;
            }

            if (token_str == null) {
                token_str = token.getText();
            }
            else {
                token_str = UtilArrays.array_append(token_str, token_str.length, token.getText(), token.getLength());
            }
        }

        // Morph texts are joined with no separator, and a null morph anywhere in bom..eom fails
        // the check.
        char[] morph_str = null;
        for (int i=bom; i<=eom; i++) {
            Morph morph = morphs.getMorph(i);
            if (morph == null) {
                return false;
            }
            if (morph_str == null) {
                morph_str = morph.getText();
            }
            else {
                morph_str = UtilArrays.array_append(morph_str, morph_str.length, morph.getText(), morph.getLength());
            }
        }

        // indexOf serves as a containment test; only a negative result means the morph text was
        // not found.
        if (UtilArrays.indexOf(token_str, morph_str) < 0) {
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Tests a candidate against its neighbours' POS codes. lcontext picks one left-side rule and
     * rcontext picks one right-side rule, and false from either one rejects the candidate. Most
     * tests look only at the first byte of a code, with whole-code or prefix tests where named.
     * lcontext values outside 0..6 apply no left rule, and rcontext 0 or any value outside 1..5
     * applies no right rule.
     */
    public static final boolean phrase_context_check(byte[] pos, byte[] lpos, byte[] mpos, byte[] rpos, int lcontext, int rcontext, int morph_length) {
        switch (lcontext) {
            // Rule 0 checks the candidate's own pos rather than lpos. Codes starting with j or e
            // are rejected, and so is an m code whose mpos starts with e or x, or starts with n
            // when the morph length is 1.
            case 0:
                if (pos[0] == 'j' || pos[0] == 'e') { 
                    return false;
                }
                else if (pos[0] == 'm' &&
                    (mpos[0] == 'e' || mpos[0] == 'x')
                   )
                {
                    return false;
                }
                else if (pos[0] == 'm' && mpos[0] == 'n' && 
                         morph_length == 1)
                {
                    return false;
                }

    			// With no right rule requested, rule 0 returns at once; every other left rule
    			// falls through to the rcontext switch.
    			if (rcontext == 0) {
                    return true;
                }
                break;

            // Left rules 1 to 6 inspect lpos. Rule 1 rejects jko, etm, an mm prefix or any n code.
            // Rule 2 rejects an nn or xs prefix. Rule 3 requires an n code or an etn prefix. Rule
            // 4 requires n, eng or xsn. Rule 5 requires an xs or ep prefix or a v code. Rule 6
            // requires j, n or m.
            case 1:
                if (Arrays.equals(lpos, MorphCodes.jko) ||
                    Arrays.equals(lpos, MorphCodes.etm) ||
                    UtilArrays.equals_n_array(lpos, 0, MorphCodes.mm, 2) ||
                    lpos[0] == 'n' 
                   ) 
                {
                    return false;
                }
                break;

            case 2:
                if (UtilArrays.equals_n_array(lpos, 0, MorphCodes.nn, 2) ||
                        UtilArrays.equals_n_array(lpos, 0, MorphCodes.xs, 2)) 
                {
                    return false;
                }
                break;

            case 3:
                if (lpos[0] != 'n' &&
                        !UtilArrays.equals_n_array(lpos, 0, MorphCodes.etn, 3)) 
                {
                    return false;
                }
                break;

            case 4:
                if (lpos[0] != 'n' &&
                        !Arrays.equals(lpos, MorphCodes.eng) &&
                        !Arrays.equals(lpos, MorphCodes.xsn))
                {
                    return false;
                }
                break;

            case 5:
                if (!(UtilArrays.equals_n_array(lpos, 0, MorphCodes.xs, 2) ||
                        lpos[0] == 'v' ||
                        UtilArrays.equals_n_array(lpos, 0, MorphCodes.ep, 2))) {
                    return false;
                }
                break;

            case 6:
                if (lpos[0] != 'j' 
                        && lpos[0] != 'n' 
                        && lpos[0] != 'm'
                   ) 
                {
                    return false;
                }
                break;
        }


        // Right rules read rpos. Rule 1 requires an e code and rule 3 a j code; rule 4 rejects j,
        // s or a vc prefix, and rule 5 rejects j or e. Each right case returns directly, so the
        // final return is reached only for rcontext values with no case.
        switch (rcontext) {
            case 1:
                if (rpos[0] != 'e') {
                    return false;
                }
                else {
                    return true;
                }

            // Rule 2 passes when rpos starts with n, or when the left neighbour's lpos is exactly
            // eng.
            case 2:
                if (rpos[0] == 'n' ||
                        Arrays.equals(lpos, MorphCodes.eng)) {
                    return true;
                }
                else {
                    return false;
                }

            case 3:
                if (rpos[0] != 'j') {
                    return false;
                }
                else {
                    return true;
                }

            case 4:
                if (rpos[0] == 'j' || rpos[0] == 's' ||
                        UtilArrays.equals_n_array(rpos, 0, MorphCodes.vc, 2)
                   )
                {
                    return false;
                }
                else {
                    return true;
                }
            case 5:
                if (rpos[0] == 'j' || rpos[0] == 'e') {
                    return false;
                }
                else {
                    return true;
                }
        }
        return true;
    }
    
    public void phrasePrinter(Morphs morphs, Phrases phrases) {
        phrases.printPhrases(morphs);
    }

    /**
     * Surface text that morph i+1 must equal, together with the xsn and vcp codes, for the
     * three-morph predicate rule in phraseMerger.
     */
    protected static final char[] JEOCK = PhraseCodes.JEOCK;

    /**
     * Runs eight passes in fixed order over morphs and returns the collected phrases: chunk
     * dictionary (type 1), case-frame predicates and suffix rules (type 2), user and then general
     * named entities (type 4), adjacent nnK+nnk pairs (type 4), the NCSP dictionary (type 5 or 6),
     * an ncp rule pass (type 5) and an nsp rule pass (type 6). The dictionary passes add phrases
     * without any overlap check, while the nnK pass and the two rule passes skip spans already
     * present, so earlier passes take precedence.
     */
    public Phrases phraseMerger(Tokens tokens, Morphs morphs) {
        Phrases phrases = null;

        int phrase_term_cnt = 0;
        int phrase_len = 0;
        int morph_count = morphs.getCount();

        // morph 리스트 순서대로 phrase 딕셔너리에서 검색
        PhraseSearchResult p_res = new PhraseSearchResult();

        phrases = new Phrases(morph_count);

        for (int i=0; i<morph_count; i++) {
            // p_res is reused by every lookup in every pass, so init runs before each search.
            p_res.init();
            // The search starts at morph i and leaves in p_res a count that the code treats as the
            // span i..i+count-1, plus the phrase pos.
            kor_chunk_dict.searchTrieChunk(morphs, i, p_res);
            phrase_term_cnt = p_res.getCount();

            // Unlike the later dictionary passes, this pass also accepts a single-morph match
            // (count 1).
            if (phrase_term_cnt > 0) {
                // Length is the character extent from the start of morph i to the end of the last
                // matched morph, minus one per internal morph boundary. Example: three morphs, the
                // first at position 10 and the last at 15 with length 2, give -(3-1) + (17-10) =
                // 5.
                phrase_len = (1 * (phrase_term_cnt - 1)) * -1;
                Morph morph = morphs.getMorph(i+phrase_term_cnt-1);
                
                if (morph == null) {
                    continue;
                }
            
                phrase_len += (morph.getPosition() + morph.getLength()) - morphs.getMorph(i).getPosition();
                phrases.addPhrase(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 1);
                // Skips past the matched morphs, so chunk phrases from this pass never overlap;
                // the loop increment then moves to the morph after the span.
                i += (phrase_term_cnt-1);
            }
        }

        for (int i=0; i<morph_count; i++) {

            Morph morph = morphs.getMorph(i);

            byte[] pos = morph.getPos();
            // Only morphs whose pos has the nn prefix are tried, and nnb is excluded.
            if (UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) && 
                !UtilArrays.equals_n_array(pos, 0, MorphCodes.nnb, 3)
               )
            {
                p_res.init();
                kor_caseframe_dict.searchTriePredicate(morphs, i, p_res);
                phrase_term_cnt = p_res.getCount();

                // A multi-morph predicate match is added only if its length exceeds the first
                // morph's own length. Otherwise nothing is added for this morph, and the suffix
                // rules below are not tried either.
                if (phrase_term_cnt > 1) {
                    phrase_len = (1 * (phrase_term_cnt - 1)) * -1;
                    Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
                    
                    if (last_morph == null) 
                        continue;

                    phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();
                    if (phrase_len > morph.getLength()) {
                        phrases.addPhrase(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 2);
                        i += phrase_term_cnt-1;
                    }
                }
                else {
                    // With no multi-morph match, suffix rules based on the following morph are
                    // tried instead; if there is no next morph, this morph is done.
                    morph = morphs.getMorph(i + 1);
                    if (morph == null) {
                        continue;
                    }
                    pos = morph.getPos();

                    // Noun + xsv becomes a two-morph phrase with pos vv, and noun + xsa one with
                    // pos va. The i+2 bound also requires a third morph to exist after the suffix.
                    if (i+2 < morph_count &&
                        (Arrays.equals(pos, MorphCodes.xsv) || Arrays.equals(pos, MorphCodes.xsa))) 
                    {
                        phrase_len = morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition();
                        if (Arrays.equals(pos, MorphCodes.xsv)) {
                            p_res.setPos(MorphCodes.vv);
                        }
                        else if (Arrays.equals(pos, MorphCodes.xsa)) {
                            p_res.setPos(MorphCodes.va);
                        }
                        phrases.addPhrase(i, i+1, phrase_len, p_res.getPos(), 2);
                        i += 1;
                    }
                    else {
                        morph = morphs.getMorph(i+2);
                        if (morph == null) {
                            continue;
                        }
                        pos =  morph.getPos();

                        // Three-morph rule: a noun, then an xsn whose text equals JEOCK, then a
                        // vcp becomes one phrase with pos va spanning i..i+2. The i+3 bound
                        // requires a fourth morph to exist after it.
                        if (i+3 < morph_count &&
                    		Arrays.equals(morphs.getMorph(i+1).getPos(), MorphCodes.xsn) &&
                    		Arrays.equals(morphs.getMorph(i+1).getText(), JEOCK) &&
                            Arrays.equals(pos, MorphCodes.vcp))
                        {
                            phrase_len = morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition();
                            p_res.setPos(MorphCodes.va);
                            phrases.addPhrase(i, i+2, phrase_len, p_res.getPos(), 2);
                            i += 2;
                        }
                    }
                }
            }
        }

        // User named entities: a match of two or more morphs is kept only if it is longer than its
        // first morph, longer than 2 characters, and its joined morph text occurs in the source
        // tokens. Accepted spans are skipped over.
        for (int i=0; i<morph_count; i++) {
            p_res.init();
            usr_ne_dict.searchUsrNe(morphs, i, p_res);
            phrase_term_cnt = p_res.getCount();

            if (phrase_term_cnt > 1) {
                Morph morph = morphs.getMorph(i);
                phrase_len = (1 * (phrase_term_cnt - 1)) * -1;
                Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
                phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();

                if (phrase_len > morph.getLength() && phrase_len > 2) {
                    if (phrase_origin_string_check(tokens, morphs, i, i+phrase_term_cnt-1)) {
                        phrases.addPhrase(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 4);
                        i += phrase_term_cnt-1;
                    }
                }
            }
        }

        // General named entities follow the same rules as the user pass but run after it with no
        // overlap check, so both passes can add phrases over the same morphs.
        for (int i=0; i<morph_count; i++) {
            p_res.init();
            kor_ne_dict.searchTrieNe(morphs, i, p_res);
            phrase_term_cnt = p_res.getCount();

            if (phrase_term_cnt > 1) {
                Morph morph = morphs.getMorph(i);
                phrase_len = (1 * (phrase_term_cnt - 1)) * -1;
                Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
                phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();

                if (phrase_len > morph.getLength() && phrase_len > 2) {
                    if (phrase_origin_string_check(tokens, morphs, i, i+phrase_term_cnt-1)) {
                        phrases.addPhrase(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), 4);
                        i += phrase_term_cnt-1;
                    }
                }
            }
        }
        
        //nnK + nnk
        for (int i=0; i<morph_count; i++) {
            // Pairs an nnK morph with a following nnk morph of length 2, unless a phrase with
            // exactly the same bounds i..i+1 already exists. A phrase that merely overlaps the
            // pair does not block it.
            Morph morph = morphs.getMorph(i);
            Morph next_morph = morphs.getMorph(i+1);
            if (next_morph != null) {
                if (Arrays.equals(morph.getPos(), MorphCodes.nnK) 
                        && Arrays.equals(next_morph.getPos(), MorphCodes.nnk)
                        && next_morph.getLength() == 2)
                {
                    boolean dup = false;
                    int phrase_count = phrases.getCount();
                    for (int j=0; j<phrase_count; j++) {
                        Phrase phrase = phrases.getPhrase(j);
                        if (phrase.getBom() == i && phrase.getEom() == i+1) {
                            dup = true;
                            break;
                        }
                    }
                    if (!dup) {
                        phrase_len = 0;
                        phrase_len += (next_morph.getPosition() + next_morph.getLength()) - morph.getPosition();
                        phrases.addPhrase(i, i+1, phrase_len, MorphCodes.nnk, 4);
                    }
                }
            }
        }

        // NCSP lookups start only at sn, nnb or nng morphs and use the same length filters as the
        // NE passes. The pos returned by the dictionary decides the type: 6 for nsp and 5
        // otherwise.
        for (int i=0; i<morph_count; i++) {
            Morph morph = morphs.getMorph(i);

            if (Arrays.equals(morph.getPos(), MorphCodes.sn) ||
                Arrays.equals(morph.getPos(), MorphCodes.nnb) ||
                Arrays.equals(morph.getPos(), MorphCodes.nng))
            {
                p_res.init();
                ncsp_dict.searchTrieNcsp(morphs, i, p_res);
                phrase_term_cnt = p_res.getCount();

                if (phrase_term_cnt > 1) {
                    morph = morphs.getMorph(i);
                    phrase_len = (1 * (phrase_term_cnt - 1)) * -1;
                    Morph last_morph = morphs.getMorph(i+phrase_term_cnt-1);
                    phrase_len += last_morph.getPosition() + last_morph.getLength() - morph.getPosition();

                    if (phrase_len > morph.getLength() && phrase_len > 2) {
                        int type = 5;
                        if (Arrays.equals(MorphCodes.nsp, p_res.getPos())) {
                            type = 6;
                        }
                        phrases.addPhrase(i, i+phrase_term_cnt-1, phrase_len, p_res.getPos(), type);
                        i += phrase_term_cnt - 1;
                    }
                }
            }
        }


        // bom and eom track the open span across iterations and are -1 when none is open. end_flag
        // marks that the span closes after this morph, and jump marks that some rule consumed the
        // current morph.
        int bom = -1;
        int eom = -1;
        boolean end_flag = false;
        boolean jump = false;

        // ncp pass: each rule either extends the open span, setting bom on first use, or leaves
        // jump false, which closes the span. Rules are tried in order and the first one that sets
        // jump wins; several also advance i past the morphs they consume.
        for (int i=0; i<morph_count; i++) {
            Morph morph = morphs.getMorph(i);
            byte[] pos = morph.getPos();

            jump = false;
            // A noun (nng or nnp) followed by xsv or xsa and then etn is taken as one unit: i
            // moves to the etn and eom follows it.
            if (i+2 < morph_count) {
                byte[] n_pos =  morphs.getMorph(i+1).getPos();
                byte[] nn_pos = morphs.getMorph(i+2).getPos();

                if ((Arrays.equals(pos, MorphCodes.nng) || Arrays.equals(pos, MorphCodes.nnp)) && 
                    (Arrays.equals(n_pos, MorphCodes.xsv) || Arrays.equals(n_pos, MorphCodes.xsa)) &&
                    (Arrays.equals(nn_pos, MorphCodes.etn))
                   )
                {
                    if (bom == -1) {
                        bom = i;
                    }
                    i += 2;
                    eom = i;
                    end_flag = false;
                    jump = true;
                }
            }

            // vv or va followed by etn likewise consumes two morphs.
            if (i+1 < morph_count && jump == false) {
                byte[] n_pos = morphs.getMorph(i+1).getPos();

                if ((Arrays.equals(pos, MorphCodes.vv) || Arrays.equals(pos, MorphCodes.va)) &&
                   (Arrays.equals(n_pos, MorphCodes.etn))
                  )
                {
                    if (bom == -1) {
                        bom = i;
                    }
                    i += 1;
                    eom = i;
                    end_flag = false;
                    jump = true;
                }
            }

            // A quote mark starts a bounded look-ahead for the next ss. If none is found within
            // the token limit, jump stays false, no later rule matches ss, and the open span
            // closes here.
            if (jump == false && Arrays.equals(pos, MorphCodes.ss)) {
                int token_number = morph.getTokenNumber();
                // bot is an absolute token number, two tokens past the quote mark's token or the
                // token count. The scan stops at the first later ss, and the span covers the morphs
                // between the two ss marks.
                int bot = (tokens.getCount() - token_number > 2) ? token_number + 2 : tokens.getCount();
                int count = 1;

                Morph tmp_morph;
                // Example: the ss is morph 4 in token 3 of 10 tokens, so bot is 5. If morph 7, in
                // token 5, is the next ss, count is 3, the span gets bom 5 (when none was open)
                // and eom 6, and i moves to the closing mark.
                while ((tmp_morph = morphs.getMorph(i+count)) != null && 
                        tmp_morph.getTokenNumber() <= bot)
                {
                    if (Arrays.equals(tmp_morph.getPos(), MorphCodes.ss)) {
                        if (bom == -1) {
                            bom = i+1;
                        }
                        eom = i+count-1;
                        i += count;
                        end_flag = false;
                        jump = true;
                        break;
                    }
                    count++;
                }
            }

            // np, nr, mm, sn, eng and xsn each extend the span by exactly this morph.
            if (jump == false && (Arrays.equals(pos, MorphCodes.np) || 
                                  Arrays.equals(pos, MorphCodes.nr) || 
                                  Arrays.equals(pos, MorphCodes.mm) || 
                                  Arrays.equals(pos, MorphCodes.sn) || 
                                  Arrays.equals(pos, MorphCodes.eng) || 
                                  Arrays.equals(pos, MorphCodes.xsn))
               )
            {
                if (bom == -1) {
                    bom = i;
                }
                eom = i;
                end_flag = false;
                jump = true;
            }

            // A noun or unk opens the span but sets eom only when a pattern consumes following
            // morphs: noun + jk + noun within one token, or nnk/unk + jk. When morph i+2 is absent
            // or in another token, only the nnk/unk + jk check runs.
            if (jump == false && 
                (UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) ||
                 Arrays.equals(pos, MorphCodes.unk)))
            {
                if (bom == -1) {
                    bom = i;
                }
                end_flag = false;
                jump = true;

                //다음에 붙어있는지와 NNK or UNK + JK 여부 확인
                if (i+2 < morph_count && morph.getTokenNumber() == morphs.getMorph(i+2).getTokenNumber()) {
                    byte[] n_pos =  morphs.getMorph(i+1).getPos();
                    byte[] nn_pos = morphs.getMorph(i+2).getPos();
                    if (UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2) &&
                        UtilArrays.equals_n_array(nn_pos, 0, MorphCodes.nn, 2))
                    {
                        i += 2;
                        eom = i;
                    }
                    else if((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) &&
                            UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)) 
                    {
                        i += 1;
                        eom = i;
                    }
                }
                else if (i+1 < morph_count) {
                    byte[] n_pos =  morphs.getMorph(i+1).getPos();
                    if ((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) &&
                        UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)) {
                        i += 1;
                        eom = i;
                    }
                }

            }

            // mag joins the span only when its length is below 2.
            if (jump == false && Arrays.equals(pos, MorphCodes.mag) && morph.getLength() < 2) {
                if (bom == -1) {
                    bom = i;
                }
                eom = i;
                end_flag = false;
                jump = true;
            }

            // No rule matched, so any open span closes after this morph.
            if (jump == false) {
                end_flag = true;
            }

            // A span also closes at the end of the list, before a next morph with a negative token
            // number, or when the next morph skips at least one token.
            Morph n_morph = morphs.getMorph(i+1);
            if (n_morph != null) {
                if (n_morph.getTokenNumber() < 0 || 
                    (n_morph.getTokenNumber() - morph.getTokenNumber() > 1))
                {
                    end_flag = true;
                }
            } else {
                end_flag = true;
            }

            // Only spans of two or more morphs (bom < eom) are added, and only if no existing
            // phrase fully contains bom..eom; a partly overlapping phrase does not block one. A
            // span whose eom was never set stays at -1, fails bom < eom, and is dropped.
            if (end_flag && bom < eom) {
                boolean dup = false;
                int phrase_count = phrases.getCount();
                for (int j=0; j<phrase_count; j++) {
                    Phrase phrase = phrases.getPhrase(j);
                    if (phrase.getBom() <= bom && 
                        phrase.getEom() >= eom) 
                    {
                        dup = true;
                        break;
                    }
                }

                if (dup == false) {
                    phrase_len = 0;
                    Morph e_morph = morphs.getMorph(eom-1);
                    phrase_len += (e_morph.getPosition() + e_morph.getLength()) - morphs.getMorph(bom).getPosition();
                    phrases.addPhrase(bom, eom, phrase_len, MorphCodes.ncp, 5);
                }
            }

            // Resets after every close, whether or not a phrase was added.
            if (end_flag) {
                bom = -1;
                eom = -1;
            }
        }

        //nsp
        for (int i=0; i<morph_count; i++) {
            // The nsp pass reuses bom, eom, end_flag and jump. bom and eom are -1 on entry because
            // the last iteration of the ncp loop finds no next morph and resets them, or because
            // there were no morphs at all.
            Morph morph = morphs.getMorph(i);
            byte[] pos = morph.getPos();

            // The two opening rules repeat the ncp pass: noun + xsv/xsa + etn and vv/va + etn are
            // consumed whole.
            jump = false;
            if (i+2 < morph_count && jump == false) {
                byte[] n_pos =  morphs.getMorph(i+1).getPos();
                byte[] nn_pos = morphs.getMorph(i+2).getPos();

                if ((Arrays.equals(pos, MorphCodes.nng) || Arrays.equals(pos, MorphCodes.nnp)) 
                    && (Arrays.equals(n_pos, MorphCodes.xsv) || Arrays.equals(n_pos, MorphCodes.xsa))
                    && (Arrays.equals(nn_pos, MorphCodes.etn))
                   )
                {
                    if (bom == -1) {
                        bom = i;
                    }
                    i += 2;
                    eom = i;
                    end_flag = false;
                    jump = true;
                }
            }

            if (i+1 < morph_count && jump == false) {
                byte[] n_pos =  morphs.getMorph(i+1).getPos();
                if ((Arrays.equals(pos, MorphCodes.vv) || Arrays.equals(pos, MorphCodes.va)) 
                    && (Arrays.equals(n_pos, MorphCodes.etn))
                   )
                {
                    if (bom == -1) {
                        bom = i;
                    }
                    i += 1;
                    eom = i;
                    end_flag = false;
                    jump = true;
                }
            }

            // The remaining nominal codes get per-code handling. nnb is tested before the general
            // nn branch, so it never reaches that branch even though pass 2 shows it passes the nn
            // prefix test.
            if (jump == false && 
                    (UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) ||
                     Arrays.equals(pos, MorphCodes.nr) || 
                     Arrays.equals(pos, MorphCodes.mm) || 
                     Arrays.equals(pos, MorphCodes.sn) || 
                     Arrays.equals(pos, MorphCodes.xsn) || 
                     Arrays.equals(pos, MorphCodes.eng) || 
                     Arrays.equals(pos, MorphCodes.unk))
                    ) 
            {

                // nnb extends the span and closes it here, unless an eng or sn morph follows; in
                // that case the span stays open to take that morph in.
                if (Arrays.equals(pos, MorphCodes.nnb)) {
                    if (bom == -1) {
                        bom = i;
                    }
                    eom = i;
                    end_flag = true;

                    //다음 형태소가 eng/sn일 경우 다음 형태소 start 미완성
                    if (i+1 < morph_count) {
                        byte[] n_pos =  morphs.getMorph(i+1).getPos();
                        if (Arrays.equals(n_pos, MorphCodes.eng) ||
                            Arrays.equals(n_pos, MorphCodes.sn))
                        {
                            end_flag = false;
                        }
                    }
                } else if (Arrays.equals(pos, MorphCodes.xsn)) {
                    //이전과 다음이 비어있으면 continue;
                    if (bom == -1 && eom == -1) {
                        // continue also skips the close and add steps, so nothing is recorded or
                        // reset for this xsn.
                        continue;
                    } else {
                        if (bom == -1) {
                            bom = i;
                        }
                        eom = i;
                        end_flag = true;
                    }

                    //nn/eng/sn으로 다음 형태소 시작되는경우 현재 형태소 start 미완성
                    if (i+1 < morph_count) {
                        byte[] n_pos =  morphs.getMorph(i+1).getPos();
                        if (Arrays.equals(n_pos, MorphCodes.eng) ||
                            Arrays.equals(n_pos, MorphCodes.sn) ||
                            UtilArrays.equals_n_array(n_pos, 0, MorphCodes.nn, 2))
                        {
                            end_flag = false;
                        }
                    }
                } else if (Arrays.equals(pos, MorphCodes.sn)) {
                    // A lone sn (bom equals this index) followed by nnb is dropped, and i++ also
                    // skips the nnb. With a longer span, eom steps back so the sn is left out,
                    // e.g. span opened at morph 3, sn at 5, nnb at 6 closes 3..4. With any other
                    // follower, a lone sn is dropped and a longer span closes with the sn
                    // included. A final sn stays open until the end-of-list check closes it.
                    if (bom == -1) {
                        bom = i;
                    }
                    eom = i;
                    end_flag = false;

                    //nnb가 연속된 sn은 start 변경
                    //nnb아닌 sn은 end에 포함
                    if (i+1 < morph_count) {
                        byte[] n_pos =  morphs.getMorph(i+1).getPos();
                        if (Arrays.equals(n_pos, MorphCodes.nnb)) {
                            if (bom >= eom) {
                                bom = -1;
                                eom = -1;
                                i++;
                                continue;
                            }
                            else {
                                eom -= 1;
                                end_flag = true;
                            }
                        } else {
                            if (bom == eom) {
                                bom = -1;
                                eom = -1;
                                continue;
                            }
                            else {
                                end_flag = true;
                            }
                        }
                    }
                } else if (UtilArrays.equals_n_array(pos, 0, MorphCodes.nn, 2) || 
                            Arrays.equals(pos, MorphCodes.unk)) 
                {
                    // Nouns other than nnb, and unk, work as in the ncp pass, except that the noun
                    // + jk + noun check here does not require the three morphs to share a token.
                    if (bom == -1) {
                        bom = i;
                    }
                    end_flag = false;

                    //다음에 붙어있는지와 NNK or UNK + JK 여부 확인
                    if (i+2 < morph_count) {
                        byte[] n_pos =  morphs.getMorph(i+1).getPos();
                        byte[] nn_pos = morphs.getMorph(i+2).getPos();
                        if (UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2) &&
                            UtilArrays.equals_n_array(nn_pos, 0, MorphCodes.nn, 2)) 
                        {
                            i += 2;
                            eom = i;
                        } 
                        else if ((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) &&
                            UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2))
                        {
                            i += 1;
                            eom = i;
                        }
                    }
                    else if (i+1 < morph_count) {
                        byte[] n_pos =  morphs.getMorph(i+1).getPos();
                        if ((Arrays.equals(pos, MorphCodes.nnk) || Arrays.equals(pos, MorphCodes.unk)) &&
                            UtilArrays.equals_n_array(n_pos, 0, MorphCodes.jk, 2)) 
                        {
                            i += 1;
                            eom = i;
                        }
                    }

                } else {
                    // nr, mm and eng extend the span by this morph and keep it open.
                    if (bom == -1) {
                        bom = i;
                    }
                    eom = i;
                    end_flag = false;
                }
                jump = true;
            }

            if (jump == false) {
                end_flag = true;
            }

            // Besides the end of the list, the span closes when the next morph is in another token
            // and the token right after this morph's token has type 2 or 0; other token types let
            // the span continue across the token break.
            Morph n_morph = morphs.getMorph(i+1);
            if (n_morph != null) {
                //다음 형태소가 다른 어절이면 다음 token의 유형에 따라 종료
                if (n_morph.getTokenNumber() != morph.getTokenNumber()) {
                    int n_token_type = tokens.getToken(morph.getTokenNumber()+1).getType();
                    if (n_token_type == 2 || n_token_type == 0) {
                        end_flag = true;
                    }
                }
            } else {
                end_flag = true;
            }

            // Added with pos nsp and type 6 under the same containment check as the ncp pass, so a
            // span already covered by an ncp or dictionary phrase is not added again.
            if (end_flag && bom < eom) {
                boolean dup = false;
                int phrase_count = phrases.getCount();
                for (int j=0; j<phrase_count; j++) {
                    Phrase phrase = phrases.getPhrase(j);
                    int p_bom = phrase.getBom();
                    int p_eom = phrase.getEom();

                    if (p_bom <= bom && p_eom >= eom) {
                        dup = true;
                        break;
                    }
                }

                if (dup == false) {
                    phrase_len = 0;
                    Morph e_morph = morphs.getMorph(eom-1);
                    phrase_len += (e_morph.getPosition() + e_morph.getLength()) - morphs.getMorph(bom).getPosition();
                    phrases.addPhrase(bom, eom, phrase_len, MorphCodes.nsp, 6);
                }
            }

            if (end_flag) {
                bom = -1;
                eom = -1;
            }
        }

        // Marking runs once the list is complete, so chunk numbers use final indices, and a morph
        // under overlapping phrases keeps the index of the latest one.
        phrase_marking_at_morph(morphs, phrases);

        return phrases;
    }


}

/*
 * Finds compound nouns in morphologically analyzed text and records each one as a PhraseItem
 * covering a range of morph indices. Each find call first sets the morph and token counts. It then
 * runs a dictionary pass that walks the morphs and takes trie matches, and a pattern pass that
 * tries only the first morph of each token. Finally it attaches every found item to the morph
 * where it begins. Both passes write into the same list and check it to avoid repeated or
 * overlapping spans, so dictionary items take precedence. An item is tagged ncp when its first and
 * last morphs share a token and nsp when it crosses tokens.
 */
package com.skplanet.nlp.cnoun;

import com.skplanet.nlp.NLPDoc;
import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.PhraseItem;
import com.skplanet.nlp.phrase.PhraseSearchResult;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.token.Tokens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CNounAnalyzer {
    private CNounProperties properties;
	private CNounDicts cnounDicts;
    private Trie dict;
    private CNounRegPattern pattern;
    private CNounValidator validator;
    /**
     * Counts for the document being processed, overwritten by initValue at the start of every
     * find; morph_cnt bounds the loops of both passes.
     */
    private int morph_cnt, token_cnt;

    /**
     * Result object reused by the dictionary pass; it is cleared with init before each trie lookup
     * so a count from an earlier start position does not carry over.
     */
    private PhraseSearchResult p_res;

    /**
     * Leaves the trie and pattern set unset, so setResources must be called before any find.
     * CNounCodes.setOption copies the properties into static settings shared by every analyzer in
     * the JVM. Any exception ends the process.
     */
    public CNounAnalyzer(CNounProperties properties) {
        try {
            this.properties = properties;
            CNounCodes.setOption(this.properties);
            validator = new CNounValidator();
            p_res = new PhraseSearchResult();

            morph_cnt = 0;
            token_cnt = 0;
        } catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }
    }

    /**
     * Loads the properties from configPath, fetches the resources and applies the options, so
     * unlike the other constructor the analyzer is ready for find on return; any exception prints
     * and exits the JVM.
     */
    public CNounAnalyzer(String configPath) {
        try {
            this.properties = new CNounProperties(configPath);
            this.setResources(CNounResources.getInstance(properties));
            CNounCodes.setOption(this.properties);
            validator = new CNounValidator();
            p_res = new PhraseSearchResult();

            morph_cnt = 0;
            token_cnt = 0;
        } catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }	
    }

    public void setResources(CNounResources nlpResources) throws Exception {
		cnounDicts = CNounResources.getCNounDicts();
		dict = cnounDicts.getDict();
		pattern = cnounDicts.getPattern();
	}

    /**
     * Prints the most recently added item, which is the one updateCNounItem has just appended,
     * labelled by its type; a type other than the three handled gives an empty message. With
     * DEBUG_MODE of 2 or more it first prints the calling frame, trace[1], so the log shows which
     * update path produced the item.
     */
    private void writeLog(List<PhraseItem> list, int bom, int eom, int type) {
        PhraseItem phrase_item = list.get(list.size()-1);

        String msg = "";
        if(type == CNounCodes.DICT) {
            msg = "CNOUN_DICT ["+bom+"~"+eom+"]"+" "+phrase_item.getKeyword();
        } else if(type == CNounCodes.NUMEX_PATTERN) {
            msg = "CNOUN_RULE ["+bom+"~"+eom+"]"+" "+phrase_item.getKeyword();
        } else if(type == CNounCodes.NOUN_PATTERN) {
            msg = "CNOUN_PATTERN ["+bom+"~"+eom+"]"+" "+phrase_item.getKeyword();
        } 

        StackTraceElement[] trace = new Throwable().getStackTrace();
        if(trace.length >= 1) {
            StackTraceElement elt = trace[1];
            if(CNounCodes.DEBUG_MODE >= 2){
            	System.out.println(elt.getFileName() + ": " + elt.getClassName() + "." +
     	   		        elt.getMethodName() + "(line " + elt.getLineNumber() + "): ");
            	System.out.println("\t" + msg);
            }
            else 
                System.out.println(msg);
        } else {
            System.out.println(msg);
        }
    }

    private void initValue(Tokens tokens, Morphs morphs) {
        token_cnt = tokens.getCount();
        morph_cnt = morphs.getCount();

        if(token_cnt <= 0) {
            return;
        }

        // Last Token : EOS(End Of String) skip
        if(tokens.getToken(token_cnt-1).getType() == 1) {
            // Drops a final token of type 1 from the count, so 5 tokens ending in one count as 4.
            token_cnt--;
        }
    }

    private void updateCNounItem(Morphs morphs, List<PhraseItem> list, int bom, int eom,
                                 int phrase_len, String phrase_key, byte[] pos, int type) {
        list.add(new PhraseItem(bom, eom, phrase_len, pos, type, phrase_key));

        if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 1) {
            writeLog(list, bom, eom, type);
        }
    }

    private void updateCNounItem(Morphs morphs, List<PhraseItem> list, int bom, int eom,
                                 int phrase_len, byte[] pos, int type) {
        // Builds the keyword text from the morphs between bom and eom through the pattern set, for
        // callers that have no keyword of their own.
        list.add(new PhraseItem(bom, eom, phrase_len, pos, type, pattern.phraseStr(morphs, bom, eom)));

        if(CNounCodes.Debugging_Is_On && CNounCodes.DEBUG_MODE >= 1) {
            writeLog(list, bom, eom, type);
        }
    }

    /**
     * Attaches each item to the morph at its start index, in list order; items sharing a start
     * morph are set one after another on the same morph.
     */
    public void markingAtMorphs(Morphs morphs, List<PhraseItem> list) {
        int list_size = list.size();
        PhraseItem item = null;

        int i = 0;
        for(i=0; i<list_size; i++) {
            item = list.get(i);
            morphs.setCnounItem(item, item.getBom());
        }
    }

    /**
     * Dictionary pass: from each morph index, asks the trie for the noun match starting there;
     * getCount gives how many morphs the match covers.
     */
    private void findCnounUsingDict(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
        Morph morph = null;
        int phrase_term_cnt = 0;
        int phrase_len = 0;

        int eom = 0;
        int token_number = 0;

        for(int i = 0; i < morph_cnt; i++) {
            p_res.init();
            dict.searchTrieNoun(morphs, i, p_res);
            phrase_term_cnt = p_res.getCount();

            if(phrase_term_cnt > 0) {
                // A match of 3 morphs from i = 2 gives eom = 4.
                eom = i + p_res.getCount() - 1;
                if(eom >= 0) {
                    morph = morphs.getMorph(eom);

                    // Character span from the start position of the first morph to the end of the
                    // last; e.g. a first morph at position 10 and a last at 14 with length 2 give
                    // 6.
                    phrase_len = morph.getPosition() + morph.getLength() - morphs.getMorph(i).getPosition();

                    if(phrase_len > 0) {
                        // Spans that repeat or overlap an item already in the list are not added,
                        // but the scan still jumps past them.
                        if(!pattern.isDuplicated(list, i, eom)) {
                            token_number = morphs.getMorph(i).getTokenNumber();

                            if(token_number == morph.getTokenNumber()) {
                                updateCNounItem(morphs, list, i, eom, phrase_len, MorphCodes.ncp, CNounCodes.DICT);
                            } else {
                                updateCNounItem(morphs, list, i, eom, phrase_len, MorphCodes.nsp, CNounCodes.DICT);
                            }
                        }
                    }

                    // Moves i to eom; the loop increment then resumes after the match, so morphs
                    // inside a match never start another one (eom 4 resumes at 5).
                    i = i + phrase_term_cnt - 1;
                }
            }

        }
    }

    /**
     * Pattern pass over morphs 0 to morph_cnt - 2, so the last morph never starts a pattern. A
     * start is tried only when its token differs from that of the previous start, giving one
     * attempt per token.
     */
    private void findCnounUsingPattern(Tokens tokens, Morphs morphs, List<PhraseItem> list) {
        int eom = 0;
        int bom = 0;
        int token_number = 0;
        Morph morph = null;
        byte[] pos = null;

        int pre_token_number = -1;
        int duplicated_index = -1;
        int phrase_len = 0;

        for(int i = 0; i < morph_cnt-1; i++) {
            // A fresh result per iteration, separate from the p_res field used by the dictionary
            // pass.
            CNounSearchResult p_res = new CNounSearchResult();
            morph = morphs.getMorph(i);
            token_number = morph.getTokenNumber();
            pos = morph.getPos();

            // An only first Item in token should be pattern-pattern search
            if(pre_token_number != token_number) {
                p_res.init();
                // 아직 등록되지 않았고, 유효한 품사가 아니거나 불용어일 경우 여기서 pass
                if(!pattern.isContain(list, i) &&
                  (!pattern.isValidTag(pos) ||
                   pattern.isStopWord(morph.getText(), morph.getTextStr(), pos))) {
                    pre_token_number = token_number;
                    continue;
                }
                // A morph already covered by an item in the list is searched even when its tag is
                // invalid or it is a stop word.
                pattern.search(morphs, i, p_res, list, duplicated_index);

                if(p_res.getCount() > 0) {
                    bom = p_res.getBom();
                    eom = p_res.getEom();

                    // Jumps to the match end whether or not the match is kept below, so the next
                    // start is eom + 1; morphs after eom in the same starting token are then
                    // skipped by the token check.
                    i = eom;

                    phrase_len = p_res.getPhraseLen();

                    if(phrase_len > 0) {
                        // The validator can still reject a match of positive length; rejected
                        // spans are dropped.
                        if(validator.checker(morphs, p_res, bom, eom)) {
                            // CNoun lies within a single token.
                            if(token_number == morphs.getMorph(eom).getTokenNumber()) {
                                updateCNounItem(morphs, list, bom, eom, phrase_len, p_res.getPhraseKeyword(), MorphCodes.ncp, CNounCodes.NOUN_PATTERN);
                            } else {
                                updateCNounItem(morphs, list, bom, eom, phrase_len, p_res.getPhraseKeyword(), MorphCodes.nsp, CNounCodes.NOUN_PATTERN);
                            }
                        }
                    }
                }
                pre_token_number = token_number;
                duplicated_index = -1;
            }
        }
    }

    /**
     * Formats one line per item as bom~eom keyword/type, e.g. 2~4 keyword/1 for a dictionary item
     * covering morphs 2 to 4; an empty list gives an empty string.
     */
    public String printResult(List<PhraseItem> cnounResults) {
        StringBuffer sb = new StringBuffer();
        PhraseItem p = null;

        Iterator<PhraseItem> iter = cnounResults.iterator();
        while(iter.hasNext()) {
            p = iter.next();

            sb.append(p.getBom());
            sb.append("~");
            sb.append(p.getEom());
            sb.append(" ");
            sb.append(p.getKeyword());
            sb.append("/");
            sb.append(p.getType());
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Items from all documents go into one list; each document's items are found and marked on
     * that document's own morphs.
     */
    public List<PhraseItem> find(List<NLPDoc> nlpResults) {
        int nlp_result_size = nlpResults.size();
        List<PhraseItem> list = new ArrayList<PhraseItem>(6);
        Tokens tokens = null;
        Morphs morphs = null;

        int i = 0;
        for(i=0; i<nlp_result_size; i++) {
            tokens = nlpResults.get(i).getTokens();
            morphs = nlpResults.get(i).getMorphs();

            initValue(tokens, morphs);
            // A separate list per document keeps the duplicate and containment checks and the
            // marking limited to that document's items. bom and eom in the merged result index
            // each item's own document, so items from different documents can carry the same
            // indices.
            List<PhraseItem> doc_list = new ArrayList<PhraseItem>(6);
            findCnounUsingDict(tokens, morphs, doc_list);
            findCnounUsingPattern(tokens, morphs, doc_list);
            markingAtMorphs(morphs, doc_list);
            list.addAll(doc_list);
        }

        return list;
    }

    public List<PhraseItem> find(NLPDoc nlpResult) {
        List<PhraseItem> list = new ArrayList<PhraseItem>(6);
        Tokens tokens = null;
        Morphs morphs = null;

        tokens = nlpResult.getTokens();
        morphs = nlpResult.getMorphs();

        initValue(tokens,morphs);
        // The dictionary pass must come first because the pattern pass checks the list for
        // positions already covered.
        findCnounUsingDict(tokens, morphs, list);
        findCnounUsingPattern(tokens, morphs, list);
        markingAtMorphs(morphs, list);

        return list;
    }

    public List<PhraseItem> find(Tokens tokens, Morphs morphs) {
        List<PhraseItem> list = new ArrayList<PhraseItem>(6);

        initValue(tokens,morphs);

        // Same steps as find(NLPDoc) for callers that hold tokens and morphs directly; the morphs
        // are changed in place by the marking step.
        findCnounUsingDict(tokens, morphs, list);
        findCnounUsingPattern(tokens, morphs, list);

        markingAtMorphs(morphs, list);

        return list;
    }


}

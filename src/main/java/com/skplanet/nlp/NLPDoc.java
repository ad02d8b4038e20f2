/*
 * Holds the analysis of one sentence: its text as characters, its tokens, its morphs, and
 * optionally its phrases, all of which doAnalyze fills in. printDoc prints the tokens, then the
 * morphs, then the phrases when present. It needs tokens and morphs to be non-null, which the
 * no-argument and String constructors leave unset.
 */
package com.skplanet.nlp;

import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.phrase.Phrases;
import com.skplanet.nlp.token.Tokens;

public class NLPDoc {
    protected char[] text = null;

    protected Tokens tokens = null;
    protected Morphs morphs = null;
    protected Phrases phrases = null;

    public NLPDoc() {
    }

    /**
     * The string argument is ignored, and every field stays null.
     */
    public NLPDoc(String str) {
    }

    public NLPDoc(char[] text, Tokens tokens, Morphs morphs) {
        this.text = text;
        this.tokens = tokens;
        this.morphs = morphs;
    }

    public NLPDoc(char[] text, Tokens tokens, Morphs morphs, Phrases phrases) {
        this(text, tokens, morphs);
        this.phrases = phrases;
    }

    public void init() {
    }

    /**
     * Drops all four references, so getters return null afterwards and printDoc can no longer be
     * used.
     */
    public void fianlize() {
        this.text = null;
        this.tokens = null;
        this.morphs = null;
        this.phrases = null;
    }

    public void printDoc() {
        this.tokens.printTokens();
        System.out.println();
        this.morphs.printMorphs2Console();
        System.out.println();
        if (this.phrases != null) {
            // Phrases are printed together with the morphs, because printPhrases takes them as
            // input.
            this.phrases.printPhrases(this.morphs);
        }
    }

    public char[] getText() {
        return text;
    }

    public void setText(char[] text) {
        this.text = text;
    }

    public Tokens getTokens() {
        return this.tokens;
    }

    public void setTokens(Tokens tokens) {
        this.tokens = tokens;
    }

    public Morphs getMorphs() {
        return this.morphs;
    }

    public void setMorphs(Morphs morphs) {
        this.morphs = morphs;
    }

    public Phrases getPhrases() {
        return this.phrases;
    }

    public void setPhrases(Phrases phrases) {
        this.phrases = phrases;
    }

}

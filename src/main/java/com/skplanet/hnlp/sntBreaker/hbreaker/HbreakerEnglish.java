/*
 * Splits a line of English text into sentences, one per output line, by sliding a fixed-size
 * character n-gram along the line and asking probability tables whether a sentence ends after it.
 * getSplit drives the scan: isThereEOSAfter proposes a break point, and then closing-mark,
 * punctuation and cannotBeBreakedNow checks decide whether to take it and how much trailing text
 * stays with the sentence. cannotBeBreakedNow weighs the end-of-sentence probability of the n-gram
 * against the not-break probability of the text that follows. It also runs URL, decimal-number and
 * abbreviation checks. load fills the probability tables and the abbreviation dictionary, which is
 * shared by every instance, so it has to run before splitting.
 */
package com.skplanet.hnlp.sntBreaker.hbreaker;

import com.skplanet.hnlp.dictionary.FreqDictionary;
import com.skplanet.hnlp.sntBreaker.trainer.SBprobEnglish;

import java.io.BufferedWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HbreakerEnglish extends Hbreaker
{
    protected SBprobEnglish sbProb;
    /**
     * Default frequency thresholds, passed to the superclass by the constructor that takes a ready
     * SBprobEnglish.
     */
    protected static int eosFreqThreshold = 3;
    protected static int nbsFreqThreshold = 2;
   
    /**
     * Anchored at the start: an optional whitespace, one punctuation mark, then any run of spaces
     * and marks. getSplit uses its match length to keep trailing marks such as "?!" with the
     * sentence that just ended.
     */
    static final Pattern punctuationPattern = Pattern.compile("^\\s?[.!?^\\-~_,;\\/\\*@\\[\\]#][ .!?^\\-~_,;\\/\\*@\\[\\]#]*");
    /**
     * Matches a token that ends in a host-like name with at least three dot-separated parts, such
     * as "a.b.c/x". The name may be preceded by "://" and followed by a path or query.
     */
    static final Pattern urlPattern = Pattern.compile("(:\\/\\/)?[\\w\\-]+(\\.[\\w\\-]+){2,}([\\/?][^ ]*)?$");
    static final Pattern floatPattern = Pattern.compile("\\d+\\.\\d+");
    /**
     * Matches an n-gram that is exactly an ellipsis, or a period followed by a quote and a space;
     * such an n-gram is always taken as a sentence-end candidate.
     */
    static final Pattern exceptionPattern = Pattern.compile("^(\\.\\.\\.|\\.['\"] )$");
    /**
     * Static, so the first constructor call creates the dictionary for all instances, and load() on
     * any instance fills the shared one.
     */
    static FreqDictionary Abbre;

    /**
     * Builds its own SBprobEnglish sized to the n-gram length, which load then fills; the shared
     * abbreviation dictionary is created only on the first construction.
     */
    public HbreakerEnglish(int _eosFreqThreshold, int _nbsFreqThreshold, float _eospThreshold, float _nbspThreshold, int _ngramSize) {
        super(_eosFreqThreshold, _nbsFreqThreshold, _eospThreshold, _nbspThreshold, _ngramSize, punctuationPattern, exceptionPattern);
        sbProb = new SBprobEnglish(false, ngramSize);
        if(Abbre == null) Abbre = new FreqDictionary();
    }

    /**
     * Reuses the given SBprobEnglish and takes this class's default frequency thresholds.
     */
    public HbreakerEnglish(SBprobEnglish sbProb, float _eospThreshold, float _nbspThreshold, int _ngramSize) {
        super(eosFreqThreshold, nbsFreqThreshold, _eospThreshold, _nbspThreshold, _ngramSize, punctuationPattern, exceptionPattern);
        this.sbProb = sbProb;
        if(Abbre == null) Abbre = new FreqDictionary();
    }

    @Override 
    public StringBuffer processOneLine(String lineToSplit) {
        return super.processOneLine(lineToSplit);
    }   

    @Override
    public boolean processFile(String inFname, BufferedWriter out) {
        return super.processFile(inFname, out);
    }

    /**
     * Scans the line once, keeping the current sentence in sent, and appends each finished
     * sentence plus a newline to segmented; the final trailing newline is removed before
     * returning. An empty line yields an empty buffer.
     */
    @Override
    protected StringBuffer getSplit(String line) { 
        StringBuffer segmented = new StringBuffer(2048); 
        int n = line.length();

        if(n==1) { return segmented.append(line); }

        StringBuffer sent = new StringBuffer(1024);
        int indexOfLastSpace = 0; 
        StringBuffer strToAppend = new StringBuffer(ngramSize);

        loop:
        for(int i=0; i<n; i++) {
            strToAppend.setLength(0);
            // Clips the n-gram at the end of the line, so near the end it is shorter than
            // ngramSize.
            int ngramEndIndex = (i+ngramSize<n)?(i+ngramSize):n;
            char W = line.charAt(i);
            // Gives -1 when there is no space, so the recent segment passed below then starts at
            // index 0.
            indexOfLastSpace = line.lastIndexOf(' ', i);
            // The last two characters are never tested as a break point; the end-of-line branch
            // handles them.
            if(i<n-2) {
                // Leading spaces of a new sentence are not copied into sent. When exactly three
                // characters remain after a finished sentence, they are glued onto that sentence,
                // before its newline, instead of forming a sentence of their own.
                if(sent.length() == 0 && W==' ') {
                    if(i==(n-3) && segmented.length()>0 && segmented.charAt(segmented.length()-1) == '\n') { 
                        segmented.insert(segmented.length()-1, line.substring(i)); 
                        break loop;
                    }
                } else {
                    sent.append(W);
                }
                // Candidate sentence text: everything collected so far plus the rest of the n-gram
                // after i.
                strToAppend.append(sent).append(line.substring(i+1, ngramEndIndex));
                String ngram = line.substring(i, ngramEndIndex);
                int newNgramSize = ngram.length();
                String post = line.substring(i+newNgramSize);

                if(isThereEOSAfter(ngram, post)) {

                    Matcher postClosingPatternMatching = closingPattern.matcher(post);
                    Matcher postPunctuationPatternMatching = punctuationPattern.matcher(post);

                    // A closing mark follows the n-gram. If it closes a mark opened in this
                    // sentence, it is kept with the sentence; if an opening mark follows, the
                    // break goes before it. Otherwise no break is made here.
                    if(postClosingPatternMatching.find()) {
                        if(openingPattern.matcher(sent).find()) {  
                            int postClosingPatternMatchingEndPosition = postClosingPatternMatching.end();
                            segmented.append(strToAppend).append(post.substring(0, postClosingPatternMatchingEndPosition)).append("\n");
                            sent.setLength(0);
                            // Moves i to the last consumed character, so the loop's i++ lands on
                            // the first unread one. For example, i=5 with n-gram length 3 and
                            // match end 2 gives i=9, and the scan resumes at 10.
                            i += newNgramSize + postClosingPatternMatchingEndPosition - 1;
                        } else if(openingPattern.matcher(post).find() && !cannotBeBreakedNow("", ngram, post)) {
                            segmented.append(strToAppend).append("\n");
                            sent.setLength(0);
                            i += newNgramSize - 1;
                        }
                    } else if(postPunctuationPatternMatching.find()) {
                        int postPunctuationPatternMatchingEndPosition = postPunctuationPatternMatching.end();
                        segmented.append(strToAppend).append(post.substring(0, postPunctuationPatternMatchingEndPosition)).append("\n");
                        sent.setLength(0);
                        i += newNgramSize + postPunctuationPatternMatchingEndPosition - 1;
                    } else if(!canBeBreakedNearFuture(line.substring(i+1)) && !cannotBeBreakedNow(line.substring(indexOfLastSpace+1), ngram, post)) { 
                        segmented.append(strToAppend).append("\n");
                        sent.setLength(0);
                        i += newNgramSize - 1;
                    }
                }
            } else { //End of Line
                // End of line: the leftover characters finish the open sentence. With no open
                // sentence, they are attached to the previous one just before its newline.
                if(sent.length()>0) {
                    sent.append(line.substring(i));
                    segmented.append(sent);
                } else {
                    int segmentedLength = segmented.length();
                    if(segmentedLength==0) {
                        segmented.append(line.substring(i));
                    } else {
                        segmented.insert(segmentedLength-1, line.substring(i));
                    }
                }
                break loop;
            }
        }
        if(segmented.length()>0 && segmented.charAt(segmented.length()-1)=='\n') {
            segmented.deleteCharAt(segmented.length()-1);
        }
        return segmented;
    }

    @Override
    protected Boolean canBeBreakedNearFuture(String futureStr) {   
        return super.canBeBreakedNearFuture(futureStr);
    }

    private final Boolean isUrlPattern(String str) {
        if(urlPattern.matcher(str).find()) {
            return true;
        }
        return false;
    }

    private final Boolean isFloatPattern(String str) {
        if(floatPattern.matcher(str).find()) {
            return true;
        }
        return false;
    }

    /**
     * Reduces the token to its lookup key by dropping the last period and whatever follows it,
     * then any leading non-word characters. For example, "(Dr." gives "Dr" and "U.S." gives "U.S".
     * Value 1 counts as an abbreviation only when the next text is empty or not capitalised, value
     * 2 always counts, and any other value never does.
     */
    private final Boolean isAbbreviation(String str, String futureString) {
        String strCandidate = str.replaceAll("\\.[^.]*$", "");
        strCandidate = strCandidate.replaceAll("^\\W*", "");
        int aValue = Abbre.getValue(strCandidate);        
           
        switch(aValue) {
            case 1: 
                //1:only preceding word is abbreviataion 
                if(futureString.isEmpty() || !Character.isUpperCase(futureString.charAt(0))) { return true; }
                else { return false; }
            case 2:
                //2:always be abbreviation regardless of succeeding word   
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true to veto a break after eosNgram; an empty or null rest of line never vetoes.
     */
    @Override
    protected Boolean cannotBeBreakedNow(String recentSegment, String eosNgram, String futureStr) {       
        if(futureStr == null || futureStr.equals("")) { return false; }

        boolean initiallySpaced = false;
        String ltrimFutureStr = futureStr;
        double eosProb = sbProb.EOSP(eosNgram);

        // Records whether a space separates the n-gram from what follows, because the strict veto
        // below applies only when there is none.
        if(futureStr.charAt(0) == ' ') { 
            initiallySpaced = true; 
            ltrimFutureStr = futureStr.substring(1);
        }

        if(eosNgram.charAt(eosNgram.length()-1) == ' ') { initiallySpaced = true; }

        // The closing-mark branch of getSplit passes the literal "" and so skips these word
        // checks.
        if(recentSegment != "") {
            //TODO: use word instead of mere segment
            String wordContainingNgram = recentSegment.split(" ", 2)[0];
            if(isUrlPattern(wordContainingNgram)) { 
                return true; 
            }

            // A digit and period followed by a digit is read as a decimal number such as "3.14",
            // not as a sentence end.
            if(Pattern.compile("\\d\\.").matcher(eosNgram).find() && Pattern.compile("^\\d").matcher(futureStr).find()) {  
                return true;
            }
            if(isAbbreviation(wordContainingNgram, ltrimFutureStr)) { 
                return true; 
            }
        }

        String nbsNgram = "";
        // A rest of one character or less is too short to start a sentence.
        if(ltrimFutureStr.length()<=1) { return true; }
        if(ltrimFutureStr.length()<=ngramSize) { 
            nbsNgram = ltrimFutureStr;
        } else {
            nbsNgram = ltrimFutureStr.substring(0, ngramSize);
        }
        double nbsProb = sbProb.NBSP(nbsNgram);
        double bosProb = (1.0 - nbsProb);    

        // Allows the break when the mean of the end probability and the begin probability (one
        // minus the not-break probability) passes the threshold. For example, eosProb 0.7 and
        // nbsProb 0.2 give (0.7+0.8)/2 = 0.75, which is above 0.64.
        if((bosProb + eosProb)/2.0 > eospThreshold) {    
            return false;
        } 

        // Otherwise a join without a space is vetoed when the end probability is at most the
        // strict threshold or the not-break probability exceeds its threshold.
        if(initiallySpaced == false && (eosProb<=strictEospThreshold || nbsProb > nbspThreshold)) {
            return true;
        }

        return false;
    }

    // EOS probability 가 threshold 보다 높지 않으면 끊을 수 없다고 판정함.
    protected Boolean isThereEOSAfter_org(String ngram) { 
        if(exceptionPattern.matcher(ngram).find()) {
            return true;
        }

        if(ngram.charAt(ngram.length()-1) == ' ') { 
            return false;
        }

        if(sbProb.EOSP(ngram) > eospThreshold) {    
            return true;
        }

        return false;
    }

    /**
     * Runs the same tests as isThereEOSAfter_org, plus a fallback for weak probabilities. A period
     * followed by a space and a capital letter, with more than three characters left, counts as an
     * end; for example, n-gram "ed." before " The dog".
     */
    protected Boolean isThereEOSAfter(String ngram, String futureStr) { 
        if(exceptionPattern.matcher(ngram).find()) {
            return true;
        }

        if(ngram.charAt(ngram.length()-1) == ' ') { 
            return false;
        }

        if(sbProb.EOSP(ngram) > eospThreshold) {    
            return true;
        }
        
        //하기 조건들은 주로 ESOP 가 약한 상황에서 개입된다.
        if(ngram.endsWith(".") && futureStr.length()>3 && futureStr.charAt(0)==' ' && Character.isUpperCase(futureStr.charAt(1))) { 
            return true;
        }

        return false;
    }

    /**
     * Answers whether a break after eosNgram is allowed while openingCnt marks are still open. A
     * trailing space, open marks or a rest shorter than two characters return false before any
     * probability or exception test, so even "..." at the end of a line gives false.
     */
    @SuppressWarnings("unused")
    final Boolean canBeBreakedHere(String eosNgram, String futureStr, int openingCnt) { 
        String nbsNgram = "";

        if(eosNgram.charAt(eosNgram.length()-1) == ' ') { return false; }

        if(openingCnt > 0) { return false; }

        // 현재 EOS후보의 장소로부터 다음 단어가 있는지 검사한다.
        // 그런 단어가 없는 상태에서는 끊어질 수 없다고 판정한다.
        if(futureStr == null || futureStr.length() <=1) { return false; }    

        if(futureStr.charAt(0) == ' ') { futureStr = futureStr.substring(1); }

        if(futureStr.length()<=ngramSize) { nbsNgram = futureStr; } 
        else 
        { nbsNgram = futureStr.substring(0, ngramSize); }

        double eosProb = sbProb.EOSP(eosNgram);
        if (eosProb > eospThreshold) { 
            return true; 
        }

        double bosProb = 1.0 - sbProb.NBSP(nbsNgram);
        // A moderately likely end still breaks when the next text very likely begins a sentence.
        if (eosProb>0.5 && bosProb>0.9) { 
            return true; 
        }

        if(exceptionPattern.matcher(eosNgram).find()) { 
            return true; 
        }

        return false;
    }


    @Override
    public boolean load(String baseFname) {
        // Keeps only the directory part of the base name; for example, "dic/en/model" gives
        // "dic/en/abbreviations.list".
        String abbrevFile = baseFname.replaceAll("[^\\/]+$", "");
        abbrevFile += "abbreviations.list";

        // Loads the end table, then the not-break table, then the abbreviations, stopping at the
        // first failure. super.eosFreqThreshold reads the superclass field, not the static default
        // declared here.
        if(sbProb.load(baseFname+".eos", true, super.eosFreqThreshold, eospThreshold)) {
            if(sbProb.load(baseFname+".nbs", false, super.nbsFreqThreshold, nbspThreshold)) { 
                if(Abbre.load(abbrevFile)) return true; 
            }
        }
        return false;
    }
}

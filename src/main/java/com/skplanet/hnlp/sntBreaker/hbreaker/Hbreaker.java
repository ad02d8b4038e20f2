package com.skplanet.hnlp.sntBreaker.hbreaker;

import com.skplanet.hnlp.dictionary.KoreanChar;
import com.skplanet.hnlp.sntBreaker.trainer.SBprob;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for classifying sentence boundaries using a model of 
 * the probabilities of EOS and NBS
 * 
 */

public class Hbreaker {
	/**
	 * Holds the EOS and NBS n-gram probabilities that every boundary decision reads.
	 */
	protected SBprob sbProb;		// SBprob object for using EOSP and NBSP
	/**
	 * The thresholds and patterns below are static, so any constructor that sets them changes
	 * every Hbreaker instance.
	 */
	protected static int ngramSize = 3;		// n-gram size for creating the trigram database
	final static int maxLineLength = 1024;	// max line length for reading input files and generating output strings
	
	protected static int eosFreqThreshold = 3;
	protected static int nbsFreqThreshold = 2;
	protected static float eospThreshold = (float) 0.91;
	protected static float nbspThreshold = (float) 0.36;

	protected static Pattern  punctuationPattern= 
			Pattern.compile("^\\s?[.!?^ㅋㅎ\\-~_,;\\/\\*@ㅡㅜㅠ\\[\\]#][ .!?^ㅋㅎ\\-~_,;\\/\\*@ㅡㅜㅠ\\[\\]#]*");
	// .!?^ㅎㅋ-~,;/
	
	// exceptionPattern: words to break after  ex) 하다. , 보다. , 좋다.
	protected static Pattern  exceptionPattern= Pattern.compile("^[하이좋보쓰]다\\.$"); 
	
	// static patterns used for searching in look-ahead fashion
	static final Pattern  closingPattern=
			Pattern.compile("^\\s?[.!?^]*[\"')]+");
	static final Pattern  openingPattern=
			Pattern.compile("^\\s?[\"'(]+");
	
	static final int lookAheadMaximum = 4;		// maximum number of chars to look-ahead while searching
	
	/**
	 * Set only by the threshold constructors; after the other constructors it keeps its previous
	 * value, which starts at the default eospThreshold plus 0.05.
	 */
	protected static float strictEospThreshold = eospThreshold + (float) 0.05; // =eosThreshold+0.05

	/**
	 * Constructor 
	 * with threshold of EOSP and NBSP
	 */

	public Hbreaker(float _eospThreshold, float _nbspThreshold) {
		this(_eospThreshold, _nbspThreshold, ngramSize);
	}
	
	public Hbreaker(float _eospThreshold, float _nbspThreshold, 
			int _ngramSize) {
		ngramSize = _ngramSize;
		sbProb = new SBprob(false, ngramSize);
		eospThreshold = _eospThreshold;
		nbspThreshold = _nbspThreshold;
		// The strict threshold is 0.05 above the EOS threshold, e.g. 0.91 gives 0.96.
		strictEospThreshold = eospThreshold + (float) 0.05;
		
	}
	/**
	 * Constructor 
	 * Initialize SBprob object
	 * Blank constructor
	 */
	public Hbreaker() {
		sbProb = new SBprob(false, ngramSize); 
	}

	/**
	 * Constructor 
	 * Initialize SBprob object
	 * @param _eosFreqThreshold
	 * @param _nbsFreqThreshold
	 * @param _eospThreshold
	 * @param _nbspThreshold
	 * @param _ngramSize
	 * @param _punctuationPattern
	 * @param _exceptionPattern
	 */
	public Hbreaker(int _eosFreqThreshold, int _nbsFreqThreshold,
			float _eospThreshold, float _nbspThreshold, 
			int _ngramSize, Pattern _punctuationPattern, 
			Pattern _exceptionPattern) {
		this(_eospThreshold, _nbspThreshold, _ngramSize);

		eosFreqThreshold = _eosFreqThreshold; 
		nbsFreqThreshold = _nbsFreqThreshold; 
		punctuationPattern = _punctuationPattern;	
		exceptionPattern = _exceptionPattern;
	}

	/**
	 * @param _punctuationPattern
	 * @param _exceptionPattern
	 */
	public Hbreaker(Pattern _punctuationPattern, Pattern _exceptionPattern) {
		this();
		punctuationPattern = _punctuationPattern;
		exceptionPattern = _exceptionPattern;		
	}	
	
	/**
	 * Constructor 
	 * @param sbProb
	 * 
	 */
	
	public Hbreaker(SBprob sbProb) {
		// Keeps the given model without changing any static threshold.
		this.sbProb = sbProb;
	}

	/**	Generates a string buffer with sentence boundaries separated by the delimiter "\n"
	 * 
	 * @param lineToSplit
	 * @return lineSplit
	 */
	public StringBuffer processOneLine(String lineToSplit){
		StringBuffer lineSplit = new StringBuffer(maxLineLength*2); 
		try{
		// Runs of whitespace become one space and NULs are removed before splitting, so index math
		// in getSplit sees single spaces.
		lineToSplit = lineToSplit.replaceAll("\\s+", " ").replaceAll("\0", ""); // clean up
		lineSplit.append(getSplit(lineToSplit));

		}catch (Exception e) {
			// On failure the returned text is this marker in place of the line.
			lineSplit.append("HBREAKER_ERROR!");
			e.printStackTrace();
		}
		return lineSplit;
	}
	
	/**	Divides input and output stream lines into sentence boundaries
	 * 
	 * @param inFname	the input file to read
	 * @param out	the output file to be written with the sentence segmented input texts
	 * @return whether the division was successful or not
	 */
	public boolean processFile(String inFname, BufferedWriter out) {
		try {
			BufferedReader in = 
				new BufferedReader(new InputStreamReader(
					new FileInputStream(inFname),	// file name from the inputstream
					"UTF-8"));
			String lineToSplit = null;
			while ((lineToSplit = in.readLine()) != null) { // while successfully read a line from the input file
				StringBuffer lineSplit = processOneLine(lineToSplit);

				if (out != null)
					out.write(lineSplit + "\n");
				else
					System.out.println(lineSplit);

			}
			in.close();
			// Closes the writer it was given, so it cannot be reused after this call.
			if (out != null)
				out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}
	
	

	/**	Actual implementation of Hbreaker, Hidden markov model version. 
	 * 
	 * 	Processes the input line<br>
	 * 	First, calculates the probability (EOSP), of ngram[0..n] produce EOS given its preceding words.<br>
	 * 	If the probability is greater than EOSP threshold, try a <br>
	 * 		regular sentence boundary (either after ngram[n] or if there is no space in trigram, ngram[n+1]).<br>
	 * 	In the case of regular sentence boundary, 
	 * 		a sentence is detected iff it is not the case that NBS bigram is detected<br>
	 * 
	 * 
	 * @param line	the string to break into sentence
	 * 
	 */	
	protected StringBuffer getSplit(String line) {
		StringBuffer segmented = new StringBuffer(maxLineLength*2); // the seqment-divided string to return
		
		// check line validity
		int n=line.length(); // length of(line of) input
		// An empty line skips this check and drops through the loop, returning an empty buffer.
		if(n==1) return segmented.append(line);	// too short to break

		// initialize variables
		StringBuffer sent=new StringBuffer(maxLineLength); // initialize the sentence as empty
		int indexOfLastSpace=0;	// index of the last space
		int numSingQuoMark=0; 	// number of single quotation mark '
		int numDoubQuoMark=0; 	// number of double quotation mark "
		int quoteCountedEnd=0;	// index up to which quotation marks have been counted
		StringBuffer strToAppend = new StringBuffer(ngramSize); // string to append to the sentence
		
		int i=0;
		while(i<n) {
			strToAppend.setLength(0);
			
			// The n-gram is clipped at the end of the line, e.g. i=5, n=7 with size 3 gives end 7
			// and a two-character gram.
			int ngramEndIndex =(i + ngramSize < n) ?
					i + ngramSize : n; 		 // end index of the n-gram substring
			
			char W=line.charAt(i); 			// a character of the original string
			
			// this is for searching the "last_space" operator in regex
			if(W==' ')
				indexOfLastSpace=i;	
				
			// A break is only tried while at least three characters remain; the last two are
			// always attached to the current sentence.
			if(i < n-2) { // far enough from the end to be broken
				if (sent.length()==0 && W==' ') {	// ignore all leading spaces
					// a leading space with only two characters left: attach the rest to the previous sentence
					if (i == n-3 && segmented.length() > 0 && segmented.charAt(segmented.length()-1) == '\n') {
						// Inserts just before the previous trailing newline, so the short tail
						// joins the previous sentence.
						segmented.insert(segmented.length()-1, line.substring(i));
						break;
					}
				} else
					sent.append(W);
				
				// strToAppend holds the sentence so far plus the rest of the n-gram, which is the
				// text written out on a break.
				strToAppend.append(sent).append(line.substring(i+1, ngramEndIndex)); // XYZ
				
				String ngram = line.substring(i, ngramEndIndex); // this can be XYZ or [XY],[X] or []
				int newNgramSize = ngram.length(); // this can be size of XYZ or of [XY],[X] or []
				
				String post=line.substring(i+ newNgramSize); // string after X
				
				// update the number of ' and "
				for(int ngramIndex = Math.max(i, quoteCountedEnd);ngramIndex<ngramEndIndex;ngramIndex++) {
					char curCh = line.charAt(ngramIndex);
					if(curCh=='\'') numSingQuoMark++;
					else if(curCh=='\"') numDoubQuoMark++;
				}
				quoteCountedEnd = Math.max(quoteCountedEnd, ngramEndIndex);
				boolean isQuotationClosed = numSingQuoMark%2==0 && numDoubQuoMark%2==0;
				
				// if we are reached X so far
				if(isThereEOSAfter(ngram)) {
					Matcher postClosingPatternMatching = closingPattern.matcher(post);
					Matcher postPunctuationPatternMatching = punctuationPattern.matcher(post);
					
					if(postClosingPatternMatching.find()) {
						// An open quote begun in this sentence is closed by the break, which also
						// takes the closing marks from post.
						if( !isQuotationClosed // not having pair of quotation marks
								&& openingPattern.matcher(sent).find() ) { // not photographic ending marker
							int postClosingPatternMatchingEndPosition = postClosingPatternMatching.end(); 
							segmented.append(strToAppend)
								.append(post.substring(0, postClosingPatternMatchingEndPosition))
								.append("\n");
							sent.setLength(0);	// reset
							numSingQuoMark=0;	// reset
							numDoubQuoMark=0;	// reset
							// jump over the matched string
							i+= newNgramSize+postClosingPatternMatchingEndPosition-1;
						}
						else if( openingPattern.matcher(post).find() ) { // photographic ending marker
							// An empty recentSegment skips the non-Hangul test in
							// cannotBeBreakedNow.
							if(!cannotBeBreakedNow("", ngram, post)) {
								segmented.append(strToAppend).append("\n");
								sent.setLength(0);	// reset
								numSingQuoMark=0;	// reset
								numDoubQuoMark=0;	// reset
								// jump over the matched string
								i+= newNgramSize-1;
							}
						}
					}
					else if(postPunctuationPatternMatching.find()) { // match with punctuation marks after EOS
						int postPunctuationPatternMatchingEndPosition = postPunctuationPatternMatching.end();
						segmented.append(strToAppend)
							.append(post.substring(0, postPunctuationPatternMatchingEndPosition))
							.append("\n");
						sent.setLength(0); // reset
						numSingQuoMark=0; numDoubQuoMark=0;
						// jump over the matched string
						i += newNgramSize+postPunctuationPatternMatchingEndPosition-1;
					}

					else if(!canBeBreakedNearFuture(line.substring(i+1))
							&& !cannotBeBreakedNow(line.substring(indexOfLastSpace+1), ngram, post)) {
						segmented.append(strToAppend).append("\n");
						sent.setLength(0);	// reset
						numSingQuoMark=0;	// reset
						numDoubQuoMark=0;	// reset
						// jump over the matched string
						i+= newNgramSize-1;
					}
				}	
				i++;
			}			
			else if (sent.length()>0) { // the saved sentence string, just append it to the result
				sent.append(line.substring(i));
				segmented.append(sent);
				break;
			}
			else { // the line is too short to be broken
				// Inserting before the last character puts the tail in front of the previous
				// sentence's newline.
				int segmentedLength = segmented.length();
				if(segmentedLength == 0)
					segmented.append(line.substring(i));
				else
					segmented.insert(segmentedLength-1, line.substring(i));
				break;
			}
		}
		// in case of trailing '\n', remove it 
		if (segmented.length()>0 && segmented.charAt(segmented.length()-1)=='\n')
			segmented.deleteCharAt(segmented.length()-1);
		return segmented;
	}


	
	/**	Older implementation of Hbreaker, Hidden markov model version. 
	 * 
	 * 	Processes the input line<br>
	 * 	First, calculates the probability (EOSP), of ngram[0..n] produce EOS given its preceding words.<br>
	 * 	If the probability is greater than EOSP threshold, try a <br>
	 * 		regular sentence boundary (either after ngram[n] or if there is no space in trigram, ngram[n+1]).<br>
	 * 	In the case of regular sentence boundary, 
	 * 		a sentence is detected iff it is not the case that NBS bigram is detected<br>
	 * 
	 * 
	 * @param line	the string to break into sentence
	 * 
	 */	
	protected StringBuffer getSplitOld(String line) {
		StringBuffer segmented = new StringBuffer(maxLineLength*2); // the seqment-divided string to return

		// check line validity
		int n=line.length(); // length of(line of) input
		// Lines shorter than ngramSize are not handled: the substring calls below assume a full
		// n-gram fits.
		if(n==1) return segmented.append(line);	// too short to break

		// initialize variables
		StringBuffer sent=new StringBuffer(maxLineLength); // initialize the sentence as empty
		int indexOfLastSpace=0;
		String YZ=null; // initialize YZ
		
		int i=0;
		while(i<n) {
			char X=line.charAt(i); 
			if(X==' ') indexOfLastSpace=i;
			
			if(i >= n-2) { // too close to be broken
				if (sent.length()>0) { // the saved sentence string, just append it to the result
					sent.append(line.substring(i));
					segmented.append(sent);
				}
				else {// the line is too short to be broken
					int segmentedLength = segmented.length();
					if(segmentedLength == 0)
						segmented.append(line.substring(i));
					else
						segmented.insert(segmentedLength-1, line.substring(i));
					
				}
				break;
			}
			else { 
				if (sent.length()!=0 || X!=' ')
					sent.append(X);	// ignore all leading spaces

					
				YZ=line.substring(i+1, i+ ngramSize);
				String ngram = line.substring(i, i+ ngramSize); // XYZ
				
				// skip the EOS check if the last character of trigram is ' '
				if(ngram.charAt(ngramSize-1)!=' ' && isThereEOSAfter(ngram)) { // if we are reached X so far
					String post=line.substring(i+ ngramSize); // string after X
					System.err.println(ngram+": " + sbProb.EOSP(ngram)+"\t"+post);

					Matcher postClosingPatternMatching = closingPattern.matcher(post);	
					Matcher postPunctuationPatternMatching =
							punctuationPattern.matcher(post);
					
					if(postClosingPatternMatching.find()) { // if photographic ending test wins over
						if( openingPattern.matcher(sent).find() ) {// not photographic ending marker
							int postClosingPatternMatchingEndPosition = postClosingPatternMatching.end();
							segmented.append(sent)
							.append(YZ)
							.append(post.substring(0, postClosingPatternMatchingEndPosition ))
							.append("\n");
							sent.setLength(0);	// reset
							i += ngramSize + postClosingPatternMatchingEndPosition -1;
						}	
						else if( openingPattern.matcher(post).find() ) {// photographic ending marker
							if(!cannotBeBreakedNow("", ngram, post)) {
								segmented.append(sent)
								.append(YZ)
								.append("\n");
								sent.setLength(0);	// reset
								i += ngramSize -1;
							}
						}
					}
					else if(postPunctuationPatternMatching.find()) { // match with punctuation marks after EOS
						int postPunctuationPatternMatchingEndPosition = postPunctuationPatternMatching.end();
						segmented.append(sent)
						.append(YZ)
						.append(post.substring(0, postPunctuationPatternMatchingEndPosition))
						.append("\n");
						sent.setLength(0); // reset
						
						i += ngramSize + postPunctuationPatternMatchingEndPosition -1;
						
					}

					else if(!canBeBreakedNearFuture(line.substring(i+1)) // too late
							&& !cannotBeBreakedNow(line.substring(indexOfLastSpace+1), ngram, post)) {
						segmented.append(sent)
						.append(YZ)
						.append("\n");
						sent.setLength(0);	// reset
						
						i+= ngramSize -1;
					}
				}	
			}
			i++;
		}	
		// in case of trailing '\n', remove it 
		if (segmented.length()>0 && segmented.charAt(segmented.length()-1)=='\n')
			segmented.deleteCharAt(segmented.length()-1);

		return segmented;
	}

	
	
	/**
	 * Looks ahead a few characters to see if EOS is likely to occur later. 
	 * Invoked when first trigram ngram[i..i+2] is too close to EOS probability, and thus none of the regular breaks is taken
	 * 
	 * @param futureStr	the string to look ahead
	 * @return isThereEOSInNearFuture return whether EOS is likely to happen soon
	 */
	protected Boolean canBeBreakedNearFuture(String futureStr) {
		// Returns false early when any of the next ngramSize characters is a space, since a word
		// break comes first.
		if (futureStr==null || futureStr.equals(""))
			return false;
		
		int strlen=futureStr.length();
		
		// if there is a space in the step 0
		int checkSize = (ngramSize>strlen-1)?strlen-1:ngramSize;
		for(int i=0;i<checkSize;i++)
			if(futureStr.charAt(i) == ' ') return false;
		
		// Looks at most 4 start positions ahead, e.g. for "다.그리고" it tests "다.그" through "그리고".
		int limit = (4<strlen-1)?4:strlen-1;
		for (int i=0; i<limit; i++) {
			int endIndex = (i+ ngramSize>strlen)?strlen:i+ ngramSize;
			final String ngram=futureStr.substring(i, endIndex); // XYZ
			if(isThereEOSAfter(ngram))
				return true;
		}
		return false;
	}

	
	
	/**
	 * Examines if the sentence can be broken at the current position.
	 * @param recentSegment	the previous n (n up to ngramSize) chars to the [char with highest eosp][\s?][chars before initial space]
	 * @param eosNgram	the n-gram that resulted in the high eosp, can contain initial whitespace
	 * @param futureStr	the string after the eosNgram, either [\s][post space] or [post]
	 * @return a boolean for whether the sentence breaking can proceed at the current position
	 */
	protected Boolean cannotBeBreakedNow(String recentSegment, String eosNgram, String futureStr) {
		if (futureStr==null || futureStr.equals(""))
			return false;
		
		// if the recentSegment is not in Korean, do not break
		if(recentSegment != "" && KoreanChar.isNonHangulStr(recentSegment))
			return true;
		
		String nbsNgram="";
		boolean initiallySpaced = false;
		double eosProb = sbProb.EOSP(eosNgram);

		// characters after eosNgram, to check for NBSP
		// if the first character is space, 
		if (futureStr.charAt(0) == ' ') {
			initiallySpaced = true;
			futureStr = futureStr.substring(1);	// ignore all leading spaces
		}
		
		// we have only one character left after getting rid of space
		if(futureStr.length()<=1)	
			return true;
		else if(futureStr.length()==2) {
			nbsNgram = futureStr;
		} else {
			// Takes up to ngramSize characters; three or more are left after the space
			// is removed.
			nbsNgram = futureStr.substring(0, Math.min(ngramSize, futureStr.length()));
		}
		double nbsProb = sbProb.NBSP(nbsNgram);
		double bosProb = 1 - nbsProb;
		// The break is allowed when the average of the EOS probability and 1 - NBSP exceeds the
		// EOS threshold, e.g. (0.95+0.9)/2 = 0.925 > 0.91.
		if((bosProb + eosProb)/2 > eospThreshold)
			return false; // highly confident that it is a sentence boundary, thus should break
		
		if(!initiallySpaced) 
			return eosProb <= strictEospThreshold || nbsProb > nbspThreshold;
		else
			return false;
	}
	
	/**
	 *	@param ngram	the n-gram to check for presence of EOS after the (n-1)th character
	 *	@return a boolean for whether the ngram has EOS after the (n-1)th character
	 *
	 */
	protected Boolean isThereEOSAfter(String ngram) {		
		// An n-gram ending in a space never counts as an end, so the break falls at the word end,
		// not after the space.
		if(ngram.endsWith(" ")) return false;
		
		// these expressions have a marker of sentence boundary like 밤. 하다.
		if (exceptionPattern.matcher(ngram).find())
			return true;
		
		if(sbProb.EOSP(ngram) > eospThreshold)
			return true;

		return false;
	}


	/**	Load a triplet of maps for storing EOS & NBS frequency (and its likelihood)
	 * @param baseFname the input file name, i.e., modelDataBaseName + ".eos" for eos frequency
	 * @return whether both the EOS and NBS models were loaded
	 * 
	 */
	public boolean load(String baseFname) {

		// The NBS model is loaded only after the EOS model loads; each uses its own frequency and
		// probability thresholds.
		if (sbProb.load(baseFname + ".eos", true, eosFreqThreshold, 
				eospThreshold))
			if (sbProb.load(baseFname + ".nbs", false, nbsFreqThreshold, 
					nbspThreshold))
				return true;

		return false;
	}

}

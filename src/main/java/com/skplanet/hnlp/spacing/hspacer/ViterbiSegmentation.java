/*
 * Inserts word spaces into text by a Viterbi search over every way of cutting a character run into
 * words, scoring each cut with space probabilities looked up by four-character windows and word
 * probabilities from a ViterbiSegmentationDict. The private getSpaced does the search.
 * processOneLine drops all existing spaces and spaces the whole line. processLinePerWord and
 * processLinePerWordContext re-space each existing token; the latter pads the token with up to two
 * characters of each neighbour and cuts them off again through getContextRemovedWord, and
 * processLinePerWordContextOffset returns the same pieces with offsets. The dictionary and
 * minWordSizeToSplit are static, so a constructor must run before any static method, and every
 * instance shares the dictionary the latest constructor installed.
 */
package com.skplanet.hnlp.spacing.hspacer;

import com.skplanet.hnlp.dictionary.KoreanChar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Viterbi segmentation for word spacing  
 */

public class ViterbiSegmentation {

	/**
	 * Initial best score for each prefix end in getSpaced, so the first candidate split scoring at
	 * least this much replaces it.
	 */
	final static double pmin = -9999.9;
	/**
	 * Padding put into the four-character window where it reaches before the start or past the end
	 * of the text.
	 */
	final static char NULL = '\0';
	/**
	 * Initial capacity of output buffers and the fixed size of the per-token arrays in the
	 * per-word methods; a line with more tokens overflows those arrays and ends in their catch
	 * block.
	 */
	final static int maxLineLength = 1024;
	/**
	 * Shortest token, not counting BOS or EOS, that the per-word methods re-space; shorter tokens
	 * are copied unchanged. Each constructor overwrites it for all instances.
	 */
	static int minWordSizeToSplit = 4;
	static int maxWordSizeToSplit = 1024;
	/**
	 * Used by the static methods too, so it holds whatever the most recent constructor set.
	 */
	private static ViterbiSegmentationDict vsDict;
	final static boolean useBosEos = true;
	/**
	 * Wrapped around a line so the first and last words get context in dictionary lookups; they
	 * are cut off or turned into spaces before output.
	 */
	final static char BOS = 2;
	final static char EOS = 3;
	final static boolean isDEBUG = false;

	/**
	 * Creates a fresh dictionary from the base file name and cache thresholds, replacing the
	 * static one that every instance uses.
	 */
	public ViterbiSegmentation(String dicBaseFname, boolean IsTraining, int _spCacheThreshold, int _wpCacheThreshold, int _minWordSizeToSplit) {
		minWordSizeToSplit = _minWordSizeToSplit;
		vsDict = new ViterbiSegmentationDict(dicBaseFname, IsTraining, _spCacheThreshold, _wpCacheThreshold, _minWordSizeToSplit);
	}

	public boolean loadDictionary() {
		return vsDict.loadDictionary();
	}

	public boolean buildDictionary(String inFname) {
		return vsDict.buildDictionary(inFname, false);
	}

	public boolean buildDictionary(String inFname, boolean buildWithCount) {
		return vsDict.buildDictionary(inFname, buildWithCount);
	}

	public boolean saveDictionary(String inFname) {
		return vsDict.saveDictionary(inFname, false);
	}

	public boolean saveDictionary(String inFname, boolean isTextDic) {
		return vsDict.saveDictionary(inFname, isTextDic);
	}

	/**
	 * Reuses an existing dictionary, still as the static one, so it replaces the dictionary of
	 * every other instance.
	 */
	public ViterbiSegmentation(ViterbiSegmentationDict _vsDict, int _minWordSizeToSplit) {
		minWordSizeToSplit = _minWordSizeToSplit;
		vsDict = _vsDict;
	}

	/**
	 * best[i] is the top score for text[0,i) and words[i] the last word of that split; each
	 * candidate word text[j,i) adds its score to best[j]. Empty text is returned as is.
	 */
	private final static StringBuffer getSpaced(StringBuffer text) {
		int n = text.length();
		if (n <= 0) {
			return text;
		}
		int i, j;
		double pword, sp, wp;
		StringBuffer segmented = new StringBuffer(2048);
		String words[] = new String[n + 1];
		double best[] = new double[n + 1];
		StringBuffer wxyz = new StringBuffer(4);
		StringBuffer word = new StringBuffer(1024);
		for (i = 0; i <= n; i++) {
			words[i] = "";
			best[i] = pmin;
		}
		// log(1) is 0, the score of the empty prefix.
		best[0] = Math.log(1.0);
		// spm[i][j] holds the space score of word text[j,i); every word starting at j shares the
		// score of the one-character word at j, so longer words copy spm[i-1][j] instead of asking
		// the dictionary again.
		double spm[][] = new double[n + 1][n + 1];
		for (i = 0; i <= n; i++) {
			char W, X, Y, Z;
			for (j = 0; j <= i - 1; j++) {
				sp = 0.0;
				wp = 0.0;
				wxyz.setLength(0);
				word.setLength(0);
				int wlen = i - j;
				word.append(text, j, i);
				if (i - j >= 2) {
					sp = spm[i - 1][j];
				} else {
					// The window is the two characters before j, the one at j and the one after,
					// so SP gives the chance that a word starts at j.
					if (j >= 2) {
						W = text.charAt(j - 2);
					} else {
						W = NULL;
					}
					if (j >= 1) {
						X = text.charAt(j - 1);
					} else {
						X = NULL;
					}
					Y = text.charAt(j);
					if (j + 1 < n) {
						Z = text.charAt(j + 1);
					} else {
						Z = NULL;
					}
					wxyz.append(W).append(X).append(Y).append(Z);
					sp = vsDict.SP(wxyz);
				}
				wp = vsDict.WP(word, wlen);
				spm[i][j] = sp;
				// Smoothed log-odds of sp weighted 0.8 plus the log word probability weighted 0.2;
				// e.g. sp 0.9 gives 0.8*log(0.901/0.101), about 1.75, while sp 0.5 gives 0.
				pword = 0.8 * Math.log((sp + 0.001) / (1 - sp + 0.001)) + 0.2 * Math.log(wp);
				// With >=, a later j, meaning a shorter word, wins a tie.
				if (pword + best[i - wlen] >= best[i]) {
					best[i] = pword + best[i - wlen];
					words[i] = word.toString();
				}
			}
		}

		// Walks back from n by the length of each chosen word; n slots suffice because each step
		// moves back at least one.
		int[] indices = new int[n];
		int idx = -1;
		for (i = n; i > 0; i -= words[i].length()) {
			indices[++idx] = i;
		}
		// Emits the words forward with single spaces; e.g. abcde with words[5]=de and words[3]=abc
		// gives indices {5,3} and abc de.
		for (i = idx; i > 0; i--) {
			segmented.append(words[indices[i]]).append(' ');
		}
		segmented.append(words[indices[i]]);

		return segmented;
	}

	/**
	 * Defaults to per-word context spacing of plain lines.
	 */
	public final boolean processFile(String inFname, BufferedWriter out) {
		return processFile(inFname, true, false, out);
	}

	public final boolean processFile(String inFname, boolean PERWORD, BufferedWriter out) {
		return processFile(inFname, PERWORD, false, out);
	}

	// spaces a file line by line; with buildWithCount each line is [freq][tab][line]
	public final boolean processFile(String inFname, boolean PERWORD, boolean buildWithCount, BufferedWriter out) {
		// A malformed count line stops the whole file with false. out is closed at the end
		// although the caller passed it in, and a null out sends lines to standard output.
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inFname), "UTF-8"));
			String lineStr = null;
			while ((lineStr = in.readLine()) != null) {
				StringBuffer spaced;
				if (buildWithCount) {
					String[] lineWithFreq = lineStr.split("\t", 2);
					if (lineWithFreq.length < 2) {
						System.err.println("Training data format error in processFile: [freq][tab][line] in " + inFname);
						return false;
					}
					lineStr = lineWithFreq[1];
				}
				if (PERWORD) {
					spaced = processLinePerWordContext(lineStr);
				} else {
					lineStr = BOS + lineStr + EOS;
					spaced = processOneLine(lineStr, false);
					// getSpaced keeps every character, so the run still begins with BOS and ends
					// with EOS; both become spaces and are trimmed.
					spaced.setCharAt(0, ' '); // for BOS
					spaced.setCharAt(spaced.length() - 1, ' '); // for EOS
				}
				if (out != null) {
					out.write(spaced.toString().trim() + "\n");
				} else {
					System.out.println(spaced.toString().trim());
				}
			}
			in.close();
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * On any exception, ERROR! is appended to the buffer instead of the exception propagating.
	 */
	public final static StringBuffer processOneLine(String lineToSpace) {
	   StringBuffer spaced = new StringBuffer(maxLineLength);
	   try {
		   // remove whitespace and NUL chars
	      StringBuffer line = new StringBuffer(lineToSpace.replaceAll("\\s+", "").replaceAll("\0", ""));
	      spaced.append(getSpaced(line));
	   } catch (Exception e) {
	      spaced.append("ERROR!");
	      e.printStackTrace();
	   }
	   return spaced;
	}

	/**
	 * With SPEEDUP and more than 10 characters, the line is first cut wherever a window has space
	 * probability above 0.95 and each fragment is searched alone, keeping each quadratic search
	 * small; fragment edges then see NULL padding instead of the real neighbours.
	 */
	public final static StringBuffer processOneLine(String lineToSpace, boolean SPEEDUP) {
	   StringBuffer spaced = new StringBuffer(maxLineLength);
	   try {
		   // remove whitespace and NUL chars
	      StringBuffer line = new StringBuffer(lineToSpace.replaceAll("\\s+", "").replaceAll("\0", ""));
	           StringBuffer frag = new StringBuffer();
	           StringBuffer WXYZ = new StringBuffer(4);
	           char W, X;
	           spaced.setLength(0);
	           frag.setLength(0);
	           int i = 0;
	           if (line.length() > 10 && SPEEDUP) {
	              frag.ensureCapacity(line.length());
	              // Window i..i+3 scores a break between its second and third characters; on a hit
	              // the fragment up to X is closed, and i++ skips X so the next fragment starts at
	              // Y.
	              for (i = 0; i < line.length() - 3; i++) {
	                 WXYZ.setLength(0);
	                 WXYZ.append(line.substring(i, i + 4));
	                 W = line.charAt(i);
	                 X = line.charAt(i + 1);
	                 frag.append(W);
	                 if (vsDict.SP(WXYZ) > 0.95) {
	                    spaced.append(getSpaced(frag.append(X))).append(' ');
	                    frag.setLength(0);
	                    i++;
	                 }
	              }
	              // Adds whatever the loop did not reach; e.g. with 12 characters and no break at
	              // i=8 the loop ends at i=9 and the last three characters join the fragment.
	              frag.append(line.substring(i, line.length()));
	              spaced.append(getSpaced(frag));
	              return spaced;
	           }
	           spaced.append(getSpaced(line));
	   } catch (Exception e) {
	      spaced.append("ERROR!");
	      e.printStackTrace();
	   }
	   return spaced;
	}

	/**
	 * Adds one piece and returns the next offset. A lone BOS first token or a final token starting
	 * with EOS adds nothing; otherwise BOS and EOS are cut off its ends. Only with
	 * isSyllableOffset does the offset advance by the piece length here.
	 */
	private static int addOffsetStr(List<OffsetStr> listOffsetStr, String word, int offset, boolean isSyllableOffset,
			boolean isInitialWord, boolean isFinalWord) {
		if (isInitialWord && word.length() == 1 && word.charAt(0) == BOS)
			return offset;
		if (isFinalWord && word.charAt(0) == EOS)
			return offset;

		if (isInitialWord && isFinalWord)
			word = word.substring(1, word.length() - 1);
		else if (isInitialWord)
			word = word.substring(1);
		else if (isFinalWord)
			word = word.substring(0, word.length() - 1);

		listOffsetStr.add(new OffsetStr(word, offset));
		if (isSyllableOffset)
			offset += word.length();
		return offset;
	}

	/**
	 * With isSyllableOffset each piece gets its character position in the line with single spaces,
	 * e.g. a two-character token then a four-character one split in half gives 0, 3, 5; otherwise
	 * it gets its original token index, shared by all its pieces, giving 0, 1, 1. An exception
	 * returns the pieces gathered so far.
	 */
	public static List<OffsetStr> processLinePerWordContextOffset(String lineToSpace, boolean isSyllableOffset) {
		lineToSpace = BOS + lineToSpace + EOS;
		List<OffsetStr> listOffsetStr = new ArrayList<OffsetStr>();
		int offset = 0;

		try {
			StringTokenizer st = new StringTokenizer(lineToSpace);
			String words[] = new String[maxLineLength];
			String preContexts[] = new String[maxLineLength];
			String postContexts[] = new String[maxLineLength];
			boolean isInitialWord = false;
			boolean isFinalWord = false;
			int i = 0;
			while (st.hasMoreTokens()) {
				words[i] = new String(st.nextToken());
				// The last two and first two characters of each token, or the whole token if
				// shorter, serve as context for its neighbours.
				preContexts[i] = words[i].length() > 1 ? words[i].substring(words[i].length() - 2, words[i].length())
						: words[i];
				postContexts[i] = words[i].length() > 1 ? words[i].substring(0, 2) : words[i];
				i++;
			}

			StringBuffer contextedWord = new StringBuffer(maxLineLength);
			StringBuffer pre = new StringBuffer(2);
			StringBuffer post = new StringBuffer(2);
			for (int j = 0; j < i; j++) {
				// Token length without its BOS or EOS: both when the line is one token, one for
				// the first or last token.
				int wordlen = 0;
				if (i == 1)
					wordlen = words[j].length() - 2;
				else if (j == 0 || j == i - 1)
					wordlen = words[j].length() - 1;
				else
					wordlen = words[j].length();

				if (wordlen >= minWordSizeToSplit && wordlen <= maxWordSizeToSplit) {
					if (KoreanChar.isNonHangulStr(words[j])) {
						isInitialWord = j == 0 ? true : false;
						isFinalWord = j == i - 1 ? true : false;
						offset = addOffsetStr(listOffsetStr, words[j], offset, isSyllableOffset, isInitialWord, isFinalWord);
						isInitialWord = false;
						isFinalWord = false;
					} else {
						contextedWord.setLength(0);
						pre.setLength(0);
						post.setLength(0);
						if (j >= 1) {
							pre.append(preContexts[j - 1]);
							contextedWord.append(pre);
						}
						contextedWord.append(words[j]);
						if (j < i - 1) {
							post.append(postContexts[j + 1]);
							contextedWord.append(post);
						}
						// The token is spaced with neighbour characters attached so cuts at its
						// borders are judged in context, then those characters are removed.
						StringBuffer contextRemovedWord = getContextRemovedWord(getSpaced(contextedWord).toString(),
								pre, post);
						StringTokenizer st1 = new StringTokenizer(contextRemovedWord.toString());
						isInitialWord = j == 0 ? true : false;
						int numTokens = st1.countTokens();
						int numTokensCnt = 0;
						while (st1.hasMoreTokens()) {
							numTokensCnt++;
							// Only the last piece of the last token is final, so only it loses
							// EOS.
							isFinalWord = j == i - 1 && numTokensCnt == numTokens ? true : false;
							String newWord = st1.nextToken();
							offset = addOffsetStr(listOffsetStr, newWord, offset, isSyllableOffset, isInitialWord,
									isFinalWord);
							isInitialWord = false;
							isFinalWord = false;
						}
					}
				} else {
					isInitialWord = j == 0 ? true : false;
					isFinalWord = j == i - 1 ? true : false;
					offset = addOffsetStr(listOffsetStr, words[j], offset, isSyllableOffset, isInitialWord, isFinalWord);
					isInitialWord = false;
					isFinalWord = false;
				}
				// Counts the single space between original tokens.
				offset++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listOffsetStr;
	}

	// remove pre and post contexts from the spaced word
	public final static StringBuffer processLinePerWordContext(String lineToSpace) {
		// Each token goes out followed by one space, so the buffer starts with BOS and ends with
		// EOS plus a space.
		lineToSpace = BOS + lineToSpace + EOS;
		StringBuffer spaced = new StringBuffer(maxLineLength);
		try {
			StringTokenizer st = new StringTokenizer(lineToSpace);
			String words[] = new String[maxLineLength];
			String preContexts[] = new String[maxLineLength];
			String postContexts[] = new String[maxLineLength];
			int i = 0;
			while (st.hasMoreTokens()) {
				words[i] = new String(st.nextToken());
				preContexts[i] = words[i].length() > 1 ? words[i].substring(words[i].length() - 2, words[i].length())
						: words[i];
				postContexts[i] = words[i].length() > 1 ? words[i].substring(0, 2) : words[i];
				i++;
			}

			StringBuffer contextedWord = new StringBuffer(maxLineLength);
			StringBuffer pre = new StringBuffer(2);
			StringBuffer post = new StringBuffer(2);
			for (int j = 0; j < i; j++) // process per word
			{
				int wordlen = 0;
				if (i == 1)
					wordlen = words[j].length() - 2;
				else if (j == 0 || j == i - 1)
					wordlen = words[j].length() - 1;
				else
					wordlen = words[j].length();

				if (wordlen >= minWordSizeToSplit && wordlen <= maxWordSizeToSplit) {
					if (KoreanChar.isNonHangulStr(words[j])) {
						spaced.append(words[j]).append(' ');
					} else {
						contextedWord.setLength(0);
						pre.setLength(0);
						post.setLength(0);
						if (j >= 1) {
							pre.append(preContexts[j - 1]);
							contextedWord.append(pre);
						}
						contextedWord.append(words[j]);
						if (j < i - 1) {
							post.append(postContexts[j + 1]);
							contextedWord.append(post);
						}

						StringBuffer contextRemovedWord = getContextRemovedWord(getSpaced(contextedWord).toString(),
								pre, post);
						spaced.append(contextRemovedWord).append(' ');
					}
				} else
					spaced.append(words[j]).append(' ');

			}
		} catch (Exception e) {
			spaced.append("ERROR!");
			e.printStackTrace();
		}
		// Replaces the EOS char before the trailing separator and the BOS char with spaces. If the
		// loop wrote nothing, the buffer is empty and this throws.
		spaced.setCharAt(spaced.length() - 2, ' '); // for EOS
		spaced.setCharAt(0, ' ');
		return spaced;
	}

	/**
	 * Wraps a copy in BOS and EOS, leaving the argument as it was.
	 */
	final static StringBuffer addBosEos(StringBuffer line) {
		StringBuffer newStr = new StringBuffer(line.length() + 2);
		return newStr.append(BOS).append(line).append(EOS);
	}

	/**
	 * Overwrites the first and last characters with spaces in place, keeping the length.
	 */
	final static StringBuffer DelBosEos(StringBuffer line) {
		line.setCharAt(line.length() - 1, ' '); // for EOS
		line.setCharAt(0, ' ');
		return line;
	}

	/**
	 * Cuts pre and post, each zero to two characters, off spacedWord along with any spaces
	 * getSpaced put inside or beside them. E.g. pre xy, post ef, spacedWord xy ab cd e f: char 2
	 * is a space so begin is 3, chars len-2 and len-4 are spaces so end is len-4, giving ab cd;
	 * overlapping cuts give an empty result.
	 */
	final static StringBuffer getContextRemovedWord(String spacedWord, StringBuffer pre, StringBuffer post) {
		int begin = 0;
		int lenSpacedWord = spacedWord.length();
		int end = lenSpacedWord;
		StringBuffer contextRemoved;

		if (pre.length() == 1) {
			if (spacedWord.charAt(1) == ' ') {
				begin = 2;
			} else {
				begin = 1;
			}
		} else if (pre.length() == 2) {
			if (spacedWord.charAt(1) == ' ') {
				if (spacedWord.charAt(3) == ' ')
					begin = 4;
				else
					begin = 3;
			} else {
				if (spacedWord.charAt(2) == ' ')
					begin = 3;
				else
					begin = 2;
			}
		}

		if (post.length() == 1) {
			if (spacedWord.charAt(lenSpacedWord - 2) == ' ') {
				end = lenSpacedWord - 2;
			} else {
				end = lenSpacedWord - 1;
			}
		} else if (post.length() == 2) {
			if (spacedWord.charAt(lenSpacedWord - 2) == ' ') {
				if (spacedWord.charAt(lenSpacedWord - 4) == ' ')
					end = lenSpacedWord - 4;
				else
					end = lenSpacedWord - 3;
			} else {
				if (spacedWord.charAt(lenSpacedWord - 3) == ' ')
					end = lenSpacedWord - 3;
				else
					end = lenSpacedWord - 2;
			}
		}

		if (begin <= end)
			contextRemoved = new StringBuffer(spacedWord.substring(begin, end));
		else
			contextRemoved = new StringBuffer(0);

		return contextRemoved;
	}

	// returns spaced lines per word, by assuming space at the end
	public final static StringBuffer processLinePerWord(String lineToSpace) {
		StringBuffer spaced = new StringBuffer(maxLineLength);
		try {
			StringTokenizer st = new StringTokenizer(lineToSpace);
			while (st.hasMoreTokens()) {
				StringBuffer word = new StringBuffer(st.nextToken().replaceAll("\0", ""));
				if (word.length() >= minWordSizeToSplit) {

					spaced.append(getSpaced(word)).append(' ');
				} else {
					spaced.append(word).append(' ');
				}
			}
		} catch (Exception e) {
			spaced.append("ERROR!");
			e.printStackTrace();
		}
		return spaced;
	}
}

/*
 * Splits a compound noun, given as bytes with three bytes per syllable, into tagged morphemes and
 * decides whether the split is good enough to return. decompose first looks the whole noun up in a
 * decomposition dictionary. On a miss it finds dictionary nouns and bound nouns at every
 * syllable-aligned span, chains them greedily from left to right, and writes a compact code string
 * of counts and letters. makeReturnInfo turns that code into morph bytes with tags, scores the
 * result from positional and boundary tables, and returns it only at or above THRESHOLD. The two
 * match lists are instance state that each decompose call refills and the helpers read.
 */
package com.skplanet.nlp.morph.decomp;

import com.skplanet.nlp.dict.Dicts;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.anal.AnalCodes;
import com.skplanet.nlp.sys.pron.PronConverter;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.utils.UtilArrays;

import java.util.ArrayList;
import java.util.Arrays;

public class DecomposeNoun {
	protected Trie korSysDic = null;
	protected Trie decompInfo = null; 
	protected Trie divInfo = null;
	protected Trie posInfo = null;
	protected Trie xpnDic = null;
	protected Trie xsnDic = null;
	protected Trie xsn2Dic = null;
	
	/**
	 * Candidate nouns with tag 8 or 9, in order of offset and then length; each span has at most
	 * one entry, which holds tag 9 when the span has both.
	 */
	private ArrayList<SearchedNoun> searchedNouns = new ArrayList<SearchedNoun>();
	private ArrayList<SearchedNoun> boundNouns = new ArrayList<SearchedNoun>();
	
	/**
	 * Each tag is appended after its morph bytes: byte 0x01, a slash, then the lowercase tag name.
	 */
	private static final byte[] TAG_NNB = {0x01, '/', 'n', 'n', 'b'};
	private static final byte[] TAG_NNG = {0x01, '/', 'n', 'n', 'g'};
	private static final byte[] TAG_NNP = {0x01, '/', 'n', 'n', 'p'};
	private static final byte[] TAG_JC = {0x01, '/', 'j', 'c'};
	private static final byte[] TAG_JK = {0x01, '/', 'j', 'k'};
	private static final byte[] TAG_XPN = {0x01, '/', 'x', 'p', 'n'};
	private static final byte[] TAG_XSN = {0x01, '/', 'x', 's', 'n'};
	private static final byte[] TAG_UNK = {0x01, '/', 'u', 'n', 'k'};
	
	private static final byte[] XP = {'x', 'p'};
	private static final byte[] XSN = {'x', 's', 'n'};
	private static final byte[] XSN2 = {'x', 's', 'n', '2'};
	private static final byte[] W22 = {'2', '2'};
	private static final byte[] SPACE = {' '};
	
	/**
	 * The minimum score a split must reach in makeReturnInfo, and also the bonus given when the
	 * code came from the decomposition dictionary.
	 */
	private static final int THRESHOLD = 350;
	private static final int W22SCORE = 150;
	
	protected boolean PRINT_DEBUG_INFO = false;
	
	public DecomposeNoun(Dicts dicts) {
		this.korSysDic = dicts.getKorSys();
		this.decompInfo = dicts.getDecompInfo();
		this.divInfo = dicts.getDivInfo();
		this.posInfo = dicts.getPosInfo();
		this.xpnDic = dicts.getXPN();
		this.xsnDic = dicts.getXSN();
		this.xsn2Dic = dicts.getXSN2();
	}
	
	public void set_print_debug_info(boolean do_print) {
		this.PRINT_DEBUG_INFO = do_print;
		return;
	}
	
	/**
	 * Returns tagged morphs separated by the analysis delimiter. Returns the unchanged noun when a
	 * code holds an unhandled character. Returns null when no split is found or the split scores
	 * too low.
	 */
	public byte[] decompose(byte[] noun) {
		byte[] ret = null;
		byte[] decomposingInfo = null;
		
		boolean isInfo = false;
		
		decomposingInfo = decompInfo.searchTrie(noun);
		
		// Both lists are cleared before the branch, so on a dictionary hit isNoun finds nothing
		// and every 'U' piece keeps the unknown tag.
		searchedNouns.clear();
		boundNouns.clear();
		if(decomposingInfo == null || decomposingInfo.length == 0) {	// cannot find in decomp info dic
			
			for(int i=0; i <= noun.length-6; i+=3) {	// each candidate spans at least two syllables
				for(int j=i+6; j <= noun.length; j+=3) {
					// The span covering the whole noun is skipped, since that is what is being
					// split.
					if(i == 0 && j == noun.length) continue;
					byte[] single = Arrays.copyOfRange(noun, i, j);
					byte[] pron_key = PronConverter.pron_ByUcs2(new String(single).toCharArray());
					byte[] record = korSysDic.searchTrie(pron_key);
					if(record != null) {
						// The record layout read here is one leading byte, an entry count up to
						// the first tab, then that many tab-separated entries whose fourth integer
						// is the tag.
						int start = UtilArrays.indexOf(record, 1, MorphCodes.tab);
						int cnt = UtilArrays.atio(Arrays.copyOfRange(record, 1, start));
						start++;
						int idx = 0;
						int prevTag = -1;
						while(idx < cnt) {
							int end = UtilArrays.indexOf(record, start, MorphCodes.tab);
							int[] values = new int[4];
							int values_len = values.length;
							int tag = -1;
							UtilArrays.array_scan(Arrays.copyOfRange(record, start, end), values, values_len, 0);
							
							tag = values[3];
							start = end+1;
							idx++;
							
							// tags 8 and 9 are nouns, tag 7 is a bound noun
							if(tag == 8 || tag == 9) {
								if(searchedNouns.isEmpty() == false) {
									if(searchedNouns.get(searchedNouns.size()-1).getOffset() == i &&
											searchedNouns.get(searchedNouns.size()-1).getLength() == single.length) {
										// Spans are visited only once each, so only an earlier
										// entry of this same record can share offset and length; a
										// later tag 9 replaces an 8, never the reverse.
										if(prevTag != tag) {
											if(tag == 9) {
												searchedNouns.set(searchedNouns.size()-1, new SearchedNoun(i, tag, single));
											}
										}
									} else {
										searchedNouns.add(new SearchedNoun(i, tag, single));
									}
								} else {
									searchedNouns.add(new SearchedNoun(i, tag, single));
								}
								prevTag = tag;
							} else if(tag == 7) {
								boundNouns.add(new SearchedNoun(i, tag, single));
							}
						}
					}
				}
			}
			
			if(searchedNouns.isEmpty() == false) {
				StringBuffer decompInfo = new StringBuffer();
				
				// end is the byte just past the last accepted noun, so diff is the uncovered gap
				// before the next candidate.
				int end = 0;
				int i=0;
				int prevStart = 0;
				int restartIdx = 0;
				for(i=0;i<searchedNouns.size();i++) {
					SearchedNoun snoun = searchedNouns.get(i);
					int start = snoun.getOffset();
					int diff = start - end;
					if(diff < 0) { // current snoun not added
						// restartIdx remembers a later candidate that also starts at offset 0. If
						// the last candidate is reached with more than two syllables left
						// uncovered, or exactly two that are not a suffix, the chain is rebuilt
						// from that head. A new restartIdx can only be set further on, so the loop
						// ends.
						if(prevStart == 0 && start == 0) restartIdx = i;
						if(i == searchedNouns.size()-1) {
							boolean isRestart = false;
							if(noun.length - end == 6) {
								byte[] part = Arrays.copyOfRange(noun, end, noun.length);
								if(!Arrays.equals(xsn2Dic.searchTrie(part), XSN2)) {
									isRestart = true;
								}
							}
							if(noun.length - end > 6) {
								isRestart = true;
							}
							if(isRestart && restartIdx > 0) {
								decompInfo.setLength(0);
								i = restartIdx - 1;
								restartIdx = 0;
								prevStart = 0;
								end = 0;
								continue;
							}
						}
						continue;
					}
					
					// len is counted in syllables and is the digit written for this noun. For
					// example, a one-syllable non-suffix gap before a two-syllable noun gives
					// "U3", one unknown span of three syllables.
					int len = snoun.getNoun().length/3;
					byte[] part = Arrays.copyOfRange(noun, end, start);
					if(diff == 3) {
						if(decompInfo.length() == 0) {
							if(Arrays.equals(xpnDic.searchTrie(part), XP)) {
								decompInfo.append('X');
							} else {
								// decompInfo is empty only while end is 0, so a one-syllable head
								// that is not a prefix drops this candidate.
								if(end == 0) continue;
								decompInfo.append('U');
								len+=1;	
							}
						} else {
							if(Arrays.equals(xsnDic.searchTrie(part), XSN)) {
								decompInfo.append('Y');
							} else {
								decompInfo.append('U');
								len+=1;
							}
						}
					} else if(diff == 6){	// xsn2 case
						if(decompInfo.length() == 0) {
							// At the head, a two-syllable gap becomes its own unknown span, for
							// example "U2" followed by the noun's count.
							decompInfo.append('U');
							decompInfo.append(diff/3);
						} else {
							// 'BB' marks a bound noun found at exactly this gap; an unmatched gap
							// is merged into the following noun, as in the one-syllable case.
							if(Arrays.equals(xsn2Dic.searchTrie(part), XSN2)) {
								decompInfo.append('Y');
								decompInfo.append('Y');
							} else if(isBoundNoun(end, diff)){
								decompInfo.append('B');
								decompInfo.append('B');
							} else {
								decompInfo.append("U");
								len += 2;
							}
						}
					} else if(diff > 6){
						// Wider gaps become their own unknown span of diff/3 syllables.
						decompInfo.append('U');
						decompInfo.append(diff/3);
					}
					decompInfo.append(len);
					end = start + snoun.getNoun().length;
					prevStart = start;
					
					if(i == searchedNouns.size()-1) {
						if(end < noun.length && restartIdx > 0) {
						}
					}
				}
				
				// A one-syllable suffix tail becomes 'Y', and a two-syllable tail may be a suffix
				// or a bound noun. Anything else is merged with the last noun into one unknown
				// span. For example, "22" with a non-suffix one-syllable tail becomes "2U3", and
				// "U3" becomes "U4".
				if(end < noun.length && decompInfo.length() > 0) {
					int diff = noun.length - end;
					int len = diff/3;
					char prevInfo = decompInfo.charAt(decompInfo.length()-1);
					// A letter as the last code counts as one syllable.
					if(isDigit(prevInfo)) {
						prevInfo = (char)(prevInfo - '0');
					} else {
						prevInfo = 1;
					}
					byte[] part = Arrays.copyOfRange(noun, end, noun.length);
					if(diff == 3) {
						if(Arrays.equals(xsnDic.searchTrie(part), XSN)) {
							decompInfo.append('Y');
						} else {
							if(decompInfo.length() >= 2 && decompInfo.charAt(decompInfo.length()-2) == 'U') {
								decompInfo.deleteCharAt(decompInfo.length()-1);
							} else {
								decompInfo.setCharAt(decompInfo.length()-1, 'U');
							}
							decompInfo.append(len+prevInfo);
						}
					} else if(diff == 6){	// noun-xsn2
						if(Arrays.equals(xsn2Dic.searchTrie(part), XSN2)) {
							decompInfo.append('Y');
							decompInfo.append('Y');
						} else if(isBoundNoun(end, diff)){
							decompInfo.append('B');
							decompInfo.append('B');
						} else { // noun-unk
							if(decompInfo.length() >= 2 && decompInfo.charAt(decompInfo.length()-2) == 'U') {
								decompInfo.deleteCharAt(decompInfo.length()-1);
							} else {
								decompInfo.setCharAt(decompInfo.length()-1, 'U');
							}
							decompInfo.append(len+prevInfo);
						}
					} else if(diff > 6){
						if(decompInfo.length() >= 2 && decompInfo.charAt(decompInfo.length()-2) == 'U') {
							decompInfo.deleteCharAt(decompInfo.length()-1);
						} else {
							decompInfo.setCharAt(decompInfo.length()-1, 'U');
						}
						decompInfo.append(len+prevInfo);
					}
				}
				
				// If every candidate was skipped this is empty, and makeReturnInfo returns null.
				decomposingInfo = decompInfo.toString().getBytes();
			}
		} else {
			isInfo = true;
		}
		
		ret = makeReturnInfo(decomposingInfo, noun, isInfo);
		
		return ret;
	}
	
	/**
	 * In the code, a digit is a common noun of that many syllables and 'U' plus a digit is an
	 * unknown span, tagged as a noun when it exactly matches a candidate. 'B' or "BB" is a bound
	 * noun of one or two syllables, 'X' a prefix, 'Y' a suffix, and 'C' and 'J' particles; '@'
	 * ends the code.
	 */
	private byte[] makeReturnInfo(byte[] decomposingInfo, byte[] noun, boolean isInfo) {
		if(decomposingInfo == null || decomposingInfo.length == 0) return null;
		// 'U' plus one count means the whole noun is unknown, so there is no split.
		if(decomposingInfo[0] == 'U' && decomposingInfo.length == 2) return null;
		
		// This is subtracted at the end, so a split must beat the intact noun's positional score
		// by THRESHOLD unless a bonus applies.
		int nounScore = getPosScore(noun, 0, 0, noun.length);
		
		byte[] ret = null, prevMorph = null;
		int score = 0;
		int offset = 0;
		for(int i=0;i<decomposingInfo.length;i++) {
			if(offset > noun.length) break;
			byte info = decomposingInfo[i];
			byte[] tag = null;
			int len = 0;
			
			if(isDigit(info)) {
				len = (info - '0')*3;
				tag = TAG_NNG;				
			} else if(isUpperCase(info)) {
				len = 3;
				switch(info) {
					case 'B' : 
						tag = TAG_NNB; 
						if(i + 1 < decomposingInfo.length) {
							if(decomposingInfo[i+1] == 'B') {
								len = 6;
								i+=1;
							}
						}
						break;
					case 'C' : tag = TAG_JC; break;
					case 'J' : tag = TAG_JK; break;
					case 'U' : 
						tag = TAG_UNK; 
						if(i+1 < decomposingInfo.length) {
							info = decomposingInfo[++i];
							if(isDigit(info)) {
								len = (info - '0')*3;
							}
						}
						if(isNoun(offset, len)) {
							tag = TAG_NNG;
						}
						break;
					case 'X' : tag = TAG_XPN; break;
					case 'Y' : tag = TAG_XSN; break;
					default : 
						return noun;
				}
			} else {
				if(info == '@') break;
				return noun;
			}
			
			if(tag != null) {
				if(ret != null && i > 0) {
					ret = UtilArrays.array_append(ret, ret.length, AnalCodes.ANAL_MORPH_DELIM, AnalCodes.ANAL_MORPH_DELIM.length);
				}
				if(ret == null) {
					// offset is still 0 for the first piece, so len is also its end index.
					ret = Arrays.copyOfRange(noun, offset, len);
				} else {
					ret = UtilArrays.array_append(ret, ret.length, Arrays.copyOfRange(noun, offset, offset+len), len);
					// The boundary score joins the last syllable of the previous piece and the
					// first syllable of this one.
					score += getDivScore(prevMorph, Arrays.copyOfRange(noun, offset, offset+len));
				}
				// Only pieces of two or more syllables get a positional score.
				if(len >= 6) {
					score += getPosScore(Arrays.copyOfRange(noun, offset, offset+len), offset, offset+len, noun.length);
				}
				prevMorph = Arrays.copyOfRange(noun, offset, offset+len);
				
				ret = UtilArrays.array_append(ret, ret.length, tag, tag.length);
				offset += len;
			}
		}
		score -= nounScore;
		
		// A code of exactly two two-syllable nouns gets an extra W22SCORE.
		if(Arrays.equals(decomposingInfo, W22)) {
			score += W22SCORE;
		}
		
		// Dictionary codes pass whenever the rest of the score is not negative.
		if(isInfo) {
			score += THRESHOLD;
		}
		
		if(PRINT_DEBUG_INFO) {
			System.err.println(new String(ret) + " Score: " + score);
		}
		
		if(score < THRESHOLD) {
			return null;
		} else {
			return ret;
		}	
	}
	
	/**
	 * The table value holds three tab-separated integers: the first is used for a piece at the
	 * start, the third for one ending at len, and the second otherwise. The start is checked
	 * first, and any other field count scores 0.
	 */
	private int getPosScore(byte[] key, int start, int end, int len) {
		byte[] info = posInfo.searchTrie(key);
		if(info != null) {
			String strInfo = new String(info);
			String[] arr = strInfo.split("\t");
			if(arr.length != 3) return 0;
			if(start == 0) {
				return Integer.parseInt(arr[0]);
			} else if(end == len) {
				return Integer.parseInt(arr[2]);
			} else {
				return Integer.parseInt(arr[1]);
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * The key is three bytes from the end of prevMorph, a space, then the first three bytes of
	 * curMorph; the value is parsed as an integer, or 0 when absent.
	 */
	private int getDivScore(byte[] prevMorph, byte[] curMorph) {
		byte[] key = Arrays.copyOfRange(prevMorph, prevMorph.length-3, prevMorph.length);
		key = UtilArrays.array_append(key, key.length, SPACE, SPACE.length);
		key = UtilArrays.array_append(key, key.length, Arrays.copyOfRange(curMorph, 0, 3), 3);
		byte[] info = divInfo.searchTrie(key);
		if(info != null) {
			return Integer.parseInt(new String(info));
		} else {
			return 0;
		}
	}
	
	/**
	 * Matches exactly on byte offset and byte length against bound nouns found by the latest
	 * decompose call.
	 */
	private boolean isBoundNoun(int offset, int len) {
		for(SearchedNoun bnoun : boundNouns) {
			if(bnoun.getOffset() == offset && bnoun.getLength() == len) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The same exact-span test against candidate nouns, used to retag 'U' pieces.
	 */
	private boolean isNoun(int offset, int len) {
		for(SearchedNoun snoun : searchedNouns) {
			if(snoun.getOffset() == offset && snoun.getLength() == len) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isDigit(byte info) {
		if(info >= '0' && info <= '9') {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isDigit(char info) {
		if(info >= '0' && info <= '9') {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isUpperCase(byte info) {
		if(info >= 'A' && info <= 'Z') {
			return true;
		} else {
			return false;
		}
	}
}

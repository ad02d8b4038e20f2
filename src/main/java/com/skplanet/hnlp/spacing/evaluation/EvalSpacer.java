package com.skplanet.hnlp.spacing.evaluation;

import com.skplanet.hnlp.dictionary.Syllable;
import com.skplanet.hnlp.dictionary.Syllables;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class EvalSpacer {
	static int numTotalLines = 0;
	static int numTotalSyllables = 0;
	static int numTotalWords = 0;
	static boolean ignoreSizeDifference = false;
	static boolean isDebugMode = false;

	public static void main(String[] args) {
		// 1. 채점정보(정답이 있는 원문파일)
		// 2. 비교할 대상 파일
		String gold = args[0];
		String test = args[1];
		char option;
		
		for(int i=2; i<args.length; i++) {
			if(args[i].charAt(0) == '-') {
				option = args[i].charAt(1);
				
				switch(option) {
				case 'i': // -i option; ignoreSizeDifference
					ignoreSizeDifference = true;
					break;
				case 'l': // -l option; output all matched count linebyline.
					isDebugMode = true; // all check, debugMode.
					break;
				default:
					break;
				}
			}
		}

		if (isDebugMode)
			processLineByLine(gold, test);	
		else
			processFile(gold, test);
	}

	public static int numLine(String fname) throws IOException {
		int cnt = 0;
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
		while (r.readLine() != null) {
			cnt++;
		}
		r.close();
		return cnt;
	}

	public static void processFile(String goldFname, String testFname) {
		try {
			String text1 = null;
			String text2 = null;
			int curLine = 0;
			int numLinMatches = 0;
			int numSylMatches = 0;
			int numWrdMatches = 0;

			numTotalLines = numLine(goldFname);
			numTotalLines = (numTotalLines == numLine(testFname)) ? numTotalLines : 0;

			if (numTotalLines == 0) {
				System.err.println("ERROR: Two files differ in number of lines.");
				return;
			}

			BufferedReader in1 = new BufferedReader(new InputStreamReader(new FileInputStream(goldFname), "UTF-8"));
			BufferedReader in2 = new BufferedReader(new InputStreamReader(new FileInputStream(testFname), "UTF-8"));

			while ((text1 = in1.readLine()) != null	&& ((text2 = in2.readLine()) != null)) {
				text1 = text1.replaceAll("\\s+", " ").replaceAll("\u0000", "");
				text2 = text2.replaceAll("\\s+", " ").replaceAll("\u0000", "");
				text1 = text1.trim();
				text2 = text2.trim();

				if (text1.equals(text2))
					++numLinMatches;

				// progress message
				if ((curLine++ % 1000 == 0)) {
					float percent = (float)curLine / numTotalLines * 100.0f;
					System.err.printf("\rProcess %1.2f%% (%d/%d)\r", percent, curLine, numTotalLines);
				}

				int numWords = text1.split("\\s+").length;
				numTotalSyllables += text1.length() - (numWords - 1);
				numTotalWords += numWords;

				numSylMatches += getMatchedSyllables(text1, text2);
				numWrdMatches += getMatchedWords(text1, text2);

			}// while

			System.out.printf("\nSentence utni prec: %1.6f (%d/%d)\n", (float) numLinMatches / numTotalLines, numLinMatches, numTotalLines);
			System.out.printf("Syllable utni prec: %1.6f (%d/%d)\n", (float) numSylMatches / numTotalSyllables, numSylMatches, numTotalSyllables);
			System.out.printf("Word utni recl    : %1.6f (%d/%d)\n", (float) numWrdMatches / numTotalWords, numWrdMatches, numTotalWords);

			in1.close();
			in2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void processLineByLine(String goldFname, String testFname) {
		try {
			String text1 = null;
			String text2 = null;
			int numLinMatches = 0;
			int numSylMatches = 0;
			int numWrdMatches = 0;

			numTotalLines = numLine(goldFname);
			numTotalLines = (numTotalLines == numLine(testFname)) ? numTotalLines : 0;

			if (numTotalLines == 0) {
				System.err.println("ERROR: Two files differ in number of lines.");
				return;
			}

			BufferedReader in1 = new BufferedReader(new InputStreamReader(new FileInputStream(goldFname), "UTF-8"));
			BufferedReader in2 = new BufferedReader(new InputStreamReader(new FileInputStream(testFname), "UTF-8"));

			while ((text1 = in1.readLine()) != null	&& ((text2 = in2.readLine()) != null)) {
				text1 = text1.replaceAll("\\s+", " ").replaceAll("\u0000", "");
				text2 = text2.replaceAll("\\s+", " ").replaceAll("\u0000", "");
				text1 = text1.trim();
				text2 = text2.trim();

				if (text1.equals(text2))
					++numLinMatches;

				int numWords = text1.split("\\s+").length;
				int numSyllables = text1.length() - (numWords - 1);
				numTotalSyllables += numSyllables;
				numTotalWords += numWords;

				numSylMatches += getMatchedSyllables(text1, text2);
				numWrdMatches += getMatchedWords(text1, text2);

				float sylPrec = (float) getMatchedSyllables(text1, text2) / (float)numSyllables;
				float wrdPrec = (float) getMatchedWords(text1, text2) / (float)numWords;
				System.out.printf("%3.2f\t%3.2f", sylPrec, wrdPrec);
				if (sylPrec < 1 || wrdPrec < 1)
					System.out.printf("\t%s\t%s", text1, text2);
				System.out.println();
			}// while

			System.out.printf("Sentence utni prec: %1.6f (%d/%d)\n", (float) numLinMatches / numTotalLines, numLinMatches, numTotalLines);
			System.out.printf("Syllable utni prec: %1.6f (%d/%d)\n", (float) numSylMatches / numTotalSyllables, numSylMatches, numTotalSyllables);
			System.out.printf("Word utni recl    : %1.6f (%d/%d)\n", (float) numWrdMatches / numTotalWords, numWrdMatches, numTotalWords);

			in1.close();
			in2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int getMatchedSyllables(String g, String t) throws SizeDifferenceException {
		int numMatched = 0;

		List<Syllable> slist1 = new Syllables(g).getSylList();
		List<Syllable> slist2 = new Syllables(t).getSylList();

		if (slist1.size() != slist2.size()) {
			System.err.println("g: " + g	+ "\t"	+ "t: " + t);
			if(ignoreSizeDifference)
				return 0;
			else
				throw new SizeDifferenceException();
		}

		Iterator<Syllable> it1 = slist1.iterator();
		Iterator<Syllable> it2 = slist2.iterator();

		while (it1.hasNext() && it2.hasNext()) {
			if (it1.next().equals(it2.next()))
				numMatched++;
		}

		return numMatched;
	}

	public static int getMatchedWords(String g, String t) throws SizeDifferenceException {
		int numMatched = 0;

		List<Syllable> slist1 = new Syllables(g).getSylList();
		List<Syllable> slist2 = new Syllables(t).getSylList();

		if (slist1.size() != slist2.size()) {
			if(ignoreSizeDifference)
				return 0;
			else
				throw new SizeDifferenceException();
		}

		Iterator<Syllable> it1 = slist1.iterator();
		Iterator<Syllable> it2 = slist2.iterator();

		boolean wordflag = false; // 단어 조건 만족/불만족
		while (it1.hasNext() && it2.hasNext()) {
			Syllable s1 = it1.next();
			Syllable s2 = it2.next();

			if (s1.equals(s2) == false) {
				// 글자 분석기 틀림
				wordflag = false;
				continue;
			} else if (wordflag && s1.isSpaced()) {
				// 단어 경계 인식하고 글자 분석기 맞음
				numMatched++;
				continue;
			} else if (s1.isSpaced()) {
				// 단어 경계 조건 만족
				wordflag = true;
			}
		}//while

		if (wordflag) ++numMatched; // count word recog. at the end of sentence.

		return numMatched;
	}
}

/*
 * Scores a sentence breaker's output against a gold file. SBChar.getChars reads each file into a
 * list of characters, each flagged as the first or last of its line; processFile then walks the
 * two lists side by side. The lists and the debug flag are static and shared, so main sets them
 * before processFile runs. A test sentence end counts as a match when it and the latest sentence
 * start both agree with gold. Precision, recall and F-1 are computed from these counts.
 */
package com.skplanet.hnlp.sntBreaker.evaluation;

import java.util.ArrayList;

public class EvalBreaker {

	static int numTotalChars = 0;
	static ArrayList<SBChar> goldSchars = new ArrayList<SBChar>();
	static ArrayList<SBChar> testSchars = new ArrayList<SBChar>();
	static SBChar schar;
	static boolean isDebugMode = false;

	public EvalBreaker() {

	}

	private static char goldCharAt(int k) {
		if (k < 0 || k >= goldSchars.size())
			return ' ';
		return goldSchars.get(k).c;
	}

	public static void main(String args[]) {
		schar = new SBChar();

		String gold = args[0];
		String test = args[1];

		if (args.length > 2) {
			if (args[2].equals("-d")) {
				isDebugMode = true;
			}
		}
		processFile(gold, test);
	}

	static void processFile(String goldFname, String testFname) {
		try {
			int numMatches = 0;
			int numGoldSentences = 0;
			int numTestSentences = 0;

			goldSchars = schar.getChars(goldFname);
			testSchars = schar.getChars(testFname);

			numTotalChars = goldSchars.size();
			// A count of zero marks the error case, so equal but empty files are also reported as
			// differing.
			numTotalChars = (numTotalChars == testSchars.size()) ? numTotalChars
					: 0;
			if (numTotalChars == 0) {
				System.err
						.printf("ERROR: Two files differ in number of chars. gold: %d chars, test: %d chars\n",
								goldSchars.size(), testSchars.size());
				if (isDebugMode) {
					// In debug mode, shows each mismatched character with gold context from two
					// before to three after; goldCharAt returns a space past either end.
					for (int i = 0; i < Math.min(goldSchars.size(), testSchars.size()); i++) {
						SBChar goldSchar = goldSchars.get(i);
						SBChar testSchar = testSchars.get(i);
						if (goldSchar.c != testSchar.c) {
							System.err
									.printf("%d: Gold: %c Test: %c (%c%c%c%c%c%c)\n",
											i, goldSchar.c, testSchar.c,
											goldCharAt(i - 2),
											goldCharAt(i - 1),
											goldSchars.get(i).c,
											goldCharAt(i + 1),
											goldCharAt(i + 2),
											goldCharAt(i + 3));
						}
					}
				}
				return;
			}

			boolean haveSameBOS = false;
			boolean haveSameEOS = false;
			int curChr = 0;
			for (int i = 0; i < goldSchars.size(); i++) {
				SBChar goldSchar = goldSchars.get(i);
				SBChar testSchar = testSchars.get(i);

				if (isDebugMode)
					System.out.printf("%c %c\n", goldSchar.c, testSchar.c);

				if (goldSchar.isBOS || testSchar.isBOS) {
					// Differing characters make equals throw, and the outer catch prints the trace
					// and stops scoring.
					if (goldSchar.equals(testSchar)) {
						haveSameBOS = true;

					} else
						haveSameBOS = false;
				}

				if (goldSchar.isEOS || testSchar.isEOS) {
					if (goldSchar.equals(testSchar)) {
						haveSameEOS = true;
					} else
						haveSameEOS = false;
				}

				if (goldSchar.isEOS)
					numGoldSentences++;
				if (testSchar.isEOS) {
					numTestSentences++;
					if (haveSameBOS && haveSameEOS) {
						numMatches++;
						if (isDebugMode)
							System.out.printf("Matched!\n");
					}
				}

				if (!isDebugMode) {
					// Post-increment prints progress at indexes 0, 1000, 2000, with counts 1,
					// 1001, 2001.
					if ((curChr++) % 1000 == 0) {
						float percent = (float) curChr / numTotalChars * 100;
						System.err.printf("\rProcess %1.2f%% (%d/%d)\r",
								percent, curChr, numTotalChars);
					}
				}
			}

			// A zero sentence count gives NaN or Infinity in float rather than an exception.
			float precision = (float) numMatches / numTestSentences;
			float recall = (float) numMatches / numGoldSentences;
			System.out.printf("\nprec: %1.6f (%d/%d)\n", precision, numMatches,
					numTestSentences);
			System.out.printf("recl: %1.6f (%d/%d)\n", recall, numMatches,
					numGoldSentences);
			System.out.printf("F-1 : %1.6f (%d/%d)\n",
					(2 * (precision * recall) / (precision + recall)),
					numMatches, numGoldSentences);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

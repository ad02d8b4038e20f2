package com.skplanet.nlp.match;

import java.util.ArrayList;
import java.util.List;

import com.skplanet.nlp.morph.Morphs;

/**
 * The links MatchAnalyzer found from noun chains to their predicates.
 */
public class Matches {
	private final List<Match> matches = new ArrayList<Match>();

	public void addMatch(Match match) {
		matches.add(match);
	}

	/**
	 * Each match renders itself against morphs, one line per match, on standard output.
	 */
	public void printMatches(Morphs morphs) {
		for (Match match : matches)
			System.out.println(match.to_string(morphs));
	}
}

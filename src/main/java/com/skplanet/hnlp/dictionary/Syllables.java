/*
 * Holds text as a list of Syllable objects, each flagged with whether a space preceded it, so that
 * a run of syllables can be tested for starting a word. subSyllables hands out views backed by
 * this list, and remove shrinks the list in place.
 */
package com.skplanet.hnlp.dictionary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Syllables {
	
	private List<Syllable> SylList;

	public Syllables(String str) {
		SylList = new ArrayList<Syllable>();
		// Whitespace runs collapse to one space and both ends are padded, so every non-space
		// character has a valid carr[i-1]. For example, "ab  c" becomes " ab c ", giving a
		// (spaced), b (not spaced) and c (spaced).
		str = " " + str.replaceAll("\\s+"," ") + " ";
		char[] carr = str.toCharArray();
		for (int i = 0; i < carr.length; i++) {
			if (carr[i] == ' ') continue;
			Syllable s = new Syllable( carr[i], (carr[i-1] == ' ') );
			SylList.add(s);
		}
	}
	
	public Syllables(List<Syllable> l) {
		// An empty list only prints an error and is still stored.
		if (l.size() < 1) {
			System.err.println("ERROR: SyllableList size is too small.");
		} 
		setSylList(l);
	}
	
	public void setSylList(List<Syllable> l) {
		SylList = l;
	}
	
	public List<Syllable> getSylList() {
		return SylList;
	}
	
	public Syllables subSyllables(int fromIndex, int toIndex) {
		// Wraps a subList view of this list, so the result must be used before this list is
		// structurally changed, for example by remove.
		return new Syllables(SylList.subList(fromIndex, toIndex));
	}
	
	public int size() {
		return SylList.size();
	}
	
	public boolean isEmpty() {
		return SylList.isEmpty();
	}
	
	public Iterator<Syllable> Iterator() {
		return SylList.iterator();
	}
	
	public void remove(int index) {
		SylList.remove(index);
	}
	
	@Override
	public String toString() {
		// Spacing flags are dropped, so "ab c" gives "abc".
		String str = "";
		Iterator<Syllable> it = SylList.iterator();
		while(it.hasNext()) {
			Syllable syl = it.next();
			str += syl.toString();
		}
		return str;
	}
	
	// true if only the first syllable is preceded by a space
	public boolean isWordHead() {
		Iterator<Syllable> it = SylList.iterator();
		// The first syllable must be spaced and none after it may be. For "ab c" the whole list
		// gives false because c is spaced, while its first two syllables give true. An empty list
		// makes it.next() throw NoSuchElementException.
		if (!it.next().isSpaced()) return false;
		while(it.hasNext())
			if (it.next().isSpaced()) return false;
		return true;
	}
}

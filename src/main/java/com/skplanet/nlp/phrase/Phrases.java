/*
 * Holds a sentence's phrase results in two forms: a fixed-capacity array of Phrase spans filled
 * through addPhrase, and three item lists (chunk, named entity, compound noun) set from outside.
 * The array exists only after init or the sized constructor. printPhrases renders the stored spans
 * against the morphs, or prints the item lists when no span was added.
 */
package com.skplanet.nlp.phrase;

import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.Morphs;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Phrases {
	private int count = 0;
	private int _alloc = 0;

	private Phrase[] phrases = null;

	private List<PhraseItem> chunkItems = null;

	private List<PhraseItem> neItems = null;
	private List<PhraseItem> cnounItems = null;

	/**
	 * Leaves the array null and the capacity zero, so addPhrase returns -1 until init is called.
	 */
	public Phrases() {

	}

	public Phrases(int morph_count) {
		init(morph_count);
	}

	public void init(int morph_count) {
		// Capacity is eight times the morph count plus 200; for example, 10 morphs give (40 + 100)
		// * 2 = 280 slots. A second call replaces the array but does not reset count.
		_alloc = (morph_count * 4 + 100) * 2;

		phrases = new Phrase[_alloc];
	}

	public List<PhraseItem> getChunkItems() {
		return chunkItems;
	}

	public void setChunkItems(List<PhraseItem> chunkItems) {
		this.chunkItems = chunkItems;
	}

	public List<PhraseItem> getNeItems() {
		return neItems;
	}

	public void setNeItems(List<PhraseItem> neItems) {
		this.neItems = neItems;
	}

	public List<PhraseItem> getCnounItems() {
		return cnounItems;
	}

	public void setCnounItems(List<PhraseItem> cnounItems) {
		this.cnounItems = cnounItems;
	}

	public int addPhrase(int bom, int eom, int length, byte[] pos, int type) {

		int index = count;

		// Once count reaches the capacity, nothing is stored and -1 is returned; otherwise the
		// span goes into slot count and 0 is returned.
		if (count >= _alloc) {
			return -1;
		}

		Phrase phrase = new Phrase();
		phrases[index] = phrase;
		phrase.setType(type);
		phrase.setLength(length);
		phrase.setBom(bom);
		phrase.setEom(eom);
		phrase.setPos(pos);

		count++;

		return 0;
	}

	public void printItems() {
		if (chunkItems != null) {
			Iterator<PhraseItem> iter = chunkItems.iterator();

			while (iter.hasNext()) {
				PhraseItem item = iter.next();
				item.print();
			}
		}
		if (neItems != null) {
			Iterator<PhraseItem> iter = neItems.iterator();

			while (iter.hasNext()) {
				PhraseItem item = iter.next();
				item.print();
			}
		}
		if (cnounItems != null) {
			Iterator<PhraseItem> iter = cnounItems.iterator();

			while (iter.hasNext()) {
				PhraseItem item = iter.next();
				item.print();
			}
		}
	}

	public void printPhrases(Morphs morphs) {
		if (count == 0) {
			printItems();
			return;
		}

		for (int i = 0; i < count; i++) {
			Phrase phrase = phrases[i];

			int bom = phrase.getBom();
			int eom = phrase.getEom();

			System.out.printf("[%d] PHRASE %d ~ %d : ", i, bom, eom);
			char[] conved = null;
			char[] m_text = null;
			boolean conved_flag = false;
			// Walks morphs bom through eom inclusive. Each morph before the last is printed in its
			// morphRevision form when one exists; the last morph, or any morph without a revision,
			// prints its raw text.
			for (int m = bom; m <= eom; m++) {
				conved = MorphAnalyzer.morphRevision(morphs, m, m + 1);
				if (m < eom && conved != null) {

					// After a revised piece, the next piece is printed without its first
					// character.
					if (conved_flag == true) {
						System.out.print(Arrays.copyOfRange(conved, 1,
								conved.length));
					} else {
						System.out.print(conved);
					}
					conved_flag = true;
				} else {
					m_text = morphs.getMorph(m).getText();

					if (conved_flag == true) {
						System.out.print(Arrays.copyOfRange(m_text, 1,
								m_text.length));
					} else {
						System.out.print(m_text);
					}

					conved_flag = false;
				}
			}
			System.out.println("/" + new String(phrase.getPos()));
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getAlloc() {
		return _alloc;
	}

	public void setAlloc(int _alloc) {
		this._alloc = _alloc;
	}

	public Phrase getPhrase(int index) {
		if (phrases == null) {
			return null;
		}
		return phrases[index];
	}

	public Phrase[] getPhrases() {
		return phrases;
	}

	public void setPhrases(Phrase[] phrases) {
		if (phrases == null) {
			return;
		}
		// Copies the references into a new array; count and the capacity stay as they were.
		this.phrases = new Phrase[phrases.length];
		System.arraycopy(phrases, 0, this.phrases, 0, phrases.length);
	}

}

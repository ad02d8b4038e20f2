/*
 * Fixed-size array of Sentence spans over morph indexes, appended by addSentence and read by
 * index. init sizes the array from the morph count, and addSentence does not grow it.
 * printSentences rebuilds each span's text from the morphs for console output.
 */
package com.skplanet.nlp.sentence;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphAnalyzer;
import com.skplanet.nlp.morph.MorphCodes;
import com.skplanet.nlp.morph.Morphs;

import java.util.Arrays;

public class Sentences 
{
	
	private int count;
	private int _alloc;
	private Sentence[] sentences;

	public Sentences() 
	{
		this.count = 0;
		this._alloc = 0;
		this.sentences = null;
	}

	public Sentences(int _morph_count)
	{
		this.count = 0;
		this._alloc = 0;
		this.sentences = null;
		init(_morph_count);
	}

	public void init(int _morph_count)
	{
		// For 10 morphs this gives (40 + 100) * 2 = 280 slots; count is left as it was.
		this._alloc = (_morph_count * 4 + 100) * 2;	
		this.sentences = new Sentence[this._alloc];
	}

	public int addSentence(int _bom, int _eom, int _type) 
	{
		// Reversed or negative spans return -1 and store nothing; success returns 0.
		if (_bom > _eom) {
			return -1;
		}
		
		if (_bom < 0 || _eom < 0) {
			return -1;
		}

		int index = this.count;
		Sentence sentence = new Sentence();
		// The new sentence sits at index count, takes that index as its number, and starts with
		// mother number -1.
		sentences[index] = sentence;

		sentence.setNumber(index);
		sentence.setBom(_bom);
		sentence.setEom(_eom);
		sentence.setType(_type);
		sentence.setMotherNumber(-1);
		
		count++;
		return 0;
	}

	/**
	 * count is not changed, so a slot at or past count stays outside count-bounded loops.
	 */
	public void addSentenceAt(Sentence _sentence, int _index) {
		this.sentences[_index] = _sentence;
	}
	
	/**
	 * Prints the type labels, the hex type and the morph and token ranges, then rebuilds the text.
	 * It prints a space where the token number changes, a space for cr morphs, and morphRevision
	 * output for every morph but the last where that output is non-null.
	 */
	public void printSentences(Morphs _morphs)
	{
		for (int i = 0; i < this.count; i++) 
		{
			Sentence sentence = this.sentences[i];
	
			int bom = sentence.getBom();
			int eom = sentence.getEom();
			int bot = _morphs.getMorph(bom).getTokenNumber();
			int eot = _morphs.getMorph(eom).getTokenNumber();
			
			System.out.println("["+ i +"] "+ SentenceCodes.get_types_str(sentence.getType()) );
			System.out.printf("[%d] SENTENCE type:0x%08x M(%d-%d) T(%d-%d) :",i,sentence.getType(),bom,eom,bot,eot);
			
			//이전에 conved 인지 아닌지 체크를 한다.
			boolean conved_flag = false;
			
			//현 Token 넘버... 
			int pnum = bot;
			
			for (int m = bom; m < _morphs.getCount() && m <= eom; m++) {

				Morph m_morph = _morphs.getMorph(m);
				
				//토큰이 바뀌면 공백을 출력한다.
				if (pnum != m_morph.getTokenNumber())
					System.out.print(" ");
					
				pnum = m_morph.getTokenNumber();
				
				if (Arrays.equals(m_morph.getPos(), MorphCodes.cr)) {
					System.out.print(" ");
				} else {
					
					char[] conved = MorphAnalyzer.morphRevision(_morphs, m, m+1);					
					
					if (m < eom && conved != null) {
						// After revised text has been printed, the next piece drops its first
						// character.
						if (conved_flag) {
							System.out.print(Arrays.copyOfRange(conved, 1, conved.length));
						}else {
							System.out.print(conved);
						}
						conved_flag = true;	
					}else {
						char[] m_text = _morphs.getMorph(m).getText();
						if (conved_flag) {
							System.out.print(Arrays.copyOfRange(m_text, 1, m_text.length));
						}else {
							System.out.print(m_text);
						}
						conved_flag = false;
					}
				}
			}
			
			System.out.println();
					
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

	/**
	 * Only the recorded value changes; the array is not resized.
	 */
	public void setAlloc(int _alloc) {
		this._alloc = _alloc;
	}

	/**
	 * Returns null only while no array is allocated.
	 */
	public Sentence getSentence(int _index) { 
		if(this.sentences == null) return null;
		
		return sentences[_index];
	}

	public Sentence[] getSentences() {
		return this.sentences;
	}

	public void setSentences(Sentence[] _sentences) {
		if(_sentences == null) return;
		
		// Entries are copied into a new array of the argument's length; count and _alloc stay
		// unchanged.
		this.sentences = new Sentence[_sentences.length]; 
		System.arraycopy(_sentences, 0,this.sentences, 0, _sentences.length);
	}

}

package com.skplanet.nlp;

import com.skplanet.nlp.indexingterms.Term;
import com.skplanet.nlp.indexingterms.Terms;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the term groups from one extraction and renders every term into termResultStr as
 * "[start:end=wordOffset term tag] ". The morph analysis text is kept only when it is passed in.
 * Both filling constructors render and print the terms at once.
 */
public class IndexingTermDoc {

	// 	indexing terms list
	protected ArrayList<Terms> termsList;
	// result string of indexing terms
	protected StringBuffer termResultStr;
	
	/**
	 * Stays null unless the morph-analysis constructor is used.
	 */
	protected StringBuffer morphResultStr;

	// option for indexing terms result
	protected boolean PRINT_MORPH_ANALYSIS_INFO;
	
	
	// error constuctor
	public IndexingTermDoc()
	{	
		// termsList stays null here, and setText is not called.
		this.termResultStr = new StringBuffer();
		this.morphResultStr = null;
		this.PRINT_MORPH_ANALYSIS_INFO = false;
	}
	
	// constructor for indexing terms
	public IndexingTermDoc(ArrayList<Terms> termsList)
	{
		this.termsList = termsList;
		this.termResultStr = new StringBuffer();
		this.morphResultStr = null;
		this.PRINT_MORPH_ANALYSIS_INFO = false;
		
		setText();
		
		System.out.println("TERMS: " + termResultStr);
	}
	
	// constructor for morph analysis
	public IndexingTermDoc(ArrayList<Terms> termsList, ArrayList<String> MorphAnalStr) {
		this.termsList = termsList;
		this.termResultStr = new StringBuffer();
		this.morphResultStr = new StringBuffer();
		// Appends the list's toString form, so ["a", "b"] becomes "[a, b]".
		this.morphResultStr.append(MorphAnalStr);
		this.PRINT_MORPH_ANALYSIS_INFO = true;
		
		setText();
		
		System.out.println("TERMS: " + termResultStr);
	}
	
	/**
	 * Appends to the existing buffer, so calling it again repeats every term; a term from 0 to 2,
	 * word offset 0, text "ab", and tag T adds "[0:2=0 ab T] ".
	 */
	public StringBuffer setText() {
		Iterator<Terms> it = termsList.iterator();
		while (it.hasNext()) {
			Terms terms = it.next();
			ArrayList<Term> termlist = terms.getTerms();
			Iterator<Term> tit = termlist.iterator();
			while (tit.hasNext()) {
				Term term = tit.next();
				
				termResultStr.append("[");
				termResultStr.append(term.startOffset);
				termResultStr.append(":");
				termResultStr.append(term.endOffset);
				termResultStr.append("=");
				termResultStr.append(term.wordOffset);
				termResultStr.append(" ");
				termResultStr.append(term.strTerm);
				termResultStr.append(" ");
				termResultStr.append(term.tag);
				termResultStr.append("] ");
			}
		}
		return termResultStr;
	}
	
	public void reset_result_array()
	{
		// Clears the list object given to the constructor, which the caller also references;
		// termResultStr is left as it is.
		if(termsList != null)
			termsList.clear();
	}
	
	public void setResult(StringBuffer sb){termResultStr = sb;}
	public StringBuffer getResult(){return termResultStr;}
	public boolean isPrintMorphInfo(){return this.PRINT_MORPH_ANALYSIS_INFO;}
	public StringBuffer getMorphResult(){return this.morphResultStr;}
}

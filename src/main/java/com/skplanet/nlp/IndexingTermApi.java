/*
 * Wraps one IndexingTerms extractor built from the given Properties, with its shared Resources
 * attached at construction. Each doAnalyze call extracts terms from the text and packs the term
 * list into an IndexingTermDoc, adding the morph analysis strings when the properties ask for
 * them.
 */
package com.skplanet.nlp;

import com.skplanet.nlp.indexingterms.IndexingTerms;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;
import com.skplanet.nlp.indexingterms.Terms;

import java.util.ArrayList;

public class IndexingTermApi {

	protected Properties prop;
	protected IndexingTerms indexingTerm;

	public IndexingTermApi(Properties prop)
	{
		this.prop = prop;

		this.indexingTerm = new IndexingTerms( prop );

		try {
			// A failure here is only printed, and the object is still constructed.
			this.indexingTerm.setResources( Resources.getInstance( this.prop ) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * extract and getTermsList both act on the single indexingTerm, so the lock keeps another
	 * thread's doAnalyze from running between them.
	 */
	public synchronized IndexingTermDoc doAnalyze(String content)
	{
		this.indexingTerm.extract( content );

		ArrayList<Terms> termsList = this.indexingTerm.getTermsList();
		if(prop.PRINT_MORPH_ANALYSIS_INFO)
			return new IndexingTermDoc(termsList, this.indexingTerm.getMorphAnalStr());
		else
			return new IndexingTermDoc(termsList);

	}
	
	public void setUsrNeClientDic() {
		indexingTerm.setUsrNeClientDict();
	}
	
	public void setUsrPreDicClient() {
		indexingTerm.setUsrPreDicClient();
	} 
}

/*
 * Stress-test task: analyzes the same string LIMIT times with the shared NLPAPI and takes the
 * first result as the reference. It compares each later result with it and reports a mismatch on
 * stderr.
 */
package com.skplanet.nlp;

import java.util.List;

class API_Thread implements Runnable
{
	private NLPAPI na = null;
	private String str = null;
	
	private final static int LIMIT = 1000000;

	public API_Thread(NLPAPI na)
	{
		this.na = na;
	}
	
	public API_Thread(NLPAPI na, String str)
	{
		this(na);
		this.str = str;
	}
	
	public API_Thread(NLPAPI na, String str, String name)
	{
		this(na, str);
	}
	
	public void run()
	{
		int count = 0;
		List<NLPDoc> pre_doc_list=null;
		while(count++ < LIMIT){
			List<NLPDoc> doc_list = null;
			try{
				doc_list = na.doAnalyze(str);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// validation against the first result
			if(pre_doc_list!=null){
				if (!is_same_list(pre_doc_list, doc_list)) {
					System.err.println("Something is wrong...");
				}
			} else {
				pre_doc_list = doc_list;
			}
		}
	}
	
	/**
	 * Compares sizes only, so lists with equal counts but different documents count as the same.
	 */
	private boolean is_same_list(List<NLPDoc> src_list, List<NLPDoc> comp_list){
		if (src_list.size() != comp_list.size()) {
			return false;
		}
		
		return true;
	}
}

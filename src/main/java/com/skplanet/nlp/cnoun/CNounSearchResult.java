/*
 * Holds one search match: the morph span, the built keyword and its length, all set together by
 * setResult, with count 1 meaning a result is present. init returns the numeric fields to their
 * empty values, and the pattern id is set on its own through setPatternId.
 */
package com.skplanet.nlp.cnoun;

public class CNounSearchResult {
	private int bom = 0;
	private int eom = 0;
	private int count = 0;
	private int phrase_len = 0;
	private String phrase_key = null;
	private int pattern_id = -1;
	
	public void init(){
		this.bom = 0;
		this.eom = 0;
		this.count = 0;
		this.phrase_len = 0;
		this.pattern_id = -1;
	}
	public void setResult(int bom, int eom, int phrase_len, String phrase_key){
		this.bom = bom;
		this.eom = eom;
		this.count = 1;
		this.phrase_len = phrase_len;
		this.phrase_key = phrase_key;
	}	
	public void setPatternId(int id){
		this.pattern_id = id;
	}
	public int getCount(){
		return this.count;
	}	
	public int getBom(){
		return this.bom;
	}
	public int getEom(){
		return this.eom;
	}
	public int getPhraseLen(){
		return this.phrase_len;
	}	
	public int getPatternId(){
		return this.pattern_id;
	}
	public String getPhraseKeyword(){
		return this.phrase_key;
	}	
}

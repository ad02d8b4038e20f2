package com.skplanet.hnlp.languageModel;

public class LanguageModelAPI {
	LanguageModel lm = null;  // LanguageModel객체
	
	//LanguageModelDic 객체를 LanguageModel 객체에 입력함.
	public void setDictionary(LanguageModelDic lmDic){
		lm.P = lmDic.P;
		lm.B = lmDic.B;
		lm.lmFile = lmDic.lmFile;
	}
	
	public LanguageModelAPI( ){
		//LanguageModel 객체 생성
		lm = new LanguageModel() ; 
	}
	
	//Model파일을 Load해주는 함수
	public boolean load(String lmModelFile){
		//LanguageModel객체에 Model파일을 Loading한다. 
		if( ! lm.load(lmModelFile) ) 	{  return false; }
		else 								 return true ;
	}

	// LanguageModel객체의 model파일 경로를 반환해주는 함수
	// 잘못된 path를 물려준 경우를 검증하기 위해서 사용
	public String getModelFile(){
		return lm.lmFile;
	}

	//perplexity값을 계산해준다.
	public Double perplexity(String sentence){
		return lm.ppl(sentence);
	}
	
	/**
	 * Each call resets the OOV counters of the shared LanguageModel, so one object should not be
	 * used by concurrent callers.
	 */
	public Double sentenceProbability(String sentence){
		return lm.sntProb(sentence);
	}	
}

package com.skplanet.hnlp.languageModel;

public class LanguageModelDicAPI {
	LanguageModelDic lmDic = null;
	
	// 생성자 선언
	public LanguageModelDicAPI(){
		lmDic = new LanguageModelDic();
	}
	
	//Model파일을 Load해주는 함수
	public boolean load(String lmModelFile){
		//LanguageModelDic객체에 Model파일을 Loading한다. 
		if( ! lmDic.load(lmModelFile) ) 	{  return false; }
		else 								 return true ;
	}

	// LanguageModelDic 객체 반환
	public LanguageModelDic getLmDic(){
		// P, B 사전을 담은 객체를 반환해준다.
		return lmDic;
	}
}

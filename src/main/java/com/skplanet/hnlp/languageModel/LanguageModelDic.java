package com.skplanet.hnlp.languageModel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Holds only the loaded P and B maps, so one load can be shared through
 * LanguageModelAPI.setDictionary.
 */
public class LanguageModelDic {
	protected HashMap<String, Double> P = null;	// 저장된 모델로 부터 워드 별 log probability 값을 저장하기 위한 Hash
	protected HashMap<String, Double> B = null;	// 저장된 모델로 부터 워드 별 backoff 값을 저장하기 위한 Hash
	
	public String lmFile = null;	// 매모리로 로딩된 LM 파일의 이름

	// 생성자, P, B 사전객체 생성
	public LanguageModelDic(){
		P = new HashMap<>();	// 저장된 모델로 부터 워드 별 log probability 값을 저장하기 위한 Hash
		B = new HashMap<>();	// 저장된 모델로 부터 워드 별 backoff 값을 저장하기 위한 Hash
	}
	
	// LM 파일을 읽어서 사전에 입력한다. 정상적으로 완료되면 return true;
	public boolean load(String fname) {
		BufferedReader in = null;
		lmFile = fname;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty() || line.charAt(0) != '-' && !Character.isDigit(line.charAt(0)))
					continue;
				String[] keyarr = line.split("\t", 3); // N, P, B 외 정보는 필요 없음
				String ngram = keyarr[1];
				double prob = Double.parseDouble(keyarr[0]);
				Double backoff = null;			
				// Entries without a third field get a null backoff, which counts as "no backoff"
				// at lookup.
				backoff = (keyarr.length == 2) ? null : Double.parseDouble(keyarr[2]);
				P.put(ngram, prob);
				B.put(ngram, backoff);
			}
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

package com.skplanet.hnlp.languageModel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LanguageModel {
	public static final double ln10 = 2.302585092994046;
	protected HashMap<String, Double> P = null;	// 저장된 모델로 부터 워드 별 log probability 값을 저장하기 위한 Hash
	protected HashMap<String, Double> B = null;	// 저장된 모델로 부터 워드 별 backoff 값을 저장하기 위한 Hash
	
	int denom = 0;		// document length for PPL term
	int numTokens = 0;
	int numOOVs = 0;
	int numZeroProbs = 0;
	
	public String lmFile = null;	// 매모리로 로딩된 LM 파일의 이름

	public LanguageModel(){
		P = new HashMap<>();	// 저장된 모델로 부터 워드 별 log probability 값을 저장하기 위한 Hash
		B = new HashMap<>();	// 저장된 모델로 부터 워드 별 backoff 값을 저장하기 위한 Hash
	}
	
	// 객체 재사용을 위해서 매번 초기화
	private void initialize() {
		denom = 0;
		numTokens = 0;
		numOOVs = 0;
		numZeroProbs = 0;
	}
	
	// 토큰 배열의 trigram log probability 합을 계산한다.
	public double sntProb(StringBuffer[] arr) {
		// The String overload always pads with <s> and </s>, so even an empty sentence meets this
		// check.
		assert arr.length >= 3;
		// The first bigram scores the first real token after <s>; every later token gets a
		// trigram.
		double prob = katz_bi(arr[0], arr[1]);	// 토큰이 하나만 있는 경우도 여기서 처리가된다.
		
		for (int i=0; i<=arr.length-3; i++)
			prob += katz_tri(arr[i], arr[i+1], arr[i+2]);
		return prob;
	}
	
	// sentence의 event log probability를 예측해준다.  MOdel P[] HashTable에 미리 loadling 되어 있어야 함. 
	public double sntProb(String sentence) {
		initialize();	// 객체재사용을 위해서 매번 초기화
		// Each character is one token, and OOV counts are subtracted from this later in
		// computeDenom.
		numTokens = sentence.length();	//oov 처리를 위해서 음절 단위의 token 수를 세어 놓는다.
		
		StringBuffer[] arr = new StringBuffer[numTokens + 2];	// +2 는 문장 앞뒤로 padding token을 처리하기 위함  --> <s>, </s> 
		// padding token 추가
		arr[0] = new StringBuffer("<s>");
		arr[arr.length - 1] = new StringBuffer("</s>");
		for (int i=1; i<arr.length-1; i++) {
			arr[i] = new StringBuffer(1);
			arr[i].append(sentence.charAt(i-1));
		}			
		return sntProb(arr);
	}
	
	// PPL 분모값 계산
	private void computeDenom() {
		// Example: 5 characters with 1 OOV give a denominator of 5 - 1 - 0 + 1 = 5.
		denom = numTokens - numOOVs - numZeroProbs + 1;	// +1 은 문장 시작/끝 토큰 1개 합쳐서
	}
	
	// PPL 분모값 받을 때
	private int getDenom() {
		return denom;
	}
	
	// sentence의 event log probability로부터 PPL을 계산,  PPL = 10 ^ ( -logProb(s) / sentence length * 문장시작.끝 포함
	public Double ppl(double sntProb) {
		// data length for PPL 계산 버전
		computeDenom();
		
		denom = getDenom();
		if (denom > 0) {
			// The log values are base 10, so this computes 10^(-sntProb/denom) through exp and
			// ln10.
			return Math.exp(-(sntProb/denom) * ln10);
		} else
			return null;
	}
	
	public Double ppl(String sentence) {
		double prob = sntProb(sentence);
		return ppl(prob);
	}
	
	// define katz lm to backoff and discount bigram to unigram... 
	// find get log probability of bigram [y, z] backoff to unigram model with unigram probability... 
	// To run this function, need P[] and B[] hash table 
	private double katz_bi(StringBuffer y, StringBuffer z) {
		// define bigram event katz
		StringBuffer bigram = new StringBuffer(6);
		bigram.append(y).append(' ').append(z);
		
		// ---------------------- backoff and discount logic start ----------------------- //
		// look up prob in 'Bigram' collection
		// if exists than return it
		Double prob;
		if ((prob = P.get(bigram.toString())) != null) return prob;
		
		// if  exists than back to unigram, and annexing with discount score for unigram probality and return
		//이렇게 되면 log를 사용하기 때문에 곱하기가 아니라 더하기가 되어 버린다.
		Double backoff;
		// The backoff of the context y is added only when z also exists as a unigram.
		if ((backoff = B.get(y.toString())) != null) {
			if ((prob = P.get(z.toString())) != null) return backoff + prob;
		}

		if ((prob = P.get(z.toString())) != null) return prob;	// unigram probablity 
		
		// process of  OOVs  (Out of Vocabulary)
		numOOVs += 1;
		// An OOV adds 0 to the log probability and is removed from the PPL denominator.
		return 0.0;
		// ---------------------- backoff and discount logic end ----------------------- //
	}
	
	// define katz lm to backoff and discount trigram to bigram... 
	// get log probability of trigram [x, y, z] backoff to discount bigram model with bigram probability... 
	// To run this function, need P[] and B[] hash table 
	private double katz_tri(StringBuffer x, StringBuffer y, StringBuffer z) {
		StringBuffer trigram = new StringBuffer(10);
		StringBuffer backoffStr = new StringBuffer(6);
		backoffStr.append(x).append(' ').append(y);
		trigram.append(backoffStr).append(' ').append(z);

		// ---------------------- backoff and discount logic start ----------------------- //

		// look up prob in 'Trigram' collection of LM  model P[], B[] in hash table
		// if exists than return it
		Double prob;
		if ((prob = P.get(trigram.toString())) != null) return prob;
		
		// if not exists than back off to bigram, and annexing backoff score for bigram probability and return
		Double backoff;
		// A trigram miss backs off to the bigram model with the weight of the (x y) context, if
		// that context has one.
		if ((backoff = B.get(backoffStr.toString())) != null) return backoff + katz_bi(y, z);
		
		return katz_bi(y, z);
		// ---------------------- backoff and discount logic end   ----------------------- //
	}
	
	// loading LM model file to memory,  to P, B hash table 
	public boolean load(String fname) {
		BufferedReader in = null;
		lmFile = fname;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Only lines starting with a digit or '-' are n-gram entries; headers and section
				// markers are skipped.
				if (line.isEmpty() || line.charAt(0) != '-' && !Character.isDigit(line.charAt(0)))
					continue;
				String[] keyarr = line.split("\t", 3); // passing just N, P, B - other information useless

				String ngram = keyarr[1];
				double prob = Double.parseDouble(keyarr[0]);
				Double backoff = null;			
				// With only two fields the n-gram has no backoff; a null stored in B is treated
				// the same as an absent key.
				backoff = (keyarr.length == 2) ? null : Double.parseDouble(keyarr[2]);

				P.put(ngram, prob);
				B.put(ngram, backoff);
			}
			// The reader is not closed if parsing throws; a malformed line aborts loading and
			// keeps any entries already put into P and B.
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

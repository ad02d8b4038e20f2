package com.skplanet.hnlp.sntBreaker.trainer;

import com.skplanet.hnlp.dictionary.FreqPairDictionary;

import java.util.regex.Pattern;

/**
 * English model; it reuses the Korean training and scoring logic unchanged, differing only in the
 * dummy ending pattern.
 */
public class SBprobEnglish extends SBprob {
	/**
	 * Declared but not read by any shown code.
	 */
	static int eospFreqThreshold;
	static int nbspFreqThreshold;
		

	/**
	 * Like the parent pattern but without Korean jamo and emoticon characters; passing it to super
	 * makes the shared static pattern English for all instances.
	 */
	static final Pattern dummySentenceEndingPattern =
			Pattern.compile("^[ .!?<>~\\)^\\-_,;\\/\"'@\\[\\]#]*[.!?<>~\\)^,;\\/\"'@\\[\\]#]$");

	/**
	 * Always runs in training mode, since the parent constructor it calls forces true.
	 */
	public SBprobEnglish( boolean IsTraining,int _ngramSize) {
		super( IsTraining, dummySentenceEndingPattern, _ngramSize);
	}

	/**
	 * EOS랑 이근접한 스트링을 저장해둔다.
	 * 
	 * @param eosString
	 *            ngramSize
	 * @param isHIT
	 *            유효(사전에 있으면)한 EOS이면 hit 유무
	 */

	public void addEOS(String eosString, boolean isHIT) {
		super.addEOS(eosString, isHIT);
	}

	/**
	 * EOS정보로 부터 NoBreaking Space 추출
	 * 
	 * @param nbsString
	 * @param isHIT
	 *            hit이면 내부 n-gram을, 아니면 접두 n-gram을 등록
	 */
	public void addNBS(String nbsString, boolean isHIT) {
		super.addNBS(nbsString, isHIT);
	}

	public boolean extractEOSNBSfrequency(String inFname, int ngramSize) {
		return super.extractEOSNBSfrequency(inFname, ngramSize);
	}

	public boolean updateFreqEOS(String ngram, String post) {
		return super.updateFreqEOS(ngram, post);
	}

	protected boolean isEosSuffix(String ngram) {
		return super.isEosSuffix(ngram);
	}

	public boolean buildFreqPairDic(String inFname, int ngramSize) {
		return super.buildFreqPairDic(inFname, ngramSize);
	}

	public boolean buildEOSPNBSPcache() {
		return super.buildEOSPNBSPcache();
	}

	protected boolean getAllProbsForFpDic(FreqPairDictionary fpDic,
			boolean isEOSP, boolean isTyped) {
		return super.getAllProbsForFpDic(fpDic, isEOSP, isTyped);
	}

	/**
	 * 분석한 결과를 파일로 저장한다.
	 * 
	 * @param fname
	 *            리소스 파일명
	 */
	public boolean save(String fname, boolean isEOSP) {
		return super.save(fname, isEOSP);
	}

	/**
	 * 파일로 부터 적제한다.
	 * 
	 * @param fname
	 *            트레이닝시 사용한 리소스 파일
	 */
	public boolean load(String fname, boolean isEOSP, int freqThreshold, double pThreshold) {
		return super.load(fname, isEOSP, freqThreshold, pThreshold);
	}

	protected String getCharacterType(StringBuffer sBuf) {
		return super.getCharacterType(sBuf);
	}

	public double EOSP(String xyz) {
		return super.EOSP(xyz);
	}

	public double NBSP(String xyz) {
		return super.NBSP(xyz);
	}

	protected double getP(String xyz, boolean isEOSP, boolean isTyped) {
		return super.getP(xyz, isEOSP, isTyped);
	}

	protected double computeP(String xyz, boolean isEOSP, boolean isTyped) {
		return super.computeP(xyz, isEOSP, isTyped);
	}
}

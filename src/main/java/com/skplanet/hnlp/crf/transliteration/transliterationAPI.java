/*
 * Transliterates a single word into Hangul with a CRF tagger. detect lower-cases the word,
 * extracts features and runs the tagger, and getOutput returns one raw label per feature row.
 * postProcessOutput joins those labels, composes them into syllables and repairs jamo left
 * standing alone. The extractor and tagger are static and shared by all instances, and
 * initialize() must run before detect.
 */
package com.skplanet.hnlp.crf.transliteration;

import com.skplanet.hnlp.crf.features.CRFformat;
import com.skplanet.hnlp.crf.features.SingletonFeatureExtractor;
import com.skplanet.hnlp.jaso.Jamo;

import java.util.List;

/**
 * CRF based transliteration into Hangul
 */
public class transliterationAPI {
	
	private static CRFformat crf = null;
	private static SingletonFeatureExtractor fe = null;
	static String rscPath = null;
	static String objTarget = null;
	
	public transliterationAPI() {
	}
	
	public transliterationAPI(String resourceDir) {
		rscPath = resourceDir.replaceFirst("/$", "");
	}
	
	public boolean initialize() {
		String modelFile = rscPath+"/model";
		String taggerParm = "-m "+modelFile+" -v 3 -n2" ;
		fe = new SingletonFeatureExtractor();
		crf = new CRFformat(taggerParm);
		
		if(!fe.initialize()) return false;
		
		
		return true;
	}
	
	public boolean detect(String word) {
		// Lower-casing makes "ABC" and "abc" produce the same features.
		if(!fe.extractFeatures(word.toLowerCase())) return false;
		List<String> extractedFeatures = fe.getFeatureList(); 
		if(extractedFeatures.isEmpty()) return false;
		if(!crf.run(extractedFeatures)) return false;
		return true;
	}
	
	public List<String> getFeatureList() {
		return fe.getFeatureList();		
	}
	
	public String[] getOutput() {
		return crf.getOutput();
	}

	public String postProcessOutput(String[] output) {

		// Labels are joined and composed first, so the loop below sees whole syllables plus any
		// leftover single jamo.
		String composed = Jamo.composeHangul(joinStringArray(output));

		StringBuffer newJamo = new StringBuffer();

		char[] orgJAMO;
		char C1, lastJongsung = 0, lastJamo = 0;

		for (int i=0; i<composed.length(); i++) { 
			C1 = composed.charAt(i);
			orgJAMO = Jamo.decomposeHangul(C1).toCharArray();
			if (Jamo.isSyllable(C1)) { // 한글 음절인 경우.
			// 같으면, 버퍼에서 이전 초성을 지운다.
				if (lastJamo == orgJAMO[0])
					newJamo.delete(newJamo.length()-2, newJamo.length());
				// When the previous jamo was a lone initial equal to this syllable's initial, the
				// two characters deleted above are that initial and the filler ㅡ appended for it,
				// so the consonant is not spelled twice.
				newJamo.append(C1);
				lastJongsung = (orgJAMO.length == 3? orgJAMO[2]:0);
				// The tracked jamo is the syllable's last one: its vowel when it has two jamo,
				// otherwise its final consonant.
				lastJamo = (orgJAMO.length == 2? orgJAMO[1] : orgJAMO[2]);
			}
			else {
				if (Jamo.isJamo(C1)) { //자모인 경우.
					// A jamo equal to the previous one is dropped entirely.
					if (lastJamo != C1) {
						if (Jamo.isL(C1)) { // 초성인 경우. 뒤에 중성 ㅡ를 붙인다.
							newJamo.append(C1);
							newJamo.append('\u1173');
						}
						else if (Jamo.isV(C1)) { // 중성인 경우.
							if(lastJongsung == '\u11af') { // 종성받침이 ㄹ인 경우,
								newJamo.append('\u1105');  // 초성 ㄹ을 앞에 붙인다.
								newJamo.append(C1);
							}
							else {							// 종성받침이 ㄹ이 아닌 경우
								newJamo.append('\u110b');  // 별도글자로 출력시, 초성 ㅇ을 앞에 붙인다.
								newJamo.append(C1);
							}
						}
						else // 초성, 중성이 아닌 나머지 자모들 적용.
							newJamo.append(C1);
						// Only final consonants carry into lastJongsung, so a vowel after a lone
						// final ㄹ also gets an initial ㄹ.
						lastJongsung = (Jamo.isT(C1)? C1: 0);
						lastJamo     = C1;
					}
				}
				else {  // 기타 영문, 한자 등등.
					newJamo.append(C1);			
					// Other characters reset both trackers, so no merging or dropping happens
					// across them.
					lastJongsung = 0;
					lastJamo     = 0;
				}
			}
		}
		// Recomposing turns the initial-plus-vowel pairs appended above into syllables.
		return Jamo.composeHangul(newJamo.toString());
	}

	public double[] getOutputProb() {
		return crf.getOutputProb();
	}
	
	/**
	 * Skips "null" labels and strips underscores in place, so the caller's array changes too;
	 * ["a_b","null","c"] gives "abc".
	 */
	String joinStringArray(String[] StringArray) {
		StringBuffer result = new StringBuffer();
		for(int i=0;i<StringArray.length;i++) {
			if (StringArray[i].equals("null")) // "null" 태그는 무시
				continue;
			StringArray[i] = StringArray[i].replaceAll("_", "");
			result.append(StringArray[i]);
		}
		return result.toString();
 	}
}

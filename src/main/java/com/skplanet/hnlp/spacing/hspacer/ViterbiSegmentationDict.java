/*
 * Estimates two smoothed probabilities for splitting Korean text into words: a word probability
 * from head and non-head counts, and a spacing-pattern probability that blends a character pattern
 * with its character-class pattern and backs off to shorter contexts when counts are thin. All
 * models and caches are static, so every instance shares them, and the constructor's training flag
 * decides which path each query takes. In training, buildDictionary fills the frequency
 * dictionaries, queries through WP and SP fill the caches, and saveDictionary writes them out. In
 * testing, loadDictionary reads those files back, and lookups use the caches or length-based and
 * per-index default probabilities.
 */
package com.skplanet.hnlp.spacing.hspacer;

import com.skplanet.hnlp.dictionary.ByteUtil;
import com.skplanet.hnlp.dictionary.FreqPair;
import com.skplanet.hnlp.dictionary.FreqPairDicContainer;
import com.skplanet.hnlp.dictionary.FreqPairDictionary;
import com.skplanet.hnlp.dictionary.KoreanChar;
import com.skplanet.hnlp.dictionary.MemoryMonitor;
import com.skplanet.hnlp.dictionary.NgramWordHeadFreqDictionary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViterbiSegmentationDict {
	/**
	 * Set by the constructor and read on every WP and SP call to choose between count-based
	 * training formulas and cache-or-default testing formulas.
	 */
	static boolean isTraining = false;

	static FreqPairDicContainer fpDicCont;
	static NgramWordHeadFreqDictionary wfdic;

	static double pDefault;

	/**
	 * Longest word candidate whose counts are looked up in training; it is also passed to the
	 * n-gram word dictionary.
	 */
	static final int maxN = 4;

	static Map<String, Double> spCache; // spacing pattern model
	static Map<String, Double> wpCache; // word model

	static Map<String, Double> typedSpCache; // spacing pattern model over
												// character class like hangul,
												// english, digit, and symbol.

	static int spCacheThreshold = 2;// 최소 2번이상 출현한 원자재만 저장하자
	static int wpCacheThreshold = 2;// 최소 2번이상 출현한 단어만 저장하자

	String sfDicFname = "";
	String wpDicFname = "";
	String spDicFname = "";

	static MemoryMonitor mm;

	//the minimum length of word for splitting.
	static int minWordSizeToSplit = 4;

	/**
	 * These four flags are distinct bits whose sums cover 0 to 15, which matches the 16 slots of
	 * defaultSP and defaultTSP.
	 */
	final static int idxLD = 8;
	final static int idxL = 4;
	final static int idxR = 2;
	final static int idxDR = 1;

	/**
	 * Default probabilities by context index, used only in testing; slot 0 starts at 16/50 = 0.32
	 * and the loaders overwrite any slot stored in the model file.
	 */
	static double[] defaultSP;
	static double[] defaultTSP;

	/**
	 * Because the caches and dictionaries are static, building a new instance replaces the shared
	 * caches with empty maps and affects every existing instance.
	 */
	public ViterbiSegmentationDict(String dicBaseFname, boolean IsTraining,
			int _spCacheThreshold, int _wpCacheThreshold,
			int _minWordSizeToSplit) {
		isTraining = IsTraining;
		spCacheThreshold = _spCacheThreshold;
		wpCacheThreshold = _wpCacheThreshold;
		minWordSizeToSplit = _minWordSizeToSplit;

		sfDicFname = dicBaseFname + ".frq"; // 이제는 안씀.
		wpDicFname = dicBaseFname + ".wom"; // word 확률 모델
		spDicFname = dicBaseFname + ".spp"; // spacing pattern 확률 모델(SP)

		spCache = new HashMap<String, Double>(1, 0.999f);
		wpCache = new HashMap<String, Double>(1, 0.999f);
		typedSpCache = new HashMap<String, Double>(1, 0.999f);

		// Only the branch taken gets initialised: training has frequency dictionaries but no
		// default arrays, and testing has the reverse, so loading needs a non-training instance
		// and building or text saving needs a training one.
		if (isTraining) {
			fpDicCont = new FreqPairDicContainer();
			wfdic = new NgramWordHeadFreqDictionary(maxN);
		} else {
			defaultSP = new double[16];
			defaultTSP = new double[16];
			defaultSP[0] = 16 / 50.0;
			defaultTSP[0] = 16 / 50.0;
		}
	}

	// 단어 후보의 빈도쌍(hcnt, ncnt)을 단어 사전에서 가져온다.
	private final static FreqPair getWordHeadFreq(StringBuffer wrdCnd, int length) {
		// A zero length returns empty counts and skips the dictionary lookup.
		if (length == 0) {
			return new FreqPair(0, 0);
		}
		FreqPair fp = wfdic.getValue(wrdCnd.toString());
		return fp;
	}

	/**
	 * Both paths give the word's share of a smoothed count, so longer uncounted candidates get
	 * smaller probabilities.
	 */
	protected final double WP(StringBuffer wrdCnd, int length) {
		// 훈련중이면 트레이닝 대로
		if (isTraining) {
			return trainingWP(wrdCnd, length);
		}
		// 아니면 테스트 대로
		return testingWP(wrdCnd, length);
	}

	// WP 값을 트레이닝 하는 부분.
	private final static double trainingWP(StringBuffer wrdCnd, int length) {
		// A cached value wins over any recomputation, so in training the first computed value for
		// a word is kept.
		Double pwd = null;
		if(wpCache.containsKey(wrdCnd.toString())) {
			return wpCache.get(wrdCnd.toString());
		}
		// length가 maxN보다 길면 빈도 없이 길이만으로 확률을 계산한다.
		if (length > maxN) {
			// Above maxN no counts are looked up; for example, length 5 gives 0.1 / (0.1 + 32 ×
			// 0.1) ≈ 0.0303.
			return (0.1 / (0.1 + Math.pow(2, length)
					* 0.1));
		}
		// 결과에 대해 빈도를 가져온다.
		FreqPair fp = getWordHeadFreq(wrdCnd, length);
		// For example, hcnt 5, ncnt 3 and length 2 give 5.1 / (8 + 0.1 + 0.4) = 0.6; with zero
		// counts this reduces to the same length-only value as testingWP.
		pwd = (fp.hcnt + 0.1)
				/ (fp.hcnt + fp.ncnt + 0.1 + Math.pow(2, length) * 0.1);
		
		//add to wpCache.
  		if(fp.hcnt+fp.ncnt >= wpCacheThreshold)
  			wpCache.put(wrdCnd.toString(), pwd);
		// Only words whose total count reaches wpCacheThreshold are cached, so rarer words are
		// recomputed and never saved.
		return pwd;
	}

	/**
	 * Words missing from the loaded model get the length-only prior; for example, length 3 gives
	 * 0.1 / 0.9 ≈ 0.111.
	 */
	private final static double testingWP(StringBuffer wrdCnd, int length) {
		// 이미 나타난 결과라면 바로 Cache에서 받아온다.
		if(wpCache.containsKey(wrdCnd.toString())) {
			return wpCache.get(wrdCnd.toString());
		}
		// 캐시에 없으면 길이에 따른 기본 확률을 돌려준다.
		return (0.1 / (0.1 + Math.pow(2, length)
				* 0.1));
	}

	// Spacing Pattern 값을 불러오는 부분.(SP)
	protected final double SP(StringBuffer wxyz) {
		// Mixes 90% of the character-level pattern probability with 10% of the same pattern mapped
		// to character classes by KoreanChar.toClass.
		if (isTraining) {
			return 0.9 * trainingSP(wxyz) + 0.1
					* typedTrainingSP(KoreanChar.toClass(wxyz));
		} else {
			return 0.9 * testingSP(wxyz) + 0.1
					* typedTestingSP(KoreanChar.toClass(wxyz));
		}
	}

	// 유니코드 값을 Character in "\\uXXXX" format으로.
	public static String toUnicodeValue(char ch) {
		return new StringBuilder().append("\\u")
				.append(Integer.toHexString(ch | 0x10000).substring(1))
				.toString();
	}

	// 2의 거듭제곱인지 판별해 주는 부분
	public static boolean isPowerOfTwo(int n) {
		// Zero is excluded here because 0 & -1 is 0, so the bit test alone would accept it.
		if (n == 0) {
			return false;
		}
		if ((n & (n - 1)) == 0) {
			return true;
		}
		return false;
	}

	// dicIdx가 0이거나 2의 거듭제곱이면 backoff하지 않는다.
	private static boolean hasNoBackoff(int n) {
		// Unlike isPowerOfTwo this accepts 0, so context indexes with zero or one flag bit use a
		// default directly, while indexes with two or more bits recurse.
		if ((n & (n - 1)) == 0) {
			return true;
		}
		return false;
	}

	private final static double testingSP(StringBuffer wxyz) {
		// 이미 나타난 결과라면 바로 Cache에서 받아온다.
		if (spCache.containsKey(wxyz.toString())) {
			return spCache.get(wxyz.toString());
		}

		// BackOffContext supplies the context index, the dictionary key, and the left and right
		// sub-contexts used by the recursion.
		BackOffContext c = new BackOffContext(wxyz);

		double sp;
		// backoff없이 바로 계산 하는 경우.
		if (hasNoBackoff(c.dicIdx)) {
			// Testing never stores computed values, so each uncached pattern is recomputed through
			// this recursion on every call.
			sp = defaultSP[c.dicIdx];
		} else { // backoff를 하는 경우
			// 왼쪽측정값과 오른쪽 측정값을 평균내서 최종적으로 sp를 구한다.
			sp = 0.5 * testingSP(c.lcontext) + 0.5 * testingSP(c.rcontext);
		}
		return sp;
	}

	// 학습 데이터의 빈도로 SP를 계산한다.
	private final static double trainingSP(StringBuffer wxyz) {
		// 이미 나타난 결과라면 바로 Cache에서 받아온다.
		if (spCache.containsKey(wxyz.toString())) {
			return spCache.get(wxyz.toString());
		}

		BackOffContext c = new BackOffContext(wxyz);

		// The context index selects one frequency dictionary out of FreqPairDicContainer.fpDics,
		// so each context shape has its own counts.
		FreqPairDictionary fpDic = FreqPairDicContainer.fpDics[c.dicIdx];

		String cdicKey = c.str.toString();

		// The weight on the direct estimate below is freq/(freq+0.1): freq 0 gives 0 and uses only
		// the backoff, freq 1 gives about 0.909, and freq 10 gives about 0.990.
		int freq = fpDic.getFreq(cdicKey);

		// 빈도에 따른 보간 가중치
		double Lambda = freq / (freq + 0.1);

		// The backoff recurses into the left and right sub-contexts until an index with at most
		// one flag bit ends it at that dictionary's default probability.
		double backoff;
		if (hasNoBackoff(c.dicIdx)) {
			backoff = fpDic.getDefaultP();
		} else { // backoff를 하는 경우
			// 왼쪽측정값과 오른쪽 측정값을 평균내서 최종적으로 sp를 구한다.
			backoff = 0.5 * trainingSP(c.lcontext) + 0.5
					* trainingSP(c.rcontext);
		}
		//컨텍스트 정보에 따른 해당 값이 등장할 확률(0이든 1이든)을 발생시키는 모델에 의한 확률값 계산 
		double sp = Lambda * fpDic.getP(cdicKey) + (1 - Lambda) * backoff;
		
		//add to spCache
		if(freq >= spCacheThreshold)
			spCache.put(wxyz.toString(), sp);
		
		// The stored value includes the backoff mass, so a cached entry later replaces this whole
		// computation in both training and testing.
		return sp;
	}

	private final static double typedTrainingSP(StringBuffer wxyz) {
		// 이미 나타난 결과라면 바로 Cache에서 받아온다.
		if (typedSpCache.containsKey(wxyz.toString())) {
			return typedSpCache.get(wxyz.toString());
		}
		BackOffContext c = new BackOffContext(wxyz);
		FreqPairDictionary tfpDic = FreqPairDicContainer.tfpDics[c.dicIdx];
		String cdicKey = c.str.toString();
		int freq = tfpDic.getFreq(cdicKey);
		// Same interpolation as trainingSP over the class-level dictionaries, with one difference
		// in caching: a frequency of 1 is enough to cache the value here.
		double Lambda = freq / (freq + 0.1);

		double backoff;

		if (hasNoBackoff(c.dicIdx)) {
			backoff = tfpDic.getDefaultP();
		} else {
			backoff = 0.5 * typedTrainingSP(c.lcontext) + 0.5
					* typedTrainingSP(c.rcontext);
		}

		double sp = Lambda * tfpDic.getP(cdicKey) + (1 - Lambda) * backoff;
		if(freq >=1)
			typedSpCache.put(wxyz.toString(), sp);
		return sp;
	}

	private final static double typedTestingSP(StringBuffer wxyz) {
		// 이미 나타난 결과라면 바로 Cache에서 받아온다.
		if (typedSpCache.containsKey(wxyz.toString())) {
			return typedSpCache.get(wxyz.toString());
		}
		BackOffContext c = new BackOffContext(wxyz);
		double sp;
		// Class-level counterpart of testingSP, ending at defaultTSP instead of defaultSP.
		if (hasNoBackoff(c.dicIdx)) {
			sp = defaultTSP[c.dicIdx];
		} else {
			sp = 0.5 * typedTestingSP(c.lcontext) + 0.5
					* typedTestingSP(c.rcontext);
		}
		return sp;
	}

	/*------------------------------------------------------------------------------
	 * dictionary를 로딩하는것
	 ******************************************************************************/
	public boolean loadDictionary() {
		// Reads the word model first and stops at the first failure, so the spacing model is not
		// read when the word model fails.
		mm = new MemoryMonitor();

		System.out.println("Loading word model dictionary...");
		if (!loadWPCache(wpDicFname)) {
			System.out.println("WP Cache not loaded.");
			return false;
		}

		System.out.println("Loading spacing model dictionary...");
		if (!loadSPCache(spDicFname)) {
			System.out
					.println("SP Cache not loaded. Program will be slower without SP Cache.");
			return false;
		}

		System.out.println("** Memory Stat: " + mm.toString());
		mm = null;
		return true;
	}

	public boolean buildDictionary(String inFname) {
		return buildDictionary(inFname, false);
	}

	/**
	 * Builds the split-pattern dictionaries and then the word-head dictionary from the same input
	 * file; both require the training-mode objects created by the constructor.
	 */
	public boolean buildDictionary(String inFname, boolean buildWithCount) {
		System.out.println("Building split frequency dictionary...");
		if (!fpDicCont.build(inFname, buildWithCount)) {
			System.out.println("Something wrong while building dictionary.");
			return false;
		}
		System.out.println("Done...");

		System.out.println("Building word frequency dictionary...");
		if (!wfdic.build(inFname, buildWithCount)) {
			System.out.println("Something wrong while building dictionary.");
			return false;
		}
		System.out.println("Done...");

		return true;
	}

	public boolean saveDictionary(String inFname) {
		return saveDictionary(inFname, false);
	}

	/**
	 * Writes only what the caches hold, so nothing is saved for words or patterns that WP and SP
	 * were never asked about during training.
	 */
	public boolean saveDictionary(String inFname, boolean isTextDic) {
		boolean returnVal = true;

		// word model 저장
		System.out.println("Saving word model ...");
		// The result of each save is printed but does not change the returned value.
		returnVal = (isTextDic == true) ? saveWPCacheText(wpDicFname)
				: saveWPCache(wpDicFname);
		if (!returnVal)
			System.out.println("Something wrong while building sp cache file: "
					+ wpDicFname);
		System.out.println("Done...");

		// spacing model 저장
		System.out.println("Saving spacing model ...");
		returnVal = (isTextDic == true) ? saveSPCacheText(spDicFname)
				: saveSPCache(spDicFname);
		if (!returnVal)
			System.out.println("Something wrong while building sp cache file: "
					+ spDicFname);
		System.out.println("Done...");

		return true;
	}

	// spCache를 저장한다.
	public final boolean saveSPCacheText(String fname) {
		try {
			// The text form goes to the model name with ".txt" added, while the binary form uses
			// the name as given.
			fname = fname + ".txt";
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fname), "UTF-8"));
			FreqPairDictionary fpDic;
			FreqPairDictionary tfpDic;
			// 사전별 기본 확률
			for (int i = 0; i < FreqPairDicContainer.fpDics.length; i++) {
				// Each default line is written as a two-digit index, an underscore and a tag, for
				// example "05_DEFAULT", which is the layout loadSPCacheText parses.
				if (FreqPairDicContainer.fpDics[i] != null) {
					out.write(String.format("%02d_%s\t%3.6f\n", i, "DEFAULT",
							FreqPairDicContainer.fpDics[i].getDefaultP()));
				}
			}

			// typed 사전별 기본 확률
			for (int i = 0; i < FreqPairDicContainer.tfpDics.length; i++) {
				if (FreqPairDicContainer.tfpDics[i] != null) {
					out.write(String.format("%02d_%s\t%3.6f\n", i, "TDEFAULT",
							FreqPairDicContainer.tfpDics[i].getDefaultP()));
				}
			}

			String key;
			double value;

			// 키값은 원자재이고, 출현확률은 spcache로 부터 읽어오도록 한다.
			for (Iterator<String> iterator = spCache.keySet().iterator(); iterator
					.hasNext();) {
				key = iterator.next().toString();
				value = spCache.get(key);

				// Rebuilds the context to find which dictionary holds the key's counts, so the
				// hcnt and ncnt columns come from the same dictionary that produced the value.
				BackOffContext c = new BackOffContext(new StringBuffer(key));
				fpDic = FreqPairDicContainer.fpDics[c.dicIdx];
				String cdicKey = c.str.toString();
				
				out.write(String.format("%s\t%3.6f\t%d\t%d\n", key, value, fpDic.getValue(cdicKey).hcnt,fpDic.getValue(cdicKey).ncnt ));
			}
			// This blank line separates the character-level entries from the class-level entries,
			// and loadSPCacheText stops its first loop on it.
			out.write('\n');

			// 키값은 원자재이고, 출현확률은 Typed spcache로 부터 읽어오도록 한다.
			for (Iterator<String> iterator = typedSpCache.keySet().iterator(); iterator
					.hasNext();) {
				key = iterator.next().toString();
				value = typedSpCache.get(key);

				BackOffContext c = new BackOffContext(new StringBuffer(key));
				tfpDic = FreqPairDicContainer.tfpDics[c.dicIdx];
				String cdicKey = c.str.toString();
				
				out.write(String.format("%s\t%3.6f\t%d\t%d\n", key, value, tfpDic.getValue(cdicKey).hcnt,tfpDic.getValue(cdicKey).ncnt ));
			}

			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Binary layout: slot count, then for each slot either the string "NULL" alone or a key and a
	 * double, first for the dictionary defaults and then for the typed defaults; after that, each
	 * cache is written as a count followed by key/double pairs.
	 */
	public final boolean saveSPCache(String fname) {
		BufferedOutputStream BOS;
		try {
			BOS = new BufferedOutputStream(new FileOutputStream(fname));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		int size = FreqPairDicContainer.fpDics.length;
		try {
			BOS.write(ByteUtil.writeInt(size));

			Double value;
			String key;
			byte[] bkey, bvalue;
			for (int i = 0; i < size; i++) {
				if (FreqPairDicContainer.fpDics[i] == null) {
					// A null slot writes no double, so the loader must skip reading a value when
					// it meets this marker.
					bkey = ByteUtil.writeString("NULL");
					BOS.write(bkey);
				} else {
					key = String.format("%02d_%s", i, "DEFAULT");
					value = FreqPairDicContainer.fpDics[i].getDefaultP();

					bkey = ByteUtil.writeString(key);
					bvalue = ByteUtil.writeDouble(value);

					BOS.write(bkey);
					BOS.write(bvalue);
				}
			}

			// save typed spcache
			size = FreqPairDicContainer.tfpDics.length;

			BOS.write(ByteUtil.writeInt(size));

			for (int i = 0; i < size; i++) {
				if (FreqPairDicContainer.tfpDics[i] == null) {
					bkey = ByteUtil.writeString("NULL");
					BOS.write(bkey);
				} else {
					key = String.format("%02d_%s", i, "TDEFAULT");
					value = FreqPairDicContainer.tfpDics[i].getDefaultP();

					bkey = ByteUtil.writeString(key);
					bvalue = ByteUtil.writeDouble(value);

					BOS.write(bkey);
					BOS.write(bvalue);
				}
			}

			// Writes the size before the entries, so the loader can read exactly that many
			// key/value pairs.
			size = spCache.size();
			BOS.write(ByteUtil.writeInt(size));
			for (Map.Entry<String, Double> e : spCache.entrySet()) {
				key = e.getKey();
				value = e.getValue();

				bkey = ByteUtil.writeString(key);
				bvalue = ByteUtil.writeDouble(value);

				BOS.write(bkey);
				BOS.write(bvalue);
			}
			// typed spcache
			size = typedSpCache.size();
			BOS.write(ByteUtil.writeInt(size));
			for (Map.Entry<String, Double> e : typedSpCache.entrySet()) {
				key = e.getKey();
				value = e.getValue();

				bkey = ByteUtil.writeString(key);
				bvalue = ByteUtil.writeDouble(value);
				BOS.write(bkey);
				BOS.write(bvalue);
			}

			BOS.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/*---------------------------
	 * Spacing Model 읽어 들이는 부분
	 ---------------------------*/
	// 텍스트 파일로 부터 스페이싱 모델을 읽는 부분
	public final boolean loadSPCacheText(String fname) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(fname), "UTF-8"));

			// BufferedReader 객체로 전환할 때 Charset 인코딩을 설정하여야 한다.
			String line, key;
			int idx;
			// Expects exactly ten default lines per block; a line with a different tag is read and
			// discarded.
			for (int i = 0; i < 10; i++) {
				line = in.readLine();
				String[] keyarr = line.split("\t", 2);
				// The first two characters give the array index, and substring(3) skips the
				// underscore to reach the tag.
				idx = Integer.parseInt(keyarr[0].substring(0, 2));
				key = keyarr[0].substring(3);
				
				if (key.equals("DEFAULT")) {
					defaultSP[idx] = Double.parseDouble(keyarr[1]);
				}
			}
			for (int i = 0; i < 10; i++) {
				line = in.readLine();
				String[] keyarr = line.split("\t", 2);
				idx = Integer.parseInt(keyarr[0].substring(0, 2));
				key = keyarr[0].substring(3);
				
				if (key.equals("TDEFAULT")) {
					defaultTSP[idx] = Double.parseDouble(keyarr[1]);
				}
			}
			// spcache values loading code
			while ((line = in.readLine()) != null) {
				// Lines also carry hcnt and ncnt columns; only the key and the probability are
				// used.
				String[] keyarr = line.split("\t");
				
				// A blank line splits to an empty first field, which ends the character-level
				// section.
				if(keyarr[0].length() == 0)
					break;
				spCache.put(keyarr[0], Double.parseDouble(keyarr[1]));
			}
			
			// Everything after the separator is read as class-level entries until the end of the
			// file.
			while ((line = in.readLine()) != null) {
				String[] keyarr = line.split("\t");
				typedSpCache.put(keyarr[0], Double.parseDouble(keyarr[1]));
			}

			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/*---------------------------
	 * SP 모델 읽어 들이는 부분 끝 (loadSPCacheText)
	 ---------------------------*/
	
	// 바이너리 파일로 부터 스페이스 모델을 읽는 부분
	public final boolean loadSPCache(String fname) {
		BufferedInputStream BIS;
		try {
			// The reads must follow the order that saveSPCache writes: both default tables, then
			// the character-level cache, then the class-level cache.
			BIS = new BufferedInputStream(new FileInputStream(fname), 65536);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			int size = ByteUtil.readInt(BIS);
			
			for (int i = 0; i < size; i++) {
				String keypart = ByteUtil.readString(BIS);
				// No double follows a "NULL" key, so the loop moves to the next slot without
				// reading a value.
				if (keypart.equals("NULL"))
					continue;

				// The slot index comes from the key's two-digit prefix, not from the loop counter.
				int idx = Integer.parseInt(keypart.substring(0, 2));
				double value = ByteUtil.readDouble(BIS);
				defaultSP[idx] = value;
			}

			size = ByteUtil.readInt(BIS);
			for (int i = 0; i < size; i++) {
				String keypart = ByteUtil.readString(BIS);
				if (keypart.equals("NULL"))
					continue;

				int idx = Integer.parseInt(keypart.substring(0, 2));
				double value = ByteUtil.readDouble(BIS);
				defaultTSP[idx] = value;
			}

			size = ByteUtil.readInt(BIS);
			for (int i = 0; i < size; i++) {
				String key = ByteUtil.readString(BIS);
				double value = ByteUtil.readDouble(BIS);
				spCache.put(key, value);
			}

			// typed spcache
			size = ByteUtil.readInt(BIS);
			for (int i = 0; i < size; i++) {
				String key = ByteUtil.readString(BIS);
				double value = ByteUtil.readDouble(BIS);
				typedSpCache.put(key, value);
			}

			BIS.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/*---------------------------
	 * SP 모델 읽어 들이는 부분 끝(loadSP)
	 ---------------------------*/

	/*---------------------------
	 * WP 모델 저장; saveDictionary --> saveWPCacheText
	 ---------------------------*/
	// wpCache 내용들을 저장하는 부분
	public final boolean saveWPCacheText(String fname) {
		try {
			fname = fname + ".txt";
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fname), "UTF-8"));
			String key;
			double value;
			FreqPair fp;
			for (Iterator<String> it = wpCache.keySet().iterator(); it
					.hasNext();) {
				key = it.next().toString();
				value = wpCache.get(key);
				// Looks up the counts again in the word dictionary, so this method works only
				// while the training dictionaries exist.
				fp = getWordHeadFreq(new StringBuffer(key), key.length());
				out.write(String.format("%s\t%3.6f\t%d\t%d\n", key, value, fp.hcnt, fp.ncnt));
			}

			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// wpCache를 바이너리 파일로 저장한다.
	public final boolean saveWPCache(String fname) {
		// Layout: entry count, then key/double pairs, matching what loadWPCache reads.
		BufferedOutputStream BOS;
		try {
			BOS = new BufferedOutputStream(new FileOutputStream(fname));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		int size = wpCache.size();
		try {
			BOS.write(ByteUtil.writeInt(size));

			for (Map.Entry<String, Double> e : wpCache.entrySet()) {
				String key = e.getKey();
				Double value = e.getValue();

				byte[] bkey = ByteUtil.writeString(key);
				byte[] bvalue = ByteUtil.writeDouble(value);
				BOS.write(bkey);
				BOS.write(bvalue);
			}

			BOS.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/*---------------------------
	 * WP 모델 저장 끝
	 ---------------------------*/
	
	public final boolean loadWPCacheText(String fname) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));

			String line;
			while ((line = in.readLine()) != null) {
				String[] keyarr = line.split("\t");
				// Only the first two tab-separated fields are used, so files written by
				// saveWPCacheText with their count columns still load.
				wpCache.put(keyarr[0], Double.parseDouble(keyarr[1]));
			}

			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// 바이너리 파일로 부터 wpCache를 읽는다.
	public final boolean loadWPCache(String fname) {
		BufferedInputStream BIS;
		try {
			BIS = new BufferedInputStream(new FileInputStream(fname), 65536);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			// Loaded pairs are added to the current cache; a key that is already present gets the
			// file's value.
			int size = ByteUtil.readInt(BIS);
			for (int i = 0; i < size; i++) {
				String key = ByteUtil.readString(BIS);
				double value = ByteUtil.readDouble(BIS);
				wpCache.put(key, value);
			}

			BIS.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	/*---------------------------
	 * WP 모델 읽어 들이는 부분 끝 ; loadWPCache
	 ---------------------------*/
}

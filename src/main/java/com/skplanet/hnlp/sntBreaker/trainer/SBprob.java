package com.skplanet.hnlp.sntBreaker.trainer;

import com.skplanet.hnlp.dictionary.FreqPairDictionary;
import com.skplanet.hnlp.dictionary.KoreanChar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 한국어 threshold파일로 부터 EOSP, NBSP 확률을 적재하기 위한 클래스
 */
public class SBprob {

  /**
   * All model state is static, so every SBprob or SBprobEnglish instance shares and each
   * constructor resets the same maps and dictionaries.
   */
  static boolean isTraining = false;
  static int ngramSize;
  String dicFname = "";

  static Map<String, Double> eosp;
  static Map<String, Double> typedEosp;
  static Map<String, Double> nbsp;
  static Map<String, Double> typedNbsp;
  static final int maxLineLength = 1024;

  static FreqPairDictionary eosFPDIC;
  static FreqPairDictionary typedEosFPDIC;
  static FreqPairDictionary nbsFPDIC;
  static FreqPairDictionary typedNbsFPDIC;

  /**
   * Matches a tail made only of punctuation, spaces and emoticon jamo that ends in a non-space,
   * non-dash/underscore symbol; used to label what follows a candidate EOS suffix.
   */
  protected static Pattern dummySentenceEndingPattern = Pattern
      .compile("^[ .!?<>~\\)ㅋㅎ^\\-_,;\\/\\*\"'@ㅡㅜㅠ\\[\\]#]*[.!?<>~\\)ㅋㅎ^,;\\/\\*\"'@ㅡㅜㅠ\\[\\]#]$");

  public SBprob(boolean IsTraining) {
    super();

    this.isTraining = IsTraining;

    // Tables start at capacity 1 with load factor 0.999 and grow as entries are added.
    this.eosp = new HashMap<String, Double>(1, 0.999f);
    this.nbsp = new HashMap<String, Double>(1, 0.999f);
    this.typedEosp = new HashMap<String, Double>(1, 0.999f);
    this.typedNbsp = new HashMap<String, Double>(1, 0.999f);

    this.eosFPDIC = new FreqPairDictionary();
    this.nbsFPDIC = new FreqPairDictionary();
    this.typedEosFPDIC = new FreqPairDictionary();
    this.typedNbsFPDIC = new FreqPairDictionary();
  }

  /**
   * 더미 문장 종결 패턴을 직접 입력받을 수 있는 생성자
   * 
   * @param IsTraining
   *          트레이닝 모드 여부 (이 생성자는 항상 트레이닝 모드로 생성한다)
   * @param _dummySentenceEndingPattern
   *          직접 더미로 정의하고자 하는 패턴
   * @param _ngramSize
   *          EOSP, NBSP ngramSize
   */
  public SBprob(boolean IsTraining, Pattern _dummySentenceEndingPattern,
      int _ngramSize) {
    // Always forces training mode regardless of IsTraining, and replaces the shared static pattern
    // for all instances.
    this(true, _ngramSize);
    dummySentenceEndingPattern = _dummySentenceEndingPattern; // 사용자 정의 패턴
  }

  /**
   * EOSP, NBSP 별 다른 N-Gram
   * 
   * @param IsTraining
   *          트레이닝 모드 여부
   * @param _ngramSize
   *          EOSP, NBSP ngramSize
   */
  public SBprob(boolean IsTraining, int _ngramSize) {
    this(IsTraining);
    this.ngramSize = _ngramSize;
  }

  /**
   * EOS랑 이근접한 스트링을 저장해둔다.
   * 
   * @param eosString
   *          ngramSize
   * @param isHIT
   *          유효(사전에 있으면)한 EOS이면 hit 유무
   */
  public void addEOS(String eosString, boolean isHIT) {

    // Registers every suffix of length ngramSize down to 1; e.g. "abc" with size 3 adds "abc",
    // "bc", "c".
    int ngramLength = this.ngramSize;

    if (eosString.length() < ngramLength)
      ngramLength = eosString.length();

    for (int i = ngramLength; i >= 1; i--) {
      String eosNgram = eosString.substring(eosString.length() - i);

      if (isHIT) {
        eosFPDIC.addhit(eosNgram);

        // A typed variant is counted only when the class mapping changes the string, so pure class
        // strings are not double counted.
        String typedStr = getCharacterType(new StringBuffer(eosNgram))
            .toString();
        if (!typedStr.equals(eosNgram)) {
          typedEosFPDIC.addhit(typedStr);

        }

      } else {
        eosFPDIC.addnit(eosNgram);

        String typedStr = getCharacterType(new StringBuffer(eosNgram))
            .toString();
        if (!typedStr.equals(eosNgram)) {
          typedEosFPDIC.addnit(typedStr);
        }
      }
    }
  }

  /**
   * EOS정보로 부터 NoBreaking Space 추출
   * 
   * @param nbsString
   * @param isHIT
   *          hit이면 내부 n-gram을, 아니면 접두 n-gram을 등록
   */
  public void addNBS(String nbsString, boolean isHIT) {

    // ngramLength only shrinks across the outer loop, which stays correct because remaining length
    // decreases as i grows.
    int ngramLength = this.ngramSize;

    if (isHIT) {
      // Hit n-grams start inside the word: the first and last characters are skipped as start
      // positions.
      for (int i = 1; i < (nbsString.length() - 1); i++) {
        if ((nbsString.length() - i) < ngramLength)
          ngramLength = nbsString.length() - i;

        for (int j = 1; j <= ngramLength; j++) {
          String nbsNgram = nbsString.substring(i, i + j);
          
          nbsFPDIC.addhit(nbsNgram);
          String typedStr = getCharacterType(new StringBuffer(nbsNgram))
              .toString();
          if (!typedStr.equals(nbsNgram))
            typedNbsFPDIC.addhit(typedStr);
        }
      }
    } else {

      // Non-hit entries are the word's prefixes of length 1..ngramSize.
      if (nbsString.length() < ngramLength)
        ngramLength = nbsString.length();

      for (int j = 1; j <= ngramLength; j++) {

        String nbsNgram = nbsString.substring(0, j);

        nbsFPDIC.addnit(nbsNgram);

        String typedStr = getCharacterType(new StringBuffer(nbsNgram))
            .toString();

        if (!typedStr.equals(nbsNgram))
          typedNbsFPDIC.addnit(typedStr);

      }
      // Words shorter than ngramSize also record the whole word plus a trailing space as a non-hit
      // entry.
      if (nbsString.length() < this.ngramSize) {
        nbsString = nbsString.substring(0) + " ";
        String nbsNgram = nbsString;

        nbsFPDIC.addnit(nbsNgram);

        String typedStr = getCharacterType(new StringBuffer(nbsNgram))
            .toString();

        if (!typedStr.equals(nbsNgram))
          typedNbsFPDIC.addnit(typedStr);

      }
    }
  }

  /**
   * 리소스파일로 부터 EOSP, NBSP 빈도를 저장
   * 
   * @param inFname
   *          (.spl)리소스 파일명
   * @param ngramSize
   *          N-Gram사이즈
   * @return 성공 여부
   */
  public boolean extractEOSNBSfrequency(String inFname, int ngramSize) {

    System.out.println("Building EOS/NBS frequency...");
    try {
      String lineStr = null;
      BufferedReader in = new BufferedReader(new InputStreamReader(
          new FileInputStream(inFname), "UTF-8"));

      while ((lineStr = in.readLine()) != null) {

        // Whitespace runs collapse to one space and NULs are removed before trimming so lengths
        // and tokens match the n-gram positions.
        lineStr = lineStr.replaceAll("\\s+", " ");
        lineStr = lineStr.replaceAll("\0", "");
        lineStr = lineStr.trim();

        /* 입력된 값 ngramSize 보다 작을 경우 */
        if (lineStr.length() < ngramSize)
          continue;

        // The last ngramSize characters of each line are taken as a known sentence ending and
        // counted as hits.
        String eosNgram = lineStr.substring(lineStr.length() - ngramSize);

        addEOS(eosNgram, true);

        try {
          StringTokenizer st = new StringTokenizer(lineStr);

          while (st.hasMoreTokens()) {
            StringBuffer word = new StringBuffer(st.nextToken());
            // Every word except the last is also recorded as non-break prefixes and
            // followed by a space.
            if (st.hasMoreTokens()) {
              addNBS(word.toString(), false);
              word.append(' ');
            }

            addNBS(word.toString(), true);
          }
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }

      }

      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    System.out.println("Done...");

    return true;

  }

  /**
   * EOS 접미사로 끝나는 ngram에 대해, 뒤따르는 문자열이 더미 문장 종결 패턴이면 hit, 아니면 nit로 빈도를 갱신한다.
   * 
   * @param ngram
   * @param post
   * @return 성공 여부
   */
  public boolean updateFreqEOS(String ngram, String post) {
    // Assertion holds only with -ea enabled; otherwise other lengths pass through unchecked.
    assert (ngram.length() == 3); // ngram 빈도계산이 3일때만 지원한다.
    Matcher postPM = dummySentenceEndingPattern.matcher(post);

    // Training counts only n-grams that already end in a known EOS suffix; the following text
    // decides hit or nit.
    if (isEosSuffix(ngram) == true) { // xyz에서 eosp로 끝날때만 트래이닝을 시킨다.
      if (postPM.find() == true)
        addEOS(ngram, true);
      else
        addEOS(ngram, false);
    }

    return true;
  }

  /**
   * ngram이 EOS접미사 인지 조사
   * 
   * @param ngram
   * @return EOS접미사 여부
   */
  protected boolean isEosSuffix(String ngram) {

    // Strips leading characters until some suffix is in eosFPDIC; a single character is the base
    // case. An empty string would throw on substring.
    if (ngram.length() == 1) {
      /*
       * 접미사 후보로 등록된 것만
       */
      if (eosFPDIC.getFreq(ngram) > 0) {
        return true;
      } else {
        return false;
      }
    } else {
      if (eosFPDIC.getFreq(ngram) > 0) {
        return true;
      }
    }
    return isEosSuffix(ngram.substring(1)); // 앞 글자를 하나씩 떼어가며 다시 EOS인지 추적
  }

  /**
   * 트레이닝시킨 EOS빈도를 기반으로 EOSP구축
   * 
   * @param inFname
   *          EOSP을 구축할 리소스
   * @param ngramSize
   *          N-Gram(basic 3Gram)
   * @return 성공 여부
   */
  public boolean buildFreqPairDic(String inFname, int ngramSize) {

    System.out.println("Building EOS/NBS frequency pair...");
    try {
      String lineStr;
      BufferedReader in = new BufferedReader(new InputStreamReader(
          new FileInputStream(inFname), "UTF-8"));
      while ((lineStr = in.readLine()) != null) {

        lineStr = lineStr.replaceAll("\\s+", " ");
        lineStr = lineStr.replaceAll("\0", "");
        lineStr = lineStr.trim();
        int n = lineStr.length();
        // k stops before n - ngramSize so post is never empty; lines shorter than ngramSize add
        // nothing.
        for (int k = 0; k <= n - ngramSize; k++) {
          String ngram = lineStr.substring(k, k + ngramSize);
          String post = lineStr.substring(k + ngramSize);
          if (k < n - ngramSize) {
            updateFreqEOS(ngram, post);
          }

        }
      }

      in.close();

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    // The DEFAULT entry of each cache is the fallback that getP uses for strings without an exact
    // entry.
    eosFPDIC.computeDefaultP();
    eosp.put("DEFAULT", eosFPDIC.getDefaultP());

    typedEosFPDIC.computeDefaultP();
    typedEosp.put("DEFAULT", typedEosFPDIC.getDefaultP());

    nbsFPDIC.computeDefaultP();
    nbsp.put("DEFAULT", nbsFPDIC.getDefaultP());

    typedNbsFPDIC.computeDefaultP();
    typedNbsp.put("DEFAULT", typedNbsFPDIC.getDefaultP());

    System.out.println("Done...");
    return true;
  }

  /**
   * HashTable의 리소스로 부터, 캐쉬에 확률값저장
   * 
   * @return 성공 여부
   */
  public boolean buildEOSPNBSPcache() {

    System.out.println("compute Normal EOSP ...");
    // Must run after buildFreqPairDic, since computeP reads each dictionary's default probability
    // as the final backoff.
    if (!getAllProbsForFpDic(eosFPDIC, true, false)) {
      return false;
    }

    System.out.println("compute Typed EOSP ...");
    if (!getAllProbsForFpDic(typedEosFPDIC, true, true))
      return false;

    System.out.println("compute Normal NBSP ...");
    if (!getAllProbsForFpDic(nbsFPDIC, false, false)) {
      return false;
    }

    System.out.println("compute Typed NBSP ...");
    if (!getAllProbsForFpDic(typedNbsFPDIC, false, true))
      return false;

    System.out.println("Done.");

    return true;
  }

  /**
   * @param fpDic
   *          빈도 테이블
   * @return 성공 여부
   */
  protected boolean getAllProbsForFpDic(FreqPairDictionary fpDic,
      boolean isEOSP, boolean isTyped) {

    try {
      Iterator<String> iterator = fpDic.keyIterator();

      while (iterator.hasNext()) {
        String key = iterator.next().toString();

        computeP(key, isEOSP, isTyped);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * EOSP을 구한다.
   * 
   * @param xyz
   *          EOSP을 추정할 문자열
   * @return 추정 확률
   */
  public double EOSP(String xyz) {

    double normalEOSP = getP(xyz.toString(), true, false);

    String typedStr = getCharacterType(new StringBuffer(xyz)).toString();
    if (!typedStr.equals(xyz)) {

      double typedEOSP = getP(typedStr, true, true);

      // When a class string differs, the estimate mixes 90% exact-string and 10% class-string
      // probability, e.g. 0.8 and 0.5 give 0.77.
      return 0.9 * normalEOSP + 0.1 * typedEOSP;
    }

    return normalEOSP;
  }

  /**
   * NBSP을 구한다.
   * 
   * @param xyz
   *          NBSP을 추정할 문자열
   * @return 추정 확률
   */
  public double NBSP(String xyz) {

    double normalNBSP = getP(xyz.toString(), false, false);

    String typedStr = getCharacterType(new StringBuffer(xyz)).toString();
    if (!typedStr.equals(xyz)) {

      double typedNBSP = getP(typedStr, false, true);

      return 0.9 * normalNBSP + 0.1 * typedNBSP;
    }

    return normalNBSP;
  }

  /**
   * 캐쉬에서 값을 가져오던지, 아니면 backoff를 시킨 다음차수의 값을 불러온다.
   * 
   * @param xyz
   *          확률을 구할 문자열
   * @param isEOSP
   *          true이면 EOSP, 아니면 NBSP
   * @param isTyped
   *          문자 유형 테이블 사용 여부
   * @return 추정 확률
   */
  protected double getP(String xyz, boolean isEOSP, boolean isTyped) {
    double temp = 0.0;
    Map<String, Double> cache = isEOSP ? (isTyped ? typedEosp : eosp)
        : (isTyped ? typedNbsp : nbsp);

    if (cache.containsKey(xyz)) { // 캐쉬에 들어있으면 그것을 쓴다
      return cache.get(xyz);
    } else {
      // Back-off drops the first character for EOSP and the last for NBSP, moving from length 4
      // down to 1; length 1 or above 4 falls to DEFAULT, which must be present in the cache or
      // unboxing throws.
      switch (xyz.length()) {
      case 2:
        if (isEOSP)
          temp = getP(xyz.substring(1), isEOSP, isTyped);
        else
          temp = getP(xyz.substring(0, 1), isEOSP, isTyped);
        break;
      case 3:
        if (isEOSP)
          temp = getP(xyz.substring(1), isEOSP, isTyped);
        else
          temp = getP(xyz.substring(0, 2), isEOSP, isTyped);
        break;
      case 4:
        if (isEOSP)
          temp = getP(xyz.substring(1), isEOSP, isTyped);
        else
          temp = getP(xyz.substring(0, 3), isEOSP, isTyped);
        break;
      default:
        temp = cache.get("DEFAULT");
        break;
      }

    }

    return temp;
  }

  // isEOSP가 true이면 EOSP, 아니면 NBSP
  protected double computeP(String xyz, boolean isEOSP, boolean isTyped) {

    Map<String, Double> cache = isEOSP ? (isTyped ? typedEosp : eosp)
        : (isTyped ? typedNbsp : nbsp);

    FreqPairDictionary fpDic = isEOSP ? (isTyped ? typedEosFPDIC : eosFPDIC)
        : (isTyped ? typedNbsFPDIC : nbsFPDIC);

    int freq = 0;
    double Lambda = 0.0;
    double P = 0.0;

    if (cache.containsKey(xyz)) {
      P = cache.get(xyz);
    } else {
      freq = fpDic.getFreq(xyz);
      // freq 0 gives Lambda 0 and pure backoff; freq 1 gives about 0.909, freq 9 about 0.989.
      Lambda = freq / (freq + 0.1); // 빈도가 높을수록 backoff 비중이 작아진다
      double backoff;

      switch (xyz.length()) {
      case 2:
        if (isEOSP)
          backoff = computeP(xyz.substring(1), isEOSP, isTyped);
        else
          backoff = computeP(xyz.substring(0, 1), isEOSP, isTyped);
        break;
      case 3:
        if (isEOSP)
          backoff = computeP(xyz.substring(1), isEOSP, isTyped);
        else
          backoff = computeP(xyz.substring(0, 2), isEOSP, isTyped);
        break;
      case 4:
        if (isEOSP)
          backoff = computeP(xyz.substring(1), isEOSP, isTyped);
        else
          backoff = computeP(xyz.substring(0, 3), isEOSP, isTyped);
        break;
      default:
        backoff = fpDic.getDefaultP();
        break;
      }

      // Results are memoised, so shorter n-grams computed during one back-off are reused by later
      // keys.
      P = Lambda * fpDic.getP(xyz.toString()) + (1 - Lambda) * backoff;

      cache.put(xyz.toString(), P);

    }

    return P;
  }

  protected String getCharacterType(StringBuffer sBuf) {

    return KoreanChar.toSntBrkClass(sBuf).toString();
  }

  /**
   * 분석한 결과를 파일로 저장한다.
   * 
   * @param fname
   *          리소스 파일명
   * @param isEOSP
   *          true이면 EOSP, 아니면 NBSP를 저장
   * @return 성공 여부
   */
  public boolean save(String fname, boolean isEOSP) {

    try {
      Map<String, Double> P = isEOSP ? eosp : nbsp;
      Map<String, Double> typedP = isEOSP ? typedEosp : typedNbsp;

      FreqPairDictionary fpDic = isEOSP ? eosFPDIC : nbsFPDIC;
      FreqPairDictionary typedFpDic = isEOSP ? typedEosFPDIC : typedNbsFPDIC;

      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
          new FileOutputStream(fname), "UTF-8"));

      Iterator<String> iterator = P.keySet().iterator();
      while (iterator.hasNext()) {

        String key = iterator.next().toString();
        double value = P.get(key);

        // Output lines are tab-separated kind, key, probability and frequency, the layout load
        // expects.
        String valuepart = String.format("%3.6f", value);
        String freqString = String.format("%d", fpDic.getFreq(key));

        out.write("NORMAL" + "\t" + key + "\t" + valuepart + "\t" + freqString
            + "\n");
      }

      iterator = typedP.keySet().iterator();
      while (iterator.hasNext()) {

        String key = iterator.next().toString();
        double value = typedP.get(key);

        String valuepart = String.format("%3.6f", value);
        String freqString = String.format("%d", typedFpDic.getFreq(key));

        out.write("TYPED" + "\t" + key + "\t" + valuepart + "\t" + freqString
            + "\n");
      }

      out.close();

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * 파일로 부터 적제한다.
   * 
   * @param fname
   *          트레이닝시 사용한 리소스 파일
   * @return 성공 여부
   */
  public boolean load(String fname, boolean isEOSP, int freqThreshold,
      double pThreshold) {
    String line = null;
    try {

      Map<String, Double> P = isEOSP ? eosp : nbsp;
      Map<String, Double> typedP = isEOSP ? typedEosp : typedNbsp;

      BufferedReader in = new BufferedReader(new InputStreamReader(
          new FileInputStream(fname), "UTF-8"));

      while ((line = in.readLine()) != null) {
        // Column 2 is parsed before any check, so a short or malformed line aborts the whole load
        // with false; pThreshold is accepted but not used.
        String[] arr = line.split("\t");

        Double prob = Double.parseDouble(arr[2]);
        // DEFAULT is always kept regardless of its frequency so getP has a fallback.
        if (!arr[1].equals("DEFAULT")) {
          if (Integer.parseInt(arr[3]) < freqThreshold)
            continue;
        }

        // Any first column other than NORMAL is put into the typed table.
        if (arr[0].equals("NORMAL"))
          P.put(arr[1], prob);
        else {
          typedP.put(arr[1], prob);
        }
      }

      in.close();

    } catch (Exception e) {
      e.printStackTrace();
      System.err.println("DEBUG: " + line);
      return false;
    }

    return true;
  }

}

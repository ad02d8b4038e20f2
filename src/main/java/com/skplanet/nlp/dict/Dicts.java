/*
 * Loads and holds the Korean analysis dictionaries: binary tries from .skm files, tab-separated
 * user text dictionaries, a 178x87 grammar table and two language models, all found under one
 * resource directory through Configuration. loadDictIndex loads the core set needed for morpheme
 * analysis, and loadDict calls it first and then adds the named-entity, case-frame, chunk, user
 * named-entity and NCSP dictionaries. The constructors choose between the two. The no-argument
 * constructor must run before either loader because it creates KorPre and NCSP. The getters hand
 * out the loaded objects themselves, and the setters replace them.
 */
package com.skplanet.nlp.dict;

import com.skplanet.config.Configuration;
import com.skplanet.hnlp.languageModel.LanguageModelDicAPI;
import com.skplanet.nlp.sys.trie.Trie;
import com.skplanet.nlp.sys.trie.ftrie.FTrie;
import com.skplanet.nlp.sys.trie.htrie.HashTrie;
import com.skplanet.nlp.sys.trie.mtrie.MTrie16;
import com.skplanet.nlp.utils.UtilTimer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

/**
 * Dicts(Dictionaries)
 * <p>
 * *.skm 파일등 2진 사전 모델 관리하며 사전 로딩 관리
 */
public class Dicts {
    /**
     * Chooses both the KorPre implementation (HashTrie or FTrie) and the file it opens (.ser or
     * .skm). The constructor and loadDictIndex both read this flag, so the two always agree.
     */
    private boolean KorPreHashTrie = false;

    // 한국어
    protected short[][] KorGrammar = new short[178][87];  // 분석에서 문법 모델
    protected Trie KorSys = new FTrie();                  // 분석에서 시스템 사전 모델(미등록어, 숫자 URL포함한 것들)
    /**
     * Stays null until the no-argument constructor creates it, so every other constructor chains
     * to this() before loading.
     */
    protected Trie KorPre = null;                // 분석에서 형태소 사전 모델
    protected Trie KorPos = new FTrie();                  // 생성에서 형태소 사전 모델 (형태소-> 형태소열)
    protected Trie KorNE = new FTrie();                   // 개체 인식 사전 모델
    protected Trie KorChunk = new FTrie();                // 구묶음 사전 모델
    protected Trie KorCaseframe = new FTrie();            // 격틀 의미 분류 사전 모델
    protected Trie Emoticon = new FTrie();                // 이모티콘 및 기호 사전 모델

    // 사용자 사전
    protected Trie KorPreUsr = new HashTrie();            // 분석에서 형태소 사전(사용자 사전)
    /**
     * Client-side copies stay null until openUsrPreDicClient or openUsrNeDicClient runs, so their
     * getters can return null.
     */
    protected Trie KorPreUsrClient = null;                // 분석에서 형태소 사전(사용자 사전) 클라이언트용
    protected Trie UsrNE = new HashTrie();                // 개체 인식 사전
    protected Trie UsrNEClient = null;                    // 개체 인식 사전 클라이언트용
    protected Trie StopWords = new HashTrie();            // StopWords
    /**
     * Created in the constructor and filled only by loadDict, so after loadDictIndex alone it is
     * an empty HashTrie.
     */
    protected Trie NCSP = null;                           // 국가표준코드 분류체계 사전

    // 일반명사 분해 사전
    protected Trie decompInfo = new FTrie();
    protected Trie divInfo = new FTrie();
    protected Trie posInfo = new FTrie();
    protected Trie xpnDic = new FTrie();
    protected Trie xsnDic = new FTrie();
    protected Trie xsn2Dic = new FTrie();

    // 언어 모델
    protected LanguageModelDicAPI KorLM = null;           // 한국어 언어모델
    protected LanguageModelDicAPI ForLM = null;           // 외국어 언어모델

    /**
     * Holds the part of the resolved KorSys.skm path before dict_dir. For example,
     * "/app/resource/NLPDIC/KorSys.skm" with dict_dir "resource/NLPDIC" gives "/app/".
     */
    public String RESOURCE_PATH;

    /**
     * Loads nothing. A caller using this constructor must call loadDict or loadDictIndex itself.
     */
    public Dicts() {
        if(KorPreHashTrie) {
            KorPre = new HashTrie();
        }else {
            KorPre = new FTrie();
        }
        NCSP = new HashTrie();
    }   // default
    public Dicts(String dict_dir) {
        this();
        loadDict(dict_dir);
    }

    /**
     * When bIndexDic is true, only the core set from loadDictIndex is loaded. The NE, case-frame,
     * chunk and NCSP tries stay empty.
     */
    public Dicts(String dict_dir, boolean bIndexDic) {
        this();
        if( bIndexDic ) {
            loadDictIndex(dict_dir);
        }else {
            loadDict(dict_dir);
        }
    }

    /**
     * Exceptions from the three .skm opens are not caught here and reach the caller. Only the two
     * text dictionaries below are guarded.
     */
    public void loadDict(String dict_dir) {
        loadDictIndex(dict_dir);

        Configuration nConfig = Configuration.getInstance();
        URL url;

        //한국어
        //개체 인식 사전
        url = nConfig.getResource( dict_dir + "/KorNE.skm" );
        KorNE.openTrie(url.getFile());

        //격틀 의미 사전
        url = nConfig.getResource( dict_dir + "/KorCaseframe.skm" );
        KorCaseframe.openTrie(url.getFile());

        //구묶음 사전
        url = nConfig.getResource( dict_dir + "/KorChunk.skm" );
        KorChunk.openTrie(url.getFile());

        //사용자 사전
        try{
            //개체인식
            url = nConfig.getResource( dict_dir + "/UsrNE.txt" );
            // Both text loads share one try block, so an exception while loading UsrNE also skips
            // NCSP.
            UsrNE.loadData(url.getFile());
            //국가표준코드 분류체계 사전
            url = nConfig.getResource( dict_dir + "/NCSP.txt" );
            NCSP.loadData(url.getFile());
        }catch(Exception e){
            e.printStackTrace();
        }

        // Requests a collection after loading to release temporary memory. loadDictIndex has
        // already made the same request once.
        Runtime.getRuntime().gc();
    }

    public void loadDictIndex(String dict_dir) {
        Configuration nConfig = Configuration.getInstance();
        URL url;
        //항시 로딩함

        //시스템사전
        url = nConfig.getResource( dict_dir + "/KorSys.skm" );
        String path = url.getFile();
        KorSys.openTrie(path);
        // indexOf finds the first occurrence of dict_dir. If the resolved path does not contain
        // dict_dir, indexOf returns -1 and substring throws.
        RESOURCE_PATH = path.substring(0, path.indexOf(dict_dir));

        //형태소 사전(형태소->형태소열)
        url = nConfig.getResource( dict_dir + "/KorPos.skm" );
        KorPos.openTrie(url.getFile());

        //형태소 사전(형태소열->형태소)
        if(KorPreHashTrie) {
            // The .ser file pairs with the HashTrie that the constructor created when the flag is
            // set.
            url = nConfig.getResource( dict_dir + "/KorPre.ser" );
            KorPre.openTrie(url.getFile());
        }else {
            url = nConfig.getResource( dict_dir + "/KorPre.skm" );
            KorPre.openTrie(url.getFile());
        }

        //이모티콘 사전
        url = nConfig.getResource( dict_dir + "/Emoticon.skm" );
        Emoticon.openTrie(url.getFile());

        //문법 사전
        url = nConfig.getResource( dict_dir + "/KorGrammar.skm" );
        // The grammar table is read straight from the file path, not through the Trie interface.
        openGrammar(url.getFile());

        //사용자 사전
        try{
            //사용자 형태소 사전
            url = nConfig.getResource( dict_dir + "/KorPreUsr.txt" );
            // Uses a tab as the key/value separator and passes UsrNE into the load. Stopwords
            // shares this try block, so a failure here leaves StopWords unloaded.
            KorPreUsr.loadDataForUsr(url.getFile(), false, "	", UsrNE);

            //불용어 사전
            url = nConfig.getResource( dict_dir + "/stopwords.txt" );
            StopWords.loadData(url.getFile());
        }catch(Exception e){
            e.printStackTrace();
        }

        // Failures in these six opens are not caught, unlike the language models that load next.
        loadDecompInfos( dict_dir );

        loadLanguageModels( dict_dir );

        Runtime.getRuntime().gc();
    }

    /**
     * Each model has its own try block, so a failure in korean.lm still lets foreign.lm load. The
     * field is assigned before load runs, so after a failure the getter returns an instance that
     * never loaded.
     */
    private void loadLanguageModels( String dict_dir ) {
        Configuration nConfig = Configuration.getInstance();
        URL url;
        //LM (Language Model)
        url = nConfig.getResource( dict_dir + "/korean.lm" );
        try {
            KorLM = new LanguageModelDicAPI();
            KorLM.load(url.getFile());
            System.out.println(url.getFile() + " Loading done...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        url = nConfig.getResource( dict_dir +  "/foreign.lm" );
        try {
            ForLM = new LanguageModelDicAPI();
            ForLM.load(url.getFile());
            System.out.println(url.getFile() + " Loading done...");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void loadDecompInfos( String dict_dir ) {
        Configuration nConfig = Configuration.getInstance();
        URL url;
        //일반 명사 분해 사전
        url = nConfig.getResource( dict_dir + "/decompInfo.skm" );
        decompInfo.openTrie( url.getFile() );
        url = nConfig.getResource( dict_dir + "/divInfo.skm" );
        divInfo.openTrie( url.getFile() );
        url = nConfig.getResource( dict_dir + "/posInfo.skm" );
        posInfo.openTrie( url.getFile() );
        url = nConfig.getResource( dict_dir + "/xpnDic.skm" );
        xpnDic.openTrie( url.getFile() );
        url = nConfig.getResource( dict_dir + "/xsnDic.skm" );
        xsnDic.openTrie( url.getFile() );
        url = nConfig.getResource( dict_dir + "/xsn2Dic.skm" );
        xsn2Dic.openTrie( url.getFile() );
    }

    /**
     * Reads unsigned 16-bit big-endian values row by row into KorGrammar. The 88th value, for
     * example, goes to [1][0]. Values above 32767 turn negative in the short cast. Extra values
     * beyond 178x87 raise an exception, which is printed, and the rows filled so far are kept.
     */
    public void openGrammar(String file_name){ // grammar 열기
        try{
            int d1=0, d2=0;

            File file = new File(file_name);
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            while(in.available()>0){
                // Moves to the next row after 87 columns.
                if(d2>=87){ d1++; d2=0; }
                KorGrammar[d1][d2++]=(short) in.readUnsignedShort();
            }

            in.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public short[][] getKorGrammar() {
        return KorGrammar;
    }

    /**
     * A null argument leaves the table unchanged. Otherwise the table is deep-copied, with the row
     * count taken from the argument and the column count from its first row, so a row longer than
     * row 0 makes arraycopy throw.
     */
    public void setKorGrammar(short[][] korGrammar) {
        if(korGrammar == null) return;
        this.KorGrammar = new short[korGrammar.length][korGrammar[0].length];
        for(int i = 0; i < korGrammar.length; i++){
            System.arraycopy(korGrammar[i], 0, this.KorGrammar[i], 0, korGrammar[i].length);
        }

    }

    public Trie getKorSys() {
        return KorSys;
    }

    /**
     * Accepts only FTrie, although the field is declared as Trie. The other trie setters below do
     * the same.
     */
    public void setKorSys(FTrie korSys) {
        KorSys = korSys;
    }

    public Trie getKorPre() {
        return KorPre;
    }

    public void setKorPre(FTrie korPre) {
        KorPre = korPre;
    }

    public Trie getKorPos() {
        return KorPos;
    }

    public Trie getKorNE() {
        return KorNE;
    }

    public void setKorNE(FTrie korNE) {
        KorNE = korNE;
    }

    public Trie getKorChunk() {
        return KorChunk;
    }

    public void setKorChunk(FTrie korChunk) {
        KorChunk = korChunk;
    }

    public Trie getKorCaseframe() {
        return KorCaseframe;
    }

    public void setKorCaseframe(FTrie korCaseframe) {
        KorCaseframe = korCaseframe;
    }

    public Trie getEmoticon() {
        return Emoticon;
    }

    public void setEmoticon(FTrie emoticon) {
        Emoticon = emoticon;
    }

    /**
     * Each call replaces both client tries. The NE client trie is passed into the morpheme load,
     * matching how loadDictIndex pairs KorPreUsr with UsrNE.
     */
    public void openUsrPreDicClient(String strPath){
        KorPreUsrClient = new HashTrie();
        UsrNEClient = new HashTrie();
        ((HashTrie) KorPreUsrClient).loadDataForUsr(strPath, false, "\t", UsrNEClient);
    }

    public Trie getUsrPreDicClient(){
        return KorPreUsrClient;
    }

    public Trie getKorPreUsr() {
        return KorPreUsr;
    }

    public Trie getUsrNE() {
        return UsrNE;
    }

    /**
     * Accepts only MTrie16, although UsrNE starts as a HashTrie.
     */
    public void setUsrNE(MTrie16 usrNE) {
        UsrNE = usrNE;
    }

    public Trie getStopWords() {
        return StopWords;
    }

    /**
     * Builds the same pair of client tries as openUsrPreDicClient. getUsrNeDicClient returns the
     * NE trie of that pair.
     */
    public void openUsrNeDicClient(String strPath){
        KorPreUsrClient = new HashTrie();
        UsrNEClient = new HashTrie();
        ((HashTrie) KorPreUsrClient).loadDataForUsr(strPath, false, "\t", UsrNEClient);
    }

    public Trie getUsrNeDicClient(){
        return UsrNEClient;
    }


    public Trie getNCSP() {
        return NCSP;
    }

    public void setNCSP(Trie nCSP) {
        NCSP = nCSP;
    }

    public LanguageModelDicAPI getKorLM() {
        return KorLM;
    }

    public LanguageModelDicAPI getForLM() {
        return ForLM;
    }

    public Trie getDecompInfo() {
        return decompInfo;
    }

    public Trie getDivInfo() {
        return divInfo;
    }

    public Trie getPosInfo() {
        return posInfo;
    }

    public Trie getXPN() {
        return xpnDic;
    }

    public Trie getXSN() {
        return xsnDic;
    }

    public Trie getXSN2() {
        return xsn2Dic;
    }

    /**
     * Times lookups of sample keys in KorPre.skm, opened from a path relative to the working
     * directory. The times loop repeats the whole key set.
     */
    public static void main(String[] args){
        String keys[] = { "해치우다",
                "왔습니다",
                "붑니다",
                "됐다",
                "#SN#개"
        };

        Trie trie = new FTrie();
        trie.openTrie("resource/NLPDIC/KorPre.skm");

        long start_time = System.currentTimeMillis();
        int times = 1;
        for(int i = 0; i < times; i++) {
            for (int k = 0; k < keys.length; k++) {

                trie.searchTrie(keys[k].toCharArray());
            }
        }
        long end_time = System.currentTimeMillis();
        System.out.println(UtilTimer.timeDiff(start_time, end_time));

    }

}

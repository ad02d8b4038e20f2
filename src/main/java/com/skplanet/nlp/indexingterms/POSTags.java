/*
 * Encodes part-of-speech tags as int bit masks and converts between tag names and these codes.
 * Each major category owns one bit from 16 to 31, and each subcategory owns one bit from 0 to 11
 * that is OR-ed onto its major bit to form a combined tag. The constructor fills two per-instance
 * lookup maps, code to name and name to code, which the two convert methods read. A lookup that
 * misses falls back to unk (0) or the string "unk".
 */
package com.skplanet.nlp.indexingterms;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Because nn uses bit 31, nn and every tag built from it are negative ints: nn is -2147483648 and
 * nng = nn | nnG is -2147483647.
 */
public class POSTags {
    // Major POS categories occupy the high bits
    public final static int nn = (1 << 31);
    public final static int v = (1 << 30);
    public final static int vcp = (1 << 29);
    public final static int ic = (1 << 28);
    public final static int ma = (1 << 27);
    public final static int mm = (1 << 26);
    public final static int j = (1 << 25);
    public final static int e = (1 << 24);
    public final static int xs = (1 << 23);
    public final static int xsn = (1 << 22);
    public final static int xpn = (1 << 21);
    /**
     * xp has the same value as xpn, so the two names stand for one code.
     */
    public final static int xp = (1 << 21);

    public final static int eng = (1 << 20);
    public final static int chn = (1 << 19);
    public final static int jpn = (1 << 18);

    /**
     * sc is also the major bit that sf through sd are built on below, so each of those has bit 16
     * set.
     */
    public final static int sn = (1 << 17);
    public final static int sc = (1 << 16);

    /**
     * unk has no bits set, so it matches no category mask; both convert methods fall back to it.
     */
    public final static int unk = 0;

    // nn
    public final static int nnG = (1 << 0);
    public final static int nnP = (1 << 1);
    public final static int nnB = (1 << 2);
    public final static int nP = (1 << 3);
    public final static int nR = (1 << 4);
    public final static int nnKK = (1 << 5);
    public final static int nnkK = (1 << 6);
    public final static int nE = (1 << 7);
    public final static int nCP = (1 << 8);
    public final static int nSP = (1 << 9);
    public final static int nF = (1 << 10);
    public final static int nnC = (1 << 11);

    // v
    public final static int vV = (1 << 0);
    public final static int vA = (1 << 1);
    public final static int vX = (1 << 2);
    public final static int vVC = (1 << 3);
    public final static int vAC = (1 << 4);

    // ma
    public final static int maG = (1 << 0);
    public final static int maJ = (1 << 1);

    // j
    public final static int jKS = (1 << 0);
    public final static int jKC = (1 << 1);
    public final static int jKG = (1 << 2);
    public final static int jKO = (1 << 3);
    public final static int jKB = (1 << 4);
    public final static int jKV = (1 << 5);
    public final static int jKQ = (1 << 6);
    public final static int jK = (1 << 7);
    public final static int jX = (1 << 8);
    public final static int jC = (1 << 9);

    // e
    public final static int eC = (1 << 0);
    public final static int eF = (1 << 1);
    public final static int eTM = (1 << 2);
    public final static int eTN = (1 << 3);
    public final static int eP = (1 << 4);

    // xs
    public final static int xsV = (1 << 0);
    public final static int xsA = (1 << 1);

    // s
    public final static int sF = (1 << 0);
    public final static int sP = (1 << 1);
    public final static int sS = (1 << 2);
    public final static int sE = (1 << 3);
    public final static int sO = (1 << 4);
    public final static int sW = (1 << 5);
    public final static int sD = (1 << 6);

    // Combined tags: major category | sub category
    public final static int nng = nn | nnG;
    /**
     * A combined tag keeps both bits, so nnp & nn is nonzero and nnp & nnP picks out the
     * subcategory; for example jkq = j | jKQ = 33554432 + 64 = 33554496.
     */
    public final static int nnp = nn | nnP;
    public final static int nnb = nn | nnB;
    public final static int np = nn | nP;
    public final static int nr = nn | nR;
    public final static int nnK = nn | nnKK;
    public final static int nnk = nn | nnkK;
    public final static int ne = nn | nE;
    public final static int ncp = nn | nCP;
    public final static int nsp = nn | nSP;
    public final static int nf = nn | nF;
    public final static int nnc = nn | nnC;

    public final static int vv = v | vV;
    public final static int va = v | vA;
    public final static int vx = v | vX;
    public final static int vvc = v | vVC;
    public final static int vac = v | vAC;

    public final static int mag = ma | maG;
    public final static int maj = ma | maJ;

    public final static int jks = j | jKS;
    public final static int jkc = j | jKC;
    public final static int jkg = j | jKG;
    public final static int jko = j | jKO;
    public final static int jkb = j | jKB;
    public final static int jkv = j | jKV;
    public final static int jkq = j | jKQ;
    public final static int jk = j | jK;
    public final static int jx = j | jX;
    public final static int jc = j | jC;

    public final static int ec = e | eC;
    public final static int ef = e | eF;
    public final static int etm = e | eTM;
    public final static int etn = e | eTN;
    public final static int ep = e | eP;

    public final static int xsv = xs | xsV;
    public final static int xsa = xs | xsA;

    public final static int sf = sc | sF;
    public final static int sp = sc | sP;
    public final static int ss = sc | sS;
    public final static int se = sc | sE;
    public final static int so = sc | sO;
    public final static int sw = sc | sW;
    public final static int sd = sc | sD;

    // Post-processing pattern
    public final static int emo = sc | sw;


    /**
     * Code-to-name map read by convertCodeToString; its keys include major-only codes such as nn
     * as well as combined tags.
     */
    private ConcurrentHashMap<Integer, String> codeKeyMap = new ConcurrentHashMap<Integer, String>();
    /**
     * Name-to-code map read by convertStringToCode; several names may share one code, as xp and
     * xpn do.
     */
    private ConcurrentHashMap<String, Integer> stringKeyMap = new ConcurrentHashMap<String, Integer>();

    /**
     * Both maps are built per instance here, so lookups need a constructed POSTags; the two fills
     * do not read each other and could run in either order.
     */
    public POSTags() {
        setCodeKeyMap();
        setStringKeyMap();
    }

    /**
     * Because xp and xpn are equal, the single entry put under xp is what both codes read back,
     * giving "xpn".
     */
    private void setCodeKeyMap() {
        codeKeyMap.put(nn, "nn");
        codeKeyMap.put(nng, "nng");
        codeKeyMap.put(nnp, "nnp");
        codeKeyMap.put(nnb, "nnb");
        codeKeyMap.put(np, "np");
        codeKeyMap.put(nr, "nr");
        codeKeyMap.put(nnK, "nnK");
        codeKeyMap.put(nnk, "nnk");
        codeKeyMap.put(ne, "ne");
        codeKeyMap.put(ncp, "ncp");
        codeKeyMap.put(nsp, "nsp");
        codeKeyMap.put(np, "np");
        codeKeyMap.put(nf, "nf");
        codeKeyMap.put(nnc, "nnc");
        codeKeyMap.put(v, "v");
        codeKeyMap.put(vv, "vv");
        codeKeyMap.put(va, "va");
        codeKeyMap.put(vx, "vx");
        codeKeyMap.put(vvc, "vvc");
        codeKeyMap.put(vac, "vac");
        codeKeyMap.put(vcp, "vcp");
        codeKeyMap.put(ic, "ic");
        codeKeyMap.put(ma, "ma");
        codeKeyMap.put(mag, "mag");
        codeKeyMap.put(maj, "maj");
        codeKeyMap.put(mm, "mm");
        codeKeyMap.put(j, "j");
        codeKeyMap.put(jks, "jks");
        codeKeyMap.put(jkc, "jkc");
        codeKeyMap.put(jkg, "jkg");
        codeKeyMap.put(jko, "jko");
        codeKeyMap.put(jkb, "jkb");
        codeKeyMap.put(jkv, "jkv");
        codeKeyMap.put(jkq, "jkq");
        codeKeyMap.put(jk, "jk");
        codeKeyMap.put(jc, "jc");
        codeKeyMap.put(jx, "jx");
        codeKeyMap.put(jc, "jc");
        codeKeyMap.put(e, "e");
        codeKeyMap.put(ec, "ec");
        codeKeyMap.put(ef, "ef");
        codeKeyMap.put(etm, "etm");
        codeKeyMap.put(etn, "etn");
        codeKeyMap.put(ep, "ep");
        codeKeyMap.put(xs, "xs");
        codeKeyMap.put(xsv, "xsv");
        codeKeyMap.put(xsa, "xsa");
        codeKeyMap.put(xsn, "xsn");
        codeKeyMap.put(xp, "xpn");
        codeKeyMap.put(eng, "eng");
        codeKeyMap.put(chn, "chn");
        codeKeyMap.put(jpn, "jpn");
        codeKeyMap.put(sn, "sn");
        codeKeyMap.put(sc, "sc");
        codeKeyMap.put(sf, "sf");
        codeKeyMap.put(sp, "sp");
        codeKeyMap.put(ss, "ss");
        codeKeyMap.put(se, "se");
        codeKeyMap.put(so, "so");
        codeKeyMap.put(sw, "sw");
        // sd is named "etc" in both maps, so its code converts to "etc", and
        // convertStringToCode("sd") finds no entry and returns 0.
        codeKeyMap.put(sd, "etc");
        // Mapping 0 to "unk" lets the fallback code from convertStringToCode convert back to the
        // name "unk".
        codeKeyMap.put(unk, "unk");
    }

    /**
     * Keys are case-sensitive, so "nnK" and "nnk" are distinct entries with different codes, nn |
     * nnKK and nn | nnkK.
     */
    private void setStringKeyMap() {
        stringKeyMap.put("nn", nn);
        stringKeyMap.put("nng", nng);
        stringKeyMap.put("nnp", nnp);
        stringKeyMap.put("nnb", nnb);
        stringKeyMap.put("np", np);
        stringKeyMap.put("nr", nr);
        stringKeyMap.put("nnK", nnK);
        stringKeyMap.put("nnk", nnk);
        stringKeyMap.put("ne", ne);
        stringKeyMap.put("ncp", ncp);
        stringKeyMap.put("nsp", nsp);
        stringKeyMap.put("np", np);
        stringKeyMap.put("nf", nf);
        stringKeyMap.put("nnc", nnc);
        stringKeyMap.put("v", v);
        stringKeyMap.put("vv", vv);
        stringKeyMap.put("va", va);
        stringKeyMap.put("vx", vx);
        stringKeyMap.put("vvc", vvc);
        stringKeyMap.put("vac", vac);
        stringKeyMap.put("vcp", vcp);
        stringKeyMap.put("ic", ic);
        stringKeyMap.put("ma", ma);
        stringKeyMap.put("mag", mag);
        stringKeyMap.put("maj", maj);
        stringKeyMap.put("mm", mm);
        stringKeyMap.put("j", j);
        stringKeyMap.put("jks", jks);
        stringKeyMap.put("jkc", jkc);
        stringKeyMap.put("jkg", jkg);
        stringKeyMap.put("jko", jko);
        stringKeyMap.put("jkb", jkb);
        stringKeyMap.put("jkv", jkv);
        stringKeyMap.put("jkq", jkq);
        stringKeyMap.put("jk", jk);
        stringKeyMap.put("jc", jc);
        stringKeyMap.put("jx", jx);
        stringKeyMap.put("jc", jc);
        stringKeyMap.put("e", e);
        stringKeyMap.put("ec", ec);
        stringKeyMap.put("ef", ef);
        stringKeyMap.put("etm", etm);
        stringKeyMap.put("etn", etn);
        stringKeyMap.put("ep", ep);
        stringKeyMap.put("xs", xs);
        stringKeyMap.put("xsv", xsv);
        stringKeyMap.put("xsa", xsa);
        stringKeyMap.put("xsn", xsn);
        // Both spellings map to the shared xp code, so either string is accepted as input.
        stringKeyMap.put("xp", xp);
        stringKeyMap.put("xpn", xp);
        stringKeyMap.put("eng", eng);
        stringKeyMap.put("chn", chn);
        stringKeyMap.put("jpn", jpn);
        stringKeyMap.put("sn", sn);
        stringKeyMap.put("sc", sc);
        stringKeyMap.put("sf", sf);
        stringKeyMap.put("sp", sp);
        stringKeyMap.put("ss", ss);
        stringKeyMap.put("se", se);
        stringKeyMap.put("so", so);
        stringKeyMap.put("sw", sw);
        // Post-processing pattern
        stringKeyMap.put("emo", emo);
        stringKeyMap.put("etc", sd);
        stringKeyMap.put("unk", unk);
    }

    /**
     * Returns the code for an exact, case-sensitive tag name; null or any unlisted name yields unk
     * (0), which is also what the name "unk" yields.
     */
    public int convertStringToCode(String str) {
        // The null check must come first because ConcurrentHashMap.containsKey throws
        // NullPointerException on a null key.
        if(str == null) {
            return unk;
        }
        if(!stringKeyMap.containsKey(str)) {
            return unk;
        }
        // Unboxing relies on the containsKey check above: get on a missing key returns null, and
        // unboxing null would throw NullPointerException.
        int code = stringKeyMap.get(str);
        return code;
    }

    /**
     * Returns the name for a code present in codeKeyMap, else "unk"; 0 gives "unk", nng gives
     * "nng", and nn | nnG | nnP gives "unk" because only the listed single-subcategory
     * combinations are keys.
     */
    public String convertCodeToString(int code) {
        // -1 is the pos a fresh Morpheme holds; it is answered here directly, and since it is not
        // a key either, both paths give "unk".
        if(code == -1) {
            return "unk";
        }
        if(!codeKeyMap.containsKey(code)) {
            return "unk";
        }
        String str = codeKeyMap.get(code);
        return str;
    }

}

/*
 * Builds syllable-context frequency tables for spacing from a training corpus. Each line gets a
 * char 2 prefix and a char 3 suffix and is split into syllables. For each syllable, ten windows of
 * up to four syllables around the gap before it are counted twice: once by the syllables
 * themselves and once by their types. A count is a hit when that syllable is spaced and a nit
 * otherwise. After reading, every table computes its default probability, and static arrays
 * indexed by a four-bit window mask expose the tables; each new container overwrites them.
 */
package com.skplanet.hnlp.dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FreqPairDicContainer {
	
	private final FreqPairDictionary L = new FreqPairDictionary();
	private final FreqPairDictionary LD;
	private final FreqPairDictionary LL = new FreqPairDictionary();
	private final FreqPairDictionary LLR;
	private final FreqPairDictionary R;
	private final FreqPairDictionary RR;
	private final FreqPairDictionary DR;
	private final FreqPairDictionary LRR;
	private final FreqPairDictionary LR;
	private final FreqPairDictionary LLRR;

	// Typed 용 FreqPairDictionary
	private final FreqPairDictionary tL;
	private final FreqPairDictionary tLD;
	private final FreqPairDictionary tLL;
	private final FreqPairDictionary tLLR;
	private final FreqPairDictionary tR;
	private final FreqPairDictionary tRR;
	private final FreqPairDictionary tDR;
	private final FreqPairDictionary tLRR;
	private final FreqPairDictionary tLR;
	private final FreqPairDictionary tLLRR;
	
	/**
	 * Shared across all instances; each constructor replaces both arrays with its own tables.
	 */
	public static FreqPairDictionary[] fpDics;
	public static FreqPairDictionary[] tfpDics;

	private FreqPairDictionary[] createMap() {
		FreqPairDictionary[] tmp;
		// Bits from high to low mark w, x, y and z, so LLR over w,x,y is "1110" = 14. The six
		// masks not listed, such as 0101, stay null.
		tmp = new FreqPairDictionary[16];
		tmp[Integer.parseInt("0100", 2)] = L;
		tmp[Integer.parseInt("1100", 2)] = LL;   
		tmp[Integer.parseInt("1000", 2)] = LD;   
		tmp[Integer.parseInt("1110", 2)] = LLR;  
		tmp[Integer.parseInt("0010", 2)] = R;   
		tmp[Integer.parseInt("0011", 2)] = RR;  
		tmp[Integer.parseInt("0001", 2)] = DR;  
		tmp[Integer.parseInt("0111", 2)] = LRR; 
		tmp[Integer.parseInt("0110", 2)] = LR;  
		tmp[Integer.parseInt("1111", 2)] = LLRR; 
		return tmp;
	}
	
	private FreqPairDictionary[] createMap2() {
		FreqPairDictionary[] tmp;
		tmp = new FreqPairDictionary[16];
		tmp[Integer.parseInt("0100", 2)] = tL;
		tmp[Integer.parseInt("1100", 2)] = tLL;   
		tmp[Integer.parseInt("1000", 2)] = tLD;   
		tmp[Integer.parseInt("1110", 2)] = tLLR;  
		tmp[Integer.parseInt("0010", 2)] = tR;   
		tmp[Integer.parseInt("0011", 2)] = tRR;  
		tmp[Integer.parseInt("0001", 2)] = tDR;  
		tmp[Integer.parseInt("0111", 2)] = tLRR; 
		tmp[Integer.parseInt("0110", 2)] = tLR;  
		tmp[Integer.parseInt("1111", 2)] = tLLRR; 
		return tmp;
	}

	public FreqPairDicContainer() {
		// createMap and createMap2 read the fields, so each one runs only after its ten tables are
		// assigned; run earlier, it would store nulls.
		LD = new FreqPairDictionary();
		LLR = new FreqPairDictionary();
		R = new FreqPairDictionary();
		RR = new FreqPairDictionary();
		DR = new FreqPairDictionary();
		LRR = new FreqPairDictionary();
		LR = new FreqPairDictionary();
		LLRR = new FreqPairDictionary();
		fpDics = createMap();

		tL = new FreqPairDictionary();
		tLL = new FreqPairDictionary();
		tLD = new FreqPairDictionary();
		tLLR = new FreqPairDictionary();
		tR = new FreqPairDictionary();
		tRR = new FreqPairDictionary();
		tDR = new FreqPairDictionary();
		tLRR = new FreqPairDictionary();
		tLR = new FreqPairDictionary();
		tLLRR = new FreqPairDictionary();
		tfpDics = createMap2();
		return;
	}
	
	private void calcSplitFreq(String line) {
		calcSplitFreq(line, 1);
	}

	private void calcSplitFreq(String line, int lineFreq) {
		List<Syllable> slist;
		int slen;
		Syllable w, x, y, z;
		w = x = y = z = null;
		
		// The two control characters give the first and last real syllables a neighbour to form
		// windows with.
		line = (char)2 + line + (char)3;
		slist = new Syllables(line).getSylList();
		slen = slist.size();
		
		for(int i=0;i<slen; i++) {
			y = slist.get(i);
			boolean isSpaced = y.isSpaced();
			// z is null at the last position, so windows that include z are skipped there.
			z = (i < slist.size()-1 ? slist.get(i+1) : null);
			// x and w sit left of the gap, y and z right of it. At i=0, x and w are still null, so
			// only R, RR and DR are counted.
			Syllable[] l = {x}, ll={w,x}, ld={w}, llr={w,x,y}, r={y}, rr={y,z}, dr={z}, lrr={x,y,z}, lr={x,y}, llrr={w,x,y,z};
			addByCase(L,tL,l,isSpaced,lineFreq);
			addByCase(LL,tLL,ll,isSpaced,lineFreq);
			addByCase(LD,tLD,ld,isSpaced,lineFreq);
			addByCase(LLR,tLLR,llr,isSpaced,lineFreq);
			addByCase(R,tR,r,isSpaced,lineFreq);
			addByCase(RR,tRR,rr,isSpaced,lineFreq);
			addByCase(DR,tDR,dr,isSpaced,lineFreq);
			addByCase(LRR,tLRR,lrr,isSpaced,lineFreq);
			addByCase(LR,tLR,lr,isSpaced,lineFreq);
			addByCase(LLRR,tLLRR,llrr,isSpaced,lineFreq);

			// Shifting the window: for syllables a,b,c, at i=2 w="a", x="b", y="c", giving LLR
			// "abc".
			if (x!=null) w = x;
			if (y!=null) x = y;
		}
		// After the loop, x is the last syllable and w the one before, so the left-only windows
		// are counted once more as a hit at the line end.
		addByCase(L,tL,new Syllable[]{x},true,lineFreq);
		addByCase(LL,tLL,new Syllable[]{w,x},true,lineFreq);
		addByCase(LD,tLD,new Syllable[]{w},true,lineFreq);
	}

	private void addByCase(FreqPairDictionary dic, FreqPairDictionary typedDic, Syllable[] sarr, boolean isSpaced, int lineFreq) {
		// Any null slot returns without counting, so windows reaching past either end of the line
		// are skipped.
		int contextLength = sarr.length;
		StringBuffer context = new StringBuffer(contextLength), typedContext = new StringBuffer(contextLength);
		for(int i=0; i<contextLength; i++) {
			Syllable s = sarr[i];
			if (s == null)
				return;
			context.append(s.toChar());
			typedContext.append(s.toType());
		}

		// The same context is added to the raw and the typed table with weight lineFreq, as a hit
		// if spaced, else as a nit.
		if (isSpaced) {
			dic.addhit(context.toString(), lineFreq);
			typedDic.addhit(typedContext.toString(), lineFreq);
		}
		else {
			dic.addnit(context.toString(), lineFreq);
			typedDic.addnit(typedContext.toString(), lineFreq);
		}
		return;
	}

	public boolean build(String ifname) {
		return build(ifname, false);
	}

	/**
	 * With buildWithCount, each line is "freq\tsentence" and its windows are counted freq times,
	 * so "3\tab" adds 3 per window. A line without a tab stops the build with false, and counts
	 * from earlier lines remain.
	 */
	public boolean build(String ifname, boolean buildWithCount) {
		int i;
		BufferedReader in;
		String line;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(ifname), "UTF-8"));
			while ((line = in.readLine()) != null) {
				if(buildWithCount) {
					String[] lineWithFreq = line.split("\t", 2);
					if (lineWithFreq.length<2) {
						System.err.println("Training data format error in building spacing dic: [freq][tab][line] in "+ ifname);
						System.err.println("line: "+ line);
						return false;
					}
					// A non-numeric frequency throws, which is caught below, and build returns
					// false.
					int freq = Integer.parseInt(lineWithFreq[0].trim());
					calcSplitFreq(lineWithFreq[1], freq);
				}
				else
					calcSplitFreq(line);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Fresh maps over the same instance fields; both maps fill the same indices, so tdics[i]
		// is set whenever dics[i] is.
		FreqPairDictionary[] dics = createMap(), tdics = createMap2();
		for (i = 0; i < dics.length; i++)
			if (dics[i] != null) {
				dics[i].computeDefaultP();
				tdics[i].computeDefaultP();
			}

		return true;
	}
}

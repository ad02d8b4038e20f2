/*
 * Maps string keys to FreqPair count pairs (hcnt, ncnt) and keeps a running total pair, so per-key
 * and overall ratios hcnt/(hcnt+ncnt) can be read. Counts come in through insert, add and the
 * addhit/addnit helpers, or from a tab-separated file through load, and save writes the same
 * format back. The default probability is a cached value that only changes when computeDefaultP is
 * called, so that call has to come after the counts are final.
 */
package com.skplanet.hnlp.dictionary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FreqPairDictionary implements Dictionary<String,FreqPair> {

	protected HashMap<String,FreqPair> fpMap = new HashMap<String,FreqPair>(1,0.999f);
	protected double defaultProb;
	/**
	 * Running sum of every pair passed to insert or add since construction.
	 */
	protected FreqPair total;

	@Override
	public int size() { return fpMap.size(); }
	@Override
	public FreqPair total() { return total; }
	public Iterator<String> keyIterator() { return fpMap.keySet().iterator(); }
	public Set<String> getKeys() { return fpMap.keySet(); }
	
	public FreqPairDictionary() {
		total = new FreqPair(0,0);
	}
	
	/**
	 * If the key is already in the map, this calls the override and 
	 * re-initialize the value of the key.  
	 */
	public void insert(String key, FreqPair value) {
		// put replaces any earlier pair for the key, while the totals below still add the new
		// counts on top of whatever was added before.
		fpMap.put(key, value);
		total.hcnt += value.hcnt;
		total.ncnt += value.ncnt;
	}
	
	/**
	 * If the key is already in the map, it adds the value to the key's
	 * previous value. 
	 */
	public void add(String key, FreqPair value) {
		if ( fpMap.containsKey(key) ) {
			FreqPair FP = fpMap.get(key);
			FP.add(value);
			fpMap.put(key, FP);
		} 
		else {
			fpMap.put(key, value);
		}
		total.add(value);
	}
	
	public void addhit(String key) {
		// Raises only the first count of the key by one.
		FreqPair hitFP = new FreqPair(1,0);
		add(key,hitFP);
	}

	public void addhit(String key, int cnt) {
		FreqPair hitFP = new FreqPair(cnt,0);
		add(key,hitFP);	
	}
	
	public void addnit(String key) {
		FreqPair nitFP = new FreqPair(0,1);
		add(key,nitFP);
	}
	
	public void addnit(String key, int cnt) {
		FreqPair nitFP = new FreqPair(0,cnt);
		add(key,nitFP);	
	}

	public void remove(String key) {
		fpMap.remove(key);
	}	
	
	/**
	 * return the prob of key in this dictionary
	 * get method of frequncy will conflate hcnt and ncnt. 
	 * So, in this method, we don't use it. 
	 */
	public double getP(String key) {
		FreqPair FP = fpMap.get(key);
		// The ratio of the first count to the key's total: (3,1) gives 0.75. A stored pair with
		// both counts zero gives NaN from the double division, and a missing key gives 0.0.
		if ( FP != null ) return ((double)FP.hcnt)/((double)(FP.hcnt+FP.ncnt));
		else return 0.0;
	}
	
	public double getDefaultP() {
		return defaultProb;
	}
	
	public void computeDefaultP() {
		// defaultProb stays 0.0 until this runs. A total of (30,70) gives 0.3.
		if ( total != null ) defaultProb = ((double)total.hcnt)/((double)(total.hcnt+total.ncnt));
	}
	
	public int getTotalF() {
		return total.hcnt + total.ncnt;
	}
	
	public FreqPair getValue(String key) {
		FreqPair val = fpMap.get(key);
		// A missing key gets a fresh zero pair, and that pair is not stored in the map.
		if (val == null) return new FreqPair(0,0);
		return val;
	}
	
	public int getFreq(String key) {
		FreqPair FP = fpMap.get(key);
		if ( FP != null ) return FP.hcnt + FP.ncnt;
		else return 0;
	}
	
	public void insertAddOneSmoothing(String key, FreqPair value) {
		// Changes the caller's pair before storing it: (2,0) becomes (3,1), so its ratio is 0.75
		// instead of 1.0, and the total includes the two added ones.
		value.hcnt++;
		value.ncnt++;
		insert(key,value);
	}
	
	@Override
	public boolean build(String ifname) {
		// Does no work and returns true; NgramWordHeadFreqDictionary overrides it.
		return true;
	}
	
	@Override
	public boolean save(String fname) {
		// A threshold of 1 leaves out only keys whose two counts sum to zero.
		return save(fname,1);
	}
	
	public boolean save(String fname, int threshold) {
		try {
			BufferedWriter out = new BufferedWriter(
					   new OutputStreamWriter(new FileOutputStream(fname),"UTF-8"));
			Iterator<String> it = fpMap.keySet().iterator();
			while ( it.hasNext() ) {
				String k = it.next().toString();
				FreqPair fp = fpMap.get(k);
				// Each written line is the key, hcnt and ncnt separated by tabs, in HashMap
				// iteration order, which is unspecified.
				if ( fp.hcnt + fp.ncnt >= threshold ) {
					String v = fp.hcnt + "\t" + fp.ncnt;
					out.write(k + "\t" + v + "\n");
				}
			}
			out.close();
		} catch(Exception e) { 
			e.printStackTrace(); 
			return false; 
		}
		return true;
	}
	
	@Override
	public boolean load(String fname) {
		try {
			BufferedReader in = new BufferedReader(
					   new InputStreamReader(new FileInputStream(fname),"UTF-8"));
			String line;
			while ( ( line = in.readLine() ) != null ) {
				// The limit of 3 keeps any further tabs inside the third field. A line with fewer
				// than two tabs throws, so the load ends with false, and the lines before it have
				// already been inserted.
				String[] keyarr = line.split("\t",3);
				// Goes through insert, so total grows with every line read, on top of any counts
				// already present.
				insert(keyarr[0],new FreqPair(Integer.parseInt(keyarr[1]),Integer.parseInt(keyarr[2])));
			}
			in.close();
		} catch(Exception e) { 
			e.printStackTrace(); 
			return false; 
		}
		return true;
	}
}

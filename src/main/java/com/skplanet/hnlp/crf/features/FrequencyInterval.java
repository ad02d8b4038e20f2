/*
 * Holds a word-to-count table loaded from a tab-separated file and maps each word's count to a
 * coarse band label used as a feature. A running total of inserted counts is kept alongside the
 * table.
 */
package com.skplanet.hnlp.crf.features;

import com.skplanet.hnlp.dictionary.Dictionary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FrequencyInterval implements Dictionary<String, Integer>
{
    public int size(){return freq.size();}
    public Integer total(){return total;}
    public Iterator<String> keyIterator(){return freq.keySet().iterator();}
    public Set<String> getKeys() {return freq.keySet();}

    /**
     * This is the sum of every value passed to insert; re-inserting a key replaces its map entry
     * but still adds the new value here.
     */
    private int total;
    protected HashMap<String, Integer> freq = new HashMap<String,Integer>();
    public void insert(String key, Integer value) {
        freq.put(key,value);
        this.total = this.total+value;
    } 
    /**
     * Bands: 10 or more is H, 6 to 9 is M, 2 to 5 is L, and 0 or 1 is N, which includes unknown
     * keys. A count of 7 gives M.
     */
    public String getFrequencyInterval(String key) {
        int val = getValue(key); 
        if(val>=10) return "H";
        else if(val>=6) return "M";
        else if(val>=2) return "L";
        else return "N";
    }
    public Integer getValue(String key) {
        // Missing keys count as 0 rather than null, so getFrequencyInterval never unboxes a null.
        Integer val = freq.get(key);
        return (val == null) ? 0 : val;
    }
    public boolean build(String ifname) {return true;}
    public boolean save(String fname) {return true;}
    public boolean load(String fname) { 
      try{
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
        String line;
        while( (line=in.readLine())!=null) {
          // The line is split at the first tab. A line with no tab, or with a count that is not a
          // number, throws, so load returns false with the earlier lines already inserted.
          String[] keyarr = line.split("\t",2);
          insert(keyarr[0],Integer.parseInt(keyarr[1]));
        }
        in.close();
      }
      catch(Exception e) { e.printStackTrace(); return false; }
      return true;
    }
  }

/*
 * Read-only lookup table loaded from a Java-serialized HashMap, such as the file HashMaker writes;
 * openHash replaces the map and searchHash queries it.
 */
package com.skplanet.nlp.sys.hash;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

/**
<PRE>
  This is a hashed dictionary class.
</PRE>
*/
public class Hash<K,V>{
	private Map<K,V> hash = null;
	
	public Hash(){
		
	}

	public Hash(String file_name){
		openHash(file_name);
	}

	public void openHash(String file_name){
		try{
			ObjectInputStream in = new ObjectInputStream(
				       new BufferedInputStream(new FileInputStream(file_name)));
	    hash = (HashMap<K,V>) in.readObject();
			System.out.println(file_name+"("+(new File(file_name).length())+") Loading done...");
	    in.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both when no map is loaded and when the key is absent.
	 */
	public V searchHash(String key){
		if(hash == null) return null;
		return hash.get(key);
	}

	public static void main(String[] args){
		Hash<String,Integer> KorPos = new Hash<String,Integer>();
		KorPos.openHash("resource/NLPDIC/KorPos.ser");
	
		Integer cost = KorPos.searchHash("ec/nng");
		if(cost == null) return ;
		System.out.println(cost);
	}
}

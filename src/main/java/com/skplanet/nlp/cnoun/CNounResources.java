/*
 * Keeps the compound-noun dictionaries in a lazily built, process-wide singleton: the first
 * getInstance call loads CNounDicts from the configured directory into the static cnounDicts, and
 * later calls return that instance, ignoring their argument. Double-checked locking on the
 * volatile field lets only one thread build it.
 */
package com.skplanet.nlp.cnoun;

public class CNounResources {
	public static CNounDicts cnounDicts;
	
	private volatile static CNounResources instance = null;

	protected CNounResources(CNounProperties cnoun_prop) throws Exception {
		this.init(cnoun_prop);
	}

	public static CNounResources getInstance(CNounProperties cnoun_prop) throws Exception {
		if (instance == null) {
			synchronized (CNounResources.class) {
				if (instance == null) {
					instance = new CNounResources(cnoun_prop);
				}
			}
		}
		return instance;
	}
	
	private void init(CNounProperties prop) throws Exception{
		
		try {
	    	// A load failure prints the error and exits the JVM rather than rethrowing.
	    	setCNounDicts(new CNounDicts(prop.CNOUN_DICT_DIR)); 
	    } catch (Exception e){
	    	e.printStackTrace();
	    	System.err.println("Failure to load named entitye recoginition resource...");
	    	System.err.println("Please, check RESOURCE_DIC_PATH value in the ne config file.");
	    	System.exit(1);
	    }
	}
	
	public static void setCNounDicts(CNounDicts dicts) {
		cnounDicts = dicts;
	}
	
	public static CNounDicts getCNounDicts() {
		return cnounDicts;
	}
}

/*
 * Lazily builds one shared NEResources per class loader, and through that loads the NEDicts from
 * the properties' NE_DIC_PATH into a static field. The properties passed to getInstance take
 * effect only on the first call; later calls return the existing instance.
 */
package com.skplanet.nlp.ner;

public class NEResources {

	public static NEDicts neDicts;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile NEResources instance = null;
	
	protected NEResources(NEProperties ne_prop) throws Exception{
		init(ne_prop);
	}
	
	public static NEResources getInstance(NEProperties ne_prop) throws Exception {
		if (instance == null) {
			synchronized (NEResources.class) {
				if (instance == null) {
					instance = new NEResources(ne_prop);
				}
			}
		}
		
		return instance;
	}
	
	private void init(NEProperties prop) throws Exception {
		
		try {
			// A load failure prints a message and exits the JVM with status 1, so no exception
			// reaches getInstance from here.
			setNEDicts(new NEDicts(prop.NE_DIC_PATH));
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Failure to load named entitye recoginition resource...");
			System.err.println("Please, check RESOURCE_DIC_PATH value in the ne config file.");
			System.exit(1);
		}

	}
	
	/**
	 * Public and static, so a call replaces the dictionaries seen by every user of the singleton.
	 */
	public static void setNEDicts(NEDicts dicts) {
		neDicts = dicts;
	}
	
	public static NEDicts getNEDicts() {
		return neDicts;
	}

}

/*
 * Copies key/value pairs from a properties source into the fields of an object by reflection. Each
 * public entry point loads a Properties table and passes every key, upper-cased, with its trimmed
 * value to setValue. setValue finds the field of that name on the object's class or its direct
 * superclass. It converts the text to int, float or boolean when the field has that primitive
 * type, so field names must be the upper-case form of the keys.
 */
package com.skplanet.nlp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;

public class UtilPropertyReader {

	/**
	 * Resolves file_name under the current working directory; a missing file surfaces as the
	 * exception thrown when the stream is opened.
	 */
	public static void readProperties(Object obj, String file_name) throws Exception {
		Properties props = readProperties(file_name);
		if(props == null)
			return;
		
		Enumeration en = props.keys();
		while(en.hasMoreElements()) {
			String key = en.nextElement().toString();
			String val = props.getProperty(key).trim();
			if(val != null) {
				setValue(obj, key.toUpperCase(), val);
			}
		}
	}
	
	/**
	 * Differs from readProperties(Object, String) only in opening file_name as given instead of
	 * under ".".
	 */
	public static void readPropertiesIdx(Object obj, String file_name) throws Exception {
		Properties props = readPropertiesIdx(file_name);
		if(props == null)
			return;
		
		Enumeration en = props.keys();
		while(en.hasMoreElements()) {
			String key = en.nextElement().toString();
			String val = props.getProperty(key).trim();	
			if(val != null) {
				setValue(obj, key.toUpperCase(), val);
			}
		}
	}
	
	/**
	 * The caller owns the stream; it is read to the end here but not closed.
	 */
	public static void readProperties(Object obj, InputStream in) throws Exception {
		
		Properties props = new Properties();
		props.load(in);
		
		if(props == null)
			return;
		
		Enumeration en = props.keys();
		while(en.hasMoreElements()) {
			String key = en.nextElement().toString();
			String val = props.getProperty(key).trim();	
			if(val != null) {
				setValue(obj, key.toUpperCase(), val);
			}
		}
	}
	
	private static Properties readProperties(String file_name) throws Exception {
		if(file_name == null)
			throw new IllegalArgumentException("null input: file_name");
		
		InputStream in = null;
		in = new FileInputStream(new File(new File("."), file_name));
		if(in == null)
			throw new IllegalArgumentException("no file exist: file_name");
		
		Properties props = new Properties();
		props.load(in);
		
		return props;
	}

	private static Properties readPropertiesIdx(String file_name) throws Exception {
		if(file_name == null)
			throw new IllegalArgumentException("null input: file_name");
		
		InputStream in = null;
		in = new FileInputStream(new File(file_name));
		if(in == null)
			throw new IllegalArgumentException("no file exist: file_name");
		
		Properties props = new Properties();
		props.load(in);
		
		return props;
	}
	
	/**
	 * Looks up the field on the object's runtime class first. Any failure there, including a value
	 * that fails to parse as a number, triggers one retry on the direct superclass, and a second
	 * failure propagates to the caller.
	 */
	private static void setValue
		(Object obj, String field_name, String val) throws Exception {
		
		Field field = null;
		Class c = obj.getClass();
		try {
			setValue(c, field, obj, field_name, val);
		} catch(Exception e) {
			c = c.getSuperclass();
			setValue(c, field, obj, field_name, val);
		}
	}

	private static void setValue
		(Class c, Field field, Object obj, 
		 String field_name, String val) throws Exception {
		
		// Example: key "max_len" with value "12" sets an int field MAX_LEN to 12; any type other
		// than the three primitives receives the String itself, so such a field must be able to
		// hold a String.
		field = c.getDeclaredField(field_name);
		field.setAccessible(true);
		if("int".equals(field.getType().getName())) {
			field.set(obj, new Integer(val));
		} else if("float".equals(field.getType().getName())) {
			field.set(obj, new Float(val));
		} else if("boolean".equals(field.getType().getName())) {
			field.set(obj, new Boolean(val));
		} else {
			field.set(obj, val);
		}
	}
}

/*
 * Declares no members, so it holds no codes or behavior.
 */
package com.skplanet.nlp.sys.hash;

public class HashCodes {	
}

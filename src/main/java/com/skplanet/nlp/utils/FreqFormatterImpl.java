/*
 * Turns the space-separated analysis string into the form that UtilFreqCounter stores.
 */
package com.skplanet.nlp.utils;

interface FreqFormatterImpl
{
	public String format(String str);
}

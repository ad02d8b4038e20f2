package com.skplanet.nlp.token;

/**
 * Creates a token for the given analysis mode.
 */
public class TokenFactory {

	/**
	 * Every mode other than 3 gives a plain Token.
	 */
	public static Token create( int mode )
	{
		// mode 3 uses the n-best token
		return (mode == 3) ? new TokenNB() : new Token();
	}

}

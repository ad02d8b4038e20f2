package com.skplanet.nlp.token;

/**
 * Creates a token list for the given analysis mode.
 */
public class TokensFactory {

	/**
	 * Every mode other than 3 gives a plain Tokens.
	 */
	public static Tokens create( int alloc, int mode )
	{
		// mode 3 uses the n-best token list
		return (mode == 3) ? new TokensNB(alloc) : new Tokens(alloc);
	}

}

/*
 * Holds a fixed-capacity token array that addToken fills from the front, with count marking the
 * filled prefix. The navigation helpers look backward or forward from an index and skip blank
 * tokens. morphMarkingAtToken links each token to the first morph that points at it.
 */
package com.skplanet.nlp.token;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.Morphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Tokens
 */
public class Tokens {
	protected char[] buffer = null;
	protected int count = 0;
	/**
	 * Capacity set by the constructor; setAlloc changes only this number, not the array.
	 */
	protected int _alloc = 0;
	protected Token[] tokens = null;

public Tokens() {

}

public Tokens( int alloc ) {
	this._alloc = alloc;
	this.tokens = new Token[alloc];
}

/**
 * Walks the morphs in order and, whenever the token number changes, stores the morph index in that
 * token. For morphs on tokens 0,0,1,2,2, token 0 gets 0, token 1 gets 2 and token 2 gets 3. A null
 * token slot stops the walk.
 */
public void morphMarkingAtToken( Morphs morphs )
{
	int token_number = 0;
	int ptoken_number = -1; // previous

	Token token = null;
	Morph morph = null;

	int morph_count = morphs.getCount();
	for ( int i=0;i<morph_count;i++)
	{
		morph = morphs.getMorph(i);
		if (morph == null)
			continue;

		token_number = morph.getTokenNumber();
		if ( token_number != ptoken_number )
		{
			token = tokens[token_number];
			if (token == null) // 안전코드 
			{
				break;
			}

			token.setMorphNumber(i);
			ptoken_number  = token_number;
		}
	}

	return;
}

public void fprintTokens(StringBuffer sb) throws Exception
{
	if ( tokens == null )
		return ;

	Token token;
	for ( int i=0;i<tokens.length;i++ )
	{
		token = tokens[i];
		// Tokens fill the array from the front, so the first null slot ends the listing.
		if ( token == null )
			break;
		if ( (token.getType()!= TokenCodes.CHART_BLNK)
			&& (token.getType()!= TokenCodes.CHART_CRLF )	)
		{
			sb.append("(" + i + ")[" + Integer.toHexString(token.getType()) + "][position:" + token.getPosition() + "]");
			sb.append("\n");
		}
	}

}

public void printTokens()
{
	if ( tokens == null )
		return ;

	Token token;
	for ( int i=0;i<tokens.length;i++ )
	{
		token = tokens[i];
		if ( token == null )
			break;
		if ( (token.getType()!= TokenCodes.CHART_BLNK)
			&& (token.getType()!= TokenCodes.CHART_CRLF )	)
		{
			System.out.print(i);
			token.printToken();
			System.out.println();
		}
	}

}

public int getTokenAnalTypeAt( int index )
{
	return tokens[index].getAnalType();
}

public int getNextTokenType(int index )
{
	return tokens[index+1].getType();
}
public int getLastTokenType(int index )
{
	// Index 0 has no predecessor, so 0 (CHART_NULL) is returned.
	if ( index < 1 )
		return 0;	// 0
	
	return tokens[index-1].getType();
}

/**
 * Returns -1 when every earlier token is blank.
 */
public int getLastTokenPosNotBlnk( int index )
{
	int i;
	for ( i=index-1;i>=0;i-- )
	{
		if ( tokens[i].getType()== TokenCodes.CHART_BLNK )
			continue;
		return i;
	}

	return i;
}

/**
 * Returns count when no later token is non-blank.
 */
public int getNextTokenPosNotBlnk( int index )
{
	int i;
	for ( i=index+1;i<count;i++ )
	{
		if ( tokens[i].getType()== TokenCodes.CHART_BLNK )
			continue;
		return i;
	}

	return i;
}

/**
 * Falls back to CHART_CRLF when no non-blank token comes before index.
 */
public int getLastTokenTypeNotBlnk( int index )
{
	int last_type = TokenCodes.CHART_CRLF; // 2
	
	for ( int i=--index;i>=0;i-- )
	{
		if ( tokens[i].getType()== TokenCodes.CHART_BLNK )
			continue;

		return tokens[i].getType();
	}

	return last_type;
}

public Token getToken( int index )
{
	return tokens[index];
}

public int addToken( Token tok )
{
	if ( tokens == null )
		return -1;

	int index = count;	

	// The test uses count + 1, so at most _alloc - 1 tokens are stored. When the list is full it
	// returns -1 and leaves the token's number unchanged.
	if (count + 1 >= _alloc )
		return -1;

	tokens[index] = tok;

	tok.setNumber( index );	

	count++;

	return 0;
}

/**
 * @return the buffer
 */
public char[] getBuffer() {
	return buffer;
}

/**
 * @param buffer the buffer to set
 */
public void setBuffer(char[] buffer) {
	if ( buffer == null )
		return ;

	this.buffer = new char[buffer.length];
	System.arraycopy(buffer, 0, this.buffer, 0, buffer.length);
}

/**
 * @return the count
 */
public int getCount() {
	return count;
}

/**
 * @param count the count to set
 */
public void setCount(int count) {
	this.count = count;
}

/**
 * @return the _alloc
 */
public int getAlloc() {
	return _alloc;
}

/**
 * @param _alloc the _alloc to set
 */
public void setAlloc(int _alloc) {
	this._alloc = _alloc;
}

/**
 * @return the tokens
 */
public Token[] getTokens() {
	return tokens;
}

/**
 * @param tokens the tokens to set
 */
public void setTokens(Token[] tokens) {
	if ( tokens == null )
		return ;

	// The array is copied, but the Token objects are shared with the caller.
	this.tokens = new Token[tokens.length];
	System.arraycopy(tokens, 0, this.tokens, 0, tokens.length);
}

/**
 * @return an iterator over the token array, empty when there is none
 */
public Iterator<Token> token_iterator() {

	// A null array gives an empty iterator; otherwise every slot is visited, including null slots
	// past count.
	if ( tokens == null )
		return new ArrayList<Token>().iterator();

	return Arrays.asList(tokens).iterator();
}

}

/*
 * Extends the plain token with a growing list of morph indexes, added one at a time through
 * addMorph; size and getMorphNumber(index) read them back in insertion order.
 */
package com.skplanet.nlp.token;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Token that keeps the morph numbers of every n-best path.
 */
public class TokenNB extends Token {
	private List<Integer> morphNumbers = null;
public TokenNB() {
	super();

	morphNumbers = new ArrayList<Integer>();
}

public void addMorph( int morph_number )
{
	morphNumbers.add( morph_number );
}

public Iterator<Integer> iterator()
{
	return morphNumbers.iterator();
}

public int getMorphNumber( int index )
{
	return morphNumbers.get( index ).intValue();
}

public int size()
{
	return morphNumbers.size();
}

}

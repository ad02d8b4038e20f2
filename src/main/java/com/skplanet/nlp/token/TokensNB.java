/*
 * For n-best analysis, first does the single-path marking, then walks every path of a MorphsNB and
 * appends to each TokenNB the in-path index of the morph where a new token starts.
 */
package com.skplanet.nlp.token;

import com.skplanet.nlp.morph.Morph;
import com.skplanet.nlp.morph.MorphPath;
import com.skplanet.nlp.morph.Morphs;
import com.skplanet.nlp.morph.MorphsNB;

/**
 * Token list that also marks the morphs of every n-best path.
 */
public class TokensNB extends Tokens {
public TokensNB( int alloc ) {
	super(alloc);
}
	
@Override
public void morphMarkingAtToken( Morphs morphs )
{	
	super.morphMarkingAtToken(morphs);

	MorphsNB morphs_nb = (MorphsNB)morphs;
	Morph morph = null;

	int token_number = 0;
	int ptoken_number = -1; // previous

	TokenNB token = null;

	MorphPath path = null;
	int path_size = 0;
	int size = morphs_nb.size();
	for ( int i=0;i<size;i++)
	{
		path = morphs_nb.getPath(i);

		path_size = path.size();

		for ( int m=0;m<path_size;m++ )
		{
			morph = path.get_morph(m);

			token_number = morph.getTokenNumber();		
			if ( token_number != ptoken_number )
			{
				// The cast needs tokens created as TokenNB, as TokenFactory does for mode 3; a
				// null slot ends only the current path.
				token = (TokenNB)tokens[token_number];
				if (token == null) // 안전코드 
				{
					break;
				}

				token.addMorph(m);
				ptoken_number  = token_number;
			}
		}
	}

}

}

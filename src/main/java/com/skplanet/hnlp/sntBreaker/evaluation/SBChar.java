package com.skplanet.hnlp.sntBreaker.evaluation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Class definition for a Korean character and its sentence boundaries
 * 
 *
 */
public class SBChar {
	char c;
	boolean isBOS;
	boolean isEOS;
	
	public SBChar() {
	}
	
	public SBChar(char _c, boolean _isBOS, boolean _isEOS) {
		c = _c;
		isBOS = _isBOS;
		isEOS = _isEOS;
	}
	
	/**
	 * Overloads equals(Object) rather than overriding it, so collections and plain equals calls do
	 * not use it.
	 */
	public boolean equals(SBChar s) throws CharDifferenceException {
		/**
		 * Compares two SBChar together.
		 * Throws CharDifferenceException when characters are different.
		 */
		
		if (s != null && this.c == s.c) {
			// Same character: true only when both boundary flags agree as well.
			if (this.isBOS == s.isBOS && this.isEOS == s.isEOS) {
				return true;
			} else {
				return false;
			}
		} else {
			// A null argument or a different character throws instead of returning false.
			throw new CharDifferenceException();
		}
	}
	
	/** get list of <character,isBOS,isEOS> from given file
	 * 
	 *  @param fname
	 *  
	 * */
	public ArrayList<SBChar> getChars(String fname) {
		ArrayList<SBChar> schars = new ArrayList<SBChar>();
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(fname),
					"UTF-8"));
			
				String line = null;
				while ((line = in.readLine()) != null) {
					// Whitespace and NUL characters are removed, so each input line is one
					// sentence of visible characters.
					line = line.replaceAll("\\s+","").replaceAll("\0", "");
					char[] arr = line.toCharArray();
					for (int i = 0; i < arr.length; i++) {
						char ch = arr[i];
						boolean _isBOS = false;
						boolean _isEOS = false;
						// A single-character line is both BOS and EOS; an empty line adds nothing.
						if (i == 0) // if the first character
							_isBOS = true;
						if (i == arr.length-1) // if the last character
							_isEOS = true;
						
						schars.add(new SBChar(ch, _isBOS, _isEOS));
					}
				}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read error returns null, which a caller must check for.
			return null;
		}
		return schars;
	}

}

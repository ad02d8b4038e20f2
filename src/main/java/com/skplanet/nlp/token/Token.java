package com.skplanet.nlp.token;

/**
 * Token
 */
public class Token {
	/**
	 * Filled only through setAnalStr, which stores a copy of the array it is given.
	 */
	protected byte[] analStr = null;
	protected int analType = 4;
	protected int number = 0;
	/**
	 * Left null until setText is called; printToken, toSimpleString and toString call new
	 * String(text) and throw on a token that has no text.
	 */
	protected char[] text = null;
	protected int position = 0;
	protected int length = 0;
	protected int	utf8Length = 0;
	protected int type = 0;
	protected int morphNumber = 0;

	/**
	 * Prints the text, the type in hex and the position, with no newline at the end.
	 */
	public void printToken() {
System.out.print("[" + new String(text) + "/" + Integer.toHexString(type) + "][position:" + position + "]");
	}

	/**
	 * @return the analStr
	 */
	public byte[] getAnalStr() {
		return analStr;
	}

	/**
	 * @param analStr the analStr to set
	 */
	public void setAnalStr(byte[] analStr) {
		// A null argument leaves the stored array unchanged; it does not clear it.
		if ( analStr == null )
			return ;

		// Stores a copy, so later changes to the caller's array do not reach this token.
		this.analStr = new byte[analStr.length];
		System.arraycopy(analStr, 0, this.analStr, 0, analStr.length);
	}

	/**
	 * @return the analType
	 */
	public int getAnalType() {
		return analType;
	}

	/**
	 * @param anal_type the analType to set
	 */
	public void setAnalType(int anal_type) {
		this.analType = anal_type;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return the text
	 */
	public char[] getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(char[] text) {
		// A null argument keeps the text already stored; the text is copied rather than shared.
		if ( text == null )
			return ;

		this.text = new char[text.length];
		System.arraycopy(text, 0, this.text, 0, text.length);
	}

	/**
	 * Returns "" when no text has been set, unlike toString.
	 */
	public String getTextStr() {
		return text == null ? "" : new String(text);
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the utf8Length
	 */
	public int getUtf8Length() {
		return utf8Length;
	}

	/**
	 * @param utf8_length the utf8Length to set
	 */
	public void setUtf8Length(int utf8_length) {
		this.utf8Length = utf8_length;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the morphNumber
	 */
	public int getMorphNumber() {
		return morphNumber;
	}

	/**
	 * @param morph_number the morphNumber to set
	 */
	public void setMorphNumber(int morph_number) {
		this.morphNumber = morph_number;
	}

/**
 * Format is <text/position>, for example <abc/3>.
 */
public String toSimpleString() {
	return "<" + new String(text) + "/"
		+ position + ">";
}

	@Override
	public String toString() {
		// The type is printed in hex, so TOKEN_KOR shows as 100.
		return "<" + new String(text) + "/"
			+ Integer.toHexString(type) + ">"
			+ "<position:" + position + ">";
	}

}

package com.skplanet.hnlp.dictionary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Utility functions for getting/writing primitive types from or to an array of bytes or InputStream
 */
public final class ByteUtil {

	/**
	 * A single leading flag byte marks a value as absent. Every nullable writer emits it and every
	 * nullable reader tests it before reading anything else.
	 */
	private static final byte NULL_FLAG  = 0;
	/**
	 * This flag byte marks a present value. A length and the payload always follow it. The
	 * InputStream char reader rejects any other non-zero flag.
	 */
	private static final byte NONE_NULL_DUMMY  = 1;
	private static final String ERR_MSG_NEGATIVE   =  "The value cannot be negative.";
			
	/**
	 * Prevents instantiation.
	 */
	private ByteUtil() {
	}

	/**
	 * Check how many bytes are needed to store the value
	 * <pre> e.g. 1 byte can store up to 0111 1111 </pre>
	 * @param num
	 * @return required bytes to represent the given integer value
	 */
	public static final int checkVbLengthInt(int num) {
		
		// Negative values are refused because the unsigned shift would spread the sign bit into
		// five bytes, which the writers never produce.
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}
		
		int cnt = 1; // at least
		// Zero still takes one byte, which is why the count starts at 1 before the first shift.
		for (num >>>= 7; num > 0; num >>>= 7) {
			cnt++;
		}
		return cnt;
	}

	/**
	 * Check how many bytes are needed to store the value
	 * <pre> e.g. 1 byte can store up to 0111 1111 </pre>
	 * @param num
	 * @return required bytes to represent the given long value
	 */
	public static final int checkVbLengthLong(long num) {
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}

		int cnt = 1; // at least
		for (num >>>= 7; num > 0; num >>>= 7) {
			cnt++;
		}
		return cnt;
	}
	
	/**
	 * Read a boolean value from the given array.
	 * 
	 * <pre> Boolean value is stored as 1 byte. True as 1, False as 0. </pre>
	 * 
	 * @param in
	 * @param offset
	 * @return boolean value
	 */
	public static final boolean readBoolean(final byte[] in, final int offset) {
		
		// Any byte other than 0 or 1 is treated as corrupt input rather than as true.
		byte b = in[offset];
		if (b == 1) {
			return true;
		} else if (b == 0) {
			return false;
		} else {
			throw new IllegalArgumentException("An unknown value is detected: "
					+ b);
		}
	}

	/**
	 * Read a boolean value from the given ByteBuffer.
	 * 
	 * <pre> Boolean value is stored as 1 byte. True as 1, False as 0. </pre>
	 * 
	 * @param buf
	 * @return boolean
	 */

	public static final boolean readBoolean(final ByteBuffer buf) {
		
		byte b = buf.get();
		if (b == 1) {
			return true;
		} else if (b == 0) {
			return false;
		} else {
			throw new IllegalArgumentException("An unknown value is detected: "
					+ b);
		}
	}

	/**
	 * Read a boolean value from the given InputStream.
	 * 
	 * <pre> Boolean value is stored as 1 byte. True as 1, False as 0. </pre>
	 * 
	 * @param in
	 * @return boolean value
	 * @throws IOException
	 */
	public static final boolean readBoolean(final InputStream in)
			throws IOException {
		
		// InputStream.read returns -1 at end of stream, so end of data is reported as EOFException
		// and kept apart from a bad flag value.
		int b = in.read();
		if (b == 1) {
			return true;
		} else if (b == 0) {
			return false;
		} else if(b == -1) {
			throw new EOFException();
		} else {
			throw new IllegalArgumentException("An unknown value is detected: "
					+ b);
		}		
	}

	/**
	 * Get a byte value from the byte array.
	 * 
	 * @param array
	 * @param offset
	 * @return byte value
	 */
	public static final byte readByte(final byte[] array, final int offset) {
		return array[offset];
	}
	
	/**
	 * Read a byte value from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return byte value
	 */
	public static final byte readByte(ByteBuffer buf) {

		return buf.get();
	}
	
	/**
	 * Read a byte value from the given InputStream.
	 * 
	 * @param in
	 * @return byte value
	 * @throws IOException
	 */
	public static final byte readByte(final InputStream in) throws IOException {

		final int b = in.read();
		if (b == -1) {
			throw new EOFException();
		} else {
			// The int from read() lies in 0..255. Narrowing restores the signed byte that was
			// written.
			return (byte) b;
		}
	}
	
	/**
	 * Read a byte array from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return byte array
	 */
	public static final byte[] readBytes(final byte[] array, int offset) {

		// The flag is read first and offset then points at the varint length. The flag byte is
		// consumed even when null is returned.
		byte b = array[offset++];

		if (b == NULL_FLAG) {
			return null;
		}

		// read length from the array
		int length = ByteUtil.readVbInt(array, offset);
		offset += checkVbLengthInt(length);

		// bulk copy bytes
		byte[] bytes = new byte[length];
		// A length of 0 yields an empty array, which stays distinct from null.
		System.arraycopy(array, offset, bytes, 0, length);

		return bytes;
	}

	/**
	 * Get a byte array from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return byte array
	 */
	public static final byte[] readBytes(ByteBuffer buf) {

		byte b = buf.get();

		if (b == NULL_FLAG) {
			return null;
		}

		// read length from the ByteBuffer
		final int length = readVbInt(buf);

		// an empty array if length is 0
		return readExactBytes(buf, length);
	}

	/**
	 * Read a byte array from the given InputStream.
	 * 
	 * @param in
	 * @return byte array
	 * @throws IOException
	 */
	public static final byte[] readBytes(final InputStream in)
			throws IOException {

		final int b = in.read();

		// The flag is compared as an int, so -1 for end of stream cannot match NULL_FLAG.
		if (b == NULL_FLAG) {
			return null;
		} else if (b == -1) {
			throw new EOFException();
		}

		// read length from the InputStream
		final int length = readVbInt(in);

		// an empty array if length is 0
		return readExactBytes(in, length);
	}
	
	/**
	 * Read a character value from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return character value
	 */
	public static final char readChar(final byte[] array, final int offset) {
		
		// Chars are stored big-endian, high byte first. Masking with 0xFF stops sign extension of
		// bytes of 0x80 and above.
		int h = (array[offset] & 0xFF) << 8;
		int l = (array[offset + 1] & 0xFF);
		
		return (char) (h | l);
	}
	
	/**
	 * Read a character value from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return character value
	 */
	public static final char readChar(final ByteBuffer buf) {
		
		int h = (buf.get() & 0xFF) << 8;
		int l = (buf.get() & 0xFF);

		return (char) (h | l);
	}
	
	/**
	 * read a character value from the given InputStream.
	 * 
	 * @param in
	 * @return character value
	 * @throws IOException
	 */
	public static final char readChar(final InputStream in) throws IOException {
		
		int h = in.read();
		if (h == -1) {
			throw new EOFException();
		}
		int l = in.read();
		if (l == -1) {
			throw new EOFException();
		}
		
		// Both halves are checked for -1 before combining, so a stream cut after one byte is
		// reported as EOFException.
		return (char) ((h & 0xFF) << 8 | l & 0xFF);
	}

	/**
	 * Read a char array from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return character array
	 */
	public static final char[] readChars(final byte[] array, int offset) {

		// The flag is sign-extended into an int. Only 0 returns null, and any other value is read
		// as present.
		int b = array[offset++];

		if (b == NULL_FLAG) {
			return null;
		}

		char[] buf;

		// read length from the array
		int length = readVbInt(array, offset);
		offset += checkVbLengthInt(length);

		// read two bytes and make a char
		buf = new char[length];
		// Each char takes two bytes, so the payload after the length is 2 * length bytes.
		for (int i = 0; i < length; i++, offset += 2) {

			buf[i] = (char) (((array[offset] & 0xFF) << 8) + ((array[offset + 1] & 0xFF)));
		}

		return buf;
	}
	
	/**
	 * Read a char array from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return character array
	 */
	public static final char[] readChars(final ByteBuffer buf) {
		
		int b = buf.get();

		if (b == NULL_FLAG) {
			return null;
		}

		char[] chars;
		String str;

		// read length
		int length = readVbInt(buf);
		chars = new char[length];
		str = new String();

		// read two bytes and make a char
		for (int i = 0; i < length; i++) {

			int h = buf.get();
			int l = buf.get();

			chars[i] =(char)((h & 0xFF) << 8 | l & 0xFF);
		}

		return chars;
	}
	
	/**
	 * Read a char array from the given InputStream.
	 * 
	 * @param in
	 * @return char array
	 * @throws IOException
	 */
	public static final char[] readChars(final InputStream in) throws IOException {

		int b = in.read();

		if (b == NULL_FLAG) {
			return null;
		} else if (b == -1) {
			throw new EOFException();
		} else if (b != NONE_NULL_DUMMY) {
			throw new IllegalArgumentException(
					"An unknown value is detected: " + b);
		}

		char[] buf;
		String str;

		// read length
		int length = readVbInt(in);
		buf = new char[length];
		str = new String();

		// read two bytes and make a char
		for (int i = 0; i < length; i++) {

			// The read must check both bytes for -1, because an end-of-stream value of -1 masked
			// with 0xFF would otherwise look like 0xFF.
			int h = in.read();
			if (h == -1) {
				throw new EOFException();
			}
			int l = in.read();
			if (l == -1) {
				throw new EOFException();
			}

			buf[i] = (char) ((h & 0xFF) << 8 | l & 0xFF);
		}

		return buf;
	}

	/**
	 * Read a char sequence from the given byte array from read start position.
	 * It returns the same result with readString function but different
	 * expression.
	 * 
	 * @param array
	 * @param offset
	 * @return character sequence
	 */
	public static final CharSequence readCharSequence(final byte[] array, final int offset) {
		// This reads the same encoding as readString. Null comes back when the null flag is
		// stored.
		return readString(array, offset);
	}
	
	/**
	 * Read a char sequence from the given ByteBuffer.
	 * It returns the same result with readString function but different
	 * expression.
	 * 
	 * @param buf
	 * @return character sequence
	 */
	public static final CharSequence readCharSequence(final ByteBuffer buf) {
		return readString(buf);
	}

	
	/**
	 * Read a char sequence from the given InputStream. It returns the same
	 * result with readString function but different expression.
	 * 
	 * 
	 * @param in
	 * @return character sequence
	 * @throws IOException
	 */
	public static final CharSequence readCharSequence(final InputStream in) throws IOException {
		return readString(in);
	}

	/**
	 * Read a double value from the given array.
	 * 
	 * <pre> Note that a double value is stored as a long value of 8 bytes. </pre>
	 * 
	 * @param array
	 * @param offset
	 * @return double value
	 */
	public static final double readDouble(final byte[] array, final int offset) {
		// The bits are reinterpreted, not converted, so NaN payloads and -0.0 round-trip exactly
		// with writeDouble.
		return Double.longBitsToDouble(ByteUtil.readLong(array, offset));
	}

	/**
	 * Read a double value from the given ByteBuffer.
	 * 
	 * <pre> Note that a double value is stored as a long value of 8 bytes. </pre>
	 * 
	 * @param buf
	 * @return double value
	 */
	public static final double readDouble(final ByteBuffer buf) {
		return Double.longBitsToDouble(ByteUtil.readLong(buf));
	}
	
	/**
	 * Read a double value from the given InputStream.
	 * 
	 * <pre> Note that a double value is stored as a long value of 8 bytes. </pre>
	 * 
	 * @param in
	 * @return double value
	 */
	public static final double readDouble(final InputStream in) throws IOException {
		// The 8 bytes are gathered with readExactBytes first, so a short stream raises
		// EOFException instead of yielding a partial value.
		return Double.longBitsToDouble(ByteUtil.readLong(readExactBytes(in, 8), 0));
	}

	/**
	 * Get a float value from the given array.
	 * 
	 * <pre> Note that a float value is stored as an integer value of 4bytes. </pre>
	 * 
	 * @param array
	 * @param offset
	 * @return float value
	 */
	public static final float readFloat(final byte[] array, final int offset) {
		// The 4 bytes are big-endian IEEE bits, matching writeFloat.
		return Float.intBitsToFloat(ByteUtil.readInt(array, offset));
	}

	/**
	 * Read a float value from the given ByteBuffer.
	 * 
	 * <pre> Note that a float value is stored as an integer value of 4bytes. </pre>
	 * 
	 * @param buf
	 * @return float value
	 */
	public static final float readFloat(final ByteBuffer buf) {
		return Float.intBitsToFloat(ByteUtil.readInt(buf));
	}
	
	/**
	 * Get a float value from the given InputStream.
	 * 
	 * <pre> Note that a float value is stored as an integer value of 4bytes. </pre>
	 * 
	 * @param in
	 * @return float value
	 */
	public static final float readFloat(final InputStream in) throws IOException {
		return Float.intBitsToFloat(ByteUtil.readInt(readExactBytes(in, 4), 0));
	}
	
	/**
	 * Read an integer value from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return integer value
	 */
	public static final int readInt(final byte[] array, final int offset) {
		
		// The layout is big-endian. For example, bytes 00 00 01 2C give 300, and FF FF FF FF give
		// -1.
		int value = ((array[offset] & 0xFF)      << 24) |
			        ((array[offset + 1] & 0xFF)  << 16) |
					((array[offset + 2] & 0xFF)  << 8 ) |
					((array[offset + 3] & 0xFF));
		return value;
	}
	
	/**
	 * Read an integer value from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return integer value
	 */
	public static final int readInt(final ByteBuffer buf) {
		
		// Java evaluates the operands left to right, so the four get() calls consume bytes in
		// stream order, high byte first.
		int value = ((buf.get() & 0xFF) << 24) |
				    ((buf.get() & 0xFF) << 16) |
				    ((buf.get() & 0xFF) << 8 ) |
					((buf.get() & 0xFF));

		return value;
	}
	
	/**
		 * Read an integer value from the given InputStream.
		 * 
		 * @param in
		 * @return integer value
		 */
	public static final int readInt(final InputStream in) throws IOException {
		
		byte[] bytes = readExactBytes(in, 4);
		return readInt(bytes, 0);
	}
	
	/**
	 * Read a long value from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return long
	 */
	public static final long readLong(final byte[] array, int offset) {
		// Each byte is widened to long before shifting. An int shift by 32 or more would wrap
		// around.
		long value = ((long)(array[offset] & 0xFF) << 56)     |
			         ((long)(array[offset + 1] & 0xFF) << 48) |
					 ((long)(array[offset + 2] & 0xFF) << 40) |
					 ((long)(array[offset + 3] & 0xFF) << 32) |
					 ((long)(array[offset + 4] & 0xFF) << 24) |
					 ((long)(array[offset + 5] & 0xFF) << 16) |
					 ((long)(array[offset + 6] & 0xFF) << 8 ) |
				     ((long)(array[offset + 7] & 0xFF));
		return value;
	}
	
	/**
	 * Read a long value from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return long
	 */
	public static final long readLong(final ByteBuffer buf) {
		
		long value = ((long)(buf.get() & 0xFF) << 56)     |
					 ((long)(buf.get() & 0xFF) << 48) |
					 ((long)(buf.get() & 0xFF) << 40) |
					 ((long)(buf.get() & 0xFF) << 32) |
					 ((long)(buf.get() & 0xFF) << 24) |
					 ((long)(buf.get() & 0xFF) << 16) |
					 ((long)(buf.get() & 0xFF) << 8 ) |
					 ((long)(buf.get() & 0xFF));	
		return value;
	}
	
	/**
	 * Read a long value from the given InputStream.
	 * 
	 * @param in
	 * @return long
	 */
	public static final long readLong(final InputStream in) throws IOException {
		
		return readLong(readExactBytes(in, 8), 0);
	}
	
	/**
	 * Read a short value from the given array.
	 * 
	 * @param array
	 * @param offset
	 * @return short
	 */
	public static final short readShort(final byte[] array, final int offset) {
		
		int h = (array[offset + 0] & 0xFF) << 8;
		int l = (array[offset + 1] & 0xFF);
		
		// Narrowing keeps the sign, so bytes FF FE give -2.
		return (short) (h | l);
	}
	
	/**
	 * Read a short value from the given ByteBuffer.
	 * 
	 * @param buf
	 * @return short
	 */
	public static final short readShort(final ByteBuffer buf) {
		
		int h = (buf.get() & 0xFF) << 8;
		int l = (buf.get() & 0xFF);

		return (short) (h | l);
	}
	
	/**
	 * Read a short value from the given InputStream.
	 * 
	 * @param in
	 * @return short
	 */
	public static final short readShort(final InputStream in) throws IOException {
		
		return readShort(readExactBytes(in, 2), 0);
	}
	
	/**
	 * Read a string from the given array from the read start position.
	 * 
	 * @param array
	 * @param offset
	 * @return String
	 */
	public static final String readString(final byte[] array, final int offset) {
		// This is a length-prefixed char array as written by writeChars or writeCharSequence.
		char[] buf = readChars(array, offset);
		
		if(buf == null) {
			return null;
		}		
		return new String(buf);
	}
	
	/**
	 * Read a string from the given ByteBuffer from the read start position.
	 * 
	 * @param buf
	 * @return String
	 */
	public static final String readString(final ByteBuffer buf) {
		
		char[] buf2 = readChars(buf);
		
		if(buf2 == null) {
			return null;
		}
		
		return new String(buf2);
	}
	
	/**
	 * Read a string from the given InputStream.
	 * 
	 * @param in
	 * @return String
	 */
	public static final String readString(final InputStream in) throws IOException {
		
		char[] buf = readChars(in);
		
		if(buf == null) {
			return null;
		}
		
		return new String(buf);
	}
	
	/**
	 * Read an integer in a variable-byte fashion. It checks the stop bit (0x80) from the beginning.
	 * 
	 * @param array
	 * @param offset
	 * @return decoded integer
	 */
	public static final int readVbInt(final byte array[], int offset) {

		int n = 0, i = 0;

		int c = 0;
		// A continuation byte has its top bit clear, so the signed byte is non-negative and can be
		// OR-ed in without masking.
		while (((c = array[offset]) & 0x80) == 0) {
			n |= c << i;
			offset++;
			i += 7;
		}
		// The stop bit must be stripped before shifting, or it would land inside the value.
		n |= (c & 0x7F) << i;
		// This advance is local to the method only. Callers recompute the width with
		// checkVbLengthInt.
		offset++;

		return n;
	}

	/**
	 * Read an integer in a variable-byte fashion from the given ByteBuffer.
	 * @param buffer
	 * @return decoded integer
	 */
	public static final int readVbInt(ByteBuffer buffer) {

		int n = 0, i = 0;
		// If the buffer runs out before a stop byte, get() throws BufferUnderflowException.
		int c = buffer.get();

		while ((c & 0x80) == 0) {
			n |= c << i;
			i += 7;
			c = buffer.get();
		}
		n |= (c & 0x7F) << i;

		return n;
	}
	
	/**
	 * Read an integer in a variable-byte fashion from the given InputStream.
	 * @param in
	 * @return decoded integer
	 * @throws IOException
	 */
	public static final int readVbInt(final InputStream in) throws IOException {
		
		int num = 0, i = 0;

		int c = in.read();
		if (c == -1) {
			throw new EOFException();
		}

		// The shift grows by 7 for each continuation byte. For an int value, only up to 5 bytes
		// are meaningful.
		while ((c & 0x80) == 0) {
			num |= c << i;
			c = in.read();
			if (c == -1) {
				throw new EOFException();
			}
			i += 7;
		}
		num |= (c & 0x7F) << i;

		return num;
	}
	
	/**
	 * Read a long integer in a variable-byte fashion from the given array.
	 * @param array
	 * @param offset
	 * @return decoded long value
	 */
	public static final long readVbLong(final byte array[], int offset) {

		long n = 0L;
		int i = 0;

		int c = array[offset++];
		while ((c & 0x80) == 0) {
			// The cast to long comes before the shift so that groups beyond bit 31 are kept.
			n |= (long)c << i;
			c = array[offset++];
			i += 7;
		}
		// A long value needs at most 9 bytes here, the final one carrying the stop bit.
		n |= (long)(c & 0x7F) << i;

		return n;
	}
	
	/**
	 * Read a long integer in a variable-byte fashion from the given ByteBuffer.
	 * @param buffer
	 * @return decoded long value
	 */
	public static final long readVbLong(ByteBuffer buffer) {

		long n = 0L;
		int i = 0;

		int c = buffer.get();
		while ((c & 0x80) == 0) {
			n |= (long)c << i;
			c = buffer.get();
			i += 7;
		}
		n |= (long)(c & 0x7F) << i;

		return n;
	}
	
	/**
	 * Read a long integer in a variable-byte fashion from the given InputStream.
	 * @param in
	 * @return decoded long value
	 * @throws IOException
	 */
	public static final long readVbLong(final InputStream in) throws IOException {
		
		long num = 0L;
		int i = 0;

		int c = in.read();
		if (c == -1) {
			throw new EOFException();
		}

		while ((c & 0x80) == 0) {
			num |= (long)c << i;
			c = in.read();
			if (c == -1) {
				throw new EOFException();
			}
			i += 7;
		}
		num |= (long)(c & 0x7F) << i;

		return num;
	}
	
// writing functions
	
	/**
	 * Convert and return a boolean as a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeBoolean(final boolean value) {

		// The encoding is one byte, 1 for true and 0 for false, which is the only pair the readers
		// accept.
		final byte[] out = new byte[1];
		out[0] = value ? (byte) 1 : (byte) 0;
		return out;
	}
	
	/**
	 * Write a boolean to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeBoolean(final ByteBuffer buf, final boolean value) {
		buf.put(value ? (byte) 1 : (byte) 0);
	}

	/**
	 * Convert and write a boolean to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeBoolean(final OutputStream out, final boolean value) throws IOException {
		out.write(value ? 1 : 0);
	}
	
	/**
	 * Convert and return a byte as a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeByte(final byte value) {
		
		final byte[] out = new byte[1];
		out[0] = value;
		return out;
	}
	
	/**
	 * Write a byte value to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeByte(final ByteBuffer buf, final byte value) {
		buf.put(value);
	}
	
	/**
	 * Write a byte value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeByte(final OutputStream out, final byte value) throws IOException {
		out.write(value);
	}
	
	/**
	 * Convert and return a byte array to byte array with length. That is the
	 * prefix encoding is applied. Returns a single null-flag byte if the given
	 * value is null.
	 * 
	 * @param in
	 * @return byte array
	 */
	public static final byte[] writeBytes(final byte[] in) {
		// A null array becomes a single zero byte, which is the null flag.
		if (in == null) {
			return new byte[1];
		}
		return writeBytes(in, 0, in.length);
	}

	/**
	 * Convert and return a byte array to byte array with length. 
	 * That is the prefix encoding is applied. 
	 * Note that null-flag is set.
	 * 
	 * @param in
	 * @param length
	 * @return byte array
	 */
	public static final byte[] writeBytes(final byte[] in, final int offset, final int length) {

		if (in == null) {
			return new byte[1];
		}

		// The output size is flag, length varint and payload. For a 200-byte input that is 1 + 2 +
		// 200 = 203.
		final int vblen = checkVbLengthInt(length);

		byte[] bytes = new byte[1 + vblen + length];
		int ind = 0;

		bytes[ind++] = (byte) 1; // none-null flag
		// The length varint goes right after the flag. The code advances by vblen, which equals
		// what writeVbInt writes.
		writeVbInt(bytes, ind, length);
		ind += vblen;
		// This copies length bytes starting at offset in the source. The output itself always
		// starts at index 0.
		System.arraycopy(in, offset, bytes, ind, length);

		return bytes;
	}

	/**
	 * Write a byte array to the given ByteBuffer after writing its length and a
	 * null flag to the buffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeBytes(final ByteBuffer buf, final byte[] value) {

		if (value == null) {
			buf.put(NULL_FLAG);
			return;
		}

		writeBytes(buf, value, 0, value.length);
	}

	/**
	 * Write a byte array to the given ByteBuffer after writing its length and a
	 * null flag to the buffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeBytes(	final ByteBuffer buf, final byte[] value, final int offset, final int length) {

		if (value == null) {
			buf.put(NULL_FLAG);
			return;
		}

		// The order must be flag, then length, then bytes to match readBytes(ByteBuffer).
		buf.put(NONE_NULL_DUMMY);
		ByteUtil.writeVbInt(buf, length);
		buf.put(value, offset, length);
	}

	/**
	 * Convert and write a byte array to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeBytes(final OutputStream out, final byte[] value) throws IOException {
		if (value == null) {
			out.write(NULL_FLAG);
			return;
		}
		writeBytes(out, value, 0, value.length);
	}

	/**
	 * Convert and write a byte array to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeBytes(final OutputStream out, final byte[] value, final int offset,
			final int length) throws IOException {
		
		if (value == null) {
			out.write(NULL_FLAG);
			return;
		}

		// The stream layout is identical to the ByteBuffer and array forms, so any reader variant
		// can decode it.
		out.write(NONE_NULL_DUMMY);
		ByteUtil.writeVbInt(out, length);
		out.write(value, offset, length);
	}

	/**
	 * Write a character to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeChar(final ByteBuffer buf, final char value) {

		// The high byte is written first, matching readChar.
		buf.put((byte) ((value & 0xFF00) >>> 8));
		buf.put((byte) (value & 0xFF));

	}
	
	/**
	 * Convert and return a character to a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeChar(final char value) {

		final byte[] out = new byte[2];

		out[0] = (byte) ((value & 0xFF00) >>> 8);
		out[1] = (byte) (value & 0xFF);

		return out;
	}
	
	/**
	 * Convert and write a character to the given OutputStream.
	 * 
	 * @param value
	 * @param out
	 * @throws IOException
	 */
	public static final void writeChar(final OutputStream out, final char value) throws IOException {

		out.write((value & 0xFF00) >>> 8);
		out.write(value & 0xFF);
	}
	
	/**
	 * Write a character array to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeChars(final ByteBuffer buf, final char[] value) {

		if (value == null) {
			buf.put(NULL_FLAG);
			return;
		}

		writeChars(buf, value, 0, value.length);
	}
	
	/**
	 * Write a character array to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeChars(final ByteBuffer buf, final char[] value, final int offset,
			final int length) {

		char c;

		if (value == null) {
			buf.put(NULL_FLAG);
			return;
		}

		// The flag and length are written before the char data. Each char then takes exactly 2
		// bytes.
		buf.put(NONE_NULL_DUMMY); // not none
		ByteUtil.writeVbInt(buf, length);

		for (int i = 0; i < length; i++) {

			c = value[offset + i];

			buf.put((byte) ((c & 0xFF00) >>> 8));
			buf.put((byte) (c & 0xFF));
		}
	}

	/**
	 * Convert and return a character array to a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeChars(final char[] value) {
		
		if (value == null) {
			return new byte[1];
		}
		return writeChars(value, 0, value.length);
	}
	
	/**
	 * Convert and return a character array to a byte array.
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeChars(final char[] value, final int offset, final int length) {

		if (value == null) {
			return new byte[1];
		}

		final int dataLen = checkVbLengthInt(length);
		// The buffer is sized exactly. For example, 3 chars need 1 + 1 + 6 = 8 bytes.
		final byte[] out = new byte[1 + dataLen + length * 2];
		int pos = 0;
		char c;

		out[pos++] = NONE_NULL_DUMMY; // not null
		// writeVbInt returns the bytes it wrote, so pos lands on the first char slot.
		pos += writeVbInt(out, pos, length);
		for (int i = offset; i < offset + length; i++) {
			c = value[i];

			out[pos++] = (byte) ((c & 0xFF00) >>> 8);
			out[pos++] = (byte) (c & 0xFF);
		}

		return out;
	}
	
	/**
	 * Convert and write a character array to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeChars(final OutputStream out, final char[] value) throws IOException {
		
		if (value == null) {
			out.write(NULL_FLAG);
			return;
		}
		writeChars(out, value, 0, value.length);
		return;
	}
	
	/**
	 * Convert and write a character array to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeChars(final OutputStream out, final char[] value, final int offset, final int length)
			throws IOException {

		if (value == null) {
			out.write(NULL_FLAG);
			return;
		}

		out.write(NONE_NULL_DUMMY);
		ByteUtil.writeVbInt(out, length);

		char c;
		for (int i = 0; i < length; i++) {

			c = value[offset + i];

			out.write((c & 0xFF00) >>> 8);
			out.write(c & 0xFF);
		}
	}

	/**
	 * Write a CharSequence to the given ByteBuffer.
	 * @param buf
	 * @param value
	 */
	public static final void writeCharSequence(final ByteBuffer buf, final CharSequence value) {

		char c;
		int length;

		if (value == null) {
			buf.put(NULL_FLAG);
			return;
		}

		// Length counts UTF-16 units from CharSequence.length(), not code points. Surrogate pairs
		// therefore occupy two slots.
		buf.put(NONE_NULL_DUMMY);
		length = value.length();
		ByteUtil.writeVbInt(buf, length);

		for (int i = 0; i < length; i++) {
			c = value.charAt(i);
			buf.put((byte) ((c & 0xFF00) >>> 8));
			buf.put((byte) (c & 0xFF));
		}

		return;
	}

	/**
	 * Convert and return a CharSequence to a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeCharSequence(final CharSequence value) {

		if (value == null) {
			return new byte[1];
		}

		final int strLen = value.length();
		final int dataLen = checkVbLengthInt(strLen);
		// Sizing relies on checkVbLengthInt agreeing with writeVbInt's byte count.
		final byte[] out = new byte[1 + dataLen + strLen * 2]; // null flag, length, characters
		int pos = 0;
		char c;

		out[pos++] = NONE_NULL_DUMMY;
		pos += writeVbInt(out, pos, strLen);
		for (int i = 0; i < strLen; i++) {
			c = value.charAt(i);

			out[pos++] = (byte) ((c & 0xFF00) >>> 8);
			out[pos++] = (byte) (c & 0xFF);
		}

		return out;
	}
	
	/**
	 * Convert and write a CharSequence to the given OutputStream.
	 * 
	 * @param out
	 *            an OutputStream to write to
	 * @param value
	 * @throws IOException
	 */
	public static final void writeCharSequence(final OutputStream out, final CharSequence value) throws IOException {

		char c;
		int length;

		if (value == null) {
			out.write(NULL_FLAG);
			return;
		}

		out.write(NONE_NULL_DUMMY);
		length = value.length();
		ByteUtil.writeVbInt(out, length);

		for (int i = 0; i < length; i++) {
			c = value.charAt(i);
			out.write((c & 0xFF00) >>> 8);
			out.write(c & 0xFF);
		}

		return;
	}

	/**
	 * Write a double value to the given ByteBuffer.
	 * 
	 * <pre> Note that a double value is stored as a long value.</pre>
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeDouble(final ByteBuffer buf, final double value) {
		// This stores the raw IEEE bits as an 8-byte big-endian long, matching readDouble.
		writeLong(buf, Double.doubleToLongBits(value));
	}
	
	/**
	 * Convert and return a double value as a byte array.
	 * 
	 * <pre> Note that a double value is stored as a long value.</pre>
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeDouble(final double value) {
		return writeLong(Double.doubleToLongBits(value));
	}

	/**
	 * Convert and write a double value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeDouble(final OutputStream out, final double value) throws IOException {
		writeLong(out, Double.doubleToLongBits(value));
	}
	
	/**
	 * Write a float value to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeFloat(final ByteBuffer buf, final float value) {
		writeInt(buf, Float.floatToIntBits(value));
	}
	
	/**
	 * Convert and return an float value as bytes.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeFloat(final float value) {
		return writeInt(Float.floatToIntBits(value));
	}

	/**
	 * Convert and write an float value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeFloat(final OutputStream out, final float value) throws IOException {
		writeInt(out, Float.floatToIntBits(value));
	}
	
	/**
	 * Write an integer value to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeInt(final ByteBuffer buf, final int value) {
		
		// The byte order is big-endian, most significant byte first, matching readInt.
		buf.put((byte) ((value & 0xFF000000) >>> 24));
		buf.put((byte) ((value & 0x00FF0000) >>> 16));
		buf.put((byte) ((value & 0x0000FF00) >>> 8));
		buf.put((byte) ((value & 0x000000FF)));
	}
	
	/**
	 * Convert and return an integer value as bytes.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeInt(final int value) {
		
		final byte[] out = new byte[4];
	
		out[0] = (byte) ((value & 0xFF000000) >>> 24);
		out[1] = (byte) ((value & 0x00FF0000) >>> 16);
		out[2] = (byte) ((value & 0x0000FF00) >>> 8);
		out[3] = (byte) ((value & 0x000000FF));
	
		return out;
	}
	
	/**
	 * Write an integer value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeInt(final OutputStream out, final int value) throws IOException {

		// write to OutputStream
		out.write((value & 0xFF000000) >>> 24);
		out.write((value & 0x00FF0000) >>> 16);
		out.write((value & 0x0000FF00) >>> 8);
		out.write((value & 0x000000FF));
	}
	
	/**
	 * Convert and write a long value to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeLong(final ByteBuffer buf, final long value) {
		
		// The mask and unsigned shift leave a value in 0..255 before narrowing.
		buf.put((byte) ((value & 0xFF00000000000000L) >>> 56));
		buf.put((byte) ((value & 0x00FF000000000000L) >>> 48));
		buf.put((byte) ((value & 0x0000FF0000000000L) >>> 40));
		buf.put((byte) ((value & 0x000000FF00000000L) >>> 32));
		buf.put((byte) ((value & 0x00000000FF000000L) >>> 24));
		buf.put((byte) ((value & 0x0000000000FF0000L) >>> 16));
		buf.put((byte) ((value & 0x000000000000FF00L) >>> 8));
		buf.put((byte) ((value & 0x00000000000000FFL)));
	}
	
	/**
	 * Convert and return a long value as bytes.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeLong(final long value) {

		final byte[] out = new byte[8];

		out[0] = (byte) ((value & 0xFF00000000000000L) >>> 56);
		out[1] = (byte) ((value & 0x00FF000000000000L) >>> 48);
		out[2] = (byte) ((value & 0x0000FF0000000000L) >>> 40);
		out[3] = (byte) ((value & 0x000000FF00000000L) >>> 32);
		out[4] = (byte) ((value & 0x00000000FF000000L) >>> 24);
		out[5] = (byte) ((value & 0x0000000000FF0000L) >>> 16);
		out[6] = (byte) ((value & 0x000000000000FF00L) >>> 8);
		out[7] = (byte) ((value & 0x00000000000000FFL));

		return out;
	}
	
	/**
	 * Convert and write a long value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeLong(final OutputStream out, final long value) throws IOException {

		// write to OutputStream
		out.write((int) ((value & 0xFF00000000000000L) >>> 56));
		out.write((int) ((value & 0x00FF000000000000L) >>> 48));
		out.write((int) ((value & 0x0000FF0000000000L) >>> 40));
		out.write((int) ((value & 0x000000FF00000000L) >>> 32));
		out.write((int) ((value & 0x00000000FF000000L) >>> 24));
		out.write((int) ((value & 0x0000000000FF0000L) >>> 16));
		out.write((int) ((value & 0x000000000000FF00L) >>> 8));
		out.write((int) ((value & 0x00000000000000FFL)));
	}
	
	/**
	 * Write a short value to the given ByteBuffer.
	 * 
	 * @param buf
	 * @param value
	 */
	public static final void writeShort(final ByteBuffer buf, final short value) {

		// Masking with 0xFF00 after sign extension still picks out the original high byte.
		buf.put((byte) ((value & 0xFF00) >>> 8));
		buf.put((byte) (value & 0xFF));
	}
	
	/**
	 * Convert and write a short value to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeShort(final OutputStream out, final short value) throws IOException {

		out.write((value & 0xFF00) >>> 8);
		out.write(value & 0xFF);
	}

	/**
	 * Convert and return a short value as bytes.
	 * 
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeShort(final short value) {

		final byte[] out = new byte[2];

		out[0] = (byte) ((value & 0xFF00) >>> 8);
		out[1] = (byte) (value & 0xFF);

		return out;
	}
	
	/**
	 * Write a String to the given ByteBuffer.
	 * @param buf
	 * @param value
	 */
	public static final void writeString(final ByteBuffer buf, final String value) {
		// Strings and other CharSequences share one encoding, which readString decodes.
		writeCharSequence(buf, value);
	}
	
	/**
	 * Convert and write a String to the given OutputStream.
	 * 
	 * @param out
	 * @param value
	 * @throws IOException
	 */
	public static final void writeString(final OutputStream out, final String value) throws IOException {
		writeCharSequence(out, value);
		return;
	}

	/**
	 * Convert and return a String to a byte array.
	 * 
	 * @param value
	 * @return byte array
	 */
	public static final byte[] writeString(final String value) {
		return writeCharSequence(value);
	}

	/**
	 * Save an integer in a variable-byte fashion to the given array.
	 * @param out
	 * @param offset
	 * @param num
	 * @return number of bytes written
	 */
	public static final int writeVbInt(final byte[] out, int offset, int num) {
		
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}
		
		int cnt = 0;
		// Values of 128 and above need more groups. Each pass emits the low 7 bits with the stop
		// bit clear.
		while(num >= 128) {
			out[offset++] =  (byte)(num & 0x7F);
			num = num >>> 7;
			cnt++;
		}
		
		// The last group carries 0x80 as the stop marker that the readers look for.
		out[offset++] = (byte)(num | 0x80);
		++cnt;
		// The count equals checkVbLengthInt(num) for the same input.
		return cnt;
	}
	
	/**
	 * Save an integer in a variable-byte fashion to the given ByteBuffer.
	 * @param buffer
	 * @param num
	 * @return number of bytes written
	 */
	public static final int writeVbInt(final ByteBuffer buffer, int num) {
		
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}
		
		int cnt = 0;
		while(num >= 128) {
			buffer.put((byte)(num & 0x7F));
			num = num >>> 7;
			cnt++;
		}
		
		buffer.put((byte)(num | 0x80));
		cnt += 1;
		
		return cnt;
	}

	/**
	 * Convert and return an integer value as a byte array.
	 * 
	 * @param num
	 * @return byte array
	 */
	public static final byte[] writeVbInt(int num) {
		
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}
		
		// The array is sized in advance from checkVbLengthInt, so the loop fills it exactly.
		byte[] out = new byte[checkVbLengthInt(num)];
		int cnt = 0;
		
		while(num >= 128) {
			out[cnt++] = (byte)(num & 0x7F);
			num = num >>> 7;
		}
		
		out[cnt++] = (byte)(num | 0x80);
		
		return out;
	}

	/**
	 * Save an integer in a variable-byte fashion to the given OutputStream.
	 * @param out
	 * @param num
	 * @return number of bytes written
	 * @throws IOException
	 */
	public static final int writeVbInt(final OutputStream out, int num) throws IOException {
		
		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}
		
		int cnt = 0;
		while(num >= 128) {
			out.write((byte)(num & 0x7F));
			num = num >>> 7;
			cnt++;
		}
		
		out.write((byte)(num | 0x80));
		++cnt;
		return cnt;
	}
	
	/**
	 * Save a long integer in a variable-byte fashion to the given byte
	 * array. The caller should guarantee the array has enough space.
	 * @param out
	 * @param offset
	 * @param num
	 * @return number of bytes written
	 */
	public static final int writeVbLong(final byte[] out, int offset, long num) {

		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}

		// The low group is held back one step so that only the final group written gets the stop
		// bit. Zero yields the single byte 0x80.
		byte c = (byte) (num & 0x7FL);
		int cnt = 0;
		num = num >>> 7;
		while (num > 0) {
			out[offset++] = c;
			cnt++;
			c = (byte) (num & 0x7FL);
			num = num >>> 7;
		}
		out[offset] = (byte) (c | 0x80);

		// The count includes the stop byte.
		return ++cnt;
	}

	/**
	 * Save a long integer in a variable-byte fashion to the given ByteBuffer.
	 * @param buffer
	 * @param num
	 * @return total bytes used
	 */
	public static final int writeVbLong(final ByteBuffer buffer, long num) {

		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}

		byte c = (byte) (num & 0x7FL);
		int cnt = 0;
		num = num >>> 7;
		while (num > 0) {
			buffer.put(c);
			cnt++;
			c = (byte) (num & 0x7FL);
			num = num >>> 7;
		}
		buffer.put((byte) (c | 0x80));

		return ++cnt;
	}

	/**
	 * Convert and return a long integer value to a byte array.
	 * 
	 * @param num
	 * @return byte array
	 */
	public static final byte[] writeVbLong(long num) {

		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}

		// A non-negative long needs at most 9 bytes, so 16 leaves room. The result is then trimmed
		// to size.
		byte[] tmp = new byte[16];
		int cnt = 0;

		byte c = (byte) (num & 0x7FL);
		num = num >>> 7;
		while (num > 0) {
			tmp[cnt++] = c;
			c = (byte) (num & 0x7FL);
			num = num >>> 7;
		}
		tmp[cnt++] = (byte) (c | 0x80);

		byte[] out = new byte[cnt];
		System.arraycopy(tmp, 0, out, 0, cnt);

		return out;
	}
	
	/**
	 * Convert and write a long value to the given OutputStream.
	 * @param out
	 * @param num
	 * @return number of bytes written
	 * @throws IOException
	 */
	public static final int writeVbLong(final OutputStream out, long num) throws IOException {

		if (num < 0) {
			throw new IllegalArgumentException(ERR_MSG_NEGATIVE);
		}

		int cnt = 0;
		byte c = (byte) (num & 0x7FL);
		num = num >>> 7;
		while (num > 0) {
			out.write(c);
			cnt++;
			c = (byte) (num & 0x7FL);
			num = num >>> 7;
		}
		out.write((byte) (c | 0x80));

		return ++cnt;
	}

	/**
	 * Read bytes from the ByteBuffer according to the length
	 * @param buf
	 * @param want
	 * @return bytes read
	 */
	private static final byte[] readExactBytes(ByteBuffer buf, int want) {

		byte[] bytes = new byte[want];
		// This throws BufferUnderflowException when fewer than want bytes remain.
		buf.get(bytes, 0, want);
		return bytes;
	}

	/**
	 * Read bytes from the InputStream according to the length and store them in the given array
	 * @param in
	 * @param dest
	 * @param offset
	 * @param want
	 * @throws IOException
	 */
	private static final void readExactBytes(final InputStream in, final byte[] dest, int offset,
			final int want) throws IOException {

		// A zero-length request returns at once without touching the stream.
		if (want == 0) {
			return;
		}

		int totalRead = 0;
		int nread = 0;
		int remain = want;

		do {
			// Only the remaining count is requested, so the read never writes past offset + want.
			nread = in.read(dest, offset, remain);
			if (nread < 0) {
				throw new EOFException();
			}
			totalRead += nread;
			offset += nread;
			remain -= nread;
		} while (totalRead != want);
	}

	/**
	 * Read bytes from the InputStream according to the length
	 * @param in
	 * @param want
	 * @return bytes read
	 * @throws IOException
	 */
	private static final byte[] readExactBytes(final InputStream in, final int want) throws IOException {

		// A zero length gives an empty array, so a present but empty value stays distinct from
		// null.
		if (want == 0) {
			return new byte[0];
		}
		byte[] bytes = new byte[want];
		readExactBytes(in, bytes, 0, want);

		return bytes;
	}
}

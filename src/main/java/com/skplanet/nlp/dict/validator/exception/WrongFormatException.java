/*
 * Unchecked exception with an optional message; callers need not declare it.
 */
package com.skplanet.nlp.dict.validator.exception;

public class WrongFormatException extends RuntimeException {
	public WrongFormatException() { }
	public WrongFormatException(String msg) { super(msg); }
}

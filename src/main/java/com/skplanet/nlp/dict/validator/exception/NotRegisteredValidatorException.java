/*
 * Unchecked error thrown when a dictionary name has no registered validator.
 */
package com.skplanet.nlp.dict.validator.exception;

public class NotRegisteredValidatorException extends RuntimeException {
	public NotRegisteredValidatorException() { }
	public NotRegisteredValidatorException(String msg) { super(msg); }
}

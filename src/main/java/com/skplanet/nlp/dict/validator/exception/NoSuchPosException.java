/*
 * Unchecked error thrown by Pos_KorSys_Validator when a tag is not allowed.
 */
package com.skplanet.nlp.dict.validator.exception;

public class NoSuchPosException extends RuntimeException {
	public NoSuchPosException() { }
	public NoSuchPosException(String msg) { super(msg); }
}

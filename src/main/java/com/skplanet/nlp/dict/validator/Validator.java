package com.skplanet.nlp.dict.validator;

/**
 * 사전 항목 검증 인터페이스
 */
public interface Validator {
	/**
	 * Implementations report an invalid line by throwing an unchecked exception.
	 */
	public void valid(String str);
}

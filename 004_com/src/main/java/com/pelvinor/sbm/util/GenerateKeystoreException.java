/*
 * Exception type whose constructor passes the wrapped exception to BaseException.
 */
package com.pelvinor.sbm.util;

public class GenerateKeystoreException extends BaseException {

	private static final long serialVersionUID = -4125777304898062855L;

	public GenerateKeystoreException(Exception e) {
		super(e);
	}

}

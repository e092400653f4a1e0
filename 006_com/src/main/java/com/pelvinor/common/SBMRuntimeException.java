/*
 * Unchecked exception that carries only a message, handed to RuntimeException.
 */
package com.pelvinor.common;

public class SBMRuntimeException extends RuntimeException {

	public SBMRuntimeException (String message) {
		
		super (message);
	}
}

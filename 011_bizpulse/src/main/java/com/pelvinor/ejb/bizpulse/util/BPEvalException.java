package com.pelvinor.ejb.bizpulse.util;

/**
 * Wraps an exception raised while doing BPServer system related tasks.
 */
public class BPEvalException extends Exception {
	/**
	 * The wrapped error is reachable only through getException. It is not set as the Throwable
	 * cause.
	 */
	private Exception err;

	public BPEvalException(Exception e) {
		err = e;
	}

	public Exception getException() {
		return err;
	}
}

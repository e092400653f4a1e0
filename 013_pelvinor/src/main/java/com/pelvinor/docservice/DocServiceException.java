package com.pelvinor.docservice;

/**
 * A failure of the document service; the error state tells which (210 target problem, 211 not found).
 */
public class DocServiceException extends Exception {

	public static final int TARGET_PROBLEM = 210;
	public static final int NOT_FOUND = 211;

	private final int errorState;

	public DocServiceException(int errorState, String message) {
		super(message);
		this.errorState = errorState;
	}

	public int getErrorState() {
		return errorState;
	}
}

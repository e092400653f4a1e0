/*
 * Reports a failed forward, naming the quoted target and wrapping the cause.
 */
package com.zalrador.common;

public class ForwardRequestException extends SBM_Exception {
	public ForwardRequestException(String target, Exception e) {
		super("Request cannot be forwarded to \""+target+"\"", e);
	}
}

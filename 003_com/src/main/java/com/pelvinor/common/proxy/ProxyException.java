/*
 * Checked exception that ProxyManager.getActiveProxyForAndApplications declares, so its callers
 * must catch or declare it.
 */
package com.pelvinor.common.proxy;

/**
 * Failure while reading proxy (act-for) assignments.
 */
public class ProxyException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProxyException(String message) {
		super(message);
	}

	public ProxyException(String message, Throwable cause) {
		super(message, cause);
	}
}

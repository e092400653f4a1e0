/*
 * Messaging-specific exception built by MessagingExceptionHandler; it is unchecked, since callers
 * throw it without throws clauses.
 */
package com.pelvinor.sbm.messaging.util;

import com.pelvinor.sbm.util.BaseException;

public class MessagingException extends BaseException {
	private static final long serialVersionUID = -8301649318179893412L;
}

/*
 * Runtime exception that holds a message with optional ID, severity, action and context strings,
 * or a nested cause; each constructor fills only some fields, and the getters return them as
 * stored, so unset ones stay null.
 */
package com.pelvinor.sbm.eventpublisher.util;

import com.pelvinor.sbm.util.SBMExceptionIntf;

public class EPException extends RuntimeException implements SBMExceptionIntf {
	/* major */
	protected String msgID, message, severity, action, context;

	/* minor */
	protected Throwable nestedException;

	public EPException(String msg) {
		message = msg;
	}

	public EPException(String mkey, String msg, String etype, String act,
			String ctx) {
		msgID = mkey;
		message = msg;
		severity = etype;
		action = act;
		context = ctx;
	}

	public EPException(String msg, String ctx, Throwable th) {
		message = msg;
		context = ctx;
		nestedException = th;

		// Context and cause text are appended only when a message exists; msg "load failed", ctx
		// "cfg" and cause message "x" give "load failed; context(cfg); x".
		if (message != null) {
			if (ctx != null)
				message += "; context(" + ctx + "); ";
			if (th != null)
				message += th.getMessage();
		}
	}

	public String getMessageID() {
		return msgID;
	}

	public String getMessage() {
		return message;
	}

	public String getSeverity() {
		return severity;
	}

	public String getAction() {
		return action;
	}

	public String getContext() {
		return context;
	}

	public final Throwable getNestedException() {
		return nestedException;
	}
}

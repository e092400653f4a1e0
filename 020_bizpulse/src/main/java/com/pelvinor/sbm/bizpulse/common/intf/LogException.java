/*
 * An exception that carries a message ID, a pattern and arguments, and formats them only when
 * getMessage asks __bpctx.getMessage. A LogException built around another one holds no message of
 * its own. getOriginal, getMessageID, getMessage, getSeverity and printStackTrace all follow the
 * org links down to the innermost exception and answer from it, so wrapping never changes what is
 * reported.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.PrintStream;
import java.io.PrintWriter;

// LogException may wrap an "original" LogException; the accessors
// (getMessageID() in particular) delegate along that chain of
// message originations.

public class LogException extends Exception {

	protected String msgID;
	protected String msgPattern;
	protected String severity;
	protected Object[] msgArgs;
	/**
	 * The wrapped exception; when it is non-null, every accessor below answers from it instead of
	 * from this object's own fields.
	 */
	protected LogException org;

	protected LogException(String msgID, String msgPattern, Object[] msgArgs, LogException org) {
		this.msgID = msgID;
		this.msgPattern = msgPattern;
		this.msgArgs = msgArgs;
		this.org = org;
	}

	public LogException(String msgID, String msgPattern) {
		this(msgID, msgPattern, null, null);
	}

	public LogException(String msgID, String msgPattern, Object msgParam) {
		this(msgID, msgPattern, new Object[] {msgParam}, null);
	}

	public LogException(String msgID, String msgPattern, Object msgParam0, Object msgParam1) {
		this(msgID, msgPattern, new Object[] {msgParam0,msgParam1}, null);
	}

	public LogException(String msgID, String msgPattern, Object msgParam0, Object msgParam1, Object msgParam2) {
		this(msgID, msgPattern, new Object[] {msgParam0,msgParam1,msgParam2}, null);
	}

	public LogException(String msgID, String msgPattern, Object msgParam0, Object msgParam1, Object msgParam2, Object msgParam3) {
		this(msgID, msgPattern, new Object[] {msgParam0,msgParam1,msgParam2,msgParam3}, null);
	}

	public LogException(String msgID, String msgPattern, Object msgParam0, Object msgParam1, Object msgParam2, Object msgParam3, Object msgParam4) {
		this(msgID, msgPattern, new Object[] {msgParam0,msgParam1,msgParam2,msgParam3,msgParam4}, null);
	}

	// for the creation of an "original"
	public LogException(LogException org) {
		// All own fields stay null here, so this wrapper reports only what org reports.
		this(null, null, null, org);
	}

	public LogException getOriginal() {
		// Recurses to the end of the chain, e.g. C wrapping B wrapping A returns A.
		if (this.org != null) return this.org.getOriginal();
		return this;
	}

	public String getMessageID() {
		if (this.org != null) return this.org.getMessageID();
		return this.msgID;
	}

	public String getMessage() {
 		if (org != null) return org.getMessage();
		// Without an ID the pattern is returned as it is, unformatted, even if it contains
		// placeholders.
		if (msgID == null) return msgPattern;
		return __bpctx.getMessage(msgID, msgPattern, msgArgs);
	}

	public String getSeverity() {
		if (org != null) return org.getSeverity();
		return severity;
	}

	public void printStackTrace() {
		if (this.org == null) super.printStackTrace();
		else this.org.printStackTrace();
	}

	// when set, printing continues past our own trace
	public static boolean showChain;

	// without an "original", we print our own trace;
	// otherwise we delegate to the "original"
	public void printStackTrace(PrintWriter s) {
		// When there is an original, this wrapper's own trace is not printed; only the innermost
		// exception's trace appears.
		if (this.org == null) {
			super.printStackTrace(s);
			if (!showChain) return;
		}
		if (this.org != null) this.org.printStackTrace(s);
	}

	public void printStackTrace(PrintStream s) {
		if (this.org == null) {
			super.printStackTrace(s);
			if (!showChain) return;
		}
		if (this.org != null) this.org.printStackTrace(s);
	}

}

/*
 * Abstract unchecked exception that carries a message ID, severity, action and context beside two
 * forms of its message. The constructors set none of these fields, so the getters return null
 * until init runs. init builds both forms from the same base text. message gains a context marker
 * and the cause's message, while gracefulMessage gains only the cause's text.
 */
package com.pelvinor.sbm.util;

public abstract class BaseException extends RuntimeException implements
		SBMExceptionIntf {

	protected String msgID;

	protected String message;
	
	protected String gracefulMessage;

	protected String severity;

	protected String action;

	protected String context;

	protected static final String CONTEXT = " context(";

	protected static final String NESTED = "Nested:";

	/**
	 * For example, msg "Load failed", ctx "db" and a cause with message "timeout" give message
	 * "Load failed context(db) Nested:timeout" and gracefulMessage "Load failed timeout". A null
	 * msg starts both forms as "".
	 */
	synchronized void init(String msgID, String msg, String severity,
			String act, String ctx, Throwable th) {
		this.msgID = msgID;
		this.message = msg;
		this.severity = severity;
		this.action = act;
		this.context = ctx;

		if (this.message == null)
			this.message = "";
		
        this.gracefulMessage = this.message;
        
		if (ctx != null)
			this.message += CONTEXT + ctx + ") ";

		if (th != null) {
			// Throwable.initCause throws IllegalStateException if a cause is already set, as it is
			// after the BaseException(Throwable) constructor.
			initCause(th);
			this.message += NESTED + th.getMessage();
			this.gracefulMessage += " " + th.getMessage();
		}
	}

	public String getMessageID() {
		return this.msgID;
	}

	/**
	 * This overrides Throwable.getMessage, so the text passed to super is never returned, only the
	 * text built by init.
	 */
	public String getMessage() {
		return this.message;
	}

	public String getSeverity() {
		return this.severity;
	}

	public String getAction() {
		return this.action;
	}

	public String getContext() {
		return this.context;
	}
	
	public String getGracefulMessage() {
       return this.gracefulMessage;   	   
	}

	public final Throwable getNestedException() {
		return getCause();
	}

	public BaseException() {
	}

	public BaseException(Throwable th) {
		super(th);
	}

}

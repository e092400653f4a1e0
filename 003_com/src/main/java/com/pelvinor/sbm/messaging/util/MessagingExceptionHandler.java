/*
 * Builds MessagingException instances whose text comes from the messaging message file, through a
 * lazily created singleton handler. The static initializer loads the MessageFactory once, and the
 * private constructor passes it to the inherited initLogger. Each createException overload
 * delegates to the inherited newException, passing null for any omitted args or cause.
 */
package com.pelvinor.sbm.messaging.util;

import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class MessagingExceptionHandler extends ExceptionHandler {
	/**
	 * Volatile so that the double-checked locking in self() hands other threads a fully
	 * constructed handler.
	 */
	private static volatile MessagingExceptionHandler self = null;
	private static MessageFactory msgFactory = null;
	static {
		// If the message file cannot be loaded, class initialization fails, and every later use of
		// this class fails with it.
		try {
			msgFactory = MessageFactory.getInstance(MessagingConstants.LOGGER_MESSAGE_FILE, MessagingExceptionHandler.class.getClassLoader());
		} catch (Exception ex) { throw new RuntimeException(ex); }
	}

	public static MessagingExceptionHandler self() {
		if (self == null)
			synchronized (MessagingExceptionHandler.class) {
				if (self == null)
					self = new MessagingExceptionHandler();
			}
		return self;
	}

	private MessagingExceptionHandler() {
		super();
		initLogger(null, msgFactory);
	}

	protected SBMLogger getLogger() {
		return SBMUtil.self().getLogger();
	}

	protected BaseException getExceptionInstance() {
		return new MessagingException();
	}

	public MessagingException createException(String mkey, String ctx, Object [] args, Throwable ex,
		boolean printStack, boolean logging) {
		// The cast expects the inherited newException to return a MessagingException.
		MessagingException ime = (MessagingException) newException(mkey, ctx, args, ex, printStack, logging);
		return ime;
	}

	public MessagingException createException(String mkey, String ctx, Object [] args, Throwable ex) {
		MessagingException ime = (MessagingException) newException(mkey, ctx, args, ex);
		return ime;
	}

	public MessagingException createException(String mkey, String ctx, Throwable ex) {
		MessagingException ime = (MessagingException) newException(mkey, ctx, null, ex);
		return ime;
	}

	public MessagingException createException(String mkey, String ctx, Object [] args) {
		MessagingException ime = (MessagingException) newException(mkey, ctx, args, null);
		return ime;
	}

	public MessagingException createException(String mkey, String ctx) {
		MessagingException ime = (MessagingException) newException(mkey, ctx, null, null);
		return ime;
	}

	public static RuntimeException createRuntimeException(String mKey, String ctx, Object [] args, Throwable th) {
		// Static and independent of the singleton: it looks the key up with args and ctx, keeps th
		// as the cause, and does not go through newException.
		String msg = msgFactory.lookup(mKey, args, ctx);
		return new RuntimeException(msg, th);
	}
}

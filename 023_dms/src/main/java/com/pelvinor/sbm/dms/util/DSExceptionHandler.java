/*
 * Builds DSException objects and plain RuntimeExceptions whose messages come from the
 * "sdmsmessages" message set, through one MessageFactory shared by the whole class. Each handler
 * is tied to an instance name and fetches its logger from DSResources under that name, so a logger
 * must be registered there before logging happens. The createException overloads all call the
 * inherited newException, pass null for any omitted args or cause, and cast the result, which
 * relies on getExceptionInstance supplying a DSException.
 */
package com.pelvinor.sbm.dms.util;

import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * This class can be referred to for any Exception for DMS.
 */
public class DSExceptionHandler extends ExceptionHandler {
	
	private static MessageFactory msgFactory = null;
	static {
		try {
			msgFactory = MessageFactory.getInstance("sdmsmessages",DSExceptionHandler.class.getClassLoader());
		} catch (Exception ex) {
			// A failed load is rethrown, so the static initializer fails with
			// ExceptionInInitializerError and the class can't be used.
			throw new RuntimeException(ex);
		}
	}
	
	private String instanceName = null;
	
	public DSExceptionHandler(String instanceName){
		this.instanceName = instanceName;
		this.initLogger(null, msgFactory);
	}

	protected SBMLogger getLogger() {
		// The lookup runs on every call, so it throws RuntimeException once DSResources.close has
		// removed this instance's logger.
		return DSResources.getLogger(this.instanceName);
	}

	protected BaseException getExceptionInstance() {
		return new DSException();
	}

	public DSException createException(String mkey, String ctx, Object[] args,
			Throwable ex, boolean printStack, boolean logging) {
		DSException ime = null;
		ime = (DSException) newException(mkey, ctx, args, ex, printStack,
				logging);
		return ime;

	}
	
	public DSException createException(String mkey, String ctx, Object[] args, Throwable ex) {
		DSException ime = null;
		ime = (DSException) newException(mkey, ctx, args, ex);
		return ime;
	}
	
	public DSException createException(String mkey, String ctx, Throwable ex) {
		DSException ime = null;
		ime = (DSException) newException(mkey, ctx, null, ex);
		return ime;
	}
	
	public DSException createException(String mkey, String ctx, Object[] args) {
		DSException ime = null;
		ime = (DSException) newException(mkey, ctx, args, null);
		return ime;
	}
	
	public DSException createException(String mkey, String ctx) {
		DSException ime = null;
		ime = (DSException) newException(mkey, ctx, null, null);
		return ime;
	}
	
	/**
	 * This method will create RuntimeException with a message
	 * looked up from MessageBundle.
	 * 
	 * @param mKey
	 * @param ctx
	 * @param args
	 * @param th
	 * @return
	 */
	public static RuntimeException createRuntimeException(String mKey, String ctx, Object[] args, Throwable th) {
		// This method is static and needs no handler instance, so it is usable from static helpers
		// such as DSUtil.
		String msg = msgFactory.lookup(mKey, args, ctx);
		return new RuntimeException(msg, th);
	}
}

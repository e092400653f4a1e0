package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class IMExceptionHandler extends ExceptionHandler {

	private static volatile IMExceptionHandler self = null;

	/** The handler that self() is setting up: a logger failure in MUtil calls self() again inside the lock. */
	private static IMExceptionHandler initializing = null;

	private IMExceptionHandler() {
		super();
	}

	/**
	 * Returns the singleton handler, creating and initializing it on first use.
	 */
	public static IMExceptionHandler self() {
		// The singleton is created lazily on first use.
		if (self == null) {
			synchronized (IMExceptionHandler.class) {
				if (self == null) {
					if (initializing != null)
						return initializing;
					IMExceptionHandler handler = initializing = new IMExceptionHandler();
					// The first initialization takes the logger and message factory from MUtil.
					// init() may replace them later.
					try {
						handler.initLogger(MUtil.getLogger(), MUtil.getMessageFactory());
					} finally {
						initializing = null;
					}
					self = handler;
				} else
					return self();
			}
		}
		return self;
	}

	/**
	 * Sets the SBMLogger and MessageFactory to used. 
	 * see MessageFactory for more information.
	 * @param logger
	 * @param msgFactory
	 * @see MessageFactory
	 */
	public static synchronized void init(SBMLogger logger, MessageFactory msgFactory) {
		// The call is ignored unless both the logger and the factory are non-null, so the previous
		// setup stays in effect.
		if(logger != null && msgFactory != null ) {
			// self() runs first so the instance exists, with its MUtil defaults, before the new
			// logger and factory replace them.
			IMExceptionHandler imEH = self();
			imEH.initLogger(logger,msgFactory);	
		}
	}
	/**
	 * Overridden so the base handler builds IMException objects. Every createException overload
	 * casts the result of newException to IMException.
	 */
	protected BaseException getExceptionInstance() {
		return new IMException();
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param args Dynamic error message content.
	 * @param ex The wrapped exception that is not an <code>IMException</code>.
	 * @param printStack Whether prints call stack information or not.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(
		String mkey,
		String ctx,
		Object[] args,
		Throwable ex,
		boolean printStack,
		boolean logging) {

		// This is the only overload that passes a printStack flag. The others leave stack printing
		// to the base handler.
		IMException ime =
			(IMException) this.newException(mkey, ctx, args, ex, printStack, logging);
		return ime;
	}
	
	
	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param ex The wrapped exception that is not an <code>IMException</code>.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(
		String mkey,
		String ctx,
		Throwable ex,
		boolean logging) {

		IMException ime =
			(IMException) this.newException(mkey, ctx, (Object[]) null, ex, logging);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param args Dynamic error message content.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */	
	public IMException createException(
		String mkey,
		String ctx,
		Object[] args,
		boolean logging) {

		IMException ime =
			(IMException) this.newException(mkey, ctx, args, (Throwable) null, logging);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param args Dynamic error message content.
	  * @param ex The wrapped exception that is not an <code>IMException</code>.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */	
	public IMException createException(
		String mkey,
		String ctx,
		Object[] args,
		Throwable ex,
		boolean logging) {

		IMException ime =
			(IMException) this.newException(mkey, ctx, args, ex, logging);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param args Dynamic error message content.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(
		String mkey,
		Object[] args,
		boolean logging) {

		IMException ime =
			(IMException) this.newException(mkey, null, args, (Throwable) null, logging);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param logging Whether logs the exception information or not.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(
		String mkey,
		String ctx,
		boolean logging) {

		IMException ime =
			(IMException) this.newException(mkey, ctx, (Object[]) null, (Throwable) null, logging);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param args Dynamic error message content.
	 * @param ex The wrapped exception that is not an <code>IMException</code>.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(String mkey, String ctx,Object[] args, Throwable ex) {
		// The overloads without a logging flag go through the four-argument newException. Logging
		// then follows the base handler's default.
		IMException ime = (IMException) this.newException(mkey, ctx, args, ex);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param ex The wrapped exception that is not an <code>IMException</code>.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(String mkey, String ctx, Throwable ex) {
		IMException ime = (IMException) this.newException(mkey, ctx,(Object[]) null, ex);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @param args Dynamic error message content.
	 * @return An <code>IMException</code>.
	 */
	public IMException createException(String mkey, String ctx, Object[] args) {
		IMException ime = (IMException) this.newException(mkey, ctx, args,(Throwable) null);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param args Dynamic error message content.
	 * @return An <code>IMException</code>.
	 */	
	public IMException createException(String mkey, Object[] args) {
		IMException ime = (IMException) this.newException(mkey, null, args,(Throwable) null);
		return ime;
	}

	/**
	 * Create an <code>IMException</code> with given parameters.
	 * @param mkey IMException message key in IM error properties file.
	 * @param ctx The context of exception occurrence.
	 * @return An <code>IMException</code>.
	 */	
	public IMException createException(String mkey, String ctx) {
		IMException ime = (IMException)  this.newException(mkey, ctx,(Object[]) null, (Throwable) null);
		return ime;
	}
}

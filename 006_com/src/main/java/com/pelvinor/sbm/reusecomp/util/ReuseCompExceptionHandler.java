/*
 * Makes the inherited ExceptionHandler produce ReuseCompException. getExceptionInstance supplies
 * that concrete type, and each createException overload passes its arguments to newException, with
 * null for any omitted params or cause, then casts the result. A static MessageFactory loaded from
 * the bomessage bundle backs createRuntimeException, which formats a message without needing a
 * handler instance.
 */
package com.pelvinor.sbm.reusecomp.util;

import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class ReuseCompExceptionHandler extends ExceptionHandler
{

	private static MessageFactory msgFactory = null;

	/**
	 * A load failure is rethrown unchecked during class initialization, so the class fails to
	 * initialize and no handler can be created.
	 */
	static
	{
		try
		{
			msgFactory = MessageFactory.getInstance("bomessage", ReuseCompExceptionHandler.class
					.getClassLoader());
		}
		catch (Exception e)
		{
			// programmer error. continuation is not possible
			throw new RuntimeException(e);
		}
	}

	public ReuseCompExceptionHandler(SBMLogger logger)
	{
		// The base class receives the logger's own message factory, not the static one used by
		// createRuntimeException.
		super.initLogger(logger, logger.getMessageFactory());
	}

	@Override
	protected BaseException getExceptionInstance()
	{
		return new ReuseCompException();
	}

	public ReuseCompException createException(String messageKey, String defaultMsg,
			Object[] params, Throwable cause, boolean logIt, boolean returnIt)
	{
		return (ReuseCompException) newException(messageKey, defaultMsg, params, cause, logIt,
				returnIt);
	}

	public ReuseCompException createException(String messageKey, String defaultMsg,
			Object[] params, Throwable cause)
	{
		return (ReuseCompException) newException(messageKey, defaultMsg, params, cause);
	}

	public ReuseCompException createException(String messageKey, String defaultMsg, Throwable cause)
	{
		return (ReuseCompException) newException(messageKey, defaultMsg, null, cause);
	}

	public ReuseCompException createException(String messageKey, String defaultMsg, Object[] params)
	{
		return (ReuseCompException) newException(messageKey, defaultMsg, params, null);
	}

	public ReuseCompException createException(String messageKey, String defaultMsg)
	{
		return (ReuseCompException) newException(messageKey, defaultMsg, null, null);
	}

	public static RuntimeException createRuntimeException(String messageKey,
			String defaultMessage, Object[] arguments, Throwable cause)
	{
		String msg = msgFactory.lookup(messageKey, arguments, defaultMessage);
		return new RuntimeException(msg, cause);
	}
}

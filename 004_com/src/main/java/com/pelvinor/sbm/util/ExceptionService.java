/*
 * Builds exceptions of a caller-chosen class from message keys, filling each with text, severity
 * and action looked up in a MessageFactory and logging it through an SBMLogger by severity. A
 * constructor fixes the class, the factory (given directly or loaded from a bundle name) and an
 * optional logger. createException instantiates the class reflectively, initializes it as a
 * BaseException, and either logs it or copies the cause's stack onto it. Shorter overloads default
 * args and cause to null and always log. Static helpers flatten a cause chain into one message
 * string.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

public class ExceptionService<T> {

	/**
	 * The class needs a no-argument constructor reachable by reflection and must extend
	 * BaseException, because createException casts each instance to it.
	 */
	private Class<T> exClass;
	private SBMLogger sbmLogger;
	private MessageFactory msgFactory;

	private final boolean PRINT_STACK = true;
	private final boolean LOGGING = true;

	/**
	 * Requires a logger, unlike the other two constructors, which set or accept a null one.
	 */
	public ExceptionService(Class<T> exClass, String msgFile, SBMLogger logger) {
		if (logger == null) {
			throw new RuntimeException("Invalid logger specified");
		}
		init(exClass, msgFile, logger);
	}

	public ExceptionService(Class<T> exClass, String msgFile) {
		init(exClass, msgFile, null);
	}

	/**
	 * Takes a ready factory instead of loading one from a bundle name; the logger may be null.
	 */
	public ExceptionService(Class<T> exClass, MessageFactory msgFactory, SBMLogger logger) {
		if (exClass == null) {
			throw new RuntimeException("Invalid exception class object specified");
		}
		if (msgFactory == null) {
			throw new RuntimeException("Invalid message factory specified");
		}
		this.exClass = exClass;
		this.msgFactory = msgFactory;
		this.sbmLogger = logger;
	}

	/**
	 * Any constructor that returns leaves exClass and msgFactory non-null, which is why the lookup
	 * methods below call the factory without checks.
	 */
	protected final void init(Class<T> exClass, String msgFile, SBMLogger logger) {
		if (exClass == null) {
			throw new RuntimeException("Invalid exception class object specified");
		}

		if (msgFile == null || "".equals(msgFile)) {
			throw new RuntimeException("Invalid message file specified");
		}

		// The name is a ResourceBundle base name, such as "messages" rather than
		// "messages.properties".
		if (msgFile.endsWith(".properties")) {
			throw new RuntimeException("ResourceBundle requires message file <" + msgFile
					+ "> without any suffix");
		}

		this.exClass = exClass;
		this.sbmLogger = logger;

		try {
			// Uses the class loader of the runtime class, which for a subclass is the subclass's
			// loader; any failure is rethrown naming the class and file.
			this.msgFactory = MessageFactory.getInstance(msgFile, this.getClass().getClassLoader());
		} catch (Exception ex) {
			throw new RuntimeException("Failed to create ExceptionService "
							+ "for the class <" + exClass + "> and msgfile <" + msgFile + ">", ex);
		}
	}

	protected SBMLogger getLogger() {
		return sbmLogger;
	}

	protected MessageFactory getMessageFactory() {
		return msgFactory;
	}

	protected T getExceptionInstance() {
		T exInstance = null;
		try {
			// Class.newInstance calls the no-argument constructor; any Throwable from it is
			// wrapped in a RuntimeException naming the class.
			exInstance = exClass.newInstance();
		} catch (Throwable th) {
			throw new RuntimeException("Failed to create the instance of the class <" + exClass.getName() + ">", th);
		}
		return exInstance;
	}

	protected String getSeverity(String mkey) {
		return getMessageFactory().lookupSeverity(mkey);
	}

	protected String getAction(String mkey) {
		return getMessageFactory().lookupAction(mkey);
	}

	protected String getMessageText(String mkey, Object[] args) {
		String message;
		if (args == null) {
			message = getMessageFactory().lookup(mkey);
		} else {
			message = getMessageFactory().lookup(mkey, args);
		}
		return message;
	}

	/**
	 * Creates an exception of the configured class, logging it if requested.
	 * When not logged, the cause's stack trace is copied onto it.
	 */
	public T createException(String mkey, String ctx, Object[] args, Throwable ex, boolean printStack,
			boolean logging) {
		// A T that is not a BaseException fails here with a ClassCastException.
		BaseException be = (BaseException) getExceptionInstance();
		String msg = getMessageText(mkey, args);

		be.init(mkey, msg, getSeverity(mkey), getAction(mkey), ctx, ex);

		if (logging) {
			logException(be, printStack);
		} else {
			if (ex != null) {
				be.setStackTrace(ex.getStackTrace());
			}
		}

		return (T) be;
	}

	/**
	 * Creates an exception of the configured class and logs it with its stack.
	 */
	public T createException(String mkey, String ctx, Object[] args, Throwable ex) {
		BaseException be = (BaseException) getExceptionInstance();
		String msg = getMessageText(mkey, args);

		be.init(mkey, msg, getSeverity(mkey), getAction(mkey), ctx, ex);

		// Always logs, and includes the nested cause's stack whenever a cause is given.
		logException(be, PRINT_STACK);

		return (T) be;
	}

	public T createException(String mkey, String ctx, Throwable ex) {
		return createException(mkey, ctx, null, ex);
	}

	/**
	 * A call with a key, a context and a single Throwable resolves to the Throwable overload
	 * above, not to this varargs one.
	 */
	public T createException(String mkey, String ctx, Object... args) {
		return createException(mkey, ctx, args, null);
	}

	public T createException(String mkey, String ctx) {
		return createException(mkey, ctx, null, null);
	}

	public RuntimeException createRuntimeException(String mKey, String ctx, Object[] args, Throwable th) {
		// Unlike createException, the context also goes into the lookup, and neither logging nor
		// severity lookup happens.
		String msg = getMessageFactory().lookup(mKey, args, ctx);
		return new RuntimeException(msg, th);
	}

	/**
	 * ERROR, FATAL, WARN, INFO and DEBUG each map to their own logger method, and null or any
	 * other severity uses error. The cause is attached only when printStack is true and it is
	 * non-null.
	 */
	protected void logException(BaseException eX, boolean printStack) {
		SBMLogger logger = getLogger();
		String severity = eX.getSeverity();
		String message = eX.getMessage();
		Throwable targetEX = eX.getNestedException();

		if (severity == null) {
			severity = "ERROR";
		}

		// Reached when the service was built without a logger; the exception then goes unlogged.
		if (logger == null) {
			LoggerUtil.logSOP("SBMException: Invalid logger handle");
			LoggerUtil.logSEP("SBMException: Invalid logger handle");
			return;
		}
		if ("ERROR".equals(severity)) {
			if (printStack && targetEX != null) {
				logger.error(message, targetEX);
			} else {
				logger.error(message);
			}
		} else if ("FATAL".equals(severity)) {
			if (printStack && targetEX != null) {
				logger.fatal(message, targetEX);
			} else {
				logger.fatal(message);
			}
		} else if ("WARN".equals(severity)) {
			if (printStack && targetEX != null) {
				logger.warn(message, targetEX);
			} else {
				logger.warn(message);
			}
		} else if ("INFO".equals(severity)) {
			if (printStack && targetEX != null) {
				logger.info(message, targetEX);
			} else {
				logger.info(message);
			}
		} else if ("DEBUG".equals(severity)) {
			if (printStack && targetEX != null) {
				logger.debug(message, targetEX);
			} else {
				logger.debug(message);
			}
		} else {
			// Default severity is ERROR
			if (printStack && targetEX != null) {
				logger.error(message, targetEX);
			} else {
				// default severity is error
				logger.error(message);
			}
		}
	}

	/**
	 * Walks the cause chain from th, appending " Caused by :" and each message; messages "a" then
	 * "b" give " Caused by :a Caused by :b". Null input gives an empty string.
	 */
	public static String getExceptionMessage(Throwable th) {
		StringBuilder sb = new StringBuilder();
		Throwable t = th;
		if (t == null) {
			return "";
		}
		sb.append(" Caused by :").append(getTruncatedMessage(t.getMessage()));
		/*adding exceptions and their messages in message tree*/
		while (t.getCause() != null) {		    
		    t = t.getCause();
		    sb.append(" Caused by :").append(getTruncatedMessage(t.getMessage()));
		}
		return sb.toString();
	}

	/**
	 * Null or empty messages become empty, and messages longer than 250 characters are cut, so a
	 * 300-character message keeps only its first 250.
	 */
	private static String getTruncatedMessage(String str) {
		if (str != null && !str.isEmpty()) {
			if (str.length() > 250) {
				return str.substring(0, 250);
			}
			return str;
		} else {
			return "";
		}
	}
}

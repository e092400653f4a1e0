/*
 * Declares the logging operations the product code calls. The plain level methods take a ready
 * message object, and each has a variant with a Throwable. The Key methods instead take a message
 * key, which is looked up in the logger's message bundle and combined with the given arguments.
 * The numeric level codes drive getLevel, setLevel and the log methods. cloneInstance yields a
 * logger of the same kind bound to another bundle.
 */
package com.pelvinor.sbm.util.logger;

import com.pelvinor.sbm.util.MessageFactory;

/**
 * Product logging facade. Implementations ({@link Log4jImpl}, {@link Log4J}) are created by
 * {@link LoggerManager}. Level codes: 0 trace, 1 debug, 2 info, 3 warn, 4 error, 5 fatal.
 * Key methods look the message up in the logger's message bundle ({@link MessageFactory}).
 */
public interface SBMLogger extends Cloneable {

	void trace(Object message);

	void trace(Object message, Throwable exception);

	void debug(Object message);

	void debug(Object message, Throwable exception);

	void info(Object message);

	void info(Object message, Throwable exception);

	void warn(Object message);

	void warn(Object message, Throwable exception);

	void error(Object message);

	void error(Object message, Throwable exception);

	void fatal(Object message);

	void fatal(Object message, Throwable exception);

	void traceKey(String messageKey, String context, Throwable th, Object... args);

	void debugKey(String messageKey);

	void debugKey(String messageKey, Object[] args);

	void debugKey(String messageKey, String context, Object... args);

	void infoKey(String messageKey);

	void infoKey(String messageKey, Object[] args);

	void infoKey(String messageKey, String context, Object... args);

	void warnKey(String messageKey);

	void warnKey(String messageKey, Object[] args);

	void warnKey(String messageKey, String context, Object... args);

	void warnKey(String messageKey, String context, Throwable ex, Object... args);

	void errorKey(String messageKey, Object[] args);

	void errorKey(String messageKey, String context, Object... args);

	void errorKey(String messageKey, Object[] args, Throwable ex);

	void errorKey(String messageKey, String context, Throwable ex, Object... args);

	/**
	 * Lets a caller test the level before building an expensive message.
	 */
	boolean isTraceEnabled();

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	/**
	 * Returns one of the codes 0 to 5 from the list above.
	 */
	int getLevel();

	void setLevel(int level);

	/**
	 * level takes those same codes; the context overload adds a context string to the message.
	 */
	void log(Object msg, int level, Throwable ex);

	void log(Object msg, String context, int level, Throwable ex);

	void reload();

	void flush();

	/**
	 * Replaces the bundle that the Key and getMessage methods read, loading msgFile through the
	 * given class loader.
	 */
	void setMessageFile(String msgFile, ClassLoader loader);

	MessageFactory getMessageFactory();

	String getMessage(String mkey, Object... args);

	String getMessage(String msgKey, String context, Object... args);

	String prepareMessage(Object message, String context);

	/**
	 * Returns a logger like this one that resolves keys through the given message factory instead
	 * of its own.
	 */
	SBMLogger cloneInstance(MessageFactory messageFactory);

	/**
	 * As above, but the bundle is named by a file and class loader, the same pair a logger is
	 * created with.
	 */
	SBMLogger cloneInstance(String msgFile, ClassLoader loader);

	Object clone() throws CloneNotSupportedException;
}

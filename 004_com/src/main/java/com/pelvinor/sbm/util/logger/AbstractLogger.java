package com.pelvinor.sbm.util.logger;

import com.pelvinor.sbm.util.MessageFactory;

import java.util.Properties;

/**
 * Base class for setting Message Bundle file. This class does not have to
 * implement any of the <code>SBMLogger</code> methods so that any concrete
 * logger can extend this class to get the implementation to set the message
 * bundle file.
 * 
 */
public abstract class AbstractLogger implements SBMLogger {

	// named loggers
	protected String loggerName;

	// log4j.properties file
	protected String configFileName;

	// config properties
	protected Properties configProp;

	// true when the logger was created from "configFileName"
	protected boolean useConfigFile = true;

	// instance of message factory reference set by the caller, default is null
	// if null, then log methods using message keys do not work
	protected MessageFactory msgFactory;

	// name of the message bundle file
	protected String messageFile;

	// class loader reference used to load the properties in MessageFactory
	protected ClassLoader classLoader;

	/* system property to retrieve sever name value used in the message prefix */
	protected static final String SBM_SERVER_NAME = "sbm.server.name";

	/* system property to retrieve sever type value */
	protected static final String SBM_SERVER_TYPE = "sbm.server.type";

	/* system property to retrieve host name value used in message prefix */
	protected static final String SBM_HOST_NAME = "sbm.host";

	/**
	 * Computed once when the class is initialized, so later changes to the sbm.host or
	 * sbm.server.name system properties are not seen. Every logger in the process shares this
	 * value.
	 */
	private static String messagePrefix = initMessagePrefix();

	/**
	 * Constructs the logger using the log4j config file.
	 */
	protected AbstractLogger(String componentName, String configFileName,
			String messageFile, ClassLoader loader) {
		this.loggerName = componentName;
		this.configFileName = configFileName;
		this.classLoader = loader;
		this.useConfigFile = true;
		// A null message file leaves msgFactory null. Of the key-based methods, only
		// getMessage(String, String, Object...) checks for that first; the others call lookup on
		// it directly.
		createMessageFactory(messageFile, loader);
	}

	/**
	 * Constructs the logger using the given config properties.
	 */
	protected AbstractLogger(String componentName, Properties configProp,
			String messageFile, ClassLoader loader) {
		this.loggerName = componentName;
		this.configProp = configProp;
		this.classLoader = loader;
		this.useConfigFile = false;
		createMessageFactory(messageFile, loader);
	}

	/**
	 * The messageFile field is set only after the factory has been obtained. A failure leaves it
	 * unchanged and is rethrown unchecked, so the constructor fails.
	 */
	private void createMessageFactory(String messageFile, ClassLoader loader) {

		try {
			if (messageFile != null) {
				msgFactory = MessageFactory.getInstance(messageFile, loader);
				this.messageFile = messageFile;
			}
		} catch (Exception ex) {
			// loggerName is assigned by both constructors before this call, so it is available for
			// the message.
			throw new RuntimeException(
					"AbstractLogger.<init>: Caught an exception while creating message factory"
							+ " for component <" + loggerName
							+ "> and message file <" + messageFile + ">.", ex);
		}
	}

	/**
	 * Prefix of the form HOST|SERVER, where HOST is taken from -Dsbm.host and
	 * SERVER from -Dsbm.server.name; a missing value is left blank.
	 */
	public static String getMessagePrefix() {
		return messagePrefix;
	}

	/**
	 * Called from the static field initializer. The property-name constants are compile-time
	 * constants, so they are usable here despite the declaration order.
	 */
	private static String initMessagePrefix() {
		String server = System.getProperty(SBM_SERVER_NAME);

		// host name, blank if not set
		String host = System.getProperty(SBM_HOST_NAME);
		// With -Dsbm.host=h1 and no sbm.server.name, the prefix is "h1|". With neither property
		// set it is "|".
		host = (host != null) ? host : "";

		// server name, blank if not set
		server = (server != null) ? server : "";

		StringBuilder sb = new StringBuilder();
		sb.append(host).append("|").append(server);
		return sb.toString();
	}

	/**
	 * Returns the message factory reference
	 */
	public MessageFactory getMessageFactory() {
		return msgFactory;
	}

	/**
	 * Returns the message looked up for the key, formatted with the arguments.
	 * 
	 * @param mkey
	 *            - message key
	 * @param args
	 *            - arguments to the message to be formatted
	 * @return String message
	 */
	public String getMessage(String mkey, Object... args) {

		// Unlike the context overload below, this does not check msgFactory. A String as the
		// second argument selects the more specific context overload, so a single String message
		// argument ends up as the context.
		return msgFactory.lookup(mkey, args);
	}

	/**
	 * Level codes passed to log throughout: 0 trace, 1 debug, 2 info, 3 warn, 4 error, 5 fatal.
	 */
	public void traceKey(String messageKey, String context, Throwable th,
			Object... args) {

		if (isTraceEnabled()) {
			String message = msgFactory.lookup(messageKey, args);
			log(message, context, 0, th);
		}
	}

	public void debugKey(String messageKey) {

		// The cast passes a null array rather than an array holding one null element.
		debugKey(messageKey, null, (Object[]) null);
	}

	public void debugKey(String messageKey, Object[] args) {

		debugKey(messageKey, null, args);
	}

	public void debugKey(String messageKey, String context, Object... args) {

		if (isDebugEnabled()) {
			String message = msgFactory.lookup(messageKey, args);
			log(message, context, 1, null);
		}
	}

	/**
	 * Logs a message with info level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void infoKey(String messageKey) {

		infoKey(messageKey, null, (Object[]) null);
	}

	public void infoKey(String messageKey, Object[] args) {

		infoKey(messageKey, null, args);
	}

	public void infoKey(String messageKey, String context, Object... args) {

		if (isInfoEnabled()) {
			String message = msgFactory.lookup(messageKey, args);
			log(message, context, 2, null);
		}
	}

	/**
	 * Logs a message with warn level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void warnKey(String messageKey) {

		warnKey(messageKey, null, null, (Object[]) null);
	}

	/**
	 * Logs a message with warn level
	 * 
	 * @param messageKey
	 *            - key
	 * @param args -
	 *            message arguments
	 */
	public void warnKey(String messageKey, Object[] args) {

		warnKey(messageKey, null, null, args);
	}

	/**
	 * Logs a message with warn level
	 * 
	 * @param messageKey
	 *            - key
	 * @param args -
	 *            message arguments
	 */
	public void warnKey(String messageKey, String context, Object... args) {

		warnKey(messageKey, context, null, args);
	}

	/**
	 * Logs a message with warn level
	 */
	public void warnKey(String messageKey, String context, Throwable ex,
			Object... args) {

		// No enabled check is done here or in errorKey, so the lookup runs even when the level is
		// off. Filtering is left to log.
		String message = msgFactory.lookup(messageKey, args);
		log(message, context, 3, ex);
	}

	/**
	 * Logs a message with error level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void errorKey(String messageKey, Object[] args) {

		errorKey(messageKey, null, null, args);
	}

	public void errorKey(String messageKey, String context, Object... args) {

		errorKey(messageKey, context, null, args);
	}

	public void errorKey(String messageKey, Object[] args, Throwable ex) {

		// Moves args and ex into the varargs overload's order.
		errorKey(messageKey, null, ex, args);
	}

	/**
	 * Logs a message with <code>ERROR</code> level.
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 * @param args
	 *            - array of message args
	 * @param ex
	 *            - exception to log
	 */
	public void errorKey(String messageKey, String context, Throwable ex,
			Object... args) {

		String message = msgFactory.lookup(messageKey, args);
		log(message, context, 4, ex);
	}

	/**
	 * Returns the looked up message prepared with the context.
	 */
	public final String getMessage(String msgKey, String context,
			Object... args) {

		// This is the only path that reports a missing message factory with a descriptive
		// exception.
		validateMessageFactory();
		String message = msgFactory.lookup(msgKey, args);
		return prepareMessage(message, context);
	}

	/**
	 * Prepares a message for the Appender, where "message" is the formatted
	 * message retrieved for a message ID or just the object toString() from the
	 * None-Formatted API call if context is not provided default to loggerName
	 * 
	 * @param message -
	 *            either formatted message or an object string
	 * @param context -
	 *            message context
	 * @return message
	 */
	public final String prepareMessage(Object message, String context) {

		StringBuilder sb = new StringBuilder();
		// A null or empty context falls back to loggerName. A whitespace-only context is kept as
		// given. With loggerName "sbm", prepareMessage("hi", null) gives "sbm | hi". A null
		// message appends "null".
		if (context == null || ((context != null) && "".equals(context))) {
			sb.append(loggerName).append(" | ");
		} else {
			sb.append(context);
			sb.append(" | ");
		}

		sb.append(message);

		return sb.toString();
	}

	private final void validateMessageFactory() {

		if (msgFactory == null) {
			throw new RuntimeException(
					"AbstractLogger.<validateMessageFactory()>: "
							+ "Message factory has not been set for this logger");
		}
	}

	public void reload() {

		try {
			// With no message file the current factory is kept. On failure, the fields keep their
			// old values.
			if (messageFile != null) {
				msgFactory = MessageFactory.getInstance(messageFile, classLoader);
			}

		} catch (Exception ex) {
			throw new RuntimeException("AbstractLogger.reload(): Can not get "
					+ "an instance of MessageFactory for message file: "
					+ messageFile, ex);
		}
	}

	public void setMessageFile(String msgFile, ClassLoader loader) {

		try {
			// The factory is obtained before any field is assigned, so a failed load leaves this
			// logger unchanged. Errors are wrapped as well as exceptions.
			MessageFactory messageFactory = MessageFactory.getInstance(msgFile,
					loader);
			classLoader = loader;
			messageFile = msgFile;
			msgFactory = messageFactory;

		} catch (Throwable th) {
			throw new RuntimeException(
					"AbstractLogger.setMessageFile : Failed to load the message file <"
							+ msgFile + ">", th);
		}
	}

	public Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	public SBMLogger cloneInstance(MessageFactory messageFactory) {

		AbstractLogger logger = null;

		try {
			// Shallow copy: every other field, including messageFile and classLoader, is shared
			// with or copied from this logger. Only the factory is replaced.
			logger = (AbstractLogger) super.clone();
			logger.msgFactory = messageFactory;

			return logger;
		} catch (Throwable th) {
			throw new RuntimeException(
					"Error creating a clone of the logger"
							+ "for component <"
							+ loggerName
							+ "> with message factory <"
							+ messageFactory + ">", th);
		}
	}

	public SBMLogger cloneInstance(String msgFile, ClassLoader loader) {

		AbstractLogger logger = null;

		try {
			// The clone is made before the factory is loaded. If loading fails, the clone is
			// discarded and this logger is untouched.
			logger = (AbstractLogger) super.clone();

			MessageFactory messageFactory = MessageFactory.getInstance(msgFile,
					loader);

			logger.classLoader = loader;
			logger.messageFile = msgFile;
			logger.msgFactory = messageFactory;

			return logger;
		} catch (Throwable th) {
			throw new RuntimeException(
					"Error creating a clone of the logger"
							+ "for component <" + loggerName
							+ "> with message file <" + msgFile + ">", th);
		}
	}
}

package com.pelvinor.sbm.util.logger;

import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * @invariant logger != null
 */
public class Log4jImpl extends AbstractLogger {
	/**
	 * Assigned once in a constructor and never reassigned, so the methods below dereference it
	 * without a null check.
	 */
	private Logger logger;
	private static final String ROOT_CATEGORY = "log4j.rootCategory";
	/**
	 * Only the logger with this name, ignoring case, may take the root category key from a shared
	 * properties file; see isValidKey.
	 */
	private static final String ROOT_APPENDER_NAME = "SBM";
	private static final String ROOT_CONFIG_FILE = "sbmlog.conf";

	/**
	 * If configFile parameter ends with .xml, assumes it to be log4j
	 * configuration xml, else assumes it to be log4j property file.Configures
	 * logger from specified configuration file.
	 * 
	 * @param name
	 *            name of the logger
	 * @param configFileName
	 *            logger configuration file
	 * @param messageFile
	 *            key to message mapping file
	 * @pre name != null && messageFile != null && configFile != null &&
	 *      classLoader != null
	 */
	public Log4jImpl(String name, String configFileName, String messageFile,
			ClassLoader loader) {
		super(name, configFileName, messageFile, loader);

		// Configuration is applied to the log4j repository before the named logger is fetched from
		// it. Any failure, checked or unchecked, becomes a RuntimeException naming the component,
		// file and message file.
		try {
			configureLogger(configFileName);
			logger = Logger.getLogger(name);
		} catch (Exception ex) {
			throw new RuntimeException(
					"Failed while creating logger for component <" + name
							+ ">, configuration file <" + configFileName
							+ "> and message file <" + messageFile + ">.", ex);
		}
	}

	/**
	 * Configure logger from specified properties.
	 * 
	 * @param name
	 *            name of the logger
	 * @param configProp
	 *            logger configuration properties
	 * @param messageFile
	 *            key to message mapping file
	 * @pre name != null && messageFile != null && configProp != null &&
	 *      classLoader != null
	 */
	public Log4jImpl(String name, Properties configProp, String messageFile,
			ClassLoader loader) {
		super(name, configProp, messageFile, loader);

		// Same order and wrapping as the file-based constructor, but with no key filtering by
		// logger name.
		try {
			configureLogger(configProp);
			logger = Logger.getLogger(name);
		} catch (Exception ex) {
			throw new RuntimeException(
					"Failed while creating logger for component <" + name
							+ ">, configuration properties <" + configProp
							+ "> and message file <" + messageFile + ">.", ex);
		}
	}

	/**
	 * Configure logger.
	 */
	private void configureLogger(String configFileName) throws Exception {
		// The suffix test ignores case, so "app.Xml" and "APP.XML" both go to DOMConfigurator.
		// Anything else, including a name with no extension, is read as a properties file.
		if (configFileName.toUpperCase().endsWith(".XML")) { // xml file
			configureLoggerFromXMLFile(configFileName);
		} else { // property file
			configureLoggerFromPropFile(configFileName);
		}
	}// ..end configureLogger()

	/**
	 * Configure logger specified by given properties.
	 */
	private void configureLogger(Properties configProp) throws Exception {
		// configProp becomes the defaults of a new Properties object rather than being copied, so
		// lookups on prop fall through to it.
		Properties prop = new Properties(configProp);
		PropertyConfigurator.configure(prop);
	}// ..end configureLogger()

	/**
	 * Configure logger from the properties file. Add only valid properties with
	 * keys relavent to this logger.
	 */
	private void configureLoggerFromPropFile(String configFileName)
			throws Exception {
		// Only keys that pass isValidKey reach PropertyConfigurator. A shared file can therefore
		// hold settings for many components, and each logger applies just its own.
		Properties componentProp = new Properties();
		Properties loggerProps = LogUtil.readProperties(configFileName);
		Set<Object> keys = loggerProps.keySet();
		for (Object key : keys) {
			// Keys loaded from a properties file are always Strings, so this cast holds.
			String keyStr = (String) key;

			if (this.isValidKey(keyStr)) {
				componentProp.put(keyStr, loggerProps.get(keyStr));
			}
		}

		PropertyConfigurator.configure(componentProp);
	}

	/**
	 * Check for valid keys of a component/category/logger. Valid key(property)
	 * is the key which contains name of the category/compinent. e.g.
	 * log4j.appender.<loggerName>.
	 */
	private boolean isValidKey(String key) {
		// The comparison ignores case and surrounding spaces. With loggerName "Foo",
		// "log4j.appender.FOO.layout" matches through ".foo." and "log4j.logger.foo" matches
		// through the suffix rule. "foo.x" does not match, because the name must follow a dot.
		key = key.trim().toLowerCase();
		String component = loggerName.trim().toLowerCase();
		if ((key.indexOf("." + component + ".") >= 0)
				|| (key.endsWith("." + component))) {
			return true;
		}
		// The root category key names no component, so it is kept only for the logger named SBM.
		if ((ROOT_APPENDER_NAME.equalsIgnoreCase(loggerName))
				&& (key.equalsIgnoreCase(ROOT_CATEGORY))) {
			return true;
		}
		return false;
	}

	/**
	 * Configure logger from the xml file.
	 */
	private void configureLoggerFromXMLFile(String configFileName)
			throws Exception {
		// Plain names resolve from the class path, and names containing a slash or backslash
		// resolve as file paths.
		URL url = LogUtil.getResourceAsURL(configFileName);
		DOMConfigurator.configure(url);
	}

	public Logger getLoggerImpl() {
		return this.logger;
	}

	/* ----Logging without using resource bundle--------------- */
	/**
	 * Logs at trace level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void trace(Object message) {
		// Trace and debug check the level first, so prepareMessage is skipped when the level is
		// off. Info and above always build the message and leave filtering to log4j.
		if (isTraceEnabled()) {
			// The numbers passed to log are the LogLevel codes, from 0 for trace up to 5 for
			// fatal.
			log(message, null, 0, null);
		}
	}

	/**
	 * Logs at trace level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void trace(Object message, Throwable exception) {
		if (isTraceEnabled()) {
			log(message, null, 0, exception);
		}
	}

	/**
	 * Logs at debug level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void debug(Object message) {
		if (isDebugEnabled()) {
			log(message, null, 1, null);
		}
	}

	/**
	 * Logs at debug level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void debug(Object message, Throwable exception) {
		if (isDebugEnabled()) {
			log(message, null, 1, exception);
		}
	}

	/**
	 * Logs at info level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void info(Object message) {
		log(message, null, 2, null);
	}

	/**
	 * Logs at info level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void info(Object message, Throwable exception) {
		log(message, null, 2, exception);
	}

	/**
	 * Logs at warn level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void warn(Object message) {
		log(message, null, 3, null);
	}

	/**
	 * Logs at warn level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void warn(Object message, Throwable exception) {
		log(message, null, 3, exception);
	}

	/**
	 * Logs at error level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void error(Object message) {
		log(message, null, 4, null);
	}

	/**
	 * Logs at error level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void error(Object message, Throwable exception) {
		log(message, null, 4, exception);
	}

	/**
	 * Logs at fatal level.
	 * 
	 * @param message
	 *            the message to log.
	 */
	@Override
	public void fatal(Object message) {
		log(message, null, 5, null);
	}

	/**
	 * Logs at fatal level.
	 * 
	 * @param message
	 *            the message to log.
	 * @param exception
	 *            Throwable associated with log message.
	 */
	@Override
	public void fatal(Object message, Throwable exception) {
		log(message, null, 5, exception);
	}

	/**
	 * Reload this logger with the logger configuration file already attached
	 * with this logger. If no configuration file attached then do nothing.
	 */
	@Override
	public void reload() {
		// The superclass reload runs first, whether or not a file is re-read here.
		super.reload();

		// With useConfigFile false, nothing is re-read and the current log4j setup stays as it is.
		if (!useConfigFile) { // No configuration file attached with this
			// logger
			return;
		}
		try {
			configureLogger(configFileName);
		} catch (Exception e) {
			throw new RuntimeException(
					" Failed while configuring logger for category <"
							+ loggerName + ">, configuration file <"
							+ configFileName + "> and message file <"
							+ messageFile + ">.", e);
		}
	}

	/**
	 * Turns on immediate flush for the first appender of this logger, if it
	 * is a WriterAppender.
	 */
	@Override
	public void flush() {
		// getAllAppenders lists only appenders attached directly to this logger, not those
		// inherited from parents. Of these, only the first is examined.
		Enumeration enumeration = logger.getAllAppenders();
		if (enumeration.hasMoreElements()) {
			Object appender = enumeration.nextElement();
			// Immediate flush stays on after this call, so every later write through this appender
			// is flushed.
			if (appender instanceof WriterAppender) {
				((WriterAppender) appender).setImmediateFlush(true);
				// Logged after the switch, so this message is written with immediate flush already
				// on, if debug is enabled.
				debug("flusing logger....");
			}
		}
	}

	@Override
	public int getLevel() {
		// The effective level is used, so a level inherited from a parent or the root category
		// reads back as its own code rather than as 4 (ERROR).
		Level currentLevel = logger.getEffectiveLevel();
		return LogLevel.getIntLevel(currentLevel);
	}

	/**
	 * Sets the threshold for this logger to the desired level.
	 * 
	 * @param level
	 *            Any one of the Log Level constants.
	 */
	@Override
	public void setLevel(int level) {
		// Codes outside 0..5 set the level to ERROR; for example, setLevel(9) behaves like
		// setLevel(4).
		Level lvl = LogLevel.getLevel(level);
		logger.setLevel(lvl);
	}

	/**
	 * logs for specified level.
	 * 
	 * @param msg
	 *            the message to log.
	 * @param level
	 *            Any one of the Log Level constants.
	 * @param ex
	 *            Throwable associated with log message.
	 */
	@Override
	public void log(Object msg, int level, Throwable ex) {
		this.log(msg, null, level, ex);
	}

	/**
	 * logs for specified level.
	 * 
	 * @param msg
	 *            the message to log.
	 * @param level
	 *            Any one of the Log Level constants.
	 * @param ex
	 *            Throwable associated with log message.
	 */
	@Override
	public void log(Object msg, String context, int level, Throwable ex) {
		// Passing this class's name as the caller FQCN lets log4j skip this class's frames when
		// deriving location info, so the reported line is in the calling code.
		this.log(Log4jImpl.class.getName(), msg, context, level, ex);
	}

	/**
	 * logs for specified level.
	 * 
	 * @param msg
	 *            the message to log.
	 * @param level
	 *            Any one of the Log Level constants.
	 * @param ex
	 *            Throwable associated with log message.
	 */
	protected void log(String callerFQCN, Object msg, String context,
						int level, Throwable ex) {
		// A subclass that wraps this logger can pass its own class name as callerFQCN so that its
		// frames are skipped too.
		String message = prepareMessage(msg, context);
		Level lvl = LogLevel.getLevel(level);
		logger.log(callerFQCN, lvl, message, ex);
	}

	/**
	 * Checks whether the logger's <i>trace</i> level is greater than or equal
	 * to this level.
	 * 
	 * @return true if the logger is enabled to log a trace message, false
	 *         otherwise.
	 */
	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	/**
	 * Checks whether the logger's <i>debug</i> level is greater than or equal
	 * to this level.
	 * 
	 * @return true if the logger is enabled to log a debug message, false
	 *         otherwise.
	 */
	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	/**
	 * Checks whether the logger's <i>info</i> level is greater than or equal to
	 * this level.
	 * 
	 * @return true if the logger is enabled to log an info message, false
	 *         otherwise.
	 */
	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	/**
	 * Define the Logging levels
	 */
	public enum LogLevel {

		/**
		 * Codes must stay unique and match the numbers the logging methods above pass to log; both
		 * lookups below compare against them.
		 */
		LOGLEVEL_FATAL(5, Level.FATAL),
		LOGLEVEL_ERROR(4, Level.ERROR),
		LOGLEVEL_WARN(3, Level.WARN),
		LOGLEVEL_INFO(2, Level.INFO),
		LOGLEVEL_DEBUG(1, Level.DEBUG),
		LOGLEVEL_TRACE(0, Level.TRACE);
		
		private final int intLevel;
		private final Level log4jLevel;

		private LogLevel(int levelInt, Level lvl) {
			intLevel = levelInt;
			log4jLevel = lvl;
		}
		
		public int toInt() {
			return intLevel;
		}
		
		public Level toLevel() {
			return log4jLevel;
		}
		
		public static Level getLevel(int levelInt) {
			// Any code not in the table, such as -1 or 6, yields ERROR. There is no break, but
			// unique codes mean at most one match.
			LogLevel result = LOGLEVEL_ERROR;
			for (LogLevel value : values()) {
				if(value.toInt() == levelInt) {
					result = value;
				}
			}
			return result.toLevel();
		}
		public static int getIntLevel(Level level) {
			// Matching uses Level equality. Null, or a level not in the table such as ALL or OFF,
			// yields 4.
			LogLevel result = LOGLEVEL_ERROR;
			for (LogLevel value : values()) {
				if(value.toLevel().equals(level)) {
					result = value;
				}
			}
			return result.toInt();
		}
	}

    /**
     * logs specified message in bundle for specified key at DEBUG level.
     * <p>
     * The format of messages must be in conformance with Java Message Format
     * guidelines.
     * 
     * @param messageKey
     *            message key.
     * @pre messageKey not null
     * @pre messageKey exists in message file.
     */
	@Override
	public void debugKey(String messageKey) {
		super.debugKey(messageKey);
	}

	/**
	 * logs specified message in bundle for specified key at DEBUG level with
	 * specified parameter.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void debugKey(String messageKey, Object[] args) {
		super.debugKey(messageKey, args);
	}
	
	/**
	 * logs specified message in bundle for specified key at DEBUG level with
	 * specified parameter.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void debugKey(String messageKey, String context, Object... args) {
		super.debugKey(messageKey, context, args);
	}

    /**
     * logs specified message in bundle for specified key at ERROR level with
     * specified parameter.
     * <p>
     * The format of messages must be in conformance with Java Message Format
     * guidelines.
     * 
     * @param messageKey
     *            message key.
     * @param args
     *            Array of objects to be displayed as the parameters of format
     *            message.
     * @pre messageKey not null
     * @pre messageKey exists in message file.
     */
	@Override
	public void errorKey(String messageKey, Object[] args) {
		super.errorKey(messageKey, args);
	}
	
	/**
	 * logs specified message in bundle for specified key at ERROR level with
	 * specified parameter and associated Throwable, if any.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @param ex
	 *            Exception, if any associated with log Message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void errorKey(String messageKey, Object[] args, Throwable ex) {
		super.errorKey(messageKey, args, ex);
	}
	
	/**
	 * logs specified message in bundle for specified key at ERROR level with
	 * specified parameter and associated Throwable, if any.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void errorKey(String messageKey, String context, Throwable ex, Object... args) {
		super.errorKey(messageKey, context, ex, args);
	}

	/**
	 * logs specified message in bundle for specified key at INFO level.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void infoKey(String messageKey) {
		super.infoKey(messageKey);
	}

    /**
     * logs specified message in bundle for specified key at INFO level with
     * specified parameter.
     * <p>
     * The format of messages must be in conformance with Java Message Format
     * guidelines.
     * 
     * @param messageKey
     *            message key.
     * @param args
     *            Array of objects to be displayed as the parameters of format
     *            message.
     * @pre messageKey not null
     * @pre messageKey exists in message file.
     */
	@Override
	public void infoKey(String messageKey, Object[] args) {
		super.infoKey(messageKey, args);
	}

	/**
	 * logs specified message in bundle for specified key at INFO level with
	 * specified parameter.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void infoKey(String messageKey, String context, Object... args) {
		super.infoKey(messageKey, context, args);
	}

    /**
     * logs specified message in bundle for specified key at TRACE level with
     * specified parameter and associated Throwable, if any.
     * <p>
     * The format of messages must be in conformance with Java Message Format
     * guidelines.
     * 
     * @param messageKey
     *            message key.
     * @param th
     *            Exception, if any associated with log Message.
     * @param args
     *            Array of objects to be displayed as the parameters of format
     *            message.
     * @pre messageKey not null
     * @pre messageKey exists in message file.
     */
	@Override
	public void traceKey(String messageKey, String context, Throwable th,
			Object... args) {
		super.traceKey(messageKey, context, th, args);
	}

	/**
	 * logs specified message in bundle for specified key at WARN level.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void warnKey(String messageKey) {
		super.warnKey(messageKey);
	}

	/**
	 * logs specified message in bundle for specified key at WARN level with
	 * specified parameter.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void warnKey(String messageKey, Object[] args) {
		super.warnKey(messageKey, args);
	}

	/**
	 * logs specified message in bundle for specified key at WARN level with
	 * specified parameter.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void warnKey(String messageKey, String context, Object[] args) {
		super.warnKey(messageKey, context, args);
	}

	/**
	 * logs specified message in bundle for specified key at WARN level with
	 * specified parameter and associated Throwable, if any.
	 * <p>
	 * The format of messages must be in conformance with Java Message Format
	 * guidelines.
	 * 
	 * @param messageKey
	 *            message key.
	 * @param args
	 *            Array of objects to be displayed as the parameters of format
	 *            message.
	 * @pre messageKey not null
	 * @pre messageKey exists in message file.
	 */
	@Override
	public void warnKey(String messageKey, String context, Throwable ex,
			Object... args) {
		super.warnKey(messageKey, context, ex, args);
	}
}

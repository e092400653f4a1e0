package com.pelvinor.sbm.util.logger;

import com.pelvinor.sbm.util.LoggerUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.WriterAppender;

/**
 * Log4J based logger for a named component. The log4j configuration file is
 * read once and cached; only the properties whose keys refer to the component
 * (plus the root category for the "sbm" component) and any additional
 * properties are passed to <code>PropertyConfigurator</code>.
 */
public class Log4J extends AbstractLogger {

	/**
	 * Assigned in init. The level checks and log calls below dereference it, so nothing may log
	 * before init has run.
	 */
	private Logger logger;

	/**
	 * Static reference to the properties read from the configuration file
	 */
	protected static Properties loggerProperties = null;

	/* log properties keys prefix names */
	static final String ROOT_CATEGORY = "log4j.rootCategory";

	static final String SBM_LOGFILE = "log4j.appender.SBM.File";

	static final String BIZLOGIC_LOGFILE = "log4j.appender.BizLogic.File.File";

	static final String BIZSTORE_LOGFILE = "log4j.appender.BizStore.File.File";

	static final String MCONSOLE_LOGFILE = "log4j.appender.MConsole.File.File";

	static final String EVENTPUBLISHER_LOGFILE = "log4j.appender.EventPublisher.File.File";

	static final String ARCHIVER_LOGFILE = "log4j.appender.Archiver.File.File";

	static final String BLCLIENTLIBRARY_LOGFILE = "log4j.appender.BizLogicClient.File.File";

	static final String BLMSG_LOGFILE = "log4j.appender.BMX.File.File";

	static final String BIZPULSE_LOGFILE = "log4j.appender.BizPulse.File.File";

	static final String BIZPULSE_LOGOUT = "log4j.appender.BizPulseOutput.File.File";
	
	static final String BPMPORTAL_LOGFILE = "log4j.appender.Portal.File.File";

	static final String LOGFILE_SUFFIX = ".log";

	static final String REGE_LOGFILE_SUFFIX = "\\.log";

	static final String OUTPUTFILE_SUFFIX = ".output";

	static final String REGE_OUTPUTFILE_SUFFIX = "\\.output";

	static ArrayList logFilePropNames;

	private static boolean initializedLogFileNames = false;

	private Properties additionalProps = null;

	/**
	 * Passes null additional properties, which the next constructor replaces with an empty set.
	 */
	private Log4J(String componentName, String configFileName,
			String messageFile, ClassLoader loader) {

		this(componentName, configFileName, messageFile, loader, null);

	}

	/**
	 * 
	 * @param componentName
	 *            -
	 * @param configFileName
	 *            -
	 * @param messageFile
	 *            -
	 * @param loader
	 *            -
	 * @param configProp
	 *            - additional log4j properties, may be null
	 */
	private Log4J(String componentName, String configFileName,
			String messageFile, ClassLoader loader, Properties configProp) {

		// The message factory is created here, before log4j is configured. A bad message file
		// fails before any log4j work.
		super(componentName, configFileName, messageFile, loader);

		try {
			if (configProp != null) {
				additionalProps = configProp;

			} else {
				additionalProps = new Properties();
			}
			init();
		} catch (RuntimeException e) {
			// additionalProps is already assigned at this point, so the failure message can show
			// it. The exception is rethrown unchanged.
			LoggerUtil.logStackTrace(e, null);
			LoggerUtil.logSOP("Failed to create logger for <" + componentName
					+ "> with additional props:\n" + additionalProps);
			throw e;
		}

		// Safe only after init, because debug needs the logger field.
		debug("Created logger for <" + componentName
				+ "> with additional props:");
		debug(additionalProps);
	}

	public static SBMLogger createLogger(String componentName,
			String configFileName, String messageFile) {

		ClassLoader loader = Log4J.class.getClassLoader();

		return createLogger(componentName, configFileName, messageFile, loader);
	}

	public static SBMLogger createLogger(String componentName,
			String configFileName, String messageFile, ClassLoader loader) {

		return createLogger(componentName, configFileName, messageFile, loader,
				new Properties());
	}

	public static SBMLogger createLogger(String componentName,
			String configFileName, String messageFile, ClassLoader loader,
			Properties prop) {

		// a component name is required to create the logger
		if (componentName == null) {
			// A component name is required because isValidKey trims and lowercases loggerName.
			throw new RuntimeException(
					"<Log4J:createLogger()> : No component name specified so cannot create logger instance");
		}

		SBMLogger logger = new Log4J(componentName, configFileName,
				messageFile, loader, prop);
		return logger;
	}

	/**
	 * Utility method to complete the initialization work.
	 */
	private void init() {

		// load the component property
		loadComponentProperty();

		// get the logger instance
		logger = Logger.getLogger(loggerName);

		// Configuration is applied before this, so printInfo's output goes to the configured
		// appenders.
		if (isDebugEnabled()) {
			printInfo();
		}
	}

	/**
	 * Configures log4j with the component's properties from the config file
	 * and the additional properties.
	 */
	private void loadComponentProperty() {

		// A fresh set per call, so only keys matching this component plus the additional
		// properties are passed on.
		Properties prop = new Properties();

		// The cached file is shared by all Log4J instances. The first file name loaded is used
		// until clearProperties is called.
		Properties sbmProps = loadProperties(configFileName);
		Enumeration enumeration = sbmProps.propertyNames();
		String key;
		while (enumeration.hasMoreElements()) {
			key = (String) enumeration.nextElement();
			if (isValidKey(key)) {
				prop.put(key, sbmProps.get(key));
			}
		}
		
		// now add additional props
		if (additionalProps != null && !additionalProps.isEmpty()) {
			// additional props override the ones from the config file
			prop.putAll(additionalProps);
		}

		// Configures the process-wide log4j hierarchy, not just this component's logger. Each
		// logger created or reloaded applies its own subset on top of what is already configured.
		PropertyConfigurator.configure(prop);
	}

	/**
	 * Returns true if the key refers to this component, or is the root
	 * category and this is the "sbm" component.
	 * 
	 * @param key
	 * @return
	 */
	private boolean isValidKey(String key) {

		// The match is case-insensitive. For loggerName "BizLogic",
		// "log4j.appender.BizLogic.File.File" (contains ".bizlogic.") and
		// "log4j.category.BizLogic" (ends with ".bizlogic") match.
		// "log4j.appender.BizLogicClient.File" does not.
		key = key.trim().toLowerCase();
		String component = loggerName.trim().toLowerCase();
		if ((key.indexOf("." + component + ".") < 0)
				&& !key.endsWith("." + component)) {

			// Only the "sbm" component passes the root category on.
			if ("sbm".equalsIgnoreCase(loggerName)
					&& key.equalsIgnoreCase(ROOT_CATEGORY)) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * print the server name and server type system properties
	 */
	private void printInfo() {

		// Prints "null" when a property is not set.
		String serverName = System.getProperty(SBM_SERVER_NAME);
		debug("-Dsbm.server.name= " + serverName);
	
		String serverType = System.getProperty(SBM_SERVER_TYPE);
		debug("-Dsbm.server.type= " + serverType);
	}

	public final void debug(Object message) {

		if (isDebugEnabled()) {
			log(message, null, 1, null);
		}
	}

	public void debug(Object message, Throwable exception) {

		if (isDebugEnabled()) {
			log(message, null, 1, exception);
		}
	}

	/**
	 * Logs an informational message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void info(Object message) {

		log(message, null, 2, null);
	}

	/**
	 * Logs an informational message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 * @param exception -
	 *            exception instance
	 */
	public void info(Object message, Throwable exception) {

		log(message, null, 2, exception);
	}

	/**
	 * Logs a warn message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void warn(Object message) {

		log(message, null, 3, null);
	}

	/**
	 * Logs a warn message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void warn(Object message, Throwable exception) {

		log(message, null, 3, exception);
	}

	/**
	 * Logs an error message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void error(Object message) {
		log(message, null, 4, null);
	}

	/**
	 * Logs an error message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void error(Object message, Throwable exception) {

		log(message, null, 4, exception);
	}

	/**
	 * Logs a fatal message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void fatal(Object message) {

		log(message, null, 5, null);
	}

	/**
	 * Logs a fatal message using the Log4J Category class.
	 * 
	 * @param message -
	 *            object to be logged.
	 */
	public void fatal(Object message, Throwable exception) {

		log(message, null, 5, exception);
	}

	/**
	 * Reloads the message file and the Log4J Configuration.
	 */
	public void reload() {

		// Order matters: reload messages first, then drop the shared cache so the file is read
		// again, then reconfigure. Clearing the cache affects every Log4J instance.
		super.reload();

		clearProperties();

		// this one is needed to restore an initial logger creation state
		initializedLogFileNames = false;

		// reload
		loadComponentProperty();

	}

	/**
	 * Sets immediate flush on the first appender if it is a WriterAppender.
	 */
	public void flush() {

		// Only appenders attached directly to this logger are returned, not inherited ones, and
		// only the first is changed. Immediate flush applies to later appends and stays on
		// afterwards.
		Enumeration enumeration = logger.getAllAppenders();
		if (enumeration.hasMoreElements()) {
			Object appender = enumeration.nextElement();

			if (appender instanceof WriterAppender) {
				((WriterAppender) appender).setImmediateFlush(true);
				debug("flusing logger....");
			}
		}
	}

	public int getLevel() {

		// The effective level is used, so a level inherited from a parent or the root category
		// reads back as its own code.
		Level currentLevel = logger.getEffectiveLevel();

		return Log4jImpl.LogLevel.getIntLevel(currentLevel);
	}

	public void setLevel(int level) {

		Level lvl = Log4jImpl.LogLevel.getLevel(level);
		logger.setLevel(lvl);
	}

	public boolean isTraceEnabled() {

		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {

		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {

		return logger.isInfoEnabled();
	}

	public void log(Object msg, int level, Throwable ex) {

		log(msg, null, level, ex);
	}

	public void log(Object msg, String context, int level, Throwable ex) {

		// log4j takes the frame just outside the outermost frame of this class as the call site.
		// Because the key-method overrides below run in Log4J rather than AbstractLogger, the
		// location reported is the application's call.
		log(Log4J.class.getName(), msg, context, level, ex);
	}

	/**
	 * 
	 * @param callerFQCN
	 * @param msg
	 * @param context
	 * @param level
	 * @param ex
	 */
	protected void log(String callerFQCN, Object msg, String context,
			int level, Throwable ex) {

		String message = prepareMessage(msg, context);
		Level lvl = Log4jImpl.LogLevel.getLevel(level);
		// For info, warn, error and fatal, this is where log4j applies the level check.
		logger.log(callerFQCN, lvl, message, ex);
	}

	public void trace(Object message) {

		if (isTraceEnabled()) {
			log(message, null, 0, null);
		}
	}

	public void trace(Object message, Throwable exception) {

		if (isTraceEnabled()) {
			log(message, null, 0, exception);
		}
	}

	/**
	 * Clears the cached configuration properties
	 */
	public static synchronized void clearProperties() {
		loggerProperties = null;
	}

	/**
	 * Method to <I>load</I> the system configuration file into a
	 * <code>Properties</code> object. Any exception within this method is
	 * wrapped in a <I>RuntimeException</I> object.
	 * 
	 * 
	 * @param configFileName
	 */
	protected static synchronized Properties loadProperties(String configFileName) {

		// An empty property set counts as not loaded and is read again on every call. Once loaded,
		// the configFileName argument is ignored.
		if (loggerProperties == null || loggerProperties.isEmpty()) {
			try {
				loggerProperties = LogUtil.readProperties(configFileName);
			} catch (Exception ex) {
				throw new RuntimeException(
						"Failed to read the log4j property file <"
								+ configFileName + "> "
								+ "from SBMLogger.getProperties(configFileName)",
						ex);
			}
		}

		return loggerProperties;
	}

	public void debugKey(String messageKey) {

		super.debugKey(messageKey);
	}

	public void debugKey(String messageKey, Object[] args) {

		super.debugKey(messageKey, args);
	}

	public void debugKey(String messageKey, String context, Object... args) {

		super.debugKey(messageKey, context, args);
	}

	/**
	 * Logs a message with error level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void errorKey(String messageKey, Object[] args) {

		super.errorKey(messageKey, args);
	}

	/**
	 * Logs a message with error level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void errorKey(String messageKey, Object[] args, Throwable ex) {

		super.errorKey(messageKey, args, ex);
	}

	public void errorKey(String messageKey, String context, Throwable ex,
			Object... args) {

		super.errorKey(messageKey, context, ex, args);

	}

	/**
	 * Logs a message with info level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void infoKey(String messageKey) {

		super.infoKey(messageKey);
	}

	public void infoKey(String messageKey, Object[] args) {

		super.infoKey(messageKey, args);
	}

	public void infoKey(String messageKey, String context, Object... args) {

		super.infoKey(messageKey, context, args);
	}

	public void traceKey(String messageKey, String context, Throwable th,
			Object... args) {

		super.traceKey(messageKey, context, th, args);
	}

	/**
	 * Logs a message with warn level
	 * 
	 * @param messageKey
	 *            - message id to look up the message from the property file
	 */
	public void warnKey(String messageKey) {

		super.warnKey(messageKey);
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

		super.warnKey(messageKey, args);
	}

	/**
	 * Logs a message with warn level
	 * 
	 * @param messageKey
	 *            - key
	 * @param args -
	 *            message arguments
	 */
	public void warnKey(String messageKey, String context, Object[] args) {

		super.warnKey(messageKey, context, args);
	}

	/**
	 * Logs a message with warn level
	 */
	public void warnKey(String messageKey, String context, Throwable ex,
			Object... args) {

		super.warnKey(messageKey, context, ex, args);
	}
}

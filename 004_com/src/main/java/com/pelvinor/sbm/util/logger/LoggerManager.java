package com.pelvinor.sbm.util.logger;

import com.pelvinor.sbm.util.LoggerUtil;

import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * This is Logger Factory class. This class creates and returns an instance of
 * logger class. Name of the logger class can be specified at runtime if want to
 * change the default logging mechanism. Property sbm.logger.class can be
 * defined in sbm.conf file to specify name of the logger class.
 * <p>
 * Note that an instance of the class is found and created at runtime. So name
 * of the class must be a valid class and available in the path.
 * <p>
 * The implementation of this class is a singleton.
 */

public class LoggerManager {

	/*
	 * Property name in sbm.conf file to specify logger class. If property not
	 * specified in sbm.conf, then default implementation of logger i.e Log4jImpl
	 * will be used.
	 */
	private static final String LOGGER_CLASS_PROPERTY = "sbm.logger.class";
	/* Default logger class to be used. */
	private static final String DEFAULT_LOGGER_CLASS_NAME = "com.pelvinor.sbm.util.logger.Log4jImpl";
	/* Logger class */
	private Class<SBMLogger> loggerClass = null;
	/**
	 * clean() resets this; the next self() then builds a new manager and reads sbm.conf again.
	 */
	private static volatile LoggerManager singletonInstance = null;

	/**
	 * Returns an instance of LoggerManager class. Note that this class
	 * implements a singleton design pattern.
	 * 
	 * @return an instance of LoggerManager.
	 */
	public static LoggerManager self() {
		if (singletonInstance == null) {
			synchronized (LoggerManager.class) {
				if (singletonInstance == null) {
					singletonInstance = new LoggerManager();
				}
			}
		}
		return singletonInstance;
	}

	private LoggerManager() {
		loadLoggerClass();
	}// ..end constructor

	/**
	 * Loads a logger class. Class name is specified as a value for property
	 * sbm.logger.class in sbm.conf configuration file. If it is not specified
	 * then it is set to default logger impl.
	 */
	private synchronized void loadLoggerClass() {

		// sbm.logger.class from sbm.conf wins when non-blank. Otherwise, including when sbm.conf
		// is missing or empty, Log4jImpl is used.
		String loggerClassName = DEFAULT_LOGGER_CLASS_NAME; // Default logger
		Properties props = LogUtil.getSBMConf();
		String propValue = null;
		if ((props == null) || (props.isEmpty())) {
			LoggerUtil.logSOP("Can not read file <" + LogUtil.SBM_CONF
					+ ">. Default Logger class <" + DEFAULT_LOGGER_CLASS_NAME
					+ "> will be used.");
		} else {
			// check whether logger class specified in sbm.conf and use it
			// if specified
			propValue = props.getProperty(LOGGER_CLASS_PROPERTY);
			if ((propValue != null) && (!"".equals(propValue.trim())))
				loggerClassName = propValue;
			else {
				LoggerUtil.logSOP("No valid value found for property <"
						+ LOGGER_CLASS_PROPERTY + "> in <" + LogUtil.SBM_CONF
						+ ">. Default Logger class <"
						+ DEFAULT_LOGGER_CLASS_NAME + "> will be used.");
			}
		}// else props != null

		try {
			this.loggerClass = getClass(loggerClassName);
		} catch (Throwable th) {
			LoggerUtil.logSOP("Failed in loading logger class <"
					+ loggerClassName + ">");

			// try default logger
			if ((propValue != null)
					&& !(propValue.equals(DEFAULT_LOGGER_CLASS_NAME))) {
				// The default is tried only when a configured, different class name was the one
				// that failed. A failure of the default itself is only logged.
				this.loggerClass = getClass(DEFAULT_LOGGER_CLASS_NAME);
				LoggerUtil.logSOP("Default Logger class <"
						+ DEFAULT_LOGGER_CLASS_NAME + "> will be used.");
			}
		}

	}// ..end loadLoggerClass()

	/**
	 * Returns a class specified by a class name. If a class specified by class
	 * name is not found, a RuntimeException is thrown.
	 * 
	 * @param className
	 *            name of the class.
	 * @return the class specified by class name.
	 */
	@SuppressWarnings("unchecked") // cannot easily cast class instance to
	// SBMLogger
	private static Class<SBMLogger> getClass(String className) {
		try {
			// Loaded through LoggerManager's class loader. The cast is unchecked, so a class not
			// implementing SBMLogger passes here and fails only when createLogger returns the
			// instance.
			return (Class<SBMLogger>) Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new RuntimeException("No Class found with name '" + className
					+ "'.", cnfe);
		}
	}

	/* ------ Create a SBMLogger instance and return it. ---- */

	public SBMLogger createLogger(String name, String configFileName,
			String messageFile) {
		// With no loader given, LoggerManager's own class loader is passed to the logger.
		return createLogger(name, configFileName, messageFile,
				LoggerManager.class.getClassLoader());
	}// ..end createLogger()

	/**
	 * The logger class needs a public constructor with exactly this signature, because
	 * getConstructor finds no other. The lookup runs on every call.
	 */
	public SBMLogger createLogger(String name, String configFileName,
			String messageFile, ClassLoader loader) {
		// Constructor signature taking (String, String, String, ClassLoader).
		Constructor<SBMLogger> ctor = getConstructor(this.loggerClass,
				String.class, String.class, String.class, ClassLoader.class);

		try {
			return ctor.newInstance(new Object[] { name, configFileName,
					messageFile, loader });
		} catch (Throwable th) {
			// Exceptions thrown inside the constructor arrive wrapped in
			// InvocationTargetException. Every failure is rewrapped here with the arguments in the
			// message.
			throw new RuntimeException(
					"Failed while calling constructor on logger class '"
							+ this.loggerClass + "' with parameters: " + name
							+ ", " + configFileName + ", " + messageFile + ", "
							+ loader, th);
		}
	}// ..end createLogger

	/**
	 * Log4jImpl provides both constructor forms; a replacement class needs whichever overload its
	 * callers use.
	 */
	public SBMLogger createLogger(String name, Properties confProp,
			String messageFile, ClassLoader loader) {
		// Constructor signature taking (String, Properties, String, ClassLoader).
		Constructor<SBMLogger> ctor = getConstructor(this.loggerClass,
				String.class, Properties.class, String.class, ClassLoader.class);

		try {
			return ctor.newInstance(new Object[] { name, confProp, messageFile,
					loader });
		} catch (Throwable th) {
			throw new RuntimeException(
					"Failed while calling constructor on logger class '"
							+ this.loggerClass + "' with parameters: " + name
							+ ", " + confProp + ", " + messageFile + ", "
							+ loader, th);
		}
	}// ..end createLogger

	/**
	 * Returns a constructor for specified class
	 * 
	 * @param baseClass
	 *            Class for which want to get constructor.
	 * @param parameters
	 *            Parameters of the constructor.
	 * @return Constructor object for specified base class.
	 */
	@SuppressWarnings("unchecked") // cannot easily cast non-parameterized class to
	// SBMLogger
	private static Constructor<SBMLogger> getConstructor(Class<SBMLogger> baseClass,
			Class... parameters) {
		Constructor<SBMLogger> ctor = null;
		try {
			ctor = baseClass.getConstructor(parameters);
		} catch (NoSuchMethodException nsme) {
			throw new RuntimeException(
					"No constructor found with parameters: " + parameters
							+ " on class '" + baseClass + "'", nsme);
		}
		return ctor;
	}

	/* --dereference static class members--- */
	public static void clean() {
		synchronized (LoggerManager.class) {
			// Only the manager reference is dropped; loggers already created are not touched.
			singletonInstance = null;
		}
	}
}// ..end class LoggerManager

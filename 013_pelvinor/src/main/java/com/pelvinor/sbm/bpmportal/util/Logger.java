package com.pelvinor.sbm.bpmportal.util;

/**
 * Facilitates logging.
 */
public interface Logger {
	/**
	 * The <code>FATAL</code> level inidicates the most severe errors.
	 */
	int FATAL = 1;

	/**
	 * The <code>ERROR</code> level indicates an error that may impact the system.
	 */
	int ERROR = 2;

	/**
	 * The <code>WARN</code> level indicates information that may indicate a problem.
	 */
	int WARN = 3;

	/**
	 * The <code>INFO</code> level conveys informative messages.
	 */
	int INFO = 4;

	/**
	 * The <code>DEBUG</code> level provides detailed and technical information.
	 */
	int DEBUG = 5;

	/**
	 * Log a message.
	 * 
	 * @param sMessage
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage);

	/**
	 * Log a messages after performing parameter substitutions.
	 * 
	 * @param sMessage
	 * @param oParams
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage, Object[] oParams);

	/**
	 * Log a messages.
	 * 
	 * @param sMessage
	 * @param oThrowable
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage, Throwable oThrowable);

	/**
	 * Log a messages after performing parameter substitutions.
	 * 
	 * @param sMessage
	 * @param oParams
	 * @param oThrowable
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage, Object[] oParams, Throwable oThrowable);

	/**
	 * Log a message at the specified severity level.
	 * 
	 * @param sMessage
	 * @param iSeverity
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage, int iSeverity);

	/**
	 * Logs a message at the specified severity level.
	 * 
	 * @param sMessage
	 * @param iSeverity
	 * @param oThrowable
	 * @return boolean value indicating success or failure. A false return code indicates the
	 *         message was not successfully written.
	 */
	boolean log(String sMessage, int iSeverity, Throwable oThrowable);

	/**
	 * Returns true if debug level logging is enabled.
	 * 
	 * @return
	 */
	boolean isDebugEnabled();

	/**
	 * Returns true if info level logging is enabled.
	 * 
	 * @return
	 */
	boolean isInfoEnabled();

	/**
	 * Returns true if warn level logging is enabled.
	 * 
	 * @return
	 */
	boolean isWarnEnabled();

	/**
	 * Returns true if error level logging is enabled.
	 * 
	 * @return
	 */
	boolean isErrorEnabled();

	/**
	 * Returns true if fatal level logging is enabled.
	 * 
	 * @return
	 */
	boolean isFatalEnabled();
}

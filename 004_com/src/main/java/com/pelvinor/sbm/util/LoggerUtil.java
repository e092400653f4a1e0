/*
 * Routes leveled log messages to a single sink chosen at construction (an SBMLogger, a Writer or a
 * PrintStream), falling back to System.out when the argument is null or of an unexpected type.
 * Every level method funnels into the private log, which formats the text with MessageFormat,
 * appends a stack trace for throwables and drops messages that format to empty. DEBUG output stays
 * off until setDebug(true) is called. Overloads taking a throwException flag log first and then
 * throw a RuntimeException built from the same inputs. Static helpers render stack traces and
 * print to the console without needing an instance.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class LoggerUtil {
	private Writer writer = null;
	private PrintStream stream = null;
	private SBMLogger logger = null;
	private boolean isWriter = false;
	private boolean isPrintStream = false;
	private boolean debug = false;

	public LoggerUtil(SBMLogger loggerObj) {
		// On null, validateLogger switches this instance to System.out as a side effect, so a null
		// argument still gives a working console logger.
		if (validateLogger(loggerObj)) {
			logger = loggerObj;
		}
	}

	public LoggerUtil(Writer writerObj) {
		if (validateLogger(writerObj)) {
			writer = writerObj;
			isWriter = true;
		}
	}

	public LoggerUtil(PrintStream streamObj) {
		if (validateLogger(streamObj)) {
			stream = streamObj;
			isPrintStream = true;
		}
	}

	/**
	 * A null argument matches no instanceof test, so it takes the console fallback branch and
	 * prints the notice first.
	 */
	public LoggerUtil(Object loggerObj) {
		if (loggerObj instanceof PrintStream) {
			stream = (PrintStream) loggerObj;
			isPrintStream = true;
		} else if (loggerObj instanceof Writer) {
			writer = (Writer) loggerObj;
			isWriter = true;
		} else if (loggerObj instanceof SBMLogger) {
			logger = (SBMLogger) loggerObj;
		} else {
			logSOP("Not the expected logger object.. Will use console for logging");
			stream = System.out;
			isPrintStream = true;
		}
	}

	public SBMLogger getLogger() {
		return logger;
	}

	public final void debug(String logMsg) {
		// The flag is checked before formatting, so disabled debug calls never run MessageFormat.
		if (debug) {
			log(logMsg, null, "DEBUG", null);
		}
	}

	public final void debug(String logMsg, Object[] args) {
		if (debug) {
			log(logMsg, null, "DEBUG", args);
		}
	}

	public final void info(String logMsg) {
		log(logMsg, null, "INFO", null);
	}

	public void info(String logMsg, Object[] args) {
		log(logMsg, null, "INFO", args);
	}

	public void warn(String logMsg) {
		log(logMsg, null, "WARN", null);
	}

	public void warn(String logMsg, Object[] args) {
		log(logMsg, null, "WARN", args);
	}

	public final void warn(String logMsg, boolean throwException) {
		// Logging happens before the throw so the message is recorded even if the caller lets the
		// exception propagate.
		log(logMsg, null, "WARN", null);
		if (throwException) {
			throwException(logMsg, null, null);
		}
	}

	public final void warn(String logMsg, Object[] args, boolean throwException) {
		log(logMsg, null, "WARN", args);
		if (throwException) {
			throwException(logMsg, args, null);
		}
	}

	public void error(String logMsg) {
		log(logMsg, null, "ERROR", null);
	}

	public void error(String logMsg, Object[] args) {
		log(logMsg, null, "ERROR", args);
	}

	public void error(String logMsg, Throwable th) {
		log(logMsg, th, "ERROR", null);
	}

	public final void error(String logMsg, boolean throwException) {
		log(logMsg, null, "ERROR", null);
		if (throwException) {
			throwException(logMsg, null, null);
		}
	}

	public final void error(String logMsg, Object[] args, boolean throwException) {
		log(logMsg, null, "ERROR", args);
		if (throwException) {
			throwException(logMsg, args, null);
		}
	}

	public final void error(String logMsg, Throwable th, boolean throwException) {
		log(logMsg, th, "ERROR", null);
		if (throwException) {
			throwException(logMsg, null, th);
		}
	}

	public final void error(String logMsg, Object[] args, Throwable th, boolean throwException) {
		log(logMsg, th, "ERROR", args);
		if (throwException) {
			throwException(logMsg, args, th);
		}
	}

	public static final String formatMessage(String logMsg, Object[] args) {
		String msg = null;
		try {
			// A blank pattern prints the arguments instead, e.g. new Object[]{1, 2} gives "[1,
			// 2]"; a null array gives "null".
			if (logMsg == null || logMsg.trim().isEmpty()) {
				msg = Arrays.toString(args);
			}
			else{
				// For example, pattern "Copied {0} of {1}" with {3, 5} yields "Copied 3 of 5".
				msg = java.text.MessageFormat.format(logMsg, args);
			}
		} catch (Throwable th) {
			StringBuilder sb = new StringBuilder();
			sb.append("Logger failed due to [").append(th.toString()).append("] while formating the given message string");
            if(logMsg != null)
                sb.append("[").append(logMsg).append("]");
            sb.append(", Context[LoggerUtil.formatMessage()]").append("StackTrace: ").append(Arrays.asList(th.getStackTrace()));
            msg = sb.toString();
		}
		return msg == null ? "" : msg;
	}

	public final void setDebug(boolean dbg) {
		debug = dbg;
	}

	public static void throwException(String logMsg, Object[] args, Throwable th) {
		// Formatting uses the same rules as log, so the exception text matches the logged line.
		logMsg = formatMessage(logMsg, args);
		if (th != null) {
			throw new RuntimeException(logMsg, th);
		}
		throw new RuntimeException(logMsg);
	}

	public static String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(sw);
			th.printStackTrace(pw);
		} catch (Throwable e) {
		} finally {
			FileUtil.close(pw);
			FileUtil.close(sw);
		}
		return sw.toString();
	}

	private boolean validateLogger(Object logObj) {
		if (logObj == null) {
			stream = System.out;
			isPrintStream = true;
			return false;
		}
		return true;
	}

	private void log(String logMsg, Throwable th, String msgType, Object[] args) {
		String expString = "";
		if (th != null) {
			expString = "\n" + getStackTrace(th);
		}
		logMsg = formatMessage(logMsg, args);

		// Messages that format to "" are dropped silently at every level.
		if (StringUtils.isEmpty(logMsg)) {
			return;
		}
		// The SBMLogger sink takes precedence; for ERROR it receives the throwable itself rather
		// than the appended trace text.
		if (logger != null) {
			if ("DEBUG".equals(msgType)) {
				logger.debug(logMsg);
			} else if ("INFO".equals(msgType)) {
				logger.info(logMsg);
			} else if ("WARN".equals(msgType)) {
				logger.warn(logMsg);
			} else if ("ERROR".equals(msgType)) {
				logger.error(logMsg, th);
			}
		} else if (isWriter) {
			try {
				// No line separator is added here, unlike the PrintStream path.
				writer.write(msgType + ": " + logMsg + expString);
			} catch (IOException ioe) {
				// A failed write falls back to standard output with the same text.
				logSOP(msgType + ": " + logMsg + expString);
			}
		} else if (isPrintStream) {
			stream.println(msgType + ": " + logMsg + expString);
		}
	}

	public static void logStackTrace(Throwable th, SBMLogger logger) {
		logStackTrace(null, th, logger);
	}

	public static void logStackTrace(String context, Throwable th, SBMLogger logger) {
		String stackTrace = getStackTrace(th);
		String msg = null;
		// The context is joined to the trace with a colon; with no logger the result goes to
		// System.err.
		if (context != null) {
			msg = context + ":" + stackTrace;
		} else if (stackTrace != null) {
			msg = stackTrace;
		} else if (th != null) {
			msg = th.getMessage();
		}
		if (msg == null) {
			return;
		}
		if (null != logger) {
			logger.error(msg);
		} else {
			System.err.println(msg);
		}
	}

	public static void logSOP(Object message) {
		// Null messages are skipped instead of printing "null".
		if(message != null){
			System.out.println(message);
		}
	}

	public static void logSEP(Object message) {
		if(message != null){
			System.err.println(message);
		}
	}
}

package com.pelvinor.BizSolo.beans;

import com.pelvinor.util.NLog;

/**
 * The BizSolo log (the bsl logger); the level argument is 1 info, 2 debug, 4 error, else info.
 */
public class Log {

	public static void log(String message) {
		NLog.bsl.info(message);
	}

	public static void log(String message, Throwable t) {
		NLog.bsl.error(message, t);
	}

	public static void log(String message, int level) {
		log(message, null, level);
	}

	public static void log(String message, Throwable t, int level) {
		if (level == 4)
			NLog.bsl.error(message, t);
		else if (level == 2)
			NLog.bsl.debug(message, t);
		else
			NLog.bsl.info(message, t);
	}
}

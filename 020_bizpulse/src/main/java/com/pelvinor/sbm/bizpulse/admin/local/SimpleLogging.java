/*
 * Logging for the local admin. error, warn and trace send coded messages, formatted by the shared
 * context, to a single log4j category at error, warn and info level. print and println write to a
 * replaceable console writer. A throwable that is not a LogException also produces a separate
 * error entry containing its class and full stack trace.
 */
package com.pelvinor.sbm.bizpulse.admin.local;

import com.pelvinor.sbm.bizpulse.common.intf.ILogging;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Category;

public class SimpleLogging implements ILogging {
	/**
	 * One static category named "BP", shared by every instance.
	 */
	static Category logger;
	static {
		try {
			logger = Category.getInstance("BP");
		} catch (Exception e) {
		}
	}
	/**
	 * Autoflushing writer over standard output; setOutput swaps it for all instances because the
	 * field is static.
	 */
	static PrintWriter out = new PrintWriter(System.out, true);

	@Override
	public void error(String code, String pat, Object[] args, Throwable e1) {
		// With no code there is no message to format, so only a throwable, if present, is logged.
		if (code != null) {
			String msg = getMessage(code, pat, args);
			if (e1 == null) {
				logger.error(msg);
			} else {
				// The extra entry is logged with a null throwable, so this call cannot trigger
				// itself again.
				if ((e1 instanceof LogException) == false)
					error("BizPulse_ERR_556", "Error class: {0}, trace: {1}",
							new Object[] { e1.getClass(), getStackTrace(e1) }, null);
				logger.error(msg, e1);
			}
		} else if (e1 != null) {
			logger.error(e1);
		}
	}

	@Override
	public void warn(String code, String pat, Object[] args, Throwable e1) {
		if (code != null) {
			String msg = getMessage(code, pat, args);
			if (e1 == null) {
				logger.warn(msg);
			} else {
				// The extra class-and-trace entry is always logged at error level, even when the
				// message itself is a warning.
				if ((e1 instanceof LogException) == false)
					error("BizPulse_ERR_556", "Error class: {0}, trace: {1}",
							new Object[] { e1.getClass(), getStackTrace(e1) }, null);
				logger.warn(msg, e1);
			}
		} else if (e1 != null) {
			logger.warn(e1);
		}
	}

	@Override
	public void trace(String code, String pat, Object[] args, Throwable e1) {
		if (code != null) {
			String msg = getMessage(code, pat, args);
			if (e1 == null) {
				logger.info(msg);
			} else {
				// As in error and warn, the extra trace entry is logged at error level before the
				// info-level message.
				if ((e1 instanceof LogException) == false)
					error("BizPulse_ERR_556", "Error class: {0}, trace: {1}",
							new Object[] { e1.getClass(), getStackTrace(e1) }, null);
				logger.info(msg, e1);
			}
		} else if (e1 != null) {
			logger.info(e1);
		}
	}

	@Override
	public void setOutput(PrintWriter out) {
		SimpleLogging.out = out;
	}
	
	@Override
	public void print(String s) {
		try {
			out.print(s);
		} catch (Exception e) {
			// Any failure of the writer is rethrown unchecked, keeping only its message.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	@Override
	public void println(String s) {
		try {
			out.println(s);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	@Override
	public void logtrace(String s) {
	    logger.info(s);
	}
	
	/**
	 * Debug output is logged at info level, the same as logtrace.
	 */
	@Override
	public void debug0(String s) {
		logger.info(s);			
	}
	
	@Override
	public String getMessage(String code, String pat, Object[] args) {
	    return __bpctx.getMessage0(code, pat, args);
	}
			
	/**
	 * Renders the stack trace into a string so it can be passed as a message argument.
	 */
	private String getStackTrace(Throwable e) {
		StringWriter s = new StringWriter();
		PrintWriter out = new PrintWriter(s, true);
		e.printStackTrace(out);
		out.flush();
		s.flush();
		return s.toString();
	}	
}

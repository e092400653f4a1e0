/*
 * Drives ErrorHandler by hand from main and prints results to standard output. For each of three
 * ErrorHandler constructors it prints a plain message, a formatted message, the severity and the
 * action for fixed error codes. It then calls errLog in nine argument shapes, and repeats those
 * nine with an open output stream as the last argument. All three blocks run the same sequence, so
 * their outputs can be compared side by side. Nothing is checked in code: the printed lines and
 * the file x.y have to be read.
 */
package com.zalrador.common.error;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This is a test driver for testing the ErrorHandler class.
 */
public class TestDriver
{

	public static void main(String s[])
	{
		// Shared by every stream-taking call below. Each block points it at a newly opened stream
		// and closes it right after the single errLog call that uses it.
		FileOutputStream logger = null;

		new TestDriver();

		// For testing purpose
		Throwable th = new Throwable(); // dummy object of Throwable
		// Two replacement values, an Integer and a String, passed whole to the Object[] overloads.
		// The "Hi:Hello" string below carries two values as colon-separated text instead, the form
		// ErrorItem.getMessage(String) splits on ':'.
		Object[] obArray = new Object[]
		{
			new Integer(12), new String("BizLogic")
		}; // dummy objects to be associated with Message

		/****************************************
		 * call the constructors with the 3 cases
		 ****************************************/
		System.out.println("testing constructor 1");
		// Two-argument constructor. The same lookups and errLog calls follow for eH2 and eH5, so
		// differences in output come only from how each handler was built.
		ErrorHandler eH1 = new ErrorHandler("EMS", "1");
		// In every call, EMS_ERR_007 gets no parameters, EMS_ERR_001 always gets two values, and
		// EMS_ERR_002 gets only the Throwable.
		System.out.println(eH1.getMessage("EMS_ERR_007"));
		System.out.println(eH1.getMessage("EMS_ERR_001", "Hi:Hello"));
		System.out.println(eH1.getSeverity("EMS_ERR_007"));
		System.out.println(eH1.getAction("EMS_ERR_007"));
		// The first six logging calls vary only in what comes with the code: nothing, the array,
		// the string, the Throwable, or the Throwable with either parameter form.
		eH1.errLog("EMS_ERR_007");
		eH1.errLog("EMS_ERR_001", obArray);
		eH1.errLog("EMS_ERR_001", "Hi:Hello");
		eH1.errLog("EMS_ERR_002", th);
		eH1.errLog("EMS_ERR_001", obArray, th);
		eH1.errLog("EMS_ERR_001", "Hi:Hello", th);
		// The last three calls without a stream repeat the Throwable forms with "syslog.log", null
		// and true appended.
		eH1.errLog("EMS_ERR_002", th, "syslog.log", null, true);
		eH1.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true);
		eH1.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true);
		try
		{
			// The second argument true opens x.y in append mode, so each reopen adds to the file
			// rather than truncating what earlier calls wrote.
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			// An open failure is only printed, and the run goes on.
			System.out.println(ioe);
		}
		// From here, each of the nine errLog forms above is repeated in the same order, with the
		// stream as the last argument.
		eH1.errLog("EMS_ERR_007", logger);
		try
		{
			// Closing after each call releases the file handle before the next block opens a new
			// stream on the same file.
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_001", obArray, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_001", "Hi:Hello", logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_002", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_001", obArray, th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_001", "Hi:Hello", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		// The stream goes after "syslog.log", null and true, so the argument order matches the
		// call without a stream plus one trailing argument.
		eH1.errLog("EMS_ERR_002", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH1.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		// Last call of the first block. The stream is closed below before the second handler
		// reuses the same variable and file.
		eH1.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}

		System.out.println("testing constructor 2");
		// Nine-argument constructor: a directory path, the same "EMS" and "1" as eH1, then 5L,
		// "verbose" and four flags. Its calls below mirror eH1's one for one.
		ErrorHandler eH2 =
			new ErrorHandler(
				"/home/appuser/obms",
				"EMS",
				"1",
				5L,
				"verbose",
				true,
				true,
				false,
				false
			);
		System.out.println(eH2.getMessage("EMS_ERR_007"));
		System.out.println(eH2.getMessage("EMS_ERR_001", "Hi:Hello"));
		System.out.println(eH2.getSeverity("EMS_ERR_007"));
		System.out.println(eH2.getAction("EMS_ERR_007"));
		eH2.errLog("EMS_ERR_007");
		eH2.errLog("EMS_ERR_001", obArray);
		eH2.errLog("EMS_ERR_001", "Hi:Hello");
		eH2.errLog("EMS_ERR_002", th);
		eH2.errLog("EMS_ERR_001", obArray, th);
		eH2.errLog("EMS_ERR_001", "Hi:Hello", th);
		eH2.errLog("EMS_ERR_002", th, "syslog.log", null, true);
		eH2.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true);
		eH2.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true);
		try
		{
			// Same open-in-append, call, close pattern as the first block, on the same x.y file,
			// so this block's output follows eH1's there.
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_007", logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_001", obArray, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_001", "Hi:Hello", logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_002", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_001", obArray, th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_001", "Hi:Hello", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_002", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH2.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		// Last stream call for eH2. Output from all three handlers ends up appended to x.y in run
		// order.
		eH2.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}

		System.out.println("testing constructor 3");
		// Same arguments as eH2 except for "ems.log" inserted after "1", so any difference between
		// the second and third blocks' output comes from that argument.
		ErrorHandler eH5 =
			new ErrorHandler(
				"/home/appuser/obms",
				"EMS",
				"1",
				"ems.log",
				5L,
				"verbose",
				true,
				true,
				false,
				false
			);
		System.out.println(eH5.getMessage("EMS_ERR_007"));
		System.out.println(eH5.getMessage("EMS_ERR_001", "Hi:Hello"));
		System.out.println(eH5.getSeverity("EMS_ERR_007"));
		System.out.println(eH5.getAction("EMS_ERR_007"));
		eH5.errLog("EMS_ERR_007");
		eH5.errLog("EMS_ERR_001", obArray);
		eH5.errLog("EMS_ERR_001", "Hi:Hello");
		eH5.errLog("EMS_ERR_002", th);
		eH5.errLog("EMS_ERR_001", obArray, th);
		eH5.errLog("EMS_ERR_001", "Hi:Hello", th);
		eH5.errLog("EMS_ERR_002", th, "syslog.log", null, true);
		eH5.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true);
		eH5.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true);
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		// The nine stream calls again, each on a freshly opened append stream.
		eH5.errLog("EMS_ERR_007", logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_001", obArray, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_001", "Hi:Hello", logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_002", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_001", obArray, th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_001", "Hi:Hello", th, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_002", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		eH5.errLog("EMS_ERR_001", obArray, th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		try
		{
			logger = new FileOutputStream("x.y", true);
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
		// Last call of the run. After the close below, main returns without checking any result.
		eH5.errLog("EMS_ERR_001", "Hi:Hello", th, "syslog.log", null, true, logger);
		try
		{
			logger.close();
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
		}
	}
}

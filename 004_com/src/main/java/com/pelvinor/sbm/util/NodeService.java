package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts an external command, monitors its output for an expected exit condition
 * or error messages, and checks whether a host/port is reachable.
 */
public class NodeService
{
	/**
	 * regular expression used to detect error messages in the command output
	 */
	private final static String DEFAULT_EXIT_CONDITION_REGEX = "(?iu)(.)+(error|Exception|failed)(.)+";
	/**
	 * Time out for check a socket active or not
	 */
	private final static int SOCKET_CONNECTION_TIMEOUT = 500;
	/**
	 * time out for checking the output stream of a command execution
	 */
	private final static int DEFAULT_PROCESS_EXEC_TIMEOUT = 60 * 1000;
	/**
	 * Message used when the exit condition is matched in the output stream
	 */
	private final static String EXPECTED_OUTPUT_MSG = "\n\t*********** Expected output found : {0} ***********";
	
	/**
	 * Executes the given command and monitors its output until the exit condition
	 * matches, the output ends or DEFAULT_PROCESS_EXEC_TIMEOUT expires.
	 * 
	 * @param logger
	 *            SBMLogger used to log the messages, may be null
	 * @param exitCondition
	 *            regular expression that marks the expected output. This may be null
	 * @param print
	 *            to identify the caller wants to print stdout messages with this method or not
	 * @param command
	 *            command and its arguments to be executed
	 * @exception RuntimeException
	 *                exception if something wrong happen
	 * @return 1 if the exit condition matched or the wait time expired, -1 if an error message
	 *         was found, else 0
	 */
	public static int startProcess(SBMLogger logger, String exitCondition, boolean print, String... command)
	{
		OutputStream stdOut = null;
		InputStream stdIn = null;
		int exitValue = -1;
		Process process = null;
		try
		{
			// The exception thrown here is caught by the catch below, so the caller receives it
			// wrapped a second time.
			if (command == null || command.length == 0)
			{
				String msg = "NodeService.startProcess() :: No command is passed, at least one command should be passed";
				throwExpection(null, msg, logger);
			}

			ProcessBuilder processBuilder = null;
			if (System.getProperty("os.name").indexOf("Window") != -1)
			{
				processBuilder = new ProcessBuilder();
				processBuilder.command(command);
			}
			else
				processBuilder = new ProcessBuilder(command);

			// Make IO stream as same as error stream, so we can read from one place
			processBuilder.redirectErrorStream(true);
			// The working directory is the parent of the executable path. For a bare name such as
			// "foo", that resolves to the JVM's current directory.
			String currentDir = new File(command[0]).getAbsoluteFile().getParent();
			processBuilder.directory(new File(currentDir));
			process = processBuilder.start();
			stdOut = process.getOutputStream();
			// Closing the child's stdin right after this write gives it end of input, so it cannot
			// block waiting to read.
			stdOut.write("\\e".getBytes());
			stdOut.close();
			stdIn = process.getInputStream();

			exitValue = processOutput(process, stdIn, logger, print, exitCondition, command);
		}
		catch (Throwable th)
		{
			String msg = "NodeService.startProcess() :: Failed to execute the command " + Arrays.asList(command);
			throwExpection(th, msg, logger);
		}
		finally
		{
			// The process is destroyed whenever monitoring ends, including after the exit
			// condition matched, so it does not outlive this call.
			FileUtil.close(stdIn);
			if (process != null)
			{
				process.destroy();
			}
		}

		return exitValue;
	}

	/**
	 * Method used to check serverOrNode started successfully or not,<br/>
	 * it uses SOCKET_CONNECTION_TIMEOUT as connection timeout.
	 * 
	 * @param logger
	 *            SBMLogger is used to call debug method of the log
	 * @param hostName
	 *            of the server/node machine.
	 * @param port
	 *            number.
	 * @return boolean true indicate the ports are active for communication else false.
	 */
	public static boolean isActive(SBMLogger logger, String hostName, int port)
	{
		return isActive(logger, hostName, port, SOCKET_CONNECTION_TIMEOUT);
	}

	/**
	 * Method used to check serverOrNode started successfully or not
	 * 
	 * @param logger
	 *            SBMLogger is used to call debug method of the log
	 * @param hostName
	 *            of the server/node machine.
	 * @param port
	 *            number.
	 * @param timeout
	 *            value to identify port active or not.
	 * @return boolean true indicate the ports are active for communication else false.
	 */
	public static boolean isActive(SBMLogger logger, String hostName, int port, int timeout)
	{
		Socket socket = null;
		try
		{
			SocketAddress socketAddress = new InetSocketAddress(hostName, port);
			socket = new Socket();
			// The timeout is in milliseconds. An unresolvable host or an out-of-range port also
			// ends up returning false through the catch blocks.
			socket.connect(socketAddress, timeout);
			return true;
		}
		catch (SocketTimeoutException ste)
		{
			logDebug("NodeService.isActive(): Host [" + hostName + "] with port [" + port + "] unreachable due to " + ste, logger);
			return false;
		}
		catch (Throwable th)
		{
			logDebug("NodeService.isActive(): Host [" + hostName + "] with port [" + port + "] unreachable due to " + th, logger);
			return false;
		}
		finally
		{
			if (socket != null)
			{
				try
				{
					// The probe connection is closed at once, and failures on close are ignored.
					socket.close();
				}
				catch (Throwable th)
				{
				}
			}
		}
	}

	/**
	 * Logs the error if logger is available and throws it as RuntimeException
	 * 
	 * @param th
	 * @param msg
	 * @param log
	 */
	private static void throwExpection(Throwable th, String msg, SBMLogger log)
	{
		if (log != null)
		{
			log.error(msg,th);
		}

		// This method always throws, so any return statement after a call to it is never reached.
		throw new RuntimeException(msg, th);
	}

	/**
	 * Logs info msg if logger is available else log it to SOP
	 * 
	 * @param msg
	 * @param log
	 */
	private static void logInfo(String msg, SBMLogger log)
	{
		if (log != null)
		{
			log.info(msg);
		}
		else
		{
			System.out.println("INFO: NodeService.logInfo():: " + msg);
		}
	}

	/**
	 * Logs debug msg if logger is available and debug is enabled
	 * 
	 * @param msg
	 * @param log
	 */
	private static void logDebug(String msg, SBMLogger log)
	{
		if (log != null && log.isDebugEnabled())
		{
			log.debug(msg);
		}
	}

	/**
	 * Logs error msg if logger is available else log it to SOP
	 * 
	 * @param msg
	 * @param log
	 */
	private static void logError(String msg, SBMLogger log)
	{
		if (log != null)
		{
			log.error(msg);
		}
		else
		{
			System.out.println("ERROR: NodeService.logInfo():: " + msg);
		}
	}

	/**
	 * Go through the output until the exit condition matches, the wait-time expires or the output ends.
	 * <ul>
	 * <li>return (0): no errors found and exit condition not matched</li>
	 * <li>return (1): exit condition matched or wait-time expired</li>
	 * <li>return (-1): failed because of error</li>
	 * </ul>
	 * @param process
	 *            the process whose output is read, to tell a silent process from an ended one
	 * @param is
	 *            Stream from where we need process the output
	 * @param log
	 *            SBMLogger used to log the messages
	 * @param isPrint
	 *            to identify the caller wants to print stdout messages with this method or not
	 * @param regexForErrorFromExec
	 *            a regular expression to match for the expected exit condition
	 * @param command
	 *            for which the process output need to process
	 */
	private static int processOutput(Process process, InputStream is, SBMLogger log, boolean isPrint, String regexForErrorFromExec, String... command)
	{
		String str = null;
		BufferedReader buf = null;
		int exitValue = 0;
		StringBuilder sb = new StringBuilder();
		// The deadline is checked after each line, and also while the process prints nothing (see
		// readLine).
		long waitTime = System.currentTimeMillis() + DEFAULT_PROCESS_EXEC_TIMEOUT;
		// Tells any error message found
		boolean exceptionFound = false;
		try
		{
			buf = new BufferedReader(new InputStreamReader(is));
			while ((str = readLine(buf, process, waitTime)) != null)
			{
				sb.append("\t" + str + "\n");
				logDebug(str, log);
				// if node/server started successfully then break the monitor
				String started = exitConditionMatches(str, regexForErrorFromExec);
				// The exit condition is checked before the error scan. A later match therefore
				// returns 1 even after an error line set -1; the deadline returns 1 only without one.
				if (started != null || (!exceptionFound && System.currentTimeMillis() > waitTime))
				{
					sb.append(started + "\n");
					exitValue = 1;
					break;
				}
				// check the line for error messages
				if (str.matches(DEFAULT_EXIT_CONDITION_REGEX))
				{
					exceptionFound = true;
					exitValue = -1;
				}
				// stop monitoring once an error was found and the wait-time expired
				if (exceptionFound && System.currentTimeMillis() > waitTime)
				{
					
					exitValue = -1;
					break;
				}
			}
			// the wait-time expired while the process printed nothing more
			if (str == null && !exceptionFound && System.currentTimeMillis() > waitTime)
				exitValue = 1;
			String output = "NodeService.processOutput() :: Output from command " + Arrays.asList(command) + " execution is as follows:\n"
					+ sb.toString();
			if (isPrint)
				System.out.println(output);

			// log the output as error on failure, else as info
			if (exitValue < 0)
			{
				logError(output, log);
				return exitValue;
			}

			logInfo(output, log);
		}
		catch (Throwable th)
		{
			String msg = "NodeService.processProcessOutput(): Error processing output for command " + Arrays.asList(command) + "";
			throwExpection(th, msg, log);
			return exitValue;
		}
		finally
		{
			FileUtil.close(buf);
		}

		return exitValue;
	}

	/**
	 * Reads the next line once output is ready or the process has ended. Gives null at the end of
	 * the output, or when the wait-time expires while the running process prints nothing.
	 */
	private static String readLine(BufferedReader buf, Process process, long waitTime) throws Exception
	{
		while (!buf.ready() && process.isAlive())
		{
			if (System.currentTimeMillis() > waitTime)
				return null;
			Thread.sleep(100);
		}
		return buf.readLine();
	}

	/**
	 * Match the "str" input with regEx and return a message with the first matched group
	 * @return the message, or null if regEx is null or does not match
	 */
	private static String exitConditionMatches(String str, String regEx)
	{
		if (regEx == null)
			return null;

		// The pattern is compiled again for every output line.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);

		String startStr = null;
		if (m.find())
		{
			// The exit-condition regex must contain at least one capturing group. Otherwise
			// group(1) throws, and the error is rethrown from processOutput. The matched text is
			// passed as an argument rather than as the pattern, so braces in it are not
			// interpreted.
			startStr = MessageFormat.format(EXPECTED_OUTPUT_MSG, m.group(1));
		}
		return startStr;
	}

}

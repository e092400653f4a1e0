package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.archiver.ejb.ArchiverSB;
import com.pelvinor.sbm.archiver.ejb.ArchiverSBHome;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;

/**
 * <pre>
 * 
 * This class facilitates starting and stopping of Archiver from command line.
 * The operations are subject to valid set of system arguments and user credentials. 
 * </pre>
 */

public class ArchiverClient {
	private static final int STOPPED = 0, STARTED = 1, START_IN_PROGRESS = 2,
			STOP_IN_PROGRESS = 3, START_FAIL = 4, STOP_FAIL = 5;
	// number of status polls after a start/stop request
	private static int NO_OF_RETRIES = 3;
	private static long SLEEPTIME = 20000;
	private static ArchiverSB archiverSB = null;
	final static String DEFAULT_USER = "ebms";
	final static String DEFAULT_PASSWD = "ebms";
	final static String COMPONENT = "Archiver";

	/**
	 * Starts the Archiver and polls its status.
	 */
	public static int start(String user, String password) throws Exception {
		int status = -1;
		getArchiverRef().start(user, password);
		// In a cluster the status is not polled; after one 20 s wait the call reports STARTED
		// whatever the Archiver's state.
		if (ServiceLocator.self().isCluster()) {
			Thread.sleep(SLEEPTIME);
			return STARTED;
		} else {
			// Standalone polls up to NO_OF_RETRIES times, SLEEPTIME apart: 3 × 20000 ms gives at
			// most 60 s.
			for (int retry = 0; retry < NO_OF_RETRIES; retry++) {
				Thread.sleep(SLEEPTIME);
				status = getStatus();
				if (status == STARTED) {
					LoggerUtil.logSOP("Archiver Started.");
					return status;
				}
			}
		}
		// Only an in-progress last poll is passed through; any other status, or -1 if no poll ran,
		// becomes START_FAIL.
		if (status == START_IN_PROGRESS)
			return status;
		else
			return START_FAIL;
	}

	/**
	 * Stops the Archiver and polls its status.
	 */
	public static int stop(String user, String password) throws Exception {
		int status = -1;
		getArchiverRef().stop(user, password);
		if (ServiceLocator.self().isCluster()) {
			Thread.sleep(SLEEPTIME);
			return STOPPED;
		} else {
			for (int retry = 0; retry < NO_OF_RETRIES; retry++) {
				Thread.sleep(SLEEPTIME);
				status = getStatus();
				if (status == STOPPED) {
					LoggerUtil.logSOP("Archiver Stopped.");
					return status;
				}
			}
		}
		if (status == STOP_IN_PROGRESS) {
			LoggerUtil.logSOP("Archive Scheduler is shutting down..");
			return status;
		} else
			return STOP_FAIL;
	}

	public static int getStatus() throws Exception {
		return getArchiverRef().getStatus();
	}

	/**
	 * Created on first call, then reused for every later start, stop or status call.
	 */
	private static ArchiverSB getArchiverRef() throws Exception {
		if (archiverSB == null) {
			LoggerUtil.logSOP("Locating Archiver...");
			ArchiverSBHome home = (ArchiverSBHome) SBMHomeFactory.self()
					.lookupHome(ArchiverSBHome.class);
			archiverSB = home.create();
			LoggerUtil.logSOP("Archiver Located");
		}
		return archiverSB;
	}

	/**
	 * Throws on a null or blank command; an unrecognised command prints nothing and returns.
	 */
	private static void usage(String command) {
		if (command != null && !command.trim().isEmpty()) {
			if (SBMConstants.self().START.equalsIgnoreCase(command)) {
				InputParser.printHelp(SBMConstants.self().START.toLowerCase(),
						COMPONENT);
			} else if (SBMConstants.self().STOP.equalsIgnoreCase(command)) {
				InputParser
						.printHelp(SBMConstants.self().STOP.toLowerCase(), COMPONENT);
			}
		} else {
			throw new RuntimeException(
					"Command cannot be Null/Empty. Valid values are [start] [stop]");
		}
	}

	public static void main(String[] args) {
		InputParser ip = InputParser.parseArgs(args);

		String command = ip.getCommand();
		String user = ip.getUser();
		String password = ip.getPassword();
		// Printing help ends the run; the command below is not executed.
		if (ip.isHelp()) {
			usage(command);
			return;
		}
		// Both missing selects the defaults. One missing, an empty user or a blank password prints
		// usage and ends the run. A user of only spaces passes.
		if (user == null && password == null) {
			user = ArchiverClient.DEFAULT_USER;
			password = ArchiverClient.DEFAULT_PASSWD;
		} else if (user == null || password == null) {
			usage(command);
			return;
		} else if ("".equals(user) || password.trim().isEmpty()) {
			usage(command);
			return;
		}
		try {
			if (SBMConstants.self().START.equalsIgnoreCase(command)) {
				if (start(user, password) == START_FAIL)
					LoggerUtil.logSOP("Archiver failed to start.");
			} else if (SBMConstants.self().STOP.equalsIgnoreCase(command)) {
				if (stop(user, password) == STOP_FAIL)
					LoggerUtil.logSOP("Archiver failed to stop.");
			} else {
				LoggerUtil.logSOP("Wrong command: " + command);
				usage(command);
			}
		} catch (Exception e) {
			// Not rethrown, so main returns normally; this also catches the exception usage throws
			// for a null command.
			e.printStackTrace();
		}
	}

}

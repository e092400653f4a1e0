/*
 * Command-line control for the Event Publisher session bean. main loads default credentials,
 * parses a start, stop or refresh command and dispatches to the matching static method. Each
 * operation obtains the bean through getEvtPublisherRef, which creates it once and caches it in a
 * static field shared by all calls. start and stop poll getStatus after issuing the command,
 * reading 1 as running and 0 as idle. When polling gives up, they return their own codes.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;

public class EventPublisherClient {
	/**
	 * Filled lazily by getEvtPublisherRef under the class lock; the methods' local variables of
	 * the same name shadow it and only hold the returned reference.
	 */
	private static EventPublisherSB evtpublisherSB = null;

	/**
	 * Filled by readUserCredentials before parsing, so main can fall back to these when neither a
	 * user nor a password is given.
	 */
	static String DEFAULT_USER = null;
	static String DEFAULT_PASSWD = null;
	static final String COMPONENT = "EventPublisher";

	// Starts the Event Publisher and polls its status until it is running
	public static int start(String user, String password) throws Exception {
		int status = -1;
		EventPublisherSB evtpublisherSB = getEvtPublisherRef();
		evtpublisherSB.start(user, password);

		// In a cluster the status is not polled: the method waits once for 20 seconds and reports
		// 1 as if the publisher were running.
		if (ServiceLocator.self().isCluster()) {
			Thread.sleep(20000L);
			return 1;
		}

		// Up to three checks 20 seconds apart, so a local start waits at most about 60 seconds
		// before giving up.
		for (int i = 0; i < 3; i++) {
			Thread.sleep(20000L);
			status = getStatus();
			// 1: running
			if (status == 1) {
				LoggerUtil.logSOP("Event Publisher Started");
				return status;
			}
		}

		// 4 means the publisher did not report running within the polling window; it is returned,
		// not thrown.
		return 4;
	}

	// Stops the Event Publisher and polls its status until it is idle
	public static int stop(String user, String password) throws Exception {
		int status = -1;
		EventPublisherSB evtpublisherSB = getEvtPublisherRef();
		evtpublisherSB.stop(user, password);

		// Same cluster shortcut as start, returning 0 for idle after a single 20 second wait.
		if (ServiceLocator.self().isCluster()) {
			Thread.sleep(20000L);
			return 0;
		}

		for (int i = 0; i < 3; i++) {
			Thread.sleep(20000L);
			status = getStatus();
			// 0: idle
			if (status == 0) {
				LoggerUtil.logSOP("Event Publisher Stopped");
				return status;
			}
		}
		// 5 means the publisher still did not report idle after three polls, about 60 seconds.
		return 5;
	}

	// Refreshes the Event Publisher if it is running
	public static void refresh() throws Exception {
		int status = -1;
		status = getStatus();
		// Only status 0 skips the refresh; any other value reaches the bean's refresh call.
		if (status == 0) {
			LoggerUtil.logSOP("Event Publisher not running");
			return;
		}
		EventPublisherSB evtpublisherSB = getEvtPublisherRef();
		evtpublisherSB.refresh();
		LoggerUtil.logSOP("Event Publisher refresh done");
	}

	// Returns the status of the Event Publisher
	public static int getStatus() throws Exception {
		EventPublisherSB evtpublisherSB = getEvtPublisherRef();
		return evtpublisherSB.getStatus();
	}

	/**
	 * If evtpublisherSB ref is null,it will get the ejb-ref and creates the session bean.
	 */
	private synchronized static EventPublisherSB getEvtPublisherRef() throws Exception {
		if (evtpublisherSB == null) {
			LoggerUtil.logSOP("Locating Event Publisher...");
			SBMHomeFactory factory = SBMHomeFactory.self();
			EventPublisherSBHome home = (EventPublisherSBHome) factory.lookupHome(EventPublisherSBHome.class);
			evtpublisherSB = home.create();
			LoggerUtil.logSOP("Event Publisher Located");
			return evtpublisherSB;
		} else {
			return evtpublisherSB;
		}
	}

	/**
	 * Throws for a blank command and prints help for start or stop. It does not exit, so main
	 * returns after calling it.
	 */
	private static void usage(String cmd) {
		if (cmd == null || cmd.trim().isEmpty()) {
			throw new RuntimeException("Command cannot be Null/Empty. Valid values are [start] [stop]");
		}
		if ("START".equalsIgnoreCase(cmd)) {
			InputParser.printHelp("START".toLowerCase(), COMPONENT);
		} else if ("STOP".equalsIgnoreCase(cmd)) {
			InputParser.printHelp("STOP".toLowerCase(), COMPONENT);
		}
	}

	public static void main(String args[]) {

		readUserCredentials();

		InputParser inputParser = InputParser.parseArgs(args);
		String cmd = inputParser.getCommand();
		String user = inputParser.getUser();
		String password = inputParser.getPassword();
		boolean help = inputParser.isHelp();

		if (help) {
			usage(cmd);
			return;
		}

		// Credentials must come as a pair. If both are absent, the defaults are used. If both are
		// present and non-blank, they are used as given. Anything else prints help and returns.
		// Refresh also goes through this check, although refresh() takes no credentials.
		if ((user == null) && (password == null)) {
			user = DEFAULT_USER;
			password = DEFAULT_PASSWD;
		} else if ((user != null) && (password != null)) {
			if (user.trim().isEmpty() || password.trim().isEmpty()) {
				usage(cmd);
				return;
			}
		} else {
			usage(cmd);
			return;
		}

		// Exceptions from the bean or the polling sleeps are logged, not rethrown, so main returns
		// normally.
		try {
			if ("START".equalsIgnoreCase(cmd)) {
				start(user, password);
			} else if ("STOP".equalsIgnoreCase(cmd)) {
				stop(user, password);
			} else if ("REFRESH".equalsIgnoreCase(cmd)) {
				refresh();
			} else {
				LoggerUtil.logSOP("Wrong command: " + cmd);
				// A non-blank unknown command prints no help, because usage only handles start and
				// stop. A null or blank one makes usage throw inside this try, and that exception
				// is logged.
				usage(cmd);
			}
		} catch (Throwable th) {
			LoggerUtil.logStackTrace("Exception in <EventPublisherClient : main()>", th, null);
		}
	}

	/**
	 * Falls back to a built-in default account when the boot properties give a blank user or no
	 * password; otherwise their values become DEFAULT_USER and DEFAULT_PASSWD.
	 */
	private static void readUserCredentials() {
		String userName = null;
		String pwd = null;

		userName = BMBootProps.self().getUser();
		pwd = BMBootProps.self().getPassword();

		synchronized (EventPublisherClient.class) {
			if ((userName == null) || (userName.trim().length() <= 0) || pwd == null) {
				DEFAULT_USER = "ebms";
				DEFAULT_PASSWD = "ebms";
			} else {
				DEFAULT_USER = userName;
				DEFAULT_PASSWD = pwd;
			}
		}
	}
}

/*
 * Runs a command console against a remote server reference, keeping all of its state in static
 * fields plus the states inherited from CommandState. main must create the stream first, because
 * initializeTheReference reports failures through it and exits the JVM when it gets no server or
 * CommandManager. Optional arguments set the user, load a script and send a connect command. run
 * then loops until the command state is EXIT, and clean removes the server reference.
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.InputParser;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.util.LoggerUtil;

import java.net.InetAddress;

public class BLCommand extends CommandState implements CommandNames {

	private static BLServer blServer = null;
	private static CommandStreams stream = null;
	private static CommandManager commandManager = null;
	private static String username = null;
	/**
	 * Cached prompt; setUserName rebuilds it, otherwise it is built on first use.
	 */
	private static String commandPrompt = null;
	
	public static void setUserName(String name) {
		username = name;
		setCommandPrompt();
	}

	public static String getUserName() {
		return username;
	}

	public static String getCommandPrompt() {
		if(commandPrompt == null)
		 setCommandPrompt();
		return commandPrompt;
	}

	/**
	 * Builds "|host:user>", e.g. "|node1:admin>"; with no user it is "|node1>", and if the host
	 * name lookup throws, the host part is empty.
	 */
	private static void setCommandPrompt() {
		String hn = "";
		try {
			hn = InetAddress.getLocalHost().getHostName();
		} catch (Throwable e) {
		}

		StringBuilder sBuffer = new StringBuilder("|");
		sBuffer.append(hn);
		if (username != null) {
			sBuffer.append(':').append(username);
		}
		sBuffer.append('>');
		commandPrompt = sBuffer.toString();
	}

	/**
	 * Expects stream to be set already, since failures are reported through it. Ends the JVM with
	 * status 1 when no server reference or command manager was obtained.
	 */
	public static void initializeTheReference() {
		try {
			blServer = BLClientUtil.getBizLogicServer();
			int serverState = blServer.getServerState();
			BLConstants.single();
			// A remote state of 1 is recorded as SERVER_RUNNING; any other value leaves the local
			// server state unchanged.
			if (serverState == 1) {
				setServerState(SERVER_RUNNING);
			}
			commandManager = new CommandManager(blServer);
		} catch (Throwable th) {
			stream.println(" Connection to BizLogic server Failed");
			stream.print(th.getMessage());
			LoggerUtil.logStackTrace("BLCommand.initializeTheReference()", th,
					null);
		}
		// If an exception is thrown after blServer is assigned but before the manager is built,
		// commandManager stays null and the JVM still exits here.
		if (blServer == null || commandManager == null) {
			stream.println("\n=================================");
			stream.println("    Problem during jndi lookup.");
			System.exit(1);
		}
	}

	private static void connect(String user, String password) {
		// Sends "connect user password", e.g. "connect admin pw". A blank user drops the password,
		// a null user gives a bare "connect", and when both are null nothing is sent.
		if (user == null && password == null) {
			return;
		}
		StringBuilder command = new StringBuilder("connect");
		if (user != null) {
			command.append(" ");
			command.append(user);
			if (!(user.trim().length() == 0) && password != null) {
				command.append(" ");
				command.append(password);
			}
		}
		commandManager.run(command.toString());
	}

	public static void run() {
		stream.println("USE COMMAND <HELP> FOR A LIST OF AVAILABLE COMMANDS.");
		stream.println("USE COMMAND <HELP COMMAND> FOR A DETAILED HELP OF COMMAND.\n");
		// nextCommand returns false for blank lines and at the end of a script, so nothing is
		// dispatched for them; the end of console input yields the text "exit".
		while (!isCommandInState(EXIT)) {
			stream.print(getCommandPrompt());
			if (stream.nextCommand()) {
				commandManager.run(stream.getCommand());
				if (isVerbose() && isExecutionInState(CMD_SUCCESS)) {
					stream.println("    DONE");
				}
			}
		}
	}

	public static void clean() {
		try {
			blServer.remove();
		} catch (Throwable th) {
			stream.print(th.getMessage());
		}
	}

	public static void main(String[] argv) {
		BLCommand blCommand = null;
		try {
			stream = new CommandStreams();
			blCommand = new BLCommand();
			initializeTheReference();

			if (argv != null && argv.length > 0) {
				InputParser parser = InputParser.parseArgs(argv);
				// Set before connect so the prompt already shows the user.
				setUserName(parser.getUser());
				String cmdfile = parser.getFileName();
				if (cmdfile != null) {
					stream.load(cmdfile);
				}
				connect(parser.getUser(), parser.getPassword());
			} 
			run();
			clean();
		} catch (Throwable th) {
			stream.println("There was a problem communicating with the server: " + th.getMessage());
			LoggerUtil.logStackTrace("BLCommand.main()", th, null);
		}
	}

}

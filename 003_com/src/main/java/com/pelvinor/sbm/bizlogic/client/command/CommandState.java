package com.pelvinor.sbm.bizlogic.client.command;

/**
 * Name: CommandState
 * Desc: Contains State of important aspects of BizLogic terminal,
 * 		 such as, Connection State, BizLogic Server State,
 * 		 Command Execution State, Command Result State.
 */
abstract class CommandState {

	/**
	 * Unknown state.
	 */
	final static int UNKNOWN_STATE = -1;
	/**
	 * Server Running State.
	 */
	final static int SERVER_RUNNING = 0;
	/**
	 * Server Stopped State.
	 */
	final static int SERVER_STOPPED = 1;
	/**
	 * Command Executed Successfully.
	 */
	final static int CMD_SUCCESS = 0;
	/**
	 * Command Execution Failed.
	 */
	final static int CMD_FAILED = 1;
	/**
	 * Command Execution in Client Connected State.
	 */
	final static int CLIENT_CONNECTED = 0;
	/**
	 * Command Execution in Client Disconnected State.
	 */
	final static int CLIENT_DISCONNECTED = 1;

	/**
	 * All state is static, so every subclass instance and the whole console share one copy.
	 * Constants of different kinds share values: SERVER_RUNNING, CMD_SUCCESS and CLIENT_CONNECTED
	 * are all 0. The field being checked decides the meaning.
	 */
	private static int serverState = UNKNOWN_STATE;
	private static int clientState = UNKNOWN_STATE;
	private static int cmdExecutionState = UNKNOWN_STATE;
	/**
	 * Starts at -1, so isCommandInState(EXIT) is false until a command has been parsed.
	 */
	private static int commandState = UNKNOWN_STATE;
	private static boolean verbose = false;

	public static void setServerState(int state) {
		serverState = state;
	}

	/**
	 * @return server state.
	 */
	public static int getServerState() {
		return serverState;
	}

	public static boolean isServerInState(int state) {
		return serverState == state;
	}

	public static void setClientState(int state) {
		clientState = state;
	}

	/**
	 * @return client state
	 */
	public static int getClientState() {
		return clientState;
	}

	public static boolean isClientInState(int state) {
		return clientState == state;
	}

	public static void setCommandState(int state) {
		commandState = state;
	}

	/**
	 * @return command state
	 */
	public static int getCommandState() {
		return commandState;
	}

	public static boolean isCommandInState(int state) {
		return commandState == state;
	}

	public static void setExecutionState(int state) {
		cmdExecutionState = state;
	}

	/**
	 * @return Execution state
	 */
	public static int getExecutionState() {
		return cmdExecutionState;
	}

	/**
	 * @param state
	 * @return whether the command execution is in the given state
	 */
	public static boolean isExecutionInState(int state) {
		return cmdExecutionState == state;
	}

	public static void setVerbose() {
		verbose = true;
	}

	public static void unSetVerbose() {
		verbose = false;
	}

	public static boolean isVerbose() {
		return verbose;
	}
}

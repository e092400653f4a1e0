/*
 * Serializable holder whose mode array stays null and whose command stays "Start" until the
 * setters replace them.
 */
package com.pelvinor.ejb.bizpulse.util;

import java.io.Serializable;

/**
 * Data holder for a BPServer mode and command.
 */

public class BPServerMode implements Serializable {

	private String[] msMode = null;
	private String msCommand = "Start";

	public String[] getMode() {
		return msMode;
	}

	public void setMode(String[] mode) {
		msMode = mode;
	}

	public String getCommand() {
		return msCommand;
	}

	public void setCommand(String command) {
		this.msCommand = command;
	}

}

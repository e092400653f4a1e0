/*
 * Holds four strings set once in the constructor (the command, its name, a summary and an example)
 * and exposes them through package-private getters.
 */
package com.pelvinor.sbm.bizlogic.client;

class CommandBean {

	private final String cmnd;
	private final String commandName;
	private final String summary;
	private final String example;
	CommandBean(final String cmd,
			final String commandName,
			final String summary,
			final String example) {
		this.cmnd = cmd;
		this.commandName = commandName;
		this.summary=summary;
		this.example = example;
	}

	String getCmnd() {
		return cmnd;
	}

	String getCommandName() {
		return commandName;
	}

	String getSummary() {
		return summary;
	}

	String getExample() {
		return example;
	}
}

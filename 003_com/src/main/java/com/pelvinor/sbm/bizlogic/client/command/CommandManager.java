package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.Vector;

/**
 * Name: CommandManager
 * Desc: This class provides a mechanism for executing client commands.
 *       It parses a command line and hands the command and its arguments
 *       to an EjbCommandAdapter, which works against the BLServer EJB reference.
 *       This class does not contain specific command logic.
 */
class CommandManager extends CommandState implements CommandNames {

	/**
	 * Contains all the names of the available commands
	 */
	private final CommandUtil util;

	/**
	 * Contains command's optional arguments as Vector of type String 
	 */
	private Vector argList;

	private static final String DELEIMITER = " \t\n\r\f";

	/**
	 * the command handler for the EJB ref
	 */
	private final EjbCommandAdapter ejbCommandAdapter;

	CommandManager(BLServer blServer) {
		ejbCommandAdapter = new EjbCommandAdapter(blServer);
		util = new CommandUtil();
	}

	CommandManager(BLServer blServer, Session session) {
		ejbCommandAdapter = new EjbCommandAdapter(blServer, session);
		util = new CommandUtil();
	}

	/**
	 * This method executes the command by invoking its appropriate handler method 
	 * in EJB reference. 
	 * 
	 * @param cmds
	 */
	public void run(String cmds) {
		// parse must run first. It stores the command id in the shared static command state, which
		// is read back on the next line.
		parse(cmds);
		ejbCommandAdapter.run(getCommandState(), argList);
	}

	/**
	 * Splits the line on whitespace outside double quotes. The first token becomes the command id
	 * through CommandUtil.translate, and the rest go to argList in order. A line with no token
	 * leaves the previous command id in place.
	 */
	void parse(String cmds) {
		argList = new Vector();
		char[] ch = cmds.toCharArray();
		boolean startedQuote = false;
		StringBuilder buffer = new StringBuilder();
		boolean firstTime = true;
		for (int i = 0; i < ch.length; i++) {

			if (!(DELEIMITER.indexOf(ch[i]) == -1))	/* whitespace chars */{
				if (startedQuote) {
					buffer.append(ch[i]);
				} else {
					if (buffer.length() > 0) {
						if (firstTime) {
							int commandValue = CommandUtil.translate(buffer
									.toString());
							setCommandState(commandValue);
							firstTime = false;
						} else {
							argList.add(buffer.toString());
						}
						buffer.setLength(0);
					}
					startedQuote = false;
				}
				continue;
			}

			if (ch[i] == '\\') {
				// A backslash before a quote yields a literal quote, even inside quotes; any other
				// backslash is kept as is. For example, say \"hi\" gives the argument "hi" with
				// its quotes.
				if ((ch.length > (i + 1)) && (ch[i + 1] == '\"')) {
					buffer.append('\"');
					i++;
				} else {
					buffer.append('\\');
				}
				continue;
			}

			// A quote also ends the current token, so ab"c d" yields the tokens ab and c d. An
			// empty pair "" adds nothing.
			if (ch[i] == '\"') {
				if (buffer.length() > 0) {
					if (firstTime) {
						int commandValue = CommandUtil.translate(buffer
								.toString());
						setCommandState(commandValue);
						firstTime = false;
					} else {
						argList.add(buffer.toString());
					}
					buffer.setLength(0);
				}
				startedQuote = !startedQuote;
			} else {
				buffer.append(ch[i]);
			}
		}

		if (buffer.length() > 0) {
			if (firstTime) {
				int commandValue = CommandUtil.translate(buffer.toString());
				setCommandState(commandValue);
				firstTime = false;
			} else {
				argList.add(buffer.toString());
			}
		}

	}

}

/*
 * Builds the console's help text from the "bladmincommandhelp" message bundle. The constructor
 * must run init before load, because load looks up each command's short text through the static
 * MessageFactory that init sets, and resets on every construction. printList prints the sorted
 * short texts. printDetail assembles the COMMAND, SUMMARY, EXAMPLE and SEE ALSO sections, and
 * putFormattedString wraps each one into lines indented by two spaces.
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

class CommandInfo implements CommandNames {
	/**
	 * Wrap width for help lines, counting the two-space indent.
	 */
	private static final int MAX_LINE_SIZE = 50;

	private static final String LEFT_SPACE = "  ";

	private String commandName = "";

	private String summary = "";

	private String example = "";

	private String seeAlso = "";

	private StringBuffer buf = null;

	private final ArrayList infoList;

	private CommandStreams stream = null;

	private TreeSet sortedInfo = null;

	private static MessageFactory mf = null;

	private static final String CMD_SUFFIX = ".command";

	private static final String SUMMARY_SUFFIX = ".summary";

	private static final String EXAMPLE_SUFFIX = ".example";

	private static final String SEEALSO_SUFFIX = ".seeAlso";

	private static final String SHORT_SUFFIX = ".short";
	
	private static final String HELP_MSG_FILE = "bladmincommandhelp";

	CommandInfo() {
		stream = new CommandStreams();
		infoList = new ArrayList();
		init();
		load();
	}

	synchronized final void init() {
		try {			
			mf = MessageFactory.getInstance(HELP_MSG_FILE,CommandInfo.class.getClassLoader());
		} catch (Throwable th) {
			stream.println(th.getMessage());
		}
	}

	void printList() {
		stream.println("NOTE: use quotes when a name contains white spaces.");
		stream.println("Don't use nested quotes\n");
		stream.println("Commands are not case sensitive on Windows as well as UNIX\n");
		stream.println("AVAILABLE COMMANDS:\n");
		Iterator it = sortedInfo.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			stream.println(str);
		}
	}

	final void load() {
		CommandUtil.loadCommandNames();
		// Restricted commands and commands whose short text is blank are left out of the list.
		for (int ix = 0; ix < CommandUtil.getCommandNamesLength(); ix++) {	/* excluded restricted commands*/
			if(CommandUtil.isRestrictedCommand(ix))
				continue;
			String cmdShort = mf.lookup(getCommandName(ix), SHORT_SUFFIX, null);
			if(cmdShort.trim().isEmpty())
				continue;
			infoList.add(cmdShort);
		}
		// The TreeSet orders the entries alphabetically and drops duplicate texts.
		sortedInfo = new TreeSet(infoList);
	}

	void printDetail(int cmd) {
		// -1 equals CommandNames.UNKNOWN.
		if (cmd == -1) {
			stream.println("command does not exist!");
		} else {
			stream.println(getFormattedHelp(cmd));
		}
	}

	String getCommandName(int cmd) {
		return CommandUtil.getCommandName(cmd);	
	}

	private String getFormattedHelp(int cmd) {
		commandName = CommandUtil.getCommandName(cmd);
		if(commandName.trim().isEmpty())
			return null;
		
		String cmdSyntax = mf.lookup(commandName, CMD_SUFFIX, null);
		buf = new StringBuffer(200);
		buf.append("COMMAND:\n");
		putFormattedString(cmdSyntax, buf);

		// The summary text receives the localized date pattern as its only message argument.
		summary = mf.lookup(commandName, SUMMARY_SUFFIX, new Object[]{((SimpleDateFormat)SBMUtil.self().getDateFormatter()).toLocalizedPattern()});
		
		if (!summary.trim().isEmpty()) {
			buf.append("\n");
			buf.append("SUMMARY:\n");
			putFormattedString(summary, buf);
		}

		Object [] examples = null;
		// Only these four commands, matched case-insensitively, get the sample date-time pattern
		// as an example argument; all others pass null.
		if("setActivationTime".equalsIgnoreCase(commandName) ||
			"setPiDuedate".equalsIgnoreCase(commandName) ||
			"setWsDuedate".equalsIgnoreCase(commandName) ||
		  "getMissingEvents".equalsIgnoreCase(commandName)){
			examples = new Object[1];
			examples[0] = SBMUtil.self().getSampleDateTimePattern();
		}

		example = mf.lookup(commandName, EXAMPLE_SUFFIX, examples, false);

		if (!example.trim().isEmpty()) {
			buf.append("\n");
			buf.append("EXAMPLE:\n");
			putFormattedString(example, buf);
		}

		seeAlso = mf.lookup(commandName, SEEALSO_SUFFIX, null, false);

		if (!seeAlso.trim().isEmpty()) {
			buf.append("\n");
			buf.append("SEE ALSO:\n");
			putFormattedString(seeAlso, buf);
		}
		return buf.toString();
	}

	/**
	 * Text containing a newline is split and each part is handled recursively. A part shorter than
	 * 50 chars is indented as is. A longer part is re-tokenized on whitespace and wrapped
	 * greedily, and each of its lines keeps a trailing space.
	 */
	private void putFormattedString(String txt, StringBuffer buf) {
		if (txt == null || txt.trim().isEmpty()) {
			return;
		}
		if(newLine(txt, buf))
			return;
			
		if (txt.length() < MAX_LINE_SIZE) {
			buf.append(LEFT_SPACE + txt + "\n");
			return;
		}
		String currentString = LEFT_SPACE;
		StringTokenizer st = new StringTokenizer(txt);
		String token;
		String backupString;

		while (st.hasMoreTokens()) {
			token = st.nextToken();
			backupString = currentString;
			currentString = currentString + token + " ";
			// A token starts a new line only if the current line already holds a token. A single
			// token longer than the width therefore sits alone on one overlong line, and no empty
			// line is written.
			if (currentString.length() >= MAX_LINE_SIZE && backupString.length() > LEFT_SPACE.length()) {
				buf.append(backupString + "\n");
				currentString = LEFT_SPACE + token + " ";
			}
		}
		buf.append(currentString + "\n");
	}
	
	/**
	 * Returns true once both halves are written; blank halves are dropped, so "a\n\nb" becomes "
	 * a\n  b\n".
	 */
	private boolean newLine(String txt, StringBuffer buf){
		int newLineIndex = txt.indexOf("\n");
		if(newLineIndex != -1){
			putFormattedString(txt.substring(0,newLineIndex), buf);
			putFormattedString(txt.substring(newLineIndex+1,txt.length()), buf);
			return true;
		}
		return false;
	}

}

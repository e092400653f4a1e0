/*
 * Command-line tool that logs in to the BizLogic server, fetches one work item by id and renders
 * its email template data as text, which is either logged to standard output or written to a file.
 * main checks the arguments through InputParser. connect then stores the server handle in the
 * static blServer field, which getEmailTemplateInfo and disconnect both use, so connect has to run
 * first. disconnect runs in main's finally block and ends the JVM with exit status 0, as the help
 * and error paths also do.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.email.EmailTemplate;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;

import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class EmailTemplateViewer {
	/**
	 * The platform line separator ends every header line and help entry, so saved files use the
	 * host's line endings.
	 */
	private static String LINE_SEPERATOR = System.getProperty("line.separator");

	private static final String COMMAND_NAME = "TemplateViewer";
	private static final String WI_OPTION = "-wi";

	/**
	 * Set by connect and read by getEmailTemplateInfo and disconnect; it stays null if connect
	 * throws before the lookup returns, and disconnect checks for that.
	 */
	private static BLServer blServer = null;

	/**
	 * Tells InputParser how to convert each extra option; registering -wi as LONG_TYPE is what
	 * lets main cast the parsed value to Long.
	 */
	private static HashMap optionTypes = new HashMap();
	static {
		optionTypes.put(WI_OPTION, InputParser.LONG_TYPE);
	}

	public static void main(String[] args) {
		Session session = null;
		String user = null;
		String password = null;
		String fileName = null;
		// -1 is only the initial value; main exits before the try block when no -wi value was
		// given.
		long wiid = -1;

		// With no arguments at all, help is printed instead of an error about the missing user.
		if (args == null || args.length == 0) {
			printHelp();
			System.exit(0);
		}

		InputParser parser = InputParser.parseArgs(args, optionTypes);
		if (parser.isHelp()) {
			printHelp();
			System.exit(0);
		}
		user = parser.getUser();
		if (isEmpty(user)) {
			printErrorAndExit("No value specified for User name");
		}
		password = parser.getPassword();
		if (isEmpty(password)) {
			printErrorAndExit("No value specified for password");
		}
		fileName = parser.getFileName();
		// parser.get returns null when -wi was not supplied, and otherwise a Long because of the
		// optionTypes entry.
		Object ipWiId = parser.get(WI_OPTION);
		if (null == ipWiId) {
			printErrorAndExit("No value specified for WorkItem ID");
		} else {
			wiid = ((Long) ipWiId).longValue();
		}
		// Any failure, including an empty template, is logged with its stack trace, and the
		// finally block still disconnects and exits.
		try {
			BLClientUtil.setVerbose(false);
			session = connect(user, password);
			getEmailTemplateInfo(session, wiid, fileName);
		} catch (Throwable th) {
			LoggerUtil.logStackTrace("Exception while getting template information <EmailTemplateViewer :main()>", th, null);
		} finally {
			disconnect(session);

		}

	}

	/**
	 * The exit status is 0 even for errors, so a caller cannot tell failure from success by exit
	 * code.
	 */
	private static void printErrorAndExit(String message) {
		LoggerUtil.logSOP(message);
		System.exit(0);
	}

	private static Session connect(String user, String password) throws RemoteException, NamingException, CreateException {
		Session session;
		BLClientUtil.log("Obtaining to BizLogic server.");
		// Only the server lookup and its assignment to the shared field happen under the class
		// lock; the connect call after it does not.
		synchronized (EmailTemplateViewer.class) {
			blServer = BLClientUtil.getBizLogicServer();
		}
		BLClientUtil.log("Connecting to BizLogic server with username <" + user + "> and password <****>");
		// The returned Session is what disconnect later passes back to the server.
		session = blServer.connect(user, password);
		BLClientUtil.log("Connected.");
		return session;
	}

	/**
	 * Can be called with a null session when connect threw. After the disconnect attempt it ends
	 * the JVM with status 0 in every case, so nothing after it in main runs.
	 */
	private static void disconnect(Session session) {
		try {
			if (null != blServer) {
				blServer.disConnect(session);
			}
			BLClientUtil.log("Disconnected from server");
		} catch (RemoteException re) {
			LoggerUtil.logStackTrace("Exception while server disconnect <EmailTemplateViewer :disconnect()>", re, null);
		}
		System.exit(0);
	}

	/**
	 * A null or blank file name sends the text to logSOP; any other value writes it to that path.
	 */
	private static void getEmailTemplateInfo(Session session, long wiid, String fileName) throws Exception {
		WorkItem wi = blServer.getWorkItem(session, wiid);
		Map map = wi.getEmailTemplateInstance();
		String templateText = getTemplateText(map);
		if (isEmpty(fileName)) {
			LoggerUtil.logSOP(templateText);
		} else {
			saveTemplateToDisk(templateText, fileName);
		}
	}

	/**
	 * Reads fixed keys from the work item's template map. EMAIL_TEMPLATE must hold an
	 * EmailTemplate, while PERFORMER, EMAIL.SUBJECT, EMAIL.CC and EMAIL.BCC are optional strings.
	 * A missing template or blank content throws RuntimeException. For example, performer "admin",
	 * a blank subject, cc "team" and content "Hello" give a PERFORMER line, a CC line, a CONTENT
	 * label line and then "Hello". Each of these ends with the line separator, and the blank
	 * subject and bcc get no line.
	 */
	private static String getTemplateText(Map emailData) throws Exception {
		EmailTemplate template = (EmailTemplate) emailData.get("EMAIL_TEMPLATE");
		if (template == null) {
			throw new RuntimeException("No contents found");
		} else {
			String contents = template.getContent();
			String performer = (String) emailData.get("PERFORMER");
			String subject = (String) emailData.get("EMAIL.SUBJECT");
			String cc = (String) emailData.get("EMAIL.CC");
			String bcc = (String) emailData.get("EMAIL.BCC");

			if (isEmpty(contents)) {
				throw new RuntimeException("No contents found");
			}

			// Header lines are appended in a fixed order: performer, subject, cc, bcc, then
			// content.
			StringBuilder fileContents = new StringBuilder();

			if (!isEmpty(performer)) {
				fileContents.append("PERFORMER                 : ");
				fileContents.append(performer);
				fileContents.append(LINE_SEPERATOR);
			}

			if (!isEmpty(subject)) {
				fileContents.append("SUBJECT                 : ");
				fileContents.append(subject);
				fileContents.append(LINE_SEPERATOR);
			}

			if (!isEmpty(cc)) {
				fileContents.append("CC                         : ");
				fileContents.append(cc);
				fileContents.append(LINE_SEPERATOR);
			}

			if (!isEmpty(bcc)) {
				fileContents.append("BCC                     : ");
				fileContents.append(bcc);
				fileContents.append(LINE_SEPERATOR);
			}

			if (!isEmpty(contents)) {
				fileContents.append("CONTENT                 : ");
				fileContents.append(LINE_SEPERATOR);
				fileContents.append(contents);
				fileContents.append(LINE_SEPERATOR);
			}
			return fileContents.toString();
		}
	}

	/**
	 * FileOutputStream replaces any existing file at the path, and getBytes encodes with the
	 * platform default charset. The stream is closed in finally even when the write throws.
	 */
	private static void saveTemplateToDisk(String templateText, String fileName) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			fos.write(templateText.getBytes());
			LoggerUtil.logSOP("Template information saved successfully to <" + fileName + ">");
		} finally {
			FileUtil.close(fos);
		}
	}

	/**
	 * Builds the whole help text in one buffer and logs it once. The options listed match what
	 * main reads: user, password, file name, -wi and help.
	 */
	public static void printHelp() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append("NAME : ");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append(COMMAND_NAME);
		buffer
				.append(" - Displays how the Custom or User Defined template for a given workstep will be populated in real.Other information shown is email subject, performer and values of email variables like EMAIL.CC and EMAIL.BCC if they are specified in template.");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append("SYNOPSIS : ");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append("TemplateViewer [OPTIONS]");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append("DESCRIPTION : ");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);

		addOptionHelp(buffer, "-u", "Username to connect to the BizLogic server");
		addOptionHelp(buffer, "-p", "Password to connect to the BizLogic server");
		addOptionHelp(buffer, "-f", "[OPTIONAL] File name in which populated template information will be saved.");
		addOptionHelp(buffer, WI_OPTION, "Workitem ID");
		addOptionHelp(buffer, "-help ", "Displays help");

		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);
		buffer.append("EXAMPLE : ");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);

		buffer.append(COMMAND_NAME).append(" -u ebms -p ebms -f template.txt -wi 2345");
		buffer.append(LINE_SEPERATOR);
		buffer.append(LINE_SEPERATOR);

		LoggerUtil.logSOP(buffer.toString());
	}

	/**
	 * Each option entry has a line separator before and after it, so consecutive options are
	 * separated by a blank line.
	 */
	private static void addOptionHelp(StringBuffer buffer, String optionName, String optionHelp) {
		buffer.append(LINE_SEPERATOR);
		buffer.append("             " + optionName + "         : " + optionHelp);
		buffer.append(LINE_SEPERATOR);
	}

	/**
	 * Whitespace-only strings count as empty; package-private so other classes in this package can
	 * use it.
	 */
	static boolean isEmpty(String val) {
		return val == null || val.trim().length() == 0;
	}
}

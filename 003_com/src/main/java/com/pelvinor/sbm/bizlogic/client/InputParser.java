package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.client.command.LoginDialog;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ShutdownUtil;

import java.awt.Frame;
import java.util.HashMap;

/**
 * 
 * This class provides a way to parse command line arguments to extract
 * options and their values. It parses the argument and associates the options
 * and their values. The API can be used to get the value of a specific option.
 * All the option will have a <em>-</em> as prefix. The option and the value
 * will by separated by a space. The API can be made to return Integer or String
 * depending on how the option is created. Its default type is String. The types
 * that are supported are Integer, String, Long, Double<br>
 * 
 * <b>E.g.</b> A test application
 * 
 * <pre>
 * public class App {
 * 	public static void main(String[] args) {
 * 		InputParser parser = InputParser.parseArgs(args); // args contains {&quot;-u&quot;, &quot;Joe&quot;, &quot;-nc&quot;, &quot;2&quot;}
 * 		System.out.println(parser.getUser()); // prints Joe
 * 		System.out.println(parser.getNodeCount()); // prints 2
 * 	}
 * }
 * </pre>
 * 
 */
public class InputParser {
	/**
	 * The type codes are compared by intValue() in parseArgs. A type code that matches none of
	 * INT, LONG or DOUBLE is parsed as a String.
	 */
	public static final Integer INT_TYPE = 1;
	public static final Integer STRING_TYPE = 2;
	public static final Integer LONG_TYPE = 3;
	public static final Integer DOUBLE_TYPE = 4;
	private static final String DEFAULT_USER = "ebms";
	private static final String DEFAULT_PWD = "ebms";
 
	/**
	 * contains the type information
	 */
	private static HashMap optionTypes = null;
	static {
		// This map is static and shared by every parser. Options added through the parseArgs
		// overloads stay registered for all later calls in the same VM.
		optionTypes = new HashMap();
		optionTypes.put("-u",  STRING_TYPE);
		optionTypes.put( "-p", STRING_TYPE);
		optionTypes.put("-nc", INT_TYPE);
		optionTypes.put("-f", STRING_TYPE);
		optionTypes.put("-help", STRING_TYPE);
		optionTypes.put("-cmd", STRING_TYPE);
		optionTypes.put("-file", STRING_TYPE);
		optionTypes.put("-cellName", STRING_TYPE);
	}

	/**
	 * it contains the values
	 */
	private HashMap optionValues = null;

	private InputParser() {
		optionValues = new HashMap();
	}

	/**
	 * Get the value at the position <code>idx</code> in the array
	 * <code>args</code>. If the value does not exist, it returns an empty string
	 * 
	 * @param args
	 * @param idx
	 * @return the value at the position <code>idx</code> in the array if it
	 *         exists, empty string otherwise.
	 */
	private static String getValue(String[] args, int idx) {
		if (idx < args.length) {
			return args[idx];
		} else {
			return "";
		}
	}

	/**
	 * Parse the options and their values. The values are stored as values of a
	 * <code>HashMap</code> where the option will key for the HashMap.
	 * The types of the options are kept in a field called
	 * <code>optionTypes</code>; options without a numeric type are treated as
	 * String. The valid types are String, Integer, Long and Double.
	 * 
	 * The option <code>-help</code> takes no value and is stored with a
	 * <code>null</code> value.
	 * @param args command line arguments
	 * @return an instance of <code>InputParser</code>
	 */
	public static InputParser parseArgs(String[] args) {
		// At least one argument is required. A call with no options throws instead of returning an
		// empty parser.
		if ((null == args) || (args.length == 0)) {
			throw new RuntimeException("No argument specified.");
		}
		InputParser ipParser = new InputParser();
		for (int index = 0; index < args.length; index =index + 1) {
			String option = args[index];
			// Only tokens at option positions are checked. A token consumed as a value is never
			// looked up, so "-u -p" stores "-p" as the user.
			if (optionTypes.containsKey(option) == false) {
				throw new RuntimeException("Invalid option : " + option);
			}

			// Only the exact key "-help" gets here, because the lookup above is case sensitive. It
			// consumes no value token.
			if("-help".equalsIgnoreCase(option)) {
			    ipParser.optionValues.put(option, null);
			    continue;
			}
			
			Integer type = (Integer) optionTypes.get(option);
			// If the option is the last token, getValue yields "". A String option then stores "",
			// while "-nc" at the end fails with the invalid-value exception.
			index = index + 1; // skip & get the value
			String value = getValue(args, index);
			try {
				if (type.intValue() == INT_TYPE.intValue()) {
					ipParser.optionValues.put(option, Integer.valueOf(value));
				} else if (type.intValue() == LONG_TYPE.intValue()) {
					ipParser.optionValues.put(option, Long.valueOf(value));
				} else if (type.intValue() == DOUBLE_TYPE.intValue()) {
					ipParser.optionValues.put(option, Double.valueOf(value));
				} else {
					ipParser.optionValues.put(option, value);
				}
			} catch (NumberFormatException e) {				
			    throw new RuntimeException("The option " + option
					+ " has invalid value " + value);
			}
		}
		return ipParser;
	}

	/**
	 * Adds a set of new options along with their types and parses the arguments.
	 * 
	 * @param args
	 * @param newOptionTypes
	 */
	public static InputParser parseArgs(String[] args, HashMap newOptionTypes) {
		// putAll overrides the built-in type of a key given again. For example, mapping "-nc" to
		// STRING_TYPE makes getNodeCount fail with a ClassCastException.
		if (null != newOptionTypes) optionTypes.putAll(newOptionTypes);
		return parseArgs(args);
	}

	public static InputParser parseArgs(String[] args, String[] newOptions) {
		// Add the options as strings
		if (null != newOptions) {
			for (int index = 0; index < newOptions.length; index++) {
				optionTypes.put(newOptions[index], STRING_TYPE);
			}
		}
		return parseArgs(args);
	}

	/**
	 * @return <code>username</code>
	 */
	public String getUser() {
		return (String) get("-u");
	}

	/**
	 * @return <code>password</code>
	 */
	public String getPassword() {
		return (String) get("-p");
	}

	/**
	 * @return <code>nodeCount</code>
	 */
	public int getNodeCount() {
		Integer nodeCount = (Integer) get("-nc");
		// -1 means "-nc" was not given.
		if (nodeCount == null)
			return -1;
		return nodeCount.intValue();
	}

	/*
	 * returns command
	 */
	public String getCommand() {
		return (String) get("-cmd");
	}

	/**
	 * returns whether the help option was given
	 * 
	 * @return <code>true</code> if <code>-help</code> was passed
	 */
	public boolean isHelp() {
		try {
			// containsKey is used because "-help" is stored with a null value.
			if (optionValues.containsKey("-help") == false) return false;
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public String getFileName() {
		return (String) get("-f");
	}

	public Object get(String option) {
		// An unregistered option throws. A registered option that was not passed returns null.
		if (optionTypes.containsKey(option)) {
			return optionValues.get(option);
		} else {
			throw new RuntimeException("Invalid option : " + option);
		}
	}

	 /*
	   * prompts the executing user for a valid user/password to execute the command
	   *
	   */
	private void showDialog(String title, String userid) {
		LoginDialog loginDialog = null;
		loginDialog = new LoginDialog(new Frame(), title, userid, false);
		// The dialog is first shown non-modal and disposed. Only the second show(), after
		// setModal(true), blocks until the user closes it.
		loginDialog.show();
		loginDialog.toFront();
		loginDialog.dispose();
		loginDialog.setModal(true);
		loginDialog.show();
		// On cancel, "-u" and "-p" keep whatever values they had.
		if(loginDialog.isCancelled()) { return; }
		this.optionValues.put("-u", loginDialog.username());
		this.optionValues.put("-p", loginDialog.password());
	}

	public void validateUserPassword() {
		// falls back to the default user/password when neither was given,
		// and asks the user if either is still blank
		if (!this.optionValues.containsKey("-u")
				&& !this.optionValues.containsKey("-p")) {
			this.optionValues.put("-u", DEFAULT_USER);
			this.optionValues.put("-p", DEFAULT_PWD);
		}

		String user = getUser();
		String password = getPassword();

		// Whitespace-only counts as blank. With only "-u joe" given, the password is null, so the
		// dialog opens pre-filled with "joe".
		if ((user == null) || (user.trim().length() == 0)
				|| (password == null) || (password.trim().length() == 0)) {
			showDialog("Connect", user);
		}
	}

	public static void printHelp(String operation, String component) {
		LoggerUtil.logSOP("Usage: ");
		LoggerUtil.logSOP(operation + component + " [options][-u [username]] [-p [password]]");
		LoggerUtil.logSOP("");
		LoggerUtil.logSOP("Where options include: -help");
		LoggerUtil.logSOP("");
		LoggerUtil.logSOP("-help               : print this message");
		LoggerUtil.logSOP("[username]          : (optional) valid username");
		LoggerUtil.logSOP("[password]          : (optional) valid password");
		LoggerUtil.logSOP("");
		LoggerUtil.logSOP("Example Usage:");
		LoggerUtil.logSOP("help                : " + operation + component
				+ " -help");
		LoggerUtil.logSOP(fillSpace(operation + " " + component) + ": "
				+ operation + component);
		LoggerUtil.logSOP("                    : " + operation + component
				+ " -u ebms -p ebms");

		// Printing help always ends the VM with status 0.
		ShutdownUtil.exitVM(0);
	}

	private static String fillSpace(String value) {
		if (value == null) return "";

		int size = value.length();
		// This pads to a 20-character label column. "run proc" (8 chars) gets 12 spaces; values of
		// 20 or more chars are returned unchanged.
		int difference = 20 - size;
		for (int i = 0; i < difference; i++)
			value = value + " ";

		return value;
	}

	public static void main(String args[]) {
		InputParser parser = InputParser.parseArgs(args);
		LoggerUtil.logSOP("User : " + parser.getUser());
		LoggerUtil.logSOP("Password : " + (parser.getPassword() == null ? null : "****"));

		parser.validateUserPassword();
		LoggerUtil.logSOP("User : " + parser.getUser());
		LoggerUtil.logSOP("Password : " + (parser.getPassword() == null ? null : "****"));

		// This builds a separate parser and discards it. "parser" keeps its values, so the lines
		// below print the same user as above.
		InputParser.parseArgs(new String[] { "-u" });

		LoggerUtil.logSOP("User : " + parser.getUser());
		LoggerUtil.logSOP("Password : " + (parser.getPassword() == null ? null : "****"));
	}
}

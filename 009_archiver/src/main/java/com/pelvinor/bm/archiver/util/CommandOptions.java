/*
 * Turns the archiver's raw command-line arguments into a map of validated settings that other code
 * reads through getCommandOptionsMap and the boolean accessors. The constructor runs a fixed
 * sequence: init fills the static option sets once, handleArguments picks a mode from the
 * arguments, normalizeModeArguments rewrites bare mode names, BasicParser parses against the
 * chosen set, and validateAndStore checks combinations and fills the map. The option sets are
 * static and shared by every instance, and handleArguments replaces activeOptions and adds options
 * to it. Callers must check isHelpMode before using the accessors, because help mode leaves
 * cmdLine null.
 */
package com.pelvinor.bm.archiver.util;

import com.pelvinor.bm.archiver.constants.CommandConstants;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * Each instance wraps one parse. After construction, either isHelpMode is true and nothing was
 * parsed, or cmdLine and cmdOptions are filled and checked.
 */
public class CommandOptions {

	/**
	 * Command line options objects for different modes--process only, process
	 * w/events, events only
	 */
	private static Options prOnlyOptions = new Options();
	private static Options prWithEvtsOptions = new Options();
	private static Options evtsOnlyOptions = new Options();
	/**
	 * Starts as the general set that lists every mode. handleArguments replaces this static field
	 * with one of the three mode sets, so later instances and later printUsage calls see the last
	 * mode chosen.
	 */
	private static Options activeOptions = new Options();

	/**
	 * Read and written only inside the synchronized init, so the sets are filled once even when
	 * threads race.
	 */
	private static boolean optionsInitialized = false;

	/**
	 * Stays null in help mode, and every has/get accessor below dereferences it.
	 */
	private CommandLine cmdLine = null;

	/*
	 * Store command arguments in a map
	 */
	private Map<String, Object> cmdOptions = new HashMap<String, Object>();

	private boolean isHelpMode = false;

	/**
	 * Initializing the command line options for all modes
	 */
	private static synchronized void init() {
		// init runs from each constructor and from each printUsage call, so repeat calls must
		// return without adding options again.
		if (optionsInitialized)
			return;

		// The three mode sets get the same base options here. handleArguments later adds each
		// mode's own flag plus output, enddate and idfile, and adds evttype to the events-only
		// set.
		prOnlyOptions.addOption("databefore", true, CommandConstants.databefore_desc);
		prOnlyOptions.addOption("idrange", true,
			"\n" + "Process Instance or Event Id range in the form " + "\"startId-endId\", both included. " + "For archiving process only or process with events, this parameter is "
				+ "considered as ProcessInstance ID range. For archiving events only, this parameter is "
				+ "considered as Event ID range." + "\n");
		prOnlyOptions.addOption("pistatus", true, CommandConstants.pistatus_desc);
		prOnlyOptions.addOption("piidlist", true, "\n" + "Comma separated Process Instance Id list." + "\n");
		prOnlyOptions.addOption("ptname", true,
			"\n" + "Process Template Name. All Events and/or Process instances of given " + "Process Template Name will be archived." + "\n");
		prOnlyOptions.addOption("config", true,
			"\n" + "This is a mandatory option. This option denotes the full path of the " + "archiver configuration file from where the handler "
				+ "configuration information will be read." + "\n");
		prOnlyOptions.addOption("delete", false, CommandConstants.delete_desc);
		prOnlyOptions.addOption("allpt", false,
			"\n" + "All Events and/or Process instances of all Process Templates will be " + "archived. This option works with only '-delete' option" + "\n");

		prWithEvtsOptions.addOption("databefore", true, CommandConstants.databefore_desc);
		prWithEvtsOptions.addOption("idrange", true,
			"\n" + "Process Instance or Event Id range in the form " + "\"startId-endId\", both included. " + "For archiving process only or process with events, this parameter is "
				+ "considered as ProcessInstance ID range. For archiving events only, this parameter is "
				+ "considered as Event ID range." + "\n");
		prWithEvtsOptions.addOption("pistatus", true, CommandConstants.pistatus_desc);
		prWithEvtsOptions.addOption("piidlist", true, "\n" + "Comma separated Process Instance Id list." + "\n");
		prWithEvtsOptions.addOption("ptname", true,
			"\n" + "Process Template Name. All Events and/or Process instances of given " + "Process Template Name will be archived." + "\n");
		prWithEvtsOptions.addOption("config", true,
			"\n" + "This is a mandatory option. This option denotes the full path of the " + "archiver configuration file from where the handler "
				+ "configuration information will be read." + "\n");
		prWithEvtsOptions.addOption("delete", false, CommandConstants.delete_desc);
		prWithEvtsOptions.addOption("allpt", false,
			"\n" + "All Events and/or Process instances of all Process Templates will be " + "archived. This option works with only '-delete' option" + "\n");

		evtsOnlyOptions.addOption("databefore", true, CommandConstants.databefore_desc);
		evtsOnlyOptions.addOption("idrange", true,
			"\n" + "Process Instance or Event Id range in the form " + "\"startId-endId\", both included. " + "For archiving process only or process with events, this parameter is "
				+ "considered as ProcessInstance ID range. For archiving events only, this parameter is "
				+ "considered as Event ID range." + "\n");
		evtsOnlyOptions.addOption("pistatus", true, CommandConstants.pistatus_desc);
		evtsOnlyOptions.addOption("piidlist", true, "\n" + "Comma separated Process Instance Id list." + "\n");
		evtsOnlyOptions.addOption("ptname", true,
			"\n" + "Process Template Name. All Events and/or Process instances of given " + "Process Template Name will be archived." + "\n");
		evtsOnlyOptions.addOption("config", true,
			"\n" + "This is a mandatory option. This option denotes the full path of the " + "archiver configuration file from where the handler "
				+ "configuration information will be read." + "\n");
		evtsOnlyOptions.addOption("delete", false, CommandConstants.delete_desc);
		evtsOnlyOptions.addOption("allpt", false,
			"\n" + "All Events and/or Process instances of all Process Templates will be " + "archived. This option works with only '-delete' option" + "\n");

		/**** This options is used across all modes ****/
		activeOptions.addOption("processwithevents", false, "\n" + "Archives both Event and Process data." + "\n");
		// Unlike the mode sets, this general set holds all three mode flags and help, and it lacks
		// allpt. It is what printUsage shows when no mode is chosen, unless an earlier
		// construction replaced it.
		activeOptions.addOption("eventsonly", false, "\n" + "Archives only Event data." + "\n");
		activeOptions.addOption("processonly", false,
			"\n" + "Archives only Process data. If '-delete' option is provided, purging " + "will be done for both Process data and its events." + "\n");
		activeOptions.addOption("config", true,
			"\n" + "This is a mandatory option. This option denotes the full path of the " + "archiver configuration file from where the handler "
				+ "configuration information will be read." + "\n");
		activeOptions.addOption("delete", false, CommandConstants.delete_desc);
		activeOptions.addOption("ptname", true,
			"\n" + "Process Template Name. All Events and/or Process instances of given " + "Process Template Name will be archived." + "\n");
		activeOptions.addOption("pistatus", true, CommandConstants.pistatus_desc);
		activeOptions.addOption("idrange", true,
			"\n" + "Process Instance or Event Id range in the form " + "\"startId-endId\", both included. " + "For archiving process only or process with events, this parameter is "
				+ "considered as ProcessInstance ID range. For archiving events only, this parameter is "
				+ "considered as Event ID range." + "\n");
		activeOptions.addOption("piidlist", true, "\n" + "Comma separated Process Instance Id list." + "\n");
		activeOptions.addOption("databefore", true, CommandConstants.databefore_desc);

		/**** Help option ****/
		activeOptions.addOption("help", false, "\n" + "Prints Usage." + "\n");

		// Set only after every set is filled, so a later call that sees true finds complete sets.
		optionsInitialized = true;
	}

	/**
	 * Parses the command line arguments and creates the commandline def objects
	 * from the commands
	 *
	 * @param args Commandline arguments
	 */
	public CommandOptions(String[] args) {
		try {
			// Must come before handleArguments, which swaps activeOptions for a mode set and adds
			// to that set.
			init();

			/** identify which mode (process,process w/events, events only) **/
			handleArguments(args);

			/** Activate print options message if no argument or "help" argument **/
			if (isHelpMode) return;

			// Only reached after handleArguments picked a mode set, so the parse uses that set.
			// With commons-cli, a dash-prefixed token missing from the set raises a
			// ParseException, and the catch below passes it on as BM_AR03003. A token without a
			// dash is kept as a leftover argument.
			this.cmdLine = new BasicParser().parse(activeOptions, normalizeModeArguments(args));

			// Runs after parsing because every check reads cmdLine through the accessors.
			validateAndStore();
		} catch (ArchiverException sde) {
			// Archiver errors from the steps above pass through unchanged, so their own codes are
			// not replaced by the generic BM_AR03003.
			throw sde;
		} catch (Throwable t) {
			// Any other failure goes to ArchiverUtil.throwEx with the argument list, so the report
			// shows exactly what was passed in.
			ArchiverUtil.throwEx("BM_AR03003", "CommandOptions()", t, new Object[] {"command options", "arguments", Arrays.asList(args)});
		}
	}

	/**
	 * If no arguments or help option then printing usage and setting isHelpMode is
	 * true.
	 */
	public boolean isHelpMode() {
		return isHelpMode;
	}

	/**
	 * This and the accessors below need a parsed cmdLine, so they fail in help mode. No mode set
	 * ever gains another mode's flag, so at most one of isEventsOnly, isProcessOnly and
	 * isProcessWithEvents is true.
	 */
	public boolean isEventsOnly() {
		return this.cmdLine.hasOption("eventsonly");
	}

	public boolean isProcessOnly() {
		return this.cmdLine.hasOption("processonly");
	}

	public boolean isProcessWithEvents() {
		return this.cmdLine.hasOption("processwithevents");
	}

	public boolean hasDeleteOption() {
		return this.cmdLine.hasOption("delete");
	}

	public boolean hasAllPtOption() {
		return this.cmdLine.hasOption("allpt");
	}

	/**
	 * Reads the parsed command line, not the uninstalledpt entry that validateAndStore puts in the
	 * map.
	 */
	public boolean hasUninstalledPtOption() {
		return this.cmdLine.hasOption("uninstalledpt");
	}

	public boolean hasTemplateName() {
		return this.cmdLine.hasOption("ptname");
	}

	public boolean hasInstanceStatus() {
		return this.cmdLine.hasOption("pistatus");
	}

	public boolean hasEndDate() {
		return this.cmdLine.hasOption("enddate");
	}

	public boolean hasIDRange() {
		return this.cmdLine.hasOption("idrange");
	}

	public boolean hasPIIDList() {
		return this.cmdLine.hasOption("piidlist");
	}

	public boolean hasOutputLocation() {
		return this.cmdLine.hasOption("output");
	}

	public String getConfigFile() {
		return this.cmdLine.getOptionValue("config");
	}

	public boolean hasConfigFile() {
		return this.cmdLine.hasOption("config");
	}

	public String getEventTypes() {
		return this.cmdLine.getOptionValue("evttype");
	}

	public boolean hasEventTypes() {
		return this.cmdLine.hasOption("evttype");
	}

	public String getDataBefore() {
		return this.cmdLine.getOptionValue("databefore");
	}

	public boolean hasDataBefore() {
		return this.cmdLine.hasOption("databefore");
	}

	public String getIdFile() {
		return this.cmdLine.getOptionValue("idfile");
	}

	public boolean hasIdFile() {
		return this.cmdLine.hasOption("idfile");
	}

	/**
	 * Returns the live map, so changes a caller makes are seen by every other holder of this
	 * instance.
	 */
	public Map<String, Object> getCommandOptionsMap() {
		return cmdOptions;
	}

	public static void printUsage(String cmdLineSyntax) {
		init();
		HelpFormatter formatter = new HelpFormatter();
		// Prints whatever activeOptions holds at call time, 55 characters wide, and autoUsage adds
		// a generated usage line after the given syntax name.
		formatter.printHelp(55, // this int printWidth,
			cmdLineSyntax, "\n" + "The description of each argument:", // this
			// String
			// header,
			activeOptions, "\n"
				+ "Note: The option '-config' is mandatory." + "\n", // this
			// String
			// footer,
			true); // this boolean autoUsage );
	}

	/**
	 * Validate the commands and put them to map
	 */
	private void validateAndStore() {
		// Guards direct use. The constructor only calls this after a parse.
		if (this.cmdLine == null)
			ArchiverUtil.throwEx("BM_AR03022", "CommandOptions.validateAndStore()");

		/**** Check Config File ****/
		if (!hasConfigFile()) {
			// config is the only option checked for presence. Every other entry is optional.
			ArchiverUtil.throwEx("BM_AR03049", "CommandOptions.validateAndStore()", "config");
		} else cmdOptions.put("config", getConfigFile());
		/**** Check ProcessInstance Status ****/
		if (hasInstanceStatus()) {
			// Stored as a List<String>, not as the raw text, so readers of the map get the split
			// statuses.
			List<String> list = SBMUtil.convertToStringList(this.cmdLine.getOptionValue("pistatus"), ",");
			cmdOptions.put("pistatus", list);
		}
		/**** Check Delete option ****/
		if (hasDeleteOption()) cmdOptions.put("delete", "delete");
		/**** Check Id Range ****/
		if (hasIDRange()) {
			// The list from SBMUtil.convertToLongList must hold exactly two entries. For the form
			// startId-endId, the first becomes startId and the second endId, and no idrange key
			// itself is stored.
			List<Long> list = SBMUtil.convertToLongList(this.cmdLine.getOptionValue("idrange"), "-");

			if (list == null || list.size() != 2) {
				ArchiverUtil.throwEx("BM_AR03001", "CommandOptions.validateAndStore()", this.cmdLine.getOptionValue("idrange"), "idrange");
			}

			cmdOptions.put("startId", list.get(0));
			cmdOptions.put("endId", list.get(1));
		}
		/**** Check Id List ****/
		if (hasPIIDList()) {
			// Stored under piidlist. An idfile given as well replaces this list, because that
			// check runs later and writes the same key.
			List<Long> list = SBMUtil.convertToLongList(this.cmdLine.getOptionValue("piidlist"), ",");
			cmdOptions.put("piidlist", list);
		}
		/**** Check File containing ID list ****/
		if (hasIdFile()) {
			String fileName = getIdFile();
			File file = new File(fileName);
			// Existence is checked first so a wrong path gives BM_AR03001 naming the id file
			// rather than a read error from getIdList.
			if (!file.exists())
				ArchiverUtil.throwEx("BM_AR03001", "CommandOptions.validateAndStore()", fileName, "process instance id file name");
			List<Long> idList = ArchiverUtil.getIdList(fileName);
			cmdOptions.put("piidlist", idList);
		}
		/**** Check ProcessTemplate Name ****/
		if (hasTemplateName()) {
			String name = this.cmdLine.getOptionValue("ptname");
			// An empty or otherwise rejected name fails here instead of being stored.
			if (!ArchiverUtil.isValidString(name))
				ArchiverUtil.throwEx("BM_AR03001", "CommandOptions.validateAndStore()", name, "process template name");
			cmdOptions.put("ptname", name);
		}
		/****
		 * Check EndDate and store timestamp value as long for Event Handler
		 ****/
		if (hasEndDate()) {
			// Events-only mode stores epoch milliseconds as a Long, and the process modes store
			// the Timestamp itself, so readers must cast the enddate value to match the mode.
			Timestamp enddate = ArchiverUtil.convertToTimestamp(this.cmdLine.getOptionValue("enddate"));
			if (isEventsOnly()) {
				cmdOptions.put("enddate", Long.valueOf(enddate.getTime()));
			} else {
				cmdOptions.put("enddate", enddate);
			}
		}
		/**** Check DataBefore and store timestamp value as long for Event Handler ****/
		if (hasDataBefore()) {
			Timestamp enddate = null;
			try {
				// Any failure while turning the databefore value into a date becomes BM_AR03047
				// with the raw value. Its result also goes under enddate, so when both options are
				// given databefore wins because it runs second.
				enddate = ArchiverUtil.getDateBeforePassedDays(this.cmdLine.getOptionValue("databefore"));
			} catch (Throwable e1) {
				ArchiverUtil.throwEx("BM_AR03047", "CommandOptions.validateAndStore()", this.cmdLine.getOptionValue("databefore"));
			}
			if (isEventsOnly()) {
				cmdOptions.put("enddate", Long.valueOf(enddate.getTime()));
			} else {
				cmdOptions.put("enddate", enddate);
			}
		}
		/**** Check OutputLocation ****/
		if (hasOutputLocation()) {
			// Kept as the raw path text.
			cmdOptions.put("output", this.cmdLine.getOptionValue("output"));
		}
		/**** Event types (option available in events only mode) ****/
		if (hasEventTypes()) {
			List<String> list = SBMUtil.convertToStringList(this.cmdLine.getOptionValue("evttype"), ",");
			cmdOptions.put("evttype", list);
		}
		/**** Check process with Events, process Only or Events Only? ****/
		if (isEventsOnly()) cmdOptions.put("eventsonly", "eventsonly");
		if (isProcessOnly()) cmdOptions.put("processonly", "processonly");
		if (isProcessWithEvents()) cmdOptions.put("processwithevents", "processwithevents");
		/** E2E Validations **/
		if (!isEventsOnly() && hasDeleteOption() && !hasTemplateName() && !hasAllPtOption()) {
			ArchiverUtil.throwEx("BM_AR03128", "CommandOptions.validateAndStore()", "-delete", "-ptname", "-allpt");
		}
		// allpt on its own fails, because it is only accepted together with delete.
		if (hasAllPtOption() && !hasDeleteOption()) {
			ArchiverUtil.throwEx("BM_AR03130", "CommandOptions.validateAndStore()", "-allpt", "-delete");
		}

		// The uninstalledpt entry is only added for deletes in events-only or process-with-events
		// mode, never in process-only mode.
		if (hasDeleteOption() && (isEventsOnly() || isProcessWithEvents())) {
			cmdOptions.put("uninstalledpt", "uninstalledpt");
		}
	}

	/**
	 * Determine arguments based on mode (processOnly, processWithEvents,
	 * eventsOnly), help args, others not applicable as handleArguments is called
	 * first thing. this is major decision-making step of the validation process.
	 *
	 * @param args list of arguments
	 */
	private void handleArguments(String[] args) {
		// Null or empty arguments print the general usage and skip parsing.
		if (args == null || args.length == 0) {
			printUsage("archive");
			this.isHelpMode = true;
			return;
		}
		// The modes are tested in this order, so processonly wins when several mode names appear.
		// Matching looks at every token, so an option value equal to a mode name also selects that
		// mode.
		if (containsArgument(args, "processonly")) {
			activeOptions = prOnlyOptions;
			// No further arguments or help option given
			if ((args.length <= 1) || containsArgument(args, "help")) {
				printUsage("archiveprocess");
				this.isHelpMode = true;
				return;
			}
			// Adding the mode's own flag lets "-processonly" parse. The other two mode flags stay
			// out of this set.
			activeOptions.addOption("processonly", false,
				"\n" + "Archives only Process data. If '-delete' option is provided, purging " + "will be done for both Process data and its events." + "\n");
			activeOptions.addOption("output", true,
				"\n"
					+ "For every archiver run, the details of that run is stored in a file "
					+ "\"ArchiveRun_<runId>.xml\". The default location for output is "
					+ "$bm/archiver/archivedata folder. If required, full path of a different "
					+ "folder can be provided to store the current Archiver run details." + "\n");
			activeOptions.addOption("enddate", true,
				"\n"
					+ "Process or Event end date in the format "
					+ "\"yyyy-MM-dd-HH:mm:ss or yyyy-MM-dd\"."
					+ " All Process Instances that ended or all Events generated on or before "
					+ "this date will be archived. The Date format is in 24 hour and not 12 hour "
					+ "format." + "\n");
			activeOptions.addOption("idfile", true, "\n" + "The full path of the file containing one ProcessInstance Id per line" + "\n.");
			return;
		} else if (containsArgument(args, "processwithevents")) {
			// Same steps as the process-only branch, with this mode's own flag and usage name.
			activeOptions = prWithEvtsOptions;
			// No further arguments or help option given
			if ((args.length <= 1) || containsArgument(args, "help")) {
				printUsage("archiveprocesswithevents");
				this.isHelpMode = true;
				return;
			}
			activeOptions.addOption("processwithevents", false, "\n" + "Archives both Event and Process data." + "\n");
			activeOptions.addOption("output", true,
				"\n"
					+ "For every archiver run, the details of that run is stored in a file "
					+ "\"ArchiveRun_<runId>.xml\". The default location for output is "
					+ "$bm/archiver/archivedata folder. If required, full path of a different "
					+ "folder can be provided to store the current Archiver run details." + "\n");
			activeOptions.addOption("enddate", true,
				"\n"
					+ "Process or Event end date in the format "
					+ "\"yyyy-MM-dd-HH:mm:ss or yyyy-MM-dd\"."
					+ " All Process Instances that ended or all Events generated on or before "
					+ "this date will be archived. The Date format is in 24 hour and not 12 hour "
					+ "format." + "\n");
			activeOptions.addOption("idfile", true, "\n" + "The full path of the file containing one ProcessInstance Id per line" + "\n.");
			return;
		} else if (containsArgument(args, "eventsonly")) {
			// Only this branch adds evttype, so getEventTypes can be non-null only in events-only
			// mode.
			activeOptions = evtsOnlyOptions;
			if ((args.length <= 1) || containsArgument(args, "help")) {
				printUsage("archiveevents");
				this.isHelpMode = true;
				return;
			}
			activeOptions.addOption("eventsonly", false, "\n" + "Archives only Event data." + "\n");
			activeOptions.addOption("output", true,
				"\n"
					+ "For every archiver run, the details of that run is stored in a file "
					+ "\"ArchiveRun_<runId>.xml\". The default location for output is "
					+ "$bm/archiver/archivedata folder. If required, full path of a different "
					+ "folder can be provided to store the current Archiver run details." + "\n");
			activeOptions.addOption("enddate", true,
				"\n"
					+ "Process or Event end date in the format "
					+ "\"yyyy-MM-dd-HH:mm:ss or yyyy-MM-dd\"."
					+ " All Process Instances that ended or all Events generated on or before "
					+ "this date will be archived. The Date format is in 24 hour and not 12 hour "
					+ "format." + "\n");
			activeOptions.addOption("evttype", true, "\n" + "Comma separated Event types." + "\n");
			activeOptions.addOption("idfile", true, "\n" + "The full path of the file containing one ProcessInstance Id per line" + "\n.");
			return;
		} else if (containsArgument(args, "help")) {
			printUsage("archive");
		}

		// Reached only when no mode name is present. Arguments without a mode, such as "-config
		// c", end in help mode with nothing printed and nothing parsed.
		this.isHelpMode = true;
	}

	/**
	 * Rewrites a mode flag given as a bare name (or in any case) to its '-' prefixed
	 * form, for modes present in the active option set.
	 *
	 * @param args list of arguments
	 * @return copy of args with mode flags in parser form
	 */
	private String[] normalizeModeArguments(String[] args) {
		// Works on a copy, so the caller's array keeps its original tokens.
		String[] result = args.clone();
		String[] modes = {"processonly", "processwithevents", "eventsonly"};
		for (int i = 0; i < result.length; i++) {
			for (String mode : modes) {
				// Turns a bare or odd-case mode name, such as "ProcessOnly", into "-processonly",
				// because the parser only treats dash-prefixed, exact-case tokens as options. The
				// mode must be in the active set, so other modes' names are left unchanged.
				if (activeOptions.hasOption(mode) && isValidArgument(result[i], mode)) result[i] = "-" + mode;
			}
		}
		return result;
	}

	/**
	 * @param args Array of arguments to check
	 * @param arg  name of arg to check for
	 * @return true if arg present, false if not
	 */
	private boolean containsArgument(String[] args, String arg) {
		// Null or empty input on either side counts as absent rather than raising an error.
		if (args == null || args.length == 0 || arg == null || arg.trim().length() == 0) return false;
		// Check all items for matches
		for (String teststr : args) {
			if (isValidArgument(teststr, arg)) return true;
		}
		return false;
	}

	/**
	 * Checks if a given String matches a given argument, either as the bare name
	 * or prefixed with '-' (case-insensitive).
	 *
	 * @param testStr   String to test compatibility
	 * @param shortForm expected name of argument
	 * @return true if found compatibility, false if not
	 */
	private boolean isValidArgument(String testStr, String shortForm) {
		// null check
		if (testStr == null || testStr.trim().length() == 0) return false;
		// valid if String matches the bare name or the '-' prefixed name
		String slashedShort = "-" + shortForm.trim();
		// Both sides are trimmed and compared ignoring case, so " -HELP " and "help" both match
		// help, while "--help" does not.
		if (testStr.trim().equalsIgnoreCase(shortForm.trim()) || testStr.trim().equalsIgnoreCase(slashedShort)) return true;
		return false;
	}

}

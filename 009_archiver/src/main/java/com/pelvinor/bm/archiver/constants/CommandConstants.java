/*
 * Defines the archiver's command words, command-line option names, their help texts and the
 * default Process Instance status list. A static block fills the status list, and several help
 * strings turn it into text during class initialization, so the order of declarations matters.
 * Option names are stored without the leading dash that the help texts show, as in '-delete'.
 */
package com.pelvinor.bm.archiver.constants;

import java.util.ArrayList;
import java.util.List;

public class CommandConstants {

  /**
   * Command words; ARCHIVE_PROCESS_EVENTS holds archiveprocesswithevents, which is not the same
   * text as the processwithevents option name.
   */
  public static final String ARCHIVE = "archive";
  public static final String ARCHIVE_EVENTS = "archiveevents";
  public static final String ARCHIVE_PROCESS = "archiveprocess";
  public static final String ARCHIVE_PROCESS_EVENTS = "archiveprocesswithevents";

  /**
   * final fixes only the reference. The list itself is an ArrayList that the static block below
   * fills with two entries.
   */
  public static final List<String> DEFAULT_PISTATUS_LIST = new ArrayList<String>();
  static {
    // This block must stay above the description strings, because static initializers run in
    // textual order. delete_desc, pistatus_desc and databefore_desc read the list at that moment
    // and embed its toString text, [PI_COMPLETED, PI_REMOVED]; placed below them, they would show
    // []. Changes made to the list after class loading do not reach the strings already built.
    DEFAULT_PISTATUS_LIST.add("PI_COMPLETED");
    DEFAULT_PISTATUS_LIST.add("PI_REMOVED");
  }

  //  Usage message
  public static final String USAGE_HEADER = "\nThe description of each argument:";
  /**
   * The header and footer each start with a newline. The footer's statement that -config is
   * mandatory is repeated in config_desc.
   */
  public static final String USAGE_FOOTER = "\nNote: The option '-config' is mandatory.\n";

  //-------------
  // Option Names
  //-------------
  public static final String opt_processwithevents = "processwithevents";
  /**
   * Names are matched without a dash. startId and endId are the only mixed-case names; all the
   * others are lower case.
   */
  public static final String opt_eventsonly = "eventsonly";
  public static final String opt_processonly = "processonly";
  public static final String opt_rundetails = "rundetails";
  public static final String opt_config = "config";
  public static final String opt_idrange = "idrange";
  public static final String opt_startId = "startId";
  public static final String opt_endId = "endId";
  public static final String opt_piidlist = "piidlist";
  public static final String opt_delete = "delete";
  public static final String opt_ptname = "ptname";
  public static final String opt_templateid = "templateid";
  public static final String opt_pistatus = "pistatus";
  public static final String opt_enddate = "enddate";
  public static final String opt_evttype = "evttype";
  public static final String opt_databefore = "databefore";

  public static final String opt_help = "help";
  public static final String opt_output = "output";
  public static final String opt_idfile = "idfile";
  public static final String opt_allpt = "allpt";
  public static final String opt_uninstalledpt = "uninstalledpt";

  //---------------------
  // Option Descriptions
  //---------------------
  public static final String processwithevents_desc = "\nArchives both Event and Process data.\n";
  public static final String eventsonly_desc = "\nArchives only Event data.\n";
  public static final String processonly_desc = "\nArchives only Process data. If '-delete' option is provided, purging will be done for both Process data and its events.\n";
  public static final String rundetails_desc = "\nThe full path of the rundetails xml file. The current Archiver run would be based on the entries in this file. If this option is provided, then all command options except -config would be ignored.\n";
  public static final String config_desc = "\nThis is a mandatory option. This option denotes the full path of the archiver configuration file from where the handler configuration information will be read.\n";
  /**
   * The same option has two readings. For process-only and process-with-events runs, the
   * startId-endId range is read as Process Instance ids; for event-only runs, it is read as Event
   * ids. Both ends are included, so 5-8 covers four ids.
   */
  public static final String idrange_desc = "\nProcess Instance or Event Id range in the form \"startId-endId\", both included. For archiving process only or process with events, this parameter is considered as ProcessInstance ID range. For archiving events only, this parameter is considered as Event ID range.\n";
  public static final String piidlist_desc = "\nComma separated Process Instance Id list.\n";
  public static final String delete_desc = "\nDelete data from BM database. If '-delete' option is used, then the following Process Instance status values " + DEFAULT_PISTATUS_LIST
      + " are only supported.\n";
  public static final String ptname_desc = "\nProcess Template Name. All Events and/or Process instances of given Process Template Name will be archived.\n";
  public static final String pistatus_desc = "\nComma separated Process Instance status. If '-delete' option is enabled along with this option then, the following Process Instance status values " + DEFAULT_PISTATUS_LIST
      + " are only supported. The default value is " + DEFAULT_PISTATUS_LIST + "\n";
  /**
   * The two formats named here are the same patterns as DATE_TIME_FORMAT and DATE_FORMAT in
   * ArchiverConstants, so a change on either side needs the other to match.
   */
  public static final String enddate_desc = "\nProcess or Event end date in the format \"yyyy-MM-dd-HH:mm:ss or yyyy-MM-dd\". All Process Instances "
      + "that ended or all Events generated on or before this date will be archived."
      + " The Date format is in 24 hour and not 12 hour format.\n";
  public static final String evtType_desc = "\nComma separated Event types.\n";
  /**
   * The period is a positive whole number of days with a d suffix. By the text's own example, 30d
   * selects data 30 days old or older, limited to Process Instances whose status is in
   * DEFAULT_PISTATUS_LIST.
   */
  public static final String databefore_desc = "\nProcess and/or Event data generated before the mentioned period will be "
      + "selected for archiving. Process Instances in the following state " + DEFAULT_PISTATUS_LIST + " will only be selected. "
      + "The period is accepted as number of days (a valid non zero positive "
      + "integer number value). For example, if '30d' is specified, the data "
      + "which is 30 days or older will be archived.\n";

  public static final String help_desc = "\nPrints Usage.\n";

  /**
   * The per-run file name is ArchiveRun_<runId>.xml, ending in the same .xml text as XML_EXTENSION
   * in ArchiverConstants.
   */
  public static final String output_desc = "\nFor every archiver run, the details of that run is stored in a file "
      + "\"ArchiveRun_<runId>.xml\". The default location for output is $bm/archiver/archivedata folder. If required, "
      + "full path of a different folder can be provided to store the current Archiver run details.\n";
  public static final String idfile_desc = "\nThe full path of the file containing one ProcessInstance Id per line\n.";
  public static final String allpt_desc = "\nAll Events and/or Process instances of all Process Templates will be archived. This option works with only '-delete' option\n";

}

/*
 * Gathers the XML attribute names, element names, fixed values and XPath expressions for reading
 * the archiver configuration file and the run details file. The XPath strings are built from the
 * tag and attribute constants by concatenation. Since every part is a final String literal, each
 * result is a compile-time constant. Expressions for the configuration file are rooted at
 * ArchiverConfig, and those for the run details file at RunDetails.
 */
package com.pelvinor.bm.archiver.constants;

public class ParserConstants {

  // Attributes
  public static final String ATTR_MAX_ROWS = "maxRows";
  public static final String ATTR_NAME = "name";
  public static final String ATTR_VALUE = "value";
  public static final String ATTR_ORDER = "order";
  public static final String ATTR_SELECT = "select";
  public static final String ATTR_TYPE = "type";
  /**
   * XML names are case-sensitive, so ATTR_LOCATION (location) and TAG_LOCATION (Location) name
   * different things: an attribute and an element.
   */
  public static final String ATTR_LOCATION = "location";
  public static final String ATTR_FILE_STORE = "fileStore";
  public static final String ATTR_DB_STORE = "dbStore";
  public static final String ATTR_IS_DATASOURCE = "isDataSource";
  public static final String ATTR_DELETE = "delete";
  public static final String ATTR_ENABLE = "enable";
  public static final String ATTR_INCL_EVTS = "includeEvents";
  public static final String ATTR_FROM = "from";
  public static final String ATTR_TO = "to";
  public static final String ATTR_FORMAT = "format";
  public static final String ATTR_OVERRIDE = "override";
  public static final String ATTR_ENCRYPTED = "encrypted";
  public static final String ATTR_RUNNING = "running";
  public static final String ATTR_TXTYPE = "txType";
  public static final String ATTR_USE_BMSTORE = "useBMStore";
  public static final String ATTR_DOC_PURGER = "docPurger";
  public static final String ATTR_PURGE_DOCS = "purgeDocs";

  // Elements
  public static final String TAG_ARCHIVER_CONFIG = "ArchiverConfig";
  /**
   * Element names are upper camel case and attribute names lower camel case. TAG_FILE_STORAGE and
   * TAG_DB_STORAGE hold FileStore and DBStore, which are close to, but not equal to, the fileStore
   * and dbStore attribute names.
   */
  public static final String TAG_RUN_DETAILS = "RunDetails";
  public static final String TAG_DATA_SELECT = "DataSelect";
  public static final String TAG_DATA_HANDLERS = "DataHandlers";
  public static final String TAG_FILE_STORAGE = "FileStore";
  public static final String TAG_DB_STORAGE = "DBStore";
  public static final String TAG_PROPERTY = "Property";
  public static final String TAG_FILE_NAME = "FileName";
  public static final String TAG_LOCATION = "Location";
  public static final String TAG_NOTIFY = "Notify";
  public static final String TAG_DURATION = "Duration";
  public static final String TAG_BMSERVERS = "BMServers";
  public static final String TAG_PROCESS = "Process";
  public static final String TAG_EVENTS = "Events";
  public static final String TAG_STATUS = "Status";
  public static final String TAG_IDLIST = "IdList";
  public static final String TAG_IDRANGE = "IdRange";
  public static final String TAG_ENDDATE = "EndDate";
  public static final String TAG_EVENTTYPE = "EventType";

  // Values
  public static final String EMAIL = "email";
  /**
   * The values are lower-case words, unlike the upper-case counter names in ArchiverConstants.
   */
  public static final String PROCESS = "process";
  public static final String EVENTS = "events";
  public static final String BIZSTORE = "bizstore";
  public static final String EVENTPUBLISHER = "eventpublisher";
  public static final String BIZPULSE = "bizpulse";
  public static final String BUSINESSEXPERT = "businessexpert";
  public static final String MINUTES = "minutes";

  // XPath Constants
  public static final String XPATH_SEPERATOR = "/";
  /**
   * These are the pieces for building paths: the separator, @ for an attribute step, * for all
   * child elements and text() for an element's text node. The expressions below use all of them
   * except text().
   */
  public static final String ATTR_PREFIX = "@";
  public static final String INCLUDE_ALL = "*";
  public static final String TEXT_VALUE = "text()";

  // XPath for elements

  public static final String ALL_DATA_SELECT = "//" + TAG_DATA_SELECT;

  public static final String ALL_HANDLER_NODES = XPATH_SEPERATOR +
      TAG_ARCHIVER_CONFIG + XPATH_SEPERATOR + TAG_DATA_HANDLERS + XPATH_SEPERATOR + INCLUDE_ALL;
  public static final String ALL_FILE_STORES = "//" + TAG_FILE_STORAGE;
  public static final String ALL_DB_STORES = "//" + TAG_DB_STORAGE;
  public static final String NOTIFY_TYPE = XPATH_SEPERATOR +
      TAG_ARCHIVER_CONFIG + XPATH_SEPERATOR + TAG_NOTIFY + XPATH_SEPERATOR + ATTR_PREFIX + ATTR_TYPE;
  public static final String ALL_NOTIFYTO_NODES = XPATH_SEPERATOR +
      TAG_ARCHIVER_CONFIG + XPATH_SEPERATOR + TAG_NOTIFY + XPATH_SEPERATOR + INCLUDE_ALL;
  public static final String DURATION_NODE = XPATH_SEPERATOR +
      TAG_ARCHIVER_CONFIG + XPATH_SEPERATOR + TAG_DURATION;
  public static final String BMSERVERS_NODE = XPATH_SEPERATOR +
      TAG_ARCHIVER_CONFIG + XPATH_SEPERATOR + TAG_BMSERVERS;

  //----------------------------
  // XPATH for Run Details file
  //----------------------------
  public static final String RUN_DETAILS_LOC = XPATH_SEPERATOR +
      TAG_RUN_DETAILS + XPATH_SEPERATOR + ATTR_PREFIX + ATTR_LOCATION;
  public static final String RUN_DETAILS_DELETE = XPATH_SEPERATOR +
      TAG_RUN_DETAILS + XPATH_SEPERATOR + ATTR_PREFIX + ATTR_DELETE;
  public static final String RUN_DETAILS_TYPE = XPATH_SEPERATOR +
      TAG_RUN_DETAILS + XPATH_SEPERATOR + ATTR_PREFIX + ATTR_TYPE;
  public static final String PROCESS_NODE = XPATH_SEPERATOR +
      TAG_RUN_DETAILS + XPATH_SEPERATOR + TAG_PROCESS;
  public static final String EVENTS_NODE = XPATH_SEPERATOR +
      TAG_RUN_DETAILS + XPATH_SEPERATOR + TAG_EVENTS;

}

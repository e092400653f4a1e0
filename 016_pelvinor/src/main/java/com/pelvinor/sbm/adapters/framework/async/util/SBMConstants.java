/*
 * Holds constants used across the server: server category names, JMS settings, database and
 * application server type names, data slot type names, Java class names, operation keys, lookup
 * codes and server states. Every field is an instance field, so callers reach them through the
 * single instance that self() creates on first use. close() clears that instance, and the next
 * self() call builds a new one with the same values.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

public class SBMConstants {
	public final String SBM = "SBM";

  // categories of servers
  public final String BIZSITE    = "BizSite";
  public final String BIZMANAGE  = "BizManage";
  public final String BIZPULSE   = "BizPulse";
  public final String BIZLOGIC   = "BizLogic";
  public final String BIZMOBILE  = "BizMobile";
  public final String BIZSOLO    = "BizSolo";
  public final String SBMADMIN   = "SBMAdmin";
  public final String BIZINTEGRATOR    = "BizIntegrator";
  public final String BIZSTORE    = "BizStore";
  public final String MCONSOLE    = "MConsole";
  public final String ARCHIVER    = "Archiver";
  public final String EVENTPUBLISHER = "EventPublisher";

	// Priority levels.
	public final String PRIORITY = "high:30,medium:20,low:10";

	public final int JMS_PRIORITY = 4;

	public final String JMS_PROP_FILE = "sbmjms.properties";

	public final String JMS_TOPICFACTORY_JNDINAME = "TopicConnectionFactory";

	public final String JMS_QUEUEFACTORY_JNDINAME = "QueueConnectionFactory";

	/**
	 * APPLICATION and CONTAINER are the int codes 0 and 1; code that compares against them depends
	 * on these two values staying different.
	 */
	public final int APPLICATION = 0;

	public final int CONTAINER = 1;

	public final String INVALID_KEY = "<invalid messageID>";

	public final String INVALID_ARGS = "<invalid args>";

	public final String DEFAULT_SEVERITY = "ERROR";

	public final String DBTYPE_ORACLE = "oracle";

	public final String DBTYPE_MSSQLSERVER = "mssqlserver";

	public final String DBTYPE_IBMDB2 = "ibmdb2";

	public final String DBTYPE_SYBASE = "sybase";

	// defines the name of the bootstrap file
	public final String SBM_CONF_FILE = "sbm.conf";

	/**
	 * Holds the same file name as SBM_CONF_FILE, so both constants name one file, and changing
	 * only one of them would make them disagree.
	 */
	public final String BOOTSTRAP_FILE = "sbm.conf";

	// defines the name of the message file
	public final String MESSAGE_FILE = "SBMMessages";

	public final String BORLAND = "borland";

	public final String WEBLOGIC = "weblogic";

	public final String WEBSPHERE = "websphere";

	public final String PRAMATI = "pramati";

	public final String PRIMARY_KEY = "PRIMARY_KEY";

	public final String DATASLOTTYPE = "DATASLOTTYPE";

	public final String DATASLOTSIZE = "DATASLOTSIZE";

	public final String DATA_NULL = "DATA_NULL";

	public final String DATASLOTSCALE = "DATASLOTSCALE";

	/**
	 * Slot type names are upper-case strings; STRINGM_SLOT is the one whose value, STRING_MULTI,
	 * differs from its constant name.
	 */
	public final String LONG_SLOT = "LONG";

	public final String DOUBLE_SLOT = "DOUBLE";

	public final String STRING_SLOT = "STRING";

	public final String DOCUMENT_SLOT = "DOCUMENT";

	public final String URL_SLOT = "URL";

	public final String BOOLEAN_SLOT = "BOOLEAN";

	public final String OBJECT_SLOT = "OBJECT";

	public final String STRINGM_SLOT = "STRING_MULTI";

	public final String SET_SLOT = "SET";

	public final String LIST_SLOT = "LIST";

	public final String MAP_SLOT = "MAP";

	public final String DECIMAL_SLOT = "DECIMAL";

	public final String DATETIME_SLOT = "DATETIME";

	public final String XML_SLOT = "XML";

	public final String CURRENCY_SLOT = "CURRENCY";

	/**
	 * Fully qualified names of the boxed types, in the same form Class.getName() returns for them.
	 */
	public final String STRINGCLASSNAME = "java.lang.String";

	public final String LONGCLASSNAME = "java.lang.Long";

	public final String DOUBLECLASSNAME = "java.lang.Double";

	public final String BOOLEANCLASSNAME = "java.lang.Boolean";

	public final String INTEGERCLASSNAME = "java.lang.Integer";

	public final long SLEEP_DURATION = 30000;

	public final String START = "START";

	public final String STOP = "STOP";

	public final String REFRESH = "REFRESH";

	public final String OPERATION = "OPERATION";

	public final String TYPE = "TYPE";

	public final String TOPIC_NAME = "sbmtopic";

	// lookup type (IC -- Initial Context )
	public final int LB_INITIALCONTEXT = 1;

	/**
	 * These continue the numeric codes that begin with LB_INITIALCONTEXT; the string constants
	 * INITIALCONTEXT, LOOKUP and METHOD below match the three codes by name.
	 */
	public final int LB_LOOKUP = 2;

	public final int LB_METHOD = 3;

	public final String INITIALCONTEXT = "INITIALCONTEXT";

	public final String LOOKUP = "LOOKUP";

	public final String METHOD = "METHOD";
	
	/**
	 * Negative, so it can never equal a real node count.
	 */
	public final int ALL_NODES = -1;
	
	public final int MAX_NODE_COUNT = 50;

  // server states
  public final int SERVER_NOT_RUNNING = 0;
  public final int SERVER_RUNNING = 1;
  /**
   * State codes are not contiguous (0, 1 and 6), so checks must compare exact values rather than
   * ranges.
   */
  public final int SERVER_SUSPENDED = 6;

	/**
	 * Created on first use by self() and set back to null by close().
	 */
	private static SBMConstants self;

	private SBMConstants() {
	}

	public static SBMConstants self() {
		// The first call creates the instance; later calls return that same instance until close()
		// is called.
		if (self == null) {
			self = new SBMConstants();
		}

		return self;
	}

	/**
	 * Package-private; after the instance is cleared, the next self() call builds a new one.
	 */
	static final synchronized void close() {
		self = null;
	}

}

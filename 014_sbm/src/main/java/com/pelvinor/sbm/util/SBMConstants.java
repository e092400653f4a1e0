/*
 * Holds the product's shared names and values: file names, property keys, database and server type
 * tags, data slot type tags, Java class names, JMS and mail settings, plus small enums for flags,
 * caches and cache operations. Most values are final instance fields, so callers reach them
 * through the lazily built instance that self() returns, while the static ones can be read
 * straight off the class. close() drops that instance, and the next self() call builds a fresh one
 * with the same values, since every field is fixed where it is declared.
 */
package com.pelvinor.sbm.util;

public class SBMConstants {
	/**
	 * Lazily created single instance; it is null until the first self() call and becomes null
	 * again after close().
	 */
	private static SBMConstants self;

	private SBMConstants() {
	}

	/**
	 * Builds the instance on first use and returns that same object on later calls until close()
	 * clears it.
	 */
	public static SBMConstants self() {
		if (self == null)
			self = new SBMConstants();
		return self;
	}

	/**
	 * Only clears the reference; instances already handed out keep working, because none of their
	 * fields can change.
	 */
	public static final synchronized void close() {
		self = null;
	}

	final public String SBM = "OEBPS";
	final public String BIZSITE = "BizSite";
	final public String BIZMANAGE = "BPMManage";
	final public String BIZPULSE = "BPMEvents";
	final public String BIZLOGIC = "BPServer";
	final public String BIZMOBILE = "BPMobile";
	final public String BIZSOLO = "BPMWorkflow";
	final public String SBMADMIN = "OEBPSAdmin";
	final public String BIZINTEGRATOR = "BPMIntegrator";
	final public String BIZSTORE = "BPMProcessStore";
	final public String MCONSOLE = "MConsole";
	final public String ARCHIVER = "Archiver";
	final public String EVENTPUBLISHER = "EventPublisher";
	final public String BIZLOGIC_CLIENT = "BPServerClient";
	final public String PIM = "pim";

	/**
	 * Inside this class, and in code that imports this nested type, the simple name Boolean means
	 * this enum rather than java.lang.Boolean.
	 */
	public enum Boolean {
		TRUE(true), FALSE(false);
		private boolean booleanValue;

		Boolean(boolean value) {
			booleanValue = value;
		}

		/**
		 * Maps TRUE to 1 and FALSE to 0, the form that fromValue(int) reads back.
		 */
		public int intValue() {
			if (booleanValue) {
				return 1;
			}
			return 0;
		}

		public boolean booleanValue() {
			return booleanValue;
		}

		public static Boolean fromValue(boolean booleanValue) {
			return (booleanValue == true ? TRUE : FALSE);
		}

		/**
		 * Only 0 gives FALSE; any other value, negatives included, gives TRUE, so fromValue(-1)
		 * returns TRUE and its intValue() is 1, not -1.
		 */
		public static Boolean fromValue(int booleanValue) {
			return (0 == booleanValue ? FALSE : TRUE);
		}
	};

	final public String SBM_VERSION = "OEBPS_VERSION";
	/**
	 * Comma-separated name:number pairs, for example critical with 40; the numbers fall from 40 to
	 * 10 in steps of 10 down the list.
	 */
	final public String PRIORITY = "critical:40,high:30,medium:20,low:10";
	final public int JMS_PRIORITY = 4;

	/**
	 * Static, unlike most fields here, so it can be read as SBMConstants.PTNAME_MAX_LENGTH without
	 * going through self().
	 */
	public static final int PTNAME_MAX_LENGTH = 27;
	public static final int PTVIEW_NAME_MAX_LENGTH = 32;

	public final String JMS_PROP_FILE = "oebpsjms.properties";
	public final String JMS_TOPICFACTORY_JNDINAME = "TopicConnectionFactory";
	public final String JMS_QUEUEFACTORY_JNDINAME = "QueueConnectionFactory";
	public final String JMS_FACTORY_JNDINAME = "jms/BMConnectionFactoryXA";

	public final int APPLICATION = 0;
	public final int CONTAINER = 1;

	// error handling
	public final String INVALID_KEY = "<invalid messageID>";
	public final String INVALID_ARGS = "<invalid args>";
	public final String DEFAULT_SEVERITY = "ERROR";

	// database parameters
	public final String DBTYPE_ORACLE = "oracle";
	public final String DBTYPE_OPENEDGE = "openedge";
	public final String DBTYPE_MSSQLSERVER = "mssqlserver";
	public final String DBTYPE_IBMDB2 = "ibmdb2";
	public final String DBTYPE_SYBASE = "sybase";
	public final String DBTYPE_MYSQL = "mysql";
	// config name
	public final String SBM_CONF_FILE = "oebps.conf";
	// property file
	public final String BOOTSTRAP_FILE = "oebps.conf";
	public final String SBM_DB_FILE = "oebpsdb.properties";
	public final String SBM_JNDI_FILE = "oebpsjndi.properties";
	public final String SBM_DBMAPPING_FILE = "DatabaseMapping.xml";
	public final String SBM_DBMAPPING_DTD = "DatabaseMapping.dtd";
	public final String SBM_EMAIL_FILE = "oebpsemail.properties";
	public final String BL_CONF_FILE = "bpserver.conf";
	public final String BL_LOG_CONF = "oebpslog.conf";

	// message file
	public final String MESSAGE_FILE = "SBMMessages";

	// vendor details
	public final String BORLAND = "borland";
	public final String WEBLOGIC = "weblogic";
	public final String WEBSPHERE = "websphere";
	public final String PRAMATI = "pramati";
	public final String JBOSS = "jboss";
	public final String TOMCAT = "tomcat";

	// expected XML database keys
	public final String PRIMARY_KEY = "PRIMARY_KEY";
	public final String DATASLOTTYPE = "DATASLOTTYPE";
	public final String DATASLOTSIZE = "DATASLOTSIZE";
	public final String DATA_NULL = "DATA_NULL";
	public final String DATASLOTSCALE = "DATASLOTSCALE";

	// data slot values
	public final String LONG_SLOT = "LONG";
	public final String DOUBLE_SLOT = "DOUBLE";
	public final String CHARACTER_SLOT = "ABL_CHARACTER";
	public final String INTEGER_SLOT = "ABL_INTEGER";
	public final String INT64_SLOT = "ABL_INT64";
	public final String LOGICAL_SLOT = "ABL_LOGICAL";
	public final String STRING_SLOT = "STRING";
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

	// class names
	public final String ABL_CHARACTERCLASSNAME = "com.galletro.lang.Character";
	public final String ABL_INTEGERCLASSNAME = "com.galletro.lang.Integer";
	public final String ABL_INT64CLASSNAME = "com.galletro.lang.Int64";
	public final String ABL_LOGICALCLASSNAME = "com.galletro.lang.Logical";
	public final String STRINGCLASSNAME = "java.lang.String";
	public final String LONGCLASSNAME = "java.lang.Long";
	public final String DOUBLECLASSNAME = "java.lang.Double";
	public final String BOOLEANCLASSNAME = "java.lang.Boolean";
	public final String INTEGERCLASSNAME = "java.lang.Integer";

	// Session Identifiers
	public final String PROCESSTEMPLATEID = "PROCESS_TEMPLATE_ID";
	public final String PROCESSINSTANCEID = "PROCESS_INSTANCE_ID";

	// Sleep time in milliseconds
	public final long SLEEP_DURATION = 30 * 1000;

	// Keys for Topic Map
	public final String START = "START";
	public final String STOP = "STOP";
	public final String REFRESH = "REFRESH";
	public final String OPERATION = "OPERATION";

	public final String TYPE = "TYPE";
	public final String TOPIC_NAME = "oebpstopic";

	// Load Balancer
	public final int LB_INITIALCONTEXT = 1;
	public final int LB_LOOKUP = 2;
	public final int LB_METHOD = 3;
	public final String INITIALCONTEXT = "INITIALCONTEXT";
	public final String LOOKUP = "LOOKUP";
	public final String METHOD = "METHOD";

	public final int ALL_NODES = -1;
	public final int MAX_NODE_COUNT = 50;

	public final int SERVER_NOT_RUNNING = 0;
	public final int SERVER_RUNNING = 1;
	public final int SERVER_SUSPENDED = 6;

	public final String EJB_ADAPTER_DIR = "common/ejbadapters";
	public final String COMMON_LIB_DIR = "common/lib";
	public final String COMMON_CONFIG_DIR = "common/properties";
	public final String COMMON_CLASSES_DIR = "common/classes";

	// Service Lock
	public final String SBMSERVICE_ = "SVC_";
	public final String SERVICE_LOCK = "SERVICE_LOCK";
	public final String SERVICE_NAME = "SERVICE_NAME";
	public final String LASTUPDTIME = "LASTUPDTIME";
	public final String HOST = "HOST";

	// URLs
	public final String HTTP_URL_PREFIX = "http://";
	public final String FILE_URL_PREFIX = "file://";

	// property keys
	public final String SBM_SERVER_NAME = "oebps.server.name";
	public final String SBM_SERVER_TYPE = "oebps.server.type";
	public static final String SBM_SMS_ENABLE = "oebps.sms.enable";

	// XML & XSLT
	public final String UTF8 = "UTF-8";
	/**
	 * Standard SAX feature identifier that turns on validation when it is set to true on a SAX
	 * parser.
	 */
	public final String SAX_VALIDATION_FEATURE = "http://xml.org/sax/features/validation";

	// regex
	public final String SPLITCSV_REGEX = "[\\s]*,[\\s]*";

	// email protocols
	public final String SMTP = "smtp";
	public final String SMTPS = "smtps";
	/**
	 * JavaMail property prefixes; joined with STARTTLS_ENABLE they give keys such as
	 * mail.smtp.starttls.enable.
	 */
	public final String SMTP_PREFIX = "mail.smtp.";
	public final String SMTPS_PREFIX = "mail.smtps.";
	public final String MAIL_TRANSPORT_PROTOCOL = "mail.transport.protocol";
	public final String RFC822 = "rfc822";
	public final String STARTTLS_ENABLE = "starttls.enable";

	public final String USER_LANGUAGE = "language";
	public final String USER_COUNTRY = "country";
	public static final String JMSTIMESTAMP = "JMSTIMESTAMP";
	public static final String ORG_NAME = "ORG_NAME";
	public static final String PARENT_GROUP_NAME = "PARENT_GROUP_NAME";
	public static final String CHILD_GROUP_NAME = "CHILD_GROUP_NAME";
	public static final String CHILD_USER_NAME = "CHILD_USER_NAME";
	public static final String IS_USER_NAME = "IS_USER_NAME";

	// cache info
	public enum CacheInfo {
		/**
		 * The stored names do not always match the constant names: USER_CACHE holds USERCACHE
		 * while USERMANAGEMENT_CACHE keeps its underscore, so code that needs the cache name must
		 * call getCacheName() rather than name().
		 */
		USER_CACHE("USERCACHE"), GROUP_CACHE("GROUPCACHE"), USERMANAGEMENT_CACHE("USERMANAGEMENT_CACHE"), ACLUSER_CACHE(
				"ACLUSERCACHE"), PORTALFILTER_CACHE("PORTALFILTER_CACHE");

		private String cacheName;

		private CacheInfo(String value) {
			this.cacheName = value;
		}

		public String getCacheName() {
			return cacheName;
		}
	};

	public enum CacheOperation {
		/**
		 * Each stored string equals the constant's own name, so get() and name() return the same
		 * text.
		 */
		PUT("PUT"), PUT_LOCAL("PUT_LOCAL"), CLEAR_LOCAL("CLEAR_LOCAL"), REMOVE("REMOVE"), UM_ADDORREMOVE_USER_CHILD(
				"UM_ADDORREMOVE_USER_CHILD"), UM_ADDORREMOVE_GROUP_CHILD("UM_ADDORREMOVE_GROUP_CHILD");

		private String cacheOperation;

		private CacheOperation(String value) {
			this.cacheOperation = value;
		}

		public String get() {
			return this.cacheOperation;
		}
	};

	// Session attributes
	public static final String HTTP_SESSION_ID = "sessionId";

	// node names
	public static final String SENDER_NODE_NAME = "SENDER_NODE_NAME";

	// common sequences
	public static final String COMMA_SEPERATOR = ",";
	public static final String DASH_SEPERATOR = "-";

	/*************************** sbm data slot attributes ******************************/

	public static final String DEFAULT_DECIMAL_PRECISION = "10";
	public static final String DEFAULT_DECIMAL_SCALE = "2";
}

/*
 * Gathers the shared string and number constants: product module names, configuration and property
 * file names, JMS and JNDI names, database type keys, data slot type names, application server
 * type keys, mail property keys and separators. Most are instance fields, so they are read through
 * the single instance that self() lazily builds, as in SBMConstants.self().UTF8. Fields marked
 * static are read through the class name instead. Three nested enums carry typed values: a
 * two-state flag with int conversion, cache operation names and cache names. Several fields are
 * aliases that hold the same value as another field.
 */
package com.pelvinor.sbm.util;

public class SBMConstants {
	/**
	 * Holds the one shared instance; it is null until the first self() call and again after
	 * close().
	 */
	private static SBMConstants self = null ;
    public final String SBM = "SBM" ;
	public final String BIZSITE = "BizSite" ;
	public final String BIZMANAGE = "BizManage" ;
	public final String BIZPULSE = "BizPulse" ;
	public final String BIZLOGIC = "BizLogic" ;
	public final String BIZMOBILE = "BizMobile" ;
	public final String BIZSOLO = "BizSolo" ;
	public final String SBMADMIN = "SBMAdmin" ;
	public final String BIZINTEGRATOR = "BizIntegrator" ;
	public final String BIZSTORE = "BizStore" ;
	public final String MCONSOLE = "MConsole" ;
	public final String ARCHIVER = "Archiver" ;
	public final String EVENTPUBLISHER = "EventPublisher" ;
	public final String BIZLOGIC_CLIENT = "BizLogicClient";
	public final String PIM = "pim" ;
	public final String SBM_VERSION = "SBM_VERSION" ;
	/**
	 * Comma-separated name:number pairs, with higher numbers for more urgent levels;
	 * DEFAULT_PRIORITIES below holds the same text.
	 */
	public final String PRIORITY = "critical:40,high:30,medium:20,low:10" ;

	//JMS constants
	public final int JMS_PRIORITY = 4 ;
	public final String JMS_PROP_FILE = "sbmjms.properties";
	public final String JMS_TOPICFACTORY_JNDINAME = "TopicConnectionFactory" ;
	public final String JMS_QUEUEFACTORY_JNDINAME = "QueueConnectionFactory" ;
	public final String JMS_FACTORY_JNDINAME = "jms/BMConnectionFactoryXA" ;

	//constants for calls from ejb under app(0) and con(1) container
	public final int APPLICATION = 0 ;
	public final int CONTAINER = 1 ;

	public final String INVALID_KEY = "<invalid messageID>" ;
	public final String INVALID_ARGS = "<invalid args>";
	public final String DEFAULT_SEVERITY = "ERROR";

	//for sql constants
	public final String DBTYPE_ORACLE = "oracle" ;
	public final String DBTYPE_OPENEDGE = "openedge" ;
	public final String DBTYPE_MSSQLSERVER = "mssqlserver" ;
	public final String DBTYPE_IBMDB2 = "ibmdb2" ;
	public final String DBTYPE_SYBASE = "sybase" ;
	public final String DBTYPE_MYSQL = "mysql" ;
	public final String DBTYPE_POSTGRESQL = "postgresql" ;
	/**
	 * The DBVENDOR_ fields and the lower-case openedge field below are aliases that hold the same
	 * strings as the matching DBTYPE_ fields.
	 */
	public final String DBVENDOR_ORACLE = DBTYPE_ORACLE ;
	public final String DBVENDOR_OPENEDGE = DBTYPE_OPENEDGE ;
	public final String DBVENDOR_MSSQLSERVER = DBTYPE_MSSQLSERVER ;
	public final String openedge = DBTYPE_OPENEDGE ;
	//file names
	public final String SBM_CONF_FILE = "sbm.conf" ;
	/**
	 * Same file name as SBM_CONF_FILE; SBM_PROP_FILE below is a third name for it.
	 */
	public final String BOOTSTRAP_FILE = "sbm.conf" ;
	public final String SBM_DB_FILE = "sbmdb.properties" ;
	public final String SBM_JNDI_FILE = "sbmjndi.properties" ;
	public final String SBM_DBMAPPING_FILE= "DatabaseMapping.xml" ;
	public final String SBM_DBMAPPING_DTD= "DatabaseMapping.dtd" ;
	public final String SBM_EMAIL_FILE = "sbmemail.properties" ;
	public final String MESSAGE_FILE = "SBMMessages" ;
	public final String SBM_MESSAGE = MESSAGE_FILE ;
	public final String SBM_PROP_FILE = SBM_CONF_FILE ;
	public final String SBMJMS_PROPERTIES_FILE = JMS_PROP_FILE ;
	public final String DEFAULT_PRIORITIES = PRIORITY ;
	public final int DEFAULT_PRIORITY = JMS_PRIORITY ;

	// ESM Types
	public final String BORLAND = "borland" ;
	public final String WEBLOGIC = "weblogic" ;
	public final String WEBSPHERE = "websphere" ;
	public final String PRAMATI = "pramati" ;
	public final String JBOSS = "jboss" ;
	public final String TOMCAT = "tomcat" ;
        public final String TOMEE = "tomee" ;

	//ProcessInfo constants
	public final String PRIMARY_KEY = "PRIMARY_KEY";
	public final String DATASLOTTYPE = "DATASLOTTYPE";
	public final String DATASLOTSIZE = "DATASLOTSIZE";
	public final String DATA_NULL = "DATA_NULL";
	public final String DATASLOTSCALE = "DATASLOTSCALE";
	public final String LONG_SLOT = "LONG" ;
	public final String DOUBLE_SLOT = "DOUBLE" ;
	public final String STRING_SLOT = "STRING" ;
	public final String DOCUMENT_SLOT = "DOCUMENT" ;
	public final String URL_SLOT = "URL" ;
	public final String BOOLEAN_SLOT = "BOOLEAN" ;
	public final String OBJECT_SLOT = "OBJECT" ;
	public final String STRINGM_SLOT="STRING_MULTI";
	public final String SET_SLOT = "SET" ;
	public final String LIST_SLOT = "LIST" ;
	public final String MAP_SLOT = "MAP" ;
	public final String DECIMAL_SLOT = "DECIMAL" ;
	public final String DATETIME_SLOT = "DATETIME" ;
	public final String XML_SLOT = "XML" ;
	public final String CURRENCY_SLOT = "CURRENCY" ;
				
	/**
	 * These are written as string literals, so they name the java.lang types even though the
	 * nested enum below hides java.lang.Boolean inside this class.
	 */
	public final String STRINGCLASSNAME = "java.lang.String";
	public final String LONGCLASSNAME = "java.lang.Long";
	public final String DOUBLECLASSNAME = "java.lang.Double";
	public final String BOOLEANCLASSNAME = "java.lang.Boolean";
	public final String INTEGERCLASSNAME = "java.lang.Integer";
	
	public final String PROCESSTEMPLATEID = "PROCESS_TEMPLATE_ID";
	public final String PROCESSINSTANCEID = "PROCESS_INSTANCE_ID";

	//BizProcessmgr usable constants
	public final long SLEEP_DURATION = 30 * 1000; //30 sec

	/**
	 * Inside SBMConstants, an unqualified Boolean means this enum, not java.lang.Boolean. It maps
	 * a flag to and from 1 and 0 for int storage.
	 */
	public static enum Boolean {
		TRUE(true), FALSE(false);

		private boolean booleanValue;

		private Boolean(boolean value) {
			this.booleanValue = value;
		}

		public int intValue() {
			if (this.booleanValue) {
				return 1;
			} else {
				return 0;
			}
		}

		public boolean booleanValue() {
			return this.booleanValue;
		}

		public static Boolean fromValue(boolean booleanValue) {
			if (booleanValue) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}

		/**
		 * Only 0 maps to FALSE, and every other value, negatives included, maps to TRUE, so
		 * fromValue(5).intValue() gives 1, not 5.
		 */
		public static Boolean fromValue(int value) {
			if (0 == value) {
				return Boolean.FALSE;
			}

			return Boolean.TRUE;
		}
	}

	//life cycle actions
	public final String START = "START";
	public final String STOP = "STOP";

	//JMS messaging constants
	public final String REFRESH = "REFRESH";
	public final String OPERATION = "OPERATION";
	public final String TYPE = "TYPE";
	public final String TOPIC_NAME = "sbmtopic";
	//bizstore queue
	public final String BS_QUEUE = "bizstorequeue";
	public final String PELVINOR_MSG_ID = "PELVINOR_MSG_ID";
	//LoadBalancer parameter configuration
	public final int LB_INITIALCONTEXT = 1;
	public final int LB_LOOKUP = 2;
	public final int LB_METHOD = 3;
	public final String INITIALCONTEXT = "INITIALCONTEXT";
	public final String LOOKUP = "LOOKUP";
	public final String METHOD = "METHOD";
	/**
	 * Each constant's text equals its own name, so get() returns the same string as name(); for
	 * example, PUT_LOCAL gives "PUT_LOCAL".
	 */
	public static enum CacheOperation {
		PUT("PUT"), PUT_LOCAL("PUT_LOCAL"),CLEAR_LOCAL("CLEAR_LOCAL"), REMOVE("REMOVE"),
		
		UM_ADDORREMOVE_USER_CHILD("UM_ADDORREMOVE_USER_CHILD"),
		UM_ADDORREMOVE_GROUP_CHILD("UM_ADDORREMOVE_GROUP_CHILD");

		private String cacheOperation;

		private CacheOperation(String cacheOperation) {
			this.cacheOperation = cacheOperation;
		}

		public String get() {
			return this.cacheOperation;
		}
	}

	/**
	 * Some stored cache names differ from the constant names: USER_CACHE gives "USERCACHE", while
	 * USERMANAGEMENT_CACHE gives "USERMANAGEMENT_CACHE". Callers that need the cache name must
	 * call getCacheName() rather than name().
	 */
	public static enum CacheInfo {
		USER_CACHE("USERCACHE"),
		GROUP_CACHE("GROUPCACHE"),
		USERMANAGEMENT_CACHE("USERMANAGEMENT_CACHE"),
		ACLUSER_CACHE("ACLUSERCACHE"),
		PORTALFILTER_CACHE("PORTALFILTER_CACHE") ;

		private String cacheName;

		private CacheInfo(String cacheName) {
			this.cacheName = cacheName;
		}

		public String getCacheName() {
			return this.cacheName;
		}
	}

	public final int ALL_NODES = -1;
	public final int MAX_NODE_COUNT = 50;
	
	//server status
	public final int SERVER_NOT_RUNNING = 0 ;
	public final int SERVER_RUNNING = 1 ;
	public final int SERVER_SUSPENDED = 6 ;

	public final String EJB_ADAPTER_DIR = "common/ejbadapters";
	public final String COMMON_LIB_DIR = "common/lib";
	public final String COMMON_CONFIG_DIR = "common/properties";
	public final String COMMON_CLASSES_DIR = "common/classes";
	public final String COMMON_BO_CLASSES_DIR = "common/bo/classes";
	public final String BIZPLUS_LIB_DIR = "BizPulse/libs";
	public final String SBM_HOME = "sbm.home";

	public final String SBMSERVICE_ = "SVC_";
	public final String SERVICE_LOCK = "SERVICE_LOCK";
	public final String SERVICE_NAME = "SERVICE_NAME";
	public final String LASTUPDTIME = "LASTUPDTIME";
	public final String HOST = "HOST";

	public final String HTTP_URL_PREFIX = "http://";
	public final String FILE_URL_PREFIX = "file://";
	/**
	 * Alias of FILE_URL_PREFIX, with the same text.
	 */
	public final String FILE_URL = FILE_URL_PREFIX;

	public final String SBM_SERVER_NAME = "sbm.server.name" ;
	public final String SBM_SERVER_TYPE = "sbm.server.type" ;

	/**
	 * Static, unlike most fields above, so it is read as SBMConstants.SBM_SMS_ENABLE without
	 * calling self().
	 */
	public static final String SBM_SMS_ENABLE = "sbm.sms.enable";

	public final String UTF8 = "UTF-8";
	/**
	 * UTF and CONFIG_ENCODING are aliases of UTF8.
	 */
	public final String UTF = UTF8;
	public final String CONFIG_ENCODING = UTF8;

	public final String SAX_VALIDATION_FEATURE = "http://xml.org/sax/features/validation";

	/**
	 * Splits on a comma and any whitespace around it: "a , b,c".split(regex) gives a, b and c.
	 * Whitespace before the first item or after the last is kept, so " a, b " gives " a" and "b ".
	 */
	public final String SPLITCSV_REGEX = "[\\s]*,[\\s]*";

	public final String SMTP = "smtp";
	public final String SMTPS = "smtps";
	/**
	 * Prefixes for JavaMail session properties. Appending a key such as STARTTLS_ENABLE gives
	 * "mail.smtp.starttls.enable" or "mail.smtps.starttls.enable".
	 */
	public final String SMTP_PREFIX = "mail.smtp.";
	public final String SMTPS_PREFIX = "mail.smtps.";
	public final String MAIL_TRANSPORT_PROTOCOL = "mail.transport.protocol";
	public final String RFC822 = "rfc822";
	public final String STARTTLS_ENABLE = "starttls.enable";

	public final String USER_LANGUAGE = "language" ;
	public final String USER_COUNTRY = "country" ;
	public static final String  JMSTIMESTAMP = "JMSTIMESTAMP";

	public static final int PTNAME_MAX_LENGTH = 25;
	public static final int PTVIEW_NAME_MAX_LENGTH = 30;

        public static final String  ORG_NAME = "ORG_NAME";
        public static final String  PARENT_GROUP_NAME = "PARENT_GROUP_NAME";
        public static final String  CHILD_GROUP_NAME = "CHILD_GROUP_NAME";
        public static final String  CHILD_USER_NAME = "CHILD_USER_NAME";
        public static final String  IS_USER_NAME = "IS_USER_NAME";

	public static final String HTTP_SESSION_ID = "sessionId";

	public static final String SENDER_NODE_NAME = "SENDER_NODE_NAME";
	/**
	 * Alias of SENDER_NODE_NAME, with the same text.
	 */
	public static final String JMS_SPECIAL_PROP_SENDER_NODE_NAME = SENDER_NODE_NAME;

	public static final String COMMA_SEPERATOR = ",";
	public static final String DASH_SEPERATOR = "-";

	//decimal field length defaults
	public final static String DEFAULT_DECIMAL_PRECISION = "10";
	public final static String DEFAULT_DECIMAL_SCALE = "2";
        
        //brace and separator constants
        public static final String OPENING_CURLY_BRACE="{";
        public static final String CLOSING_CURLY_BRACE="}";
        public static final String EQUAL_TO="=";
        public static final String COMMA=",";
        public static final String EMPTY_STRING="";

	/**
	 * Private, so self() is the only way to obtain an instance.
	 */
	private SBMConstants() {
	 }

	/**
	 * Builds the instance on the first call and returns that same one afterwards. The second null
	 * check inside the lock stops two threads that both saw null from each creating an instance.
	 */
	public static SBMConstants self() {
		if ( self == null ) {
			synchronized ( SBMConstants.class ) {
				if ( self == null ) {
					self = new SBMConstants() ;
				}
			}
		}
		return self ;
	}

	/**
	 * Drops the cached instance, so the next self() call builds a new one. Every instance field is
	 * a final literal or alias, so the new instance holds the same values.
	 */
	public final static synchronized void close() {
		self = null ;
	}
}

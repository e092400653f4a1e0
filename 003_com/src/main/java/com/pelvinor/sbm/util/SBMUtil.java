package com.pelvinor.sbm.util;

import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.util.config.SBMConfig;
import com.pelvinor.sbm.util.jax.SBMSAXParserFactory;
import com.pelvinor.sbm.util.jax.SBMXMLParserFactory;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.jms.JMSException;
import javax.xml.parsers.SAXParser;

import org.apache.commons.validator.routines.DateValidator;
import org.apache.commons.validator.routines.UrlValidator;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The class defining SBM related utility methods. Functions include logging,
 * loading configuration from properties files, parameter validation, priority
 * handling, date formatting and various conversions.
 *
 */
public class SBMUtil {
	private static SBMUtil self = null;
	private static volatile BMJMSService jmsService = null;

	/**
	 * The value of the property <code>sbm.home</code> read from sbm.conf. The variable
	 * can be used in the classes to prepare directory path.
      */
	public String SBM_HOME = "";

	/**
	 * The value of the property <code>appserver.home</code> read from sbm.conf.
	 * The variable is used in the classes to prepare directory path.
	 *
	 */

	public String APPSERVER_HOME = "";

	private String SBM_VERSION = "4.0"; // default is 4.0

	private String SBM_FULL_VERSION = "";
	private String PATCH_LEVEL = "";
	private String SBM_BUILD_NUMBER = "";

	public String SBM_OS = "W2000"; // default is W2000

	public String SBM_HOST = "localhost";

	public String ABSOLUTE_CONF_PATH = "";
	public String COMMON_RESOURCES_PATH = "resources/common/";
	public String BIZLOGIC_RESOURCES_PATH = "resources/bizlogic/";
	public String BIZPULSE_RESOURCES_PATH = "resources/bizpulse/";

	public String LOGGER_CLASS_NAME = "com.pelvinor.sbm.util.logger.Log4J"; // default

	public String SBM_LOGGER_FILE = "sbmlog.conf"; // default
	public String SBM_JNDI_MAPPING_FILE = "sbmjndi.properties"; // default

	public String SBM_APPS_DIR = "";

	private String SBM_WEBAPP_DIR = "";

	public boolean DEBUG_UTIL = false;


	private static final String SBM_CLASSLOADER_COMMONLIB_PATHS_PROPERTY = "sbm.classloader.commonlib.paths";

	public HashMap PRIORITYtoInt = new HashMap(5);

	public int High_Priority_int = -1;

	public String High_Priority_str = null;

	public String strPriority = null;

	// Not reduntant. Can not be replaced with the above two sync data
	public TreeMap<Integer, String> PRIORITYtoString = new TreeMap<Integer, String>();
	public Vector sortedPriority = null; // only stores the integer priorities in the ascending order.

	// defaults to the High_Priority_int when not configured or invalid
	public int Default_Priority_int = -1;

	// Type of DB Authentication used for the sbm database:
	// container authentication (1) when sbm.db.authentication is "container",
	// otherwise self authentication (0).
	public int DB_AUTHENTICATION_MODE;

	public String docServerURL = null;

	public String webzone = "sbm/bpmportal";

	public String docserver = "sbm/bizsite";

	public String webServerURL = null;

	public String BizSiteLoginURL = null;

	public String bpmlogin = "login.jsp";

	public String webHost = null;

	private String logConfigFilePath;

	SBMLogger logger;

	public String sbmSwingLAF = null;

	/*
	 * Server name and server type, read from the system properties
	 * sbm.server.name and sbm.server.type
	 */
	private String serverName = null;

	private String serverType = null;

	public String[] DB_ERROR_MESSAGES = null;

	/*
	 * Whether user names are handled case sensitively by the user manager
	 */
	public boolean USRMGR_CASE_SENSITIVE = false;

	public int dateStyle = DateFormat.SHORT;

	public int timeStyle = -1;// by default, no time format

	// Default user credentials, may be overridden in sbm.conf
	private String GuestUser = "admin";

	private String GuestPasswd = "GUEST_PASSWORD";

	public String SMTPServer = "";

	public String SMTPCharset = "iso-8859-1";

	public int SMTPPort = 25;
	/** user used to login to outgoing mail server */
	public String SMTPUser = null;
	/** password for #SMTPUser */ public String SMTPPassword = null;


	private String adminEmailId = "";
	/** The protocol used to start outgoing mail instance. */
	private String outgoingMailProtocol;
	/** Prefix for all the properties of the outgoing mail, varies with protocol. */
	private String outgoingMailPropPrefix;
	/**
	 * Contains properties required to start an instance of outgoing mail server. <br>
	 * Keys of the properties in it must adhere to JavaMail naming convention.<br>
	 * This is just to make storage and retrieval of properties easy. <br>
	 * Not all properties are meant for javax.mail.Session. <br>
	 * Some of these values are meant for socket connection.
	 */
	private final Properties outgoingMailServerProps = new Properties();

	private boolean outgoingTLSenabled = false;

	// Common lib directories; the first entry is always the default common lib directory.
	private String[] commonLibDirs = null;

	public String DB_READONLY_TRANSACTION = "";

	public String DS_JNDI_NAME = "SBMCommonDB";

	public String XA_DS_JNDI_NAME = "SBMCommonDBXA";

	public String DS_JNDI_NAME_ADMIN = "SBMCommonXDB";

	boolean USE_QUEUE = true;

	boolean QUEUES_WITH_NESTEDMEMBERS = false;

	boolean SQL_NOLOCK = true;

	boolean SQL_READPAST = true;

	boolean SQL_ROWLOCK = true;

	public String EJB_ADAPTER_DIR = null;

	public String COMMON_LIB_DIR = null;

	public String COMMON_CONFIG_DIR = null;

	public String COMMON_CLASSES_DIR = null;

	public String RELATIVE_PTDTD_PATH = null;


	public String ABSOLUTE_PTDTD_PATH = null;

	private String characterencoding = "iso-8859-1";

	private boolean customPathForDocDS = false;

	private static final String SBM_URLCLASSLOADER_ENABLE = "sbm.urlclassloader.enable";

	static UrlValidator urlValidator = null;

	static DateValidator dateValidator = null;

	private String prioritySqlForSelect = null;
	
	private boolean isQueueDistCacheEnabled = false;

	private final int FETCH_ALL_VALUE = 0;

	private final int MAX_FETCH_LIMIT = 999;
	
	private static final ObjectComparator   ASCENDING_IGNORE_CASE_COMPARATOR = new ObjectComparator(true, true);
	private static final ObjectComparator ASCENDING_CASE_SENSITIVE_COMPARATOR = new ObjectComparator(true, false);
	private static final ObjectComparator   DESCENDING_IGNORE_CASE_COMPARATOR = new ObjectComparator(false, true);
	private static final ObjectComparator DESCENDING_CASE_SENSITIVE_COMPARATOR = new ObjectComparator(false, false);

	/**
	 * The construction order matters. readBootStrap sets SBM_HOME and the log config path, and the
	 * priorities that readProperties and the logger rely on. createLogger has to come before
	 * readProperties, because readEmailProperties and getCommonLibDirs log through logger.
	 */
	private SBMUtil() {
		outgoingMailProtocol = "smtp";
		outgoingMailPropPrefix = "mail.smtp.";

		// The JMS service is static and shared. A new instance, for example after close(), drops
		// it so that the next getBMJMSService call builds it again against the new configuration.
		synchronized (SBMUtil.class) {
			if (jmsService != null) {
				jmsService.close();

				jmsService = null;
			}
		}

		// The order is important.
		readBootStrap();

		createLogger();

		readProperties();

		// Has to be after the SBM_APPS_DIR is read up.
		RELATIVE_PTDTD_PATH = "common/processtemplates/processTemplate.dtd";

		// RELATIVE_PTDTD_PATH is only meaningful once readSBMProperties has set SBM_APPS_DIR.
		// setSBMAppsDir guarantees the trailing "/", so plain concatenation gives a valid path.
		ABSOLUTE_PTDTD_PATH=FileUtil.getFileURL(SBM_APPS_DIR+RELATIVE_PTDTD_PATH);

		synchronized (SBMUtil.class) {
			urlValidator = new UrlValidator(UrlValidator.ALLOW_ALL_SCHEMES | UrlValidator.ALLOW_LOCAL_URLS);

			dateValidator = new DateValidator();
		}
	}

	/**
	 * The unsynchronized null check is a fast path. init() checks again under the class lock, so
	 * only one instance is built.
	 */
	public static SBMUtil self() {
		if (self == null) {
			SBMUtil.init();
		}

		return self;
	}

	private static synchronized void init() {
		if (self == null) {
			self = new SBMUtil();

			FileUtil.setDefaultCharset(self.characterencoding);
		}
	}

	/**
	 * This lazy creation is double-checked under the SBMUtil.class lock, the same lock under which
	 * the constructor, refresh and finalize change jmsService.
	 */
	public BMJMSService getBMJMSService() throws JMSException {
		if (jmsService == null) {
			synchronized (SBMUtil.class) {
				if (jmsService == null) {
					jmsService = new BMJMSService("jms/BMConnectionFactoryXA",
							ServiceLocator.self().getJMSProvider());
				}
			}
		}

		return jmsService;
	}

	private void createLogger() {
		try {
			LoggerManager lm = LoggerManager.self();

			logger = lm.createLogger("SBM", getLogConfigFilePath(),
					"SBMMessages", getClass().getClassLoader());

			// DEBUG_UTIL is only read in readSBMProperties, so during construction this still sees
			// false. refresh() calls setLogLevel again after rereading the properties.
			setLogLevel();
		} catch (Exception e) {
			throw new RuntimeException("SBMUtil.createLogger():Error in creating logger:", e);
		}

		SBMException.init(logger, logger.getMessageFactory());
	}

	private void setLogLevel() {
		if (DEBUG_UTIL) {
			logger.setLevel(1);
		}
	}

	public SBMLogger getLogger() {
		return logger;
	}

	public boolean isDebugEnabled() {
		return DEBUG_UTIL;
	}

	/**
	 * A value made only of whitespace counts as missing.
	 */
	public static final boolean isValidProperty(String value) {
		return (value != null && value.trim().length() != 0);
	}

	public boolean isValidPriority(String pri) {
		// Names are looked up lowercased, so priority names are matched case-insensitively.
		if (pri == null || PRIORITYtoInt.get(pri.toLowerCase()) == null) {
			return false;
		}

		return true;
	}

	public boolean isValidPriority(int pri) {
		if (PRIORITYtoString.get(pri) == null) {
			return false;
		}

		return true;
	}

	public int getIntegerPriority(String pri) {
		if (isValidPriority(pri)) {
			return (((Integer) PRIORITYtoInt.get(pri.toLowerCase())).intValue());
		}

		// -1 for an unknown priority
		return (-1);
	}

	public String getStringPriority(int pri) {
		if (isValidPriority(pri)) {
			return PRIORITYtoString.get(pri);
		}

		return (null);
	}
	
	/**
	 * Returns a list of all the priority names ordered by their numeric values. For instance,
	 * if low:10,medium:20,high:30 are the priorities, the returned list will have 
	 * low, medium, high when the flag isAscending is true and will return 
	 * high, medium, low when it is false.
	 *  
	 * @param	isAscending	specifies the order in which the priorities to be 
	 * 						returned with respect to their numeric values
	 * @return	a fresh copy of list of all the priorities
	 */
	public List<String> getAllPriorities(boolean isAscending) {
		List<String> orderedPriorities = new ArrayList<String>(PRIORITYtoString.values());
		if(!isAscending)
			Collections.reverse(orderedPriorities);
		return orderedPriorities;
	}
	
	/**
	 * Returns a map of priorities ordered by their numeric values. For instance,
	 * if low:10,medium:20,high:30 are the priorities, the returned map will have,
	 * (10,low),(20,medium),(30,high) when the flag isAscending is true and will return,
	 * (30,high),(20,medium),(10,low) when it is false.
	 *  
	 * @param	isAscending	specifies the order in which the priorities to be 
	 * 						returned with respect to their numeric values
	 * @return	a fresh copy of map of all the priorities
	 */
	public LinkedHashMap<Integer,String> getPriorityMap(boolean isAscending) {
		if(!isAscending)
			return new LinkedHashMap<Integer,String>(PRIORITYtoString.descendingMap());
		return new LinkedHashMap<Integer,String>(PRIORITYtoString);
	}
	
	/**
	 * A path without a leading "/" gets one, so "C:/x" becomes "file:/C:/x". Null returns null.
	 */
	public static URL getFileURL(String url) throws MalformedURLException {
		if (url == null) {
			return null;
		}
		if(url.charAt(0)!='/'){
		url="/"+url;
		}

		return new URL("file", null, url);
	}

	void setGuestUser(String user) {
		GuestUser = user;
	}

	public final String getGuestUser() {
		return GuestUser;
	}

	/**
	 * The value may be encrypted or plain. If decryption yields null or blank, the raw value is
	 * used as the password.
	 */
	void setGuestPasswd(String passwd) {
		String pwd = PService.self().decrypt(passwd);

		if (pwd != null && pwd.trim().length() != 0) {
			passwd = pwd;
		}

		GuestPasswd = passwd;
	}

	public final String getGuestPasswd() {
		return (GuestPasswd);
	}

	void setSMTPServer(String server) {
		SMTPServer = server;
	}

	public final String getSMTPServer() {
		return (SMTPServer);
	}

	void setSMTPCharset(String charset) {
		SMTPCharset = charset;
	}

	public final String getSMTPCharset() {
		return (SMTPCharset);
	}

	void setAdminEmailId(String id) {
		adminEmailId = id;
	}

	public final String getAdminEmailId() {
		return (adminEmailId);
	}

	/**
	 * Compared case-insensitively; a null user never matches.
	 */
	public boolean isGuest(String user) {
		if (GuestUser != null && GuestUser.equalsIgnoreCase(user)) {
			return true;
		} else {
			return false;
		}
	}

	public final void setWebServerURL(String url) {
		webHost = url;

		webServerURL = webHost + webzone;

		BizSiteLoginURL = webServerURL + "/" + bpmlogin;
	}

	public final void setDocServerURL(String bzLoc) {
		docServerURL = bzLoc;
	}

	/**
	 * Any failure, including a null or malformed docServerURL, is reported as not running.
	 */
	public final boolean isWebServerRunning() {
		try {
			URL url = new URL(docServerURL);

			URLConnection urlConn = url.openConnection();

			try {
				urlConn.connect();
			} finally {
				if (urlConn instanceof HttpURLConnection) {
					((HttpURLConnection) urlConn).disconnect();
				}
			}

			return (true);
		} catch (Throwable th) {
			return (false);
		}
	}

	public static final String replace(String s, String oldValue, String newValue) {
		String buf = "";

		String tmp = s;

		while (tmp.length() != 0) {
			if (tmp.indexOf(oldValue) != -1) {
				buf += tmp.substring(0, tmp.indexOf(oldValue)) + newValue;

				tmp = tmp.substring(tmp.indexOf(oldValue) + oldValue.length(), tmp.length());
			} else {
				buf += tmp;

				tmp = "";
			}
		}

		return (buf);
	}

	/**
	 * Moves one step up in sortedPriority; the highest value returns itself. With [10, 20, 30,
	 * 40], 20 gives 30 and 40 gives 40. A value not in the list returns itself.
	 */
	public int getHigherPriority(int currentPriority) {
		int ix = sortedPriority.indexOf(currentPriority);

		if (ix >= 0 && ix < (sortedPriority.size() - 1)) {
			return (((Integer) sortedPriority.elementAt(ix + 1)).intValue());
		}

		return (currentPriority);
	}

	/**
	 * Moves one step down; the lowest value, or a value not in sortedPriority, returns itself.
	 * With [10, 20, 30, 40], 20 gives 10.
	 */
	public int getLowerPriority(int currentPriority) {
		int ix = sortedPriority.indexOf(currentPriority);

		if (ix > 0) {
			return (((Integer) sortedPriority.elementAt(ix - 1)).intValue());
		}

		return (currentPriority);
	}

	/**
	 * The following method loads the class when the class name is given using
	 * the SBMUtil classloader.<br>
	 * 
	 */
	public static Class load(String className) throws Exception {
		return load(className, SBMUtil.class.getClassLoader());
	}

	public static Class load(String className, ClassLoader classLoader) throws Exception {
		Class cls = null;

		// The class is initialized on load, so its static initializers run here.
		cls = Class.forName(className, true, classLoader);

		return (cls);
	}


	public static final long[] convertIntToLongArray(int[] ids) {
		long[] longIds = new long[ids.length];

		for (int i = 0; i < ids.length; i++) {
			longIds[i] = ids[i];
		}

		return (longIds);
	}

	/**
	 * Falls back to "localhost" when the local host name cannot be resolved.
	 */
	public static final String getHost() {
		String host = "localhost";

		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Throwable e) {
		}

		return (host);
	}

	/**
	 * Only drops the singleton reference. The next self() call builds a new instance, which closes
	 * the shared JMS service.
	 */
	public static final synchronized void close() {
		self = null;
	}

	@Override
	protected void finalize() throws Throwable {
		// jmsService is static and shared, so it is closed here only when no instance is current.
		try {
			synchronized (SBMUtil.class) {
				if (self == null && jmsService != null) {
					jmsService.close();

					jmsService = null;
				}
			}
		} finally {
			super.finalize();
		}
	}

	private void readBootStrap() {
		Properties prop = null;
		try {
			prop = ResourceUtil.getPropertyObject("sbm.conf");
		} catch (IOException e) {
			throw new SBMException(e);
		}

		String prop_str = prop.getProperty("sbm.version");
		
		if (isValidProperty(prop_str)) {
			SBM_VERSION = prop_str.trim();
		}

		prop_str = prop.getProperty("sbm.buildnumber"); // SBMBuildNumber
		if (isValidProperty(prop_str)) {
			SBM_BUILD_NUMBER = prop_str.trim();
		}
		
		prop_str = prop.getProperty("sbm.patch.level"); //SBMPatchLevel
		if (isValidProperty(prop_str)) {
			PATCH_LEVEL = prop_str.trim();
		}
		
		// Prepare the full SBM version
		prepareFullVersion();

		prop_str = prop.getProperty("sbm.os");

		if (isValidProperty(prop_str)) {
			SBM_OS = prop_str;
		}

		prop_str = prop.getProperty("sbm.home");

		if (isValidProperty(prop_str)) {
			SBM_HOME = prop_str;
			ABSOLUTE_CONF_PATH = prop_str + "/conf/";
			// SBM_LOGGER_FILE still holds its initial value here, since sbm.logger.properties.name
			// is only read later in readSBMProperties.
			setLogConfigFilePath();
		} else {
			throw new RuntimeException("SBMUtil:readBootStrap(): The value for property " + "sbm.home is not valid. Please check");
		}

		/* appserver.home property is mandatory in sbm.conf. */
		prop_str = prop.getProperty("appserver.home");
		if (isValidProperty(prop_str)) {
			APPSERVER_HOME = prop_str;
		} else {
			throw new RuntimeException("SBMUtil:readBootStrap(): The value for property " + "appserver.home is not valid. Please check");
		}

		prop_str = prop.getProperty("sbm.host");

		if (isValidProperty(prop_str)) {
			SBM_HOST = prop_str;
		}


		// Without sbm.priority, the four built-in priorities apply; with them, High_Priority_int
		// is 40.
		String priorities = prop.getProperty("sbm.priority");

		if (!isValidProperty(priorities)) {
			priorities = "critical:40,high:30,medium:20,low:10";
		}

		parsePriority(priorities);

		String defaultPriority = prop.getProperty("sbm.priority.default");

		if (!isValidProperty(defaultPriority)) {
			LoggerUtil.logSOP("SBMUtil.bootstrap(): " + "The value for property <" + "sbm.priority.default " + "> is missing in " + "sbm.conf "
					+ ".So, default priority has been set to High Priority Value ");

			// No default given, so the highest configured priority becomes the default.
			Default_Priority_int = High_Priority_int;
		} else {
			setDefaultPriority(defaultPriority);
		}

		prop_str = prop.getProperty("sbm.db.authentication");

		// Only "container", in any case, selects container authentication (1); any other value
		// selects 0.
		if (prop_str != null && "container".equalsIgnoreCase(prop_str)) {
			DB_AUTHENTICATION_MODE = 1;
		} else {
			DB_AUTHENTICATION_MODE = 0;
		}


		prop_str = prop.getProperty("sbm.default.user");
		if (isValidProperty(prop_str)) {
			setGuestUser(prop_str);
		}

		prop_str = prop.getProperty("sbm.default.passwd");
		if (isValidProperty(prop_str)) {
			setGuestPasswd(prop_str);
		}

		// These come from JVM system properties, not sbm.conf, so they are null when not passed on
		// the command line.
		serverName = System.getProperty("sbm.server.name");
		serverType = System.getProperty("sbm.server.type");

		preparePrioritySqlForSelect();
	}

	/**
	 * Rereads sbm.conf, sbmdb.properties and sbmemail.properties, but not the bootstrap values:
	 * priorities, version, sbm.home and the default user.
	 */
	public synchronized void refresh() {
		readProperties();

		setLogLevel();

		// A JMS service that fails to refresh is closed and cleared, so the next getBMJMSService
		// call builds a new one.
		synchronized (SBMUtil.class) {
			if (jmsService != null) {
				try {
					jmsService.refresh();
				} catch (Throwable th) {
					jmsService.close();

					jmsService = null;
				}
			}
		}
	}

	private void readProperties() {
		readSBMProperties();
		readDatabaseProperties();
		readEmailProperties();
		logInfo("SBM_ERR_049", new Object[] {getFullVersion()});
	}
	private void readSBMProperties() {
		String sbmFile = "sbm.conf";

		Properties prop = null;

		try {
			prop = ResourceUtil.getPropertyObject(sbmFile);
		} catch (IOException e) {
			throw new RuntimeException("SBMUtil:readProperties(): can not find file:" + sbmFile, e);
		}

		String prop_str = prop.getProperty("sbm.debug.util");
		DEBUG_UTIL = getBooleanValue(prop_str, DEBUG_UTIL);
		
		prop_str = prop.getProperty("sbm.characterencoding");

		if (isValidProperty(prop_str)) {
			characterencoding = prop_str;
		}

		prop_str = prop.getProperty("sbm.usermanager.casesensitive");

		// This only ever turns the flag on. Removing the property and calling refresh() leaves it
		// true.
		if (prop_str != null && "true".equalsIgnoreCase(prop_str)) {
			USRMGR_CASE_SENSITIVE = true;
		}

		prop_str = prop.getProperty("sbm.logger.class.name");

		if (isValidProperty(prop_str)) {
			LOGGER_CLASS_NAME = prop_str;
		}

		prop_str = prop.getProperty("sbm.sequence.current.max.number.check.time");

		if (isValidProperty(prop_str)) {
			try {
				long prop_long = Long.parseLong(prop_str);

				// The property is in seconds and is passed on in milliseconds: 30 becomes 30000. A
				// non-numeric value leaves the current check time unchanged.
				Sequence.updateCurrentMaxCheckTime(prop_long * 1000);
			} catch (NumberFormatException nfe) {// Do nothing.Just retain the original value.
			}
		}

		prop_str = prop.getProperty("sbm.logger.properties.name");

		if (isValidProperty(prop_str)) {
			SBM_LOGGER_FILE = prop_str;
		}

		prop_str = prop.getProperty("sbm.jndimapping.properties.name");

		if (isValidProperty(prop_str)) {
			SBM_JNDI_MAPPING_FILE = prop_str;
		}


		prop_str = prop.getProperty("sbm.bpmportal.login");

		if (isValidProperty(prop_str)) {
			bpmlogin = prop_str;
		}

		prop_str = prop.getProperty("sbm.webappdir");
		if (isValidProperty(prop_str)) {
			setWebAppDir(prop_str);
		}

		prop_str = prop.getProperty("sbm.web.zone");
		if (isValidProperty(prop_str)) {
			webzone = prop_str;
		}

		// Read after sbm.web.zone and sbm.bpmportal.login, because setWebServerURL builds
		// webServerURL and BizSiteLoginURL from their current values. If this moves earlier, those
		// derived URLs keep the built-in zone and login page.
		prop_str = prop.getProperty("sbm.web.url");
		if (isValidProperty(prop_str)) {
			setWebServerURL(prop_str);
		}

		prop_str = prop.getProperty("sbm.docserver.zone");
		if (isValidProperty(prop_str)) {
			docserver = prop_str;
		}

		prop_str = prop.getProperty("sbm.docserver.url");
		if (isValidProperty(prop_str)) {
			setDocServerURL(prop_str);
		}

		// Mandatory. setSBMAppsDir also throws when the path is not an existing directory.
		prop_str = prop.getProperty("sbm.application.home");

		if (isValidProperty(prop_str)) {
			setSBMAppsDir(prop_str);
		} else {
			throw new RuntimeException("SBMUtil:readProperties(): The value for property " + "sbm.application.home is not valid. Please check");
		}

		prop_str = prop.getProperty("sbm.smtp.host");
		if (isValidProperty(prop_str)) {
			setSMTPServer(prop_str);
		}

		prop_str = prop.getProperty("sbm.smtp.charset");
		if (isValidProperty(prop_str)) {
			setSMTPCharset(prop_str);
		}

		prop_str = prop.getProperty("sbm.admin.email.id");
		if (isValidEmailId(prop_str)) {
			setAdminEmailId(prop_str);
		}

		// Unknown values fall back to SHORT. For the time style, unknown or missing values mean
		// the date is shown without a time.
		prop_str = prop.getProperty("sbm.dateformat.date");

		if (isValidProperty(prop_str)) {
			if ("SHORT".equals(prop_str.toUpperCase())) {
				dateStyle = java.text.DateFormat.SHORT;
			} else if ("LONG".equals(prop_str.toUpperCase())) {
				dateStyle = java.text.DateFormat.LONG;
			} else if ("FULL".equals(prop_str.toUpperCase())) {
				dateStyle = java.text.DateFormat.FULL;
			} else if ("DEFAULT".equals(prop_str.toUpperCase())) {
				dateStyle = java.text.DateFormat.DEFAULT;
			} else {
				// invalid key. so short
				dateStyle = java.text.DateFormat.SHORT;
			}
		} else {
			// by default, short date format
			dateStyle = java.text.DateFormat.SHORT;
		}

		prop_str = prop.getProperty("sbm.dateformat.time");

		if (isValidProperty(prop_str)) {
			if ("SHORT".equals(prop_str.toUpperCase())) {
				timeStyle = java.text.DateFormat.SHORT;
			} else if ("LONG".equals(prop_str.toUpperCase())) {
				timeStyle = java.text.DateFormat.LONG;
			} else if ("FULL".equals(prop_str.toUpperCase())) {
				timeStyle = java.text.DateFormat.FULL;
			} else if ("DEFAULT".equals(prop_str.toUpperCase())) {
				timeStyle = java.text.DateFormat.DEFAULT;
			} else {
				// invalid key. so no any time style
				timeStyle = -1;
			}
		} else {
			// no any time style
			timeStyle = -1;
		}


		prop_str = prop.getProperty("sbm.queues");
		// default is true only.
		USE_QUEUE = getBooleanValue(prop_str, USE_QUEUE);

		prop_str = prop.getProperty("sbm.dl.hint.nolock");
		SQL_NOLOCK = getBooleanValue(prop_str, SQL_NOLOCK);

		prop_str = prop.getProperty("sbm.dl.hint.rowlock");
		SQL_ROWLOCK = getBooleanValue(prop_str, SQL_ROWLOCK);

		prop_str = prop.getProperty("sbm.dl.hint.readpast");
		SQL_READPAST = getBooleanValue(prop_str, SQL_READPAST);

		prop_str = prop.getProperty("sbm.swing.defaultlaf");
		if (isValidProperty(prop_str)) {
			setSbmSwingLAF(getStringValue(prop_str, null));
		}

		prop_str = prop.getProperty("sbm.queues.nestedmembers");
		// default is false only.
		QUEUES_WITH_NESTEDMEMBERS = getBooleanValue(prop_str, QUEUES_WITH_NESTEDMEMBERS);

		// Flag for using custom directory paths for storing document data slots

		prop_str = prop.getProperty("sbm.dataslotstorage.custompath.enable");
		customPathForDocDS = getBooleanValue(prop_str, customPathForDocDS);

		// A system property wins over sbm.conf. Otherwise the sbm.conf value, or "false" when
		// absent, is written into the system properties, so code that reads only the system
		// property sees it.
		prop_str = prop.getProperty(SBM_URLCLASSLOADER_ENABLE);
		String sysProp = System.getProperty(SBM_URLCLASSLOADER_ENABLE);

		// didn't find any system properties, so sbm.conf value will be used.
		if (!isValidProperty(sysProp)) {
			boolean useurlclassloader = false;
			if (isValidProperty(prop_str)) {
				useurlclassloader = Boolean.parseBoolean(prop_str.trim());
			}

			System.setProperty(SBM_URLCLASSLOADER_ENABLE, Boolean.toString(useurlclassloader));
		}

		// Read the SBM property after the property "sbm.application.home" is read.
		prop_str = prop.getProperty(SBM_CLASSLOADER_COMMONLIB_PATHS_PROPERTY);

		// The first entry is always the default common lib directory. The extra paths are relative
		// to it.
		if (isValidProperty(prop_str)) {
			commonLibDirs = getCommonLibDirs(prop_str);
		} else {
			commonLibDirs = new String[] { getCommonLibDir() };
		}
		
		// Recomputed on every read. The queue cache counts as distributed only when the config
		// flag and the EJBWEB cache category are both enabled.
		isQueueDistCacheEnabled = SBMConfig.self().isQueueDistCacheEnabled() && CacheConfigService.self().isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB, AppCacheConstant.CacheCategory.QUEUECACHE.name());
	}
	private void readDatabaseProperties() {
		String sbmFile = "sbmdb.properties";

		Properties dbProp = null;

		try {
			dbProp = ResourceUtil.getPropertyObject(sbmFile);
		} catch (Throwable th) {
			throw new RuntimeException("SBMUtil:readProperties(): can not find file:" + sbmFile, th);
		}

		String prop_str = dbProp.getProperty("sbm.common.datasource.name");

		if (isValidProperty(prop_str)) {
			DS_JNDI_NAME = prop_str;
		}
	}

	/**
	 * The method will read sbmemail.properties file
	 */
	private void readEmailProperties() {
		Properties props = null;
		try {
			props = ResourceUtil.getPropertyObject("sbmemail.properties");
		} catch (Throwable th) {
			throw new RuntimeException("SBMUtil:readEmailProperties(): can not find file:" + "sbmemail.properties", th);
		}

		// SMTPServer and SMTPCharset are shared with sbm.smtp.host and sbm.smtp.charset. This file
		// is read after sbm.conf, so its values win when both are set.
		String propValue = props.getProperty("sbm.email.outgoing.server");
		if (isValidProperty(propValue)) {
			setOutgoingMailServer(propValue);
		} else {
			logger.errorKey("SBM_ERR_2009", "SBMUtil.readEmailProperties()", new Object[] { "Outgoing Mail Server" });
		}

		propValue = props.getProperty("sbm.email.outgoing.server.port");
		if (isValidProperty(propValue)) {
			setOutgoingMailPort(propValue);
		}

		propValue = props.getProperty("sbm.email.outgoing.server.user");
		if (isValidProperty(propValue)) {
			setOutgoingMailUser(propValue);
		}

		// password could be in encrypted or plain text. First try to decrypt it. if decryption fails, use the same
		// string as password.
		propValue = props.getProperty("sbm.email.outgoing.server.password");
		// The same fallback applies: if decryption gives null or blank, the stored string is used
		// as it is.
		String passwd = PService.self().decrypt(propValue);
		if (passwd == null || "".equals(passwd.trim())) {
			passwd = propValue;
		}
		setOutgoingMailPassword(passwd);

		propValue = props.getProperty("sbm.email.outgoing.server.charset");
		if (isValidProperty(propValue)) {
			setOutgoingMailCharset(propValue);
		}

		// The protocol is read before the TLS flag on purpose. setOutgoingTLSenabled checks
		// outgoingMailProtocol and switches TLS off for anything but smtp.
		propValue = props.getProperty("sbm.email.outgoing.server.protocol");
		if (isValidProperty(propValue)) {
			setOutgoingMailProtocol(propValue);
		}

		propValue = props.getProperty("sbm.email.outgoing.server.tls.enable");
		if (isValidProperty(propValue)) {
			setOutgoingTLSenabled(propValue);
		}

		// Runs last because it copies SMTPServer, SMTPPort and the protocol, which the steps above
		// set. Moving it earlier would publish the values from sbm.conf or the defaults instead.
		setOutgoingMailServerProps(props);
	}

	/**
	 * Priorities are parsed once per instance; a non-empty map means they are already loaded. Each
	 * comma-separated entry must be "name:number". Entries without ":" are skipped, and a
	 * non-numeric number throws. Nothing is trimmed, so "a:1, b:2" stores the name " b". For the
	 * default "critical:40,high:30,medium:20,low:10" the result is High_Priority_int 40,
	 * High_Priority_str "critical", strPriority "critical,high,medium,low" and sortedPriority [10,
	 * 20, 30, 40].
	 */
	private void parsePriority(String priorities) {
		if (!PRIORITYtoInt.isEmpty()) {
			return;
		}

		int maxPri = 0;

		String highPri = null;

		StringTokenizer priTokens = new StringTokenizer(priorities, ",");

		StringBuffer sbpri = null;

		Integer intPri = null;

		while (priTokens.hasMoreTokens()) {
			StringTokenizer aPriority = new StringTokenizer(priTokens.nextToken(), ":");

			if (aPriority.hasMoreTokens()) {
				String priName = aPriority.nextToken();

				if (aPriority.hasMoreTokens()) {
					String priConst = aPriority.nextToken();

					try {
						intPri = Integer.valueOf(priConst);
					} catch (NumberFormatException nfe) {
						throw new RuntimeException("SBMUtil:parsePriority(s): " + "Invalid priority specified in "
								+ "sbm.conf" + " for integer priority. " + "Only numeric value is allowed.");
					}

					// maxPri starts at 0 and only a strictly greater value replaces it. So if
					// several names share the top value, the first one wins. If every priority is
					// 0 or below, High_Priority_int stays 0 and High_Priority_str stays null.
					if (intPri > maxPri) {
						maxPri = intPri;

						highPri = priName;
					}

					if (sbpri == null) {
						sbpri = new StringBuffer(priName);
					} else {
						sbpri.append(",").append(priName);
					}

					// Both maps hold lowercased names, while High_Priority_str and strPriority
					// keep the case from sbm.conf. If two names share one number, PRIORITYtoString
					// keeps the later name, but PRIORITYtoInt keeps both names.
					if ((priName != null) && (priConst != null)) {
						PRIORITYtoInt.put(priName.toLowerCase(), intPri);

						PRIORITYtoString.put(intPri, priName.toLowerCase());
					}
				}
			}
		}

		High_Priority_int = maxPri;

		High_Priority_str = highPri;

		if (sbpri != null) {
			strPriority = sbpri.toString();
		}

		// sortedPriority is built from the TreeMap keys, so it holds each number once, in
		// ascending order. getHigherPriority and getLowerPriority walk this vector.
		Integer[] allPriorities = new Integer[PRIORITYtoString.size()];

		allPriorities = PRIORITYtoString.keySet().toArray(allPriorities);
		Arrays.sort(allPriorities);

		sortedPriority = new Vector(allPriorities.length);

		for (int ix = 0; ix < allPriorities.length; ix++) {
			sortedPriority.addElement(allPriorities[ix]);
		}
	}

	/**
	 * Only a numeric default is accepted; anything else falls back to High_Priority_int. A number
	 * that is not a configured priority is still stored, and getDefaultPriority then returns null.
	 */
	private void setDefaultPriority(String defaultPriority) {
		try {
			Default_Priority_int = Integer.parseInt(defaultPriority);
		} catch (NumberFormatException nfe) {
			LoggerUtil.logSOP("Invalid default priority specified : " + defaultPriority + " Only numeric value is allowed.");

			Default_Priority_int = High_Priority_int;
		}
	}

	public String getDefaultPriority() {
		return (getStringPriority(Default_Priority_int));
	}

	public static final void validateUser(String user, String passwd) {
		User u = UserManager.getUser(user);

		if (u == null) {
			throw new RuntimeException("SBMUtil:validateUser(s, s): User <" + user + "> is not valid.");
		}

		if (!u.passwordOK(passwd)) {
			throw new RuntimeException("SBMUtil:validateUser(s, s): Password is not valid for user <" + user + ">.");
		}
	}

	public final boolean isCustomPathForDocDS() {
		return customPathForDocDS;
	}

	public final boolean isUseQueue() {
		return (USE_QUEUE);
	}

	public final boolean isQueueWithNestedMembers() {
		return (QUEUES_WITH_NESTEDMEMBERS);
	}

	/**
	 * Matches only interfaces named exactly java.io.Serializable that are declared on the class or
	 * one of its superclasses. An interface that itself extends Serializable is not followed.
	 */
	public static final boolean isClassSerializable(Class cls) {
		try {
			while (cls != null) {
				Class[] intf = cls.getInterfaces();

				String serializable = "java.io.Serializable";

				if (intf != null) {
					for (int itr = 0; itr < intf.length; itr++) {
						String clsName = intf[itr].getName();

						if (clsName.equals(serializable)) {
							return (true);
						}
					}
				}

				cls = cls.getSuperclass();
			}

			return (false);
		} catch (Throwable th) {
			return (false);
		}
	}

	public static boolean isValidDataslotType(com.pelvinor.sbm.bizlogic.server.dataslots.DataslotType type) {
		return type != null;
	}

	public static boolean isValidEmailId(String emailId) {
		if ((emailId != null) && (!"".equals(emailId))) {
			int atIndex = emailId.indexOf("@");
			if (atIndex < 1) {
				return false;
			}
			// if "emailId" starts with "@"

			int dotIndex = emailId.lastIndexOf(".");

			if (dotIndex < (atIndex + 1)) {
				return false;
			}

			return true;
		}
		return false;
	}

	public boolean isValidURL(String url) {
		if ((url == null) || (url.trim().length() == 0)) {
			return (false);
		}

		return (urlValidator.isValid(url));
	}

	public Date validateDate(String dateString) {
		// Validates against the localized pattern of the configured date formatter.
		String format = ((SimpleDateFormat) getDateFormatter()).toLocalizedPattern();

		// The configured formatter is assumed to be a SimpleDateFormat. DateValidator returns null
		// when the string does not match the pattern.
		return (dateValidator.validate(dateString, format));
	}

	// Maps a type name to its primitive class; String types map to String.class.
	// Returns null for unsupported types.
	public static final Class getPrimitiveClass(String classType) throws Exception {
		if (classType != null) {
			if (classType.equals("java.lang.String") || classType.equals("STRING")) {
				return (String.class);
			} else if (classType.equals("java.lang.Integer")) {
				return (int.class);
			} else if (classType.equals("java.lang.Long") || classType.equals("LONG")) {
				return (long.class);
			} else if (classType.equals("java.lang.Double") || classType.equals("DOUBLE")) {
				return (double.class);
			} else if (classType.equals("java.lang.Boolean") || classType.equals("BOOLEAN")) {
				return (boolean.class);
			} else {
				return (null);
			}
		}
		return (null);
	}

	public final boolean isSqlNolock() {
		return SQL_NOLOCK;
	}

	public final boolean isSqlReadpast() {
		return SQL_READPAST;
	}

	public final boolean isSqlRowlock() {
		return SQL_ROWLOCK;
	}

	public static final String getStackTrace(Throwable th) {
		if (th == null) {
			return (null);
		}

		StringWriter sw = null;

		PrintWriter pw = null;

		try {
			sw = new StringWriter();

			pw = new PrintWriter(sw);

			th.printStackTrace(pw);

			String trace = sw.toString();

			return (trace);
		} finally {
			FileUtil.close(sw);
			sw = null;
			FileUtil.close(pw);
			pw = null;
		}
	}

	public static final String getCurrentStackTrace() {
		String stackTrace = getStackTrace(new RuntimeException());

		return (stackTrace);
	}

	void printConfig() {
		StringBuffer buffer = new StringBuffer(200);

		putInBuffer(buffer, "sbm.application.home", String.valueOf(SBM_APPS_DIR));

		putInBuffer(buffer, "sbm.logger.properties.name", String.valueOf(SBM_LOGGER_FILE));

		putInBuffer(buffer, "sbm.jndimapping.properties.name", String.valueOf(SBM_JNDI_MAPPING_FILE));

		putInBuffer(buffer, "sbm.debug.util", String.valueOf(DEBUG_UTIL));

		putInBuffer(buffer, "sbm.docserver.zone", String.valueOf(docserver));

		putInBuffer(buffer, "sbm.docserver.url", String.valueOf(docServerURL));
		
		putInBuffer(buffer, "sbm.web.zone", String.valueOf(webzone));

		putInBuffer(buffer, "sbm.web.url", String.valueOf(webServerURL));

		putInBuffer(buffer, "sbm.dateformat.date", String.valueOf(dateStyle));

		putInBuffer(buffer, "sbm.dateFormat.time", String.valueOf(timeStyle));

		putInBuffer(buffer, "sbm.smtp.host", String.valueOf(SMTPServer));

		putInBuffer(buffer, "sbm.smtp.charset", String.valueOf(SMTPCharset));

		putInBuffer(buffer, "sbm.queues", String.valueOf(USE_QUEUE));

		putInBuffer(buffer, "sbm.admin.email.id", String.valueOf(adminEmailId));

		putInBuffer(buffer, "sbm.usermanager.casesensitive", String.valueOf(USRMGR_CASE_SENSITIVE));

		putInBuffer(buffer, "bpm login page", String.valueOf(bpmlogin));

		putInBuffer(buffer, "hint.nolock", String.valueOf(SQL_NOLOCK));

		putInBuffer(buffer, "hint.rowlock", String.valueOf(SQL_ROWLOCK));

		putInBuffer(buffer, "hint.readpast", String.valueOf(SQL_READPAST));

		putInBuffer(buffer, "queue.nestedmembers", String.valueOf(QUEUES_WITH_NESTEDMEMBERS));
		
		logger.debug(buffer.toString());
	}

	private static void putInBuffer(StringBuffer buffer, String name, String value) {
		buffer.append("<").append(name).append("=").append(value).append(">").append(
				"\n");
	}

	/**
	 * Method to set the logConfigFilePath variable if not set earlier
	 * 
	 */
	public void setLogConfigFilePath() {
		logConfigFilePath = SBM_LOGGER_FILE;
	}

	/**
	 * Method to return the logConfig File Path of the logger file.
	 * 
	 * @return String logConfigFilePath , returns the logConfigFilePath variable
	 */
	public String getLogConfigFilePath() {
		return logConfigFilePath;
	}

	/**
	 * Sets the outgoing mail server; logs an error if the host cannot be resolved.
	 * 
	 * @param server
	 *            - host name of the outgoing mail server
	 */
	void setOutgoingMailServer(String server) {
		// The server is stored even when its name does not resolve. The failed lookup is only
		// logged, so mail setup still goes ahead with this host.
		SMTPServer = server;

		try {
			isValidHost(server);
		} catch (UnknownHostException e) {
			logger.errorKey("SBM_ERR_1501", new Object[] { server }, e);

		}
	}

	public String getOutgoingMailServer() {
		return (SMTPServer);
	}

	// Port must be numeric; on an invalid value the previous port is kept
	void setOutgoingMailPort(String port) {
		try {
			SMTPPort = Integer.parseInt(port);
		} catch (NumberFormatException nfe) {
			logger.errorKey("SBM_ERR_1500", new Object[] { port, String.valueOf(SMTPPort) }); // Old connection port will also be mentioned
																																												// in the msg.
			// SMTPPort remains old port
		}
	}

	public int getOutgoingMailPort() {
		return (SMTPPort);
	}

	// User for outgoing mail server, sbm.email.outgoing.server.user=user1
	void setOutgoingMailUser(String user) {
		SMTPUser = user;
	}

	public String getOutgoingMailUser() {
		return (SMTPUser);
	}

	// Password to login to outgoing mail server, sbm.email.outgoing.server.password=pwd
	void setOutgoingMailPassword(String password) {
		SMTPPassword = password;
	}

	public String getOutgoingMailPassword() {
		return (SMTPPassword);
	}

	void setOutgoingMailCharset(String charset) {
		SMTPCharset = charset;
	}

	public String getOutgoingMailCharset() {
		return (SMTPCharset);
	}
	
	/**
	 * Same as getOutgoingMailCharset()
	 */
	public String getMailCharset() {
		return SMTPCharset;
	}
	
	/**
	 * Backslashes become "/" and a trailing "/" is added, so callers can append relative paths
	 * directly.
	 */
	public void setSBMAppsDir(String dir) {
		if (dir == null) {
			throw new SBMException("SBM_ERR_027", "SBMUtil.setSBMAppsDir", new Object[] { "null" });
		}

		File file = new File(dir);
		if ((!file.exists()) || (!file.isDirectory())) {
			throw new SBMException("SBM_ERR_027", "SBMUtil.setSBMAppsDir", new Object[] { dir });
		}
		// Normalize the separators and make sure the path ends with "/".
		SBM_APPS_DIR = dir.replace('\\', '/');
		if (!SBM_APPS_DIR.endsWith("/")) {
			SBM_APPS_DIR += "/";
		}
	}

	public String getSBMAppsDir() {
		return (SBM_APPS_DIR);
	}

	public void setWebAppDir(String dir) {
		if (dir == null) {
			throw new SBMException("SBM_ERR_028", "SBMUtil.setWebAppDir", new Object[] { "null" });
		}
		SBM_WEBAPP_DIR = dir.replace('\\', '/');
	}

	public String getWebAppDir() {
		return (SBM_WEBAPP_DIR);
	}

	public String getEJBAdaptersDir() {
		if (EJB_ADAPTER_DIR == null) {
			EJB_ADAPTER_DIR = getSBMAppsDir() + "common/ejbadapters" + "/";
		}

		return (EJB_ADAPTER_DIR);
	}

	public static Map getCommonEntries(Map map1, Map map2) {
		Map commons = new HashMap();

		if ((map1 != null) && (map2 != null)) {
			Map source;
			Map target;

			if (map1.size() < map2.size()) {
				source = map1;
				target = map2;
			} else {
				source = map2;
				target = map1;
			}

			for (Iterator iter = source.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();

				Object sourceKey = entry.getKey();

				Object sourceValue = entry.getValue();

				Object targetValue = target.get(sourceKey);

				// The smaller map is iterated. An entry counts as common when the target maps its
				// key to an equal value. A null source value also matches a key that is absent
				// from target, since get returns null in both cases.
				if (targetValue == sourceValue || (targetValue != null && targetValue.equals(sourceValue))) {
					commons.put(sourceKey, sourceValue);
				}
			}
		}

		return commons;
	}

	public String getCommonConfigDir() {
		if (COMMON_CONFIG_DIR == null) {
			COMMON_CONFIG_DIR = getSBMAppsDir() + "common/properties" + "/";
		}

		return (COMMON_CONFIG_DIR);
	}

	// getting common lib path from getSBMAppsDir() method
	public String getCommonLibDir() {
		// The value is cached on first use. A later change of SBM_APPS_DIR through refresh does
		// not change it; the same holds for the other lazily built directories.
		if (COMMON_LIB_DIR == null) {
			COMMON_LIB_DIR = getSBMAppsDir() + "common/lib" + "/";
		}

		return (COMMON_LIB_DIR);
	}

	// To get the common lib dirs which are set using the property sbm.classloader.commonlib.paths
	private String[] getCommonLibDirs(String commonLibPaths) {
		List<String> libDirsList = new ArrayList();

		libDirsList.add(getCommonLibDir());

		if (commonLibPaths != null) {
			String[] subPaths = commonLibPaths.split(",");

			for (String subDir : subPaths) {
				subDir = subDir.trim();

				if ((subDir != null) && (subDir.trim().length() != 0)) {
					// One leading "/" or "./" is stripped, so "/ext" and "./ext" both become
					// "ext/". A lone "." is ignored, and other forms such as "../x" are kept as
					// given.
					if (subDir.startsWith("/") || subDir.startsWith("./")){
						subDir = subDir.substring(subDir.indexOf("/") + 1);
					}

					if ((subDir != null) && (subDir.length() != 0) && (!".".equals(subDir))) {
						if (!subDir.endsWith("/")) {
							subDir = subDir + "/";
						}

						// COMMON_LIB_DIR is read directly, which is safe only because
						// getCommonLibDir() above has already filled it.
						String dir = new StringBuilder(COMMON_LIB_DIR).append(subDir).toString();

						File file = new File(dir);

						// Paths that do not exist only get a warning, and paths that are files get
						// an error; neither is added to the result.
						if (file.exists()) {
							if (file.isDirectory()) {
								libDirsList.add(dir);
							} else {
								logger.errorKey("SBM_ERR_047", "SBMUtil.getCommonLibDirs(String)", new Object[] { dir });
							}
						} else {
							logger.warnKey("SBM_ERR_048", "SBMUtil.getCommonLibDirs(String)", new Object[] { dir });
						}
					}
				}
			}
		}

		String[] tmpArray = new String[libDirsList.size()];

		return libDirsList.toArray(tmpArray);
	}

	public String[] getCommonLibDirs() {
		return commonLibDirs;
	}

	// getting common classes path from getSBMAppsDir() method
	public String getCommonClasses() {
		// Double-checked under the class lock. On JBoss the bo classes directory is used.
		if (COMMON_CLASSES_DIR == null) {
			synchronized(SBMUtil.class){
				if(COMMON_CLASSES_DIR == null){
					String commonClassesDir = "common/classes";
					// On JBoss, use the bo classes directory instead.
					if (ServiceLocator.self().isJBoss()) {
						commonClassesDir = "common/bo/classes";
					}
					COMMON_CLASSES_DIR = getSBMAppsDir() + commonClassesDir + "/";
				}
			}
		}

		return (COMMON_CLASSES_DIR);
	}

	public String getWebHost() {
		return webHost;
	}

	public void setSbmSwingLAF(String laf) {
		sbmSwingLAF = laf;
	}

	public String getSbmSwingLAF() {
		return sbmSwingLAF;
	}

	public String getSBMHome() {
		return SBM_HOME;
	}

	public String getAppServerHome() {
		return APPSERVER_HOME;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerType() {
		return serverType;
	}

	/**
	 * Method to return DateFormatter
	 * 
	 * @param boolean
	 *            onlyDateStyle, set to true if only date style has to be used false otherwise
	 * @return DateFormat, returns the dateformatter which is set according the date style or date time style 
	 */ 
	public DateFormat getDateFormatter(boolean onlyDateStyle) {
		DateFormat formatter = null;

		// timeStyle -1 means no time part, so the date-only formatter is used even when the caller
		// asks for date and time.
		if ((!onlyDateStyle) && (timeStyle != -1)) {
			formatter = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
		} else {
			formatter = DateFormat.getDateInstance(dateStyle);
		}

		formatter.setLenient(false);

		return formatter;
	}

	public DateFormat getDateFormatter() {
		return getDateFormatter(false);
	}

	public String getFormattedDate(long mills) {
		String sDate = "";

		// -1 stands for "no date" and formats as an empty string.
		if (mills != -1) {
			sDate = getDateFormatter().format(new Date(mills));
		}

		return sDate;
	}

	/**
	 * Method to return dateTime according to formatter format
	 * 
	 * @param String dateTime, string which contains date 
	 * @param boolean lenient, set to true if date parsing is lenient false otherwise
	 * @return long , the date in long format
	 * @throws java.text.ParseException
	 */ 
	public long getDateTime(String dateTime, boolean lenient) throws ParseException {
		// The formatter for the full date and time is tried first. If that parse fails, a
		// date-only formatter is tried. So with a time style configured, a string holding only the
		// date still parses. A ParseException from the second attempt goes to the caller.
		DateFormat formatter = getDateFormatter();
		formatter.setLenient(lenient);
		long longValue = -1L;
		try {
			longValue = formatter.parse(dateTime).getTime();
		} catch (ParseException ex) {
			formatter = getDateFormatter(true); // retry once more with onlyDateStyle
			formatter.setLenient(lenient);
			longValue = formatter.parse(dateTime).getTime();
		}
		return longValue;
	}

	public static final boolean isValidXMLFileName(String xml) {
		if (xml == null) {
			return (false);
		}

		xml = xml.trim().toLowerCase();

		if (xml.endsWith(".xml")) {
			return (true);
		}

		return (false);
	}

	public XMLReader getProcessTemplateReader(String parserClass, SBMLogger logger) throws SAXException, IOException {
		XMLReader reader = null;

		if (parserClass != null) {
			reader = XMLReaderFactory.createXMLReader(parserClass);
		} else {
			SAXParser parser = SBMSAXParserFactory.self().getSAXParser();

			reader = parser.getXMLReader();
		}

		// The resolver maps the DTD path as written in process templates to its absolute file URL
		// under SBM_APPS_DIR.
		EntityResolver entityResolver = SBMXMLParserFactory.getEntityResolver(RELATIVE_PTDTD_PATH, ABSOLUTE_PTDTD_PATH);

		reader.setEntityResolver(entityResolver);

		ErrorHandler errorHandler = SBMXMLParserFactory.getErrorHandler(logger);

		reader.setErrorHandler(errorHandler);

		// Validation is requested. A parser that cannot do it only logs a warning, and the reader
		// is still returned.
		try {
			reader.setFeature("http://xml.org/sax/features/validation", true);
		} catch (SAXNotRecognizedException ex) {
			this.logger.warnKey("SBM_ERR_1821", "SBMUtil.getProcessTemplateReader()", ex, new Object[] { parserClass });
		} catch (SAXNotSupportedException ex) {
			this.logger.warnKey("SBM_ERR_1821", "SBMUtil.getProcessTemplateReader()", ex, new Object[] { parserClass });
		}

		return reader;
	}

	public static <K, V> LinkedHashMap<K, V> sortMapByValue(Map<K, V> map) {
		return sortMapByValue(map, true, false);
	}

	public static <K, V> LinkedHashMap<K, V> sortMapByValue(Map<K, V> map, boolean ascending, boolean ignoreCase) {
		if (map == null) {
			return null;
		}

		Map<K, V> linkmap = new LinkedHashMap<K, V>();

		if (map.isEmpty()) {
			return (LinkedHashMap<K, V>) linkmap;
		}

		List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());

		// Collections.sort is stable, so entries with equal values keep the iteration order of the
		// source map.
		Collections.sort(list, new MapValueComparator<Map.Entry<K, V>>(ascending, ignoreCase));

		for (Map.Entry<K, V> entry : list) {
			linkmap.put(entry.getKey(), entry.getValue());
		}

		return (LinkedHashMap<K, V>) linkmap;
	}

	/**
	 * Sorts map entries by value; the descending order is made by swapping the two values. Strings
	 * and Numbers are supported, with Numbers compared as doubles. A mixed pair, or any other
	 * type, throws.
	 */
	static class MapValueComparator<T extends Map.Entry> implements Comparator<T> {
		private boolean ascending = true;

		private boolean ignoreCase = false;

		MapValueComparator() {}

		MapValueComparator(boolean ascending, boolean ignoreCase) {
			this.ascending = ascending;
			this.ignoreCase = ignoreCase;
		}

		@Override
		public int compare(Map.Entry entry1, Map.Entry entry2) {
			if ((entry1 == null) || (entry2 == null)) {
				return checkNull(entry1, entry2);
			}

			Object object1 = null;

			Object object2 = null;

			if (ascending) {
				object1 = entry1.getValue();

				object2 = entry2.getValue();
			} else {
				object1 = entry2.getValue();

				object2 = entry1.getValue();
			}

			// Null values come first in ascending order. Because the values are swapped, they come
			// last in descending order. A null entry always sorts first.
			if ((object1 == null) || (object2 == null)) {
				return checkNull(object1, object2);
			}

			if ((object1 instanceof String) && (object2 instanceof String)) {
				String value1 = (String) object1;

				String value2 = (String) object2;

				if (ignoreCase) {
					return (value1.compareToIgnoreCase(value2));
				}

				return (value1.compareTo(value2));
			} else if ((object1 instanceof Number) && (object2 instanceof Number)) {
				double value1 = ((Number) object1).doubleValue();

				double value2 = ((Number) object2).doubleValue();

				if (value1 < value2) {
					return (-1);
				} else if (value1 > value2) {
					return (1);
				} else {
					return (0);
				}
			} else {
				throw new RuntimeException(
						"SBMUtil.MapValueComparator:compare(): Wrong datatype for sorting: Supports only String and subclasses of Number");
			}
		}

		private int checkNull(Object obj1, Object obj2) {
			if (obj1 == null) {
				return (-1);
			} else if (obj2 == null) {
				return (1);
			} else {
				return (0);
			}
		}
	}

	// $codepro.audit.disable declareCollectionsAsInterfaces
	public static <K extends Comparable<? extends K>, V> SortedMap<K, V> sortMapByKey(Map<K, V> unsortedMap, boolean ascending,
			boolean ignoreCase) {
		if (unsortedMap == null) {
			throw new IllegalArgumentException("unsortedMap shouldn't be null.");
		}
		SortedMap<K, V> sortedMap = null;
		if (unsortedMap.isEmpty()) {
			return new TreeMap<K, V>();
		}
		ObjectComparator comparator = getObjectComparator(ascending, ignoreCase);
		// Keys that the comparator finds equal are merged. With ignoreCase, "A" and "a" leave a
		// single entry holding the value that was put last. Null keys throw. An empty input gets a
		// TreeMap in natural order instead.
		sortedMap = new TreeMap<K, V>(comparator);
		// load unsorted data into sorted TreeMap for sort it.
		sortedMap.putAll(unsortedMap);
		return sortedMap;
	}

	public static <T extends Comparable<? extends T>> List<T> sortList(List<T> list, boolean ascending, boolean ignoreCase) {
		if (list == null) {
			throw new IllegalArgumentException("The first argument, list, of type List can't be null.");
		}
		if (list.isEmpty()) {
			return list;
		}
		ObjectComparator comparator = getObjectComparator(ascending, ignoreCase);
		// Sorts the passed list in place and returns that same list, so an unmodifiable list
		// throws.
		Collections.sort(list, comparator);
		return list;
	}

	private static ObjectComparator getObjectComparator(boolean ascending, boolean ignoreCase) {
		ObjectComparator comparator = null;
		if (ascending && ignoreCase) {
			comparator = ASCENDING_IGNORE_CASE_COMPARATOR;
		} else if (ascending && !ignoreCase) {
			comparator = ASCENDING_CASE_SENSITIVE_COMPARATOR;
		} else if (!ascending && ignoreCase) {
			comparator = DESCENDING_IGNORE_CASE_COMPARATOR;
		} else {
			comparator = DESCENDING_CASE_SENSITIVE_COMPARATOR;
		}
		return comparator;
	}

	private static class ObjectComparator implements Comparator<Comparable> {
		private boolean ascending;
		private boolean ignoreCase;

		public ObjectComparator(boolean ascending, boolean ignoreCase) {
			this.ascending = ascending;
			this.ignoreCase = ignoreCase;
		}

		@Override
		public int compare(Comparable o1, Comparable o2) {
			// Case is ignored only when both objects are Strings; every other pair uses compareTo.
			if (ignoreCase && o1 instanceof String && o2 instanceof String) {
				return ascending ? ((String) o1).compareToIgnoreCase((String) o2) : ((String) o2).compareToIgnoreCase((String) o1);
			}
			return ascending ? o1.compareTo(o2) : o2.compareTo(o1);
		}

	}

	public static boolean isValidHost(String hostName) throws UnknownHostException {
		/**
		 * Always throw "UnknownHostException" when the Host name is invalid. 2. Return "true" if the host is an valid host.
		 */
		if (!isValidProperty(hostName)) {
			throw new UnknownHostException("Host name is empty or null");
		}
		InetAddress.getByName(hostName);
		return true;
	}

	public static HashMap convertStringToURL(HashMap hmWithString) {
		if (hmWithString == null || hmWithString.isEmpty()) {
			return hmWithString; // To handle NPE.
		}

		Map hmWithURL = new HashMap();

		Object entryValue = null;

		Set entrySet = hmWithString.entrySet();

		Iterator iter = entrySet.iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			entryValue = entry.getValue();

			if (entryValue != null) {

				if (entryValue instanceof String) {
					try {
						entryValue = new URL((String) entryValue);
					} catch (MalformedURLException mue) {
						throw new RuntimeException("SBMUtil:convertStringToURL(hm): Can not construct a URL object with String: " + entry.getValue(),
								mue);
					}
				}

			}

			hmWithURL.put(entry.getKey(), entryValue);
		}

		return (HashMap) hmWithURL;
	}

	/**
	 * This method returns the sbm version followed by the build number, separated by a dot.
	 * @return String. sbm version
	 */
	public String getVersion() {
		// Version and build number are joined by a dot: "4.0" and "1234" give "4.0.1234".
		return new StringBuilder(SBM_VERSION).append(".").append(SBM_BUILD_NUMBER).toString();
	}
	
	/**
	 * This method returns sbm version only like 4.1.0
	 * @return String. sbm version
	 */
	public String getSBMVersion() {
		return SBM_VERSION;
	}

	/**
	 * This method returns sbm build number
	 * @return String. sbm build number
	 */
	public String getBuildNumber() {
		return SBM_BUILD_NUMBER;
	}
	
	/**
	 * This method returns sbm patch level
	 * @return String. Patch Level
	 */
	public String getPatchLevel() {
		return PATCH_LEVEL;
	}
	
	/**
	 * This method returns sbm full version ex:-4.1.0.1 (build #1234)
	 * @return String. Full Version or complete version
	 */
	public String getFullVersion() {
		return SBM_FULL_VERSION;
	}

	/**
	 * Needs version, build number and patch level to be read first. For example, "4.0", patch "2"
	 * and build "1234" give "4.0.2 (build #1234)"; with no patch level, the result is "4.0 (build
	 * #1234)".
	 */
	private void prepareFullVersion() {
		StringBuilder sbmFullVersion = new StringBuilder(getSBMVersion());
		if(PATCH_LEVEL != null && !PATCH_LEVEL.isEmpty()){
			sbmFullVersion.append(".").append(PATCH_LEVEL);
		}
		sbmFullVersion.append(" (build #").append(getBuildNumber()).append(")");
		SBM_FULL_VERSION = sbmFullVersion.toString();
	}
	
	/**
	 * This method returns a sample date formatted with the configured formatter,
	 * using a day of month that cannot be mistaken for a month.
	 * Ex:- 28/6/2013, 30-Nov-08, 12-Jun-1976
	 */
	public String getSampleDateTimePattern() {
		SimpleDateFormat df = (SimpleDateFormat) getDateFormatter();
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// Days 1 to 11 are moved to the 28th, so that the day in the sample cannot be read as a
		// month number. For example, 5 June becomes 28 June, while 12 June is kept.
		if (cal.get(Calendar.DATE) < 12) {
			cal.set(Calendar.DATE, 28);
			date = cal.getTime();
		}
		return df.format(date);
	}
	
	/*
	 * Utility method to simple conver a string to a long. Can be modified  later to support any other parsing.
	 */
	public static final long getLongValue(String value) {
		long retValue = -1L;

		try {
			retValue = Long.valueOf(value);

			return (retValue);
		} catch (Throwable th) {
			throw new RuntimeException("SBMUtil.getLongValue(): Cannot convert <" + value + "> to <long>.", th);
		}
	}
	
	public static final List<String> convertToStringList(String value, String token) {
		String[] tokens = convertToArray(value, token);

		if (tokens == null) {
			return (null);
		}

		return (Arrays.asList(tokens));
	}
	
	public static final List<Long> convertToLongList(String value, String token) {
		String[] tokens = convertToArray(value, token);

		if (tokens == null) {
			return (null);
		}

		List<Long> longArr = new ArrayList<Long>(token.length());

		for (String tkn : tokens) {
			// Tokens are not trimmed, so "1, 2" throws on " 2".
			longArr.add(Long.valueOf(getLongValue(tkn)));
		}

		return (longArr);
	}

	public static final String[] convertToArray(String value, String token) {
		if ((value == null) || (value.trim().length() == 0)) {
			return null; // To handle NPE.
		}

		// split takes a regex, so separators such as "|" or "." must be escaped. Trailing empty
		// tokens are dropped.
		return value.split(token);
	}

	/**
	 * Queries a list whether the passed string is equal to any of the
	 * string in the list.
	 * 
	 * @param strList - list of strings
	 * @param value - string to match with list elements
	 * @return boolean true if matching string found, else false
	 */
	public static final boolean containsIgnoreCase(List strList, String value) {
		if (strList == null || strList.isEmpty() || value == null) {
			return false;
		}
		for (Object str : strList) {
			if (str != null && str.toString().equalsIgnoreCase(value)) {
				return true;
			}
		}

		return false;
	}

	public static final ConnectionPool createConnectionPool(SBMLogger logger) {
		String provider = SBMDatabase.self().getProvider();

		Properties dbprops = SBMDatabase.self().getProperties();

		return (new ConnectionPool(provider, dbprops, "SBM_TEST", logger));
	}




	/**
	 * The method must be public and take no arguments; this is checked now, so that a wrong name
	 * fails at registration rather than at JVM exit. The hook keeps obj reachable until the JVM
	 * shuts down.
	 */
	public static final void registerShutdownHook(final Object obj, final String methodName) {
		if (obj == null || methodName == null || methodName.length() == 0) {
			throw new RuntimeException("Failed to register a shutdown hook as either object is null or method name <" + methodName
					+ "> is null or empty.");
		}
		Class classObj = null;
		try {
			classObj = obj.getClass();
			classObj.getMethod(methodName);
		} catch (Throwable th) {
			if (classObj != null) {
				throw new RuntimeException("Failed to register a shutdown hook for class <" + classObj.getName() + ">" + ", method <" + methodName
						+ "> as method is invalid.", th);
			}
			throw new RuntimeException("Failed to register a shutdown hook for class < classObj > ", th);
		}

		try {
			Thread shutDownHook = new Thread() {
				String invokeMethod = methodName;

				Object registeredObj = obj;

				@Override public void run() {
					Class classObj = null;
					// Failures inside the hook are only logged, so one failing hook does not stop
					// the rest of the shutdown.
					try {
						classObj = registeredObj.getClass();
						Method m = classObj.getMethod(invokeMethod);
						m.invoke(registeredObj);

						LoggerUtil.logSOP("SBMUtil.ShutdownHook.run(): Executed method <" + invokeMethod + "> on object of class <" + classObj.getName()
								+ ">.");
					} catch (Throwable th) {
						if (classObj != null) {
							LoggerUtil.logSOP("ShutdownUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod + "> on object of class <"
									+ classObj.getName() + ">.");
						} else {
							LoggerUtil.logSOP("ShutdownUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod
									+ "> on object of class < classObj >.");
						}
					}
				}
			};

			Runtime.getRuntime().addShutdownHook(shutDownHook);

			return;
		} catch (Throwable th) {
			throw new RuntimeException("Failed to register a shutdown hook for class <" + classObj.getName() + ">, method <" + methodName + ">.", th);
		}
	}


	/**
	 * returns the outgoing mail instance starting properties.
	 * 
	 * @return a Properties containing configuration needed for a instance of outgoing mail server.
	 */
	public Properties getOutgoingMailServerProps() {
		return outgoingMailServerProps;

	}

	/**
	 * mainly for constructing the <code>outgoingMailServerProps</code>.
	 * 
	 * @param emailProps
	 *            properties from sbmemail.properties file is passed here. These properties are loaded into outgoingMailServerProps after having a few more
	 *            overriding modifications.
	 */
	private void setOutgoingMailServerProps(Properties emailProps) {

		if (emailProps == null || emailProps.isEmpty()) {
			return;
		}

		// Nothing here sets the prefix back to "mail.smtp.". Entries already put into
		// outgoingMailServerProps are not removed when this runs again on refresh.
		if ("smtps".equals(outgoingMailProtocol)) {
			// smtps uses its own property prefix
			outgoingMailPropPrefix = "mail.smtps.";	
		}

		outgoingMailServerProps.setProperty(outgoingMailPropPrefix + "host", SMTPServer);// required

		outgoingMailServerProps.setProperty(outgoingMailPropPrefix + "port", Integer.toString(SMTPPort));


		// required=>mail.transport.protocol (smtp/smtps)
		outgoingMailServerProps.setProperty("mail.transport.protocol", outgoingMailProtocol);

		// auth is set only when a non-blank user and a non-null password are both present.
		if (isValidProperty(SMTPUser) && SMTPPassword != null) {
			outgoingMailServerProps.setProperty(outgoingMailPropPrefix + "auth", "true");// optional


		}

		if (outgoingTLSenabled) {

			outgoingMailServerProps.setProperty(outgoingMailPropPrefix + "starttls.enable", "true");// optional

		}


	}

	public String getOutgoingMailProtocol() {
		return outgoingMailProtocol;
	}



	/**
	 * Only "smtp" and "smtps" are accepted, compared after lowercasing and trimming. Any other
	 * value is logged and the current protocol is kept.
	 */
	private void setOutgoingMailProtocol(String protocol) {

		if (isValidProperty(protocol)) {
			protocol = protocol.toLowerCase().trim();

			if (!"smtp".equals(protocol) && !"smtps".equals(protocol)) {
				logger.errorKey("SBM_ERR_1502", new Object[] { protocol, outgoingMailProtocol });

				return;
			}
			outgoingMailProtocol = protocol;
		}

	}

	public String getOutgoingMailPropPrefix() {
		return outgoingMailPropPrefix;
	}

	/**
	 * A false or blank value leaves TLS off. A true value is kept only while the protocol is smtp;
	 * with smtps it is turned off again and an error is logged.
	 */
	private void setOutgoingTLSenabled(String tlsEnabled) {
		if (!isValidProperty(tlsEnabled)) {
			return;
		}
		outgoingTLSenabled = Boolean.parseBoolean(tlsEnabled.trim());

		if (!outgoingTLSenabled) {
			return;
		}

		/*
		 * TLS can only be enabled together with the smtp protocol; otherwise it is switched off again.
		 */
		if (!"smtp".equals(outgoingMailProtocol)) {
			outgoingTLSenabled = false;
			logger.errorKey("SBM_ERR_1503", new Object[] { "smtp" });
			return;
		}
		logger.infoKey("SBM_ERR_1504", new Object[] { outgoingMailProtocol });

	}

	public static final Map<String, Object> getNewEventContext() {

		Map<String, Object> eventContext = new HashMap<String, Object> ();

		eventContext.put("SBM_VERSION", self().getFullVersion());

		return (eventContext);
	}
	
	/*
	 * Returns the Locale to be used for the passed user. An invalid user name or a user not found in
	 * the user manager leads to a runtime exception.
	 */
	public Locale getUserLocale(String userName) {
		return getUserLocale(userName, false);
	}

	public Locale getUserLocale(String userName, boolean defaultIfInvalidUser) {
		if (!SBMUtil.isValidProperty(userName)) {
			if (defaultIfInvalidUser) {
				return(Locale.getDefault());
			}

			throw new RuntimeException("SBMUtil:getUserLocale(String,boolean): " + "The user name passed cannot be null or empty.");
		}

		User user = UserManager.getUser(userName);

		if (user == null) {
			if (defaultIfInvalidUser) {
				return(Locale.getDefault());
			}

			throw new RuntimeException("SBMUtil:getUserLocale(String,boolean): " + "The user cannot be found for the passed user name <" + userName + ">.");
		}

		return(getUserLocale(user));
	}

	public Locale getUserLocale(User user) {
		if (user == null) {
			throw new RuntimeException("SBMUtil:getUserLocale(User): The user object passed cannot be null.");
		}

		String lang = user.getAttribute("language");

		String country = user.getAttribute("country");

		// Both language and country must be set on the user; otherwise the JVM default locale is
		// used.
		if (SBMUtil.isValidProperty(lang) && SBMUtil.isValidProperty(country)) {
			return(new Locale(lang, country));
		}

		return(Locale.getDefault());
	}
	
	public static String jsEncode(String str) {
		if (str == null) {
			return null;
		}
		char[] s = str.toCharArray();
		StringBuffer toReturn = new StringBuffer(s.length);
		for (int i = 0; i < s.length; i++) {
			switch (s[i]) {
			// Quotes become \x27 and \x22, so the result can go inside either kind of JavaScript
			// string literal. Characters not listed here are copied unchanged.
			case '\'':
				toReturn.append("\\x27");
				break;
			case '\"':
				toReturn.append("\\x22");
				break;
			case '\\':
				toReturn.append("\\\\");
				break;
			case '\b':
				toReturn.append("\\b");
				break;
			case '\f':
				toReturn.append("\\f");
				break;
			case '\n':
				toReturn.append("\\n");
				break;
			case '\r':
				toReturn.append("\\r");
				break;
			case '\t':
				toReturn.append("\\t");
				break;
			default:
				toReturn.append(String.valueOf(s[i]));
				break;
			}
		}
		return toReturn.toString();
	}
	/*
	 * This method returns the default value passed, if the first value is null.
	 */
	public static <T> T ifNull(Object val, T def) {
		if (val == null) {
			return def;
		} else {
			return (T) val;
		}
	}

	/**
	 * obj and everything it references must be serializable; any failure is rethrown as a
	 * RuntimeException.
	 */
	public static final byte[] convertToBytes(Object obj) {
		ByteArrayOutputStream byteStream = null;

		ObjectOutputStream objStream = null;

		try {
			byteStream = new ByteArrayOutputStream();

			objStream = new ObjectOutputStream(byteStream);

			objStream.writeObject(obj);

			return (byteStream.toByteArray());
		} catch (Throwable th) {
			throw new RuntimeException(th);
		} finally {
			FileUtil.close(objStream);
		}
	}

	public static Map<String, String> getSortedMapByValue(Map<String, String> unsortedMap) {
		// Convert (unnsorted)Map to (sorted)List
		List<Map.Entry<String, String>> mapEntryList = new ArrayList<Map.Entry<String, String>>(unsortedMap.entrySet());

		// Values are trimmed only for comparison; the stored values are kept as they are. Null
		// values sort first.
		Collections.sort(mapEntryList, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				String value1 = ((Map.Entry<String, String>) obj1).getValue();

				String value2 = ((Map.Entry<String, String>) obj2).getValue();

				if (value1 == null) {
					return -1;
				} else if (value2 == null) {
					return 1;
				} else {
					return value1.trim().compareTo(value2.trim());
				}

			}
		});

		Map<String, String> sortedMap = new LinkedHashMap<String, String>();

		Iterator<Map.Entry<String, String>> iterator = mapEntryList.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();

			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}
	
	public static boolean isMessageNotFromSameNode(String operation, String sender, SBMLogger logger, String messageKey, String serviceName) {
		// Returns true only for a START operation from a non-blank sender whose name differs from
		// this server's name. The logger is optional.
		if ("START".equals(operation) && sender != null && !sender.trim().isEmpty() && !sender.equals(SBMUtil.self().getServerName())) {
            if (logger != null) {
                logger.infoKey(messageKey, new Object[] { serviceName, sender, SBMUtil.self().getServerName() });
            }
            return true;
        }
		return false;
	}
	
	public static void logDuplicateMessage(SBMLogger logger, String messageKey, String serviceName) {
		if (logger != null) {
			logger.warnKey(messageKey, new Object[] { serviceName });
		}
		LoggerUtil.logSOP("The duplicate message to start service '" + serviceName + "' is ignored.");
	}
	
	public void logInfo(String messageKey, Object[] args){
		if(getLogger() != null){
			getLogger().infoKey(messageKey, args);
		}
	}
	
	/**
	 * When one side is null or empty, the other array itself is returned, not a copy. Null is
	 * returned only when both are null.
	 */
	public static <T> T[] concatArrays(T[] first, T[] second) {
		if(first == null && second == null){
			return null;
		}
		if(first == null || first.length == 0){
			return second;
		}
		if(second == null || second.length == 0){
			return first;
		}
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
	
	/**
	 * Accepts ids and inclusive ranges separated by commas: "1-3,7" gives [1, 2, 3, 7]. Because
	 * "-" always marks a range, negative ids cannot be written. Any parse error is wrapped in a
	 * RuntimeException.
	 */
	public List<Long> convertStringToList(String idString, int maxLimit) {
		List<Long> idList = new ArrayList<Long>();

		if ((idString == null) || (idString.trim().length() == 0)) {
			return idList;
		}

		try {

			String[] idArray = idString.trim().split(",");

			for (String id : idArray) {
				if(id.indexOf("-")!=-1){
					String[] range = id.trim().split("-");
					long startRange = Long.valueOf(range[0].trim());
					long endRange = Long.valueOf(range[1].trim());
					// The whole range is built before the cap below is applied, so "1-1000000"
					// creates a million entries first. A reversed range adds nothing and then
					// throws.
					for (long ix = startRange; ix <= endRange; ix++) {
						idList.add(ix);
					}

					// if startRange is greater than endRange. throw an exception.
					if (startRange > endRange) {
						throw new RuntimeException("SBMUtil.convertStringToList(idString, maxLimit): Start value can not be greater than end value");
					}
				} else {
					idList.add(Long.valueOf(id.trim()));
				}
			}

			// A limit of 0 or less, or above 999, is logged and replaced by 999.
			if (maxLimit <= FETCH_ALL_VALUE || maxLimit > MAX_FETCH_LIMIT) {
				logger.warnKey("SBM_WARN_3019", new Object[] { maxLimit, MAX_FETCH_LIMIT });
				maxLimit = MAX_FETCH_LIMIT;
			}

			if (idList.size() > maxLimit) {
				// subList returns a view over the full list, not a copy.
				idList = idList.subList(0, maxLimit);
			}
			return idList;

		} catch (Throwable th) {
			throw new RuntimeException("SBMUtil.convertStringToList(idString, maxLimit): Error while parsing the string to long list", th);
		}
	}
	
	/**
	 * Method to Fetch boolean value from passed parameter. 
	 * If passed string parameter is null or empty, returns default value passed as parameter
	 * @param booleanStr
	 * @param defValue
	 * @return boolean value for booleanStr if parameter is not an empty or null or returns defValue value
	 */
	public static boolean getBooleanValue(String booleanStr, boolean defValue) {
		if (isValidProperty(booleanStr)) {
			return Boolean.parseBoolean(booleanStr.trim());
		}
		return defValue;
	}
	
	/**
	 * Method to Fetch int value from passed parameter. 
	 * If passed string parameter is null, empty or not a number, returns default value passed as parameter
	 * @param intStr
	 * @param defValue
	 * @return int value for intStr if parameter is not an empty or null or returns defValue value 
	 */
	public static int getIntValue(String intStr, int defValue) {
		if (isValidProperty(intStr)) {
			try{
				return Integer.parseInt(intStr.trim());
			}catch(NumberFormatException ex){
				// no need to do anything. just skip.
			}
		}
		return defValue;
	}

	/**
	 * Unlike the overload with a default, null or blank input throws NumberFormatException.
	 */
	public static int getIntValue(String intStr) throws NumberFormatException {
		if (isValidProperty(intStr)) {
			intStr = intStr.trim();
		}
		return Integer.parseInt(intStr);
	}
	
	/**
	 * Method to fetch long value from passed parameter. 
	 * If passed string parameter is null, empty or not a number, returns default value passed as parameter
	 * @param longStr
	 * @param defValue
	 * @return long value for longStr if parameter is not an empty or null or returns defValue value
	 */
	public static long getLongValue(String longStr, long defValue) {
		if (isValidProperty(longStr)) {
			try{
				return Long.parseLong(longStr.trim());
			}catch(NumberFormatException ex){
				// no need to do anything. just skip.
			}
		}
		return defValue;
	}
	
	/**
	 * Method to fetch String value from passed parameter. 
	 * If passed string parameter is null or empty, returns default value passed as parameter
	 * @param str
	 * @param defValue
	 * @return String value for str if parameter is not an empty or null or returns defValue value
	 */
	public static String getStringValue(String str, String defValue) {
		if (isValidProperty(str)) {
			return String.valueOf(str.trim());
		}
		return defValue;
	}
	
	
	/**
	 * Builds a CASE expression that maps each lowercased name to "<number>-<name>", in ascending
	 * number order. The column placeholder is filled in later by getPrioritySqlForSelect. This
	 * needs PRIORITYtoString to be filled already, so readBootStrap calls it after parsePriority.
	 */
	private void preparePrioritySqlForSelect() {

		StringBuilder sb = new StringBuilder();
		sb.append(" (CASE <TABLEALIAS>.<COLUMN>");

		Set<Map.Entry<Integer, String>> entrySet = PRIORITYtoString.entrySet();

		String priorityStr = null;

		for (Map.Entry<Integer, String> entry : entrySet) {
			priorityStr = entry.getValue().toLowerCase();
			sb.append(" WHEN ");
			// On an Oracle multibyte schema each literal is wrapped in TO_NCHAR so that it
			// compares as a national character value.
			if(SBMDatabase.self().isOracle() && SBMDatabase.self().isMultibyteSchema())
				sb.append("TO_NCHAR(").append("'").append(priorityStr).append("'").append(")");
			else
				sb.append("'").append(priorityStr).append("'");
			sb.append(" THEN ");
			sb.append("'").append(entry.getKey()).append("-").append(priorityStr).append("'");

		}

		sb.append(" END) ");

		prioritySqlForSelect = sb.toString();
	}
	
	/**
	 * Returns the SQL snippet for sorting by priority, with the placeholder replaced by
	 * the given table alias and column. If only one of them is given, only that one is used.
	 * @param tableAlias
	 * @param column
	 * @return SQL snippet for priority sorting
	 */
	public String getPrioritySqlForSelect(String tableAlias, String column) {

		// Joins alias and column with "." only when both are non-blank; if just one is given, it
		// is used alone. Throws when both are blank.
		StringBuilder replaceStr = new StringBuilder();

		if (tableAlias != null && !tableAlias.trim().isEmpty()) {
			replaceStr.append(tableAlias.trim());
		}

		if (column != null && !column.trim().isEmpty()) {
			if (!replaceStr.toString().isEmpty()) {
				replaceStr.append(".");
			}
			replaceStr.append(column.trim());
		}

		if (replaceStr.toString().isEmpty()) {
			logger.errorKey("SBM_ERR_4008", new Object[] { tableAlias, column });
			throw new RuntimeException("SBMUtil.getPrioritySqlForSelect(String,String):" + " Specified parameter value for table alias and column is null or empty");
		}
		// replaceAll reads the first argument as a regex and the second as a replacement pattern.
		// So "$" or "\" in the alias or column is taken specially. With alias "p" and column
		// "PRIORITY", the result starts " (CASE p.PRIORITY WHEN 'low' THEN '10-low'" under the
		// default priorities.
		return prioritySqlForSelect.replaceAll("<TABLEALIAS>.<COLUMN>", replaceStr.toString());
	}
	
	
	public boolean isQueueDistCacheEnabled(){
		return isQueueDistCacheEnabled;
	}
	
	public boolean isQueueCacheInSession(){
		return !isQueueDistCacheEnabled();
	}
	
	/**
	  * Utility method to convert a map to a string of key=value pairs,
	  * e.g. for display in logs. Entries with a null or empty key are skipped.
	*/
	public static String convertMapToString(Map dsValue){
		
		// Entries with a null or blank key are left out, and null values are written as "<null>".
		// For example, {a=1, b=null} becomes "{a=1,b=<null>}".
		if (null == dsValue) return "{}";
		Iterator<Map.Entry> i = dsValue.entrySet().iterator();
		if (!i.hasNext()) return "{}";

		StringBuilder sb = new StringBuilder();
		sb.append('{');
		while (true) {
		Map.Entry e = i.next();
		// Check for null and sanity before try to get key values from map.
		if ( (null != e.getKey())&&(!(e.getKey().toString().trim().length() == 0))) {
				sb.append(e.getKey().toString());
				sb.append('=');
				if(e.getValue()!=null){
					sb.append(e.getValue().toString());
				} else {
					sb.append("<null>");
				}
				
		}
		// A comma is added only after an entry that was written. When the last entry is skipped,
		// the result can end in ",}".
		if (!i.hasNext()) return sb.append('}').toString();
		// Check for null and sanity before try to get key values from map.
		if((null != e.getKey())&&(!(e.getKey().toString().trim().length() == 0))) {
				sb.append(",");
		}
		}
	}
	
	/**
	* Convert a string created by convertMapToString back to a map.
	*/
	public  Map createMapFromString(String value) {
		// The value must start with "{" and end with "}". Entries are split on "," and "=", so
		// keys or values holding either character do not come back as they were written.
		Map mapDs = new HashMap();
		if(!(value.indexOf("{")==0 && value.lastIndexOf("}")==value.length()-1)){
			throw new SBMException("SBM_ERR_4401","SBMUtil.createMapFromString",new Object[]{value});
		}
		
		StringBuffer sb = new StringBuffer(value);		
		// Check and remove open and close curly brackets enclose the string.
		sb.replace(sb.indexOf("{"), 
		sb.indexOf("{")+1,"");
		sb.replace(sb.lastIndexOf("}"),
		sb.lastIndexOf("}")+1,"");
		
		String tokenizedString = sb.toString();
		// After stripping of curly brackets the string can be empty, do not break it
		// just return the map as it represents an empty map.
		if(tokenizedString.trim().equals("")) {
			return mapDs;
		}
		String[] keyValues = tokenizedString.split(",");
		for(String keyValue:keyValues){
			String[] pair = keyValue.split("=");
			String key = null;
			String val = null;
			
			// pair.length == 2 means the entry is a single key=value pair.
			
			if((pair.length != 2)&& keyValue.indexOf("=")==0) {
				// Handles case when ds value is ,=value or {,=value} 
				throw new SBMException("SBM_ERR_4402","SBMUtil.createMapFromString",new Object[]{value});
			} else if((pair.length != 2)&& keyValue.indexOf("=")==keyValue.length()-1){
				// "k=" gives key k with the empty string as its value. "=v" is rejected, and so
				// are "k", "k=v=w", and a blank key or a key of "<null>".
				key = pair[0];
				val = new String ("");
			} else {
				// Throw exception saying the input format is not acceptable as
				// its format is off
				// Handles, ,key=value=val or {,key=value=val} 
				// or ,key or {,key}
				if(pair.length!=2){
					throw new SBMException("SBM_ERR_4403","SBMUtil.createMapFromString",new Object[]{value});
				} else if( ("<null>".equals(pair[0]))||( pair[0].trim().length() == 0)){
				// Throw message saying key value is nto acceptable 
				// In cases when the key is empty or "<null>"
					throw new SBMException("SBM_ERR_4404","SBMUtil.createMapFromString",new Object[]{value});
				} else {
					key = pair[0];
					// "<null>" turns back into a null value, matching convertMapToString.
					val = "<null>".equals(pair[1])?null:pair[1];
				}
			}
			mapDs.put(key, val);
		}
		return mapDs;
	}

	public boolean getOutgoingTLSenabled() {
		return outgoingTLSenabled;
	}
	
	/**
	 * This method will return copy of array
	 * @param  T[] original
	 * @return  T[]
	 */
	public static <T> T[] arrayCopy(T[] original) {
		if (original == null) {
			return null;
		}
		return Arrays.copyOf(original, original.length);
	}
	
	/**
	 * This method will return copy of array
	 * @param  byte[] original
	 * @return  byte[]
	 */
	public static byte[] arrayCopy(byte[] original) {
		if (original == null) {
			return null;
		}
		return Arrays.copyOf(original, original.length);
	}
	
	/**
	 * This method will return copy of array
	 * @param  int[] original
	 * @return int[]
	 */
	public static int[] arrayCopy(int[] original) {
		if (original == null) {
			return null;
		}
		return Arrays.copyOf(original, original.length);
	}
	
	/**
	 * This method will return copy of array
	 * @param  short[] original
	 * @return short[]
	 */
	public static short[] arrayCopy(short[] original) {
		if (original == null) {
			return null;
		}
		return Arrays.copyOf(original, original.length);
	}
	
	/**
	 * This method will return copy of array
	 * @param  char[] original
	 * @return char[]
	 */
	public static char[] arrayCopy(char[] original) {
		if (original == null) {
			return null;
		}
		return Arrays.copyOf(original, original.length);
	}
	
	/**
	 * This method will return copy of array
	 * @param  T[][] original
	 * @return T[][]
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[][] arrayCopy2D(T[][] original) {
		if (original == null) {
			return null;
		}
		T[][] result;
		if (original.length == 0) {
			result = (T[][]) Array.newInstance(original.getClass().getComponentType().getComponentType(), original.length, 0);
		} else {
			result = (T[][]) Array.newInstance(original.getClass().getComponentType().getComponentType(), original.length, original[0].length);
		}
		for (int i = 0; i < original.length; i++) {
			if (original[i] == null) {
				result[i] = null;
			} else {
				// Each row is copied, but the elements themselves are shared with the original.
				result[i] = Arrays.copyOf(original[i], original[i].length);
			}
		}
		return result;
	}
	
	/**
	 * This method will return copy of Date object
	 * @param  date original
	 * @return date
	 */
	public static Date cloneDate(Date original) {
		if (original == null) {
			return null;
		}
		return (Date) original.clone();
	}
	
	/**
	 * Appends count comma separated "?" place holders to the builder, e.g. for count 3: ?,?,?
	 * @param sb
	 * @param count
	 */
	public static void appendQueryParams(StringBuilder sb, int count) {
		// A count of 0 or less appends nothing. For a count of 3, "?,?,?" is appended.
		for (int i = 0; i<count; i++) {
			sb.append("?");
			
			//Do not append ',' for last item. 
			if(i != count-1)
				sb.append(",");
		}
	}
}

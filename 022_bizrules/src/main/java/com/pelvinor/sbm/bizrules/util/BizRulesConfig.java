/*
 * Holds the process-wide rules configuration, created lazily by self() with double-checked locking
 * on a volatile field. Construction creates the logger, reads the log configuration to decide
 * whether debug is on, then reads the rules configuration and database properties and refreshes
 * JNDI state. The order matters because the three trace flags are honoured only when debug logging
 * was found. Static accessors go through self(), so the first use anywhere triggers loading.
 * refresh() re-reads the rules and database files but not the log file, and clean() drops the
 * instance so the next access reloads everything.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.util.Properties;

public class BizRulesConfig {

    /**
     * Created first in init(); ulog and the static info and debug helpers write through it.
     */
    protected SBMLogger logger = null;

    private boolean daoDebug = false;
    private boolean serviceDebug = false;
    protected boolean utilDebug = false;
    /**
     * Set from the log4j.category.BizRules level; it gates the dao, service and util trace flags.
     */
    private boolean brDebug = false;
    private String defaultDataBase = null;
    /**
     * These initial values last only until construction, where bizrules.conf values or the
     * reader's own fallbacks replace them.
     */
    private boolean is_remote_client_mode = true;
    private boolean ruleexecset_cache = true;
    private boolean is_rule_monitor_mode = false;
    private boolean auditHistory = false;
    private boolean is_rule_status_filter_mode = true; // defaults to is_remote_client_mode when not configured
    private String authFactoryClassName = null;

    /**
     * The lower bound for bizrules.execSet.maxcachesize: a smaller configured value is logged and
     * ignored, and the current size stays.
     */
    public static final int EXECSET_MIN_CACHE_SIZE = 10;
    public static final int DEFAULT_EXECSET_MAX_CACHE_SIZE = 50;
    /**
     * Used when no acl factory class is configured and remote client mode is on; the next constant
     * is used when remote mode is off.
     */
    private static final String defaultAuthFactoryClassName = "com.pelvinor.sbm.bizrules.acl.SBMAuthenticator$Factory";
    private static final String brpluginAuthFactoryClassName = "com.pelvinor.sbm.bizrules.acl.BizRulesPlugiunAuthenticator$Factory";

    private int execSetMaxCacheSize = DEFAULT_EXECSET_MAX_CACHE_SIZE;
    private String BIZRULES_HOME = null;
    private String PROJECTS_HOME = null;


    /** @return config for bizrules.
     * created and initialized on first access.
     */
    private static volatile BizRulesConfig self = null;
    /**
     * The volatile field lets threads that skip the lock see a fully constructed instance. If the
     * constructor throws, self stays null and the next call tries again.
     */
    public static BizRulesConfig self() {
        if (self == null) {
            synchronized(BizRulesConfig.class) {
                if (self == null) {
                    self = new BizRulesConfig();
                }
            }
        }
        return self;
    }

    /**
     * internal instansiate.
     * @see self().
     */
    protected BizRulesConfig() {
        // Loading runs inside construction, so a failure surfaces from self() instead of leaving a
        // partly read instance assigned.
        init();
    }


    public String BIZRULES_HOME() {
        return BIZRULES_HOME;
    }


    /**
     * Either the configured bizrules.projects.home or BIZRULES_HOME plus /ruleapps.
     */
    public String PROJECTS_HOME() {
        return PROJECTS_HOME;
    }


    public boolean ruleExecSetCache() {
        return ruleexecset_cache;
    }

    /** true if: is_remote_client_mode */
    public boolean isRemoteExecutionMode() {
        return is_remote_client_mode;
    }

    /**
     * set true if client is remote
     */
    public void setRemoteExecutionMode(boolean b) {
        // Changing this later does not recompute the status filter or the auth factory, which were
        // derived from it at load time.
        this.is_remote_client_mode = b;
    }

    /** config bizrules.monitor.activated */
    public boolean isRuleMonitorMode() {
        return is_rule_monitor_mode;
    }


    public void setRuleMonitorMode(boolean b) {
        this.is_rule_monitor_mode = b;
    }


    public int getExecSetMaxCacheSize() {
        return execSetMaxCacheSize;
    }


    public void setExecSetMaxCacheSize(int i) {
        // Takes any value; the minimum is enforced only when reading the config file.
        execSetMaxCacheSize = i;
    }

    /** config bizrules.ruleset.status.filter, defaults to remote execution mode */
    public boolean isRulesetStatusFilterMode() {
        return is_rule_status_filter_mode;
    }

    /** @param b config/ruleset.status.filter */
    public void setRulesetStatusFilterMode(boolean b) {
        is_rule_status_filter_mode = b;
    }

    /** config/acl/factory.classname */
    public String getAuthFactoryClassName() {
        return authFactoryClassName;
    }

    // read config file and set java variables
    // bizrules.dao.trace=true|false
    // bizrules.util.trace=true|false
    // bizrules.service.trace=true|false
    private final void init() {
        // An Error from any step is printed and rethrown. Checked failures reach here already
        // converted to Error by localCreateException.
        try {
            logger = Log4J.createLogger(
                BizRulesConstants.RULES_LOGGER_CATEGORY_NAME,
                BizRulesConstants.BM_LOG_CONF,
                BizRulesConstants.RULES_MESSAGE_FILE,
                BizRulesConfig.class.getClassLoader()
            );
            // Must precede initBizRulesProperties, because it sets brDebug, which the trace flags
            // depend on.
            readSBMLogProperties();
            initBizRulesProperties();
            // Logged only if util trace ended up on.
            ulog("Initializing done in init() in BizRulesUtil");
        } catch (Error ex) {
            ex.printStackTrace();
            throw ex;
        }
    }


    /**
     * If config files change, this method can be explicitly called
     */
    public final void initBizRulesProperties() {
        // The rules conf is read first, so remote mode and the trace flags are set before the
        // database properties and the JNDI refresh. The log file is not re-read here, so brDebug
        // keeps its first value.
        readBizRulesConfProperties();
        readSBMDBProperties();
        BizRulesJNDIUtil.refresh();
    }


    private void readBizRulesConfProperties() {
        Properties prop = getProperties(BizRulesConstants.BM_RULES_CONF);
        BIZRULES_HOME = prop.getProperty("bizrules.home");
        PROJECTS_HOME = prop.getProperty("bizrules.projects.home");
        // Example: bizrules.home=/opt/br with no projects.home gives /opt/br/ruleapps.
        if (PROJECTS_HOME==null) {
            PROJECTS_HOME = BIZRULES_HOME + "/ruleapps";
        }
        // Each trace flag needs both brDebug and an exact lowercase true or false. Anything else,
        // such as True or a missing key, leaves the flag false.
        String prop_str = prop.getProperty("bizrules.dao.trace");
        if (brDebug && isValidTraceProperty(prop_str)) {
             daoDebug = new Boolean(prop_str).booleanValue();
        } else {
            daoDebug = false;
        }

        prop_str = prop.getProperty("bizrules.service.trace");
        if (brDebug && isValidTraceProperty(prop_str)) {
             serviceDebug = new Boolean(prop_str).booleanValue();
        } else {
            serviceDebug = false;
        }

        prop_str = prop.getProperty("bizrules.util.trace");
        if (brDebug && isValidTraceProperty(prop_str)) {
             utilDebug = new Boolean(prop_str).booleanValue();
        } else {
            utilDebug = false;
        }
        // Requires exact true or false; a missing or malformed value turns the cache off,
        // overriding the field's true default.
        prop_str = prop.getProperty("bizrules.cache.ruleexecset");
        if (isValidTraceProperty(prop_str)) {
             ruleexecset_cache = new Boolean(prop_str).booleanValue();
        } else {
            ruleexecset_cache = false;
        }

        prop_str = prop.getProperty("bizrules.execSet.maxcachesize");
        // parseInt throws NumberFormatException for a missing key or non-numeric text; it is
        // caught and logged, and the current size stays. Example: 5 is below 10 and is rejected,
        // while 80 is taken.
        try {
            int i = Integer.parseInt(prop_str);
            if (i>=EXECSET_MIN_CACHE_SIZE) {
                execSetMaxCacheSize = i;
            } else {
                ulog("bizrules.execSet.maxcachesize must be >= "+EXECSET_MIN_CACHE_SIZE+": "+prop_str);
            }
        } catch (Exception e) {
            ulog("not integer for bizrules.execSet.maxcachesize: "+prop_str);
        }

        // Defaults to true when missing. It is read before the status filter and the acl factory
        // because both fall back to it.
        prop_str = prop.getProperty("bizrules.client.ejb");
        if (isValidTraceProperty(prop_str)) {
             is_remote_client_mode = new Boolean(prop_str).booleanValue();
        } else {
            is_remote_client_mode = true;
        }

        // Example: with no filter key and bizrules.client.ejb=false, filtering is off; with
        // neither key, both end up true.
        prop_str = prop.getProperty("bizrules.ruleset.status.filter");
        if (isValidTraceProperty(prop_str)) {
             is_rule_status_filter_mode = new Boolean(prop_str).booleanValue();
        } else {
            is_rule_status_filter_mode = is_remote_client_mode;
        }

        // A configured class name is trimmed. Otherwise remote mode picks the default
        // authenticator factory and local mode picks the plugin one.
        prop_str = prop.getProperty("bizrules.acl.factory.classname");
        if (isValidProperty(prop_str)) {
             authFactoryClassName = prop_str.trim();
        } else {
            if(is_remote_client_mode) {
                authFactoryClassName = defaultAuthFactoryClassName;
            }else{
                authFactoryClassName = brpluginAuthFactoryClassName;
            }
        }

        prop_str = prop.getProperty("bizrules.monitor.activated");
        if (isValidTraceProperty(prop_str)) {
             is_rule_monitor_mode = new Boolean(prop_str).booleanValue();
        } else {
            is_rule_monitor_mode = false;
        }

        prop_str = prop.getProperty("bizrules.audit.history");
        if (isValidTraceProperty(prop_str)) {
             auditHistory = new Boolean(prop_str).booleanValue();
        } else {
            auditHistory = false;
        }
    }


    /**
     * Builds the Error thrown for fatal config problems; the message combines the key, the context
     * and, when a cause is given, the cause's message.
     */
    private final Error localCreateException(String mkey, String ctx, Throwable ex, Object... args) {
        if (ex == null) {
            return new Error("bizrules configration initialization fatal error. " + mkey + ", " + ctx);
        } else {
            return new Error
            ("bizrules configration initialization fatal error. " + mkey + ", " + ctx + ", " + ex.getMessage());
        }
    }


    private void readSBMDBProperties() {
        ulog("Initializing in readSBMDBProperties() BizRulesUtil ");
        Properties prop = getProperties(BizRulesConstants.BM_DB_PROPS);
        // sbm.db.default is required: a blank or missing value throws an Error with key
        // BM_RS10009.
        String prop_str = prop.getProperty("sbm.db.default");
        if (isValidProperty(prop_str)) {
            defaultDataBase = prop_str;
            ulog("Initializing done in readSBMDBProperties() in BizRulesUtil");
        } else {
            throw localCreateException("BM_RS10009", "BizRulesUtil.readSBMDBProperties()", null,
                       "invalid property: sbm.db.default in " + BizRulesConstants.BM_DB_PROPS);
        }
    }

    private Properties getProperties(String props) {
        try {
            // An IOException while loading becomes an Error with key BM_RS10010.
            return ResourceUtil.getPropertyObject(props);
        } catch (IOException e) {
            throw localCreateException("BM_RS10010", "BizRulesUtil.readSBMDBProperties()", e,
                                       "cannot find properties: " + props);
        }
    }

    private void readSBMLogProperties() {
        ulog("Initializing in readSBMLogProperties() BizRulesUtil ");
        Properties prop = getProperties(BizRulesConstants.BM_LOG_CONF);
        // The value must be non-blank, or construction fails with BM_RS10009.
        String prop_str = prop.getProperty("log4j.category.BizRules");
        if( isValidProperty(prop_str) ) {
            brDebug = isBRDebug(prop_str);
            ulog("Initializing done in readSBMLogProperties() in BizRulesUtil");
        } else {
            throw localCreateException("BM_RS10009", "BizRulesUtil.readSBMLogProperties()", null,
                "invalid property 'log4j.category.BizRules' in "+BizRulesConstants.BM_LOG_CONF);
        }
    }

    private final boolean isBRDebug(String severiety) {
        // True when the level text starts with debug, or when any comma-separated part equals
        // debug ignoring case. Example: "DEBUG, A1" and "INFO, debug" are true; "INFO, A1" is
        // false.
        if (severiety != null) {
            if (severiety.trim().toLowerCase().startsWith("debug")) {
                return true;
            }
            String values[] = severiety.split(",");
            for (int i=0; i<values.length; i++) {
                if ("debug".equalsIgnoreCase(values[i].trim())) {
                    return true;
                }
            }
        }
        return false;
    }


    private void refresh0() {
        initBizRulesProperties();
    }


   /** BizRules Trace is on (ie debug was in loglevel).
    * @return brDebug
    */
    public static boolean isBizRulesDebugLogEnabled() {
      // Like the other static accessors, this loads the configuration on first use through self().
      return self().brDebug;
    }


    public static String getDefaultDataBase() {
        return self().defaultDataBase;
    }


    public static boolean isDb2() {
        // Case-sensitive exact match against the sbm.db.default value.
        return "ibmdb2".equals(self().defaultDataBase);
    }


    public static SBMLogger getLogger() {
        return self().logger;
    }


    /**
     * Static, so calling setDebugMode on any instance changes it for all. When it is on, info and
     * debug also echo to standard out.
     */
    static boolean debugMode = false;


    public void setDebugMode(boolean b) {
        debugMode = b;
    }


    public static boolean isDebugMode() {
        return debugMode ;
    }


    public static void info(Object obj, String msg) {
        // Accepts a Class or any instance and tags the message with that class's canonical name; a
        // null obj throws NullPointerException. Example: info(this, "x") from class a.B logs
        // "[a.B] x".
        Class cls = null;
        if (obj instanceof Class) {
          cls = ((Class)obj);
        }else{
          cls = obj.getClass();
        }
        String className = cls.getCanonicalName();
        String locInfo="["+className+"] ";
        if (debugMode) {
           System.out.println("@@@INFO"+locInfo+msg);
        }
        self().logger.info(locInfo+msg);
    }


    public static void debug(Object obj, String msg) {
        // The same tagging as info, logged at debug level and echoed with the @@@DEBUG prefix.
        Class cls = null;
        if (obj instanceof Class) {
           cls = ((Class)obj);
        }else{
           cls = obj.getClass();
        }
        String className = cls.getCanonicalName();
        String locInfo="["+className+"] ";
        if (debugMode) {
           System.out.println("@@@DEBUG"+locInfo+msg);
        }
        self().logger.debug(locInfo+msg);
    }


    // re-reads the bizrules configuration
    public static void refresh() {
        self().refresh0();
    }


    // drops the current configuration; the next self() creates a new one
    public static void clean() {
        // A thread already holding the old instance keeps using it.
        self = null;
    }


    public static boolean isDAODebug() {
        return self().daoDebug;
    }


    public static boolean isRuleExecSetCacheMode() {
        return self().ruleExecSetCache();
    }


    // property sanity checks
    private static final boolean isValidProperty(String value) {
        // Missing or whitespace-only values count as invalid.
        return (value != null) && (value.trim().length() != 0);
    }


    public static final boolean isValidIntProperty(String value) {
        // parseInt throws NumberFormatException for null and for out-of-range numbers, so both
        // give false.
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    public static final boolean isValidTraceProperty(String value) {
        // Only the exact lowercase strings true and false pass; null, TRUE or text with spaces
        // around it fails.
        if ( ("false".equals(value)) || ("true".equals(value)) )
            return true;
        return false;
    }


    public static boolean isServiceDebug() {
        return self().serviceDebug;
    }


    public static boolean isUtilDebug() {
        return self().utilDebug;
    }


    private void ulog(String msg) {
        // utilDebug stays false until the rules conf has been read, so earlier messages are
        // dropped.
        if (utilDebug) {
            logger.debug(msg);
        }
    }


    protected static void Log(String msg) {
        // Static access to ulog for subclasses and same-package code; it triggers loading through
        // self().
        self().ulog(msg);
    }

    /**
     * config bizrules.audit.history
     */
    public boolean isAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(boolean auditHistory) {
        this.auditHistory = auditHistory;
    }
}

/*
 * Shared constant strings: the names of the logging, rules and database configuration resources
 * read by the config loader, the logger category and message bundle, a datasource JNDI name, and
 * status codes for execution, rulesets and projects.
 */
package com.pelvinor.sbm.bizrules.util;

/**
 * constants for bizrules
 */
public class BizRulesConstants {

    public static final String RULES_MESSAGE_FILE = "resources.i18n.bizrules.bizrulesmessages";
    public static final String RULES_LOGGER_CATEGORY_NAME = "BizRules";

    /**
     * BizRulesConfig loads these through ResourceUtil, and brlog.conf also goes to
     * Log4J.createLogger.
     */
    public static final String BM_LOG_CONF = "brlog.conf";
    public static final String BM_RULES_CONF = "bizrules.conf";
    public static final String BM_DB_PROPS = "sbmdb.properties";
    public static final String BIZRULES_DS  = "jdbc/BizRulesDB";

    /**
     * Plain status words; the ruleset and project codes below carry the RS_ and PRJ_ prefixes.
     */
    public static final String STATUS_NOT_READY = "NOT_READY";
    public static final String STATUS_READY = "READY";
    public static final String STATUS_SUSPENDED = "SUSPENDED";
    public static final String STATUS_ACTIVATED = "ACTIVATED";

    public static final String SBM_CONF_FILE = "sbm.conf";
    public static final String BIZRULES_ENABLED = "sbm.bizrules.enabled";

    public static final String RULESET_DRAFT = "RS_DRAFT";
    public static final String RULESET_UPDATE = "RS_UPDATE";
    public static final String RULESET_ACTIVE = "RS_ACTIVE";
    public static final String RULESET_INACTIVE = "RS_INACTIVE";
    public static final String RULESET_DELETE = "RS_DELETE";

    //Constants for BizRules Project
    public static final String BRPROJECT_DELETE = "PRJ_DELETE";
    public static final String BRPROJECT_ACTIVE = "PRJ_ACTIVE";
    public static final String BRPROJECT_UPDATE = "PRJ_UPDATE";

}

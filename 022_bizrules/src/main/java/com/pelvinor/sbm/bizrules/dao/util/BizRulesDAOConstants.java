/*
 * Holds the string keys shared by the DAO layer: classpath paths of the two iBATIS SQL map
 * configs, names of properties passed to the SQL map builder, the datasource type values,
 * connection pool settings, and ids of mapped statements and their parameters.
 */
package com.pelvinor.sbm.bizrules.dao.util;

public class BizRulesDAOConstants {

	// iBATIS config file name
	public static final String RULESSIMPLESQLMAPCONFIG = "sqlmap/ibatis/BizRulesSimpleSqlMapConfig.xml";
	/**
	 * BizRulesDAOUtil uses this path when a JNDI datasource name is supplied and the simple one
	 * otherwise; both are loaded from the classpath.
	 */
	public static final String RULESJNDISQLMAPCONFIG = "sqlmap/ibatis/BizRulesJndiSqlMapConfig.xml";

	// used in DB connection properties
	public static final String JDBC_DRIVER = "driver";
	/**
	 * These are keys of the Properties handed to SqlMapClientBuilder, which iBATIS substitutes
	 * into the config. BizRulesDAOUtil also writes some of them as literal strings equal to these
	 * values, so a changed value must be changed there too.
	 */
	public static final String JDBC_CONNECTION_URL = "url";
	public static final String JDBC_USERNAME ="username";
	public static final String JDBC_PASSWORD = "password";
	public static final String DATASOURCE_JNDI_NAME = "dsJNDIName";
	public static final String USERTRANSACTION = "userTransaction";
	public static final String PROVIDER_URL = "providerUrl";
	public static final String INITIAL_CONTEXT_FACTORY = "initialFactory";
	public static final String PRINCIPAL = "principal";
	public static final String CREDENTIALS = "credentials";
	public static final String DATASOURCE_TYPE = "datasourceType";

	/**
	 * Values for DATASOURCE_TYPE; the default database properties set SIMPLE.
	 */
	public static final String SIMPLE = "SIMPLE";
	public static final String JNDI = "JNDI";

	/**
	 * Pool setting keys; BizRulesDAOUtil.getDefaultDBProperties fills in their values.
	 */
	public static final String MAX_ACTIVE_CONNECTIONS = "maxActiveConn";
	public static final String MAX_IDLE_CONNECTIONS = "maxIdleConn";
	public static final String MAX_CHECKOUT_TIME = "maxCheckoutTime";
	public static final String TIME_TO_WAIT = "timeToWait";
	public static final String PING_QUERY = "pingQuery";
	public static final String PING_ENABLED = "pingEnabled";
	public static final String PING_CONNECTIONS_OLDERTHAN = "pingConnOlderThan";
	public static final String PING_CONNECTIONS_NOTUSEDFOR = "pingConnNotUsedFor";
	
	// DAO constants
	public static final String SELECT_PROJECT_BY_NAME_AND_VERSION = "selectItemByNameAndVersion";
	public static final String SELECT_MODIFIED_TIME = "selectModifiedTime";
	public static final String SELECT_MODIFIED_TIME_FOR_ID = "selectModifiedTimeForId";
	
	public static final String SELECT_HEAD_PROJECT_BY_NAME = "selectHeadProjectByName";
	public static final String SELECT_ALL_HEAD_PROJECTS = "selectAllHeadProjects";
	public static final String SELECT_ALL_HEAD_PROJECTS_BY_STATUS = "selectAllHeadProjectsByStatus";

	public static final String SELECT_ALL_PROJECTS = "selectAllProjects";
	public static final String SELECT_ALL_PROJECTS_BY_STATUS = "selectAllProjectsByStatus";

	public static final String SELECT_HEAD_PROJECT_VERSION = "selectHeadProjectVersion";
	public static final String HAS_RULESET = "hasRuleset";
	
	public static final String SELECT_BY_NAME_PROJID = "selectItemByProjectIdName";
	public static final String SELECT_HEAD_RULESET = "selectHeadRuleset";
	public static final String SELECT_ALL_HEAD_RULESETS = "selectAllHeadRulesets";
	public static final String SELECT_STATUS = "selectStatus";
	public static final String SELECT_ID_BY_NAME_AND_VERSION = "selectIdByNameAndVersion";

	/**
	 * Keys for statement parameters.
	 */
	public static final String PARAM_PROJECT_ID="projectId";
	public static final String PARAM_RULESET_ID="ruleSetId";
	public static final String PARAM_EXECSET_ID="execSetId";
	
	public static final String PARAM_MODIFIED_DATE = "modifiedDate";
	public static final String PARAM_MODIFIED_BY = "modifiedBy";


}

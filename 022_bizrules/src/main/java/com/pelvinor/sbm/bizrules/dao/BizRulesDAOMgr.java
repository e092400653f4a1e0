/*
 * Builds one iBATIS SqlMapClient from connection properties and hands that same client to a
 * project, rule set, execution set and history DAO, so all four run their statements through it. A
 * static shared manager is either installed with initBizRulesDAOMgr or created on the first
 * getBizRulesDAOMgr call. That first call passes the JNDI data source name when a data source is
 * available, and empty properties otherwise.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.dao.util.BizRulesDAOUtil;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesJNDIUtil;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.util.Properties;

/**
 * This class provides access to common DAO classes.
 *
 */
public class BizRulesDAOMgr {

	public final SqlMapClient sqlMap;

	public final ProjectDAO projectDAO;

	public final RuleSetDAO ruleSetDAO;

	public final ExecSetDAO ruleExecSetDAO;

	public final HistoryDAO historyDAO;

	private static BizRulesDAOMgr daoMgr = null;

	/**
	 * The SQL map is built before the DAOs because each DAO constructor takes it, and every DAO
	 * gets the same client instance.
	 */
	public BizRulesDAOMgr(Properties props) throws BizRulesDAOException {

		sqlMap = BizRulesDAOUtil.getSQLMap(props);
		projectDAO = new ProjectDAO(sqlMap);
		ruleSetDAO = new RuleSetDAO(sqlMap);
		ruleExecSetDAO = new ExecSetDAO(sqlMap);
		historyDAO = new HistoryDAO(sqlMap);

	}

	/**
	 * Empty properties leave every connection setting to getSQLMap; getBizRulesDAOMgr uses this
	 * form when no JNDI data source is found.
	 */
	public BizRulesDAOMgr() throws BizRulesDAOException {
		this(new Properties());
	}

	public SqlMapClient getSqlMap() {
		return sqlMap;
	}

	public ProjectDAO getProjectDAO() {
		return projectDAO;
	}

	public RuleSetDAO getRuleSetDAO() {
		return ruleSetDAO;
	}

	public ExecSetDAO getRuleExecSetDAO() {
		return ruleExecSetDAO;
	}

	public HistoryDAO getHistoryDAO() {
		return historyDAO;
	}

	/**
	 * Initializes the shared DAO manager with the given properties.
	 *
	 */
	synchronized public static void initBizRulesDAOMgr(Properties prop) throws BizRulesDAOException {
		// Replaces any existing shared manager, so callers already holding the previous instance
		// keep working with its SQL map.
		daoMgr = new BizRulesDAOMgr(prop);
	}

	/**
	 * Lazily creates the shared DAO manager on first use, using the JNDI
	 * data source when it is available.
	 *
	 */
	public static BizRulesDAOMgr getBizRulesDAOMgr() throws BizRulesDAOException {

		// The null check is repeated inside the lock so that two threads which both saw null do
		// not each build a manager, and calls after creation skip the lock. A manager already set
		// by initBizRulesDAOMgr is returned as is.
		if (daoMgr == null) {
			synchronized (BizRulesDAOMgr.class) {
				if (daoMgr == null) {
					if (BizRulesJNDIUtil.isDataSourceAvailable()) {
						Properties prop = new Properties();
						prop.put("dsJNDIName", "jdbc/BizRulesDB");
						daoMgr = new BizRulesDAOMgr(prop);
						if (BizRulesConfig.isServiceDebug()) {
							BizRulesUtil.serviceDebug("BizRulesJNDIUtil.isDataSourceAvailable: true, prop: " + prop);
						}
					} else {
						daoMgr = new BizRulesDAOMgr();
						if (BizRulesConfig.isServiceDebug()) {
							BizRulesUtil.serviceDebug("BizRulesJNDIUtil.isDataSourceAvailable: false");
						}
					}
				}
			}
		}

		return daoMgr;
	}

}

/*
 * Stores and updates per-rule activation statistics through iBATIS mapped statements, keyed by
 * monitor id, by project id, or by project id plus rule name. Insert, update and reset use
 * statements under a namespace built from the configured default database. Lookups, deletes and
 * the row lock use fixed "common.brmonitor" statements. An update locks the row, reads it, merges
 * the new counters in with updateRuleMonitorBean and writes the result back. On DB2 the modified
 * date comes from the database clock, and SQLExceptions are wrapped in BizRulesDAOException with a
 * message code, except in create.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.api.monitor.IActivationMonitor;
import com.pelvinor.sbm.bizrules.dao.model.RuleMonitorBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleMonitorDAO extends BRDAO {

	/**
	 * Statement prefix "<default database>.brmonitor", computed once in the constructor, so later
	 * changes to the configured database do not reach this DAO.
	 */
	private final String instance;

	private final SqlMapClient sqlMapClient;

	public RuleMonitorDAO(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
		instance = BizRulesConfig.getDefaultDataBase() + ".brmonitor";
	}

	/**
	 * Returns whatever insertItem yields, cast to Long, so the mapping must return the new key as
	 * a Long or null.
	 */
	public Long create(RuleMonitorBean monitorBean) throws SQLException {
		Long monitorBeanId;
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered create(RuleMonitorBean) in RuleMonitorDAO " + monitorBean
								+ "<-->" + monitorBean.getMonitorId());
			// In the case of DB2 the modified date is taken from the database system time
			if (BizRulesConfig.isDb2())
				monitorBean.setModifiedDate(getDB2SystemTimeStamp(this.sqlMapClient));
			monitorBeanId = (Long) sqlMapClient.insert(instance + ".insertItem", monitorBean);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig
						.getLogger()
						.debug("RuleMonitor Bean Created Successfully in create(RuleMonitorBean) in RuleMonitorDAO "
								+ monitorBeanId);
		} catch (java.sql.SQLException t) {
			// Rethrown unchanged, so callers of create get the raw SQLException rather than a
			// coded BizRulesDAOException.
			throw t;
		}
		return monitorBeanId;
	}

	public int update(long monitorId, IActivationMonitor mon) throws BizRulesDAOException {
		int recordsUpdated;
		// Starts as an empty bean so the catch block can read project id and rule name even if the
		// failure happens before a row is loaded.
		RuleMonitorBean monitorBean = new RuleMonitorBean();
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered update(long,IActivationMonitor) in RuleMonitorDAO " + monitorId);
			// The lock statement runs before the read so that, if it locks the row in the caller's
			// transaction, no other writer can change the counters between this read and the write
			// below.
			sqlMapClient.update("common.brmonitor.lockItem", monitorId);
			RuleMonitorBean storedBean = getRuleMonitorById(monitorId);
			// A missing row is turned into an SQLException so it is reported under BM_BR10025 with
			// the monitor id.
			if (storedBean == null)
				throw new SQLException("No rule monitor row for id " + monitorId);
			monitorBean = storedBean;
			// In the case of DB2 the modified date is taken from the database system time
			if (BizRulesConfig.isDb2())
				monitorBean.setModifiedDate(getDB2SystemTimeStamp(this.sqlMapClient));
			updateRuleMonitorBean(monitorBean, mon);
			// Returns the row count from updateItem, which is normally 1 once the row was found
			// above.
			recordsUpdated = sqlMapClient.update(instance + ".updateItem", monitorBean);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig
						.getLogger()
						.debug("RuleMonitor updated Successfully in update(long,IActivationMonitor) in RuleMonitorDAO "
								+ recordsUpdated);
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10025, t, new Object[] {
					monitorId, monitorBean.getProjectId(), monitorBean.getRuleName() });
		}

		return recordsUpdated;
	}

	/**
	 * Merges a batch of activations into the stored totals in place: the counts add, min and max
	 * combine, and the average is reweighted by count. For example, stored count 4, avg 10, min 5,
	 * max 20 merged with count 1, avg 30, min 30, max 30 gives count 5, min 5, max 30, total 70
	 * and avg 14.
	 */
	public static void updateRuleMonitorBean(RuleMonitorBean monBean, IActivationMonitor mon) {
		long firedCount = monBean.getFiredCount() + mon.getFiredCount();
		// The stored min is kept only if it is zero or more and no larger than the incoming one,
		// so a negative stored min is always replaced by the incoming value.
		long minTime = (monBean.getMinTime() <= mon.getMinTime() && monBean.getMinTime() >= 0l) ? monBean
				.getMinTime() : mon.getMinTime();
		long maxTime = (monBean.getMaxTime() < mon.getMaxTime()) ? mon.getMaxTime() : monBean
				.getMaxTime();
		// The total is rebuilt from averages that were already truncated by integer division, so
		// repeated merges can drift below the true mean.
		long totalTime = (monBean.getAvgTime() * monBean.getFiredCount())
				+ (mon.getAvgTime() * mon.getFiredCount());
		// When both counts are zero, the average is set to 0 instead of dividing by zero.
		long avgTime = (firedCount == 0l) ? 0l : totalTime / firedCount;
		monBean.setFiredCount(firedCount);
		monBean.setMinTime(minTime);
		monBean.setMaxTime(maxTime);
		monBean.setAvgTime(avgTime);
	}

	public void reset(long monitorId) throws BizRulesDAOException {

		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger()
						.debug("Entered reset(long) in RuleMonitorDAO " + monitorId);
			// Loads the full row because resetItem takes a bean, not an id. If no row matches,
			// null is passed on and the DB2 timestamp step is skipped.
			RuleMonitorBean monitorBean = (RuleMonitorBean) sqlMapClient.queryForObject(
					"common.brmonitor.selectItemById", monitorId);
			// In the case of DB2 the modified date is taken from the database system time
			if (BizRulesConfig.isDb2() && monitorBean != null)
				monitorBean.setModifiedDate(getDB2SystemTimeStamp(this.sqlMapClient));
			sqlMapClient.update(instance + ".resetItem", monitorBean);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor reset Successfully in reset(long) in RuleMonitorDAO "
								+ monitorId);
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10030, t,
					new Object[] { monitorId });
		}
	}

	/**
	 * Returns the number of rows deleted, which is 0 when the id does not exist.
	 */
	public int deleteById(long monitorId) throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered deleteById(long) in RuleMonitorDAO : " + monitorId);
			int recordsCount = sqlMapClient.delete("common.brmonitor.deleteItem", monitorId);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor deleted Successfully in deleteById(long) in RuleMonitorDAO "
								+ recordsCount);
			return recordsCount;
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10022, t,
					new Object[] { monitorId });
		}
	}

	/**
	 * Removes every monitor row of the project and returns how many were deleted.
	 */
	public int deleteByProjectId(long projId) throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered deleteByProjectId(long) in RuleMonitorDAO : " + projId);
			int recordsCount = sqlMapClient.delete("common.brmonitor.deleteItemByProjId", projId);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig
						.getLogger()
						.debug("RuleMonitors deleted Successfully in deleteByProjectId(long) in RuleMonitorDAO recordsCount: "
								+ recordsCount);
			return recordsCount;
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10024, t,
					new Object[] { projId });
		}
	}

	public RuleMonitorBean getRuleMonitorById(long monitorId) throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered getRuleMonitorById(Long) in RuleMonitorDAO : " + monitorId);
			// queryForObject returns null when no row matches, so callers must check for null, as
			// update does.
			RuleMonitorBean monitorDAOBean = (RuleMonitorBean) sqlMapClient.queryForObject(
					"common.brmonitor.selectItemById", monitorId);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor Beans Retrieved Successfully: " + monitorDAOBean);
			return monitorDAOBean;
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10023, t,
					new Object[] { monitorId });
		}
	}

	/**
	 * Returns an empty list rather than null when the project has no monitors. A failure is
	 * reported with the same code, BM_BR10023, as the by-id lookup.
	 */
	public List<RuleMonitorBean> getRuleMonitorsByProjId(long projId) throws BizRulesDAOException {
		List<RuleMonitorBean> monitorBeans;
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"Entered getRuleMonitorsByProjId(Long) in RuleMonitorDAO : " + projId);
			monitorBeans = sqlMapClient.queryForList("common.brmonitor.selectItemsByProjId",
					projId);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor Bean Retrieved Successfully: " + monitorBeans);
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10023, t,
					new Object[] { projId });
		}
		return monitorBeans;
	}

	public RuleMonitorBean getRuleMonitorByProjIdAndRuleName(long projId, String ruleName)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig
						.getLogger()
						.debug("Entered getRuleMonitorByProjIdAndRuleName(Long,String) in RuleMonitorDAO : "
								+ projId + ", " + ruleName);
			// The map keys must match the parameter names used in the mapped statement, or the
			// values will not bind.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("projId", projId);
			params.put("ruleName", ruleName);
			// queryForObject fails if more than one row matches, so a project and rule name pair
			// is expected to be unique.
			RuleMonitorBean monitorDAOBean = (RuleMonitorBean) sqlMapClient.queryForObject(
					"common.brmonitor.selectItemByProjIdAndRuleName", params);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor Bean Retrieved Successfully: " + monitorDAOBean);
			return monitorDAOBean;
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10033, t, new Object[] {
					projId, ruleName });
		}
	}

	public Long getRuleMonitorIdByProjIdAndRuleName(long projId, String ruleName)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig
						.getLogger()
						.debug("Entered getRuleMonitorIdByProjIdAndRuleName(Long,String) in RuleMonitorDAO : "
								+ projId + ", " + ruleName);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("projId", projId);
			params.put("ruleName", ruleName);
			// Fetches only the id, and returns null when there is no match. The mapped statement
			// must produce a Long for this cast to succeed.
			Long monitorId = (Long) sqlMapClient.queryForObject(
					"common.brmonitor.selectMonitorIdByProjIdAndRuleName", params);
			if (BizRulesConfig.isDAODebug())
				BizRulesConfig.getLogger().debug(
						"RuleMonitor id Retrieved Successfully: " + monitorId);
			return monitorId;
		} catch (java.sql.SQLException t) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10033, t, new Object[] {
					projId, ruleName });
		}
	}

}

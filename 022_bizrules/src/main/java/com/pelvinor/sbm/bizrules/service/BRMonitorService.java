package com.pelvinor.sbm.bizrules.service;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.api.monitor.IActivationMonitor;
import com.pelvinor.sbm.bizrules.dao.RuleMonitorDAO;
import com.pelvinor.sbm.bizrules.dao.model.RuleMonitorBean;
import com.pelvinor.sbm.bizrules.dao.util.BizRulesDAOUtil;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class BRMonitorService {
	static BRMonitorService self;

	/**
	 * Built lazily on first call with empty Properties; the same instance is returned afterwards.
	 */
	public static BRMonitorService self()  {
		if (self == null) {
			self = new BRMonitorService();
		}
		return self;
	}
	
	private SqlMapClient sqlMap = null;
	private final RuleMonitorDAO monitorDAO;
	
	BRMonitorService(Properties props) throws BizRulesDAOException {
		sqlMap = BizRulesDAOUtil.getSQLMap(props);
		monitorDAO = new RuleMonitorDAO(sqlMap);
	}
	
	BRMonitorService() throws BizRulesDAOException {
		this(new Properties());
	}

	/**
	 * Update the database with several rule monitors
	 * @param projId Project ID
	 * @param monitors Collection of rule monitors
	 * @throws BizRulesDAOException
	 */
	public void createOrUpdateRuleMonitors(long projId, Collection<IActivationMonitor> monitors) throws BizRulesDAOException {
		// Each monitor gets its own transaction, so a failure stops the loop with earlier monitors
		// already committed.
		for (IActivationMonitor mon : monitors) {
			createOrUpdateRuleMonitor(projId, mon);
		}
	}

	/**
	 * Created or update the database
	 * @param projId Project ID
	 * @param mon rule monitor
	 * @throws BizRulesDAOException
	 */
	public void createOrUpdateRuleMonitor(long projId, IActivationMonitor mon) throws BizRulesDAOException {
		// Inserts or updates the monitor keyed by project ID and rule name inside one transaction.
		RuleMonitorBean monitorBean;

		try {
			sqlMap.startTransaction();
			// Looking up first makes repeated calls update the existing row rather than insert a
			// duplicate.
			Long monitorId = findRuleMonitorId(projId, mon.getRuleName());
			if (monitorId != null) {
				monitorDAO.update(monitorId, mon);
			} else {
				monitorBean = createRuleMonitorBean(projId, mon);
				try {
					monitorDAO.create(monitorBean);
				} catch (SQLException e) {
					// another monitor may have been inserted at the same moment;
					// to recover from such case, retry to get the monitor ID again.
					Long retryMonitorId = findRuleMonitorId(projId, mon.getRuleName());
					if (retryMonitorId == null) { 
						// No, it is the real database insertion error. otherwise, recovered and we don't need that error.
						throw BizRulesUtil.createBRDAOException(
								BRMessage.BM_BR10021, e,
								monitorBean.getMonitorId(), monitorBean.getProjectId(), monitorBean.getRuleName());
					} else {
						// The row inserted by the other caller is updated with this monitor's
						// values instead.
						monitorDAO.update(retryMonitorId, mon);
					}
				}
			}
			// Nothing is kept unless this commit runs; any exception above skips it.
			sqlMap.commitTransaction();
		} catch (SQLException sqle) {
			// Lookup and update errors are wrapped with the project ID and rule name.
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10034,
					sqle, projId, mon.getRuleName());
		} finally {
			try {
				// Ends the transaction even on failure, rolling back uncommitted work; an error
				// here is ignored so it cannot hide the first exception.
				sqlMap.endTransaction();
			} catch (SQLException sqle) {
			}
		}
	}

	public void resetRuleMonitor(long monitorId) throws BizRulesDAOException {
		monitorDAO.reset(monitorId);
	}

	public int deleteRuleMonitor(RuleMonitorBean monBean) throws BizRulesDAOException {
		return monitorDAO.deleteById(monBean.getMonitorId());
	}

	public int deleteRuleMonitor(long monitorId) throws BizRulesDAOException {
		return monitorDAO.deleteById(monitorId);
	}

	public int deleteRuleMonitorsByProject(long projectId) throws BizRulesDAOException {
		return monitorDAO.deleteByProjectId(projectId);
	}
	
	/**
	 * Find a RuleMonitorBean from database with project ID and rule name
	 * @param projId project ID
	 * @param ruleName rule name
	 * @return RuleMonitorBean
	 * @throws BizRulesDAOException
	 */
	public RuleMonitorBean findRuleMonitor(long projId, String ruleName) throws BizRulesDAOException {
		return monitorDAO.getRuleMonitorByProjIdAndRuleName(projId, ruleName);
	}
	
	/**
	 * Find a RuleMonitorBean from database with the monitor ID
	 * @param monitorId monitor ID
	 * @return RuleMonitorBean
	 * @throws BizRulesDAOException
	 */
	public RuleMonitorBean findRuleMonitor(long monitorId) throws BizRulesDAOException {
		return monitorDAO.getRuleMonitorById(monitorId);
	}

	/**
	 * Find a monitor ID from database with project ID and rule name
	 * @param projId project ID
	 * @param ruleName rule name
	 * @return monitor ID
	 * @throws BizRulesDAOException
	 */
	public Long findRuleMonitorId(long projId, String ruleName) throws BizRulesDAOException {
		return monitorDAO.getRuleMonitorIdByProjIdAndRuleName(projId, ruleName);
	}

	/**
	 * Find a list of RuleMonitorBean from database with project ID
	 * @param projId project ID
	 * @return list of RuleMonitorBeans
	 * @throws BizRulesDAOException
	 */
	public List<RuleMonitorBean> findRuleMonitors(long projId) throws BizRulesDAOException {
		return monitorDAO.getRuleMonitorsByProjId(projId);		
	}

	/**
	 * Create a RuleMonitorBean with project ID and RuleMonitor
	 * @param projId project ID
	 * @param mon RuleMonitor
	 * @return RuleMonitorBean
	 * @throws BizRulesDAOException
	 */
	private RuleMonitorBean createRuleMonitorBean(long projId, IActivationMonitor mon) throws BizRulesDAOException {
		RuleMonitorBean monBean = new RuleMonitorBean();
		monBean.setProjectId(projId);
		monBean.setRuleName(mon.getRuleName());
		monBean.setAgendaGroup(mon.getAgendaGroup());
		// Project, rule name and agenda group are set above; the remaining fields come from
		// RuleMonitorDAO.updateRuleMonitorBean.
		RuleMonitorDAO.updateRuleMonitorBean(monBean, mon);
		return monBean;
	}
}

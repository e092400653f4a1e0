/*
 * Reads and writes execution-set rows and the link rows that tie an execution set to rule sets,
 * through an iBATIS SqlMapClient supplied by the caller. create inserts the set and then one link
 * per rule set id. The delete methods remove sets and links by set, project or rule set id. The
 * lookups select by URI, primary key or project, and isExecutionSetUpdated builds on
 * getExecutionSetModifiedTime to compare a caller's timestamp with the stored one. Each
 * SQLException is rethrown as a BizRulesDAOException with a message code and, in most methods, the
 * key being used.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.dao.model.ExecSetBean;
import com.pelvinor.sbm.bizrules.dao.model.ModifiedTimeBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for all database interaction for Business Rules Execution Sets 
 *
 */
public class ExecSetDAO extends BRDAO {

    /** Statement namespace of the default database for execution sets */
    private final String instance;
    /** The ibatis SQL Map client */
    private final SqlMapClient sqlMapClient;

    /** Creates a new instance of ExecSetDAO */
    public ExecSetDAO(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
        // Only the insert in create uses this database-specific namespace; every other statement
        // here is addressed under the fixed common.brexecset namespace.
        this.instance = BizRulesConfig.getDefaultDataBase() + ".brexecset";
    }

    /**
     * Returns the key produced by the insert statement. The parameter map is reused across the
     * loop: execSetId stays fixed while ruleSetId is overwritten each time. So rule set ids [4, 9]
     * give two link inserts, (set, 4) then (set, 9), and an empty list inserts the set with no
     * links.
     */
    @SuppressWarnings("unchecked")
	public Long create(ExecSetBean execSetBean, List<Long> rulesetIds) throws BizRulesDAOException {

        try {
            // On DB2 the created date is fetched through a separate query before the insert.
            if (BizRulesConfig.isDb2()) {
                // Runs before the insert so the bean already holds the database's own time when it
                // is written.
                execSetBean.setCreatedDate(BRDAO.getDB2SystemTimeStamp(sqlMapClient));
            }
            // Insert the execution set
            Long execSetBeanId = (Long) sqlMapClient.insert(instance + ".insertItem", execSetBean);
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("execSetId", execSetBeanId);
            // Link each rule set to the execution set
            for (Long rulesetId : rulesetIds) {
            	params.put("ruleSetId", rulesetId);
            	sqlMapClient.insert("common.brexecset.insertRel", params);
            }
            return execSetBeanId;

        } catch (SQLException e) {
            // The error names the execution set by its URI, as the bean may not have an id yet.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13010, e, execSetBean.getUri());
        }
    }

    /**
     * Returns the row count reported by the update, so 0 tells the caller that no row matched the
     * id.
     */
    public int updateModifiedTime(long rulesetId, Date modifiedDate, String modifiedBy)
            throws BizRulesDAOException {
        try {
        	if (BizRulesConfig.isDAODebug()) {
	            BizRulesConfig.getLogger().debug(
	                    "Entered updateModifiedTime(long, String, Date, String) in RuleExecutionSetRegistryDAO "
	                            + rulesetId);
        	}
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("ruleSetId", rulesetId);
            params.put("modifiedDate", modifiedDate);
            params.put("modifiedBy", modifiedBy);

            int recordsUpdated = sqlMapClient.update("common.brexecset.updateModifiedTime", params);

            if (BizRulesConfig.isDAODebug()) {
	            BizRulesConfig.getLogger().debug(
	                    "Execution Set modified time updated successfully in "
	                            + "updateModifiedTime(long, String, Date, String) in RuleExecutionSetRegistryDAO "
	                            + recordsUpdated);
            }

            return recordsUpdated;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13029, e, rulesetId);
        }
    }

    /**
     * Deletes the execution set row first and then its rule set links. Only the number of link
     * rows removed by the second delete is returned; the first count is discarded.
     */
    public int deleteByPK(long execSetId) throws BizRulesDAOException {
        try {
            sqlMapClient.delete("common.brexecset.deleteItem", new Long(execSetId));
            return sqlMapClient.delete("common.brexecset.deleteExecsetRulesetRelByExecId", new Long(execSetId));
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13019, e, execSetId);
        }
    }

    /**
     * The returned total adds only the two link deletes, not the execution set rows removed first.
     * For example, 3 links from one statement and 2 from the other return 5.
     */
    public int deleteByProjectId(Long projectId) throws BizRulesDAOException {
    	try {
            this.sqlMapClient.delete("common.brexecset.deleteExecsetForProjectId", projectId);
            int count = this.sqlMapClient.delete("common.brexecset.deleteExecsetRulesetRelForProjectId", projectId);
            return count + this.sqlMapClient.delete("common.brexecset.deleteExecsetRulesetRelForProjectId2", projectId);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13030, e, projectId);
        }
    }
    
    /**
     * Removes only link rows for this rule set; the execution sets they pointed to remain.
     */
    public int deleteByRuleSetId(Long rulesetId) throws BizRulesDAOException {
    	try {
            return this.sqlMapClient.delete("common.brexecset.deleteExecsetRulesetRelForRulesetId", rulesetId);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13031, e, rulesetId);
        }
    }

    public ExecSetBean getRulesExecutionSet(String uri) throws BizRulesDAOException {
        try {
            // Returns null when no execution set has this URI.
            return (ExecSetBean) sqlMapClient.queryForObject("common.brexecset.selectItem", uri);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13005, e, uri);
        }
    }

    /**
     * Same lookup keyed by primary key; a failure uses the same message code as the URI lookup.
     */
    public ExecSetBean getRulesExecutionSet(long execSetId) throws BizRulesDAOException {
        try {
        	return (ExecSetBean) sqlMapClient.queryForObject("common.brexecset.selectItemByPK", execSetId);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13005, e, execSetId);
        }
    }

    public List<ExecSetBean> getAllRulesExecutionSetByProjectId(long projectId) throws BizRulesDAOException {
    	try {
        	if (BizRulesConfig.isDAODebug()) {
        		BizRulesConfig.getLogger().debug("Entered getAllRulesExecutionSetByProjectId(Long) in ExecSetDAO " + projectId);
        	}
            // An empty list, not null, comes back when the project has no execution sets.
            List<ExecSetBean> execSetBeanList = sqlMapClient.queryForList("common.brexecset.selectItemByProjectId", projectId);
        	if (BizRulesConfig.isDAODebug()) {
        		BizRulesConfig.getLogger().debug("RuleSetBean List Retrieved Successfully in getAllRulesExecutionSetByProjectId(Long) in ExecSetDAO : " + execSetBeanList);
        	}
            return execSetBeanList;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13027, e, projectId);
        }
    }

	@SuppressWarnings("unchecked")
	public List<Long> getRulesetIdsByURI(String uri)  throws BizRulesDAOException {
    	try {
			// Gives the ids of the rule sets linked to the execution set with this URI, empty when
			// it has none.
			return sqlMapClient.queryForList("common.brexecset.selectByURI", uri);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13005, e, uri);
        }
	}

	@SuppressWarnings("unchecked")
	public List<Long> getRulesetIdsByPK(long execSetId)  throws BizRulesDAOException {
    	try {
			return sqlMapClient.queryForList("common.brexecset.selectByPK", execSetId);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13005, e, execSetId);
        }
	}

    @SuppressWarnings("unchecked")
    public List<String> getAllURI() throws BizRulesDAOException {
    	try {
            return (List<String>) sqlMapClient.queryForList("common.brexecset.selectAllURI");
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13006, e);
        }
    }

    /**
     * Name and version travel in one map because a mapped statement takes a single parameter
     * object.
     */
    @SuppressWarnings("unchecked")
    public List<String> getURIByProject(String projectName, long projectVersion) throws BizRulesDAOException {

    	try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("projectName", projectName);
            paramMap.put("projectVersion", projectVersion);
            return (List<String>) sqlMapClient.queryForList("common.brexecset.selectURIByProject", paramMap);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13021, e, projectName, projectVersion);
        }
    }

    @SuppressWarnings("unchecked")
    public List<String> getURIByProjectId(long projectId) throws BizRulesDAOException {
    	try {
            return (List<String>) sqlMapClient.queryForList("common.brexecset.selectURIByProjectId", projectId);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13023, e, projectId);
        }
    }

    public Long getIdForUri(String uri) throws BizRulesDAOException {

    	try {
            // Returns null when the URI is not stored.
            return (Long) sqlMapClient.queryForObject("common.brexecset.selectIdForURI", uri);
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13022, e, uri);
        }
    }

    public boolean hasURI(String uri) throws BizRulesDAOException {
    	try {
            Integer count  = (Integer) sqlMapClient.queryForObject("common.brexecset.hasURI", uri);
            // A count of 0 gives false; any positive count, including duplicates such as 2, gives
            // true.
            if (count.intValue() <= 0) {
            	return false;
            } else {
            	return true;
            }
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13024, e, uri);
        }
    }
    
    public ModifiedTimeBean getExecutionSetModifiedTime(String uri) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
        	BizRulesConfig.getLogger().debug("Entered getExecutionSetModifiedTime(String,String) in RuleExecutionSetDAO " + uri);
        }
        ModifiedTimeBean modifiedTime;
        try {
        	modifiedTime = (ModifiedTimeBean)sqlMapClient.queryForObject("common.brexecset.selectModifiedTime", uri);
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug("ModifiedTime retrieved Successfully in RuleExecutionSetDAO:getExecutionSetModifiedTime(String uri,String)  in ProjectDAO : " + modifiedTime);
            }
            return modifiedTime;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13025, e, uri);
        }
    }

    /**
     * Differs from the URI overload only in its key, its statement and the message code used when
     * the query fails.
     */
    public ModifiedTimeBean getExecutionSetModifiedTime(long execSetId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
        	BizRulesConfig.getLogger().debug("Entered getExecutionSetModifiedTime(Long) in RuleExecutionSetDAO " + execSetId);
        }
        ModifiedTimeBean modifiedTime;
        try {
        	modifiedTime = (ModifiedTimeBean)sqlMapClient.queryForObject("common.brexecset.selectModifiedTimeForId", execSetId);
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug("ModifiedTime retrieved Successfully in RuleExecutionSetDAO:getExecutionSetModifiedTime(Long)  in ProjectDAO : " + modifiedTime);
            }
            return modifiedTime;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13026, e, execSetId);
        }
    }

    /**
     * Tells whether the stored execution set changed after the caller's timestamp. It reads the
     * stored times through getExecutionSetModifiedTime, which also wraps its query failures.
     */
    public boolean isExecutionSetUpdated(long execSetId, Date lastModifiedDate) throws BizRulesDAOException {

        // Rejected up front because the comparison below needs its time; the exception is built
        // without an underlying cause.
        if (lastModifiedDate == null) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR13102, execSetId, lastModifiedDate);
        }

        ModifiedTimeBean mtb = getExecutionSetModifiedTime(execSetId);

        if (BizRulesConfig.isDAODebug()) {
        	BizRulesConfig.getLogger().debug("##==>> isExecutionSetUpdated<1>: execSetId: " + execSetId + ", lastModifiedDate: " + lastModifiedDate);
        }

        if (mtb == null) {
            // No modified-time record in the database: treat the execution set as updated.
            return true;
        } else {
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug("##==>> isExecutionSetUpdated<2>: execSetId: " + execSetId + ", mtb.getModifiedDate(): " + mtb.getModifiedDate() + ", mtb.getCreatedDate(): " + mtb.getCreatedDate());
            }

            // A set that was never modified falls back to its creation date.
            Date lastModifiedDateInDB = (mtb.getModifiedDate() != null) ? mtb.getModifiedDate() : mtb.getCreatedDate();

            // Only a strictly later stored time counts as updated: stored 1,000 ms against the
            // caller's 1,000 ms returns false, while stored 1,001 ms returns true.
            if (lastModifiedDateInDB.getTime() > lastModifiedDate.getTime()) {

	            if (BizRulesConfig.isDAODebug()) {
	            	BizRulesConfig.getLogger().debug("##==>> isExecutionSetUpdated<3>: execSetId: " + execSetId + ", lastModifiedDateInDB: "
	                            + lastModifiedDateInDB + ", lastModifiedDate: " + lastModifiedDate);
	            }

                return true;
            }
        }

        return false;
    }

}

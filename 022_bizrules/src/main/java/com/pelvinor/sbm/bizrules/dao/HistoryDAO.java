/*
 * Inserts, looks up and deletes history rows through an iBATIS SqlMapClient, keyed by history,
 * ruleset or project id. Each public method logs, hands off to one private helper that runs a
 * named mapped statement, and logs the result. Helpers turn any SQLException into a
 * BizRulesDAOException carrying a message code and the id or query inputs involved. Debug logging
 * runs only while BizRulesConfig reports DAO debugging on, so the log strings are not built
 * otherwise. Statement ids use three prefixes: the configured default database plus ".brhistory"
 * for inserts, "common.brhistory" for deletes and list queries, and "common.brruleset" for
 * single-row lookups.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.dao.model.HistoryBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Extends BRDAO, from which the inherited getDB2SystemTimeStamp supplies the database clock
 * reading used on insert.
 */
public class HistoryDAO extends BRDAO {

    /**
     * Namespace for the insert statement only; with a default database of "core" it is
     * "core.brhistory", so inserts run "core.brhistory.insertItem".
     */
    private final String instance;
    private final SqlMapClient sqlMapClient;

    /**
     * The default database is read once here, so a later change to that setting does not reach an
     * existing instance.
     */
    public HistoryDAO(SqlMapClient sqlMapClient) {
        this.sqlMapClient = sqlMapClient;
        this.instance = BizRulesConfig.getDefaultDataBase() + ".brhistory";
    }

    /**
     * historyBean must not be null: with debug on, its id is read for the log before the insert
     * runs.
     */
    public void create(HistoryBean historyBean) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered create(HistoryBean) in HistoryDAO " + historyBean + "<-->" + historyBean.getHistoryId());
        }
        insertItem(historyBean);
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("History Bean created Successfully create(HistoryBean) in HistoryDAO ");
        }
    }

    /**
     * Returns the row count reported by the delete statement, so 0 means no row had that id, not
     * an error.
     */
    public int deleteById(long historyId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered deleteById(Long) in HistoryDAO " + historyId);
        }
        int noOfRecDeleted = deleteItem("common.brhistory.deleteItem", historyId);

        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("History Bean deleted Successfully in deleteById(Long) in HistoryDAO : " + noOfRecDeleted);
        }
        return noOfRecDeleted;
    }

    /**
     * Removes every history row of the ruleset in one statement and returns how many went;
     * failures share deleteById's message code, so the error alone does not show which kind of id
     * was used.
     */
    public int deleteByRulesetId(long rulesetId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered deleteByRulesetId(Long) in HistoryDAO " + rulesetId);
        }

        int noOfRecDeleted = deleteItem("common.brhistory.deleteItemByRuleset", rulesetId);

        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("History Bean deleted Successfully in deleteByRulesetId(Long) in HistoryDAO : " + noOfRecDeleted);
        }
        return noOfRecDeleted;
    }

    /**
     * Same pattern as deleteByRulesetId, scoped to a project.
     */
    public int deleteByProjectId(long projectId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered deleteByProjectId(Long) in HistoryDAO " + projectId);
        }

        int noOfRecDeleted = deleteItem("common.brhistory.deleteItemByProject", projectId);

        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("History Bean deleted Successfully in deleteByProjectId(Long) in HistoryDAO : " + noOfRecDeleted);
        }
        return noOfRecDeleted;
    }

    /**
     * Returns null when no row matches, as iBATIS queryForObject does for an empty result.
     */
    public HistoryBean getHistoryById(long historyId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered getHistoryById(Long) in HistoryDAO " + historyId);
        }
        HistoryBean historyBean = selectItemById(historyId);
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("HistoryBean Retrieved Successfully in getHistoryById(Long) in HistoryDAO : " + historyBean);
        }
        return historyBean;
    }

    /**
     * After prefixing, this runs the same statement id as getHistoryById
     * ("common.brruleset.selectHistoryById"); only the failure message code and its arguments
     * differ.
     */
    public HistoryBean getHistory(long historyId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered getHistory(Long) in HistoryDAO " + historyId);
        }
        HistoryBean historyBean = (HistoryBean) queryForObject("selectHistoryById", historyId);
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug(" HistoryBean Retrieved Successfully in getHistory(Long)  in HistoryDAO : " + historyBean);
        }
        return historyBean;
    }

    /**
     * An empty list, not null, comes back when the project has no history, as iBATIS queryForList
     * returns.
     */
    public List<HistoryBean> getProjectHistory(long projectId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered getProjectHistory(Long) in HistoryDAO " + projectId);
        }
        List<HistoryBean> historyBeans = queryForItems("selectProjectHistoryByProjectId", projectId);
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug(" HistoryBean Retrieved Successfully in getProjectHistory(Long)  in HistoryDAO : " + historyBeans);
        }
        return historyBeans;
    }

    public List<HistoryBean> getRulesetHistory(long rulesetId) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered getRulesetHistory(Long) in HistoryDAO " + rulesetId);
        }
        List<HistoryBean> historyBeans = queryForItems("selectRulesetHistoryByRulesetId", rulesetId);
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug(" HistoryBean Retrieved Successfully in getRulesetHistory(Long)  in HistoryDAO : " + historyBeans);
        }
        return historyBeans;
    }


    /**
     * On DB2 this changes the caller's bean, so the caller sees the database-assigned action date
     * after create returns.
     */
    private void insertItem(HistoryBean historyDAOBean) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("Entered insertItem(HistoryBean) in HistoryDAO " + historyDAOBean + "<-->" + historyDAOBean);
            }
            // On DB2 the action date is taken from the database clock
            if (BizRulesConfig.isDb2()) {
                // Replaces any action date the caller set, so on DB2 the stored value never comes
                // from the application clock.
                historyDAOBean.setActionDate(getDB2SystemTimeStamp(sqlMapClient));
            }

            sqlMapClient.insert(instance + ".insertItem", historyDAOBean);

            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("History Bean Created Successfully in insertItem(HistoryBean) in HistoryDAO ");
            }
        } catch (SQLException e) {
            // The message arguments carry the bean's history id as it stood when the insert
            // failed.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11025, e, new Object[]{Long.valueOf(historyDAOBean.getHistoryId())});
        }
    }


    /**
     * Shared by all three delete methods; sqlId picks the WHERE column, and id is autoboxed to
     * Long for the mapped statement.
     */
    private int deleteItem(String sqlId, long id) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("Entered deleteItem(Long) in HistoryDAO : " + id);
            }
            int recordsCount = sqlMapClient.delete(sqlId, id);
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("History Bean Deleted Successfully in deleteItem(HistoryBean) by " + sqlId + "in HistoryDAO " + id);
            }
            return recordsCount;
        } catch (SQLException e) {
            // One message code covers all delete paths, with the id as its only argument.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11002, e, new Object[]{Long.valueOf(id)});
        }
    }

    private HistoryBean selectItemById(long historyId) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("Entered selectItemById(Long) in HistoryDAO : " + historyId);
            }
            // Uses the full literal statement id rather than the instance prefix, so this lookup
            // ignores the configured default database.
            HistoryBean HistoryDAOBean = (HistoryBean) sqlMapClient.queryForObject("common.brruleset.selectHistoryById", Long.valueOf(historyId));

            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("History Bean Retrieved Successfully in selectItemById(HistoryBean) in HistoryDAO " + HistoryDAOBean);
            }
            return HistoryDAOBean;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11003, e, new Object[]{Long.valueOf(historyId)});
        }
    }

    /**
     * The raw List from queryForList is assigned to List<HistoryBean> unchecked; a mapped result
     * of another type would fail only when an element is read as HistoryBean.
     */
    private List<HistoryBean> queryForItems(String queryName, Object params) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered queryForItems(String,String) in HistoryDAO " + queryName + "<-->" + params);
        }
        try {
            // Prefixes the bare query name with "common.brhistory", so
            // "selectProjectHistoryByProjectId" becomes
            // "common.brhistory.selectProjectHistoryByProjectId".
            List<HistoryBean> projectBeanList = sqlMapClient.queryForList("common.brhistory." + queryName, params);
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug(" Retrieved List<HistoryBean> Successfully in queryForItems(String,String) in HistoryDAO " + projectBeanList);
            }
            return projectBeanList;
        } catch (SQLException e) {
            // The query name and parameters go into the message so a failure shows which statement
            // and key were used.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11007, e, new Object[]{queryName, params});
        }
    }

    /**
     * Unlike queryForItems, prefixes with "common.brruleset", so the same bare name resolves to a
     * different statement here; the caller casts the result.
     */
    private Object queryForObject(String queryName, Object params) throws BizRulesDAOException {
        if (BizRulesConfig.isDAODebug()) {
            BizRulesConfig.getLogger().debug("Entered queryForObject(String,String) in HistoryDAO " + queryName + "<-->" + params);
        }
        try {
            Object obj = sqlMapClient.queryForObject("common.brruleset." + queryName, params);
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug(" Retrieved List<HistoryBean> Successfully in queryForObject(String,String) in HistoryDAO " + obj);
            }
            return obj;
        } catch (SQLException e) {
            // Shares message code BM_BR11007 with queryForItems, so list and single-row failures
            // read alike apart from the query name.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11007, e, new Object[]{queryName, params});
        }
    }
}

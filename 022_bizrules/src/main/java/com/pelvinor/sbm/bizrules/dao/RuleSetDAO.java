/*
 * Reads and writes rule-set rows through an iBATIS SqlMapClient, with each public operation mapped
 * to a named statement. Public methods log entry and result when DAO debug is on. They either
 * delegate to a private helper or call the client directly, and they turn every SQLException into
 * a BizRulesDAOException that carries a BRMessage code and the key values involved. Inserts, full
 * updates and status updates go through the instance namespace, while reads and deletes use the
 * fixed common.brruleset namespace. On DB2, created and modified timestamps are fetched from the
 * database before each write.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.dao.model.ModifiedTimeBean;
import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both fields are final and set once in the constructor, so a call changes no state on this
 * object; all persistent effects happen through the client.
 */
public class RuleSetDAO extends BRDAO {

	/**
	 * Namespace for the write statements. For example, if getDefaultDataBase returns main, this
	 * becomes main.brruleset and inserts run main.brruleset.insertItem.
	 */
	private final String instance;
	/**
	 * Runs every statement in this class and is also passed to the inherited DB2 timestamp lookup.
	 */
	private final SqlMapClient sqlMapClient;

	public RuleSetDAO(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
		// Computed only here, so a later change to the configured default database does not reach
		// an existing DAO.
		instance = BizRulesConfig.getDefaultDataBase() + ".brruleset";
	}

	/**
	 * Inserts the bean and returns the key reported by the insert statement; on DB2 the bean's
	 * created date is overwritten first. The debug branch and the error path both read from the
	 * bean, so it must be non-null.
	 */
	public Long create(RuleSetBean ruleSetBean) throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered create(RuleSetBean) in RuleSetDAO " + ruleSetBean
							+ "<-->" + ruleSetBean.getId());
		}
		Long ruleSetBeanId = insertItem(ruleSetBean);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSet Bean created Successfully create(RuleSetBean)"
							+ " in RuleSetDAO with Id : " + ruleSetBeanId);
		}
		return ruleSetBeanId;
	}

	/**
	 * Returns the number of rows removed, so 0 means no rule set had that id; whether that counts
	 * as an error is left to the caller.
	 */
	public int deleteById(long ruleSetId) throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered deleteById(Long) in RuleSetDAO " + ruleSetId);
		}
		int noOfRecDeleted = deleteItem(ruleSetId);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSet Bean deleted Successfully in deleteById(Long) "
							+ "in RuleSetDAO : " + noOfRecDeleted);
		}
		return noOfRecDeleted;
	}
	
	/**
	 * Removes all rule sets of a project in one statement and returns the affected row count, 0
	 * when the project has none.
	 */
	public int deleteByProjectId(long projectId) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "Entered deleteByProjectId(Long) in RuleSetDAO : " + projectId );
            }
            int recordsCount = sqlMapClient.delete("common.brruleset.deleteByProjectId",projectId);
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "RuleSet Bean Deleted Successfully in deleteByProjectId(projectId)"
                                + " in RuleSetDAO " + projectId);
            }
            return recordsCount;
        }
        catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(
                    BRMessage.BM_BR11008, e,     projectId);
        }
    }
	
	/**
	 * The parameter keys projectId and name must match the property names used by the mapped
	 * deleteByName statement. Failures share code BM_BR11008 with deleteByProjectId, and the
	 * exception carries only the project id, not the name.
	 */
	public int deleteByName(long projectId,String rulesetName) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "Entered deleteByName(Long, String) in RuleSetDAO : " + projectId+ " "+rulesetName);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("projectId", projectId);
            params.put("name", rulesetName);
            int recordsCount = sqlMapClient.delete("common.brruleset.deleteByName",params);
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "RuleSet Bean Deleted Successfully in deleteByName(Long, String)"
                                + " in RuleSetDAO " + projectId+ " "+rulesetName);
            }
            return recordsCount;
        }
        catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(
                    BRMessage.BM_BR11008, e,     projectId);
        }
    }

	/**
	 * Returns the full row mapped by selectItemById, or null when no row has this id.
	 */
	public RuleSetBean getRuleSetById(long ruleSetId)
			throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered getRuleSetById(Long) in RuleSetDAO " + ruleSetId);
		}
		RuleSetBean ruleSetBean = selectItemById(ruleSetId);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSetBean Retrieved Successfully in getRuleSetById(Long) "
							+ "in RuleSetDAO : " + ruleSetBean);
		}
		return ruleSetBean;
	}
	
	/**
	 * Runs selectItemWOContentById instead of selectItemById. A failure raises the same BM_BR11003
	 * code, so the message alone does not tell the two lookups apart.
	 */
	public RuleSetBean getRuleSetWOContent(long ruleSetId) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "Entered getRuleSetWOContent(Long) in RuleSetDAO : " + ruleSetId);
            }
            RuleSetBean ruleSetDAOBean = (RuleSetBean) sqlMapClient.queryForObject(
                    "common.brruleset.selectItemWOContentById", Long.valueOf(ruleSetId));
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "RuleSet Bean Retrieved Successfully in"
                                + " getRuleSetWOContent(RuleSetBean) in RuleSetDAO "
                                + ruleSetDAOBean);
            }
            return ruleSetDAOBean;
        }
        catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(
                    BRMessage.BM_BR11003, e, ruleSetId);
        }
    }

	/**
	 * Returns every rule set of the project as mapped by selectItemByProjectId, or an empty list
	 * when there are none.
	 */
	public List<RuleSetBean> getAllRuleSetByProjectId(long projectId)
			throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered getRuleSetByProjectId(Long) in RuleSetDAO "
							+ projectId);
		}
		List<RuleSetBean> ruleSetBeanList = selectItemByProjectId(projectId);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSetBean List Retrieved Successfully in "
							+ "getRuleSetByProjectId(Long) in RuleSetDAO : "
							+ ruleSetBeanList);
		}
		return ruleSetBeanList;
	}
	
	/**
	 * The status filter is applied in SQL, and the status is sent as its toString value, so
	 * rulesetStatus must be non-null.
	 */
	public List<RuleSetBean> getRuleSetByProjectIdAndStatus(
			long projectId,
			RulesetStatus rulesetStatus) throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered getRuleSetByProjectIdAndStatus(Long) in RuleSetDAO "
							+ projectId + ", rulesetStatus: " + rulesetStatus);
		}
		List<RuleSetBean> ruleSetBeanList = selectItemByProjectIdAndStatus(projectId, rulesetStatus);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSetBean List Retrieved Successfully in "
							+ "getRuleSetByProjectIdAndStatus(Long) in RuleSetDAO : "
							+ ruleSetBeanList);
		}
		return ruleSetBeanList;
	}
	
	/**
	 * Runs the same statement as getAllRuleSetByProjectId but keeps only rows whose rule type is
	 * auxiliary, filtering in Java after the query returns.
	 */
	public List<RuleSetBean> getAuxliaryRuleSetByProjectId(long projectId) throws BizRulesDAOException {
		return selectAuxliaryItem(projectId, "common.brruleset.selectItemByProjectId",projectId);
	}
	
	/**
	 * Both parameters are final so the anonymous map initializer below can capture them.
	 */
	public List<RuleSetBean> getAuxliaryRuleSetByProjectId(final long projectId, final RulesetStatus rulesetStatus) throws BizRulesDAOException {
		// Double-brace initialisation creates an anonymous HashMap subclass with the same keys
		// that selectItemByProjectIdAndStatus builds; a null status throws NullPointerException
		// here, before any query runs.
		Map<String, Object> params = new HashMap<String, Object>(){{put("projectId", projectId);put("rulesetStatus", rulesetStatus.toString());}};
		return selectAuxliaryItem(projectId, "common.brruleset.selectItemByProjectIdAndStatus",params);
	}
	
	/**
	 * Returns the project's rule set with this name, or null if none exists. SQL failures raise
	 * BM_BR11022, while getRuleSet runs the same statement through queryForObject and reports
	 * BM_BR11007 instead.
	 */
	public RuleSetBean getRuleSetByProjectIdName(long projectId,String rulesetName) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "Entered getRuleSetByProjectIdName(long, String) in RuleSetDAO : " + projectId+ " "+rulesetName);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("projectId", projectId);
            params.put("name", rulesetName);
            RuleSetBean ruleSetDAOBean = (RuleSetBean)sqlMapClient.queryForObject("common.brruleset.selectItemByProjectIdName", params);
            if (BizRulesConfig.isDAODebug()) {
            	BizRulesConfig.getLogger().debug(
                        "RuleSet Bean Retrieved Successfully in getRuleSetByProjectIdName(long, String) in RuleSetDAO "
                                + projectId+ " "+rulesetName);
            }
            return ruleSetDAOBean;
        }
        catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(
                    BRMessage.BM_BR11022, e, projectId);
        }
    }
	

	/**
	 * Writes the bean through updateItem and returns the updated row count, which is 0 when the id
	 * matches nothing; on DB2 the bean's modified date is replaced first.
	 */
	public int update(RuleSetBean ruleSetBean) throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered update(RuleSetBean) in RuleSetDAO " + ruleSetBean
							+ "<-->" + ruleSetBean.getId());
		}
		int noOfRecUpdated = updateItem(ruleSetBean);
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"RuleSet Bean updated Successfully update(RuleSetBean) "
							+ "in RuleSetDAO : " + noOfRecUpdated);
		}
		return noOfRecUpdated;
	}
	
	/**
	 * Changes only the status and modifier columns without loading or rewriting the rest of the
	 * row.
	 */
	public int updateRulesetStatus(long rulesetId, 
			RulesetStatus rulesetStatus, String modifiedBy) throws BizRulesDAOException {

		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
					"Entered updateRulesetStatus(long,String) in RuleSetDAO: " + rulesetId+","+ rulesetStatus);
			}
			// Stays null on databases other than DB2, so the map carries a null modifiedDate and
			// the mapped statement determines the stored timestamp.
			Date modifiedDate = null;
			if (BizRulesConfig.isDb2()) {
				modifiedDate = getDB2SystemTimeStamp(sqlMapClient);	
			} 
			Map<String, Object> params = new HashMap<>();
			params.put("rulesetId", rulesetId);
			// A null status throws NullPointerException, which is not an SQLException, so it
			// escapes unwrapped rather than as BM_BR11023.
			params.put("rulesetStatus", rulesetStatus.toString());
			params.put("modifiedBy", modifiedBy);
			params.put("modifiedDate", modifiedDate);
	
			// Uses the instance namespace, like the other write statements in this class.
			int recordsUpdated = sqlMapClient.update(instance + ".updateStatus", params) ;
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
					"ruleset status was updated successfully: " + rulesetId+","+ rulesetStatus);
			}
			return recordsUpdated;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(
					BRMessage.BM_BR11023, e, rulesetId);
		}
	}

	/**
	 * Turns a match count into a boolean: a count of 0 gives false, and 1 or 2 gives true, so
	 * duplicate names still answer true.
	 */
	public boolean hasRuleSet(long projectId, String rulesetName)
			throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered hasRuleSet(Long,String, Long) in RuleSetDAO "
							+ projectId + "<-->" + rulesetName);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		params.put("name", rulesetName);
		// Routed through queryForObject, which prefixes common.brruleset. and wraps failures as
		// BM_BR11007 with the statement name and params.
		Integer noOfBeans = (Integer) queryForObject("hasRuleset",
				params);

		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					" RuleSetBean Length in  hasRuleSet(Long,String, Long) "
							+ "in RuleSetDAO :" + noOfBeans);
		}
		return noOfBeans > 0;
	}

	/**
	 * Loads the single rule set named rulesetName in the project, or returns null when it is
	 * absent; hasRuleSet answers the same question with a count instead of loading the row.
	 */
	public RuleSetBean getRuleSet(long projectId, String rulesetName)
			throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered getRuleSet(Long,String,Long) in RuleSetDAO "
							+ projectId + "<-->" + rulesetName);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectId", projectId);
		params.put("name", rulesetName);
		RuleSetBean ruleSetBean = (RuleSetBean) queryForObject(
				"selectItemByProjectIdName", params);

		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					" RuleSetBean Retrieved Successfully in getRuleSet"
							+ "(Long,String,Long)  in RuleSetDAO : "
							+ ruleSetBean);
		}
		return ruleSetBean;
	}
	
	/**
	 * Keyed by project name, version and rule set name rather than by ids; returns null when no
	 * row matches.
	 */
	public ModifiedTimeBean getModifiedTime(String projectName, long version, String rulesetName) throws BizRulesDAOException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectName", projectName);
		params.put("version", version);
		params.put("rulesetName", rulesetName);
		return (ModifiedTimeBean)queryForObject("selectModifiedTime",params);
	}
	
	/**
	 * Gives the same kind of result keyed by rule set id alone; the long is autoboxed to Long as
	 * the statement parameter.
	 */
	public ModifiedTimeBean getModifiedTime(long rulesetId) throws BizRulesDAOException
	{
		return (ModifiedTimeBean)queryForObject("selectModifiedTimeForId",rulesetId);
	}

	/**
	 * Private insert behind create. On DB2, any created date the caller set is replaced with the
	 * database system time before the row is written.
	 */
	private long insertItem(RuleSetBean ruleSetDAOBean)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered insertItem(RuleSetBean) in RuleSetDAO "
								+ ruleSetDAOBean + "<-->" + ruleSetDAOBean);
			}
			if (BizRulesConfig.isDb2()) {
				ruleSetDAOBean.setCreatedDate(getDB2SystemTimeStamp(sqlMapClient));	
			} 
			// The mapped insert must return the generated key as a Long: any other type fails the
			// cast, and the value is then unboxed into the long return.
			Long ruleSetDAOBeanId = (Long) sqlMapClient.insert(instance
					+ ".insertItem", ruleSetDAOBean);
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Created Successfully in insertItem"
								+ "(RuleSetBean) in RuleSetDAO "
								+ ruleSetDAOBeanId);
			}
			return ruleSetDAOBeanId;
		} catch (SQLException e) {
			// Identifies the failing rule set by name, with code BM_BR11001.
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11001, e
					, ruleSetDAOBean.getName());
		}
	}

	/**
	 * Private delete behind deleteById; runs common.brruleset.deleteItem and returns the affected
	 * row count.
	 */
	private int deleteItem(long ruleSetId) throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered deleteItem(Long) in RuleSetDAO : " + ruleSetId);
			}
			int recordsCount = sqlMapClient.delete("common.brruleset.deleteItem", ruleSetId);
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Deleted Successfully in deleteItem"
								+ "(RuleSetBean) in RuleSetDAO " + ruleSetId);
			}
			return recordsCount;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11002, e
					, ruleSetId);
		}
	}

	/**
	 * Private lookup behind getRuleSetById; failures raise BM_BR11003 with the id.
	 */
	private RuleSetBean selectItemById(long ruleSetId)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered selectItemById(Long) in RuleSetDAO : "
								+ ruleSetId);
			}

			RuleSetBean ruleSetDAOBean = (RuleSetBean) sqlMapClient
					.queryForObject("common.brruleset.selectItemById", Long
							.valueOf(ruleSetId));
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Retrieved Successfully in selectItemById"
								+ "(RuleSetBean) in RuleSetDAO "
								+ ruleSetDAOBean);
			}
			return ruleSetDAOBean;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11003, e
					, ruleSetId);
		}
	}

	/**
	 * Private update behind update. On DB2 the modified date is set from the database clock, so a
	 * value the caller put on the bean is discarded.
	 */
	private int updateItem(RuleSetBean ruleSetDAOBean)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered updateItem(RuleSetBean) in RuleSetDAO "
								+ ruleSetDAOBean + "<-->"
								+ ruleSetDAOBean.getId());
			}
			if (BizRulesConfig.isDb2()) 
			{
				ruleSetDAOBean.setModifiedDate(getDB2SystemTimeStamp(sqlMapClient));	
			} 
			// Returns the row count from the mapped statement; failures raise BM_BR11005 naming
			// the rule set.
			int recordsUpdated = sqlMapClient.update(instance + ".updateItem",
					ruleSetDAOBean);
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Created Successfully in updateItem"
								+ "(RuleSetBean) in RuleSetDAO "
								+ recordsUpdated);
			}
			return recordsUpdated;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11005, e
					, ruleSetDAOBean.getName());
		}
	}

	/**
	 * Private query behind getAllRuleSetByProjectId; the id is boxed explicitly to Long as the
	 * statement parameter.
	 */
	private List<RuleSetBean> selectItemByProjectId(long projectId)
			throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered selectItemByProjectId(long,String) in RuleSetDAO : "
								+ projectId);
			}

			List<RuleSetBean> ruleSetDAOBeanList = sqlMapClient.queryForList(
					"common.brruleset.selectItemByProjectId", Long
							.valueOf(projectId));
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Retrieved Successfully in "
								+ "selectItemByProjectId(long,String) in RuleSetDAO "
								+ ruleSetDAOBeanList);
			}
			return ruleSetDAOBeanList;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11006, e, projectId);
		}
	}
	
	/**
	 * Private query behind getRuleSetByProjectIdAndStatus. It sends projectId as a Long and the
	 * status as a string, and reports failures as BM_BR11006, the same code as the project-only
	 * query.
	 */
	private List<RuleSetBean> selectItemByProjectIdAndStatus(long projectId,
			RulesetStatus rulesetStatus) throws BizRulesDAOException {
		try {
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"Entered selectItemByProjectIdAndStatus(long,String) in RuleSetDAO : "
								+ projectId + ", rulesetStatus: " + rulesetStatus);
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("projectId", Long.valueOf(projectId));
			params.put("rulesetStatus", rulesetStatus.toString());
			List<RuleSetBean> ruleSetDAOBeanList = sqlMapClient.queryForList(
					"common.brruleset.selectItemByProjectIdAndStatus", params);
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						"RuleSet Bean Retrieved Successfully in "
								+ "selectItemByProjectIdAndStatus(long,String) in RuleSetDAO "
								+ ruleSetDAOBeanList);
			}
			return ruleSetDAOBeanList;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11006, e
					, projectId);
		}
	}
	
	/**
	 * sql is a full statement name, and params is whatever that statement expects, either a Long
	 * or a map. projectId is used only for logging and the error argument.
	 */
	private List<RuleSetBean> selectAuxliaryItem(long projectId,String sql,Object params) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug(
                        "Entered selectAuxliaryItem(long,String,Map) in RuleSetDAO : "
                                + projectId );
            }
            // Keeps the query's row order; the result is empty when no row is auxiliary or the
            // query returns nothing.
            List<RuleSetBean> list = new ArrayList<RuleSetBean>();
            List<RuleSetBean> rulebeans = sqlMapClient.queryForList(sql, params);
            for(RuleSetBean rb:rulebeans) {
                String ruleType = rb.getRuleType();
                // Each row's stored rule type string must resolve to a RulesetType, because
                // isAuxliary is called on the result directly.
                RulesetType rt = RulesetType.getRuleType(ruleType);
                if(rt.isAuxliary()) {
                    list.add(rb);
                }
            }
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug(
                        "RuleSet Bean Retrieved Successfully in "
                                + "selectAuxliaryItem(long,String,Map) in RuleSetDAO "
                                + list);
            }
            return list;
        }
        catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(
                    BRMessage.BM_BR11021, e, projectId);
        }
    }

	/**
	 * Shared single-row lookup. It prefixes common.brruleset., so callers pass bare names such as
	 * hasRuleset, and returns the raw object for the caller to cast; failures become BM_BR11007
	 * carrying the statement name and params.
	 */
	@SuppressWarnings("unchecked")
	private Object queryForObject(String queryName, Object params)
			throws BizRulesDAOException {
		if (BizRulesConfig.isDAODebug()) {
			BizRulesConfig.getLogger().debug(
					"Entered queryForObject(String,String) in RuleSetDAO "
							+ queryName + "<-->" + params);
		}

		try {
			Object obj = sqlMapClient.queryForObject("common.brruleset."
					+ queryName, params);
			if (BizRulesConfig.isDAODebug()) {
				BizRulesConfig.getLogger().debug(
						" Retrieved List<RuleSetBean> Successfully in "
								+ "queryForObject(String,String) in RuleSetDAO "
								+ obj);
			}
			return obj;
		} catch (SQLException e) {
			throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11007, e
					, queryName, params);
		}
	}
}

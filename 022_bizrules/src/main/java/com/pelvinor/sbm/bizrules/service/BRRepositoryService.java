/*
 * Manages a rules repository of projects, rulesets, rule execution sets and audit history, working
 * through DAOs and a shared iBATIS SqlMapClient taken from BizRulesDAOMgr. Lookups convert DAO
 * beans into info objects: get* methods throw a BizRulesException when a row is missing, while
 * find* methods return null. Multi-step writes start a transaction on the shared sqlMap, commit on
 * success, and end it in a finally block, so a failure before the commit leaves the work
 * uncommitted. Status changes first go through validateBeforeUpdate, which drops rulesets already
 * in the target status, requires a single project, and runs the optional validator with the
 * project's auxiliary rulesets added. When audit history is enabled, creates, updates, status
 * changes and deletes each write a history row, and ruleset changes for types other than SCEN and
 * ENUM push the new modified time to the project and its execution sets.
 */
package com.pelvinor.sbm.bizrules.service;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.dao.BizRulesDAOMgr;
import com.pelvinor.sbm.bizrules.dao.ExecSetDAO;
import com.pelvinor.sbm.bizrules.dao.HistoryDAO;
import com.pelvinor.sbm.bizrules.dao.ProjectDAO;
import com.pelvinor.sbm.bizrules.dao.RuleSetDAO;
import com.pelvinor.sbm.bizrules.dao.model.ExecSetBean;
import com.pelvinor.sbm.bizrules.dao.model.HistoryBean;
import com.pelvinor.sbm.bizrules.dao.model.ModifiedTimeBean;
import com.pelvinor.sbm.bizrules.dao.model.ProjectBean;
import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.model.HistoryInfo;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesError;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;
import com.pelvinor.sbm.bizrules.util.IResource;
import com.pelvinor.sbm.bizrules.util.IRuleValidator;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An <code>IBRRepositoryService</code> implementation which provides methods to
 * manage the repository of Java Rule Execution Service.
 */
public class BRRepositoryService implements IBRRepositoryService {

	/**
	 * Supplies the user name stamped as createdBy or modifiedBy on every row this service writes.
	 */
	private final BRSession brSession;
	/**
	 * Source of the shared sqlMap used for transactions and of each DAO, fetched once from
	 * BizRulesDAOMgr.getBizRulesDAOMgr().
	 */
	private final BizRulesDAOMgr daoMgr;
	/**
	 * Optional; when null, validate returns null and status changes proceed without rule
	 * validation.
	 */
	private final IRuleValidator validator;

	private static final long startVersionNumber = 1;

	/**
	 * Status string stored on every project that createProject inserts.
	 */
	private static final String UNUSED_PROJECT_ACTIVE_STATE = "ACTIVE";

	/**
	 * Constructor.
	 * 
	 * @param brSession
	 *            session
	 * @param validator
	 *            validator
	 */
	public BRRepositoryService(BRSession brSession,IRuleValidator validator) {
		this.brSession = brSession;
		this.validator = validator;
		daoMgr = BizRulesDAOMgr.getBizRulesDAOMgr();
	}
	
	public BRRepositoryService(IRuleValidator validator) {
		// Binds this instance to the session that BRSessionService.currentSession() returns at
		// construction time.
		this(BRSessionService.currentSession(), validator);
	}
	
	private SqlMapClient sqlMap(){
		return daoMgr.sqlMap;
	}
	private ProjectDAO projectDAO() {
		return daoMgr.projectDAO;
	}

	private RuleSetDAO ruleSetDAO() {
		return daoMgr.ruleSetDAO;
	}

	private ExecSetDAO ruleExecSetDAO() {
		return daoMgr.ruleExecSetDAO;
	}

	private HistoryDAO historyDAO() {
		return daoMgr.historyDAO;
	}

	public ProjectInfo createProject(String projName, long projVersion) throws BizRulesException {
		return createProject(projName, projVersion, new ProjectOption());
	}
	
	public ProjectInfo createProject(String projName, long projVersion, ProjectOption option)throws BizRulesException {
		// Versions must grow per project name: with a stored head version of 3, a request for 3
		// fails with BM_BR12006 and 4 is accepted; a null head, meaning no project of that name,
		// accepts any version.
		Long headProjVersion = projectDAO().getHeadProjectVersion(projName);
		if(headProjVersion != null && projVersion <= headProjVersion) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR12006, projName, projVersion, headProjVersion);
		}
		ProjectBean pb = new ProjectBean();
		pb.setName(projName);
		pb.setDescription(option.description);
		pb.setCategory(option.category);
		pb.setStatus(UNUSED_PROJECT_ACTIVE_STATE);
		pb.setCreatedBy(brSession.getUser());
		pb.setCreatedDate(new java.util.Date());
		pb.setVersion(projVersion);
		// The DAO returns the generated id, which is used below to re-read the stored row.
		Long projId = projectDAO().create(pb);
		if(BizRulesConfig.self().isAuditHistory()){
			// The bean has no modifiedBy or modifiedDate yet, so getHistoryBean falls back to the
			// creator and creation date for the history row.
			historyDAO().create(getHistoryBean(pb, "PRJ_ACTIVE"));
		}
		// Returns the project as re-read from the database, so the result reflects stored values
		// rather than the in-memory bean.
		return getProject(projId);
	}


	/**
	 * Copies every bean field into an immutable-style ProjectInfo; shared with other classes in
	 * this package.
	 */
	static ProjectInfo createProjectInfo(ProjectBean pb) {
		return new ProjectInfo(pb.getId(), pb.getName(), pb.getVersion(),
				pb.getDescription(), pb.getCategory(), pb.getStatus(), pb
						.getCreatedBy(), pb.getCreatedDate(), pb
						.getModifiedBy(), pb.getModifiedDate());
	}

	public ProjectInfo getProject(long projId) throws BizRulesException {
		// Strict lookup: a missing id throws BM_BR10017, whereas findProject returns null for the
		// same case.
		ProjectBean projBean = projectDAO().getProjectById(projId);
		if (projBean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR10017, projId);
		} else {
			return createProjectInfo(projBean);
		}
	}

	public ProjectInfo findProject(long projId) {
		ProjectBean projBean = projectDAO().getProjectById(projId);
		if (projBean == null) {
			return null;
		} else {
			return createProjectInfo(projBean);
		}
	}

	public boolean isProjectExists(long projId) {
		return projectDAO().getProjectById(projId) != null;
	}

	public boolean isProjectExists(String projName, long version) {
		return projectDAO().getProjectId(projName, version) != null;
	}
	
	/**
	 * Same DAO call as getProjectId below; yields null when no project has this name and version.
	 */
	private Long findProjectId(String projName, long version) {
		return projectDAO().getProjectId(projName, version);
	}
	
	/**
	 * Guard used by the read methods so that an unknown project id raises BM_BR10017 instead of
	 * yielding an empty result or false.
	 */
	private void validateProjectExist(long projId) throws BizRulesException{
		if (!isProjectExists(projId)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR10017, projId);
		}		
	}

	public ProjectInfo getProject(String projName, long projVersion) throws BizRulesException {
		// Missing name/version pair throws BM_BR10018; findProject returns null instead.
		ProjectBean projBean = projectDAO().getProjectByNameAndVersion(projName, projVersion);
		if (projBean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR10018, projName, projVersion);
		} else {
			return createProjectInfo(projBean);
		}
	}

	public ProjectInfo findProject(String projName, long projVersion) {
		ProjectBean projBean = projectDAO().getProjectByNameAndVersion(
				projName, projVersion);
		if (projBean == null) {
			return null;
		} else {
			return createProjectInfo(projBean);
		}
	}

	public ProjectInfo getHeadProject(String projName) throws BizRulesException {
		// The DAO chooses which row counts as the head of the name; when there is none, this
		// throws BM_BR11029.
		ProjectBean projBean = projectDAO().getHeadProjectByName(projName);
		if (projBean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11029, projName);
		} else {
			return createProjectInfo(projBean);
		}
	}

	public ProjectInfo findHeadProject(String projName) {
		ProjectBean projBean = projectDAO().getHeadProjectByName(projName);
		if (projBean == null) {
			return null;
		} else {
			return createProjectInfo(projBean);
		}
	}

	private Long getProjectId(String projName, long projVersion) {
		return projectDAO().getProjectId(projName, projVersion);
	}

	public List<ProjectInfo> getAllProjects() {
		ArrayList<ProjectInfo> projInfos = new ArrayList<ProjectInfo>();
		// Builds a fresh list, so callers may modify it without touching DAO results.
		for (ProjectBean projBean : projectDAO().getAllProjects()) {
			projInfos.add(createProjectInfo(projBean));
		}
		return projInfos;
	}

	public List<ProjectInfo> getAllHeadProjects() {
		ArrayList<ProjectInfo> projInfos = new ArrayList<ProjectInfo>();
		// Each head project bean is converted to an info object in DAO order.
		for (ProjectBean projBean : projectDAO().getAllHeadProjects(null)) {
			projInfos.add(createProjectInfo(projBean));
		}
		return projInfos;
	}

	public List<ProjectInfo> getAllProjectVersions(String projName) {
		ArrayList<ProjectInfo> projInfos = new ArrayList<ProjectInfo>();
		for (ProjectBean projBean : projectDAO().getAllProjectVersions(projName, null)) {
			projInfos.add(createProjectInfo(projBean));
		}
		return projInfos;
	}

	/**
	 * Deleting a project will delete all of the rulesets and the association
	 * data defined by this project, i.e. the rule execution sets and the
	 * rule-ruleset association in execution sets.
	 * 
	 * @param projId
	 *            id of the project to be deleted
	 */
	
	public void deleteProject(long projId) throws BizRulesException {
		try{
			// All deletions in deleteProject0 share this transaction, so a failure before commit
			// leaves the project's rows in place.
			daoMgr.sqlMap.startTransaction();
			deleteProject0(projId);
			daoMgr.sqlMap.commitTransaction();
		}catch(SQLException sqle){
			// Only SQLException from the transaction calls is wrapped as BM_BR10011;
			// BizRulesException and runtime exceptions propagate unchanged.
			throw BizRulesUtil.createBRException(BRMessage.BM_BR10011, sqle, new Object[]{projId});
		}finally{
			try{
				// Runs on every path; when commit was not reached this ends the uncommitted
				// transaction, and any error it raises is ignored.
				daoMgr.sqlMap.endTransaction();
			}catch(SQLException sqle){
			}		
		}
	}

	/**
	 * Removes execution sets, the project row, its rulesets, its history and its rule monitors; it
	 * opens no transaction of its own, so both callers (deleteProject and redeployProject) wrap it
	 * in one.
	 */
	private void deleteProject0(long projId) {
		ruleExecSetDAO().deleteByProjectId(projId);
		projectDAO().deleteById(projId);
		ruleSetDAO().deleteByProjectId(projId);
		historyDAO().deleteByProjectId(projId);
		BRMonitorService.self().deleteRuleMonitorsByProject(projId);
	}

	public boolean isProjectUpdated(long projId, Date lastModifiedDate) throws BizRulesException{
		// Validates existence first, so an unknown id throws BM_BR10017 rather than answering
		// false.
		validateProjectExist(projId);
		return projectDAO().isProjectUpdated(projId, lastModifiedDate);
	}

	public boolean isProjectSuspended(long projId) throws BizRulesException{
		validateProjectExist(projId);
		// Same existence check; the suspended state itself is decided by the DAO.
		return projectDAO().isProjectSuspended(projId);
	}
	
	public Date getProjectLastModifiedDate(long projId) throws BizRulesException{
		this.validateProjectExist(projId);
		Date date = projectDAO().getProjectLastModifiedDate(projId);
		return date;
	}

	public ProjectInfo deployProject(String projName, long projVersion, 
			File[] rulesetFiles) throws BizRulesException {
		return deployProject(projName, projVersion, rulesetFiles, new ProjectOption());
	}
	
	/**
	 * Deploys a project.
	 * 
	 * @param projName
	 *            name of the project to deploy
	 * @param projVersion
	 *            version of the project
	 * @param rulesetFiles
	 *            rulesets files
	 */
	private ProjectInfo deployProject0(String projName, long projVersion,
			File[] rulesetFiles, ProjectOption option) throws BizRulesException, SQLException {
		ProjectInfo projInfo = createProject(projName, projVersion, option);
		long projId = projInfo.id;
		List<RulesetInfo> ris = new ArrayList<RulesetInfo>();
		for (File rulesetf : rulesetFiles) {
			String rulesetName = rulesetf.getName();
			RulesetInfo ri = createRuleset(projId, rulesetName, rulesetf);
			ris.add(ri);
		}
		// Activation happens only after every ruleset exists, so the validator sees the whole set;
		// a validation error throws BM_BR11031 and the caller's transaction is never committed.
		updateRulesetStatusInternal(RulesetStatus.ACTIVE, ris);
		return projInfo;
	}
	
	public ProjectInfo deployProject(String projName, long projVersion,
			File[] rulesetFiles, ProjectOption option) throws BizRulesException {
		try{
			// Project creation, ruleset inserts and activation share one transaction; SQLException
			// is reported as BM_BR11018 with the name and version.
			daoMgr.sqlMap.startTransaction();
			ProjectInfo projInfo = deployProject0(projName, projVersion, rulesetFiles, option);
			daoMgr.sqlMap.commitTransaction();
			return projInfo;
		}catch(SQLException sqle){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11018, sqle, new Object[]{projName, projVersion});
		}finally{
			try{
				daoMgr.sqlMap.endTransaction();
			}catch(SQLException sqle){
			}		
		}
	}
	
	public ProjectInfo redeployProject(long projId, File[] rulesetFiles)throws BizRulesException {
		return redeployProject(projId, rulesetFiles, new ProjectOption());
	}
	
	public ProjectInfo redeployProject(long projId, File[] rulesetFiles, ProjectOption option)
			throws BizRulesException {
		try {
			daoMgr.sqlMap.startTransaction();
			// getProject throws BM_BR10017 for an unknown id before anything is deleted.
			ProjectInfo projInfo = getProject(projId);
			if(projInfo != null) {
				// Deletes the old project with all its rulesets, execution sets, history and
				// monitors, inside the same transaction as the new deploy.
				deleteProject0(projId);
			}
			// Redeploys under the old name and version through createProject's head-version check,
			// so this only succeeds if, after the delete, no stored head version for the name is
			// equal or higher; the returned info carries the id assigned by the fresh insert.
			projInfo = deployProject0(projInfo.name, projInfo.version,
					rulesetFiles, option);
			daoMgr.sqlMap.commitTransaction();
			return projInfo;
		} catch (SQLException sqle) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11019, sqle, new Object[]{projId});
		} finally {
			try {
				daoMgr.sqlMap.endTransaction();
			} catch (SQLException sqle) {
			}
		}
	}
	
	public Map<String, String> refreshProject(long projId, File[] rulesetFiles)throws BizRulesException {
		return refreshProject(projId, rulesetFiles, new ProjectOption());
	}
	
	public Map<String, String> refreshProject(long projId, File[] rulesetFiles, ProjectOption option)throws BizRulesException {
		try {
			daoMgr.sqlMap.startTransaction();
			// Adds or updates rulesets from the files; rulesets that have no matching file are
			// left untouched.
			Map<String, String> updateInfo = handleRefreshProject(projId, rulesetFiles, option);
			if(BizRulesConfig.self().isAuditHistory()){
				// Re-reads the project bean so the PRJ_UPDATE entry records the latest modifier
				// and date.
				historyDAO().create(getHistoryBean(projectDAO().getProjectById(projId), "PRJ_UPDATE"));
			}
			daoMgr.sqlMap.commitTransaction();
			return updateInfo;
		} catch (SQLException sqle) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11020, sqle, new Object[]{projId});
		} finally {
			try {
				daoMgr.sqlMap.endTransaction();
			} catch (SQLException sqle) {
			}
		}
	}

	/**
	 * Returns a map from file name to "A" for a newly created ruleset or "U" for an updated one.
	 * For example, files a.drl (unknown) and b.drl (existing, INACTIVE) give {a.drl=A, b.drl=U}:
	 * a.drl is created and activated, and b.drl gets the new content but stays INACTIVE.
	 */
	private Map<String, String> handleRefreshProject(long projId,
			File[] rulesetFiles , ProjectOption option) throws BizRulesException{
		Map<String, String> updateInfo = new HashMap<String, String>();
		Collection<RulesetInfo> rulesets2Activate = new ArrayList<RulesetInfo>();
		for (File rulesetf : rulesetFiles) {
			if (rulesetf.isDirectory()) { // directories are skipped
			} else {
				String rulesetname = rulesetf.getName();
				// Rulesets are matched to files by name within the project.
				RulesetInfo rulesetInfo = findRuleset(projId, rulesetname);
				if (rulesetInfo == null) { // new
					rulesetInfo = createRuleset(projId, rulesetname, rulesetf);
					updateInfo.put(rulesetname, "A");
					rulesets2Activate.add(rulesetInfo);
				} else { // updating old
					// Existing rulesets keep their id and status; only their content is replaced.
					updateRuleset(rulesetInfo.getRulesetId(), rulesetf);
					updateInfo.put(rulesetname, "U");
					// Only rulesets already ACTIVE are queued here; validateBeforeUpdate drops
					// entries already in the target status, so their status stays unchanged.
					if( rulesetInfo.status == RulesetStatus.ACTIVE){
						rulesets2Activate.add(rulesetInfo);
					}
				}
			}
		}
		// Runs inside refreshProject's transaction, so a validation error here discards the
		// content changes made above.
		updateRulesetStatusInternal(RulesetStatus.ACTIVE, rulesets2Activate);
		return updateInfo;
	}
	

	/**
	 * True when no file in the collection has the given name; for example, files [a.drl, b.drl]
	 * with name c.drl give true and with name a.drl give false.
	 */
	static boolean isDeleted(Collection<File> rulesetFiles, String rulesetname) {
		for (File file : rulesetFiles) {
			if (file.getName().equals(rulesetname)) {
				return false;
			}
		}
		return true;
	}

	public boolean isRulesetExists(long rulesetId) {
		return findRuleSetBean(rulesetId) != null;
	}

	public boolean isRulesetExists(long projId, String rulesetName) {
		return findRuleSetBean(projId, rulesetName) != null;
	}
	
	/**
	 * Throws BM_BR11027 for an unknown id; the project/name variant below throws BM_BR11026.
	 */
	public void validateRulesetExists(long rulesetId) throws BizRulesException{
		if (!isRulesetExists(rulesetId)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11027, rulesetId);
		}
	}
	
	public void validateRulesetExists(long projId, String rulesetName) throws BizRulesException{
		if (!isRulesetExists(projId, rulesetName)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11026, projId, rulesetName);
		}
	}

	public RulesetInfo createRuleset(long projId, String rulesetName,
			File rulesetFile) throws BizRulesException {
		return createRuleset(projId, rulesetName, rulesetFile, new RulesetOption());
	}

	public RulesetInfo createRuleset(long projId, String rulesetName,
			File rulesetFile, RulesetOption option) throws BizRulesException {
		// The ruleset type is derived from the file itself and passed on to the private overload.
		RulesetType ruleType = RulesetType.getRuleType(rulesetFile);
		return createRuleset(projId, rulesetName, ruleType, rulesetFile, option);
	}

	private RulesetInfo createRuleset(long projId, String rulesetName,
			RulesetType ruleType, File rulesetFile, RulesetOption option) throws BizRulesException{
		// Replaces option.properties with a new map holding only "source" mapped to the type, so
		// properties set by the caller are discarded and the passed option object is changed.
		if(ruleType != null) {
			option.properties = new HashMap<String, Object>();
			option.properties.put("source", ruleType);
		}
		// This file-based path rejects a duplicate name in the project with BM_BR12007 before
		// reading the file's bytes.
		if (isRulesetExists(projId, rulesetName)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR12007, projId, rulesetName);
		} else {
			return createRuleset(projId, rulesetName, ruleType, BizRulesCommon
					.getResource(rulesetFile), option);
		}
	}

	/**
	 * Inserts a DRAFT ruleset from raw bytes; unlike the file-based path, this overload does no
	 * duplicate-name check of its own.
	 */
	public RulesetInfo createRuleset(long projId, String rulesetName,
			RulesetType ruleType, byte[] ruleContent, RulesetOption option)throws BizRulesException {
		RuleSetBean rb = new RuleSetBean();
		rb.setProjectId(projId);
		rb.setName(rulesetName);
		rb.setStatus(RulesetStatus.DRAFT.toString());
		rb.setCreatedBy(brSession.getUser());
		rb.setCreatedDate(new java.util.Date());
		rb.setRuleContent(ruleContent);
		rb.setRuleType(ruleType.getRuleType());
		rb.setDescription(option.description);
		if(option.properties != null) {
			// Properties are stored in serialized form and only when present; otherwise none are
			// set on the bean.
			rb.setProperties(BizRulesCommon.serialize(option.properties));
		}
		
		// Returns the ruleset re-read by the generated id, so the result shows the stored state.
		RulesetInfo rsInfo = getRuleset(ruleSetDAO().create(rb));
		if(BizRulesConfig.self().isAuditHistory()){
			historyDAO().create(getHistoryBean(rb, "RS_DRAFT"));
		}
		return rsInfo;
	}
	
	public RulesetInfo copyRuleset(long rulesetId, String rulesetName) throws BizRulesException {
		return copyRuleset(rulesetId, rulesetName, new RulesetOption());
	}

	/**
	 * Creates a new DRAFT ruleset in the source's project with the source's content and type. The
	 * description comes from the option when it is non-null and otherwise from the source;
	 * properties come only from the option, and the new name is not checked for duplicates.
	 */
	public RulesetInfo copyRuleset(long rulesetId, String rulesetName, RulesetOption option)throws BizRulesException {
		// An unknown source id throws BM_BR11027 before anything is created.
		RuleSetBean rsb = getRuleSetBean(rulesetId);
		RuleSetBean rb = new RuleSetBean();
		rb.setProjectId(rsb.getProjectId());
		rb.setName(rulesetName);
		rb.setStatus(RulesetStatus.DRAFT.toString());
		rb.setCreatedBy(brSession.getUser());
		rb.setCreatedDate(new java.util.Date());
		rb.setRuleContent(rsb.getRuleContent());
		rb.setRuleType(rsb.getRuleType());
		if(option.description != null) {
			rb.setDescription(option.description);
		} else {
			rb.setDescription(rsb.getDescription());
		}
		if( option.properties != null) {
			rb.setProperties(BizRulesCommon.serialize(option.properties));
		}
		RulesetInfo rsInfo = getRuleset(ruleSetDAO().create(rb));
		if(BizRulesConfig.self().isAuditHistory()){
			historyDAO().create(getHistoryBean(rb, "RS_DRAFT"));
		}
		return rsInfo;
	}

	/**
	 * Maps a ruleset bean to a RulesetInfo; the rule content is not carried over.
	 */
	static RulesetInfo createRulesetInfo(RuleSetBean rb) {
		return new RulesetInfo(rb.getId(), rb.getName(), rb.getStatus(), rb
				.getRuleType(), rb.getProjectId(), rb.getCreatedBy(), rb
				.getCreatedDate(), rb.getModifiedBy(), rb.getModifiedDate(), rb.getDescription());
	}

	public RulesetInfo getRuleset(long rulesetId) throws BizRulesException {
		RuleSetBean bean = getRuleSetBean(rulesetId);
		return createRulesetInfo(bean);
	}
	
	public RulesetInfo findRuleset(long rulesetId) {
		RuleSetBean bean = findRuleSetBean(rulesetId);
		if (bean == null) {
			return null;
		} else {
			return createRulesetInfo(bean);
		}
	}


	@Deprecated
	public RulesetInfo getRuleset(String projName, long projVersion, String rulesetName) throws BizRulesException {
		long projId = getProject(projName, projVersion).id;
		return getRuleset(projId, rulesetName);
	}

	public RulesetInfo findRuleset(String projName, long projVersion, String rulesetName) {
		// Returns null when either the project or the ruleset is missing, and never throws for
		// absence.
		Long projId = findProjectId(projName, projVersion);
		if(projId == null){
			return null;
		}
		return findRuleset(projId, rulesetName);
	}

	public RulesetInfo getRuleset(long projId, String rulesetName) throws BizRulesException {
		RuleSetBean bean = getRuleSetBean(projId, rulesetName);
		return createRulesetInfo(bean);
	}

	public RulesetInfo findRuleset(long projId, String rulesetName) {
		RuleSetBean bean = findRuleSetBean(projId, rulesetName);
		if (bean == null) {
			return null;
		} else {
			return createRulesetInfo(bean);
		}
	}
	
	/**
	 * Throws BM_BR10017 when the project does not exist, since getAllProjectRulesetBeans checks
	 * first.
	 */
	public List<RulesetInfo> getAllRulesets(long projId) throws BizRulesException {
		ArrayList<RulesetInfo> rulesetInfos = new ArrayList<RulesetInfo>();
		for (RuleSetBean bean : getAllProjectRulesetBeans(projId)) {
			rulesetInfos.add(createRulesetInfo(bean));
		}
		return rulesetInfos;
	}

	/**
	 * A null status returns every ruleset of the project, as getProjectRulesetBeansByStatus does.
	 */
	public List<RulesetInfo> getRulesets(long projId, RulesetStatus rulesetStatus) throws BizRulesException {
		ArrayList<RulesetInfo> rulesetInfos = new ArrayList<RulesetInfo>();
		for (RuleSetBean bean : getProjectRulesetBeansByStatus(projId, rulesetStatus)) {
			rulesetInfos.add(createRulesetInfo(bean));
		}
		return rulesetInfos;
	}

	public byte[] getRuleContent(long rulesetId) throws BizRulesException{
		RuleSetBean bean = getRuleSetBean(rulesetId);
		return bean.getRuleContent();
	}
	
	public void updateRuleset(long rulesetId, byte[] rules, RulesetOption opt)throws BizRulesException {
		RuleSetBean ruleSetBean = getRuleSetBean(rulesetId);
		updateRuleset(ruleSetBean, rules, opt);
	}

	/**
	 * Passes null content so only the option's description and properties are applied.
	 */
	public void updateRuleset(long rulesetId, RulesetOption opt) throws BizRulesException {
		RuleSetBean ruleSetBean = getRuleSetBean(rulesetId);
		updateRuleset(ruleSetBean, null, opt);
	}

	/**
	 * Passes a null option, so only the content changes.
	 */
	public void updateRuleset(long rulesetId, byte[] rules) throws BizRulesException {
		RuleSetBean ruleSetBean = getRuleSetBean(rulesetId);
		updateRuleset(ruleSetBean, rules, null);
	}

	/**
	 * Reads the whole file into bytes and updates the content only.
	 */
	public void updateRuleset(long rulesetId, File file) throws BizRulesException {
		updateRuleset(rulesetId, BizRulesCommon.getResource(file));
	}
	
	/**
	 * Applies only the non-null parts to the already loaded bean. It writes nothing when both
	 * rules and opt are null, but a non-null opt with no fields set still rewrites the row and
	 * stamps the modifier. The update must touch exactly one row or BM_BR11014 is thrown.
	 */
	private void updateRuleset(RuleSetBean ruleSetBean, byte[] rules, RulesetOption opt)throws BizRulesException{
		if(rules != null) {
			ruleSetBean.setRuleContent(rules);
		}
		if(opt != null) {
			if(opt.getDescription() != null) {
				ruleSetBean.setDescription(opt.getDescription());
			}
			if(opt.getProperties() != null) {
				ruleSetBean.setMapProperties(opt.getProperties());
			}
		}
		if(rules == null && opt == null) {
			return;
		}
		ruleSetBean.setModifiedBy(brSession.getUser());
		int recordsUpdated = ruleSetDAO().update(ruleSetBean);
		if (recordsUpdated != 1) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11014, ruleSetBean.getId());
		}
		// For every type except SCEN and ENUM, the modified time set by the database is read back
		// and copied to the project and to the execution sets that include this ruleset.
		if (isRules(RulesetType.getRuleType(ruleSetBean.getRuleType()))) {
			ModifiedTimeBean mtb = ruleSetDAO().getModifiedTime(ruleSetBean.getId());
			if(BizRulesConfig.isDAODebug()){
				BizRulesConfig.getLogger().debug(">>> updateRuleset: getModifiedDate: " + mtb.getModifiedDate());
			}
			updateProjExeSetModifiedDate(ruleSetBean.getProjectId(), ruleSetBean.getId(), 
						mtb.getModifiedDate(), ruleSetBean.getModifiedBy());
		}
		if(BizRulesConfig.self().isAuditHistory()){
			// getHistoryBean uses the modifiedBy set just above as the actor.
			historyDAO().create(getHistoryBean(ruleSetBean, "RS_UPDATE"));
		}
	}
	
	/**
	 * Keeps the project and execution-set timestamps in line with a ruleset change, so
	 * isProjectUpdated and isExecSetUpdated report it.
	 */
	private void updateProjExeSetModifiedDate(long projId, long rulesetId, Date modifiedDate, String modifiedBy) throws BizRulesException{
		projectDAO().updateModifiedTime(projId,modifiedDate,modifiedBy);
		ruleExecSetDAO().updateModifiedTime(rulesetId,modifiedDate,modifiedBy);
	}

	public void updateRulesets(Map<Long, File> rulesetFiles)throws BizRulesException {
		try{
			// All files are written in one transaction; the first failing ruleset aborts the
			// batch, and nothing is committed.
			daoMgr.sqlMap.startTransaction();
			// Entries are processed in the map's key iteration order.
			for(Long rulesetId : rulesetFiles.keySet()) {
				updateRuleset(rulesetId, rulesetFiles.get(rulesetId));
			}
			daoMgr.sqlMap.commitTransaction();
		}catch(SQLException sqle){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11010, sqle, new Object[]{rulesetFiles.keySet()});
		}finally{
			try{
				daoMgr.sqlMap.endTransaction();
			}catch(SQLException sqle){
			}					
		}
	}

	public Map<Long, RulesetStatus> activateAllRulesets(long projId) throws BizRulesException{
		return updateAllRulesetStatus(RulesetStatus.ACTIVE, projId);
	}

	public Map<Long, RulesetStatus> inactivateAllRulesets(long projId) throws BizRulesException{
		return updateAllRulesetStatus(RulesetStatus.INACTIVE, projId);
	}

	public Map<Long, RulesetStatus> activateRulesets(long[] rulesetIds) throws BizRulesException{
		return updateRulesetStatus(RulesetStatus.ACTIVE, rulesetIds);
	}

	public Map<Long, RulesetStatus> inactivateRulesets(long[] rulesetIds) throws BizRulesException{
		return updateRulesetStatus(RulesetStatus.INACTIVE, rulesetIds);
	}
	
	/**
	 * Returns the previous status, or null when the ruleset was already ACTIVE, because unchanged
	 * rulesets get no map entry.
	 */
	public RulesetStatus activateRuleset(long rulesetId) throws BizRulesException{
		Map<Long, RulesetStatus> map = updateRulesetStatus(RulesetStatus.ACTIVE, rulesetId);
		return map.get(rulesetId);
	}

	public RulesetStatus inactivateRuleset(long rulesetId) throws BizRulesException{
		Map<Long, RulesetStatus> map = updateRulesetStatus(RulesetStatus.INACTIVE, rulesetId);
		return map.get(rulesetId);
	}
	
	/**
	 * Covers every ruleset of the project; an unknown project throws BM_BR10017 before validation.
	 */
	private Map<Long, RulesetStatus> updateAllRulesetStatus(RulesetStatus status, long projId) throws BizRulesException{
		List<RulesetInfo> rsInfos = getAllRulesets(projId);
		validateBeforeUpdate(status, rsInfos);
		return updateRulesetStatus0(status, rsInfos);
	}
	
	/**
	 * Every id is resolved first, so an unknown id throws BM_BR11027 before any status changes.
	 */
	private Map<Long, RulesetStatus> updateRulesetStatus(RulesetStatus status, long ...rulesetIds)throws BizRulesException {
		List<RulesetInfo> rsInfos = new ArrayList<RulesetInfo>();
		for (long rulesetId : rulesetIds) {
			RulesetInfo ri = getRuleset(rulesetId);
			rsInfos.add(ri);
		}
		validateBeforeUpdate(status, rsInfos);
		return updateRulesetStatus0(status, rsInfos);
	}

	/**
	 * Same steps as updateRulesetStatus0 but without its own transaction, for use inside deploy
	 * and refresh transactions. rsInfos must be modifiable, since validateBeforeUpdate removes
	 * entries from it.
	 */
	private  Map<Long, RulesetStatus> updateRulesetStatusInternal(RulesetStatus status, Collection<RulesetInfo> rsInfos) throws BizRulesException {
		validateBeforeUpdate(status, rsInfos);
		Map<Long, RulesetStatus> map = new HashMap<Long, RulesetStatus>();
		for (RulesetInfo ri : rsInfos) {
			RulesetStatus old_status = updateRulesetStatus(ri, status);
			if (old_status != null) {
				map.put(ri.rulesetId, old_status);
			}
		}
		return map;
	}
	
	
	/**
	 * Returns a map from ruleset id to previous status, containing only rulesets whose status
	 * actually changed. The updates share one transaction, and SQLException is reported as
	 * BM_BR11028.
	 */
	private Map<Long, RulesetStatus> updateRulesetStatus0(RulesetStatus status,
			Collection<RulesetInfo> rsInfos) throws BizRulesException{
		try {
			Map<Long, RulesetStatus> map = new HashMap<Long, RulesetStatus>();
			daoMgr.sqlMap.startTransaction();
			for (RulesetInfo ri : rsInfos) {
				RulesetStatus old_status = updateRulesetStatus(ri, status);
				if (old_status != null) {
					map.put(ri.rulesetId, old_status);
				}
			}
			daoMgr.sqlMap.commitTransaction();
			return map;
		} catch (SQLException sqle) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11028, sqle, new Object[]{rsInfos});
		} finally {
			try {
				daoMgr.sqlMap.endTransaction();
			} catch (SQLException sqle) {
			}
		}
	}
	
	/**
	 * Removes from rsInfos, in place, every entry already in the target status, and throws
	 * BM_BR11030 if the entries span projects. Finally it validates what remains. For example,
	 * with 7 (project 1, ACTIVE) and 8 (project 1, DRAFT) and target ACTIVE, 7 is removed and only
	 * 8 is validated.
	 */
	private void validateBeforeUpdate(RulesetStatus status, Collection<RulesetInfo> rsInfos) 
		throws BizRulesException{
		// An empty input skips both the project check and the validator.
		if(rsInfos.size() == 0) {
			return;
		}
		Long projId = null;
		for(Iterator<RulesetInfo> iter = rsInfos.iterator(); iter.hasNext();) {
			RulesetInfo ri = iter.next();
			if(ri.status == status) {
				iter.remove();
			}
			// The project check also covers entries removed in this same pass, so mixed projects
			// fail even when the mismatching ruleset needs no change.
			if(projId != null && projId.longValue() != ri.projId) {
				throw BizRulesUtil.createBRException(BRMessage.BM_BR11030, projId, ri.projId);
			}
			projId = ri.projId;
		}
		
		// projId is non-null here because the collection held at least one entry when the loop
		// ran.
		BizRulesError[] errors = validate(projId, rsInfos);
		// Any non-null result, even an empty array, is treated as failure and raised as
		// BM_BR11031.
		if(errors != null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11031, rsInfos, Arrays.asList(errors));
		}
	}
	
	/**
	 * Loads the full bean, with content, for each ruleset, then appends the project's auxiliary
	 * rulesets and passes all of them as resources to the validator. Returns null when no
	 * validator is configured.
	 */
	public BizRulesError[] validate(long projId, Collection<RulesetInfo> rsInfos)throws BizRulesException {
		if(validator != null) {
			List<RuleSetBean> rbs = new ArrayList<RuleSetBean>(); 
			for(RulesetInfo ri : rsInfos ){
				RuleSetBean rb = getRuleSetBean(ri.rulesetId);
				rbs.add(rb);
			}
			addAuxliaryRuleSets(projId, rbs);
			List<IResource> ress = new ArrayList<IResource>(); 
			for(RuleSetBean rb : rbs){
				ress.add(new RuleSetBeanResource(rb) );
			}
			return validator.validate(projId, ress);
		}
		return null;
	}
	
	public List<RuleSetBean> getAuxliaryRuleSets(long projId) throws BizRulesException{
		List<RuleSetBean> rbs = new ArrayList<RuleSetBean>();
		addAuxliaryRuleSets(projId, rbs);
		return rbs;
	}
	
	public void addAuxliaryRuleSets(long projId, List<RuleSetBean> rbs) throws BizRulesException{
		// In status-filter mode only ACTIVE auxiliary rulesets are included; otherwise all of them
		// are.
		List<RuleSetBean> rbs0 =  BizRulesConfig.self().isRulesetStatusFilterMode()?
				this.getProjectAuxliaryRulesetBeans(projId, RulesetStatus.ACTIVE):
				this.getProjectAuxliaryRulesetBeans(projId);
		for(RuleSetBean rb : rbs0) {
			// Each auxiliary ruleset added is logged at info level.
			BizRulesConfig.getLogger().info(">> BRRuleService.addAuxliaryRuleSets: auxliaryRuleSet: "+ rb.getName());
			rbs.add(rb);
		}
	}

	/**
	 * Changes one ruleset's status and returns its status before the change, or null when it
	 * already had the target status. DRAFT is never an allowed target (BM_BR15104), and the DAO
	 * update must touch exactly one row (BM_BR15105).
	 */
	private RulesetStatus updateRulesetStatus(
			RulesetInfo ri0, RulesetStatus rulesetStatus) throws BizRulesException {
		if (rulesetStatus.equals(ri0.status)) {
			return null;
		}
		if (RulesetStatus.DRAFT.equals(rulesetStatus)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15104, ri0.rulesetId, ri0.status);
		}
		int count = ruleSetDAO().updateRulesetStatus(ri0.rulesetId, rulesetStatus, brSession.getUser());
		if (count != 1) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15105, ri0.rulesetId);
		}
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug(">> updateRulesetStatus<1>: ri0: "+ri0.rulesetId+", "+ri0.rulesetId+", "+ri0.getModifiedDate()+", "+ri0.getModifiedBy());
		}
		// Re-reads the ruleset so that the modified date and user written by the status update are
		// available for propagation.
		RulesetInfo ri = getRuleset(ri0.rulesetId);
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug(">> updateRulesetStatus<2>: ri: "+ri+", rulesetStatus: "+rulesetStatus);
		}
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug(">> updateRulesetStatus<3>: ri: "+ri.rulesetId+", "+ri.rulesetId+", "+ri.getModifiedDate()+", "+ri.getModifiedBy());
		}
		
		if (isRules(ri.getRuleType())) {
			if(BizRulesConfig.isDAODebug()){
				BizRulesConfig.getLogger().debug(">> updateRulesetStatus<4>: ri0: "+ri0.rulesetId);
			}			
			updateProjExeSetModifiedDate(ri.getProjId(), ri0.rulesetId, ri.getModifiedDate(), ri.getModifiedBy());
		}
		
		if(BizRulesConfig.self().isAuditHistory()){
			// The action type is "RS_" followed by the status name, for example "RS_ACTIVE" or
			// "RS_INACTIVE".
			historyDAO().create(getHistoryBean(findRuleSetBean(ri0.rulesetId), "RS_" + rulesetStatus));
		}
		// ri0 was captured before the update, so this is the old status.
		return ri0.status;
	}

	/**
	 * Only SCEN and ENUM types count as non-rule rulesets; every other type triggers modified-time
	 * propagation.
	 */
	private static boolean isRules(RulesetType rt) {
		if (rt.equals(RulesetType.SCEN) || rt.equals(RulesetType.ENUM)) {
			return false;
		}
		return true;
	}

	public void deleteRuleset(long rulesetId) throws BizRulesException {
		deleteRulesets(new long[] { rulesetId });
	}

	/**
	 * 
	 * Deleting a ruleset will delete all the associated rule-ruleset
	 * association data defined by this ruleset in rule execution sets.
	 */
	
	public int deleteRulesets(List<Long> rulesetIds) throws BizRulesException {
		return deleteRulesets(BizRulesCommon.longArray(rulesetIds));
	}

	/**
	 * 
	 * Deleting a ruleset will delete all the associated rule-ruleset
	 * association data defined by this ruleset in rule execution sets.
	 */

	public int deleteRulesets(long[] rulesetIds) throws BizRulesException {
		try {
			daoMgr.sqlMap.startTransaction();
			int totalCount = deleteRulesets0(rulesetIds);
			daoMgr.sqlMap.commitTransaction();
			return totalCount;
		} catch (SQLException sqle) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11011, sqle, new Object[]{rulesetIds});
		} finally {
			try {
				daoMgr.sqlMap.endTransaction();
			} catch (SQLException sqle) {
			}
		}
	}
	
	/**
	 * Skips ids with no ruleset or whose project no longer exists. For example, ids {5, 99} where
	 * 99 is unknown deletes 5 and returns 1; a null or empty array returns 0.
	 */
	private int deleteRulesets0(long[] rulesetIds) throws BizRulesException{
		if(rulesetIds==null||rulesetIds.length==0){
			return 0;
		}
		int totalCount = 0;
		for(Long rulesetId:rulesetIds){
			RulesetInfo rsInfo = findRuleset(rulesetId);
			if(rsInfo == null) {
				continue;
			}
			ProjectInfo projInfo = findProject(rsInfo.projId);
			if (projInfo == null) {
				continue;
			}

			if(BizRulesConfig.self().isAuditHistory()){
				// The history row is written before the delete, while the ruleset bean can still
				// be read.
				historyDAO().create(getHistoryBean(findRuleSetBean(rulesetId), "RS_DELETE"));
			}
			ruleSetDAO().deleteById(rulesetId);
			// Also removes the ruleset's links in execution sets so that none of them still refer
			// to the deleted id.
			ruleExecSetDAO().deleteByRuleSetId(rulesetId);
			totalCount++;
		}
		return totalCount;
	}
	
	/**
	 * Compares the repository's modified date, or the creation date when the ruleset was never
	 * modified, with the given date. Only a strictly later repository time in milliseconds returns
	 * true, so equal times give false. An unknown id throws BM_BR11013.
	 */
	public boolean isRulesetUpdated(long rulesetId, Date modifiedDate) throws BizRulesException{
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug("##>> isRulesetUpdated<1>: rulesetId: "+rulesetId+", "+modifiedDate);
		}
		ModifiedTimeBean mtBean = ruleSetDAO().getModifiedTime(rulesetId);
		if (mtBean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11013, rulesetId);
		}
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug("##>> isRulesetUpdated<2>: rulesetId: "+rulesetId+", "+mtBean.getModifiedDate());
		}
		Date lastModifiedInRepository = null;
		if (mtBean.getModifiedDate() != null) {
			lastModifiedInRepository = mtBean.getModifiedDate();
		} else {
			lastModifiedInRepository = mtBean.getCreatedDate();
		}
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug("##>> isRulesetUpdated<3>: rulesetId: "+rulesetId+", lastModifiedInRepository: "+lastModifiedInRepository);
		}
		if(lastModifiedInRepository.getTime()>modifiedDate.getTime()) {
			if(BizRulesConfig.isDAODebug()){
				BizRulesConfig.getLogger().debug("##==>> isRulesetUpdated<4>: rulesetId: "+rulesetId+", lastModifiedInRepository: "+lastModifiedInRepository+", "+modifiedDate);
			}		
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Strict variants throw (BM_BR11026 by name, BM_BR11027 by id); the find variants return the
	 * DAO result, which may be null.
	 */
	RuleSetBean getRuleSetBean(long projId, String rulesetName) throws BizRulesException {
		RuleSetBean bean = findRuleSetBean(projId, rulesetName);
		if (bean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11026, projId, rulesetName);
		}
		return bean;
	}

	RuleSetBean findRuleSetBean(long projId, String rulesetName) {
		return ruleSetDAO().getRuleSetByProjectIdName(projId, rulesetName);
	}
	
	RuleSetBean getRuleSetBean(long rulesetId) throws BizRulesException {
		RuleSetBean bean = findRuleSetBean(rulesetId);
		if (bean == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR11027, rulesetId);
		}
		return bean;
	}
	
	RuleSetBean findRuleSetBean(long rulesetId) {
		return ruleSetDAO().getRuleSetById(rulesetId);
	}

	/**
	 * Starts from the project's ACTIVE rulesets in status-filter mode, or all of them otherwise,
	 * and keeps only those whose id appears in rulesetIds. The result follows the DAO's order, not
	 * the order of rulesetIds.
	 */
	public List<RuleSetBean> getActiveRuleSetBeans(long projId, List<Long> rulesetIds) throws BizRulesException {
		
		RulesetStatus status = BizRulesConfig.self().isRulesetStatusFilterMode()?
				RulesetStatus.ACTIVE: null;
		// Copied into a new list so removals below do not change the list the DAO returned.
		List<RuleSetBean> beans = new ArrayList<RuleSetBean>(getProjectRulesetBeansByStatus(projId, status));
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug(">>>> getAcriveRulesets<1>: active beans: "+beans);
		}
		for (Iterator<RuleSetBean> iter = beans.iterator();iter.hasNext();) {
			RuleSetBean bean = iter.next();
			if (!rulesetIds.contains(bean.getId())) {
				iter.remove();
			}
		}
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug(">>>> getAcriveRulesets<2>: active subset beans: "+beans+", rulesetIds: "+rulesetIds);
		}
		return beans;
	}
	
	List<RuleSetBean> getRuleSetBeans(List<Long> rulesetids) throws BizRulesException {
		return getRuleSetBeans(rulesetids.toArray(new Long[0]));
	}
	
	/**
	 * Each id must exist; the first unknown one throws BM_BR11027.
	 */
	List<RuleSetBean> getRuleSetBeans(Long... rulesetids) throws BizRulesException {
		List<RuleSetBean> beans = new ArrayList<RuleSetBean>(rulesetids.length);
		for (long rulesetid : rulesetids) {
			beans.add(getRuleSetBean(rulesetid));
		}
		return beans;
	}
	
	/**
	 * Matches the project's rulesets by name and throws BM_BR15107 with the names left unmatched
	 * when the counts differ. For example, [a, b, c] against a project holding a and c throws with
	 * [b]; [a, a] finds one bean and throws with [a].
	 */
	List<RuleSetBean> getRuleSetBeans(long projId, String[] rulesetNames)
	throws BizRulesException {
		List<RuleSetBean> beans = new ArrayList<RuleSetBean>();
		List<String> nms = Arrays.asList(rulesetNames);
		for(RuleSetBean bean : getAllProjectRulesetBeans(projId)) {
			if(nms.contains(bean.getName())) {
				beans.add(bean);
			}
		}
		if (rulesetNames.length != beans.size()) {
			List<String> rulesetNames0 = new ArrayList<String>(Arrays.asList(rulesetNames));
			for (RuleSetBean bean : beans) {
				rulesetNames0.remove(bean.getName());
			}
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15107, rulesetNames0);
		}
		return beans;
	}
	
	List<RuleSetBean> getAllProjectRulesetBeans(long projId) throws BizRulesException {
		validateProjectExist(projId);
		return ruleSetDAO().getAllRuleSetByProjectId(projId);
	}

	/**
	 * Performs the same check and query as getAllProjectRulesetBeans.
	 */
	List<RuleSetBean> getProjectRulesetBeans(long projId)
	throws BizRulesException {
		validateProjectExist(projId);
		return ruleSetDAO().getAllRuleSetByProjectId(projId);
	}
	
	/**
	 * A null status falls back to all rulesets of the project.
	 */
	List<RuleSetBean> getProjectRulesetBeansByStatus(long projId, RulesetStatus rulesetStatus)
	throws BizRulesException {
		if(rulesetStatus == null) {
			return getProjectRulesetBeans(projId);
		}
		validateProjectExist(projId);
		return ruleSetDAO().getRuleSetByProjectIdAndStatus(projId, rulesetStatus);
	}

	List<RuleSetBean> getProjectAuxliaryRulesetBeans(long projId)
	throws BizRulesException {
		validateProjectExist(projId);
		return ruleSetDAO().getAuxliaryRuleSetByProjectId(projId);
	}
	
	/**
	 * A null status falls back to all auxiliary rulesets of the project.
	 */
	List<RuleSetBean> getProjectAuxliaryRulesetBeans(long projId, RulesetStatus rulesetStatus)
	throws BizRulesException {
		if(rulesetStatus == null) {
			return getProjectAuxliaryRulesetBeans(projId);
		}
		validateProjectExist(projId);
		return ruleSetDAO().getAuxliaryRuleSetByProjectId(projId, rulesetStatus);
	}

	/**
	 * Checks that the URI is non-blank and unused, that every ruleset exists, and that all belong
	 * to the project of the first one (BM_BR13014); only then does it insert the set in a
	 * transaction. The info returned is read back inside that transaction.
	 */
	public ExecSetInfo createExecSet(String uri, long[] rulesetIds)
			throws BizRulesException {
		validateURIExist(uri);
		ExecSetBean esBean = new ExecSetBean();
		esBean.setUri(uri);
		List<Long> rulesetIds0 = new ArrayList<Long>();
		ProjectInfo projInfo = null;
		for (long ruleSetId : rulesetIds) {
			RulesetInfo rulesetInfo = getRuleset(ruleSetId);
			if(projInfo == null) {
				projInfo = getProject(rulesetInfo.projId);				
			} else if(rulesetInfo.projId != projInfo.id) {		
				throw BizRulesUtil.createBRException(BRMessage.BM_BR13014, ruleSetId, projInfo.id);
			}
			rulesetIds0.add(ruleSetId);
		}
		esBean.setProjectId(projInfo.getId());
		try{
			daoMgr.sqlMap.startTransaction();
			Long id = ruleExecSetDAO().create(esBean, rulesetIds0);
			ExecSetInfo info = getExecSet(id);
			daoMgr.sqlMap.commitTransaction();
			return info;
		}catch(SQLException sqle){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13010, sqle,
					new Object[]{esBean.getUri()});
		}finally{
			try{
				daoMgr.sqlMap.endTransaction();
			}catch(SQLException sqle){
			}		
		}
	}

	public ExecSetInfo createExecSet(String uri, String projName,
			long version, String[] rulesetNames) throws BizRulesException {
		validateURIExist(uri);
		// The project must exist (BM_BR10018), and each name must resolve to a ruleset in it
		// (BM_BR11026), before anything is written.
		long projId = getProject(projName, version).id;
		ExecSetBean esBean = new ExecSetBean();
		esBean.setUri(uri);
		esBean.setProjectId(projId);
		List<Long> rulesetIds = new ArrayList<Long>();
		for (String rulesetName : rulesetNames) {
			RulesetInfo info = getRuleset(projId, rulesetName);
			rulesetIds.add(info.rulesetId);
		}
		try{
			daoMgr.sqlMap.startTransaction();
			Long id = ruleExecSetDAO().create(esBean, rulesetIds);
			ExecSetInfo info = getExecSet(id);
			daoMgr.sqlMap.commitTransaction();
			return info;
		}catch(SQLException sqle){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13010, sqle,
					new Object[]{esBean.getUri()});
		}finally{
			try{
				daoMgr.sqlMap.endTransaction();
			}catch(SQLException sqle){
			}		
		}
		
	}

	public ExecSetInfo getExecSet(long execSetId) throws BizRulesException {
		ExecSetBean execSet = getExecSetBean(execSetId);
		return createExecSetInfo(execSet);
	}
	
	/**
	 * Returns null for an unknown id, because createExecSetInfo maps a null bean to null.
	 */
	public ExecSetInfo findExecSet(long execSetId) {
		ExecSetBean execSet = findExecSetBean(execSetId);
		return createExecSetInfo(execSet);
	}
	
	/**
	 * Needs a second query for the member ruleset ids, since the bean holds only the URI and
	 * project.
	 */
	private ExecSetInfo createExecSetInfo(ExecSetBean execSet) {
		if(execSet == null) {
			return null;
		}
		List<Long> rulesetIds = ruleExecSetDAO().getRulesetIdsByPK(execSet.getId());
		return new ExecSetInfo(execSet.getId(), execSet.getUri(), rulesetIds, execSet
				.getProjectId());
	}

	/**
	 * An unknown URI throws BM_BR13035.
	 */
	public ExecSetInfo getExecSet(String uri) throws BizRulesException {
		ExecSetInfo info = findExecSet(uri);
		if(info == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13035, uri);
		}
		return info;
	}
	
	public ExecSetInfo findExecSet(String uri) {
		ExecSetBean execSet = ruleExecSetDAO().getRulesExecutionSet(uri);
		if(execSet == null) {
			return null;
		}
		return createExecSetInfo(execSet);
	}

	private Long findExecSetId(String uri) {
		return ruleExecSetDAO().getIdForUri(uri);
	}
	
	public boolean isExecSetExists(String uri) {
		return findExecSetId(uri) != null;
	}

	public void validateExecSetExists(String uri) throws BizRulesException {
		if(!isExecSetExists(uri)) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13035, uri);
		}
	}
	
	/**
	 * Finds the project's execution set whose members equal rulesetIds, ignoring order. For
	 * example, [9, 4] matches a set holding [4, 9], but [4, 4, 9] does not. A negative id throws
	 * BM_BR14005, and no match throws BM_BR13033.
	 */
	public ExecSetInfo getExecSet(long projId, long[] rulesetIds)
			throws BizRulesException {
		List<Long> rulesetIds1 = createLongList(rulesetIds);
		// Both lists are sorted so that the order-sensitive equalList compares them as sets of
		// ids.
		Collections.sort(rulesetIds1);
		List<String> uriList = ruleExecSetDAO().getURIByProjectId(projId);
		for (String uri : uriList) {
			List<Long> rulesetIds2 = ruleExecSetDAO().getRulesetIdsByURI(uri);
			Collections.sort(rulesetIds2);
			if (equalList(rulesetIds1, rulesetIds2)) {
				return getExecSet(uri);
			}
		}
		throw BizRulesUtil.createBRException(BRMessage.BM_BR13033, projId, rulesetIds);
	}

	public ExecSetInfo getExecSet(String projName, long version,
			String[] rulesetNames) throws BizRulesException {
		ProjectInfo projInfo = getProject(projName, version);
		long projId = projInfo.id;
		long[] rulesetIds = new long[rulesetNames.length];
		for (int i = 0; i < rulesetNames.length; i++) {
			String rulesetName = rulesetNames[i];
			RulesetInfo rulesetInfo = getRuleset(projId, rulesetName);
			rulesetIds[i] = rulesetInfo.rulesetId;
		}
		// Each name is resolved to an id first; an unknown name throws BM_BR11026.
		return getExecSet(projId, rulesetIds);
	}

	public ExecSetInfo getExecSet(long projId, String[] rulesetNames)
			throws BizRulesException {
		long[] rulesetIds = new long[rulesetNames.length];
		for (int i = 0; i < rulesetNames.length; i++) {
			String rulesetName = rulesetNames[i];
			RulesetInfo rulesetInfo = getRuleset(projId, rulesetName);
			rulesetIds[i] = rulesetInfo.rulesetId;
		}
		return getExecSet(projId, rulesetIds);
	}
	
	public List<ExecSetInfo> getExecSetsByProject(long projId)throws BizRulesException {
		// Each URI is resolved again through getExecSet, which throws if one disappears in
		// between.
		List<String> uriList = ruleExecSetDAO().getURIByProjectId(projId);
		List<ExecSetInfo> infos = new ArrayList<ExecSetInfo>();
		for (String uri : uriList) {
			infos.add(getExecSet(uri));
		}
		return infos;
	}

	public List<ExecSetInfo> getExecSetsByProject(String projName, long version) throws BizRulesException {
		List<String> uriList = ruleExecSetDAO().getURIByProject(projName, version);
		List<ExecSetInfo> infos = new ArrayList<ExecSetInfo>();
		for (String uri : uriList) {
			infos.add(getExecSet(uri));
		}
		return infos;
	}
	
	/**
	 * Returns true when the DAO reports at least one deleted row, false otherwise.
	 */
	public boolean deleteExecSet(long execSetId) throws BizRulesException {
		int noOfRecordsDeleted = ruleExecSetDAO().deleteByPK(execSetId);
		if(noOfRecordsDeleted > 0){
			return true;
		}
		return false;
	}

	public boolean isExecSetUpdated(long execSetId, Date lastModifiedDate)
	throws BizRulesException {
		// The DAO decides whether the stored modified time is newer than lastModifiedDate.
		boolean b = ruleExecSetDAO().isExecutionSetUpdated(execSetId, lastModifiedDate);
		if(BizRulesConfig.isDAODebug()){
			BizRulesConfig.getLogger().debug("##==>> isExecSetUpdated<1>: execSetId: "+execSetId+", lastModifiedDate: "+lastModifiedDate+", b: "+b);
		}
		return b;
	}

	private ExecSetBean getExecSetBean(long execSetId) throws BizRulesException {
		ExecSetBean execSet = findExecSetBean(execSetId);
		if (execSet == null) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13034, execSetId);
		}
		return execSet;
	}

	private ExecSetBean findExecSetBean(long execSetId) {
		return ruleExecSetDAO().getRulesExecutionSet(execSetId);
	}

	public int deleteHistory(long historyId) {
		return historyDAO().deleteById(historyId);
	}
	
	public HistoryInfo getHistory(long historyId) {
		// Returns null when no history row has this id.
		HistoryBean hb = historyDAO().getHistory(historyId);
		return hb == null ? null : createHistoryInfo(hb);
	}
	
	public List<HistoryInfo>getProjectHistory(long projectId){
		return createHistoryInfos(historyDAO().getProjectHistory(projectId));
	}
	
	public List<HistoryInfo> getRulesetHistory(long rulesetId){
		return createHistoryInfos(historyDAO().getRulesetHistory(rulesetId));
	}
	
	private static HistoryInfo createHistoryInfo(HistoryBean hb) {
		HistoryInfo hi = new HistoryInfo(hb.getHistoryId(), hb.getActionType(),
				hb.getActionBy(), hb.getActionDate(), hb.getActionComment(),
				hb.getProjectId(),hb.getRulesetId());
		return hi;
	}
	
	private static List<HistoryInfo> createHistoryInfos(List<HistoryBean> hbs){
		List<HistoryInfo> his = new ArrayList<HistoryInfo>();
		for(HistoryBean hb : hbs){
			HistoryInfo hi = createHistoryInfo(hb);
			his.add(hi);
		}
		return his;
	}

	/**
	 * Builds a ruleset history row whose actor and date are the last modifier and modified date,
	 * falling back to creator and creation date when modified is unset. The rule content is stored
	 * as context, and the comment is the fixed text "testing".
	 */
	static HistoryBean getHistoryBean(RuleSetBean rsbean, String actionType){
		HistoryBean hbean = new HistoryBean();
		hbean.setActionBy(rsbean.getModifiedBy() != null ? rsbean.getModifiedBy() : rsbean.getCreatedBy());
		hbean.setActionComment("testing");
		hbean.setProjectId(rsbean.getProjectId());
		hbean.setActionDate(rsbean.getModifiedDate() != null ? rsbean.getModifiedDate() : rsbean.getCreatedDate());
		hbean.setContext(rsbean.getRuleContent());
		hbean.setRulesetId(rsbean.getId());
		hbean.setActionType(actionType);
		return hbean;
	}
	

	/**
	 * Uses modifiedBy and modifiedDate with no fallback, so these stay null for a project that was
	 * never modified. A ruleset id of -1 marks a project-level row, and the name is stored using
	 * the platform default charset.
	 */
	static HistoryBean getHistoryBean(ProjectInfo prjInfo, String actionType){
		HistoryBean hbean = new HistoryBean();
		hbean.setActionBy(prjInfo.modifiedBy);
		hbean.setActionComment("testing");
		hbean.setProjectId(prjInfo.id);
		hbean.setActionDate(prjInfo.modifiedDate);
		hbean.setContext(prjInfo.name.getBytes());
		hbean.setRulesetId(-1L);
		hbean.setActionType(actionType);
		return hbean;
	}
	/**
	 * Same layout as the ProjectInfo variant, but falls back to creator and creation date when the
	 * modified fields are null.
	 */
	static HistoryBean getHistoryBean(ProjectBean prjInfo, String actionType){
		HistoryBean hbean = new HistoryBean();
		hbean.setActionBy(prjInfo.getModifiedBy() != null ? prjInfo.getModifiedBy() : prjInfo.getCreatedBy());
		hbean.setActionComment("testing");
		hbean.setProjectId(prjInfo.getId());
		hbean.setActionDate(prjInfo.getModifiedDate() != null ? prjInfo.getModifiedDate() : prjInfo.getCreatedDate());
		hbean.setContext(prjInfo.getName().getBytes());
		hbean.setRulesetId(-1L);
		hbean.setActionType(actionType);
		return hbean;
	}
	

	/**
	 * Boxes the ids into a list and rejects any negative id with BM_BR14005.
	 */
	private static List<Long> createLongList(long[] rulesetIds)
			throws BizRulesException {
		List<Long> list = new ArrayList<Long>();
		for (long rulesetId : rulesetIds) {
			if (rulesetId < 0) {
				throw BizRulesUtil.createBRException(BRMessage.BM_BR14005, rulesetId);
			}
			list.add(rulesetId);
		}
		return list;
	}
	
	/**
	 * Element-wise and order-sensitive, so callers sort both lists first; lists of different sizes
	 * are never equal.
	 */
	private static <T> boolean equalList(List<T> list1, List<T> list2) {
		int size = list1.size();
		if (size != list2.size()) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			if (!list1.get(i).equals(list2.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Throws BM_BR14013 for a null or whitespace-only URI such as "  ", and BM_BR13011 when an
	 * execution set already uses the URI.
	 */
	private void validateURIExist(String uri) throws BizRulesException {
		if(uri == null || uri.trim().equals("")){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR14013,uri);
		}
		if(ruleExecSetDAO().hasURI(uri)){
			throw BizRulesUtil.createBRException(BRMessage.BM_BR13011,uri);
		}
	}
}

/*
 * Client-side handle for one rules project that turns each call into a repository request keyed by
 * the project's id, or by its name and version, using the client's repository service on every
 * call. Rulesets and exec sets come back from the repository as info records. They are wrapped in
 * Ruleset and ExecSet objects that point back at this project and reach the same repository
 * through it. Name-based overloads first resolve names to Ruleset objects, then to ids, before
 * calling the id-based repository methods. Rule execution goes the other way: it turns rulesets
 * into names, builds a transient URI and runs a stateless rule session that is released
 * afterwards.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.api.IBRScenarioRunner;
import com.pelvinor.sbm.bizrules.api.IExecSet;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.api.IRuleset;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.exception.BizRulesRuntimeException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.service.BRScenarioRunner;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.StatelessRuleSession;

class Project implements IProject {
    final BizRulesClient client;
    /**
     * getName, getVersion and getId read from this record as it was captured at construction; it
     * is never re-read from the repository.
     */
    final ProjectInfo projInfo;

    Project(BizRulesClient client, ProjectInfo projInfo) {
        this.client = client;
        this.projInfo = projInfo;
    }

    /**
     * Creates the project in the repository first and wraps the info that comes back, so a failed
     * create throws before any Project exists.
     */
    Project(BizRulesClient client, String projName, long projVersion) throws BizRulesException {
        this(client, client.repo().createProject(projName, projVersion));
    }


    /**
     * Fetched from the client on each call rather than cached here; Ruleset objects also reach the
     * repository through this method.
     */
    IBRRepositoryService repo() {
        return client.repo();
    }

    @Override
    public String getName() {
        return projInfo.name;
    }

    @Override
    public long getVersion() {
        return projInfo.version;
    }

    @Override
    public long getId() {
        return projInfo.id;
    }

    @Override
    public ProjectInfo getInfo() {
        return projInfo;
    }


    @Override
    public void delete() throws BizRulesException {
        repo().deleteProject(projInfo.id);
    }

    @Override
    public boolean isUpdated(Date modifiedDate) throws BizRulesException {
        return repo().isProjectUpdated(projInfo.id, modifiedDate);
    }

    @Override
    public boolean isSuspended() throws BizRulesException {
        return repo().isProjectSuspended(projInfo.id);
    }

    @Override
    public Date getLastModifiedDate() throws BizRulesException {
        return repo().getProjectLastModifiedDate(projInfo.id);
    }

    @Override
    public void redeploy(File projFolder) throws BizRulesException {
        redeploy(projFolder, new ProjectOption());
    }

    /**
     * BizRulesCommon expands the folder into its ruleset files before the repository is called. A
     * BRFileException from that lookup is rethrown as a BizRulesException built with no arguments,
     * so neither its message nor its cause travels with it.
     */
    @Override
    public void redeploy(File projFolder, ProjectOption option) throws BizRulesException {
    	try {
	        File[] rulesetFiles = BizRulesCommon.getRulesetFilesForProjectFolder(projFolder);
	        repo().redeployProject(projInfo.id.longValue(), rulesetFiles, option);
    	}
    	catch (BizRulesCommon.BRFileException e) {
    		throw new BizRulesException();
    	}
    }
    
    @Override
    public void redeployByFiles(File... rulesetFiles) throws BizRulesException {
        redeployByFiles(new ProjectOption(), rulesetFiles);
    }

    @Override
    public void redeployByFiles(ProjectOption option, File... rulesetFiles) throws BizRulesException {
        repo().redeployProject(projInfo.id.longValue(), rulesetFiles, option);
    }


    @Override
    public Map<String, String> refresh(File projFolder) throws BizRulesException {
        return refresh(projFolder, new ProjectOption());
    }

    /**
     * Uses the same folder expansion and exception mapping as redeploy; the returned map comes
     * straight from the repository's refreshProject.
     */
    @Override
    public Map<String, String> refresh(File projFolder, ProjectOption option) throws BizRulesException {
    	try {
	        File[] rulesetFiles = BizRulesCommon.getRulesetFilesForProjectFolder(projFolder);
	        return repo().refreshProject(projInfo.id.longValue(), rulesetFiles, option);
    	}
    	catch (BizRulesCommon.BRFileException e) {
    		throw new BizRulesException();
    	}
    }

    /**
     * Calls the repository overload that takes no ProjectOption, whereas refresh(File) passes a
     * default one.
     */
    @Override
    public Map<String, String> refreshByFiles(File... rulesetFiles) throws BizRulesException {
        return repo().refreshProject(projInfo.id.longValue(), rulesetFiles);
    }

    @Override
    public Map<String, String> refreshByFiles(ProjectOption option, File... rulesetFiles) throws BizRulesException {
        return repo().refreshProject(projInfo.id.longValue(), rulesetFiles, option);
    }


    /**
     * Every create and copy variant stores the ruleset through the repository and wraps the
     * returned info with this Project as owner.
     */
    @Override
    public IRuleset createRuleset(String rulesetName, File rulesetFile) throws BizRulesException {
        RulesetInfo ri = repo().createRuleset(getId(), rulesetName, rulesetFile);
        return new Ruleset(this, ri);
    }

    @Override
    public IRuleset createRuleset(String rulesetName, File rulesetFile, RulesetOption option) throws BizRulesException {
        RulesetInfo ri = repo().createRuleset(getId(), rulesetName, rulesetFile, option);
        return new Ruleset(this, ri);
    }

    @Override
    public IRuleset createRuleset(String rulesetName, RulesetType ruleType, byte[] ruleContent, RulesetOption option) throws BizRulesException {
        RulesetInfo ri = repo().createRuleset(getId(), rulesetName, ruleType, ruleContent, option);
        return new Ruleset(this, ri);
    }

    /**
     * The source ruleset is chosen by id alone, and the copy is wrapped with this Project as its
     * owner.
     */
    @Override
    public IRuleset copyRuleset(long rulesetId, String rulesetName) throws BizRulesException {
        RulesetInfo ri = repo().copyRuleset(rulesetId, rulesetName);
        return new Ruleset(this, ri);
    }

    @Override
    public IRuleset copyRuleset(long rulesetId, String rulesetName, RulesetOption option) throws BizRulesException {
        RulesetInfo ri = repo().copyRuleset(rulesetId, rulesetName, option);
        return new Ruleset(this, ri);
    }

    @Override
    public IRuleset getRuleset(long rulesetId) throws BizRulesException {
        RulesetInfo rulesetInfo = repo().getRuleset(rulesetId);
        return new Ruleset(this, rulesetInfo);
    }

    /**
     * Returns null instead of a Ruleset when the repository's find yields nothing.
     */
    @Override
    public IRuleset findRuleset(long rulesetId) {
        RulesetInfo rulesetInfo = repo().findRuleset(rulesetId);
        if (rulesetInfo == null)
        	return null;
        return new Ruleset(this, rulesetInfo);
    }
    
    /**
     * Keeps only the project's rulesets whose ids were passed, in the repository's listing order
     * rather than argument order, and re-fetches each match by id. A null or empty argument
     * returns an empty list, and ids outside this project are ignored. Example: ids (7, 3, 7)
     * against a project listing 3, 5, 7 give rulesets 3 and 7, once each.
     */
    @Override
	public List<IRuleset> getRulesets(Long... rulesetIds) throws BizRulesException {
    	List<IRuleset> rulesets = new ArrayList<>();
    	List<Long> rulesetIdList = new ArrayList<>();
    	
    	if (rulesetIds != null) {
    	    for (long rulesetId : rulesetIds) {
    		    rulesetIdList.add(rulesetId);
    	    }
    	}
    	for (RulesetInfo ri : repo().getAllRulesets(projInfo.id)) {
    		 if (rulesetIdList.contains(ri.rulesetId)) {
    			 rulesets.add(getRuleset(ri.rulesetId));
    		 }
    	}
    	return rulesets;
    }
       
    
    @Override
    public IRuleset getRuleset(String rulesetName) throws BizRulesException {
        RulesetInfo rulesetInfo = repo().getRuleset(projInfo.id.longValue(), rulesetName);
        return new Ruleset(this, rulesetInfo);
    }

    @Override
    public IRuleset findRuleset(String rulesetName) {
        RulesetInfo rulesetInfo = repo().findRuleset(projInfo.id.longValue(), rulesetName);
        if (rulesetInfo == null)
        	return null;
        return new Ruleset(this, rulesetInfo);
    }

    /**
     * Unlike the id variant, null or no names selects every ruleset in the project.
     */
    @Override
    public List<IRuleset> getRulesets(String... rulesetNames) throws BizRulesException {
    	List<IRuleset> rulesets = new ArrayList<>();
    	return getRulesets(rulesets, rulesetNames);
    }
    
    
    /**
     * The first name is looked up directly, so it always comes first; the remaining names are then
     * matched against the project's listing. The early return is needed because the helper treats
     * no names as all rulesets. Example: ("a") gives [a], ("a", "b") gives [a, b], and ("a", "a")
     * gives [a, a], since the first name is not excluded from the second pass.
     */
    @Override
    public IRuleset[] getRulesetArray(String rulesetName, String... rulesetNames) throws BizRulesException {
    	List<IRuleset> rulesets = new ArrayList<>();
    	rulesets.add(getRuleset(rulesetName));
    	if (rulesetNames == null || rulesetNames.length == 0)
    		return rulesets.toArray(new IRuleset[0]);
    	return getRulesets(rulesets, rulesetNames).toArray(new IRuleset[0]);
    }

	// Appends the project's rulesets matching the given names; no names means all rulesets.
	private List<IRuleset> getRulesets(List<IRuleset> rulesets, String... rulesetNames)
			throws BizRulesException {
		// A null list means no filter. Results follow the repository's listing order, names not in
		// the project are skipped, and each match costs one more getRuleset call by id.
		List<String> rulesetNameList =
        		(rulesetNames == null || rulesetNames.length == 0) ? null :
            Arrays.asList(rulesetNames);
        
        for (RulesetInfo ri : repo().getAllRulesets(projInfo.id)) {
        	if (rulesetNameList == null || rulesetNameList.contains(ri.rulesetName)) {
        		rulesets.add(getRuleset(ri.rulesetId));
        	}
        }
        return rulesets;
	}
    

    /**
     * Each listed info is re-fetched by id through getRuleset rather than wrapped directly.
     */
    @Override
    public List<IRuleset> getAllRulesets() throws BizRulesException {
    	List<IRuleset> rulesets = new ArrayList<>();
    	for (RulesetInfo ri : repo().getAllRulesets(projInfo.id)) {
    		rulesets.add(getRuleset(ri.rulesetId));
    	}
        return rulesets;
    }

    /**
     * The repository applies the status filter; each result is then re-fetched by id.
     */
    @Override
    public List<IRuleset> getRulesetsByStatus(RulesetStatus rulesetStatus) throws BizRulesException {
    	List<IRuleset> rulesets = new ArrayList<>();
    	for (RulesetInfo ri : repo().getRulesets(projInfo.id, rulesetStatus)) {
    		rulesets.add(getRuleset(ri.rulesetId));
    	}
        return rulesets;
    }


    /**
     * The returned map goes from ruleset id to the status the repository reports after the change.
     */
    @Override
    public Map<Long, RulesetStatus> activateAllRulesets() throws BizRulesException {
        return repo().activateAllRulesets(projInfo.id);
    }

    @Override
    public Map<Long, RulesetStatus> inactivateAllRulesets() throws BizRulesException {
        return repo().inactivateAllRulesets(projInfo.id);
    }
    
    
    @Override
    public Map<Long, RulesetStatus> activateRulesets(IRuleset... rulesets) throws BizRulesException {
        return repo().activateRulesets(getRulesetIds(rulesets));
    }

    /**
     * Names become Ruleset objects through getRulesetArray and then ids through getRulesetIds, so
     * the same lookup rules apply here and in the name-based inactivateRulesets and
     * deleteRulesets.
     */
    @Override
    public Map<Long, RulesetStatus> activateRulesets(String rulesetName, String... rulesetNames) throws BizRulesException {
    	return activateRulesets(getRulesetArray(rulesetName, rulesetNames));
    }

    @Override
    public Map<Long, RulesetStatus> inactivateRulesets(IRuleset... rulesets) throws BizRulesException {
        return repo().inactivateRulesets(getRulesetIds(rulesets));
    }

    @Override
    public Map<Long, RulesetStatus> inactivateRulesets(String rulesetName, String... rulesetNames) throws BizRulesException {
    	return inactivateRulesets(getRulesetArray(rulesetName, rulesetNames));
    }
    


    /**
     * Returns the count the repository reports.
     */
    @Override
    public int deleteRulesets(IRuleset... rulesets) throws BizRulesException {
        return repo().deleteRulesets(getRulesetIds(rulesets));
    }

    @Override
    public int deleteRulesets(String rulesetName, String... rulesetNames) throws BizRulesException {
    	return deleteRulesets(getRulesetArray(rulesetName, rulesetNames));
    }
    

    /**
     * Builds the ExecSet directly from the URI and the ruleset list; this method makes no
     * repository call itself.
     */
    @Override
    public IExecSet createExecSet(String uri, List<IRuleset> rulesets) throws BizRulesException {
        return new ExecSet(this, uri, rulesets);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array.
     */
    @Override
    public IExecSet createExecSet(String uri, IRuleset... rulesets) throws BizRulesException {
        return createExecSet(uri, Arrays.asList(rulesets));
    }

    @Override
    public IExecSet createExecSet(String uri, String rulesetName, String... rulesetNames) throws BizRulesException {
    	return createExecSet(uri, getRulesetArray(rulesetName, rulesetNames));
    }

   
    
    @Override
    public IExecSet getExecSet(String uri) throws BizRulesException {
        ExecSetInfo ei = repo().getExecSet(uri);
        return getExecSet(ei);
    }

    /**
     * Returns null when no exec set has this URI. A checked exception from the ExecSet constructor
     * is rethrown unchecked by createExecSet.
     */
    @Override
    public IExecSet findExecSet(String uri) {
        ExecSetInfo ei = repo().findExecSet(uri);
        if (ei == null)
        	return null;
        return createExecSet(ei);
    }

    @Override
    public IExecSet getExecSet(long execSetId) throws BizRulesException {
        return getExecSet(repo().getExecSet(execSetId));
    }

    @Override
    public IExecSet findExecSet(long execSetId) {
        ExecSetInfo ei = repo().findExecSet(execSetId);
        if (ei == null)
        	return null;
        return createExecSet(ei);
    }

    private IExecSet getExecSet(ExecSetInfo ei)
			throws BizRulesException {
		return new ExecSet(this, ei);
	}

    
    // Wraps the checked exception for the find methods, which declare none.
	private IExecSet createExecSet(ExecSetInfo ei) { 
		try {
			return new ExecSet(this, ei);
		}
		catch (BizRulesException e) {
			throw new BizRulesRuntimeException(e);
		}
	}

    /**
     * The exec set is looked up by this project's id plus the ruleset ids, in the order given.
     */
    @Override
    public IExecSet getExecSet(IRuleset... rulesets) throws BizRulesException {
    	ExecSetInfo ei = repo().getExecSet(projInfo.id.longValue(), getRulesetIds(rulesets));
        return getExecSet(ei);
    }

    /**
     * This lookup is keyed by project name and version rather than id, with the names flattened
     * into one array by createStringArray.
     */
    @Override
    public IExecSet getExecSet(String rulesetName, String... rulesetNames) throws BizRulesException {
    	ExecSetInfo ei = repo().getExecSet(
			projInfo.name, projInfo.version,
			createStringArray(rulesetName,  rulesetNames)
    	    );
        return getExecSet(ei);
    }
    
    /**
     * Keeps argument order: rulesets[i] gives rulesetIds[i].
     */
    private long[] getRulesetIds(IRuleset[] rulesets) {
		long[] rulesetIds = new long[rulesets.length];
    	for (int i=0;  i < rulesetIds.length; i++) 
    		rulesetIds[i] = rulesets[i].getId(); 
    	return rulesetIds;
    }
    
    /**
     * Puts the required first name ahead of the optional ones; for example ("a", "b", "c") becomes
     * ["a", "b", "c"].
     */
    private static String[] createStringArray(String rulesetName, String... rulesetNames) {
    	List<String> rulesetNameList = new ArrayList<>();
    	rulesetNameList.add(rulesetName);
    	rulesetNameList.addAll(Arrays.asList(rulesetNames));
    	return rulesetNameList.toArray(new String[0]);
    }
        

    /**
     * Builds one ExecSet, through getExecSet(ExecSetInfo), for each info the repository lists for
     * this project id.
     */
    @Override
    public List<IExecSet> getAllExecSets() throws BizRulesException {
    	List<IExecSet> execSets = new ArrayList<>();
    	for (ExecSetInfo info : repo().getExecSetsByProject(projInfo.id.longValue())) {
    		execSets.add(getExecSet(info));
    	}
    	return execSets;
    }

    @Override
    public void deleteExecSet(long execSetId) throws BizRulesException {
        repo().deleteExecSet(execSetId);
    }


    /**
     * Rulesets are run by name, not id: each one's getName is collected in order, and a null array
     * yields an empty name list.
     */
    @Override
    public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables, ObjectFilter filter, IRuleset... rulesets) throws BizRulesException {
    	List<String> rulesetNames = new ArrayList<>();
    	if (rulesets != null) {
    	    for (IRuleset ruleset : rulesets) {
    	    	rulesetNames.add(ruleset.getName());
    	    }
    	}
        return executeRules0(inObjects, globalVariables, filter, 
        		rulesetNames.toArray(new String[0]));
    }
    
    @Override
    public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables, ObjectFilter filter, String rulesetName, String...rulesetNames) throws BizRulesException {
        return executeRules0(inObjects, globalVariables, filter, createStringArray(rulesetName, rulesetNames)); 
    }
 

    // Runs the named rulesets in a stateless session bound to a transient URI.
    private List<Object> executeRules0(List<Object> inObjects, Map<String, Object> globalVariables, ObjectFilter filter, String[] rulesetNames)
			throws BizRulesException {
		// The transient URI is built from this project's info and the names, so the session runs
		// the rulesets those names select within this project.
		String uri0 = BRSessionService.createTransientUri(projInfo, rulesetNames);
        if (BizRulesConfig.isServiceDebug())
        	BizRulesUtil.serviceDebug("BizRulesClient.executeRules uri0: " + uri0);
        
        // Created before the try block, so if session creation throws there is no session to
        // release in the finally.
        StatelessRuleSession slsession = BRSessionService.createStatelessSession(uri0, globalVariables);
        List<Object> outList;
        // Both execution failures map to the same BM_BR12605 error carrying the project name and
        // version.
        try {
        	outList = (slsession.executeRules(inObjects, filter));
        	return outList;
        } catch (InvalidRuleSessionException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12605, e, projInfo.name, projInfo.version);
        } catch (RemoteException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12605, e, projInfo.name, projInfo.version);
        } finally {
        	// A failed release is only logged, and only in debug mode; it never replaces the
        	// rules' result or an exception already being thrown.
        	try {
        		slsession.release();
        	} catch (InvalidRuleSessionException | RemoteException e) {
        		if (BizRulesConfig.isServiceDebug())
        			BizRulesUtil.serviceDebug("BizRulesClient.executeRules release failed: " + e);
        	}
        }
	}

    /**
     * These overloads pass null for whichever of the global variables and the filter they omit.
     */
    @Override
    public List<Object> executeRules(List<Object> inObjects, ObjectFilter filter, IRuleset... rulesets) throws BizRulesException {
       return executeRules(inObjects, null, filter, rulesets); 
    }

    @Override
    public List<Object> executeRules(List<Object> inObjects, ObjectFilter filter, String rulesetName, String...rulesetNames) throws BizRulesException {
        return executeRules(inObjects, null, filter, rulesetName, rulesetNames); 
    }
	
    @Override
    public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables, IRuleset... rulesets) throws BizRulesException {
       return executeRules(inObjects, globalVariables, null, rulesets); 
    }
    
    @Override
    public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables, String rulesetName, String...rulesetNames) throws BizRulesException {
        return executeRules(inObjects, globalVariables, null, rulesetName, rulesetNames); 
    }

    @Override
    public List<Object> executeRules(List<Object> inObjects, IRuleset... rulesets) throws BizRulesException {
    	return executeRules(inObjects, null, null, rulesets); 
    }

    @Override
    public List<Object> executeRules(List<Object> inObjects, String rulesetName, String ...rulesetNames) throws BizRulesException {
    	return executeRules(inObjects, null, null, rulesetName, rulesetNames); 
    }
    
    /**
     * The runner is created from the project id and the names as given, with no lookup in this
     * class.
     */
    @Override
    public  IBRScenarioRunner createScenarioRunner(String... ruleSetNames) throws BizRulesException {
		    return BRScenarioRunner.createScenarioRunner(projInfo.id.longValue(), ruleSetNames);
    }

}

package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.api.IBRRepositoryService;
import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.client.BizRulesClientFactory;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.jsr94.RuleRuntimeImpl;
import com.pelvinor.sbm.bizrules.jsr94.admin.RuleAdministratorImpl;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.RulesetInfo;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.util.BRLicense;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.rules.RuleExecutionSetNotFoundException;
import javax.rules.RuleServiceProvider;
import javax.rules.RuleServiceProviderManager;
import javax.rules.StatefulRuleSession;
import javax.rules.StatelessRuleSession;
import javax.rules.admin.RuleAdministrator;
import javax.rules.admin.RuleExecutionSet;
import javax.rules.admin.RuleExecutionSetCreateException;

/**
 * <p>
 *      BRSessionService manages the Rule Session.<br>
 *      This class provide the following methods:<br>
 *        <LI>to get the current session</LI>
 *        <LI>to get the repository for the current/given session</LI>
 *        <LI>to create rule execution set</LI>
 *        <LI>to create rule session for the given execution set</LI>
 *        <LI>to create transient uri to be used for creating rule execution set</LI>
 * </p>
 */
public class BRSessionService {

    /**
     * Provider uri under which the rule service provider is looked up in the static block below.
     */
    public static final String RULE_SERVICE_PROVIDER = "http://pelvinor.com/";
    private static RuleAdministratorImpl ruleAdministrator;
    private static RuleRuntimeImpl ruleRuntime;

    static {
        try {
            Class.forName("com.pelvinor.sbm.bizrules.jsr94.RuleServiceProviderImpl");
            RuleServiceProvider serviceProvider =
                RuleServiceProviderManager.getRuleServiceProvider(RULE_SERVICE_PROVIDER);
            ruleAdministrator = (RuleAdministratorImpl) serviceProvider.getRuleAdministrator();
            ruleRuntime = (RuleRuntimeImpl) serviceProvider.getRuleRuntime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily created local repository instance
     */
    private static volatile BRRepositoryService local_repo = null;

    private static boolean isLicenseChecked = false;

    private BRSessionService() {
    }

    /**
     * @return	returns the current session
     */
    public static BRSession currentSession() {
        return BRSession.login();
    }

    /**
     * Creates a client without explicit credentials.
     */
    public static IBizRulesClient brclient() throws BizRulesException {
        return BizRulesClientFactory.create();
    }

    /**
     * A login failure is rethrown as a plain BizRulesException. Other BizRulesExceptions pass
     * through unchanged.
     */
    public static IBizRulesClient brclient(String user, String password) throws BizRulesException {
        try {
            return BizRulesClientFactory.create(user, password);
        } catch (BRLoginFailureException e) {
            throw new BizRulesException();
        }
    }

    /**
     * Each call builds a new repository bound to the given session.
     */
    public static IBRRepositoryService getRepository(BRSession brSession)
        throws BizRulesException {
        return new BRRepositoryService(brSession, BRRuleService.getRuleValidator());
    }

    /**
     * Logs in with the given credentials and builds a new repository for that session. A login
     * failure is rethrown as a plain BizRulesException.
     */
    public static IBRRepositoryService getRepository(String user, String password)
        throws BizRulesException {
        try {
            return new BRRepositoryService(BRSession.login(user, password),
                BRRuleService.getRuleValidator());
        } catch (BRLoginFailureException e) {
            throw new BizRulesException();
        }
    }

    /**
     * Shared repository that is not tied to a session, created on first call. The second null
     * check inside the lock stops two threads that both saw null from each building an instance.
     */
    public static IBRRepositoryService getRepository() {
        if (local_repo == null) {
            synchronized (BRSessionService.class) {
                if (local_repo == null)
                    local_repo = new BRRepositoryService(BRRuleService.getRuleValidator());
            }
        }
        return local_repo;
    }

    /**
     * Unlike checkLicense, this method never throws. A failure is logged at fatal level and
     * reported as false.
     */
    public static boolean hasValidLicense() {
        try {
            checkLicense();
            return true;
        } catch (BizRulesException e) {
            BizRulesConfig.getLogger().fatal(e.getMessage(), e);
            return false;
        }
    }

    /**
     * check license. throw exception if not valid.
     * @throws BizRulesException    thrown if license cannot be validated
     */
    public static void checkLicense() throws BizRulesException {
        // Once a check succeeds, later calls skip loading the license. A failed check leaves the
        // flag false, so the next call tries again.
        if (!isLicenseChecked) {
            BRLicense.loadBRLicense();
            if (BizRulesConfig.isServiceDebug())
                BizRulesUtil.serviceDebug("license check: OK");
            isLicenseChecked = true;
        }
    }

    public static RuleAdministrator getRuleAdministrator() {
        return ruleAdministrator;
    }
    public static RuleRuntimeImpl getRuleRuntime() {
        return ruleRuntime;
    }

    /**
     * create a transient uri to be used for creating rule execution set,
     * identifying rule resources based on properties given.<br>
     * (requires at least 1 or more rule resources)
     *
     * @param projname		project name
     * @param projversion	project version
     * @param rulesetNames	rule set names
     * @return				transient uri
     * @throws BizRulesException	thrown when error occurs
     */
    public static String createTransientUri(
            String projname, Long projversion, List<String> rulesetNames) 
            throws BizRulesException {
        // At least one ruleset name is required. A null or empty list fails with BM_BR12131.
        if (rulesetNames == null || rulesetNames.size() == 0)
            throw BizRulesUtil.createBRException(
                    BRMessage.BM_BR12131, projname, projversion);

        // Copy so the sort below leaves the caller's list, or the array behind it, unchanged.
        rulesetNames = new ArrayList<String>(rulesetNames);

        // accept null value: use the head project's version
        if (projversion == null) {
            // Resolves the version from the head project. An unknown project name fails with
            // BM_BR12130.
            ProjectInfo projInfo = getRepository().findHeadProject(projname);
            if (projInfo == null)
                throw BizRulesUtil.createBRException(
                        BRMessage.BM_BR12130, projname);
            projversion = projInfo.version;
        }

        // compose the transient uri
        StringBuffer sb = new StringBuffer("transient-uri:");
        sb.append(projname).append(",").append(projversion);
        Collections.sort(rulesetNames);
        for (String ruleName : rulesetNames) {
            sb.append(",").append(ruleName);
        }

        return sb.toString();
    }

    /**
     * create a transient uri to be used for creating rule execution set,
     * identifying rule resources based on properties given.<br>
     * (allows null for 2nd parameter, which collects all rulesets in a project)
     *
     * @param projInfo		project info
     * @param rulesetNames	rule set names
     * @return				transient uri
     * @throws BizRulesException	thrown when error occurs
     */
    public static String createTransientUri(
            ProjectInfo projInfo, String[] rulesetNames) throws BizRulesException {
        // A null or empty array means every ruleset of the project, as chosen by
        // getProjectRulesetNames.
        List<String> rulesetNameList = (rulesetNames == null || rulesetNames.length == 0) ?
                getProjectRulesetNames(projInfo) :
                Arrays.asList(rulesetNames);
        return createTransientUri(projInfo.name, projInfo.version, rulesetNameList);
    }

    private static List<String> getProjectRulesetNames(ProjectInfo projInfo)
            throws BizRulesException {
        IBRRepositoryService repo = getRepository();
        List<String> rulesetNameList =
            new ArrayList<String>();

        long projId = projInfo.id;
        // In status filter mode only ACTIVE rulesets are included. Otherwise rulesets of every
        // status are included.
        if (BizRulesConfig.self().isRulesetStatusFilterMode()) {
            // send only active rules
            for (RulesetInfo ri : repo.getRulesets(projId, RulesetStatus.ACTIVE))
                rulesetNameList.add(ri.rulesetName);
        } else {
            // send both active and inactive rules
            for (RulesetInfo ri : repo.getAllRulesets(projId))
                rulesetNameList.add(ri.rulesetName);
        }
        
        return rulesetNameList;
    }

    /**
     * Parse execution set information from the transient uri.
     *
     * @param bindUri				transient uri
     * @return					ExecSetInfo object
     * @throws BizRulesException	thrown when error occurs
     */
    public static ExecSetInfo parseExecSetInfo(String bindUri) throws BizRulesException {
        // A uri without the transient prefix is not parsed, and null is returned.
        if (!bindUri.startsWith("transient-uri:")) {
            return null;
        }
        // Reverses createTransientUri: part 0 is the project name, part 1 the version, and the
        // rest are ruleset names. Names therefore must not contain commas.
        String[] parts =
            bindUri.substring("transient-uri:".length()).split(",");
        List<String> ruleNames = new ArrayList<String>();
        for (int i = 2; i < parts.length; i++) {
            ruleNames.add(parts[i]);
        }
        String projName = parts[0];
        long version = Long.parseLong(parts[1]);
        String[] rulesetNames = ruleNames.toArray(new String[0]);

        ProjectInfo projInfo = getRepository().getProject(projName, version);
        long projId = projInfo.id;
        List<Long> rulesetIds = new ArrayList<Long>();
        // Ruleset ids are resolved in the order the names appear in the uri.
        for (String rulesetName : rulesetNames) {
            RulesetInfo info =
                getRepository().getRuleset(projId, rulesetName);
            rulesetIds.add(info.rulesetId);
        }
        ExecSetInfo execSetInfo = new ExecSetInfo(bindUri, rulesetIds, projId);
        return execSetInfo;
    }

    public static RuleExecutionSet createRuleExecutionSet(ExecSetInfo data, boolean isRemote)
        throws BizRulesException {
        RuleExecutionSet ruleExecutionSet = null;
        if (isRemote)
            ruleExecutionSet = createRemoteRuleExecutionSet(data);
        else
            ruleExecutionSet = createLocalRuleExecutionSet(data);

        return ruleExecutionSet;
    }

    /**
     * Builds the set through the administrator's local provider. A create failure is wrapped as
     * BM_BR12107 with remote flag false.
     */
    public static RuleExecutionSet createLocalRuleExecutionSet(ExecSetInfo data)
        throws BizRulesException {
        try {
            return ruleAdministrator.getLocalRuleExecutionSetProvider(null).createRuleExecutionSet(data, null);
        } catch (RuleExecutionSetCreateException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12107, e,
                new Object[] { data, false });
        }
    }


    /**
     * Builds the set through the administrator's provider, which may throw RemoteException. Both
     * failure kinds are wrapped as BM_BR12107 with remote flag true.
     */
    public static RuleExecutionSet createRemoteRuleExecutionSet(ExecSetInfo data)
        throws BizRulesException {
        try {
            return ruleAdministrator.getRuleExecutionSetProvider(null).createRuleExecutionSet(data, null);
        } catch (RuleExecutionSetCreateException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12107, e,
                new Object[] { data, true });
        } catch (RemoteException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12107, e,
                new Object[] { data, true });
        }
    }

    /**
     * Creation of stateless session
     * @param uri		transient uri
     * @param gvMap		global variables
     * @return	StatelessRuleSession
     * @throws BizRulesException	thrown when error occurs
     */
    public static StatelessRuleSession createStatelessSession(String uri, Map gvMap)
        throws BizRulesException {
        // An unknown execution set is reported as BM_BR12109.
        try {
            return ruleRuntime.createRuleStatelessSession(uri, gvMap);
        } catch (RuleExecutionSetNotFoundException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12109, e,
                new Object[] { uri, gvMap });
        }
    }

    /**
     * Creation of stateful session
     * @param uri		transient uri
     * @param gvMap		global variables
     * @return	StatefulRuleSession
     * @throws BizRulesException	thrown when error occurs
     */
    public static StatefulRuleSession createStatefulSession(String uri, Map gvMap)
        throws BizRulesException {
        // An unknown execution set is reported as BM_BR12108.
        try {
            return ruleRuntime.createRuleStatefulSession(uri, gvMap);
        } catch (RuleExecutionSetNotFoundException e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12108, e,
                new Object[] { uri, gvMap });
        }
    }
}

package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.client.BRClientUtils;
import com.pelvinor.sbm.bizrules.client.BizRulesClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helper base class that deploys a rule project and executes its rules.
 */
public abstract class AbstractBizRulesRunner {

    private final IBizRulesClient brclient;
    private final String projName;
    private final long projVersion;
    private final String projFolderName;
    private final File ruleApps;
    private final File projFolder;

    /**
     * Creation of this class
     * 
     * @param projFullName	project full name
     * @param user	user name
     * @param password	password
     * @throws Exception			thrown when errors occur
     */
    public AbstractBizRulesRunner(String projFullName, String user, String password)
            throws Exception {
        // The full name supplies both the project name and the version. The project folder is that
        // name-and-version folder under the project root.
        FullName fn = FullName.parseFullName(projFullName);
        projName = fn.name;
        projVersion = fn.version;
        projFolderName = BRClientUtils.getProjFolderName(projName, projVersion);
        ruleApps = new File(BRClientUtils.getProjectRoot());
        projFolder = new File(ruleApps, projFolderName);
        // Logs in here, so bad credentials fail at construction rather than at deploy or execute
        // time.
        brclient = BizRulesClientFactory.create(user, password);
    }

    protected abstract void insertFacts(List<Object> facts) throws Exception;

    /**
     * By default there are no global variables, and null is passed to executeRules.
     */
    protected Map<String, Object> globalVariables() throws Exception {
        return null;
    }

    protected void processOutput(List<Object> outFacts, Map<String, Object> gvs) throws Exception {
    }

    /**
     * Deploy the project
     * 
     * @return	deployed project
     * @throws Exception			thrown when errors occur
     */
    public IProject deployProject() throws Exception {
        // The current head project with this name is deleted first, whatever its version, so the
        // deploy replaces it.
        System.out.println(">> deploy project: folder: " + projFolder);
        IProject proj = brclient.findHeadProject(projName);
        if (proj != null) {
            System.out.println(">> delete old proj: id: " + proj.getId());
            proj.delete();
        }
        return brclient.deployProject(projName, projVersion, projFolder);
    }

    /**
     * execute rules for the given project
     * 
     * @param project	to execute
     * @throws Exception			thrown when errors occur
     */
    public void execute(IProject project) throws Exception {
        // Facts reach the engine in the reverse of the order insertFacts added them.
        ArrayList<Object> inFacts = new ArrayList<Object>();
        insertFacts(inFacts);
        Collections.reverse(inFacts);

        Map<String, Object> gvs = globalVariables();
        List<Object> outList = project.executeRules(inFacts, gvs);
        processOutput(outList, gvs);

        System.out.println(">> done.");
    }

    /**
     * get project for this class and execute rule for the given project
     * 
     * 
     * @throws Exception			thrown when errors occur
     */
    public void execute() throws Exception {
        // Uses the stored name and version rather than the head project.
        execute(brclient.getProject(projName, projVersion));
    }

    /**
     * Deploy the project and execute rules for the deployed project
     * 
     * 
     * @throws Exception			thrown when errors occur
     */
    public void deployAndExecute() throws Exception {
        execute(deployProject());
    }

}

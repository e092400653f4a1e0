/*
 * Client facade that logs a session in, builds a repository service from it with the rule
 * validator, and wraps each ProjectInfo the repository returns into a Project bound back to this
 * client. Lookups, listings and deployments all go through the one repository service, so every
 * Project shares this client's session. The get variants wrap whatever the repository returns,
 * while the find variants return null when the repository returns null. Scenario runners are
 * created apart from the session and repository.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.api.IBRScenarioRunner;
import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ProjectInfo;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.service.BRRepositoryService;
import com.pelvinor.sbm.bizrules.service.BRRuleService;
import com.pelvinor.sbm.bizrules.service.BRScenarioRunner;
import com.pelvinor.sbm.bizrules.service.BRSession;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;
import com.pelvinor.sbm.bizrules.util.IRuleValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BizRulesClient implements IBizRulesClient {

  private final BRSession session;
  private final BRRepositoryService repo;

  /**
   * Both constructors end here; the repository service needs the session and the validator, so the
   * session is logged in before the client exists.
   */
  private BizRulesClient(BRSession session) throws BizRulesException {
    this.session = session;
    IRuleValidator validator = BRRuleService.getRuleValidator();
    this.repo = new BRRepositoryService(session, validator);
  }

  /**
   * Logs in with the no-argument BRSession.login(); any exception from it propagates and no client
   * is built.
   */
  private BizRulesClient() throws BizRulesException {
    this(BRSession.login());
  }

  public BRRepositoryService repo() {
    return repo;
  }
  
  public BRSession getBRSession() {
    return session;
  }

  /**
   * Package-private; BizRulesClientFactory is the public route to it, and the login happens before
   * the constructor runs.
   */
  static BizRulesClient create(String user, String password) throws BRLoginFailureException,
      BizRulesException {
    BRSession session = BRSession.login(user, password);
    return new BizRulesClient(session);
  }
  
  static BizRulesClient create() throws BizRulesException {
    return new BizRulesClient();
  }
  
  public IProject createProject(String projName, long projVersion) throws BizRulesException {
    return new Project(this, projName, projVersion);
  }

  public IProject getProject(String projName, long version) throws BizRulesException {
    ProjectInfo projInfo = repo.getProject(projName, version);
    return new Project(this, projInfo);
  }

  public IProject findProject(String projName, long version) {
    ProjectInfo projInfo = repo.findProject(projName, version);
    if (projInfo == null) {
      return null;
    }
    return new Project(this, projInfo);
  }

  public IProject getProject(long id) throws BizRulesException {
    ProjectInfo projInfo = repo.getProject(id);
    return new Project(this, projInfo);
  }

  public IProject findProject(long id) {
    ProjectInfo projInfo = repo.findProject(id);
    if (projInfo == null) {
      return null;
    }
    return new Project(this, projInfo);
  }

  public IProject getHeadProject(String projName) throws BizRulesException {
    ProjectInfo projInfo = repo.getHeadProject(projName);
    return new Project(this, projInfo);
  }

  public IProject findHeadProject(String projName) {
    ProjectInfo projInfo = repo.findHeadProject(projName);
    if (projInfo == null) {
      return null;
    }
    return new Project(this, projInfo);
  }

  /**
   * Builds a fresh list of new Project wrappers on each call, in the repository's order; an empty
   * result gives an empty list.
   */
  public List<IProject> getAllProjects() throws BizRulesException {
    List<IProject> proxys = new ArrayList<IProject>();
    for (ProjectInfo info : repo.getAllProjects()) {
      proxys.add(new Project(this, info));
    }
    return proxys;
  }

  public List<IProject> getAllProjectVersions(String projectName) throws BizRulesException {
    List<IProject> proxys = new ArrayList<IProject>();
    for (ProjectInfo info : repo.getAllProjectVersions(projectName)) {
      proxys.add(new Project(this, info));
    }
    return proxys;
  }

  public boolean isProjectExists(long projId) {
    return repo.isProjectExists(projId);
  }

  public boolean isProjectExists(String projName, long version) {
    return repo.isProjectExists(projName, version);
  }

  public IProject deployProject(String projName, long version, File projFolder)
      throws BizRulesException {
    return deployProject(projName, version, projFolder, new ProjectOption());
  }
  

  /**
   * If the folder scan or the deploy throws BRFileException, it is rethrown as a BizRulesException
   * with message BM_BR11018 carrying the project name and version.
   */
  public IProject deployProject(String projName, long version, File projFolder,
      ProjectOption option)
      throws BizRulesException {
    try {
      File[] rulesetFiles = BizRulesCommon.getRulesetFilesForProjectFolder(projFolder);
      return new Project(this, repo().deployProject(projName, version, rulesetFiles, option));
    } catch (BizRulesCommon.BRFileException e) {
      throw BizRulesUtil.createBRException(BRMessage.BM_BR11018, e, new Object[] { projName,
          version });
    }
  }

  public IProject deployProjectByFiles(String projName, long version, File... rulesetFiles)
      throws BizRulesException {
    return deployProjectByFiles(projName, version, new ProjectOption(), rulesetFiles);
  }
  
  /**
   * Takes the ruleset files as given, with no folder scan and no BRFileException wrapping; the
   * option comes before the files because varargs must be the last parameter.
   */
  public IProject deployProjectByFiles(String projName, long version, ProjectOption option, 
      File... rulesetFiles)
      throws BizRulesException {
    return new Project(this, repo().deployProject(projName, version, rulesetFiles, option));
  }
  
  /**
   * Does not use this client's session or repository; it delegates to the static BRScenarioRunner
   * factory with the folder and ruleset names.
   */
  public IBRScenarioRunner createScenarioRunner(File ruleFolder, 
      String...ruleSetNames) throws BizRulesException {
    return BRScenarioRunner.createScenarioRunner(ruleFolder, ruleSetNames);
  }

}

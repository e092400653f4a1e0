/*
 * Represents an execution set of a project: a URI bound to an ordered list of rulesets, recorded
 * in the project's repository. It is either created anew, which registers the URI and ruleset ids
 * with the repository, or rebuilt from stored ExecSetInfo, which reloads the rulesets by id. Rule
 * execution opens a stateless JSR-94 session for the URI on each call and releases it afterward.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.api.IExecSet;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.api.IRuleset;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.StatelessRuleSession;

class ExecSet implements IExecSet {

  final Project project;
  final ExecSetInfo execSetInfo;
  final List<IRuleset> rulesets;

  /**
   * Registers the set in the repository before storing the list, so a failed registration throws
   * and no ExecSet is built.
   */
  ExecSet(Project project, String uri, List<IRuleset> rulesets) throws BizRulesException {
    this.project = project;
    this.execSetInfo = project.repo().createExecSet(uri, getExecSetIds(rulesets));
    this.rulesets = rulesets;
  }

  ExecSet(Project project, ExecSetInfo execSetInfo) throws BizRulesException {
    this.project = project;
    this.execSetInfo = execSetInfo;
    // Looks the rulesets up again from the stored ids rather than keeping any earlier list.
    this.rulesets = project.getRulesets(execSetInfo.rulesetIds.toArray(new Long[0]));
  }

  public IProject getProject() {
    return project;
  }

  public String getURI() {
    return execSetInfo.uri;
  }

  public long getId() {
    return execSetInfo.id;
  }
  
  public ExecSetInfo getExecSetInfo() {
    return execSetInfo;
  }

  public List<IRuleset> getRulesets() {
    return rulesets;
  }

  public void delete() throws BizRulesException {
    project.deleteExecSet(getId());
  }

  public boolean isUpdated(Date lastModifiedDate) throws BizRulesException {
    return project.repo().isExecSetUpdated(execSetInfo.id, lastModifiedDate);
  }

  public List<Object> executeRules(List<Object> inObjects, ObjectFilter filter)
      throws BizRulesException {
    return executeRules(inObjects, null, filter);
  }

  public List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables)
      throws BizRulesException {
    return executeRules(inObjects, globalVariables, null);
  }

  public List<Object> executeRules(List<Object> inObjects) throws BizRulesException {
    return executeRules(inObjects, null, null);
  }

  /**
   * All three public overloads land here, passing null for an omitted global map or filter. Both
   * session exceptions become a BizRulesException with BM_BR12607 carrying the URI and id.
   */
  private List<Object> executeRules(List<Object> inObjects, Map<String, Object> globalVariables,
      ObjectFilter filter) throws BizRulesException {
    if (BizRulesConfig.isServiceDebug()) {
      BizRulesUtil.serviceDebug("BizRulesClient.executeRules uri: " + getURI());
    }

    StatelessRuleSession slsession = BRSessionService.createStatelessSession(getURI(), 
        globalVariables);
    try {
      List<Object> outList = slsession.executeRules(inObjects, filter);
      return outList;
    } catch (InvalidRuleSessionException e) {
      throw BizRulesUtil.createBRException(BRMessage.BM_BR12607, e, new Object[] { getURI(),
          getId() });
    } catch (RemoteException e) {
      throw BizRulesUtil.createBRException(BRMessage.BM_BR12607, e, new Object[] { getURI(),
          getId() });
    } finally {
      // Release runs on success and failure alike; errors from it are swallowed so they cannot
      // replace the returned list or the thrown exception.
      try {
        slsession.release();
      } catch (Exception e) {
        // The outcome of the call stands even if the session cannot be released.
      }
    }
  }

  /**
   * Holds each ruleset's getId() in list order, which is the order handed to createExecSet; an
   * empty list gives an empty array.
   */
  private static long[] getExecSetIds(List<IRuleset> rulesets) throws BizRulesException {
    long[] execSetIds = new long[rulesets.size()];
    for (int i = 0; i < execSetIds.length; i++) {
      IRuleset rs = rulesets.get(i);
      execSetIds[i] = rs.getId();
    }
    return execSetIds;
  }
  
}

/*
 * Declares the whole method set of the work step template bean as seen through the container, so
 * the implementing class satisfies both this type and WLEnterpriseBean. Most read methods look up
 * a value by session, process template id, work step name and a boolean flag. They return strings,
 * flags, vectors or hash maps of step attributes. A save method writes an attribute map back. The
 * lifecycle callbacks and two getWorkStepTemplate overloads, one keyed by template name and one by
 * id, complete it.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Every accessor takes the Session first, so callers need an established session before any
 * lookup.
 */
public abstract interface WorkStepTemplateSBBean_57hmj8_Intf
  extends WLEnterpriseBean
{
  public abstract String getInstruction(Session session, long ptid, String wsName, boolean flag);
  
  public abstract boolean isRollbackPoint(Session session, long ptid, String wsName, boolean flag);
  
  public abstract String getPreCondition(Session session, long ptid, String wsName, boolean flag);
  
  public abstract int getPreConditionType(Session session, long ptid, String wsName, boolean flag);
  
  public abstract String getPreJavaScript(Session session, long ptid, String wsName, boolean flag);
  
  public abstract String getCompJavaScript(Session session, long ptid, String wsName, boolean flag);
  
  public abstract String getPostJavaScript(Session session, long ptid, String wsName, boolean flag);
  
  public abstract Vector getFYI(Session session, long ptid, String wsName, boolean flag);
  
  public abstract HashMap getInputDataSlotNames(Session session, long ptid, String wsName, boolean flag);
  
  public abstract HashMap getOutputDataSlotNames(Session session, long ptid, String wsName, boolean flag);
  
  public abstract String getReactivateWorkStepName(Session session, long ptid, String wsName, boolean flag);
  
  public abstract Vector getDataSlotCopyNames(Session session, long ptid, String wsName, boolean flag);
  
  public abstract VoteCriteria getVoteCriteria(Session session, long ptid, String wsName, boolean flag);
  
  public abstract TimerActionList getOverDueAction(Session session, long ptid, String wsName, boolean flag);
  
  public abstract HashMap getAttributes(Session session, long ptid, String wsName, boolean flag);
  
  /**
   * The argument order differs from the getters: the flag comes before the work step name, and the
   * attribute map is last.
   */
  public abstract void save(Session session, long ptid, boolean flag, String wsName, HashMap attributes);
  
  /**
   * Takes no work step name, since it resolves only the template identified by ptid.
   */
  public abstract ProcessTemplate getParent(Session session, long ptid, boolean flag);
  
  public abstract Vector getInputDataSlotList(Session session, long ptid, String wsName, boolean flag);
  
  public abstract Vector getOutputDataSlotList(Session session, long ptid, String wsName, boolean flag);
  
  /**
   * Declared to return SessionContext, which is narrower than the EJBContext the container stores.
   */
  public abstract SessionContext getEJBContext();
  
  public abstract void ejbActivate();
  
  public abstract void ejbPassivate();
  
  public abstract void ejbRemove();
  
  public abstract void setSessionContext(javax.ejb.SessionContext sessionContext);
  
  public abstract void ejbCreate();
  
  /**
   * This overload finds the template by name; the next one finds it by numeric id with the same
   * step name.
   */
  public abstract WorkStepTemplate getWorkStepTemplate(Session session, String ptName, String wsName);
  
  public abstract WorkStepTemplate getWorkStepTemplate(Session session, long ptid, String wsName);
}

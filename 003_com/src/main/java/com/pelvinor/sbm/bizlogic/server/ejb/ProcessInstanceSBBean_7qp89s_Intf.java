/*
 * Declares the full set of operations on process instances, with the bean's lifecycle callbacks
 * and the container's accessors added through WLEnterpriseBean. ProcessInstanceSBBean_7qp89s_Impl
 * implements it, but declares only the callbacks and the __WL_ accessors. The business methods
 * therefore come from ProcessInstanceSBBean. The operations cover reading and changing instance
 * state, listing instances, work items and work steps, reading and updating data slots, and
 * managing process notes. Only some methods declare RemoteException, so callers of the rest see no
 * checked exception from these signatures.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Extending WLEnterpriseBean lets one reference reach both the business methods and the __WL_
 * bookkeeping accessors.
 */
public abstract interface ProcessInstanceSBBean_7qp89s_Intf extends WLEnterpriseBean
{
  /**
   * Every business method takes a Session as its first argument. Most address an instance by a
   * long id, but some take lists, arrays or strings.
   */
  public abstract ProcessInstance getProcessInstance(Session paramSession, long paramLong);

  public abstract ProcessTemplate getProcessTemplate(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract ProcessInstance create(Session paramSession, long paramLong, String paramString, boolean paramBoolean);

  public abstract void save(Session paramSession, HashMap paramHashMap);

  public abstract void save(Session paramSession, long paramLong, HashMap paramHashMap);

  public abstract boolean isValidProcessInstance(Session paramSession, long paramLong);

  public abstract WorkItemList getUserWorkItemList(Session paramSession, long paramLong, String paramString)
    throws RemoteException;

  public abstract WorkItemList getWorkItemList(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract ProcessInstanceList getActiveSubProcessList(Session paramSession, long paramLong, String paramString)
    throws RemoteException;

  /**
   * This single-id form returns nothing, while the List overload below returns a
   * ResultData<List<Long>>. Suspend, resume and complete use the same pairing, but activate has
   * only the single-id form.
   */
  public abstract void remove(Session paramSession, long paramLong);

  public abstract ResultData<List<Long>> remove(Session paramSession, List<Long> paramList);

  /**
   * Takes two parallel arrays, one of long and one of int. Callers should pass them with matching
   * positions.
   */
  public abstract ProcessInstanceList getList(Session paramSession, long[] paramArrayOfLong, int[] paramArrayOfInt);

  public abstract ProcessInstanceList getProcessInstanceList(Session paramSession, long paramLong);

  public abstract ProcessInstanceList getActivatedProcessInstanceList(Session paramSession, long paramLong);

  public abstract ProcessInstanceList getSuspendedProcessInstanceList(Session paramSession, long paramLong);

  public abstract void suspend(Session paramSession, long paramLong);

  public abstract ResultData<List<Long>> suspend(Session paramSession, List<Long> paramList);

  public abstract void activate(Session paramSession, long paramLong);

  public abstract void resume(Session paramSession, long paramLong);

  public abstract ResultData<List<Long>> resume(Session paramSession, List<Long> paramList);

  public abstract void complete(Session paramSession, long paramLong);

  /**
   * Works like the single-id complete, but also takes a HashMap. Neither single-id form returns a
   * result.
   */
  public abstract void complete(Session paramSession, long paramLong, HashMap paramHashMap);

  public abstract ResultData<List<Long>> complete(Session paramSession, List<Long> paramList);

  public abstract boolean isExist(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract WorkStepInstanceList getWorkStepInstanceList(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract WorkStepInstanceList getWorkStepInstanceList(Session paramSession, long paramLong, boolean paramBoolean)
    throws RemoteException;

  public abstract WorkStepInstanceList getWorkStepInstanceListForMilestone(Session paramSession, long paramLong1, long paramLong2)
    throws RemoteException;

  /**
   * Returns a raw Vector rather than a typed list, so callers must cast the elements. The boolean
   * overload follows the same pattern as getWorkStepInstanceList.
   */
  public abstract Vector getWorkStepTemplateList(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract Vector getWorkStepTemplateList(Session paramSession, long paramLong, boolean paramBoolean)
    throws RemoteException;

  public abstract WorkStepTemplate getWorkStepTemplate(Session paramSession, long paramLong, String paramString);

  public abstract WorkStepInstance getWorkStepInstance(Session paramSession, long paramLong, String paramString);

  public abstract HashMap getAttributes(Session paramSession, long paramLong);

  /**
   * This overload takes a raw List instead of one id, yet returns a HashMap just as the single-id
   * version does.
   */
  public abstract HashMap getAttributes(Session paramSession, List paramList);

  public abstract HashMap getCallerInfo(Session paramSession, long paramLong);

  public abstract String getProcessTemplateName(Session paramSession, long paramLong);

  public abstract String getStartWorkstepName(Session paramSession, long paramLong);

  public abstract String[] getCompletedWorkStepNames(Session paramSession, long paramLong);

  public abstract String[] getActivatedWorkStepNames(Session paramSession, long paramLong);

  public abstract String[] getSuspendedWorkStepNames(Session paramSession, long paramLong);

  /**
   * Through this interface these callbacks dispatch to the overrides in the Impl class, so each
   * call gets the push, state-set and restore bracket.
   */
  public abstract void ejbCreate();

  public abstract void ejbRemove();

  public abstract void setSessionContext(SessionContext paramSessionContext);

  public abstract void ejbActivate();

  public abstract void ejbPassivate();

  /**
   * Returns a SessionContext. This differs from __WL_getEJBContext, which returns the separately
   * stored EJBContext field.
   */
  public abstract SessionContext getEJBContext();

  public abstract Map<String, Integer> getUsersFromDataSlot(Session paramSession, long paramLong, String paramString, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    throws RemoteException;

  /**
   * Three overloads differ by selection: one name gives a single Object, no names give a HashMap,
   * and a String array gives a HashMap restricted by those names.
   */
  public abstract Object getDataSlotValue(Session paramSession, long paramLong, String paramString);

  public abstract HashMap getDataSlotValue(Session paramSession, long paramLong);

  public abstract HashMap getDataSlotValue(Session paramSession, long paramLong, String[] paramArrayOfString);

  public abstract DataSlotList getDataSlotList(Session paramSession, long paramLong);

  public abstract DataSlotList getDataSlotList(Session paramSession, long paramLong, boolean paramBoolean);

  public abstract DataSlot getDataSlot(Session paramSession, long paramLong, String paramString);

  /**
   * Has the same signature as updateSlotValue below. The two are separate operations that differ
   * only in name.
   */
  public abstract void updateSlotValueForIM(Session paramSession, long paramLong, HashMap paramHashMap);

  /**
   * One of the few methods returning a raw ArrayList, built from an id, a String and a HashMap.
   */
  public abstract ArrayList executeInstance(Session paramSession, long paramLong, String paramString, HashMap paramHashMap)
    throws RemoteException;

  public abstract void setDebug(Session paramSession, long paramLong, boolean paramBoolean)
    throws RemoteException;

  public abstract void updateSlotValue(Session paramSession, long paramLong, HashMap paramHashMap);

  public abstract void reactivateWorkStep(Session paramSession, long paramLong, String paramString);

  public abstract Vector getWorkStepExecutedList(Session paramSession, long paramLong);

  public abstract String getXML(Session paramSession, long paramLong);

  public abstract void removeSubProcessPI(Session paramSession, long paramLong);

  public abstract void reActivateWSForIM(Session paramSession, long paramLong)
    throws RemoteException;

  public abstract WorkStepInstance getParentWorkStepInstance(Session paramSession, long paramLong)
    throws RemoteException;

  /**
   * The notes operations use different shapes: creating one returns a ProcessNotes object,
   * updating returns a long, and removing takes two long ids.
   */
  public abstract ProcessNotes createProcessNotes(Session paramSession, long paramLong, String paramString, Map<String, Object> paramMap)
    throws RemoteException;

  public abstract long updateProcessNotes(Session paramSession, long paramLong, String paramString)
    throws RemoteException;

  public abstract HashMap getXMLWithData(Session paramSession, long paramLong);

  public abstract void removeProcessNotes(Session paramSession, long paramLong1, long paramLong2)
    throws RemoteException;

  /**
   * The only lookup that maps two strings to a long id. It is the way to get from text identifiers
   * to the id the other methods take.
   */
  public abstract long getProcessInstanceId(Session paramSession, String paramString1, String paramString2)
    throws RemoteException;
}

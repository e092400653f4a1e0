/*
 * Bean-side contract for the service session bean. It declares every business method of
 * ServiceLocal, adds the session-bean lifecycle callbacks and getEJBContext, and extends
 * WebLogic's WLEnterpriseBean container interface. ServiceBean_h60jxc_LocalHomeImpl looks up
 * ejbCreate on this interface by reflection while that class initialises, so renaming or removing
 * ejbCreate stops that class from loading. The raw Map, List and Vector types here erase to the
 * same signatures as the generic ones in ServiceLocal, so one implementation matches both
 * declarations. Parameters line up by position and type, and several names differ between the two
 * interfaces.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.messaging.publisher.MessagePublisher;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFJavaScript;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.CommonEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;
import javax.mail.Message;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public abstract interface ServiceBean_h60jxc_Intf
  extends WLEnterpriseBean
{
  public abstract void suspendSubscriber(WFProcessContext context, long workStepId);
  
  /**
   * Both suspendAdapter overloads take a Throwable. This one identifies the instance through a
   * WFProcessContext, and the next one identifies it by a raw process instance id.
   */
  public abstract void suspendAdapter(WFProcessContext context, long workStepId, Throwable cause);
  
  public abstract void suspendAdapter(long processInstanceId, long workStepId, Throwable cause);
  
  public abstract void executeDDL(String ddl);
  
  public abstract Object executeJS(WFProcessContext context, long workStepId, WFJavaScript script, String name);
  
  public abstract void executeAction(HashMap actionData);
  
  public abstract void executeResumeWS(long processInstanceId, long workStepId, Vector values, boolean flag);
  
  public abstract void processEmailMessage(Message message);
  
  public abstract void notifyEP(HashMap eventData, String eventName);
  
  /**
   * Unlike the matching ServiceLocal declaration, this one declares BizLogicException.
   */
  public abstract ProcessInstanceEBLocal createInstance(WFProcess process, HashMap dataSlots)
    throws BizLogicException;
  
  /**
   * This overload is chosen by its WFProcessContext-plus-long parameters and returns a
   * WorkStepInstanceEBLocal rather than a ProcessInstanceEBLocal.
   */
  public abstract WorkStepInstanceEBLocal createInstance(WFProcessContext context, long workStepId);
  
  public abstract void activateOnServerStart(long processInstanceId, long workStepId, int state);
  
  /**
   * There are three removeProcessInstance overloads, picked by argument count. Only the two that
   * take boolean flags return a boolean, and the two-argument one at the end of the work-item
   * group returns nothing.
   */
  public abstract boolean removeProcessInstance(Session session, long processInstanceId, boolean flag);
  
  public abstract boolean removeProcessInstance(Session session, long processInstanceId, boolean flag1, boolean flag2);
  
  public abstract void saveProcessTemplate(WFProcess process);
  
  public abstract Collection findPIbyProcessTemplate(long processTemplateId);
  
  public abstract void updateNewDataSlotsForPTR(Session session, Map instanceData, Map dataSlots, long processTemplateId);
  
  public abstract void updateNewDataSlotsForPTRList(Session session, List instanceDataList, Map dataSlots, long processTemplateId);
  
  public abstract void updateBSNewDataSlotsForPTR(ArrayList list1, ArrayList list2, ArrayList list3, CommonEvent event, boolean flag);
  
  public abstract void updateSession(Session session);
  
  public abstract void suspendWorkStepByClient(Session session, Map params);
  
  public abstract void resumeWorkstep(WFProcessContext context, long workStepId);
  
  public abstract void resumeWorkStepByClient(Session session, Map params);
  
  public abstract void completeWorkstep(Session session, long processInstanceId, long workStepId);
  
  public abstract void suspendWorkItem(Session session, long workItemId, String reason);
  
  public abstract void resumeWorkItem(Session session, long workItemId);
  
  public abstract void completeWorkItem(Session session, long workItemId);
  
  /**
   * Of the two completeWorkItem overloads, only the one that takes a data-slot map declares
   * BizLogicAppException.
   */
  public abstract void completeWorkItem(Session session, long workItemId, Map dataSlots)
    throws BizLogicAppException;
  
  public abstract void removeWorkItem(Session session, long workItemId);
  
  public abstract void completeProcessInstance(Session session, long processInstanceId);
  
  public abstract void suspendProcessInstance(Session session, long processInstanceId);
  
  public abstract void resumeProcessInstance(Session session, long processInstanceId);
  
  public abstract void removeProcessInstance(Session session, long processInstanceId);
  
  public abstract List getOverDueList();
  
  public abstract Map getPreConditionWaitListForGDS();
  
  /**
   * In ServiceLocal the two int arrays are named status and types, in the opposite order to the
   * names here. Callers must go by position.
   */
  public abstract List getWorkStepInstanceList(long[] processInstanceIds, long[] workStepIds, int[] types, int[] states, String filter, boolean flag);
  
  public abstract void reAssignWorkItem(Session session, long workItemId, String performer);
  
  /**
   * Apart from the X suffix, this differs from reAssignWorkItem only by declaring
   * BizLogicAppException. reAssignTask, which takes the same arguments, instead returns a
   * WorkItem.
   */
  public abstract void reAssignWorkItemX(Session session, long workItemId, String performer)
    throws BizLogicAppException;
  
  public abstract WorkItem reAssignTask(Session session, long workItemId, String performer);
  
  public abstract ProcessTemplate replaceProcess(Session session, WFProcess process, String templateName);
  
  public abstract void discardMessagesAndNotify(WFProcessContext context, long workStepId, HashMap messages, Throwable cause);
  
  public abstract HashMap invokePublisherHandler(HashMap message, MessagePublisher publisher);
  
  public abstract void suspendCWorkItem(Session session, long processInstanceId, long workItemId);
  
  public abstract void resumeCWorkItem(Session session, long processInstanceId, long workItemId);
  
  public abstract void terminateCWorkItem(Session session, long processInstanceId, long workItemId);
  
  public abstract void completeCWorkItem(Session session, long processInstanceId, long workItemId);
  
  public abstract void executeWaitWorkstep(Session session, long processInstanceId, long workStepId);
  
  public abstract void initSequence();
  
  public abstract void initSDMS();
  
  /**
   * This is the only method here that declares SQLException.
   */
  public abstract void createIndex(String tableName, String indexName, List columns)
    throws SQLException;
  
  public abstract void updateSlotValue(Session session, long processInstanceId, Map values);
  
  public abstract void updateWorkStepInstanceAttributes(Session session, Map attributes);
  
  public abstract void skipWorkStepByClient(Session session, Map params);
  
  public abstract void assignWorkItem(Session session, long workItemId, String performer);
  
  /**
   * ServiceLocal names these two longs ptReplaceID and ptid, and its version returns
   * List<Map<String, Object>> where this one returns a raw List.
   */
  public abstract List getInstanceListForPTRDataSlotUpdate(long processTemplateId, long startId);
  
  public abstract void updatePTReplaceStatus(long processTemplateId);
  
  public abstract void executeExternalEventHandler();
  
  public abstract void moveToHistory();
  
  public abstract void executeWaitWorkStepProcessor();
  
  public abstract void makeAvailable(Session session, long workItemId, Vector performers);
  
  public abstract void removeProcessTemplate(Session session, String templateName, boolean flag);
  
  public abstract ProcessTemplate createProcessTemplate(Session session, String templateName);
  
  public abstract void updateInstance(Session session, long processInstanceId, Map dataSlots, Map attributes);
  
  /**
   * The nine ExtBO methods form three triples whose members share one signature and differ only by
   * the ParentTrans, NewTrans or NoTrans suffix. The method name alone selects the variant.
   */
  public abstract Map createOrUpdateExtBOParentTrans(WFDataslot dataslot, Object value);
  
  public abstract Map createOrUpdateExtBONewTrans(WFDataslot dataslot, Object value);
  
  public abstract Map createOrUpdateExtBONoTrans(WFDataslot dataslot, Object value);
  
  public abstract Object getExtBOByPKMapParentTrans(WFDataslot dataslot, Map primaryKeys);
  
  public abstract Object getExtBOByPKMapNewTrans(WFDataslot dataslot, Map primaryKeys);
  
  public abstract Object getExtBOByPKMapNoTrans(WFDataslot dataslot, Map primaryKeys);
  
  public abstract Object getExtBOParentTrans(WFDataslot dataslot, Object key);
  
  public abstract Object getExtBONewTrans(WFDataslot dataslot, Object key);
  
  public abstract Object getExtBONoTrans(WFDataslot dataslot, Object key);
  
  /**
   * The lifecycle callbacks from here down are declared only here and not in ServiceLocal, so
   * local clients cannot reach them through that view.
   */
  public abstract void ejbCreate();
  
  public abstract void ejbActivate();
  
  public abstract void ejbPassivate();
  
  public abstract void ejbRemove();
  
  public abstract void setSessionContext(SessionContext context);
  
  /**
   * This returns the SessionContext, the counterpart of setSessionContext.
   */
  public abstract SessionContext getEJBContext();
}

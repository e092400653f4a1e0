/*
 * Local client view of the service bean: in-JVM callers get it from ServiceLocalHome.create and
 * call the business methods declared here. As an EJBLocalObject it can only be used within the
 * same JVM, and it inherits the EJBLocalObject methods. Each method has a twin in
 * ServiceBean_h60jxc_Intf with the same name and erased signature, so changing a signature here
 * means changing it there too.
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
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.CommonEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBLocalObject;
import javax.mail.Message;

public abstract interface ServiceLocal
  extends EJBLocalObject
{
  public abstract void suspendSubscriber(WFProcessContext context, long workStepId);
  
  public abstract void suspendAdapter(WFProcessContext context, long workStepId, Throwable cause);
  
  public abstract void suspendAdapter(long processInstanceId, long workStepId, Throwable cause);
  
  public abstract void executeDDL(String ddl);
  
  public abstract Object executeJS(WFProcessContext context, long workStepId, WFJavaScript script, String name);
  
  public abstract void executeAction(HashMap actionData);
  
  /**
   * ServiceBean_h60jxc_Intf names these parameters processInstanceId, workStepId, values and flag.
   * Both declarations are long, long, Vector, boolean, so position decides.
   */
  public abstract void executeResumeWS(long ptid, long piid, Vector wsids, boolean isReValidate);
  
  public abstract void processEmailMessage(Message message);
  
  public abstract void notifyEP(HashMap eventData, String destConfigName);
  
  /**
   * There is no throws clause here, although the bean interface's version declares
   * BizLogicException.
   */
  public abstract ProcessInstanceEBLocal createInstance(WFProcess process, HashMap piAttrs);
  
  public abstract WorkStepInstanceEBLocal createInstance(WFProcessContext context, long workStepId);
  
  public abstract void activateOnServerStart(long processInstanceId, long workStepId, int state);
  
  /**
   * Overload resolution by argument count picks between this method, the four-argument version and
   * the void two-argument removeProcessInstance further down. Only the flagged versions report a
   * boolean.
   */
  public abstract boolean removeProcessInstance(Session session, long processInstanceId, boolean force);
  
  public abstract boolean removeProcessInstance(Session session, long processInstanceId, boolean force, boolean removeDataslot);
  
  public abstract void saveProcessTemplate(WFProcess process);
  
  public abstract Collection findPIbyProcessTemplate(long processTemplateId);
  
  /**
   * Takes one instance's data; the List variant below takes several for the same ptReplaceID.
   */
  public abstract void updateNewDataSlotsForPTR(Session session, Map<String, Object> instanceData, Map dataSlots, long ptReplaceID);
  
  public abstract void updateNewDataSlotsForPTRList(Session session, List<Map<String, Object>> instanceDataList, Map dataSlots, long ptReplaceID);
  
  /**
   * The three ArrayLists are raw, so nothing in the signature ties their element types or lengths
   * together.
   */
  public abstract void updateBSNewDataSlotsForPTR(ArrayList names, ArrayList types, ArrayList values, CommonEvent event, boolean isGlobal);
  
  public abstract void updateSession(Session session);
  
  public abstract void suspendWorkStepByClient(Session session, Map<String, Object> params);
  
  public abstract void resumeWorkstep(WFProcessContext context, long workStepId);
  
  public abstract void resumeWorkStepByClient(Session session, Map<String, Object> params);
  
  public abstract void completeWorkstep(Session session, long processInstanceId, long workStepId);
  
  public abstract void suspendWorkItem(Session session, long workItemId, String reason);
  
  public abstract void resumeWorkItem(Session session, long workItemId);
  
  public abstract void completeWorkItem(Session session, long workItemId);
  
  /**
   * This is the only completeWorkItem overload that declares the checked BizLogicAppException.
   */
  public abstract void completeWorkItem(Session session, long workItemId, Map<String, Object> dataSlots)
    throws BizLogicAppException;
  
  public abstract void removeWorkItem(Session session, long workItemId);
  
  public abstract void completeProcessInstance(Session session, long processInstanceId);
  
  public abstract void suspendProcessInstance(Session session, long processInstanceId);
  
  public abstract void resumeProcessInstance(Session session, long processInstanceId);
  
  public abstract void removeProcessInstance(Session session, long processInstanceId);
  
  public abstract List getOverDueList();
  
  public abstract Map getPreConditionWaitListForGDS();
  
  /**
   * The bean interface names the two int arrays types then states, the reverse of status then
   * types here. Arguments are matched by position.
   */
  public abstract List getWorkStepInstanceList(long[] ptids, long[] piids, int[] status, int[] types, String creator, boolean readOnly);
  
  public abstract void reAssignWorkItem(Session session, long workItemId, String performer);
  
  /**
   * This differs from reAssignWorkItem only by declaring BizLogicAppException. reAssignTask below
   * takes the same arguments and returns a WorkItem.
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
   * createIndex is the only method in this view that declares SQLException, so callers must catch
   * or rethrow it.
   */
  public abstract void createIndex(String tableName, String indexName, List<String> columns)
    throws SQLException;
  
  public abstract void updateSlotValue(Session session, long processInstanceId, Map<String, Object> values);
  
  public abstract void updateWorkStepInstanceAttributes(Session session, Map<String, Object> attributes);
  
  public abstract void skipWorkStepByClient(Session session, Map<String, Object> params);
  
  public abstract void assignWorkItem(Session session, long workItemId, String performer);
  
  /**
   * The bean interface names these parameters processTemplateId and startId and returns a raw
   * List. The element type given here is not enforced there.
   */
  public abstract List<Map<String, Object>> getInstanceListForPTRDataSlotUpdate(long ptReplaceID, long ptid);
  
  public abstract void updatePTReplaceStatus(long ptReplaceID);
  
  public abstract void executeExternalEventHandler();
  
  public abstract void moveToHistory();
  
  public abstract void executeWaitWorkStepProcessor();
  
  /**
   * Vector<String> erases to the raw Vector declared for makeAvailable in the bean interface.
   */
  public abstract void makeAvailable(Session session, long workItemId, Vector<String> performers);
  
  public abstract void removeProcessTemplate(Session session, String ptName, boolean forceRemoveInstances);
  
  public abstract ProcessTemplate createProcessTemplate(Session session, String templateName);
  
  public abstract void updateInstance(Session session, long processInstanceId, Map<String, Object> dataSlots, Map<String, Object> attributes);
  
  /**
   * Each ExtBO triple shares one signature. Only the ParentTrans, NewTrans or NoTrans suffix tells
   * the variants apart, so the caller picks the variant by the name it calls.
   */
  public abstract Map<String, Object> createOrUpdateExtBOParentTrans(WFDataslot dataslot, Object value);
  
  public abstract Map<String, Object> createOrUpdateExtBONewTrans(WFDataslot dataslot, Object value);
  
  public abstract Map<String, Object> createOrUpdateExtBONoTrans(WFDataslot dataslot, Object value);
  
  public abstract Object getExtBOByPKMapParentTrans(WFDataslot dataslot, Map<String, Object> primaryKeys);
  
  public abstract Object getExtBOByPKMapNewTrans(WFDataslot dataslot, Map<String, Object> primaryKeys);
  
  public abstract Object getExtBOByPKMapNoTrans(WFDataslot dataslot, Map<String, Object> primaryKeys);
  
  public abstract Object getExtBOParentTrans(WFDataslot dataslot, Object key);
  
  public abstract Object getExtBONewTrans(WFDataslot dataslot, Object key);
  
  public abstract Object getExtBONoTrans(WFDataslot dataslot, Object key);
}

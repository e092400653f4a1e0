/*
 * Declares the calls made on the process instance bean class: the session-bean lifecycle
 * callbacks, context access, and business methods that read and change process instances, their
 * data slots, work steps, work items and notes. Every business method takes a Session first, and
 * most then take either one instance ID or a List of IDs. The List forms of complete, remove,
 * resume and suspend return ResultData, while their single-ID forms return void. Only some methods
 * declare RemoteException.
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
 * Extending WLEnterpriseBean means any implementing class, such as
 * ProcessInstanceSBBean_rrusps_Impl, must also supply the methods of that interface.
 */
public interface ProcessInstanceSBBean_rrusps_Intf extends WLEnterpriseBean {
    public void activate(Session session, long processInstanceID);

    public void complete(Session session, long processInstanceID);

    /**
     * Overload that adds a HashMap of data slot values to the instance ID.
     */
    public void complete(Session session, long processInstanceID, HashMap dataSlotValues);

    /**
     * Bulk form over a List of instance IDs; the result comes back as a ResultData instead of
     * void.
     */
    public ResultData complete(Session session, List processInstanceIDs);

    /**
     * Takes a template ID, not an instance ID, and returns the new ProcessInstance.
     */
    public ProcessInstance create(Session session, long processTemplateID, String processInstanceName, boolean isFromAPI);

    public ProcessNotes createProcessNotes(Session session, long processInstanceID, String notes, Map attributes) throws RemoteException;

    /**
     * The four lifecycle callbacks take no Session, unlike the business methods.
     */
    public void ejbActivate();

    public void ejbCreate();

    public void ejbPassivate();

    public void ejbRemove();

    /**
     * Unlike create, takes initial data slot values up front and returns an untyped ArrayList
     * instead of a ProcessInstance.
     */
    public ArrayList executeInstance(Session session, long processTemplateID, String processInstanceName, HashMap dataSlotValues) throws RemoteException;

    public ProcessInstanceList getActivatedProcessInstanceList(Session session, long processTemplateID);

    public String[] getActivatedWorkStepNames(Session session, long processInstanceID);

    public ProcessInstanceList getActiveSubProcessList(Session session, long processInstanceID, String workStepName) throws RemoteException;

    public HashMap getAttributes(Session session, long processInstanceID);

    /**
     * The List overload returns one HashMap for all the given IDs, not a ResultData like the bulk
     * state changes.
     */
    public HashMap getAttributes(Session session, List processInstanceIDs);

    public HashMap getCallerInfo(Session session, long processInstanceID);

    public String[] getCompletedWorkStepNames(Session session, long processInstanceID);

    public DataSlot getDataSlot(Session session, long processInstanceID, String dataSlotName);

    public DataSlotList getDataSlotList(Session session, long processInstanceID);

    /**
     * Adds the otherPropertiesToo flag to the basic call; the next overload adds includeGlobal as
     * well.
     */
    public DataSlotList getDataSlotList(Session session, long processInstanceID, boolean otherPropertiesToo);

    public DataSlotList getDataSlotList(Session session, long processInstanceID, boolean otherPropertiesToo, boolean includeGlobal);

    /**
     * The three overloads differ by how many slots are asked for: with no name the result is a
     * HashMap, with one name a bare Object, and with an array of names a HashMap.
     */
    public HashMap getDataSlotValue(Session session, long processInstanceID);

    public Object getDataSlotValue(Session session, long processInstanceID, String dataSlotName);

    public HashMap getDataSlotValue(Session session, long processInstanceID, String[] dataSlotNames);

    /**
     * Returns a SessionContext, the type that setSessionContext receives, while the Impl class
     * keeps a separate EJBContext through its __WL_ accessors.
     */
    public SessionContext getEJBContext();

    /**
     * Selects by an array of instance IDs together with an array of int state codes.
     */
    public ProcessInstanceList getList(Session session, long[] processInstanceIDs, int[] states);

    public WorkStepInstance getParentWorkStepInstance(Session session, long processInstanceID) throws RemoteException;

    public ProcessInstance getProcessInstance(Session session, long processInstanceID);

    /**
     * The one lookup that goes from names to an ID: a template name and an instance name go in,
     * and a long ID comes out.
     */
    public long getProcessInstanceId(Session session, String processTemplateName, String processInstanceName) throws RemoteException;

    public ProcessInstanceList getProcessInstanceList(Session session, long processTemplateID);

    public ProcessTemplate getProcessTemplate(Session session, long processInstanceID) throws RemoteException;

    public String getProcessTemplateName(Session session, long processInstanceID);

    public String getStartWorkstepName(Session session, long processInstanceID);

    public ProcessInstanceList getSuspendedProcessInstanceList(Session session, long processTemplateID);

    public String[] getSuspendedWorkStepNames(Session session, long processInstanceID);

    public WorkItemList getUserWorkItemList(Session session, long processInstanceID, String userName) throws RemoteException;

    /**
     * Takes three boolean switches for users, groups and group expansion alongside the slot name.
     */
    public Map getUsersFromDataSlot(Session session, long processInstanceID, String dataSlotName, boolean includeUsers, boolean includeGroups, boolean expandGroups) throws RemoteException;

    public WorkItemList getWorkItemList(Session session, long processInstanceID) throws RemoteException;

    public Vector getWorkStepExecutedList(Session session, long processInstanceID);

    public WorkStepInstance getWorkStepInstance(Session session, long processInstanceID, String workStepName);

    public WorkStepInstanceList getWorkStepInstanceList(Session session, long processInstanceID) throws RemoteException;

    public WorkStepInstanceList getWorkStepInstanceList(Session session, long processInstanceID, boolean otherPropertiesToo) throws RemoteException;

    public WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session, long processInstanceID, long milestoneID) throws RemoteException;

    public WorkStepTemplate getWorkStepTemplate(Session session, long processInstanceID, String workStepName);

    public Vector getWorkStepTemplateList(Session session, long processInstanceID) throws RemoteException;

    public Vector getWorkStepTemplateList(Session session, long processInstanceID, boolean otherPropertiesToo) throws RemoteException;

    public String getXML(Session session, long processInstanceID);

    public HashMap getXMLWithData(Session session, long processInstanceID);

    /**
     * isExist declares RemoteException; isValidProcessInstance, which also takes a single ID, does
     * not.
     */
    public boolean isExist(Session session, long processInstanceID) throws RemoteException;

    public boolean isValidProcessInstance(Session session, long processInstanceID);

    /**
     * Sits beside reactivateWorkStep but takes no work step name.
     */
    public void reActivateWSForIM(Session session, long processInstanceID) throws RemoteException;

    public void reactivateWorkStep(Session session, long processInstanceID, String workStepName);

    public void remove(Session session, long processInstanceID);

    public ResultData remove(Session session, List processInstanceIDs);

    /**
     * Adds a force flag and declares RemoteException, neither of which remove(List) has;
     * resumeInstance and suspendInstance stand in the same relation to resume(List) and
     * suspend(List).
     */
    public ResultData removeInstance(Session session, List processInstanceIDs, boolean force) throws RemoteException;

    public void removeProcessNotes(Session session, long processInstanceID, long noteID) throws RemoteException;

    public void removeSubProcessPI(Session session, long processInstanceID);

    public void resume(Session session, long processInstanceID);

    public ResultData resume(Session session, List processInstanceIDs);

    public ResultData resumeInstance(Session session, List processInstanceIDs, boolean force) throws RemoteException;

    public void save(Session session, long processInstanceID, HashMap attributes);

    /**
     * The only save without an instance ID; it takes just the attributes map.
     */
    public void save(Session session, HashMap attributes);

    public void setDebug(Session session, long processInstanceID, boolean debug) throws RemoteException;

    public void setSessionContext(SessionContext context);

    public void suspend(Session session, long processInstanceID);

    public ResultData suspend(Session session, List processInstanceIDs);

    public ResultData suspendInstance(Session session, List processInstanceIDs, boolean force) throws RemoteException;

    /**
     * Takes an explicit List of IDs; the next overload drops the List and takes only the attribute
     * and data slot maps.
     */
    public ResultData updateInstance(Session session, List processInstanceIDs, Map attributes, Map dataSlotValues, boolean force) throws RemoteException;

    public ResultData updateInstance(Session session, Map attributes, Map dataSlotValues, boolean force) throws RemoteException;

    /**
     * Finds the note by noteID alone, with no instance ID, and returns a long.
     */
    public long updateProcessNotes(Session session, long noteID, String notes) throws RemoteException;

    public void updateSlotValue(Session session, long processInstanceID, HashMap dataSlotValues);

    /**
     * Has the same parameters as updateSlotValue above; in this declaration the two differ only in
     * name.
     */
    public void updateSlotValueForIM(Session session, long processInstanceID, HashMap dataSlotValues);
}

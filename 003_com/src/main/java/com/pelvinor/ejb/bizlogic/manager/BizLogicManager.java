/*
 * Declares the remote client view of a business-process server bean, grouped by the comment
 * markers into server control, sessions, process templates and instances, dataslots, worksteps,
 * workitems, subprocesses, bulk reassignment, an email listener and typed value-object lookups. A
 * client gets a reference from BizLogicManagerHome.create(), and each call then goes through the
 * EJB container, so every argument and result must be serializable to cross the wire. Most methods
 * take a String sessionId first. The exceptions are getBizLogicHeapMemory,
 * getBizLogicServerStatus, getStatus, runGarbageCollector, checkConnection, the three connect
 * overloads, the two email-listener methods, and the two createAndInstall methods, which take a
 * login instead. Many results are raw Hashtable, Vector or HashMap values whose elements are typed
 * only as Object, so callers cast each element. Some methods, mostly in the svo group, also
 * declare EJBException; it is unchecked, so callers are not forced to catch it.
 */
package com.pelvinor.ejb.bizlogic.manager;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/**
 *
 *
 * <br>Each method throws java.rmi.RemoteException if there is any failure in delivering
 * the request (marshalling) due to communication failure.
 */
public
interface BizLogicManager extends EJBObject
{
    // server methods
    public void start(String sessionId) throws java.rmi.RemoteException;
    /**
     * This overload adds a dsn String to start; restoreDBConnections takes the same sessionId and
     * dsn pair.
     */
    public void start(String sessionId,String dsn) throws java.rmi.RemoteException;
    /**
     * The two addListener overloads differ only in the port parameter: a single int here and an
     * int array in the next one; className and shared have the same types in both.
     */
    public void addListener(String sessionId,String className,int port,boolean shared)
                throws java.rmi.RemoteException;
    /**
     * With an int array, several ports travel as one argument in one remote call instead of one
     * call per port. removeListener, by contrast, takes only a single int port.
     */
    public void addListener(String sessionId,String className,int[] port,boolean shared)
                throws java.rmi.RemoteException;
    /**
     * backup, like the other void server methods here, reports failure only through its declared
     * exception, because it has no return value to carry a status.
     */
    public void backup(String sessionId) throws java.rmi.RemoteException;
    /**
     * This method, getBizLogicServerStatus, getStatus and runGarbageCollector take no sessionId
     * argument, unlike the other server methods. The two Hashtable results are raw, so their keys
     * and values come back as Object.
     */
    public Hashtable getBizLogicHeapMemory()
                throws java.rmi.RemoteException;
    public Hashtable getBizLogicServerStatus()
                throws java.rmi.RemoteException;
    public String getBizLogicVersion(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * The listener list comes back as a single String rather than an array, so a caller that needs
     * separate entries must split it itself.
     */
    public String getListenerList(String sessionId)
                throws java.rmi.RemoteException;
    public String getStartTime(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * getStatus returns a primitive int, and this interface defines no constants for its values.
     */
    public int getStatus() throws java.rmi.RemoteException;
    public void reloadBizLogicConfiguration(String sessionId)
                throws java.rmi.RemoteException;
    public void removeAllProcesses(String sessionId)
                throws java.rmi.RemoteException;
    public void removeListener(String sessionId,int port)
                throws java.rmi.RemoteException;
    /**
     * This method and suspendDBConnections both take a sessionId, but only this one takes a dsn
     * String.
     */
    public void restoreDBConnections(String sessionId,String dsn)
                throws java.rmi.RemoteException;
    /**
     * resumeBizLogicServer takes a msg String that its counterpart suspendBizLogicServer does not.
     */
    public void resumeBizLogicServer(String sessionId,String msg)
                throws java.rmi.RemoteException;
    public void runGarbageCollector()
                throws java.rmi.RemoteException;
    /**
     * The interval is declared as a String rather than a numeric type, so a caller holding a
     * number formats it before the call.
     */
    public void setTimerInterval(String sessionId,String interval)
                throws java.rmi.RemoteException;
    public void shutdown(String sessionId)
                throws java.rmi.RemoteException;
    public void suspendBizLogicServer(String sessionId)
                throws java.rmi.RemoteException;
    public void suspendDBConnections(String sessionId)
                throws java.rmi.RemoteException;
    // server methods
    
    
    // session methods
    public void checkConnection()
                throws java.rmi.RemoteException;
    /**
     * Three connect overloads take no argument, a user name, or a user name and password. Each
     * returns a String, and nearly every other method in this interface takes a String sessionId
     * as its first argument.
     */
    public String connect()
                throws java.rmi.RemoteException;
    public String connect(String userName)
                throws java.rmi.RemoteException;
    public String connect(String userName,String password)
                throws java.rmi.RemoteException;
    /**
     * disconnect, getActiveSessionList, getSessionCount and isSessionValid all take the sessionId
     * String as their first argument.
     */
    public void disconnect(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * The session list comes back as a String array, so unlike the Hashtable and Vector results it
     * needs no element casts.
     */
    public String[] getActiveSessionList(String sessionId)
                throws java.rmi.RemoteException;
    public int getSessionCount(String sessionId)
                throws java.rmi.RemoteException;
    public boolean isSessionValid(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * mTime is a long, and this interface does not state its unit.
     */
    public void setSessionTimeout(String sessionId,long mTime)
                throws java.rmi.RemoteException;
    // session methods
    
    // process instance attribute methods
    public String getManager(String sessionId,String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * setManager, setProcessInstanceCreator and setProcessInstancePriority each take the new value
     * as a String. A numeric priority such as 3 is therefore passed as "3", whereas addWorkItem
     * further down takes its priority as an int.
     */
    public void setManager(String sessionId,String processInstanceName,
                String manager)
                throws java.rmi.RemoteException;
    public void setProcessInstanceCreator(String sessionId,String processInstanceName,
                String creator)
                throws java.rmi.RemoteException;
    public void setProcessInstancePriority(String sessionId,String processInstanceName,
                String priority)
                throws java.rmi.RemoteException;
    // process instance attribute methods
    
    // dataslot methods
    public String getDataslotChoice(String sessionId,String processName,
                String dataslotName)
                throws java.rmi.RemoteException;
    /**
     * getDataslotInfo has three overloads. The (sessionId, processName) and (sessionId,
     * processName, boolean) forms return a Vector, while (sessionId, processName, dataslotName)
     * returns a Hashtable. The compile-time type of the third argument, boolean or String, picks
     * between the last two.
     */
    public Vector getDataslotInfo(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public Vector getDataslotInfo(String sessionId,String processName,boolean flag)
                throws java.rmi.RemoteException;
    public Hashtable getDataslotInfo(String sessionId,
                String processName,String dataslotName)
                throws java.rmi.RemoteException;
    /**
     * The value is returned as Object, so the caller casts it to the type it expects. A cast to
     * the wrong type fails with ClassCastException on the client side.
     */
    public Object getDataslotValue(String sessionId,String processInstanceName,
                String dataslotName)
                throws java.rmi.RemoteException;
    /**
     * getDecisionCondition and setDecisionCondition are keyed by the same processName and
     * workstepName pair, and the condition is carried as a String.
     */
    public String getDecisionCondition(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * The input and output dataslot names for a workstep come back as String arrays from two
     * separate calls with identical parameter lists.
     */
    public String[] getInputDataslotNames(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public String[] getOutputDataslotNames(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public void setDataslotChoice(String sessionId,String processName,
                String dataslotName,
                String choice) throws java.rmi.RemoteException;
    /**
     * Java picks between this Object overload and the String overload below using the static type
     * of the fourth argument. A String variable, a string literal or a null literal selects the
     * String version. A String held in a variable declared as Object selects this one. The second
     * parameter is named processName here but processInstanceName in the other overload.
     */
    public void setDataslotValue(String sessionId,String processName,
                String dataslotName,
                Object dataslotValue) throws java.rmi.RemoteException;
    public void setDataslotValue(String sessionId,String processInstanceName,
                String dataslotName,
                String xmlizedDataslotValue) throws java.rmi.RemoteException;
    /**
     * The condition is passed as a String; its syntax is not fixed by this signature.
     */
    public void setDecisionCondition(String sessionId,String processName,
                String workstepName,
                String condition) throws java.rmi.RemoteException;
    // dataslot methods
    
    // process methods
    public String createAndInstallProcessTemplate(String login,String processName) throws java.rmi.RemoteException;
    /**
     * Like createAndInstallProcessTemplate, this method takes a login where the other methods take
     * a sessionId. The version is a String, the same type createVersion accepts.
     */
    public String createAndInstallProcessTemplateVersion(String login,String processName,String version) throws java.rmi.RemoteException;
    /**
     * Creating and installing a template are separate calls here, each keyed by processName;
     * isProcessTemplateCreated takes the same pair of arguments.
     */
    public String createProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public Hashtable getProcessList(String sessionId)
                throws java.rmi.RemoteException;
    public String getProcessTemplateDisplayName(String sessionId,String processName) throws java.rmi.RemoteException;
    public Vector getProcessTemplateFYI(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * The long result has the same type as the processID parameter of
     * getProcessTemplateName(String, long).
     */
    public long getProcessTemplateID(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public Hashtable getProcessTemplateInfo(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * With only a sessionId, getProcessTemplateInfo returns a Vector; the overload above, which
     * also takes processName, returns a Hashtable.
     */
    public Vector getProcessTemplateInfo(String sessionId)
                throws java.rmi.RemoteException;
    public String[] getProcessTemplateList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getProcessTemplateListWithComments(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * The two getProcessTemplateName overloads differ by the type of their second argument: a long
     * processID here and a String processInstanceName in the next one. An int literal such as 5
     * widens to long and selects this overload; a String selects the other.
     */
    public String getProcessTemplateName(String sessionId,long processID)
                throws java.rmi.RemoteException;
    public String getProcessTemplateName(String sessionId,String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * Versions of a template come back as a raw Hashtable; getVersions in the svo group returns
     * them as a typed ProcessTemplateList.
     */
    public Hashtable getProcessTemplateVersions(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * The result is a PAKClientWorkitem, the same type that createProcessInstance(sessionId,
     * processName, workitem) accepts.
     */
    public PAKClientWorkitem getProcessTemplateWorkitem(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public Vector getProcessTemplateWorkstepInfo(String sessionId,
                String processName)
                throws java.rmi.RemoteException;
    /**
     * The template's XML arrives as one String, so its whole size travels in a single remote
     * response.
     */
    public String getProcessTemplateXML(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * Suspended template names come back as a String array, while the user-related template lists
     * below are returned as Hashtables.
     */
    public String[] getSuspendedProcessTemplateList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getUserAuthorizedProcessTemplateList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getUserProcessTemplateList(String sessionId)
                throws java.rmi.RemoteException;
    public void installProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * isProcessTemplateCreated and isValidProcessTemplate have identical parameter lists and both
     * return boolean; isProcessTemplateExist in the svo group takes the same arguments too.
     */
    public boolean isProcessTemplateCreated(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public boolean isValidProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public void removeProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public void resumeProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public void setProcessAutoPagingFlag(String sessionId,String processName,
                boolean flag)
                throws java.rmi.RemoteException;
    /**
     * The raw Hashtable accepts any key and value types at compile time. Each entry still has to
     * be serializable, otherwise the call fails while the arguments are being marshalled.
     */
    public void setProcessDataslotValues(String sessionId,String processName,
                Hashtable dataslotValues)
                throws java.rmi.RemoteException;
    public void setProcessDescription(String sessionId,String processName,
                String comment)
                throws java.rmi.RemoteException;
    public void setProcessTemplateDisplayName(String sessionId,String processName,String displayName) throws java.rmi.RemoteException;
    /**
     * The FYI user list is sent as a raw Vector, and getProcessTemplateFYI returns one, so
     * elements are cast on the way back.
     */
    public void setProcessTemplateFYI(String sessionId,String processName,
                Vector userList)
                throws java.rmi.RemoteException;
    public void setProcessTemplateWorkstepFYI(String sessionId,String processName,
                String workstepName,
                Vector fyiList)
                throws java.rmi.RemoteException;
    /**
     * suspendProcessTemplate and resumeProcessTemplate take the same sessionId and processName
     * pair.
     */
    public void suspendProcessTemplate(String sessionId,String processName)
                throws java.rmi.RemoteException;
    // process methods
    
    // processinstance methods
    public void activateProcessInstance(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * createProcessInstance has three overloads, each returning a String: (sessionId, processName,
     * PAKClientWorkitem), (sessionId, userName, processName, password) and (sessionId,
     * processName, processInstanceName, dataslotXML, Hashtable).
     */
    public String createProcessInstance(String sessionId,
                String processName, PAKClientWorkitem workitem)
                throws java.rmi.RemoteException;
    /**
     * Here userName comes before processName, and password is last. All four parameters are
     * Strings, so swapped arguments still compile.
     */
    public String createProcessInstance(String sessionId,
                String userName,
                String processName, String password)
                throws java.rmi.RemoteException;
    /**
     * This overload carries dataslot data in two forms at once, as the dataslotXML String and as
     * the raw dataslotValues Hashtable.
     */
    public String createProcessInstance(String sessionId,
                String processName,
                String processInstanceName,
                String dataslotXML,
                Hashtable dataslotValues) throws java.rmi.RemoteException;
    public String[] getProcessInstanceActiveWorkstepList(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * This returns the typed ProcessCountList value object, while both getProcessInstanceCount
     * overloads return a raw Vector.
     */
    public ProcessCountList getProcessCountList(String sessionId)
                throws java.rmi.RemoteException;
    public Vector getProcessInstanceCount(String sessionId)
                throws java.rmi.RemoteException;
    public Vector getProcessInstanceCount(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public Vector getProcessInstanceDataslotInfo(String sessionId, String processInstanceName)
            throws java.rmi.RemoteException;
    /**
     * The instance due date is a String both here and in setProcessInstanceDuedate, whereas
     * setWorkstepDuedate also has a long overload.
     */
    public String getProcessInstanceDuedate(String sessionId,String processInstanceName)
                throws java.rmi.RemoteException;
    public Hashtable getProcessInstanceInfo(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * The two getProcessInstanceList overloads differ only by an extra processName; both return a
     * raw Hashtable.
     */
    public Hashtable getProcessInstanceList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getProcessInstanceList(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public String getProcessInstanceMilestone(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * The name-list overloads mirror getProcessInstanceList but return String arrays.
     */
    public String[] getProcessInstanceNameList(String sessionId)
                throws java.rmi.RemoteException;
    public String[] getProcessInstanceNameList(String sessionId,String processName)
                throws java.rmi.RemoteException;
    /**
     * The size is returned as a long; no unit is given here.
     */
    public long getProcessInstanceSize(String sessionId,String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * One instance can yield several workitems, so the result is an array of PAKClientWorkitem.
     */
    public PAKClientWorkitem[] getProcessInstanceWorkitem(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    public Vector getProcessInstanceWorkstepInfo(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    public String getProcessInstanceXML(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    public Hashtable getUserCreatedProcessInstanceList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getUserCreatedProcessInstanceList(String sessionId,
                String UserName)
                throws java.rmi.RemoteException;
    /**
     * isValidProcessInstance and isProcessInstanceExist in the svo group have the same parameter
     * lists and both return boolean.
     */
    public boolean isValidProcessInstance(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * Unlike removeAllProcesses, which returns void and takes only a sessionId, this method takes
     * a template name and returns a long.
     */
    public long removeAllProcessInstances(String sessionId,String processTemplateName)
                throws java.rmi.RemoteException;
    public void removeProcessInstance(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * This overload adds the keepBL boolean to the two-argument removeProcessInstance.
     */
    public void removeProcessInstance(String sessionId,
                String processInstanceName,
                boolean keepBL)
                throws java.rmi.RemoteException;
    public void resumeProcessInstance(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * The due date is passed as a String, matching getProcessInstanceDuedate.
     */
    public void setProcessInstanceDuedate(String sessionId,String processInstanceName,
                String duedate)
                throws java.rmi.RemoteException;
    public void suspendProcessInstance(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * All four parameters are Strings in the order caller instance name, caller workstep name,
     * then process instance name, so swapped arguments compile without error.
     */
    public void setSubProcessInstanceName(String sessionId,
                String callerProcessInstanceName,
                String CallerWorkstepName,
                String processInstanceName)
                throws java.rmi.RemoteException;
    // processinstance methods
    
    // subprocess methods
    public void createDynamicProcessInstance(final String sessionId,final long callerProcessInstanceID,final String CallerWorkstepName, final boolean includeData)
            throws java.rmi.RemoteException, EJBException;
    /**
     * This method is keyed by a long workitemId rather than a name and returns a raw HashMap. It
     * also declares the unchecked EJBException.
     */
    public HashMap getProcessInstanceXMLWithData(String sessionId,long workitemId)
            throws java.rmi.RemoteException, EJBException;
    /**
     * Of the nine parameters, dataslots and statusValues are raw HashMaps whose contents must be
     * serializable. The result is a long, whereas every createProcessInstance overload returns a
     * String.
     */
    public long createSubProcessInstance(String sessionId,
                String callerProcessInstanceName, boolean flag,
                String CallerWorkstepName, String childProcessName,
                String childProcessInstanceName, String creator,
                java.util.HashMap dataslots,
                java.util.HashMap statusValues)
                throws java.rmi.RemoteException;
    /**
     * dataslotNames and dataslotValues are separate String arrays, and nothing in the signature
     * ties their lengths together.
     */
    public void createWorkitemSubProcess(String sessionId,
                String workitemName,
                String processName,
                String processInstanceName,
                String statusType,
                String[] dataslotNames,
                String[] dataslotValues,
                boolean forkOption)
                throws java.rmi.RemoteException;
    /**
     * Subprocesses are looked up by workitemName and returned as a raw Vector.
     */
    public Vector getWorkitemSubProcesses(String sessionId,String workitemName)
                throws java.rmi.RemoteException;
    // subprocess methods
    
    // workstep methods
    public void completeCallerWS(String sessionId,String processInstanceName,
                String processName, Hashtable dataslotValues)
                throws java.rmi.RemoteException;
    /**
     * Active worksteps come back as a raw Hashtable; the user-created and user variants below
     * return raw Vectors instead.
     */
    public Hashtable getActiveWorkstepList(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * The comp, pre and post function getters all take processTemplateName and workstepName and
     * return a String; each has a setter that takes the same pair plus a String function.
     */
    public String getCompFunction(String sessionId,
                String processTemplateName,
                String workstepName)
                throws java.rmi.RemoteException;
    public String getPostFunction(String sessionId,
                String processTemplateName,
                String workstepName)
                throws java.rmi.RemoteException;
    public String getPreFunction(String sessionId,
                String processTemplateName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * The reactivate workstep name has get, set and remove methods, all keyed by
     * processTemplateName and workstepName.
     */
    public String getReactivateWorkstepName(String sessionId,
                String processTemplateName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * Rollback points for an instance are returned as a raw Vector.
     */
    public Vector getRollbackPoints(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    public String getStartWorkstepName(String sessionId,String processTemplateName)
                throws java.rmi.RemoteException;
    /**
     * The two getSuspendedWorkstepList overloads differ only by an extra processName.
     */
    public Hashtable getSuspendedWorkstepList(String sessionId)
                throws java.rmi.RemoteException;
    public Hashtable getSuspendedWorkstepList(String sessionId,
                String processName)
                throws java.rmi.RemoteException;
    public Vector getUserCreatedActiveWorkstepList(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * processFilterList is a raw Vector, so the compiler does not check what its elements are; the
     * same holds for getUserWorkstepList.
     */
    public Vector getUserCreatedActiveWorkstepList(String sessionId,
                Vector processFilterList)
                throws java.rmi.RemoteException;
    public Vector getUserWorkstepList(String sessionId)
                throws java.rmi.RemoteException;
    public Vector getUserWorkstepList(String sessionId,
                Vector processFilterList)
                throws java.rmi.RemoteException;
    /**
     * The workstep due date comes back as a String, while setWorkstepDuedate accepts either a long
     * or a String.
     */
    public String getWorkstepDuedate(String sessionId,
                String processInstanceName,
                String workstepName)
                throws java.rmi.RemoteException;
    public Vector getWorkstepFYI(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * The workstep info Hashtable is keyed by processName and workstepName, which are the same
     * keys getWorkstepFYI uses.
     */
    public Hashtable getWorkstepInfo(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public String getWorkstepInstruction(String sessionId,
                String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public void reactivateWorkstep(String sessionId,
                String processInstanceName,
                String workstepName)
                throws java.rmi.RemoteException;
    public void removeReactivateWorkstepName(String sessionId,
                String processTemplateName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * resumeWorkstep and suspendWorkstep take the same sessionId, processName and workstepName
     * triple.
     */
    public void resumeWorkstep(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public void setCompFunction(String sessionId,
                String processTemplateName,
                String workstepName,
                String function) throws java.rmi.RemoteException;
    public void setPostFunction(String sessionId,
                String processTemplateName,
                String workstepName,
                String function) throws java.rmi.RemoteException;
    /**
     * setPreCondition takes the condition as a String; its reader is getPreCondition in the svo
     * group.
     */
    public void setPreCondition(String sessionId,
                String processTemplateName,
                String workstepName,
                String condition) throws java.rmi.RemoteException;
    public void setPreFunction(String sessionId,
                String processTemplateName,
                String workstepName,
                String function) throws java.rmi.RemoteException;
    public void setReactivateWorkstepName(String sessionId,
                String processTemplateName,
                String workstepName,
                String reactivateWorkstepName)
                throws java.rmi.RemoteException;
    /**
     * The workstep dataslot list to save is a raw Vector.
     */
    public void setSaveDataslots(String sessionId,
                String processTemplateName,
                String workstepName,
                Vector saveDataslotList) throws java.rmi.RemoteException;
    public void setStartWorkstep(String sessionId,
                String processTemplateName,
                String startWorkstepName) throws java.rmi.RemoteException;
    /**
     * The two setWorkstepDuedate overloads are chosen by the type of the last argument. A numeric
     * literal such as 1000 or an int variable widens to long and selects this one; a String
     * selects the next.
     */
    public void setWorkstepDuedate(String sessionId,
                String processInstanceName,
                String workstepName,
                long duedate) throws java.rmi.RemoteException;
    public void setWorkstepDuedate(String sessionId,String processInstanceName,
                String workstepName,
                String duedate) throws java.rmi.RemoteException;
    public void setWorkstepInstruction(String sessionId,String processName,
                String workstepName,
                String target)
                throws java.rmi.RemoteException;
    /**
     * Two setWorkstepPerformer overloads exist: this one takes a target String, and the next takes
     * a userName String plus a boolean flag.
     */
    public void setWorkstepPerformer(String sessionId,String processName,
                String workstepName,
                String target)
                throws java.rmi.RemoteException;
    public void setWorkstepPerformer(String sessionId,String processName,
                String workstepName,
                String userName,
                boolean flag)
                throws java.rmi.RemoteException;
    /**
     * Workstep priority is a String here, unlike the int priority of addWorkItem.
     */
    public void setWorkstepPriority(String sessionId,String processName,
                String workstepName,
                String target)
                throws java.rmi.RemoteException;
    public void suspendWorkstep(String sessionId,String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    // workstep methods
    
    // workitem methods
    public void assignWorkitemPerformer(String sessionId,PAKClientWorkitem workitem)
                throws java.rmi.RemoteException;
    
    /**
     * completeWorkitem has three overloads: this one takes the whole PAKClientWorkitem, the next
     * takes processName, and the third takes processName plus a raw Hashtable of dataslot values.
     */
    public void completeWorkitem(String sessionId, PAKClientWorkitem workitem) throws java.rmi.RemoteException;
    public void completeWorkitem(String sessionId,String processName)
                throws java.rmi.RemoteException;
    public void completeWorkitem(String sessionId,
                String processName,
                Hashtable dataslotValues)
                throws java.rmi.RemoteException;
    
    /**
     * userName and warning are both Strings, so swapped arguments compile without error.
     */
    public void emailAssignedTaskWithWarning(String sessionId, String userName, String warning) throws java.rmi.RemoteException;
    
    /**
     * getWorkitem has three overloads. (sessionId, processInstance) and (sessionID, long
     * workitemID) return PAKClientWorkitem. The four-argument form in the svo group returns the
     * WorkItem value object.
     */
    public PAKClientWorkitem getWorkitem(String sessionId,
                String processInstance)
                throws java.rmi.RemoteException;
    /**
     * The dataslot value is returned as Object and must be cast by the caller.
     */
    public Object getWorkitemDataslotValue(String sessionId,
                String processInstance,
                String dataslotName)
                throws java.rmi.RemoteException;
    public Hashtable getWorkitemInfo(String sessionId,
                String processInstanceName)
                throws java.rmi.RemoteException;
    
    /**
     * getWorkitemList overloads return a PAKClientWorkitem array for (sessionId) and (sessionId,
     * userName), but a raw Vector for (sessionId, processName, workstepName). Java allows this
     * because the parameter lists differ.
     */
    public PAKClientWorkitem[] getWorkitemList(String sessionId) throws java.rmi.RemoteException;
    public PAKClientWorkitem[] getWorkitemList(String sessionId,String userName)
                throws java.rmi.RemoteException;
    
    public Vector getWorkitemList(String sessionId,
                String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    /**
     * getWorkitemListWOData has the same two parameter lists as the array-returning
     * getWorkitemList overloads and also returns PAKClientWorkitem arrays.
     */
    public PAKClientWorkitem[] getWorkitemListWOData(String sessionId)
                throws java.rmi.RemoteException;
    public PAKClientWorkitem[] getWorkitemListWOData(String sessionId,String userName)
                throws java.rmi.RemoteException;
    public boolean isEmailSupportEnabled(String sessionId,String userName)
                throws java.rmi.RemoteException;
    public boolean isWorkitemAssigned(String sessionId,String processInstanceName)
                throws java.rmi.RemoteException;
    /**
     * Both the instance and workstep names are needed here, whereas isWorkitemAssigned takes only
     * the instance name.
     */
    public void reassignWorkitemPerformer(String sessionId,
                String processInstanceName,
                String workstepName) throws java.rmi.RemoteException;
    /**
     * The whole workitem is sent as one serialized argument.
     */
    public void setAllWorkitemData(String sessionId,
                PAKClientWorkitem workitem)
                throws java.rmi.RemoteException;
    /**
     * Overload choice between this Object form and the String form below follows the argument's
     * static type: a String or null literal picks the String version. The second parameter is
     * named workitemName here but processInstance there.
     */
    public void setWorkitemDataslot(String sessionId,
                String workitemName,
                String dataslotName,
                Object dataslotValue) throws java.rmi.RemoteException;
    public void setWorkitemDataslot(String sessionId,
                String processInstance,
                String dataslotName,
                String dataslotValue) throws java.rmi.RemoteException;
    /**
     * updateWorkitemsPerformer and updateAvailableWorkitemPerformers take the same processName and
     * workstepName pair.
     */
    public void updateWorkitemsPerformer(String sessionId,
                String processName,
                String workstepName)
                throws java.rmi.RemoteException;
    public void updateAvailableWorkitemPerformers(String sessionId,
                String processName,
                String workstepName) throws java.rmi.RemoteException;
    
    // workitem methods
    
    
    // reassignment methods
    public String[] filterUserGroups(String sessionId,String[] value)
                throws java.rmi.RemoteException;
    /**
     * The user manager is identified by a class name String, not by an object.
     */
    public String getUserManagerClassName(String sessionId)
                throws java.rmi.RemoteException;
    /**
     * The bulk setters take name arrays and a raw Vector of values and return a Vector. Their
     * signatures do not fix how the array and Vector lengths relate.
     */
    public Vector setProcessInstancesAttributes(String sessionId,String[] processInstanceNames,
                String[] attributeNames,Vector attributeValues)
                throws java.rmi.RemoteException;
    public Vector setProcessInstancesDataslotsValue(String sessionId,String[] processInstanceNames,
                String[] dataslotNames,Vector dataslotValues)
                throws java.rmi.RemoteException;
    public Vector setWorkstepsAttributes(String sessionId,String[] processInstanceNames,
                String[] workstepNames,String[] attributeNames,
                Vector attributeValues) throws java.rmi.RemoteException;
    /**
     * reassignWorkitems takes two String arrays and returns a raw Vector.
     */
    public Vector reassignWorkitems(String sessionId,String[] processInstanceNames,
                String[] performerNames)
                throws java.rmi.RemoteException;
    // reassignment methods
    
    // tdiemail listener methods
    public void startBLEmailListener()
                throws java.rmi.RemoteException, EJBException;
    /**
     * The two email-listener methods take no arguments and declare the unchecked EJBException
     * alongside RemoteException.
     */
    public void stopBLEmailListener()
                throws java.rmi.RemoteException, EJBException;
    // tdiemail listener methods
    
    // svo methods
    public WorkItem getWorkitem(String sessionId, String processName, String processInstanceName, long workitemID) throws java.rmi.RemoteException, EJBException;
    /**
     * getWorkItemList, with a capital I, is a separate method from getWorkitemList because Java
     * names are case-sensitive. It takes processName and processInstanceName and returns the typed
     * WorkItemList.
     */
    public WorkItemList getWorkItemList(String sessionId, String processName, String processInstanceName) throws java.rmi.RemoteException, EJBException ;
    public void removeWorkItem(String sessionId, String processName, String processInstanceName, long workitemID) throws java.rmi.RemoteException, EJBException ;
    /**
     * Here priority is an int and duedate a long, whereas most setters above take these values as
     * Strings.
     */
    public void addWorkItem(String sessionId, String processName, String processInstanceName, String workstepName, String performer, int priority, long duedate) throws java.rmi.RemoteException, EJBException ;
    /**
     * createVersion returns the typed ProcessTemplate, while
     * createAndInstallProcessTemplateVersion returns a String.
     */
    public ProcessTemplate createVersion(String sessionId, String processName, String version)  throws java.rmi.RemoteException, EJBException ;
    public ProcessTemplateList getVersions(String sessionId, String processName) throws java.rmi.RemoteException, EJBException;
    public boolean isSuspendedBySeqVersion(String sessionId, String processName) throws java.rmi.RemoteException, EJBException;
    /**
     * setDisplayName and getDisplayName have the same parameter lists as
     * setProcessTemplateDisplayName and getProcessTemplateDisplayName.
     */
    public void setDisplayName(String sessionId, String processName, String displayName)  throws java.rmi.RemoteException, EJBException;
    public String getDisplayName(String sessionId, String processName)   throws java.rmi.RemoteException, EJBException;
    /**
     * Unlike most methods in this group, isProcessInstanceExist and isProcessTemplateExist declare
     * only RemoteException.
     */
    public boolean isProcessInstanceExist(String sessionId, String processInstanceName) throws java.rmi.RemoteException;
    public boolean isProcessTemplateExist(String sessionId, String processName) throws java.rmi.RemoteException;
    /**
     * Both XML lookups are keyed by a long clientWorkitemID; one returns a long ID and the other a
     * String.
     */
    public long getXMLCollectionID(String sessionId,long clientWorkitemID) throws java.rmi.RemoteException, EJBException;
    public String getXMLContent(String sessionId,long clientWorkitemID) throws java.rmi.RemoteException, EJBException;
    public String getPreCondition(String sessionId, String processName, String workstepName) throws java.rmi.RemoteException, EJBException;
    public ProcessInstance getProcessInstance(String sessionId, String processInstanceName)throws java.rmi.RemoteException, EJBException;
    /**
     * The second makeAvailable overload adds a user String.
     */
    public void makeAvailable(String sessionId, String workitemName)throws java.rmi.RemoteException, EJBException;
    public void makeAvailable(String sessionId, String workitemName, String user)throws java.rmi.RemoteException, EJBException;
    /**
     * The Session value object is returned through the remote call, so the client receives a
     * serialized Session.
     */
    public Session getSession(String sessionId)throws java.rmi.RemoteException, EJBException;
    /**
     * The parameter is spelled sessionID here but carries the same session String. A long second
     * argument selects this overload, and a String selects getWorkitem(sessionId,
     * processInstance).
     */
    public PAKClientWorkitem getWorkitem(String sessionID, long workitemID)
     throws java.rmi.RemoteException;   
    // svo methods
}

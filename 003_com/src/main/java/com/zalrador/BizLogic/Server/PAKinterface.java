/*
 * Declares the remote contract of a server object reached through Java RMI; a client calls it
 * through a stub, and each call crosses the network. The signatures suggest a call order. One of
 * the three connect overloads takes no session argument and returns a String, and nearly every
 * other method takes that kind of String as its first parameter, sessionid. A client that is done
 * with the session can end it with disConnect or disconnect. Arguments and results are Strings,
 * primitives, arrays, Hashtable, Vector and PAKClientWorkitem, so each non-remote object must be
 * serializable for RMI to marshal it.
 */
package com.zalrador.BizLogic.Server;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extending java.rmi.Remote is what lets an RMI registry hand out a stub of this type. RMI
 * requires every method of such an interface to declare RemoteException, and every method here
 * does, sometimes under the imported short name. Callers must therefore catch or propagate it on
 * each call. Many methods also declare the checked PAKException, and a few declare
 * ClassNotFoundException.
 */
public interface PAKinterface extends java.rmi.Remote {
    /**
     * The three connect overloads differ only in how many credentials they pass: two, one or none.
     * They are the only session-related methods without a sessionid parameter, so a client can
     * call them before it holds any session string.
     */
    public String connect(String username, String passwd) throws java.rmi.RemoteException;
    public String connect(String username) throws java.rmi.RemoteException;
    /**
     * With no arguments, this overload supplies no user name or password at all. What the server
     * does in that case depends on the implementation.
     */
    public String connect() throws java.rmi.RemoteException;
    /**
     * Java names are case-sensitive, so disConnect here and disconnect further down are two
     * separate remote methods. Only disconnect declares PAKException, so code calling disConnect
     * can catch RemoteException alone.
     */
    public void disConnect(String sessionid) throws java.rmi.RemoteException;
    /**
     * The first two createProcessInstance overloads take the creator and instance name as plain
     * Strings and declare only RemoteException. The two shorter overloads below also declare
     * PAKException, so switching between them changes what the caller must catch.
     */
    public String createProcessInstance(String sessionid, String processname, String creator, String piname) throws java.rmi.RemoteException;
    /**
     * Hashtable rejects null keys and values with a NullPointerException when put is called. The
     * dataslots table therefore fails on the client, before any remote call, if any slot value is
     * null, for example put("amount", null).
     */
    public String createProcessInstance(String sessionid, String processname, String creator, String piname, Hashtable dataslots) throws java.rmi.RemoteException;
    /**
     * The shortest overload passes only the session and process name. The caller supplies no
     * creator, instance name or data.
     */
    public String createProcessInstance(String sessionid, String processname) throws java.rmi.RemoteException, PAKException;
    /**
     * The workitem argument is marshalled by RMI. Unless PAKClientWorkitem is itself a remote
     * object, the server receives a serialized copy, and changes it makes to that copy do not
     * reach the caller's object.
     */
    public String createProcessInstance(String sessionid, String processname, PAKClientWorkitem workitem) throws java.rmi.RemoteException, PAKException;
    /**
     * It returns void, so a caller learns of failure only through RemoteException.
     */
    public void startProcessInstance(String sessionid, String processInstanceId) throws java.rmi.RemoteException;

    // workitem
    public PAKClientWorkitem[] getWorkitemList(String sessionid) throws java.rmi.RemoteException, ClassNotFoundException;
    /**
     * Both getWorkitemList overloads that return arrays declare ClassNotFoundException, which
     * RMI-style deserialization can raise when the receiving side cannot load a class of a
     * marshalled object. The Vector-returning overload further down declares PAKException instead.
     */
    public PAKClientWorkitem[] getWorkitemList(String sessionid, String processname) throws java.rmi.RemoteException, ClassNotFoundException;
    /**
     * The returned PAKClientWorkitem reaches the caller as a deserialized object. Under RMI's
     * pass-by-value rule for serializable types, editing it locally affects only the copy until it
     * is sent back through a method such as completeWorkitem or setAllWorkitemData.
     */
    public PAKClientWorkitem getWorkitem(String sessionid, String workitemid) throws java.rmi.RemoteException, ClassNotFoundException;
    /**
     * Here the whole workitem object is passed, while assignWorkitem on the next line passes an id
     * string and a user name instead.
     */
    public void assignWorkitem2Me(String sessionid, PAKClientWorkitem workitem) throws java.rmi.RemoteException;
    public void assignWorkitem(String sessionid, String workitemid, String username) throws java.rmi.RemoteException;
    /**
     * completeWorkitem has three overloads. One takes a whole workitem object, one takes only its
     * id, and one takes an id plus a Hashtable of dataslots. The Hashtable form inherits the rule
     * that no key or value may be null.
     */
    public void completeWorkitem(String sessionid, PAKClientWorkitem workitem) throws java.rmi.RemoteException;
    public void completeWorkitem(String sessionid, String workitemid) throws java.rmi.RemoteException;
    public void completeWorkitem(String sessionid, String workitemid, Hashtable dataslots) throws java.rmi.RemoteException;
    /**
     * Declared as returning Object, so the caller must cast the result to the expected type after
     * the call. The value arrives as a deserialized copy.
     */
    public Object getWorkitemData(String sessionid, String workitemid, String varname) throws java.rmi.RemoteException;
    /**
     * varvalue is typed Object, so anything passed must be serializable for RMI to send it. A
     * non-serializable value fails during marshalling on the client.
     */
    public void setWorkitemData(String sessionid, String workitemid, String varname, Object varvalue) throws java.rmi.RemoteException;
    /**
     * This variant differs from setWorkitemData only in typing varvalue as String. Because the
     * method names differ, the choice between them is made by the caller, not by overload
     * resolution.
     */
    public void setWorkitemDataX(String sessionid, String workitemid, String varname, String varvalue) throws java.rmi.RemoteException;
    
    // server
    public String[] getAllPTList(String sessionid)  throws java.rmi.RemoteException;
    /**
     * Several list queries, such as this one, return a raw Hashtable without type parameters. The
     * compiler cannot check the key and value types, so callers must cast the entries they read.
     */
    public Hashtable getUserAuthorizedPTList(String sessionid)  throws java.rmi.RemoteException;
    /**
     * getAllPIList has two overloads, one with a processname filter. Both return String arrays,
     * and an empty array is a valid result with zero entries.
     */
    public String[] getAllPIList(String sessionid)  throws java.rmi.RemoteException;
    public String[] getAllPIList(String sessionid, String processname)  throws java.rmi.RemoteException;
    public Hashtable getUserCreatedPIList(String sessionid)  throws java.rmi.RemoteException;
    public Hashtable getUserCreatedPIList(String sessionid, String username)  throws java.rmi.RemoteException;
    public Hashtable getInstalledProcessesAndComments(String sessionid)  throws  java.rmi.RemoteException;
    // design
    public String createProcessTemplate(String sessionid, String processname) throws java.rmi.RemoteException;
    /**
     * The whole XML document travels as one String argument. Its size directly adds to the
     * serialized payload of the call.
     */
    public String createAndInstallProcessTemplate(String sessionid, String xmldata) throws java.rmi.RemoteException;
    /**
     * updateDataSlot and updateDataSlotX mirror the setWorkitemData pair. The plain name takes
     * Object and the X name takes String, and both address a process instance through piid.
     */
    public void updateDataSlot(String sessionid, String piid, String varname, Object varvalue) throws java.rmi.RemoteException;
    public void updateDataSlotX(String sessionid, String piid, String varname, String varvalue) throws java.rmi.RemoteException;
    public void setStartCondition(String sessionid, String processname, String wsname, String conditions) throws java.rmi.RemoteException;
    /**
     * setDecisionCondition and getDecisionCondition are a matching pair keyed by processname and
     * wsTID. Both declare PAKException, unlike setStartCondition just above.
     */
    public void setDecisionCondition(String sessionid, String processname, String wsTID, String conditions) throws java.rmi.RemoteException, PAKException;
    public String getDecisionCondition(String sessionid, String processname, String wsTID) throws java.rmi.RemoteException, PAKException;
    public void setDataSlotChoice(String sessionid, String processname, String varname, String choice) throws java.rmi.RemoteException, PAKException;
    public void setProcessDescription(String sessionid, String processname, String description) throws java.rmi.RemoteException, PAKException;
    /**
     * The two setWorkstepPerformer overloads differ by a trailing boolean. A call without the flag
     * resolves to the four-String version.
     */
    public void setWorkstepPerformer(String sessionid, String processname, String syntax, String performer) throws java.rmi.RemoteException;
    public void setWorkstepPerformer(String sessionid, String processname, String syntax, String performer, boolean flag) throws java.rmi.RemoteException;
    public void installProcess(String sessionid, String processname) throws java.rmi.RemoteException;

    // server
    public String getUserManagerClassName(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    public void setTimerInterval(String sessionid, String timerName)  throws  java.rmi.RemoteException;
    /**
     * addListener has two overloads: one takes a single int type and one takes an int array. The
     * array is serialized and sent as a copy, so modifying it after the call has no effect on what
     * the server received. Both name the listener through a class-name String.
     */
    public void addListener(String sessionid, String classname, int type, boolean processWideFlag)  throws  java.rmi.RemoteException;   
    public void addListener(String sessionid, String classname, int[] types, boolean processWideFlag)  throws  java.rmi.RemoteException;    
    /**
     * removeListener takes only an int type, with no class name. Its argument therefore matches
     * the int form of addListener, not the array form.
     */
    public void removeListener(String sessionid, int listenerType)  throws  java.rmi.RemoteException;    
    public void removeProcessTemplate(String sessionid, String processname)  throws  java.rmi.RemoteException;    
    /**
     * removeProcessInstance has two overloads. A call with just the session and instance id
     * resolves to the shorter form, and only the longer one lets the caller pass recoveryFlag.
     */
    public void removeProcessInstance(String sessionid, String processInstanceId, boolean recoveryFlag)  throws  java.rmi.RemoteException;    
    public void removeProcessInstance(String sessionid, String processInstanceId)  throws  java.rmi.RemoteException;    
    /**
     * removeAllPI and removeAllProcesses declare PAKException, unlike the single-item removals
     * above. Callers of the bulk forms must handle that checked exception too.
     */
    public void removeAllPI(String sessionid, String processname)  throws  java.rmi.RemoteException, PAKException; 
    public void removeAllProcesses(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    /**
     * shutdown, backup and reloadSetting each take only the session string and return void. Their
     * only outcome visible to the caller is normal return or an exception.
     */
    public void shutdown(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    public void backup(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    public void reloadSetting(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    public Hashtable getProcessList(String sessionid)  throws  java.rmi.RemoteException, PAKException;
    public PAKClientWorkitem getProcessTemplateWI(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    /**
     * The timeout is a long, so int values widen to it implicitly. For example,
     * setSessionTimeout(sid, 30) compiles as 30L.
     */
    public void setSessionTimeout(String sessionid, long time) throws java.rmi.RemoteException, PAKException;
    public String getPAKVersion(String sessionid) throws java.rmi.RemoteException, PAKException;
    public void sendAssignedTaskWithWarning(String sessionid, String workitemid, String performer) throws java.rmi.RemoteException, PAKException;
    public boolean getEmailSupport(String sessionid, String processname) throws java.rmi.RemoteException, PAKException;
    public String getListenerList(String sessionid) throws java.rmi.RemoteException, PAKException;
    public String getStartTime(String sessionid) throws java.rmi.RemoteException, PAKException;
     
    /**
     * getPIActiveWorksteps and getProcessInstanceActiveWorkstepList further down have the same
     * parameter and return types but are distinct remote methods. Their names alone do not show
     * whether they behave the same.
     */
    public String[] getPIActiveWorksteps(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
    public Hashtable getAllActiveWorksteps(String sessionid)
        throws java.rmi.RemoteException, PAKException;
    /**
     * getSuspendedWorkstepList has two overloads, one scoped by processInstanceID and one taking
     * only the session. A one-argument call resolves to the overload declared further down.
     */
    public Hashtable getSuspendedWorkstepList(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
    /**
     * dataslots is a Hashtable, so the same no-null rule applies. For example, put("status", null)
     * throws on the client before completeCallerWS is called.
     */
    public void completeCallerWS(String sessionid, String processInstanceID, String workstepName, Hashtable dataslots)
        throws java.rmi.RemoteException, PAKException;
	public Hashtable getSuspendedWorkstepList(String sessionid)
	    throws java.rmi.RemoteException, PAKException;
	public String getPIstatus(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
    public Hashtable getPIinfo(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
    public Vector getPIDataslotInfo(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
	public Hashtable getPTinfo(String sessionid, String processID)
	    throws java.rmi.RemoteException, PAKException;
    public String getPImilestone(String sessionid, String processInstanceID)
        throws java.rmi.RemoteException, PAKException;
    public void setPIStartWS(String sessionid, String processInstanceID, String rboxTID)
        throws java.rmi.RemoteException, PAKException;
    public void setAllWorkitemData(String sessionid, PAKClientWorkitem workitem)
        throws java.rmi.RemoteException, PAKException;
    /**
     * createSubProcessInstance and createSubProcess share one nine-parameter signature. vars and
     * assocVar are serialized copies, so edits the server makes to them are not seen by the
     * caller.
     */
    public String createSubProcessInstance(String sessionid, String processKey, boolean primaryFlag, String pname, String parentPIID, String psid, String parentPITID, Hashtable vars, String[] assocVar) throws RemoteException, PAKException;
    public String createSubProcess(String sessionid, String processKey, boolean primaryFlag, String pname, String parentPIID, String psid, String parentPITID, Hashtable vars, String[] assocVar) throws RemoteException, PAKException;
    public void setPIpriority(String sessionid, String processInstanceID, String priority) throws java.rmi.RemoteException, PAKException;
    public void setPIcreator(String sessionid, String processInstanceID, String creator) throws java.rmi.RemoteException, PAKException;
    public void setWSpriority(String sessionid, String processInstanceID, String wsName, String priority) throws java.rmi.RemoteException, PAKException;
    /**
     * setWSduedate takes the due date as a long, while setProcessInstanceDuedate and the String
     * overload of setWorkstepDuedate below take Strings. Which encoding a call uses is fixed by
     * the argument type the caller passes.
     */
    public void setWSduedate(String sessionid, String processInstanceID, String wsName, long dueDate) throws java.rmi.RemoteException, PAKException;
    public void setWSinstruction(String sessionid, String processInstanceID, String wsName, String instruction) throws java.rmi.RemoteException, PAKException;
    public String getWSinstruction(String sessionid, String processInstanceID, String wsName) throws java.rmi.RemoteException, PAKException;
    public String [] getActiveSessions(String sessionid) throws java.rmi.RemoteException, PAKException;
    public String getProcessXML(String sessionid, String processID) throws java.rmi.RemoteException, PAKException;
    public Vector getPIWorkstepInfo(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;

    /**
     * setProcessFYI takes a raw Vector and getProcessFYI returns one. Element types are unchecked
     * at compile time, and every element must be serializable or the call fails during
     * marshalling.
     */
    public void setProcessFYI(String sessionid, String processname, Vector textlist) throws java.rmi.RemoteException, PAKException;
    public Vector getProcessFYI(String sessionid, String processname) throws java.rmi.RemoteException, PAKException;
    public void setWorkstepFYI(String sessionid, String processname, String workstepTID, Vector textlist) throws java.rmi.RemoteException, PAKException;
    public Vector getWorkstepFYI(String sessionid, String processname, String workstepTID) throws java.rmi.RemoteException, PAKException;

    /**
     * suspendPI and resumePI have the same signature shape as suspendProcessInstance and
     * resumeProcessInstance further down. Each is its own remote method.
     */
    public void suspendPI(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;
    public void resumePI(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;
    public void suspendBLServer(String sessionid) throws java.rmi.RemoteException, PAKException;
    public void resumeBLServer(String sessionid) throws java.rmi.RemoteException, PAKException;
    /**
     * resumeBizLogicServer has two overloads: this one and a later one that also takes
     * processName. suspendBizLogicServer further down has only the single-argument form.
     */
    public void resumeBizLogicServer(String sessionid) throws java.rmi.RemoteException, PAKException;
    /**
     * checkConnection has two overloads. The no-argument one returns void and takes no session, so
     * it can be called before connect. The other takes a session and returns a String.
     */
    public void checkConnection() throws java.rmi.RemoteException, PAKException;
    public String checkConnection(String sessionid) throws java.rmi.RemoteException, PAKException;
    /**
     * setDocument and removeDocument each have a three-String and a four-String overload. Because
     * every parameter is a String, the compiler picks between them only by how many arguments are
     * passed.
     */
    public void setDocument(String sessionid, String processInstanceID, String documentName) throws java.rmi.RemoteException, PAKException;
    public String getDocument(String sessionid, String processInstanceID, String documentID) throws java.rmi.RemoteException, PAKException;
    public void removeDocument(String sessionid, String processInstanceID, String documentID) throws java.rmi.RemoteException, PAKException;
    public String[] getDocumentList(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;
    public String getPreFunction(String sessionid, String processName, String workstepTID) throws java.rmi.RemoteException, PAKException;
    public String getPostFunction(String sessionid, String processName, String workstepTID) throws java.rmi.RemoteException, PAKException;
    /**
     * The pre- and post-function setters take the callback as a name String, not as an object.
     * Nothing executable is marshalled across RMI by these calls.
     */
    public void setPreFunction(String sessionid, String processName, String workstepTID, String functionCallbackName) throws java.rmi.RemoteException, PAKException;
    public void setPostFunction(String sessionid, String processName, String workstepTID, String functionCallbackName) throws java.rmi.RemoteException, PAKException;
    public void resumeWS(String sessionid, String processInstanceID, String workstepTID) throws java.rmi.RemoteException, PAKException;
    public void setPIDataslots(String sessionid, String processInstanceID, Hashtable dataslots) throws java.rmi.RemoteException, PAKException;
    /**
     * getDataslotInfo is overloaded on arity, and the two forms return different types. The
     * three-argument form returns a Hashtable for one named dataslot, and the two-argument form
     * returns a Vector. Callers must assign the result to the matching type.
     */
    public Hashtable getDataslotInfo(String sessionid, String processInstanceID, String dataslotName) throws java.rmi.RemoteException, PAKException;
    public Vector getDataslotInfo(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;
    /**
     * getDataslotValue returns Object, so callers must cast the result. A ClassCastException
     * appears on the client if the stored type differs from the expected one.
     */
    public Object getDataslotValue(String sessionid, String processInstanceID, String dataslotName) throws java.rmi.RemoteException, PAKException;

    public Hashtable getWorkitemInfo(String sessionid, String workitemID) throws java.rmi.RemoteException, PAKException;
    public Hashtable getWorkstepInfo(String sessionid, String processInstanceID, String workstepTID) throws java.rmi.RemoteException, PAKException;
    public String getManager(String sessionid, String username) throws java.rmi.RemoteException, PAKException;
    public void setManager(String sessionid, String username, String managerName) throws java.rmi.RemoteException, PAKException;
    /**
     * Returns a primitive int, so no null can come back. Only an exception can signal failure.
     */
    public int getSessionCount(String sessionid) throws java.rmi.RemoteException, PAKException;
    public boolean isProcessTemplateCreated(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    /**
     * getPIWorkitem and getProcessInstanceWorkitem both return workitem arrays for one instance
     * id. Each element arrives as a deserialized copy.
     */
    public PAKClientWorkitem[] getPIWorkitem(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;
    public boolean isWorkitemAssigned(String sessionid, String workitemID) throws java.rmi.RemoteException, PAKException;
    public String[] getInputDataslots(String sessionid, String processName, String workstepTID) throws java.rmi.RemoteException, PAKException;
    public String[] getOutputDataslots(String sessionid, String processName, String workstepTID) throws java.rmi.RemoteException, PAKException;
    public PAKClientWorkitem[] getAllWorkitems(String sessionid) throws java.rmi.RemoteException, PAKException;
    public void suspendDBConnections(String sessionid) throws java.rmi.RemoteException, PAKException;
    public boolean isSessionValid(String sessionid) throws java.rmi.RemoteException, PAKException;
    public void restoreDBConnections(String sessionid, String url) throws java.rmi.RemoteException, PAKException;
	/**
	 * getBizLogicServerStatus, getBizLogicHeapMemory and runGarbageCollector take no sessionid.
	 * Any stub holder can call them without first calling connect.
	 */
	public Hashtable getBizLogicServerStatus() throws java.rmi.RemoteException, PAKException;
    public Hashtable getBizLogicHeapMemory() throws java.rmi.RemoteException, PAKException;
    public void runGarbageCollector() throws java.rmi.RemoteException, PAKException;
    /**
     * getProcessTemplateName is overloaded on the type of processID. For example,
     * getProcessTemplateName(sid, "42") picks this String form, while 42, 42L or the long returned
     * by getProcessTemplateID picks the long form, because an int argument widens to long.
     */
    public String getProcessTemplateName(String sessionid, String processID) throws java.rmi.RemoteException, PAKException;
    public String getProcessTemplateName(String sessionid, long processID) throws java.rmi.RemoteException, PAKException;
    public void suspendProcessTemplate(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    public void resumeProcessTemplate(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    public void setProcessTemplateDisplayName(String sessionid, String processName, String displayName) throws java.rmi.RemoteException, PAKException;
    public String getProcessTemplateDisplayName(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    /**
     * Declares only RemoteException, so this call needs no PAKException handler, unlike most
     * template operations around it.
     */
    public String createAndInstallProcessTemplateVersion(String sessionid, String xmlText, String userName) throws RemoteException;
	public Hashtable getUserProcessTemplateList(String sessionid) throws RemoteException;
    /**
     * The raw Hashtable result gives no compile-time key or value types, so callers must cast each
     * entry.
     */
    public Hashtable getProcessTemplateVersions(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    public String[] getSuspendedProcessTemplateList(String sessionid) throws java.rmi.RemoteException, PAKException;
    public long getProcessTemplateID(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    public String getStartWorkstepName(String sessionid, String processName) throws java.rmi.RemoteException, PAKException;
    /**
     * isValidProcessTemplate and isValidProcessInstance return booleans and declare only
     * RemoteException. A caller can probe an id with them without handling PAKException.
     */
    public boolean isValidProcessTemplate(String sessionid, String processName) throws java.rmi.RemoteException;
    public boolean isValidProcessInstance(String sessionid, String processInstanceId) throws java.rmi.RemoteException;
    public String getDataslotChoice(String sessionid, String processName, String varname) throws java.rmi.RemoteException, PAKException; 

    public String[] getDocumentURLList(String sessionid, String processInstanceID, String documentID) throws java.rmi.RemoteException, PAKException; 

    public String[] getInputDataslotNames(String sessionid, String processName, String wsName) throws java.rmi.RemoteException, PAKException; 
    public String[] getOutputDataslotNames(String sessionid, String processName, String wsName) throws java.rmi.RemoteException, PAKException; 
    /**
     * setDataslotChoice and setDataSlotChoice above differ only in letter case, which Java treats
     * as two distinct methods. Only the capitalisation used in the call selects between them.
     */
    public void setDataslotChoice(String sessionid, String processName, String dataslotName, String choiceName) throws java.rmi.RemoteException, PAKException; 
    public void setProcessDataslotValues(String sessionid, String processInstanceID, Hashtable dataslots) throws java.rmi.RemoteException, PAKException; 
    /**
     * setDataslotValue is overloaded on the value type. A static String argument selects the
     * String form below, and any other reference, including a String held in an Object variable,
     * selects this form. For example, setDataslotValue(sid, id, "x", "5") takes the String form,
     * while passing Integer.valueOf(5) takes this one.
     */
    public void setDataslotValue(String sessionid, String processInstanceID, String dataslotName, Object dataslotValue) throws java.rmi.RemoteException, PAKException; 
    /**
     * Because a String literal matches both overloads, Java picks this more specific one. A null
     * literal would also match both, and the compiler picks this String form for it too.
     */
    public void setDataslotValue(String sessionid, String processInstanceID, String dataslotName, String dataslotValue) throws java.rmi.RemoteException, PAKException; 
    public String[] getProcessInstanceNameList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public String[] getProcessInstanceNameList(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public String[] getProcessInstanceActiveWorkstepList(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getActiveWorkstepList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessInstanceDataslotInfo(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getProcessInstanceInfo(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public String getProcessInstanceMilestone(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public PAKClientWorkitem[] getProcessInstanceWorkitem(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessInstanceWorkstepInfo(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessTemplateWorkstepInfo(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getUserCreatedProcessInstanceList(String sessionid, String username) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getUserCreatedProcessInstanceList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public void resumeProcessInstance(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public void suspendProcessInstance(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public String[] getProcessTemplateList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getProcessTemplateListWithComments(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessTemplateFYI(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public String getProcessInstanceXML(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getProcessTemplateInfo(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getUserAuthorizedProcessTemplateList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public void installProcessTemplate(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public void setProcessTemplateFYI(String sessionid, String processName, Vector fyiText) throws java.rmi.RemoteException, PAKException; 
    public void setProcessInstanceCreator(String sessionid, String processInstanceID, String newCreator) throws java.rmi.RemoteException, PAKException; 
    public void setProcessInstancePriority(String sessionid, String processInstanceID, String newPriority) throws java.rmi.RemoteException, PAKException; 
    /**
     * This four-String removeDocument and the three-String form declared earlier are separate
     * overloads. Passing docName is what makes a call resolve here.
     */
    public void removeDocument(String sessionid, String processInstanceID, String documentId, String docName) throws java.rmi.RemoteException, PAKException; 
    /**
     * setDocument's four-String form takes both documentId and docURL, while the three-String form
     * takes only a documentName.
     */
    public void setDocument(String sessionid, String processInstanceID, String documentId, String docURL) throws java.rmi.RemoteException, PAKException; 
    public String getBizLogicVersion(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public void reloadBizLogicConfiguration(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public void removeAllProcessInstances(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public void resumeBizLogicServer(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public void suspendBizLogicServer(String sessionid) throws java.rmi.RemoteException, PAKException; 
    /**
     * disconnect declares PAKException, which disConnect does not. A caller switching between them
     * must change its exception handling.
     */
    public void disconnect(String sessionid) throws java.rmi.RemoteException, PAKException;
	public String[] getActiveSessionList(String sessionid) throws java.rmi.RemoteException, PAKException;
    /**
     * reassignWorkitemPerformer identifies the target by instance and workstep ids.
     * assignWorkitemPerformer, on the next line, sends a whole workitem object instead.
     */
    public void reassignWorkitemPerformer(String sessionid, String processInstanceID, String workstepTID) throws java.rmi.RemoteException, PAKException; 
    public void assignWorkitemPerformer(String sessionid, PAKClientWorkitem workitem) throws java.rmi.RemoteException, PAKException; 
    public PAKClientWorkitem getProcessTemplateWorkitem(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    /**
     * Returns Object like getWorkitemData, so the caller must cast and must handle a possibly
     * different runtime type.
     */
    public Object getWorkitemDataslotValue(String sessionid, String workitemID, String variableName) throws java.rmi.RemoteException, PAKException; 
    public void emailAssignedTaskWithWarning(String sessionid, String processInstanceID, String workstepID) throws java.rmi.RemoteException, PAKException; 
    /**
     * setWorkitemDataslot is overloaded on its last parameter, Object versus String, with the same
     * resolution rule as setDataslotValue. A String argument picks the String form.
     */
    public void setWorkitemDataslot(String sessionid, String processInstanceID, String workstepID, Object dataslotName) throws java.rmi.RemoteException, PAKException; 
    public void setWorkitemDataslot(String sessionid, String processInstanceID, String workstepID, String dataslotName) throws java.rmi.RemoteException, PAKException; 
    /**
     * setWorkstepDuedate is overloaded on the due-date type, long here and String further down. A
     * numeric argument, such as an int widened to long, resolves to this form, and a quoted value
     * resolves to the other.
     */
    public void setWorkstepDuedate(String sessionid, String processInstanceID, String workstepID, long time) throws java.rmi.RemoteException, PAKException; 
    public void setWorkstepInstruction(String sessionid, String processInstanceID, String workstepID, String instructionText) throws java.rmi.RemoteException, PAKException; 
    public void setWorkstepPriority(String sessionid, String processInstanceID, String workstepID, String priority) throws java.rmi.RemoteException, PAKException; 
    public void setProcessTemplateWorkstepFYI(String sessionid, String processName, String workstepName, Vector fyiText) throws java.rmi.RemoteException, PAKException; 
    public String getWorkstepInstruction(String sessionid, String processInstanceID, String workstepName) throws java.rmi.RemoteException, PAKException; 
    public void resumeWorkstep(String sessionid, String processInstanceID, String workstepName) throws java.rmi.RemoteException, PAKException; 
    public void setStartWorkstep(String sessionid, String processName, String workstepID) throws java.rmi.RemoteException, PAKException; 
    public void setPreCondition(String sessionid, String processName, String workstepID, String conditionString) throws java.rmi.RemoteException, PAKException; 
    public void activateProcessInstance(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    public boolean isEmailSupportEnabled(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public String getProcessTemplateXML(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public String getDocumentURL(String sessionid, String processInstanceID, String documentId, String docName) throws java.rmi.RemoteException, PAKException; 
    /**
     * rebind takes no session string, so it can be called by any stub holder and without a prior
     * connect.
     */
    public void rebind() throws java.rmi.RemoteException, PAKException; 
    /**
     * getWorkitemListWOData has a one-argument and a two-argument overload. Only the second lets
     * the caller name a user, and both return workitem arrays.
     */
    public PAKClientWorkitem[] getWorkitemListWOData(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public PAKClientWorkitem[] getWorkitemListWOData(String sessionid, String user) throws java.rmi.RemoteException, PAKException; 
    
    /**
     * getProcessInstanceList, with or without a processName filter, returns a raw Hashtable whose
     * entries must be cast by the caller.
     */
    public Hashtable getProcessInstanceList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public Hashtable getProcessInstanceList(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 

    public String getDocumentName(String sessionid) throws java.rmi.RemoteException, PAKException; 
    /**
     * getRollbackPoints takes a workstep name and no process name, and returns a raw Vector.
     */
    public Vector getRollbackPoints(String sessionid, String wsName) throws java.rmi.RemoteException, PAKException; 
    /**
     * dataSlotNames travels as a serialized Vector of names. Any element that is not serializable
     * fails on the client during marshalling.
     */
    public void setSaveDataslots(String sessionid, String processName, String wsName, Vector dataSlotNames) throws java.rmi.RemoteException, PAKException; 
    public void setReactivateWorkstepName(String sessionid, String processName, String wsName, String rollbackWS) throws java.rmi.RemoteException, PAKException; 
    public String getReactivateWorkstepName(String sessionid, String processName, String wsName) throws java.rmi.RemoteException, PAKException; 
    public void removeReactivateWorkstepName(String sessionid, String processName, String wsName) throws java.rmi.RemoteException, PAKException; 
    public void setCompFunction(String sessionid, String processName, String wsName, String compFunctionCallbackName) throws java.rmi.RemoteException, PAKException; 
    public String getCompFunction(String sessionid, String processName, String wsName) throws java.rmi.RemoteException, PAKException; 

    /**
     * reactivateWorkstep names the workstep to reactivate directly. The set, get and remove
     * methods above for the reactivate name operate on the process template by processName.
     */
    public void reactivateWorkstep(String sessionid, String processInstanceID, String reactivateWS) throws java.rmi.RemoteException, PAKException; 
    public String[] getProcessInstanceNodeVisited(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
	public void setSubProcessInstanceName(String sessionid, String processInstanceID, String dataslotName, String subProcessInstanceID) throws java.rmi.RemoteException, PAKException; 
    public void suspendWorkstep(String sessionid, String processInstanceID, String workstepName) throws java.rmi.RemoteException, PAKException; 

    public void setProcessInstanceDuedate(String sessionid, String processInstanceID, String duedate) throws java.rmi.RemoteException, PAKException; 
    public String getProcessInstanceDuedate(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException; 
    /**
     * This String-typed due-date overload pairs with getWorkstepDuedate on the next line, which
     * returns a String. setProcessInstanceDuedate and getProcessInstanceDuedate form the same kind
     * of pair.
     */
    public void setWorkstepDuedate(String sessionid, String processInstanceID, String wsName, String duedate) throws java.rmi.RemoteException, PAKException; 
    public String getWorkstepDuedate(String sessionid, String processInstanceID, String wsName) throws java.rmi.RemoteException, PAKException;

    public Vector getUserCreatedActiveWorkstepList(String sessionid) throws java.rmi.RemoteException, PAKException; 
    /**
     * getUserCreatedActiveWorkstepList has two overloads, and only this one takes a Vector of
     * users. The Vector is serialized whole, so it must contain only serializable elements.
     */
    public Vector getUserCreatedActiveWorkstepList(String sessionid, Vector searchByUserList) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessInstanceCount(String sessionid) throws java.rmi.RemoteException, PAKException; 
    public Vector getProcessInstanceCount(String sessionid, String processName) throws java.rmi.RemoteException, PAKException; 
    public void setProcessAutoPagingFlag(String sessionid, String processName, boolean flag) throws java.rmi.RemoteException, PAKException;
    /**
     * Returns a primitive long, so a missing instance can be reported only through an exception,
     * never through null.
     */
    public long getProcessInstanceSize(String sessionid, String processInstanceID) throws java.rmi.RemoteException, PAKException;

    public void updateWorkitemsPerformer(String sessionid, String processName, String overriderName) throws java.rmi.RemoteException, PAKException; 
    /**
     * groups is sent as a copy of the array. The filtered result comes back as a separate String
     * array, and the caller's array is not modified.
     */
    public String[] filterUserGroups(String sessionid, String[] groups) throws java.rmi.RemoteException, PAKException; 

    /**
     * This third getWorkitemList overload returns a Vector instead of an array and declares
     * PAKException instead of ClassNotFoundException. Callers of the three overloads therefore
     * handle different checked exceptions.
     */
    public Vector getWorkitemList(String sessionid, String processName, String caller) throws java.rmi.RemoteException, PAKException; 
    /**
     * The three bulk setters take arrays of ids and names plus a Vector of values, and return a
     * Vector. The declarations do not say how entries across these collections line up, so callers
     * must follow whatever the implementation requires.
     */
    public Vector setProcessInstancesAttributes(String sessionid, String[] processInstanceIDs, String[] attributeNames, Vector attributeValues) throws java.rmi.RemoteException, PAKException; 

    /**
     * from_ds_names and to_ds_names are passed as two separate String arrays. p_parentThread is
     * the only boolean among the parameters.
     */
    public void createWorkitemSubprocess(String sessionid, String processInstanceID, String workitemID, String createGroupName, String p_processName, String[] from_ds_names, String[] to_ds_names, boolean p_parentThread) throws java.rmi.RemoteException, PAKException; 
	public Vector getWorkitemSubprocesses(String sessionid, String workitemID) throws java.rmi.RemoteException, PAKException; 

    public Vector setProcessInstancesDataslotsValue(String sessionid, String[] processInstanceIDs, String[] dataslotNames, Vector dataslotsValue) throws java.rmi.RemoteException, PAKException; 
    /**
     * reassignWorkitems takes two String arrays and returns a Vector. Both arrays are serialized
     * copies, so changes the server makes to them are never visible to the caller.
     */
    public Vector reassignWorkitems(String sessionid, String[] workitemIDs, String[] userNames) throws java.rmi.RemoteException, PAKException; 
    public Vector setWorkstepsAttributes(String sessionid, String[] processInstanceIDs, String[] workstepNames, String[] attNames, Vector attValues) throws java.rmi.RemoteException, PAKException; 

    /**
     * getStatus takes no session and returns a primitive int, so it can be polled without
     * connecting first.
     */
    public int getStatus() throws java.rmi.RemoteException, PAKException; 
    /**
     * updateAvailableWorkitemPerformers has the same parameter types as updateWorkitemsPerformer
     * but is a distinct remote method.
     */
    public void updateAvailableWorkitemPerformers(String sessionid, String processName, String overriderName) throws java.rmi.RemoteException, PAKException; 
}

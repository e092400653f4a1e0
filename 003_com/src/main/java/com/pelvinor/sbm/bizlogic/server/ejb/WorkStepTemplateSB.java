/*
 * Declares the remote client view of the work step template session bean, through which callers
 * read and update the definition of one step in a process. Nearly every operation identifies the
 * step by process id, step name and a dynamic flag. getParent needs only the process, and the two
 * getWorkStepTemplate overloads address the template by id or by name. Every method declares
 * RemoteException, as the EJB remote contract requires.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The remote interface for WorkStepTemplateSBBean session bean.
 */
public interface WorkStepTemplateSB extends javax.ejb.EJBObject
{
    /**
     * The map returned here carries PRIORITY in string form, which is the form save accepts back.
     */
    HashMap getAttributes(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    /**
     * The argument order differs from its siblings: isDynamic comes before wsName here.
     */
    void save(Session session, long procID, boolean isDynamic, 
           String wsName, HashMap modifiedAttribs) throws RemoteException;

    /**
     * Returns the slot mapping as a HashMap, whereas getInputDataSlotList returns template value
     * objects in a Vector.
     */
    HashMap getInputDataSlotNames(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    HashMap getOutputDataSlotNames(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getPreCondition(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    /**
     * Read separately from getPreCondition, so a caller needing both makes two remote calls.
     */
    int getPreConditionType(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getPreJavaScript(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getPostJavaScript(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    boolean isRollbackPoint(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    Vector getDataSlotCopyNames(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getCompJavaScript(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getReactivateWorkStepName(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    Vector getFYI(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    Vector getOutputDataSlotList(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    Vector getInputDataSlotList(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;

    String getInstruction(Session session, long procID, 
           String wsName, boolean isDynamic) throws RemoteException;
    
    /**
     * Takes no step name and returns the template of the whole process.
     */
    ProcessTemplate getParent(Session session, long procID, boolean dynamic) throws RemoteException;
    
    TimerActionList getOverDueAction(Session session, long procID, String wsName, boolean dynamic)
           throws RemoteException;
    
    VoteCriteria getVoteCriteria(Session session, long procID, String wsName, boolean dynamic) 
           throws RemoteException;
    
    /**
     * These two overloads take no dynamic flag and locate the template by id or by name.
     */
    WorkStepTemplate getWorkStepTemplate(Session session, long ptID, String workStepName) 
           throws RemoteException;
    
    WorkStepTemplate getWorkStepTemplate(Session session, String processTemplateName, String workStepName) throws RemoteException;
    
}

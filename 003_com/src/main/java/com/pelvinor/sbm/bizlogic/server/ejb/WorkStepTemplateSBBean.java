/*
 * Implements the work step template operations by looking up a process definition and then reading
 * from, or writing to, one of its steps. Each method first validates the caller's Session with a
 * label naming the call. It then obtains a WFProcess from ProcessControl by id and dynamic flag,
 * fetches the WFWorkstep by name and returns one of its properties, sometimes turned into a value
 * object by SVOFactory. The bean holds no fields, so every call repeats the lookup.
 * getVoteCriteria passes its arguments straight to SVOFactory, and the getWorkStepTemplate
 * overloads load the template by id or name with no dynamic flag.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.SBMControl;

import java.util.HashMap;
import java.util.Vector;

/**
 * This is the implementation of the WorkStepTemplateSB
 */
public class WorkStepTemplateSBBean extends SessionAdapter
{

    //  constructor
    public WorkStepTemplateSBBean()
    {
    }


    /**
     * Converts the priority in the returned attributes to its string form, matching the form that
     * save converts back to an int.
     */
    public HashMap getAttributes(Session session, long procID,
                                               String wsName, boolean isDynamic)
    {
    	SessionManager.validate(session, "WSTSB::getAttributes(s,pid,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        return BLControl.util.convertPriorityToString(workStepObject.getAttributes());
    }


    /**
     * Stores modified attributes on the named step after checking that any PRIORITY value converts
     * to an accepted int.
     */
    public void save(Session session, long procID, boolean isDynamic,
                                               String wsName, HashMap modifiedAttribs)
    {
    	SessionManager.validate(session, "WSTSB::save(s,pid,dynamic,wsName,attribs)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);

        // The cast requires PRIORITY, when present, to be a String, and any other type raises
        // ClassCastException. When PRIORITY is absent, the map is stored with no conversion.
        String priority = (String)modifiedAttribs.get("PRIORITY");
        if(priority!=null){
          // After conversion, PRIORITY is read as an Integer. A value of -1 is rejected, and
          // because the exception is thrown before setAttributes, none of the attributes in this
          // call are stored. For example, a PRIORITY that converts to -1 leaves the step's earlier
          // attributes untouched.
          modifiedAttribs = BLControl.util.convertPriorityToInt(modifiedAttribs);
          int pri = ((Integer)modifiedAttribs.get("PRIORITY")).intValue();
          if(pri == -1)
            throw new BizLogicException("BizLogic_ERR_1647", 
              "WorkSteoTemplateSBBean.save", new Object[]{SBMControl.util.strPriority});              
        }
        
        // Stores the map as it stands after any conversion, so the int form of PRIORITY is what
        // reaches the workstep.
        workStepObject.setAttributes(modifiedAttribs);
    }


    public HashMap getInputDataSlotNames(Session session, long procID,
                                               String wsName, boolean isDynamic)
    {
    	SessionManager.validate(session, "WSTSB::getInputDataSlotNames(s,pid,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        // Returns the step's own mapping, unlike getInputDataSlotList, which builds template value
        // objects from the slot keys.
        return workStepObject.getInputSlotsMapping();
    }

    public HashMap getOutputDataSlotNames(Session session, long procID,
                                               String wsName, boolean isDynamic)
    {
    	SessionManager.validate(session, "WSTSB::getOutputDataSlotNames(s,pid, wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        return workStepObject.getOutputSlotsMapping();
    }

  public String getPreCondition(Session session, long procID,
                                   String wsName, boolean isDynamic)
  {
      SessionManager.validate(session, "WSTSB::getPreCondition(s,pid,wsName,dynamic)");
    WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
    WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
    // The expression and its type come from separate calls, each repeating the process and step
    // lookup.
    return workStepObject.getPreCondExpression();
  }

  public int getPreConditionType(Session session, long procID,
                                   String wsName, boolean isDynamic)
  {
      SessionManager.validate(session, "WSTSB::getPreConditionType(s,pid,wsName,dynamic)");
    WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
    WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
    return workStepObject.getPreConditionType();
  }

  public String getPreJavaScript(Session session, long procID,
                                   String wsName, boolean isDynamic)
  {
      SessionManager.validate(session, "WSTSB::getPreJavaScript(s,pid,wsName,dynamic)");
    WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
    WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
    // The pre, post and completion scripts are each read straight from the workstep with no
    // conversion.
    return workStepObject.getPreFunction();
  }

  public String getPostJavaScript(Session session, long procID,
                                   String wsName, boolean isDynamic)
  {
      SessionManager.validate(session, "WSTSB::getPostJavaScript(s,pid,wsName,dynamic)");
    WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
    WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
    return workStepObject.getPostFunction();
  }

  public boolean isRollbackPoint(Session session, long procID,
                                   String wsName, boolean isDynamic)
  {
      SessionManager.validate(session, "getRollbackPoint (s,pID,wsName,dynamic)");
    WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
    WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
    // The lookup is the same as in the other getters; only the validation label differs in
    // wording.
    return workStepObject.isRollbackPoint();
  }

  public Vector getDataSlotCopyNames(Session session,
                                     long procID,
                                     String wsName,
                                     boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getDataSlotCopyNames(session,pID,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        // Returns the names of the data slots copied for the step, as the Vector held by the
        // workstep.
        return workStepObject.getDSCopyNames();
    }

   public String getCompJavaScript(Session session,
                                     long procID,
                                     String wsName,
                                     boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getCompJavaScript(session,pID,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        return workStepObject.getCompFunction();
    }

    public String getReactivateWorkStepName(Session session, long procID, String wsName, boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getReactivateWorkstep(session,pID,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep workStepObject = ptObject.getWorkstep(wsName);
        return workStepObject.getReactivateWorkStepName();
    }

    public Vector getFYI(Session session, long procID,
                           String wsName, boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getFYI(s,pid,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        // The FYI list is read from the process by step name, so no WFWorkstep is fetched here.
        return ptObject.getWSFYI(wsName);
    }


    public Vector getOutputDataSlotList(Session session, long procID,
                           String wsName, boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getOutputDataSlotList(s,pid,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep ws = ptObject.getWorkstep(wsName);
        // Passes only the step's output slot keys, plus whether it is the initial step, so that
        // SVOFactory builds the templates from the process's data slots.
        return SVOFactory.getDataSlotTemplateList(session, ptObject, ws.getOutputSlotsKeys(), ws.isInitialWorkstep());
    }

    public Vector getInputDataSlotList(Session session, long procID,
                           String wsName, boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getInputDataSlotList(s,pid,wsName,dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep ws = ptObject.getWorkstep(wsName);
    // Input counterpart of getOutputDataSlotList; it uses the step's input slot keys and the same
    // initial-step flag.
    return SVOFactory.getDataSlotTemplateList(session, ptObject, ws.getInputSlotsKeys(), ws.isInitialWorkstep());  }

    public String getInstruction(Session session, long procID,
                           String wsName, boolean isDynamic)
    {
        SessionManager.validate(session, "WSTSB::getInstruction(s,pid,wsName,dynamic)");
        WFProcess pt = ProcessControl.getProcess(procID, isDynamic);
        WFWorkstep ws = pt.getWorkstep(wsName);
        // Returns the step's instruction text as stored on the workstep.
        return ws.getInstruction();
    }

    public ProcessTemplate getParent(Session session, long procID, boolean dynamic) {
        SessionManager.validate(session, "WSTSB::getParent(session, pID, dynamic)");
        WFProcess ptObject = ProcessControl.getProcess(procID, dynamic);
        // Builds the value object for the whole process; no step name is involved.
        return SVOFactory.getProcessTemplate(session, ptObject);
    }
    
    public TimerActionList getOverDueAction(Session session, long procID, String wsName, boolean dynamic)    
    {
        SessionManager.validate(session, "WSTSB::getOverDueAction(session,pid,wsName,dynamic)");
        WFProcess pt = ProcessControl.getProcess(procID, dynamic);    	
        WFWorkstep ws = pt.getWorkstep(wsName);
        // The false argument is fixed, so callers of this method cannot choose it.
        return ws.getOverDueAction(false);
    }
    
    public VoteCriteria getVoteCriteria(Session session, long procID, String wsName, boolean dynamic)    
    {
        SessionManager.validate(session, "WSTSB::getVoteCriteria(session,pid,wsName,dynamic)");
        // No process is loaded here; SVOFactory receives the raw id, step name and dynamic flag
        // and does the lookup itself.
        return SVOFactory.getVoteCriteria(procID, wsName, dynamic);
    }
    
    public WorkStepTemplate getWorkStepTemplate(Session session, long ptid, String workstepName) 
    {
    	SessionManager.validate(session, "WSTSB::getWorkStepTemplate(session, ptid, wsName)");
        // Loads by template id through getProcessTemplate, so no dynamic flag applies, unlike the
        // lookups in the other methods.
        WFProcess pt = ProcessControl.getProcessTemplate(ptid);
        return SVOFactory.getWorkStepTemplate(session, pt, workstepName);
    }

    public WorkStepTemplate getWorkStepTemplate(Session session, String ptName, String workstepName) 
    {
    	SessionManager.validate(session, "WSTSB::getWorkStepTemplate(session, ptName, wsName)");
        // Same as the id overload, except that the process template is located by its name.
        WFProcess pt = ProcessControl.getProcessTemplate(ptName);
        return SVOFactory.getWorkStepTemplate(session, pt, workstepName);
    }

}

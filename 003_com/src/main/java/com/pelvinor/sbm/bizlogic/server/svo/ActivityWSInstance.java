package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Represents an instance of an Activity Workstep (user work). <br>
 * <b><font color="red">This class is not thread safe!</font></b>
 * 
 */
public class ActivityWSInstance extends WorkStepInstance {
  /**
   * Package-private, so only code in this package creates instances from the attribute map.
   */
  ActivityWSInstance(Session session, HashMap attributes) {
    super(session, attributes);
  }

  /**
   * Makes the activity available to the given performers.
   */
  public void makeAvailable(Vector performers) throws BizLogicClientException,
                                                      RemoteException {
    // 102 is the activity workstep type
    if (getType() != 102) {
      throw new BizLogicClientException("BizLogic_ERR_2132",
                                        new Object[] { getName(),
                                                      getProcessInstanceName(),
                                                      performers });
    }
    // The type check runs first, so a non-activity step reports ERR_2132 even when it is also not
    // activated.
    if (!isActivated()) {
      throw new BizLogicClientException("BizLogic_ERR_4702",
                                        new Object[] { getName(),
                                                      getProcessInstanceName(),
                                                      performers });
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    // performers goes to the remote call as given, including null from the no-argument overload.
    wsiSB.makeAvailable(session, getProcessInstanceID(), getID(), performers);
  }

  /**
   * Makes the activity available without explicit performers.
   */
  public void makeAvailable() throws BizLogicClientException, RemoteException {
    // Passing null still goes through the type and activation checks of the other overload.
    makeAvailable(null);
  }

  /**
   * Get a list of WorkItems for an Activity instance.
   * 
   * @return list of workitems.
   * @see com.pelvinor.sbm.bizlogic.server.svo.WorkItemList
   */
  public WorkItemList getWorkItemList() throws BizLogicClientException,
                                               RemoteException {
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    // No type or activation check is made before this remote call.
    return wsiSB.getWorkItemList(session, getProcessInstanceID(), getID());
  }

  /**
   * Get a WorkItem for a given WorkItem ID.
   * 
   * @return workitem.
   * @see com.pelvinor.sbm.bizlogic.server.svo.WorkItem
   */
  public WorkItem getWorkItem(long wiID) throws BizLogicClientException,
                                                RemoteException {
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    // Only the session and wiID are passed, so the lookup does not use this step's process
    // instance ID or step ID.
    return wsiSB.getWorkItem(session, wiID);
  }

  /**
   * Remove a WorkItem for a given WorkItem ID.
   */
  public void removeWorkItem(long wiID) throws BizLogicClientException,
                                               RemoteException {
    // Removal checks only the type; unlike makeAvailable, it does not require the step to be
    // activated.
    if (getType() != 102) {
      throw new BizLogicClientException("BizLogic_ERR_2536",
                                        new Object[] { getName() });
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    // The work item is identified by process instance ID and wiID; this step's own ID is not
    // passed.
    wsiSB.removeWorkItem(session, getProcessInstanceID(), wiID);
  }

  /**
   * Add a WorkItem for the given performer to this Activity.
   */
  public void addWorkItem(String wiPerformer, String wiSuffix, int priority,
                          long duedate) throws BizLogicClientException,
                                               RemoteException {
    // The null check comes before the type check, so a null performer gives ERR_2547 on any step
    // type. wiSuffix is not checked and may be null.
    if (wiPerformer == null) {
      throw new BizLogicClientException("BizLogic_ERR_2547");
    }
    if (getType() != 102) {
      throw new BizLogicClientException("BizLogic_ERR_2535",
                                        new Object[] { getName() });
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    wsiSB.addWorkItem(session, getProcessInstanceID(), getID(), wiPerformer,
                      wiSuffix, priority, duedate);
  }

  /**
   * Returns the consolidated result for a vote step.
   * 
   * @return VoteResult The final result.
   * @see com.pelvinor.sbm.bizlogic.server.svo.VoteResult
   */
  public VoteResult getVoteResult() throws BizLogicClientException,
                                           RemoteException {
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    return wsiSB.getVoteResult(session, getProcessInstanceID(), getID());
  }

  /**
   * This method returns the performer's list who have completed the work item.
   * 
   * @return list of performers that have completed the assigned work item.
   */
  public List getCompletedWorkItemPerformer() throws BizLogicClientException,
                                                     RemoteException {
    if (getType() != 102) {
      // The message arguments are fixed strings, not this step's name.
      throw new BizLogicClientException("BizLogic_ERR_778",
                                        new Object[] { "getCompletionPerfomer",
                                                      "Activity workstep" });
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    return wsiSB.getCompletedWorkItemPerformer(session,
                                               getProcessInstanceID(), getID());
  }

  /**
   * There is no type check here; notes attach to the process instance under this step's name, with
   * both -1L arguments passed unchanged.
   */
  public ProcessNotes createNotesForWorkItems(String notes, 
          String tag) throws RemoteException, 
          BizLogicClientException {
      // visibility 3: notes for work item performers
      return(ProcessNotes.create(
                               session, 
                               this.getProcessInstanceID(), 
                               this.getName(), 
                               -1L, 
                               -1L, 
                               notes, 
                               tag, 
                               3));
  }
  
  /**
   * This matches createNotesForWorkItems except for the visibility value.
   */
  public ProcessNotes createNotesForCollaborators(String notes,
          String tag) throws RemoteException,
          BizLogicClientException {
      // visibility 5: notes for collaborators
      return(ProcessNotes.create(
                               session, 
                               this.getProcessInstanceID(), 
                               this.getName(), 
                               -1L, 
                               -1L, 
                               notes, 
                               tag, 
                               5));
  } 
}

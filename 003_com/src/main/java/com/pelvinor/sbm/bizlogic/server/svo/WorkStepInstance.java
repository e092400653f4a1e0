/*
 * Client-side view of one workstep inside a process instance. Its attributes live in a map that
 * getters read; most setters write to that map and also to a map of pending changes, which save()
 * sends to the WorkStepInstanceSB bean and then clears. Suspend, resume, complete and skip first
 * check the local type and state, then call the bean, then either set the local state or reload it
 * with refresh(). Instruction, duration, precondition, performing application and rollback flag
 * are fetched from the bean on first use and cached in the attribute map. Static methods look up a
 * step by process instance ID and name, or apply save, suspend, resume or skip to a list of steps
 * in a single bean call.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

public class WorkStepInstance extends BLProcess implements BLProcessInterface {

  /**
   * Cached owning process instance. getParent() fills it on first use and refresh() clears it, so
   * the next call fetches it again.
   */
  private ProcessInstance parent = null;

  /**
   * The ID passed to the superclass comes from the WORKSTEPID attribute, which getID() then
   * returns. The map must hold a Long under that key. The pending-change map starts empty, so
   * save() sends nothing until a setter runs.
   */
  WorkStepInstance(Session session, HashMap attributes) {
    super(session, (Long) attributes.get(BLConstants.single().WORKSTEPID), attributes);
    modifiedAttrs = new HashMap();
  }

  /**
   * Get the workstep type.
   * 
   * @return The type of the workstep (int).
   * @see com.pelvinor.sbm.bizlogic.util.BLConstants
   */
  public int getType() {
    return (Integer) attributes.get(BLConstants.single().TYPE);
  }

  /**
   * Get the workstep type string.
   * 
   * @return The type of the workstep (java.lang.string).
   */
  public String getTypeString() {
    return getStringWSType(getType());
  }

  /**
   * Get the workstep loop counter.
   * 
   * @return The loop counter.
   */
  public int getLoopCounter() {
    // When the step has no loop counter attribute the method returns -1 rather than unboxing null.
    if (attributes.get(BLConstants.single().LOOPCOUNTER) == null) {
      return -1;
    } else {
      return (Integer) attributes.get(BLConstants.single().LOOPCOUNTER);
    }
  }

  /**
   * Get the complete timestamp.
   * 
   * @return The complete timestamp (long).
   */
  public long getCompleteTime() {
    // Unboxes the ENDTIME attribute directly, so the attribute must be present.
    return (Long) attributes.get(BLConstants.single().ENDTIME);
  }

  /**
   * Check if this workstep instance is completed.
   * 
   * @return true for complete and false for not.
   * @see com.pelvinor.sbm.bizlogic.util.BLConstants
   */
  public boolean isCompleted() {
    return getState() == BLConstants.single().COMPLETED;
  }

  /**
   * Check if this workstep instance is Atomic.
   * 
   * @return true if it is Atomic otherwise false.
   */
  public boolean isAtomic() {
    // Compares against TYPE_ACTIVITY, so it gives the same answer as isActivity().
    return getType() == BLConstants.single().TYPE_ACTIVITY;
  }

  /**
   * Check if this workstep instance is Activity.
   * 
   * @return true if it is Activity and otherwise false.
   */
  public boolean isActivity() {
    return getType() == BLConstants.single().TYPE_ACTIVITY;
  }

  /**
   * Check if this workstep instance is Adapter.
   * 
   * @return true if it is Adapter and otherwise false.
   */
  public boolean isAdapter() {
    return getType() == BLConstants.single().TYPE_ADAPTER;
  }

  /**
   * Check if this workstep instance is Sub Process.
   * 
   * @return true if it is Sub Process and otherwise false.
   */
  public boolean isSubProcess() {
    return getType() == BLConstants.single().TYPE_SUBPROCESS;
  }

  /**
   * Check if this workstep instance is Inline Block Step.
   * 
   * @return true it is Inline Block and otherwise false.
   */
  public boolean isInlineBlock() {
    return getType() == BLConstants.single().TYPE_INLINE_BLOCK;
  }

  /**
   * Check if this workstep instance is connector.
   * 
   * @return true if this workstep instance is connector and otherwise false.
   */
  public boolean isConnector() {
    // True for the five connector types: start, terminate, conditional block, conditional
    // aggregate and end block. complete(), reActivate(), activate() and skip() refuse connector
    // steps.
    int type = getType();
    return ((type == BLConstants.single().TYPE_START)
        || (type == BLConstants.single().TYPE_TERMINATE)
        || (type == BLConstants.single().TYPE_CONDT_BLOCK)
        || (type == BLConstants.single().TYPE_CONDT_AGGR)
        || (type == BLConstants.single().TYPE_END_BLOCK));
  }

  /**
   * Check if this workstep instance in suspended state.
   * 
   * @return true for suspended otherwise false.
   */
  @Override
  public boolean isSuspended() {
    return getState() == BLConstants.single().SUSPENDED;
  }

  /**
   * Check if this workstep instance in terminate.
   * 
   * @return true for terminted otherwise false.
   */
  public boolean isTerminated() {
    return getState() == BLConstants.single().TERMINATED;
  }

  /**
   * Check if this workstep instance is skip
   * 
   * @return true for skipped otherwise false.
   */
  public boolean isSkipped() {
    return getState() == BLConstants.single().SKIPPED;
  }

  /**
   * Check if this workstep instance is activated.
   * 
   * @return true for activated otherwise false.
   */
  @Override
  public boolean isActivated() {
    return getState() == BLConstants.single().ACTIVATED;
  }

  /**
   * Check if this workstep instance is waiting activation.
   * 
   * @return true for waiting activation otherwise false.
   */
  public boolean isActivationWait() {
    return getState() == BLConstants.single().ACTIVATIONWAIT;
  }

  /**
   * Check if this workstep instance waiting for event.
   * 
   * @return true for waiting for the event otherwise false.
   */
  public boolean isEventActivationWait() {
    return getState() == BLConstants.single().EVT_ACTIVATIONWAIT;
  }

  /**
   * Check if this workstep instance is pre-condition waiting.
   * 
   * @return true for precondition wiating otherwise false.
   */
  public boolean isPreConditionWait() {
    return getState() == BLConstants.single().PRECONDITIONWAITING;
  }

  /**
   * Give the suspended state.
   * 
   * @return the suspended state.
   */
  private int getSuspendedState() {
    // Reads SUSPENDSTATUS from the cached attributes and unboxes it, so the key must be present.
    return (Integer) attributes.get(BLConstants.single().SUSPENDSTATUS);
  }

  /**
   * Each of these four data slot queries goes to the bean on every call and is not cached.
   * isInputDataSlot and isOutputDataSlot build on the name maps.
   */
  public HashMap getInputValuesByDataslotName() throws RemoteException {
    HashMap map =
        ((WorkStepInstanceSB) getRemoteRef()).getInputValuesByDataSlotNames(session,
            getProcessTemplateID(), getProcessInstanceID(), this.getID());
    return map;
  }

  public HashMap getInputDataSlotNames() throws RemoteException {
    HashMap inputDSMap =
        ((WorkStepInstanceSB) getRemoteRef()).getInputDataSlotMappedNames(session,
            getProcessTemplateID(), getProcessInstanceID(), this.getID());
    return inputDSMap;
  }

  public HashMap getOutputDataSlotNames() throws RemoteException {
    HashMap outputDSMap =
        ((WorkStepInstanceSB) getRemoteRef()).getOutputDataSlotMappedNames(session,
            getProcessTemplateID(), getProcessInstanceID(), this.getID());
    return outputDSMap;
  }

  public HashMap getOutputValuesByDataslotName() throws RemoteException {
    HashMap map =
        ((WorkStepInstanceSB) getRemoteRef()).getOutputValuesByDataSlotNames(session,
            getProcessTemplateID(), getProcessInstanceID(), this.getID());
    return map;
  }

  public void setPerformer(String performer) throws RemoteException {
    // Checks the type before changing anything, so a rejected call leaves both maps untouched.
    int type = getType();
    // a performer cannot be set on these workstep types
    if ((type == 104)
        || (type == 105)
        || (type == 103)
        || (type == 106)) {
      throw new BizLogicClientException("BizLogic_ERR_595"
          , getProcessTemplateName());
    }
    // The performer is written to the local view and queued for save(). The server sees it only
    // after save() succeeds.
    attributes.put(BLConstants.single().PERFORMER, performer);
    modifiedAttrs.put(BLConstants.single().PERFORMER, performer);
  }
  
  @Override
  public long getID() {
    return super.id;
  }
  
  @Override
  public String getName() {
    return (String) attributes.get(BLConstants.single().WORKSTEPNAME);
  }

  public DateTime getDueDate() {
    Long duedate = (Long) attributes.get(BLConstants.single().DUEDATE);

    // Unboxes the stored due date, so a step with no DUEDATE attribute cannot produce a DateTime.
    return new DateTime(duedate.longValue());

  }

  public void setDueDate(DateTime duedate) {
    // Rejects the change while the step is suspended or completed. In any other state the new date
    // is stored as epoch milliseconds and queued for save().
    if ((isSuspended()) || (isCompleted()))
      throw new BizLogicClientException("Bizlogic_ERR_4805"
          , new Object[] { getName(), getProcessInstanceName()});

    Long date = duedate.getValue().getTime();

    attributes.put(BLConstants.single().DUEDATE, date);
    modifiedAttrs.put(BLConstants.single().DUEDATE, date);
  }

  @Override
  protected EJBObject findRemoteRef() {
    // Any failure to obtain the bean is wrapped in a client exception that carries the step name.
    try {
      return (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    } catch (Exception e) {
      throw new BizLogicClientException("BizLogic_ERR_1527"
          , new Object[] { getName()}, e);
    }
  }

  @Override
  public void refresh() throws RemoteException {
    // Replaces the whole attribute map with the server's copy. Unsaved setter changes are lost,
    // and lazily cached values such as the instruction are fetched again on their next use.
    attributes =
        ((WorkStepInstanceSB) getRemoteRef()).getAttributes(session, getProcessInstanceID(),
            this.getID());
    modifiedAttrs.clear();
    // The parent is dropped so that getParent() reloads it and does not return a stale process
    // instance.
    parent = null;
  }
  
  @Override
  public void save() throws RemoteException {
    boolean receivedException = false;
    try {
      // With no pending changes the bean is not called, but doFinally still runs.
      if (!modifiedAttrs.isEmpty()) {
        ((WorkStepInstanceSB) getRemoteRef()).save(session, getProcessInstanceID(), this.getID() , modifiedAttrs);
        // Pending changes are cleared only after the bean accepts them. If save fails they stay
        // queued and the next save() sends them again.
        modifiedAttrs.clear();
      }
    } catch (RemoteException | BizLogicException e) {
      // Records the failure so that doFinally can tell a failed save from a successful one. The
      // original exception is then rethrown.
      receivedException = true;
      throw e;
    } finally {
      doFinally(receivedException, this);
    }
  }

  @Override
  public void suspend() throws RemoteException {
    // An already suspended step gets its own error. Otherwise the eligibility check below would
    // report it as an ineligible type/state pair.
    if (isSuspended()) {
      throw new BizLogicClientException("BizLogic_ERR_1669"
          , new Object[] { getName(), getProcessInstanceName()});
    }
    if (!canSuspendWorkstep()) {
      throw new BizLogicClientException("BizLogic_ERR_1671"
          , new Object[] { getName(), getProcessInstanceName(),
              getTypeString(), getStateDescription()});
    }

    ((WorkStepInstanceSB) getRemoteRef()).suspend(session, getProcessInstanceID(), this.getID());
    // The local state is set only after the remote suspend returns, so a failed call leaves the
    // cached state unchanged.
    super.setState(BLConstants.single().SUSPENDED);

  }
 
  private boolean canSuspendWorkstep() {
    // Any step waiting for activation, an event or a precondition can be suspended, whatever its
    // type.
    if ((getState() == BLConstants.single().ACTIVATIONWAIT)
        || (getState() == BLConstants.single().EVT_ACTIVATIONWAIT)
        || (getState() == BLConstants.single().PRECONDITIONWAITING))
      return true;
    // Example: an Activity in ACTIVATED state passes here. An Adapter in ACTIVATED state passes
    // only if it is a monitor step, via the check further down.
    if ((getType() == BLConstants.single().TYPE_ACTIVITY
        || getType() == BLConstants.single().TYPE_SUBPROCESS)
        && getState() == BLConstants.single().ACTIVATED)
      return true;
    if (getType() == BLConstants.single().TYPE_MESSAGE_SUBSCRIBER
        && getState() == BLConstants.single().MESSAGE_PROCESSING_WAIT)
      return true;
    // Reached only when the earlier rules fail. A monitor step can also be suspended while waiting
    // for an event or while activated.
    if (isMonitorStep()) {
      return (getState() == BLConstants.single().EVT_ACTIVATIONWAIT)
          || (getState() == BLConstants.single().ACTIVATED);
    }
    return false;
  }

  @Override
  public void resume() throws RemoteException {
    // Resume is allowed from SUSPENDED and from PRECONDITIONWAITING. Any other state is rejected
    // with the current state description.
    if (!isSuspended() && !isPreConditionWait()) {
      throw new BizLogicClientException("BizLogic_ERR_1672"
          , new Object[] { getName(), getProcessInstanceName(),
              getStateDescription()});
    }
    ((WorkStepInstanceSB) getRemoteRef()).resume(session, getProcessInstanceID(), this.getID());
    // The local attributes are reloaded only when the process instance still exists after the
    // resume. Otherwise refresh() is not called and the cached state stays as it was.
    boolean val =
        ((BLServer) getRemoteRef(BLServerHome.class)).isProcessInstanceExist(session,
            getProcessInstanceID());
    if (val) {
      refresh();
    }
  }

  public void makeAvailable() throws RemoteException {
    // Delegates with a null performer vector. The type and state checks of the overload still
    // apply.
    this.makeAvailable(null);
  }

  @Override
  public long getProcessTemplateID() {
    return (Long) attributes.get(BLConstants.single().PROCESSTEMPLATEID);
  }

  @Override
  public String getProcessTemplateName() {
    return (String) attributes.get(BLConstants.single().PROCESSTEMPLATENAME);
  }

  @Override
  public long getProcessInstanceID() {
    return (Long) attributes.get(BLConstants.single().PROCESSINSTANCEID);
  }

  @Override
  public String getProcessInstanceName() {
    return (String) attributes.get(BLConstants.single().PROCESSINSTANCENAME);
  }

  public ProcessInstance getParent() throws RemoteException {
    // Only the first call makes a remote lookup. Later calls return the same object until
    // refresh() clears it.
    if (parent == null) {
      parent =
          ((ProcessInstanceSB) getRemoteRef(ProcessInstanceSBHome.class)).getProcessInstance(
              session, getProcessInstanceID());
    }
    return parent;
  }

  public long getParentID() {
    return getProcessInstanceID();
  }

  @Override
  public void complete(HashMap dsValues) throws RemoteException {
    // Connectors are rejected first, then steps already completed, then inline blocks. Only after
    // these checks is the bean asked to complete the step with the given data slot values.
    if (isConnector()) {
      throw new BizLogicClientException("BizLogic_ERR_3766"
          , new Object[] { "complete", getName(),
              getTypeString(), getProcessInstanceName()});
    }
    if (isCompleted()) {
      throw new BizLogicClientException("BizLogic_ERR_863"
          , new Object[] { getName(), getProcessInstanceName()});
    } else if (isInlineBlock()) {
      throw new BizLogicClientException("BizLogic_ERR_4506"
          , new Object[] { getName(), getProcessInstanceName(),
              "completed"});
    }
    ((WorkStepInstanceSB) getRemoteRef()).complete(session, getProcessInstanceID(), this.getID(), dsValues);
    // The local state becomes COMPLETED only after the remote call succeeds.
    super.setState(BLConstants.single().COMPLETED);
  }

  @Override
  public void complete() throws RemoteException {
    // Same checks as the overload that takes data slot values, but this one completes the step
    // without passing any values.
    if (isConnector()) {
      throw new BizLogicClientException("BizLogic_ERR_3766"
          , new Object[] { "complete", getName(),
              getTypeString(), getProcessInstanceName()});
    }
    if (isCompleted()) {
      throw new BizLogicClientException("BizLogic_ERR_863"
          , new Object[] { getName(), getProcessInstanceName()});
    } else if (isInlineBlock()) {
      throw new BizLogicClientException("BizLogic_ERR_4506"
          , new Object[] { getName(), getProcessInstanceName(),
              "completed"});
    }
    ((WorkStepInstanceSB) getRemoteRef()).complete(session, getProcessInstanceID(), this.getID());
    super.setState(BLConstants.single().COMPLETED);
  }

  /**
   * Unlike most bean calls in this class, this one identifies the step by name, not by ID. The
   * local attributes are not updated, so callers need refresh() to see the new state.
   */
  public void reActivate() throws RemoteException {
    if (isConnector()) {
      throw new BizLogicClientException("BizLogic_ERR_3766"
          , new Object[] { "reActivate", getName(),
              getTypeString(), getProcessInstanceName()});
    }
    ((WorkStepInstanceSB) getRemoteRef()).reActivate(session, getProcessInstanceID(),getName());
  }

  @Override
  public void remove() {
    // intentionally does nothing
  }

  @Override
  public HashMap getProcessContext() {
    // Returns the attribute map itself, not a copy. A caller's changes to it show up in this
    // object's getters but are not queued for save().
    return attributes;
  }

  public WorkItemList getWorkItemList() throws RemoteException {
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    return wsiSB.getWorkItemList(session, getProcessInstanceID(), this.getID());
  }

  public WorkItem getWorkItem(long wiID) throws RemoteException {
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    return wsiSB.getWorkItem(session, wiID);
  }

  public void removeWorkItem(long wiID) throws RemoteException {
    // Work items can only be removed from Activity steps. For any other type the call fails before
    // the bean is reached.
    if (getType() != BLConstants.single().TYPE_ACTIVITY) {
      throw new BizLogicClientException("BizLogic_ERR_2536"
          , new Object[] { getName()});
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    wsiSB.removeWorkItem(session, getProcessInstanceID(), wiID);
  }

  public void addWorkItem(String wiPerformer, String wiSuffix, int priority, long duedate)
      throws RemoteException {
    // A null performer is rejected before the type check, so it produces its own error even on a
    // non-Activity step.
    if (wiPerformer == null)
      throw new BizLogicClientException("BizLogic_ERR_2547");

    if (getType() != BLConstants.single().TYPE_ACTIVITY) {
      throw new BizLogicClientException("BizLogic_ERR_2535"
          , new Object[] { getName()});
    }

    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    wsiSB.addWorkItem(session, getProcessInstanceID(), this.getID(), wiPerformer, wiSuffix, priority, duedate);
  }

  public String getPerformer() {
    return (String) attributes.get(BLConstants.single().PERFORMER);
  }

  public String getActualPerformer() {
    return (String) attributes.get(BLConstants.single().ACTUALPERFORMER);
  }

  public void makeAvailable(Vector performers) throws RemoteException {
    // The type is checked before the state, so a non-Activity step always gets the type error.
    // Both errors include the requested performers.
    if (getType() != BLConstants.single().TYPE_ACTIVITY) {
      throw new BizLogicClientException("BizLogic_ERR_2132"
          , new Object[] { getName(),
              getProcessInstanceName(), performers});
    }
    if (!isActivated()) {
      throw new BizLogicClientException("BizLogic_ERR_4702"
          , new Object[] { getName(),
              getProcessInstanceName(), performers});
    }
    WorkStepInstanceSB wsiSB = (WorkStepInstanceSB) getRemoteRef();
    wsiSB.makeAvailable(session, getProcessInstanceID(), this.getID(), performers);
  }

  public String getInstruction() throws RemoteException {
    String instruction =
        (String) attributes.get(BLConstants.single().INSTRUCTION);
    // A null value with the key present means a null was already fetched and cached. Only a
    // missing key triggers the remote call. The same pattern is used for the performing
    // application and the precondition.
    if (instruction == null
        && !attributes.containsKey(BLConstants.single().INSTRUCTION)) {
      instruction =
          ((WorkStepInstanceSB) getRemoteRef()).getInstruction((Session) this
              .getSession() , getProcessInstanceID(), this.getID());
      attributes.put(BLConstants.single().INSTRUCTION, instruction);
    }
    return instruction;
  }

  public String getMileStone() throws RemoteException {
    // Rejects every call. The milestone name and description getters read their attributes
    // instead.
    throw new BizLogicClientException(
        "Bizlogic_ERR_3703",
        new Object[] { "getMileStone", "WorkStepInstance"});
  }
  
  public String getMilestoneDescription() throws RemoteException {
    return (String) attributes.get(BLConstants.single().MILESTONE_DESC);
}
  
  public String getMilestoneName() throws RemoteException {
    return (String) attributes.get(BLConstants.single().MILESTONE_NAME);
}
  
  public long getDuration() throws RemoteException {
    Long duration =
        (Long) attributes.get(BLConstants.single().DURATION);
    // If the key is present with a null value, the utility's default workstep duration is
    // returned. If the key is missing, the duration is fetched from the bean and cached for later
    // calls.
    if (duration == null) {
      if (attributes.containsKey(BLConstants.single().DURATION)) {
        return BLUtil.self().getDefaultWSDuration();
      }
      duration =
          ((WorkStepInstanceSB) getRemoteRef()).getDuration((Session) this
              .getSession() , getProcessInstanceID(), this.getID());
      attributes.put(BLConstants.single().DURATION, duration);
    }
    return duration;
  }

  public Object getPerformingApp() throws RemoteException {
    Object performingApp =
        attributes.get(BLConstants.single().PERFORMINGAPP);
    if (performingApp == null
        && !attributes.containsKey(BLConstants.single().PERFORMINGAPP)) {
      performingApp =
          ((WorkStepInstanceSB) getRemoteRef()).getPerformingApp((Session) this
              .getSession() , getProcessInstanceID(), this.getID());
      attributes.put(BLConstants.single().PERFORMINGAPP, performingApp);
    }
    return performingApp;
  }

  public String getPreCondition() throws RemoteException {
    String preCondition =
        (String) attributes.get(BLConstants.single().PRECONDITION);
    if (preCondition == null
        && !attributes.containsKey(BLConstants.single().PRECONDITION)) {
      preCondition =
          ((WorkStepInstanceSB) getRemoteRef()).getPreCondition((Session) this
              .getSession() , getProcessInstanceID(), this.getID());
      attributes.put(BLConstants.single().PRECONDITION, preCondition);
    }
    return preCondition;
  }

  public void setInstruction(String instruction) {
    // Leading and trailing whitespace is trimmed before the value is stored and queued. A null
    // instruction is stored as null.
    if (instruction != null)
      instruction = instruction.trim();
    attributes.put(BLConstants.single().INSTRUCTION, instruction);
    modifiedAttrs.put(BLConstants.single().INSTRUCTION, instruction);
  }

  public void setMilestone(String ms) {
    // Rejects every call, in the same way as getMileStone.
    throw new BizLogicClientException(
        "Bizlogic_ERR_3703",
        new Object[] { "setMilestone", "WorkStepInstance"});
  }

  public long getSubProcessInstanceID() throws RemoteException {
    // Only Sub Process steps have a sub process instance ID. For them the ID is always read from
    // the bean, never from the cached attributes.
    if (this.getType() == BLConstants.single().TYPE_SUBPROCESS)
      return ((WorkStepInstanceSB) getRemoteRef()).getSubProcessInstanceID(session, getProcessInstanceID(),
          this.getID());
    else
      throw new BizLogicClientException("BizLogic_ERR_1532"
          , new Object[] { "getSubProcessInstanceID()",
              "WorkStepInstance", getName(),
              "only nested workstep can have sub process instance id."});
  }

  public void setSubProcessInstanceID(long subpiid) {
    // The new ID is stored and queued for save() only on Sub Process steps. Any other type gets
    // the same error as the getter.
    if (this.getType() == BLConstants.single().TYPE_SUBPROCESS) {
      attributes.put(BLConstants.single().SUBPIID, subpiid);
      modifiedAttrs.put(BLConstants.single().SUBPIID, subpiid);
    } else
      throw new BizLogicClientException("BizLogic_ERR_1532"
          , new Object[] { "getSubProcessInstanceID()",
              "WorkStepInstance", getName(),
              "only nested workstep can have sub process instance id."});
  }

  public boolean isRollbackPoint() throws RemoteException {
    Boolean rollbackPoint =
        (Boolean) attributes.get(BLConstants.single().ROLLBACK);
    // A missing key causes one remote lookup and the result is cached. A key present with a null
    // value yields false without a remote call.
    if (rollbackPoint == null) {
      if (!attributes.containsKey(BLConstants.single().ROLLBACK)) {
        boolean rbpt =
            ((WorkStepInstanceSB) getRemoteRef()).isRollbackPoint((Session) this
                .getSession() , getProcessInstanceID(), this.getID());
        attributes.put(BLConstants.single().ROLLBACK, rbpt);
        return rbpt;
      }
      return false;
    }
    return rollbackPoint;
  }

  public boolean isInputDataSlot(String dsName) throws RemoteException {
    // Each call fetches the input data slot names from the bean again and then tests the name
    // against that key set.
    return isDataSlot(dsName, getInputDataSlotNames().keySet());
  }

  public boolean isOutputDataSlot(String dsName) throws RemoteException {
    return isDataSlot(dsName, getOutputDataSlotNames().keySet());
  }

  public List getCompletedWorkItemPerformer() throws RemoteException {
    if (getType() != BLConstants.single().TYPE_ACTIVITY) {
      throw new BizLogicClientException("BizLogic_ERR_778"
          , new Object[] { "getCompletionPerfomer",
              "Activity workstep"});
    }

    WorkStepInstanceSB wsiSB =
        (WorkStepInstanceSB) getRemoteRef();
    return wsiSB.getCompletedWorkItemPerformer(session, getProcessInstanceID(), this.getID());
  }

  public long getActivationTime() {
    return (Long) attributes.get(BLConstants.single().ACTIVATIONTIME);
  }
  
  public void setActivationTime(long time) {
    // The activation time can only be changed while the step is waiting for activation. The new
    // value is stored locally and queued for save().
    if (!isActivationWait()) {
      throw new BizLogicClientException("BizLogic_ERR_871"
          , new Object[] { getName(), getProcessInstanceName()});
    }
    attributes.put(BLConstants.single().ACTIVATIONTIME, time);
    modifiedAttrs.put(BLConstants.single().ACTIVATIONTIME, time);
  }

  public boolean isWebService() {
    return (getType() == BLConstants.single().TYPE_WEBSERVICE);
  }
  
  public boolean isMessageSubscriber() {
    return (getType() == BLConstants.single().TYPE_MESSAGE_SUBSCRIBER);

  }

  public boolean isMessagePublisher() {
    return (getType() == BLConstants.single().TYPE_MESSAGE_PUBLISHER);
  }
  
  
  public boolean isVoteEnabled() {
    // A missing VOTEINFO attribute counts as not vote-enabled.
    Boolean isVoteEnabled = (Boolean) getAttributes().get(
        BLConstants.single().VOTEINFO);
    if (isVoteEnabled == null)
      return false;
    return isVoteEnabled;
  }

  
  public boolean isProcessInstanceSubProcess() {
    Integer callbackCaller = (Integer) getAttributes().get(
        BLConstants.single().ISCALLBACKCALLER);
    // ISCALLBACKCALLER is treated as -1 or absent for no sub process, 1 for a synchronous sub
    // process and 0 for an asynchronous one. Example: a value of 0 makes this method and the async
    // check true and the sync check false. A value of 2 makes only this method true.
    if (callbackCaller != null &&  callbackCaller != -1)
      return true;
    return false;
  }

  public boolean isProcessInstanceSyncSubProcess() {
    Integer callbackCaller = (Integer) getAttributes().get(
        BLConstants.single().ISCALLBACKCALLER);
    if (callbackCaller != null &&callbackCaller == 1)
      return true;
    return false;
  }

  public boolean isProcessInstanceAsyncSubProcess() {
    Integer callbackCaller = (Integer) getAttributes().get(
        BLConstants.single().ISCALLBACKCALLER);
    if (callbackCaller != null && callbackCaller == 0)
      return true;
    return false;
  }
  
  public void activate() throws RemoteException {
      // Connector steps cannot be activated. The local state is not updated after the remote call,
      // so refresh() is needed to see the new state.
      if (isConnector()) {
        throw new BizLogicClientException("BizLogic_ERR_3766"
            , new Object[] { "activate",
                getName(), getTypeString(), getProcessInstanceName()});
      }
     ((WorkStepInstanceSB) getRemoteRef()).activate(session, getProcessInstanceID(), this.getID());
    
  }
  public long getLoopConditionCounter() throws RemoteException {
    // Read from the bean on every call and never cached.
    return ((WorkStepInstanceSB) getRemoteRef()).getLoopConditionCounter(session, getProcessInstanceID(), getID());
 }


  public static WorkStepInstance get(Session session, long piID, String wsName)
      throws RemoteException {
    // The bean builds the instance by process instance ID and step name. The static state checks
    // below each make this lookup again, so every call reflects the current server state.
    WorkStepInstanceSB wsiSB =
        (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    return wsiSB.getWorkStepInstance(session, piID, wsName);
 }

  public static boolean isActivated(Session session, long piid, String wsName)
      throws RemoteException {
    WorkStepInstance wsi = WorkStepInstance.get(session, piid, wsName);
    return wsi.isActivated();
  }

  public static boolean isCompleted(Session session, long piid, String wsName)
      throws RemoteException {
    WorkStepInstance wsi = WorkStepInstance.get(session, piid, wsName);
    return wsi.isCompleted();
  }

  public static boolean isSuspended(Session session, long piid, String wsName)
      throws RemoteException {
    WorkStepInstance wsi = WorkStepInstance.get(session, piid, wsName);
    return wsi.isSuspended();
  }

  public static boolean isTerminated(Session session, long piid, String wsName)
      throws RemoteException {
    WorkStepInstance wsi = WorkStepInstance.get(session, piid, wsName);
    return wsi.isTerminated();
  }

  public static boolean isSkipped(Session session, long piid, String wsName)
      throws RemoteException {
    WorkStepInstance wsi = WorkStepInstance.get(session, piid, wsName);
    return wsi.isSkipped();
  }

  /**
   * Get the WorkStepTemplate used by this workstep instance.
   * 
   * @return The WorkStepTemplate object.
   */
  public WorkStepTemplate getWorkStepTemplate() throws RemoteException {
    // The template is fetched from the bean on every call and is not cached.
    return ((WorkStepInstanceSB) getRemoteRef()).getWorkStepTemplate(session, getProcessInstanceID(), this.getID());
  }

  /**
   * Get the ProcessTemplate of this workstep instance.
   * 
   * @return The ProcessTemplate object.
   */
  public ProcessTemplate getProcessTemplate() throws RemoteException {
    return ProcessTemplate.get(session, getProcessTemplateID());
 }

  public ProcessNotes createNotes(String notes, String threadName) throws RemoteException {
    // Notes are attached by process instance ID and step name, not by step ID.
    return ProcessNotes.createForWorkStepInstance(session, getProcessInstanceID(), getName(),
            notes, threadName);

  }

  /**
   * Retrieves all the notes for this workstep instance.
   * 
   * @return ProcessNotesList
   */
  public ProcessNotesList getAllNotes() {
    QSProcessNotes qsProcessNotes = getQSProcessNotes();
    // The query is narrowed to this step by passing the process instance ID and step name as the
    // "piid" and "wsname" parameters of the named filter.
    QSProcessNotesFilter filter = new QSProcessNotesFilter("NotesForWorkStep");
    filter.setConditionForWorkStep();
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("piid", getProcessInstanceID());
    params.put("wsname", getName());
    filter.setParameterValues(params);
    ProcessNotesList pnl = qsProcessNotes.getList(filter);
    return pnl;
  }
  
  @Override
  public String getAppName() {
    return (String) attributes.get(BLConstants.single().APP_NAME);
    
  }
  public static void updateAttributes(Session session, List<Map<String, Object>> modifiedAttributes, boolean isMultiTrans)
      throws RemoteException {
    // A null or empty list returns without looking up the bean. The static resume, suspend and
    // skip methods below do not have this check and always call the bean.
    if (modifiedAttributes == null || modifiedAttributes.isEmpty())
      return;
    WorkStepInstanceSB wsisb =
        (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    wsisb.save(session, modifiedAttributes, isMultiTrans);
  }

  public static void resume(Session session, List<Map<String, Object>> wsiList, boolean isMultiTrans)
      throws RemoteException {
    WorkStepInstanceSB wsisb =
        (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    // The whole list goes to the bean in one call. The isMultiTrans flag is passed through
    // unchanged. No local instance is updated.
    wsisb.resume(session, wsiList, isMultiTrans);
  }

  public static void suspend(Session session, List<Map<String, Object>> wsiList, boolean isMultiTrans)
      throws RemoteException {
    WorkStepInstanceSB wsisb =
        (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    wsisb.suspend(session, wsiList, isMultiTrans);
  }
  private boolean isMessageWait() {
    return getState() == BLConstants.single().MESSAGE_WAIT;
  }

  public void skip() throws RemoteException {
    // Connectors are rejected first. Other steps can be skipped only while suspended or waiting
    // for a message.
    if (isConnector()) {
      throw new BizLogicClientException("BizLogic_ERR_3766",
              new Object[] { "skip", getName(), getTypeString(),
                  getProcessInstanceName()});
    }
    if (!isSuspended() && !isMessageWait()) {
        throw new BizLogicClientException("BizLogic_ERR_3763",
                new Object[] { getName(), getProcessInstanceName(),
                    getStateDescription()});
    }
    ((WorkStepInstanceSB) getRemoteRef()).skip(session, getProcessInstanceID(), this.getID());
    // The local state becomes SKIPPED only after the remote skip succeeds.
    super.setState(BLConstants.single().SKIPPED);
  }
  
  public static void skip(Session session, List<Map<String, Object>> wsiList, boolean isMultiTrans)
      throws RemoteException {
    WorkStepInstanceSB wsisb =
        (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
    // Batch form of skip. The local type and state checks of the instance method are not applied
    // here.
    wsisb.skip(session, wsiList, isMultiTrans);
  }
  public boolean isMonitorStep(){
      // Unboxes the MONITOR_STEP attribute, so the key must hold a Boolean. canSuspendWorkstep
      // reaches this only after its earlier rules fail.
      return (Boolean)attributes.get(BLConstants.single().MONITOR_STEP);
   }
  
}

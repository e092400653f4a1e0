package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 *
 * CWorkItem provides a way to access collaborative workitem object from Bizlogic client API .
 *
 */
public class CWorkItem extends BLProcess implements BLProcessInterface {

    /**
     * <code>serialVersionUID</code> serial version id.
     */
    static final long serialVersionUID = -1027274669843567912L;
    /**
     * Reference to parent workitem.
     */
    private WorkItem parent = null;

    CWorkItem(Session session, Map<String, Object> attributes) {
        // The ID is taken from the CWORKITEM_ID entry. The map must actually be a HashMap, or the
        // cast throws ClassCastException. Pending edits start empty.
        super(session, (Long) attributes.get("CWORKITEM_ID"), (HashMap) attributes);
        modifiedAttrs = new HashMap<String, Object>();
    }

    /**
     * Retrieve collaborative workitem name.
     * @return collaborative workitem name
     */
    @Override
    public String getName() {
        return (String) attributes.get("CWORKITEM_NAME");
    }

    /**
     * Retrieve ID of collaborative workitem.
     * @return ID of collaborative workitem
     */
    @Override
    public long getID() {
        return id;
    }

    /**
     * checks if the collaborative workitem is assigned.
     * @return true for assigned, false otherwise
     */
    public boolean isAssigned() {
        return this.getState() == 65;
    }

    /**
     * checks if the collaborative workitem is completed.
     * @return true for completed, false otherwise
     */
    public boolean isCompleted() {
        return this.getState() == 67;
    }

    /**
     * checks if the collaborative workitem is terminated.
     * @return true for terminated, false otherwise
     */
    public boolean isTerminated() {
        return this.getState() == 68;
    }

    /**
     * checks if the collaborative workitem is declined.
     * @return true for declined, false otherwise
     */
    public boolean isDeclined() {
        return this.getState() == 74;
    }

    /**
     * checks if the collaborative workitem is available.
     * @return true for available, false otherwise
     */
    public boolean isAvailable() {
        return this.getState() == 69;
    }

    /**
     * checks if the given user is assignee of current collaborative workitem
     * @param user name of user
     * @return true for assignee, false otherwise
     */
    public boolean isAssignee(String user) {
        // A null user, or an item with no collaborator, gives false. Names are compared without
        // regard to case, so "Bob" matches "bob".
        return user != null && user.equalsIgnoreCase(this.getCollaborator());
    }

    /**
     * Gets last modified time of the collaborative workitem
     * @return (long) last modified time of the collaborative workitem
     */
    public long getLastModifiedTime() {
        // Unboxing throws NullPointerException if LAST_MODIFIED_TIME is absent from the
        // attributes.
        return (Long) this.getAttributes().get("LAST_MODIFIED_TIME");
    }

    /**
     * Gets the assignee of the collaborative workitem
     * @return name of the assignee
     */
    public String getCollaborator() {
        return (String) attributes.get("COLLABORATOR");
    }

    /**
     * Gets the instruction sent to the participant.
     * @return the instruction sent to the participant
     */
    public String getInstruction() {
        return (String) attributes.get("INSTRUCTION");
    }

    /**
     * Gets participant response sent for this workItem
     *
     * @return participant response sent for this workItem.
     *
     */
    public String getResponse() {
        return (String) attributes.get("RESPONSE");
    }

    /**
     * Sets participant response for collaborative workitem
     * @param response participant response for collaborative workitem
     * @throws BizLogicClientException in case of problem while setting collaborator response
     */
    public void setResponse(String response) throws BizLogicClientException {
        // The response can be changed only while the item is assigned or available.
        checkStateForModify("response");
        setAttribute("RESPONSE", response);
    }

    /**
     * Creates a new note for this collaborative workitem without a thread name.
     * @param notesText text of notes
     * @return created ProcessNotes object
     * @throws RemoteException for EJB related problem
     * @throws BizLogicClientException for error in create notes
     */
    public ProcessNotes createNotes(String notesText) throws RemoteException, BizLogicClientException {
        return createNotes(notesText, null);
    }

    /**
     * creates collaborative workitem notes.
     * @param notesText text of notes
     * @param threadName name of collaborative workitem on which note has to be added
     * @return created ProcessNotes object
     * @throws RemoteException for EJB related problem
     * @throws BizLogicClientException for error in create notes
     */
    public ProcessNotes createNotes(String notesText, String threadName) throws RemoteException, BizLogicClientException {
        // The one-argument overload passes a null thread name.
        return ProcessNotes.createForCWorkItem(session, getProcessInstanceID(), getID(), notesText, threadName);
    }

    /**
     *
     * Retrieves all the notes of this collaborative object.
     * @return list of ProcessNotes object associated with the collaborative workitem.
     */

    public ProcessNotesList getAllNotes() {
        QSProcessNotes qsProcessNotes = getQSProcessNotes();
        // Notes are selected by process instance and parent workitem ID, not by this item's own
        // ID. Notes created through createNotes, which passes getID(), are therefore listed
        // together with other notes of the same parent.
        QSProcessNotesFilter filter = new QSProcessNotesFilter("CollabNotesForWI");
        filter.setConditionForCWorkItem();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("piid", getProcessInstanceID());
        params.put("wiid", getParentWorkItemID());
        filter.setParameterValues(params);
        return qsProcessNotes.getList(filter);
    }

    /**
     * Sets priority of the collaborative workitem.
     * @throws BizLogicClientException in case of problem in setting priority.
     */
    @Override
    public void setPriority(String priority) throws BizLogicClientException {
        // The state guard runs before the inherited setter, so priority cannot change outside
        // assigned or available.
        checkStateForModify("priority");
        super.setPriority(priority);
    }

    /**
     * returns escalation type of participant collaborative workitem
     * @return escalation type as string
     */
    public String getEscalationString() {
        // A stored ESCALATION_TYPE outside the escalationTypes array throws
        // ArrayIndexOutOfBoundsException. A missing entry throws NullPointerException on unboxing.
        int esclType = (Integer) getAttributes().get("ESCALATION_TYPE");
        return BLConstants.single().escalationTypes[esclType];
    }

    /**
     * sets escalation type of participant collaborative workitem
     * @param escalation takes one of the escalation type values 0 to 3
     * @throws BizLogicClientException in case of problem in setting specified escalation
     */
    public void setEscalation(int escalation) throws BizLogicClientException {
        checkStateForModify("escalation");
        // Only 0 to 3 are accepted. These values index escalationTypes in getEscalationString, so
        // anything else would fail there with an out-of-bounds index.
        if (escalation != 0
                        && escalation != 1
                        && escalation != 2
                        && escalation != 3) {
            throw new BizLogicClientException("BizLogic_ERR_3633", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        } else {
            setAttribute("ESCALATION_TYPE", escalation);
        }
    }

    /**
     * Gets the collaborative workitem due date.
     * @return (long) collaborative workitem due date
     */
    public long getDueDate() {
        return (Long) getAttributes().get("DUEDATE");
    }

    /**
     * Sets the collaborative workitem due date.
     * @throws BizLogicClientException duedate should be in the future with respect to the start time of the collaborative workitem.
     */
    public void setDueDate(long duedate) throws BizLogicClientException {
        checkStateForModify("duedate");
        long startTime = getStartTime();
        // The due date must be strictly later than the start time. With start 1000, a due date of
        // 1000 is rejected and 1001 is accepted.
        if (duedate <= startTime) {
            throw new BizLogicClientException("BizLogic_ERR_2567", new Object[] {
                getProcessInstanceName(), "collaborative workitem : " + getName()
            });
        } else {
            setAttribute("DUEDATE", duedate);
        }
    }

    /**
     * Gets the collaborative workitem duration.
     * @return (long) collaborative workitem duration
     */
    public long getDuration() {
        return (Long) getAttributes().get("DURATION");
    }

    /**
     * Sets the duration of collaborative workitem.
     * @param duration (>0) represents duration of collaborative workitem.
     * @throws BizLogicClientException for invalid duration values.
     */
    public void setDuration(long duration) throws BizLogicClientException {
        checkStateForModify("duration");
        // Zero is rejected as well as negative values, so the smallest accepted duration is 1.
        if (duration <= 0) {
            throw new BizLogicClientException("BizLogic_ERR_4618", new Object[] {
                Long.valueOf(duration), getName(), getCStepName(), Long.valueOf(getParentWorkItemID()),
                getProcessInstanceName()
            });
        } else {
            setAttribute("DURATION", duration);
        }
    }

    /**
     * Checks if this workitem has dataslots
     * @return true if this workitem has dataslots else false
     */
    public boolean hasDataSlots() {
        // -1 means no dataslot access
        return ((Integer) getAttributes().get("DATASLOT_ACCESS")
            != -1);
    }

    /**
     * Checks if this workitem has read-only dataslots.
     * @return true if this workitem has read-only dataslot access else false.
     */
    public boolean hasReadOnlyDataSlots() {
        // Exactly 0 means read-only. hasDataSlots is true for any value other than -1, so an
        // unexpected value counts as having dataslots but as neither read-only nor read-write.
        return ((Integer) getAttributes().get("DATASLOT_ACCESS")
            == 0);
    }

    /**
     * Checks if this workitem has read-write dataslots.
     * @return true if this workitem has read-write dataslot access else false.
     */
    public boolean hasReadWriteDataSlots() {
        return ((Integer) getAttributes().get("DATASLOT_ACCESS")
            == 1);
    }

    /**
     * Returns the input dataslot names of this workitem
     * @return input dataslot names of this workitem as List<String> if there are dataslots,
     * null otherwise
     */
    public List<String> getInputDataSlotNames() {
        Map<String, Integer> dataslots = (Map<String, Integer>) getAttributes().get(
            "DATASLOTNAMELIST");
        // A missing or empty map yields null, not an empty list; callers must check for null.
        if (dataslots != null && !dataslots.isEmpty()) {
            List<String> dsNames = new ArrayList<String>();
            for (String dsName : dataslots.keySet()) {
                // Unboxing throws NullPointerException if a name maps to a null access value.
                int dsAccess = dataslots.get(dsName);
                // 0 is read-only access
                if (dsAccess == 0) {
                    dsNames.add(dsName);
                }
            }
            return dsNames;
        }
        return null;
    }

    /**
     * Returns the output dataslot names of this workitem
     * @return output dataslot names of this workitem as List<String> if there are dataslots,
     * null otherwise
     */
    public List<String> getOutputDataSlotNames() {
        Map<String, Integer> dataslots = (Map<String, Integer>) getAttributes().get(
            "DATASLOTNAMELIST");
        // Same null-versus-empty rule as the input names; only access 1 is kept below.
        if (dataslots != null && !dataslots.isEmpty()) {
            List<String> dsNames = new ArrayList<String>();
            for (String dsName : dataslots.keySet()) {
                int dsAccess = dataslots.get(dsName);
                // 1 is read-write access
                if (dsAccess == 1) {
                    dsNames.add(dsName);
                }
            }
            return dsNames;
        }
        return null;
    }

    /**
     * Returns the dataslot names of this workitem
     * @return names of the dataslots of this workitem as List<String> if there are dataslots,
     * null otherwise
     */
    public List<String> getDataSlotNames() {
        Map<String, Integer> dataslots = (Map<String, Integer>) getAttributes().get(
            "DATASLOTNAMELIST");
        // Returns every name whatever its access value, and null when the map is missing or empty.
        if (dataslots != null && !dataslots.isEmpty()) {
            List<String> dsNames = new ArrayList<String>();
            dsNames.addAll(dataslots.keySet());
            return dsNames;
        }
        return null;
    }

    /**
     * Returns all the input dataslots
     * @return DataSlotList of this workitem
     * @throws BizLogicClientException in case of problem in getting dataslot list
     * @throws RemoteException in case of problem in ejb communication
     */
    public DataSlotList getInputDataSlotList() throws BizLogicClientException, RemoteException {
        List<String> dsNames = getInputDataSlotNames();
        if (dsNames != null && !dsNames.isEmpty()) {
            // The list is non-empty here, so the one-element seed array is either filled exactly
            // or replaced by a larger one; no trailing null slot is left.
            String[] dsNamesArray = dsNames.toArray(new String[] {
                ""
            });
            // Dataslots are read through the parent workitem's ID, not this collaborative item's
            // ID.
            return ((WorkItemSB) getRemoteRef()).getDataSlotList((Session) getSession(), getParentWorkItemID(),
                dsNamesArray, true);
        } else {
            return new DataSlotList((Session) getSession(), new Vector<DataSlot>());
        }
    }

    /**
     * Returns all the output dataslots
     * @return DataSlotList of this workitem
     * @throws BizLogicClientException in case of problem in getting dataslot list
     * @throws RemoteException in case of problem in ejb communication
     */
    public DataSlotList getOutputDataSlotList() throws BizLogicClientException, RemoteException {
        // Output names are those with access 1; if none exist, an empty list is returned without a
        // remote call.
        List<String> dsNames = getOutputDataSlotNames();
        if (dsNames != null && !dsNames.isEmpty()) {
            String[] dsNamesArray = dsNames.toArray(new String[] {
                ""
            });
            return ((WorkItemSB) getRemoteRef()).getDataSlotList((Session) getSession(), getParentWorkItemID(),
                dsNamesArray, true);
        } else {
            return new DataSlotList((Session) getSession(), new Vector<DataSlot>());
        }
    }

    /**
     * Returns all the dataslots
     * @return DataSlotList of this workitem
     * @throws BizLogicClientException in case of problem in getting dataslot list
     * @throws RemoteException in case of problem in ejb communication
     */
    public DataSlotList getDataSlotList() throws BizLogicClientException, RemoteException {
        // All dataslot names are requested regardless of their access value.
        List<String> dsNames = getDataSlotNames();
        if (dsNames != null && !dsNames.isEmpty()) {
            String[] dsNamesArray = dsNames.toArray(new String[] {
                ""
            });
            return ((WorkItemSB) getRemoteRef()).getDataSlotList((Session) getSession(), getParentWorkItemID(),
                dsNamesArray, true);
        } else {
            return new DataSlotList((Session) getSession(), new Vector<DataSlot>());
        }
    }

    /**
     * Returns a dataslot for the specified name from the parent workitem.
     * @param dsName name of the specified dataslot
     * @return DataSlot with specified name
     * @throws BizLogicClientException in case of problem in retrieving dataslot
     * @throws RemoteException in case of problem in ejb communication
     */
    public DataSlot getDataSlot(String dsName) throws BizLogicClientException, RemoteException {
        // The lookup goes to the parent workitem, so the name is not checked against this item's
        // own DATASLOTNAMELIST.
        return ((WorkItemSB) getRemoteRef()).getDataSlot((Session) getSession(), getParentWorkItemID(), dsName);

    }

    /**
     * Reassigns the collaborative workitem to specified participant.
     * @param newCollaborator name of the new assignee
     * @throws BizLogicClientException in case of problem in reassigning collaborative workitem
     * @throws RemoteException for EJB related problem
     */
    public void reAssign(String newCollaborator) throws BizLogicClientException, RemoteException {
        // Null, empty, and whitespace-only names such as "  " are all rejected. The literal
        // "NULL/EMPTY" fills the name slot of the error message.
        if (newCollaborator == null || newCollaborator.trim().length() == 0) {
            throw new BizLogicClientException("BizLogic_ERR_3631", new Object[] {
                "NULL/EMPTY", getName(), getCStepName(), Long.valueOf(getParentWorkItemID()),
                getProcessInstanceName()
            });
        }
        // Reassignment is allowed only from the assigned state (65). Available items must go
        // through assign() instead.
        if (!isAssigned()) {
            throw new BizLogicClientException("BizLogic_ERR_3632", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        }
        ((WorkItemSB) getRemoteRef()).reAssignCWorkItem(session, getProcessInstanceID(), getID(), newCollaborator);
        // The local collaborator is updated only after the remote reassign returns, so if that
        // call throws, the cached value still names the old assignee.
        attributes.put("COLLABORATOR", newCollaborator);
    }

    /**
     * Assigns the collaborative workitem to the specified participant.
     * @param collaborator name of the participant
     * @throws BizLogicClientException in case of problem in assigning collaborative workitem
     * @throws RemoteException for EJB related problem
     */
    public void assign(String collaborator) throws BizLogicClientException, RemoteException {
        if (!isAvailable()) {
            throw new BizLogicClientException("BizLogic_ERR_3622", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        }

        ((WorkItemSB) getRemoteRef()).assignCWorkItem(session, getProcessInstanceID(), getID(), collaborator);

        // Local state and collaborator change only after the remote assign succeeds; on failure
        // the object still reports available (69).
        super.setState(65);

        attributes.put("COLLABORATOR", collaborator);
    }

    /**
     * Marks the collaborative workitem as declined, indicating that the user has
     * refused to accept the task. <BR>
     * Note : <i> decline() can only be executed if the collaborative workitem is in Assigned state </i>
     * @param response participant response for decline operation of the collaborative workitem.
     * @throws BizLogicClientException in case of problem in declining collaborative workitem
     * @throws RemoteException for EJB related problem
     */
    public void decline(String response) throws BizLogicClientException, RemoteException {
        if (!isAssigned()) {
            throw new BizLogicClientException("BizLogic_ERR_3648", new Object[] {
                "decline",
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        }
        ((WorkItemSB) getRemoteRef()).declineCWorkItem(session, getProcessInstanceID(), getID(), response);
        // The state is set before the response is stored, and both happen only if the remote
        // decline did not throw.
        super.setState(74);
        // A null or all-blank response is still sent to the server but is not cached locally, so
        // getResponse() keeps returning any earlier value.
        if (response != null && response.trim().length() > 0) {
            attributes.put("RESPONSE", response);
        }
    }

    /**
     * <p>
     * Suspends the specified collaborative workitem.<br>
     * Note : <i> suspend() can only be executed if the collaborative workitem is in Assigned state </i>
     * </p>
     * @throws BizLogicClientException in case of problem in suspending collaborative workitem
     * @throws RemoteException for EJB related problem
     */
    @Override
    public void suspend() throws BizLogicClientException, RemoteException {
        if (!isAssigned()) {
            throw new BizLogicClientException("BizLogic_ERR_3648", new Object[] {
                "suspend",
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        }
        ((WorkItemSB) getRemoteRef()).suspendCWorkItem(session, getProcessInstanceID(), getID());
        // The state is changed to 66 only after the remote suspend succeeds.
        super.setState(66);
    }

    /**
     * Resumes the collaborative workitem.
     * @throws BizLogicClientException in case of problem in resuming collaborative workitem
     * @throws RemoteException for EJB related problem
     */
    @Override
    public void resume() throws BizLogicClientException, RemoteException {
        if (!isSuspended()) {
            throw new BizLogicClientException("BizLogic_ERR_3647", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName()
            });
        }
        ((WorkItemSB) getRemoteRef()).resumeCWorkItem(session, getProcessInstanceID(), getID());
        // Resuming always returns the item to assigned (65).
        super.setState(65);
    }

    /**
     * Remove is not supported for collaborative workitems.
     * @throws BizLogicClientException always
     */
    @Override
    public void remove() throws BizLogicClientException {
        // Always throws; there is no removal path for collaborative workitems.
        throw new BizLogicClientException("Remove operation is not supported");
    }

    /**
     * <p>
     * Terminates the collaborative workitem.<BR>
     * Note : <i> terminate() can only be executed if the collaborative workitem is not in Terminated, Completed or declined state </i>
     * </p>
     * @throws BizLogicClientException in case of exception in marking collaborative workitem to terminated state.
     * @throws RemoteException for EJB related problem
     */
    public void terminate() throws BizLogicClientException, RemoteException {
        // Terminate is allowed from every state except terminated (68), completed (67) and
        // declined (74), so suspended or available items can be terminated too.
        if (!isTerminated() && !isCompleted() && !isDeclined()) {
            ((WorkItemSB) getRemoteRef()).terminateCWorkItem(session, getProcessInstanceID(), getID());
            super.setState(68);
        } else {
            throw new BizLogicClientException("BizLogic_ERR_4634", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()), getProcessInstanceName(),
                getStateDescription()
            });
        }
    }

    /**
     * <p>
     * Completes the specified Collaborative workitem by reusing previously set input values.<br>
     * <BR>Note : <i>The collaborative workitem should be assigned or available to perform this operation.</i>
     * </p>
     * @throws BizLogicClientException  collaborative workitem must be assigned or available before it is completed,
     * @throws RemoteException for EJB related problem
     */
    @Override
    public void complete() throws BizLogicClientException, RemoteException {
        // Completes with no dataslot values and no collaborator resources; both are passed as
        // null.
        complete(null, null);
    }

    /**
     * <p>
     * Completes the specified Collaborative workitem using supplied data slot values.</p>
     * @param dsValues HashMap of data slot values to be set before completing
     * @throws BizLogicClientException  collaborative workitem must be assigned or available before it is completed,
     * @throws RemoteException for EJB related problem
     */
    @Override
    public void complete(HashMap dsValues) throws BizLogicClientException, RemoteException {
        // No collaborator resources are passed; the Hashtable argument is null.
        complete(dsValues, null);
    }

    /**
     * <p>
     * Completes the specified Collaborative workitem using supplied data slot values.</p>
     * @param dataSlotNamesValuesAsHashMapForme HashMap of data slot values to be set before completing
     * @param collabResources Hashtable of (resource id, status) pairs
     * @throws BizLogicClientException  collaborative workitem must be assigned or available before it is completed,
     * @throws RemoteException for EJB related problem
     */
    public void complete(HashMap dataSlotNamesValuesAsHashMapForme, Hashtable collabResources)
                    throws BizLogicClientException, RemoteException {
        // Completion is allowed only from assigned (65) or available (69); any other state is
        // reported with its description.
        if (!isAssigned() && !isAvailable()) {
            throw new BizLogicClientException("BizLogic_ERR_3646", new Object[] {
                getName(), getCStepName(), Long.valueOf(getParentWorkItemID()),
                getProcessInstanceName(), getStateDescription()
            });
        }
        ((WorkItemSB) getRemoteRef()).completeCWorkItem((Session) getSession(), getProcessInstanceID(), getID(),
            dataSlotNamesValuesAsHashMapForme, modifiedAttrs, collabResources);
        // Pending edits from the setters are passed to completeCWorkItem together with the
        // dataslot values, so they take effect at completion without a separate save().
        super.setState(67);
    }

    /**
     * Retrieves processinstance id of current object
     * @return processinstance id
     */
    @Override
    public long getProcessInstanceID() {
        return (Long) getAttributes().get("PROCESSINSTANCEID");
    }

    /**
     * Retrieves processinstance name of current object
     * @return processinstance name
     */
    @Override
    public String getProcessInstanceName() {
        return (String) getAttributes().get("PROCESSINSTANCENAME");
    }

    /**
     * Retrieves processtemplate id of current object
     * @return processtemplate id
     */
    @Override
    public long getProcessTemplateID() {
        return (Long) getAttributes().get("PROCESSTEMPLATEID");
    }

    /**
     * Retrieves processtemplate name of current object
     * @return processtemplate name
     */
    @Override
    public String getProcessTemplateName() {
        return (String) getAttributes().get("PROCESSTEMPLATENAME");
    }

    /**
     * Retrieves application name of current object
     * @return application name
     */
    @Override
    public String getAppName() {
        return (String) getAttributes().get("APP_NAME");
    }

    /**
     * Retrieves handle to parent workitem for this collaborative workitem
     * @return handle to parent workitem
     * @throws BizLogicClientException parent workitem retrieval failure
     * @throws RemoteException for EJB related problem
     */
    public WorkItem getParent() throws BizLogicClientException, RemoteException {
        // The parent is fetched once and cached until refresh() clears it; repeated calls return
        // the same object.
        if (parent == null) {
            parent = ((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).getWorkItem(session, getParentWorkItemID());
        }

        return parent;
    }

    /**
     * Retrieves parent workitem id.
     * @return the ID of the parent workitem.
     */
    public long getParentWorkItemID() {
        // Used in most error messages and remote calls; unboxing throws NullPointerException if
        // PARENT_WORKITEM_ID is missing.
        return (Long) getAttributes().get("PARENT_WORKITEM_ID");
    }

    /**
     * Gets ID of collaborative step which contains this collaborative workitem
     * @return ID of collaborative step
     */
    public long getCStepID() {
        long cStepID = ((Long) getAttributes().get("CSTEP_ID"));
        return cStepID;
    }

    /**
     * Gets name of collaborative step which contains this collaborative workitem
     * @return name of collaborative step
     */
    public String getCStepName() {
        String cStepName = ((String) getAttributes().get("CSTEP_NAME"));
        return cStepName;
    }

    /**
     * Retrieves current context of CWorkItem as a hash map.
     */
    @Override
    public HashMap getProcessContext() {
        return getAttributes();
    }

    /**
     * resets state of current object with EJB data.
     * @throws BizLogicClientException exception in EJb call of collaborative workitem
     */
    @Override
    public void refresh() throws BizLogicClientException, RemoteException {
        // Replaces the whole local attribute map with server data. Pending edits and the cached
        // parent are then discarded, so later reads and getParent() reflect the server, not stale
        // local state.
        attributes = (HashMap) ((WorkItemSB) getRemoteRef()).getCWorkItemAttributes(session, getID());
        modifiedAttrs.clear();
        // Dropping the cached parent forces the next getParent() to fetch it again.
        parent = null;
    }

    /**
     * Sets the modified object on EJB.
     * @throws BizLogicClientException exception in EJb call of collaborative workitem
     */
    @Override
    public void save() throws BizLogicClientException, RemoteException {

        boolean receivedException = false;

        try {
            // With no pending edits the remote call is skipped entirely, but doFinally still runs.
            if (!modifiedAttrs.isEmpty()) {
                ((WorkItemSB) getRemoteRef()).saveCWorkItem(session, getID(), modifiedAttrs);
                // Pending edits are cleared only after saveCWorkItem returns, so a failed save
                // keeps them in modifiedAttrs and a later save() resends the same set.
                modifiedAttrs.clear();
            }
        } catch (RemoteException e) {
            receivedException = true;
            throw e;
        } catch (BizLogicException e) {
            receivedException = true;
            throw e;
        } finally {
            // doFinally runs on every exit, including when nothing was modified; the flag tells it
            // whether a checked failure occurred. An unchecked exception from the remote call is
            // not caught, so the flag stays false in that case.
            doFinally(receivedException, this);
        }
    }

    /**
     * finds remote reference of collaborative workitem.
     * @return remote reference of collaborative workitem
     * @throws BizLogicClientException exception in EJB call
     */
    @Override
    protected EJBObject findRemoteRef() throws BizLogicClientException, RemoteException {
        try {
            // Any failure here, checked or unchecked, is wrapped in a BizLogicClientException
            // carrying this item's name.
            return (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
        } catch (Exception e) {
            throw new BizLogicClientException("BizLogic_ERR_1527", new Object[] {
                getName()
            }, e);
        }
    }

    /**
     * Shared guard for every setter: changes are accepted only while the item is assigned or
     * available. It runs before value validation, so a state error is reported ahead of a bad
     * value.
     */
    private void checkStateForModify(String field) throws BizLogicClientException {
        if (!isAssigned() && !isAvailable()) {
            throw new BizLogicClientException("BizLogic_ERR_3638", new Object[] {
                field,
                getName(), getCStepName(), getProcessInstanceName(), getStateDescription()
            });
        }
    }

    /**
     * checks if collaborative workitem is in activated state or not.
     * @return true/false for activated/non-activated collaborative workitem.
     */
    @Override
    public boolean isActivated() {
        // Activated covers 65 (assigned), 69 (available) and 70.
        int state = super.getState();
        return state == 65
                        || state == 69
                        || state == 70;
    }

    /**
     * Method returns the collaborative workitem list assigned to a user
     *
     * @param session Session
     * @return CWorkItemList
     */
    public static CWorkItemList getCWorkItemListForCollaborator(Session session) {
        QSCWorkItem qsCWorkItem = getQSCWorkItem(session);
        return qsCWorkItem.getListByCollaborator(null);
    }

    public static CWorkItemList getCWorkItemListByCreator(Session session) {
        QSCWorkItem qsCWorkItem = getQSCWorkItem(session);
        return qsCWorkItem.getListByCreator(null);
    }

    /**
     * A new QueryService is built on every call; nothing is cached between calls.
     */
    static QSCWorkItem getQSCWorkItem(Session session) {
        QueryService qs = new QueryService(session);
        QSCWorkItem qsCWorkItem = qs.getCWorkItem();
        return qsCWorkItem;
    }

    /**
     * Retrieves the CWorkItem
     * @param session
     * @return CWorkItem with the given ID
     * @throws BizLogicClientException
     */
    public static CWorkItem get(Session session, long cWorkItemId) throws BizLogicClientException, RemoteException {
        // Fetched directly from the server, so the result reflects server state, not any local
        // CWorkItem instance.
        WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
        return wiSB.getCWorkItem(session, cWorkItemId);
    }

}

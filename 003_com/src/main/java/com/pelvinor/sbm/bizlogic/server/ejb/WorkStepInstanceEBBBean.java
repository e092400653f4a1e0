/*
 * Entity bean for one work step instance of a process instance, keyed by process instance id plus
 * step id, with each column held in a public field. Each setter changes its field and records the
 * column name and new value in the inherited modifiedAttrs map. ejbStore and save write just the
 * recorded columns through WorkStepInstanceDAO.store and then start a new empty map. ejbCreate
 * copies a client attribute map onto the fields and inserts the row, ejbLoad and refresh read the
 * row back, and ejbPassivate and ejbRemove reset every field with clean(). Data slot copies are
 * fetched separately on the first getDataSlotCopies call, and every path that reads
 * ctx.getPrimaryKey needs the container context to be set.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.EntityAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * WorkStepInstanceDAO.load and WorkStepInstanceDAO.getDataSlotCopies are handed this bean rather
 * than returning values, so they fill its fields directly.
 */
public class WorkStepInstanceEBBBean extends EntityAdapter {

	public long id;

	public long processTemplateID;

	public long processInstanceID;

	public int type;

	public int priority;

	public int state;

	public int previousState;

	public int suspendState;

	/**
	 * Held as 1 or 0 rather than a boolean, and persisted under ISSUSPENDEDBYCOMP in that int
	 * form.
	 */
	public int suspendedByCompensatory;

	public int loopcounter;

	public String name;

	public String creator;

	public String performer;

	public String instruction;

	public long duedate;

	public long timeStarted;

	public long timeCompleted;

	// Loaded lazily by getDataSlotCopies()
	public HashMap dataslotCopies;

	public long subProcessInstanceID;

	public int isSubProcessActivated;

	public String expectArrivals;

	public String actualPerformer;

	public long duration;

	public String inlineBlockName;

	public String milestoneName;

	public String milestoneDesc;

	public boolean isMonitorStep;

	// Generic interface
	public long getId() {
		return id;
	}

	public long getProcessTemplateID() {
		return processTemplateID;
	}

	public long getProcessInstanceID() {
		return processInstanceID;
	}

	public int getType() {
		return type;
	}

	public int getPriority() {
		return priority;
	}

	public int getState() {
		return state;
	}

	public int getPreviousState() {
		return previousState;
	}

	public int getSuspendState() {
		return suspendState;
	}

	/**
	 * Any stored value other than 1, including one loaded from the store, reads as false.
	 */
	public boolean isSuspendedByCompensatory() {
		return suspendedByCompensatory == 1;
	}

	public int getLoopCounter() {
		return loopcounter;
	}

	public String getName() {
		return name;
	}

	public String getCreator() {
		return creator;
	}

	public String getPerformer() {
		return performer;
	}

	public String getInstruction() {
		return instruction;
	}

	public long getDuedate() {
		return duedate;
	}

	public long getDuration() {
		return duration;
	}

	public long getTimeStarted() {
		return timeStarted;
	}

	public long getTimeCompleted() {
		return timeCompleted;
	}

	public long getSubProcessInstanceID() {
		return subProcessInstanceID;
	}

	public int isSubProcessActivated() {
		return isSubProcessActivated;
	}

	public String getExpectArrivals() {
		return expectArrivals;
	}

	public String getActualPerformer() {
		return actualPerformer;
	}

	// Specific interface

	/**
	 * Returns the dataslot copies, loading them from the persistent store on first access.
	 * 
	 * @return map of dataslot copies
	 */
	public HashMap getDataSlotCopies() {
        // A null map means the copies have not been fetched yet; clean() sets it back to null, so
        // the first call after passivation or removal queries the store again.
        if (dataslotCopies == null) {
            WorkStepInstancePK pk = (WorkStepInstancePK) ctx.getPrimaryKey();
            WorkStepInstanceDAO.getDataSlotCopies(this, pk);
        }
        return dataslotCopies;
	}

	public String getInlineBlockName() {
		return inlineBlockName;
	}

	public String getMilestoneName() {
		return milestoneName;
	}

	public String getMilestoneDescription() {
		return milestoneDesc;
	}

	public boolean isMilestone() {
        // A name made only of spaces counts as no milestone: "  " trims to "", which has length 0,
        // so the result is false.
        return (milestoneName == null || milestoneName.trim().length() == 0) ? false : true;
	}

	public boolean isMonitorStep() {
		return isMonitorStep;
	}

	// SETTERS

	public void setPriority(int pri) {
		priority = pri;
		// Keys are the column names used by the DAO, and the int is autoboxed to an Integer value.
		modifiedAttrs.put("PRIORITY", pri);
	}

	public void setState(int st) {
		// The old state must be saved before it is overwritten: from state 2, setState(16) leaves
		// previousState 2 and state 16 and marks both PREVIOUSSTATUS and STATUS as changed.
		this.setPreviousState(this.state);
		this.state = st;
		modifiedAttrs.put("STATUS", st);
	}

	public void setPreviousState(int st) {
		previousState = st;
		modifiedAttrs.put("PREVIOUSSTATUS", st);
	}

	public void setSuspendState(int sSt) {
		suspendState = sSt;
		modifiedAttrs.put("SUSPENDSTATUS", sSt);
	}

	public void setSuspendedByCompensatory(boolean by) {
		if (by)
			suspendedByCompensatory = 1;
		else
			suspendedByCompensatory = 0;
		// The recorded value is the 1 or 0 int, not the boolean argument.
		modifiedAttrs.put("ISSUSPENDEDBYCOMP", suspendedByCompensatory);
	}

	public void incrementLoopCounter() {
		// The counter is incremented first, so the new value is recorded: 3 becomes 4 and
		// LOOPCOUNTER is stored as 4.
		++loopcounter;
		modifiedAttrs.put("LOOPCOUNTER", loopcounter);
	}

	public void setCreator(String ge) {
		creator = ge;
		modifiedAttrs.put("CREATOR", ge);
	}

	public void setPerformer(String by) {
		performer = by;
		modifiedAttrs.put("PERFORMER", by);
	}

	public void setInstruction(String inst) {
		// BLUtil.trim gets the process instance id and column name along with the text and the
		// MAX_INSTRUCTION_SIZE limit; the trimmed result, not the argument, is both kept and
		// recorded.
		String piid = String.valueOf(getProcessInstanceID());
        instruction = BLUtil.trim(piid, "INSTRUCTION", inst, BLControl.util.MAX_INSTRUCTION_SIZE);
		modifiedAttrs.put("INSTRUCTION", instruction);
	}

	public void setDuedate(long time) {
		duedate = time;
		modifiedAttrs.put("DUEDATE", time);
	}

	public void setDuration(long dur) {
		duration = dur;
		modifiedAttrs.put("DURATION", dur);
	}

	public void setTimeStarted(long timeStarted) {
		this.timeStarted = timeStarted;
		modifiedAttrs.put("STARTTIME", timeStarted);
	}

	public void setTimeCompleted(long timeCompleted) {
		this.timeCompleted = timeCompleted;
		modifiedAttrs.put("ENDTIME", timeCompleted);
	}

	public void setSubProcessInstanceID(long subPIID) {
		subProcessInstanceID = subPIID;
		modifiedAttrs.put("SUBPIID", subPIID);
	}

	public void setIsSubProcessActivated(int isSubPIActivated) {
		isSubProcessActivated = isSubPIActivated;
		modifiedAttrs.put("ISSUBPIACTIVATED", isSubPIActivated);
	}

	public void setExpectArrivals(String arrivals) {
        // Unlike setActualPerformer, an over-long value is rejected with BizLogicException
        // BizLogic_ERR_686 instead of truncated, leaving the field and modifiedAttrs as they were;
        // null passes through.
        if (arrivals != null && arrivals.length() > BLControl.util.MAX_EXPECTARRIVALS_SIZE) {
			Object[] eargs = { arrivals, name, String.valueOf(processInstanceID),
                    String.valueOf(BLControl.util.MAX_EXPECTARRIVALS_SIZE) };
			throw new BizLogicException("BizLogic_ERR_686", "WSEB::setExpectArrivals", eargs);
		}
		expectArrivals = arrivals;
		modifiedAttrs.put("EXPECTARRIVALS", arrivals);
	}

	public void setActualPerformer(String actualPerformer) {
        if (actualPerformer != null && actualPerformer.length() > BLControl.util.MAX_PERFORMER_SIZE) {
            // Over-long text is cut to its first MAX_PERFORMER_SIZE characters without any error.
            actualPerformer = actualPerformer.substring(0, BLControl.util.MAX_PERFORMER_SIZE);
		}
		this.actualPerformer = actualPerformer;
		modifiedAttrs.put("ACTUALPERFORMER", actualPerformer);
	}

	public void setDataSlotCopies(HashMap map) {
		// The given map object itself is kept and recorded, so later changes to it by the caller
		// show through this bean.
		dataslotCopies = map;
		modifiedAttrs.put("DATASLOTCOPIES", map);
	}

	public void setInlineBlockName(String inlineBlockName) {
		this.inlineBlockName = inlineBlockName;
		modifiedAttrs.put("INLINEBLOCK_NAME", inlineBlockName);
	}

	public void setMileStone(String name, String desc) {
		milestoneName = name;
		milestoneDesc = desc;
		// Both columns are marked even when only one differs; a null or blank name makes
		// isMilestone return false.
		modifiedAttrs.put("MILESTONE_NAME", name);
		modifiedAttrs.put("MILESTONE_DESC", desc);
	}

	public void setMonitorStep(boolean mon) {
		isMonitorStep = mon;
		modifiedAttrs.put("MONITOR_STEP", mon);
	}

	// OTHER INTERFACES

	public HashMap getAttributes() {
		// Builds a new map on each call, so changing it does not touch the bean; previousState,
		// suspendState, suspendedByCompensatory, duration, expectArrivals, isSubProcessActivated
		// and dataslotCopies are left out.
		HashMap attrsList = new HashMap();
		attrsList.put("WORKSTEPID", id);
		attrsList.put("PROCESSTEMPLATEID", processTemplateID);
		attrsList.put("PROCESSINSTANCEID", processInstanceID);
		attrsList.put("TYPE", type);
		attrsList.put("PRIORITY", priority);
		attrsList.put("STATUS", state);
		attrsList.put("WORKSTEPNAME", name);
		attrsList.put("CREATOR", creator);
		attrsList.put("PERFORMER", performer);
		attrsList.put("ACTUALPERFORMER", actualPerformer);
		attrsList.put("INSTRUCTION", instruction);
		attrsList.put("DUEDATE", duedate);
		attrsList.put("STARTTIME", timeStarted);
		attrsList.put("ENDTIME", timeCompleted);
		attrsList.put("LOOPCOUNTER", loopcounter);
		attrsList.put("SUBPIID", subProcessInstanceID);
		attrsList.put("INLINEBLOCK_NAME", inlineBlockName);
		attrsList.put("MILESTONE_NAME", milestoneName);
		attrsList.put("MILESTONE_DESC", milestoneDesc);
		attrsList.put("MONITOR_STEP", isMonitorStep);
		return attrsList;
	}

	// HOME INTERFACES

	/**
	 * Removes the work step instance with the given primary key from the persistent store.
	 * 
	 * @param pk primary key
	 * @throws RemoveException
	 */
	public void ejbHomeDelete(WorkStepInstancePK pk) throws RemoveException {
		// Deletes by the given key without touching this instance's fields, and the debug key is
		// built from that key with no step name.
		WorkStepInstanceDAO.remove(pk);
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbHomeDelete()", getPrimaryKey(pk.processinstanceID, pk.id, null), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	public void ejbHomeDeleteByProcessInstance(long piid) throws RemoveException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbHomeDeleteByProcessInstance()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		// Deletes every stored step belonging to the given process instance id in one DAO call.
		WorkStepInstanceDAO.removeByProcessInstance(piid);
	}

	// CREATE INTERFACES

	/**
	 * Creates this WorkStepInstance object.
	 * 
	 * Sets all Ids to proper values.
	 * 
	 * @param attrsList
	 *            list of attributes
	 * @return primary key
	 * @throws CreateException
	 */
	public WorkStepInstancePK ejbCreate(HashMap attrsList) throws CreateException {
		// CLIENT pushes attributes into ENTITY
        String key = null;
        Object value = null;
		// Keys are matched ignoring case; a key not listed below throws BizLogicException
		// BizLogic_ERR_1506 before WorkStepInstanceDAO.create runs, so no row is inserted.
		Iterator keys = attrsList.keySet().iterator();
		while (keys.hasNext()) {
			key = (String) keys.next();
			value = attrsList.get(key);
			// Each value is cast to the type its key expects, so a value of another type throws
			// ClassCastException, and a null numeric value throws NullPointerException on
			// unboxing.
			if (key.equalsIgnoreCase("WORKSTEPID"))
				id = ((Long) value).longValue();
			else if ("PROCESSINSTANCEID".equalsIgnoreCase(key) && (value instanceof Long))
				processInstanceID = ((Long) value).longValue();
			else if (key.equalsIgnoreCase("PROCESSTEMPLATEID"))
				processTemplateID = ((Long) value).longValue();
			else if (key.equalsIgnoreCase("TYPE"))
				type = ((Integer) value).intValue();
			else if (key.equalsIgnoreCase("PRIORITY"))
				priority = ((Integer) value).intValue();
			else if (key.equalsIgnoreCase("STATUS"))
				state = ((Integer) value).intValue();
			else if (key.equalsIgnoreCase("WORKSTEPNAME"))
				name = (String) value;
			else if (key.equalsIgnoreCase("CREATOR"))
				creator = (String) value;
			else if (key.equalsIgnoreCase("PERFORMER"))
				performer = (String) value;
			else if (key.equalsIgnoreCase("INSTRUCTION")) {
				// HashMap iteration order is not fixed, so if PROCESSINSTANCEID has not been
				// reached yet, the id passed here is the field's current value, 0 on a new
				// instance or -1 after clean().
				String piid = String.valueOf(getProcessInstanceID());
                instruction = BLUtil.trim(piid, "INSTRUCTION", (String) value,
                        BLControl.util.MAX_INSTRUCTION_SIZE);
				// Writes the trimmed text back so the DAO inserts it; replacing the value of an
				// existing key does not change the map's structure, so the iterator stays valid.
				attrsList.put("INSTRUCTION", instruction);
			}
			else if (key.equalsIgnoreCase("INLINEBLOCK_NAME"))
				inlineBlockName = (String) value;
			else if (key.equalsIgnoreCase("MILESTONE_NAME"))
				milestoneName = (String) value;
			else if (key.equalsIgnoreCase("MILESTONE_DESC"))
				milestoneDesc = (String) value;
			else if (key.equalsIgnoreCase("MONITOR_STEP"))
				isMonitorStep = ((Boolean) value).booleanValue();
			else {
				Object[] eargs = { "WSEB.create()", key, value };
				throw new BizLogicException("BizLogic_ERR_1506", "WorkStepInstanceEBBean.create", eargs);
			}
		}
		// Now create in persistent store.
		WorkStepInstanceDAO.create(attrsList);
		// ENTITY should set its load state and dirty state accordingly
		setLoaded(true);
		// The fields now match the inserted row, so the bean counts as loaded with nothing
		// pending; keeping old entries would make the next ejbStore write them again.
		modifiedAttrs = new HashMap();
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbCreate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
		// If WORKSTEPID or PROCESSINSTANCEID was absent from the map, the key uses whatever those
		// fields already held.
		return new WorkStepInstancePK(processInstanceID, id);
	}

	public void ejbPostCreate(HashMap attrsList) {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbPostCreate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	// FINDER INTERFACES

	public WorkStepInstancePK ejbFindByPrimaryKey(WorkStepInstancePK pk) throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbFindByPrimaryKey()", getPrimaryKey(pk.processinstanceID, pk.id, null), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
		// The lookup result and any not-found outcome come from
		// WorkStepInstanceDAO.findByPrimaryKey; this bean's fields are not read.
		return WorkStepInstanceDAO.findByPrimaryKey(pk);
	}

	public Collection ejbFindByStatus(int[] status) {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbFindByStatus()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		// The whole status array is handed to the DAO in a single query call.
		return WorkStepInstanceDAO.findByStatus(status);
	}

	// EJB INTERFACES

	/**
	 * Activates this instance of this object
	 */
	@Override
	public void ejbActivate() {
		// Marks the bean unloaded so the next ejbLoad reads the row for the newly assigned key,
		// and drops any changes not yet stored.
		setLoaded(false);
		modifiedAttrs = new HashMap();
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbActivate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	/**
	 * Passivates this instance of this object.
	 */
	@Override
	public void ejbPassivate() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbPassivate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
		// Changes not yet stored are discarded, not written, and clean() resets every field to its
		// sentinel value.
		setLoaded(false);
		modifiedAttrs = new HashMap();
		clean();
	}

	/**
	 * Reloads the data from the data storage. Does not persist itself though.
	 */
	public void refresh() {
		// Loads whatever isLoadRequired says, overwriting field values that were set but not yet
		// stored and clearing their modifiedAttrs entries.
		load();
	}

	/**
	 * Called if the instance should reload its data from the data storage.
	 */
	@Override
	public void ejbLoad() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbLoad()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}
		// Skips the read when the bean is already loaded, as it is right after ejbCreate or a
		// previous load.
		if (isLoadRequired()) {
			load();
			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = { "WSEB", "ejbLoad()", getPrimaryKey(), this };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	/**
	 * Loads attributes from persistent store for this object.
	 */
	private void load() {
		// The key comes from the entity context, not from the id fields, which hold stale or
		// cleaned values until the DAO fills them.
		WorkStepInstancePK pk = (WorkStepInstancePK) ctx.getPrimaryKey();
		WorkStepInstanceDAO.load(this, pk);
		setLoaded(true);
		modifiedAttrs = new HashMap();
        if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { name, pk.toString(), "WSEB.load()" };
			BLControl.logger.debugKey("BizLogic_ERR_1204", largs);
		}
	}

	/**
	 * This method is called by the container to synchronize the state of the instance with the data storage
	 */
	@Override
	public void ejbStore() {
        if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbStore()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}
		// No write happens when nothing changed; the map is replaced after storing so the same
		// columns are not written again on the next call.
		if (!modifiedAttrs.isEmpty()) {
			WorkStepInstancePK pk = (WorkStepInstancePK) ctx.getPrimaryKey();
		    WorkStepInstanceDAO.store(this, pk, modifiedAttrs);
            modifiedAttrs = new HashMap();
			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = { "WSEB", "ejbStore()", getPrimaryKey(), this };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	/**
	 * This method is called by the container when an instance of this bean type is removed.
	 * 
	 * @throws RemoveException
	 */
	@Override
	public void ejbRemove() throws RemoveException {
		// The key is read from the context before clean(), so the DAO still gets the real key; the
		// debug line after it prints the cleaned fields, "piid=-1;wsid=-1".
		WorkStepInstancePK pk = (WorkStepInstancePK) ctx.getPrimaryKey();
		setLoaded(false);
		clean();
		WorkStepInstanceDAO.remove(pk);
        if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "ejbRemove()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	// CUSTOM METHODS

	public void save() {
        // Does the same column-only write as ejbStore, but can be called by business code instead
        // of waiting for the container.
        if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WSEB", "save()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		if (!modifiedAttrs.isEmpty()) {
			WorkStepInstancePK pk = (WorkStepInstancePK) ctx.getPrimaryKey();
			WorkStepInstanceDAO.store(this, pk, modifiedAttrs);
            modifiedAttrs = new HashMap();
		}
	}

	protected final void clean() {
		// Ids, the due date and the times go to -1, numbers and flags to 0 or false, and
		// references to null, so getDataSlotCopies refetches on its next call.
		id = -1;
		processTemplateID = -1;
		processInstanceID = -1;
		type = 0;
		priority = 0;
		state = 0;
		previousState = 0;
		suspendState = 0;
		suspendedByCompensatory = 0;
		loopcounter = 0;
		name = null;
		creator = null;
		performer = null;
		instruction = null;
		duedate = -1;
		timeStarted = -1;
		timeCompleted = -1;
		dataslotCopies = null;
		subProcessInstanceID = -1;
		isSubProcessActivated = 0;
		expectArrivals = null;
		actualPerformer = null;
		inlineBlockName = null;
		milestoneName = null;
		milestoneDesc = null;
		isMonitorStep = false;
	}

	/**
	 * NOTE - this is NOT equivalent to isSuspendedByCompensatory()
	 * 
	 * @return true if this step is suspended
	 */
	public boolean isSuspended() {
		// 16 is the suspended work step state
		return state == 16;
	}

	/**
	 * Constructs primary key.
	 * 
	 * @param pid process instance id
	 * @param wsid workstep instance id
	 * @param wsName WS instance name
	 * @return "piid=<pid>;wsid=<wsid>;wsname=<wsname>"
	 */
	private String getPrimaryKey(long pid, long wsid, String wsName) {
		// For pid 5, wsid 12 and name "Review" this gives "piid=5;wsid=12;wsname=Review"; a null
		// name leaves off the ";wsname=" part.
		StringBuilder primaryKey = new StringBuilder("piid=");
		primaryKey.append(pid);
		primaryKey.append(";wsid=").append(wsid);
		if (wsName != null)
			primaryKey.append(";wsname=").append(wsName);
		return primaryKey.toString();
	}

	/**
	 * Constructs primary key.
	 * 
	 * @return "piid=<pid>;wsid=<wsid>;wsname=<wsname>"
	 */
	private String getPrimaryKey() {
		// Built from the current field values, so it reflects clean() or an unfinished load rather
		// than the context key.
		return getPrimaryKey(processInstanceID, id, name);
	}
}

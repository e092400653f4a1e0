/*
 * Holds one work item's row as public fields and keeps it in step with storage through static
 * WorkItemDAO calls, following the entity-bean lifecycle of its EntityAdapter base. Each setter
 * changes a field and also records the new value under its column key in the inherited
 * modifiedAttrs map. ejbStore writes only those recorded columns and then empties the map, so only
 * changes made since the last create, load or store are sent. ejbCreate validates an attribute map
 * into the fields before inserting it, load fills the fields from the DAO, and the finder and
 * home-delete methods pass straight to the DAO. Passivation and removal reset the fields through
 * clean.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.EntityAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * After clean, long fields other than readTime hold -1 as their unset marker. The debug key from
 * getPrimaryKey() falls back to -1 when id is null.
 */
public class WorkItemEBBBean extends EntityAdapter {

	/**
	 * Boxed so it can be null on a new instance; ejbCreate sets it from the WORKITEMID entry, and
	 * clean never resets it.
	 */
	public Long id;
	public long processTemplateID;
	public long processInstanceID;
	public long workStepID;
	public String workStepName;
	public long timeStarted;
	public long timeCompleted;
	public int state;
	public int previousState;
	public String name;
	public String performer;
	public String previousPerformer;
	public long dueDate;
	public int priority;
	public String response;
	public long readTime;

	public Long getId() {
		return id;
	}

	public long getProcessTemplateID() {
		return processTemplateID;
	}

	public long getProcessInstanceID() {
		return processInstanceID;
	}

	public long getWorkStepID() {
		return workStepID;
	}

	public String getWorkStepName() {
		return workStepName;
	}

	public long getTimeStarted() {
		return timeStarted;
	}

	public long getTimeCompleted() {
		return timeCompleted;
	}

	public int getState() {
		return state;
	}

	public int getPreviousState() {
		return previousState;
	}

	public String getName() {
		return name;
	}

	public String getPerformer() {
		return performer;
	}

	public String getPreviousPerformer() {
		return previousPerformer;
	}

	public long getDueDate() {
		return dueDate;
	}

	public int getPriority() {
		return priority;
	}

	public String getResponse() {
		return response;
	}

	public long getReadTime() {
		return readTime;
	}

	/**
	 * Every setter below follows this pattern: the field and its modifiedAttrs entry must change
	 * together, or ejbStore will not persist the change.
	 */
	public void setTimeStarted(long timeStarted) {
		this.timeStarted = timeStarted;
		modifiedAttrs.put("STARTTIME", Long.valueOf(timeStarted));
	}

	public void setTimeCompleted(long timeCompleted) {
		this.timeCompleted = timeCompleted;
		modifiedAttrs.put("ENDTIME", Long.valueOf(timeCompleted));
	}

	/**
	 * setPreviousState must run before the field is assigned, because it copies the current state;
	 * swapping the two lines would make previousState equal the new value. Each call marks both
	 * STATUS and PREVIOUSSTATUS as modified.
	 */
	public void setState(int state) {
		setPreviousState();
		this.state = state;
		modifiedAttrs.put("STATUS", Integer.valueOf(state));
	}

	/**
	 * Public, so calling it alone makes previousState equal state and marks PREVIOUSSTATUS
	 * modified without changing STATUS.
	 */
	public void setPreviousState() {
		previousState = getState();
		modifiedAttrs.put("PREVIOUSSTATUS", Integer.valueOf(previousState));
	}

	/**
	 * Goes through setState, so it swaps the two values rather than only restoring one: with state
	 * 3 and previousState 1, the result is state 1 and previousState 3, with both columns marked.
	 * Calling it twice returns to the starting pair.
	 */
	public void restorePreviousState() {
		setState(getPreviousState());
	}

	public void setName(String name) {
		this.name = name;
		modifiedAttrs.put("WORKITEMNAME", name);
	}

	public void setPerformer(String performer) {
		this.performer = performer;
		modifiedAttrs.put("PERFORMER", performer);
	}

	public void setPreviousPerformer(String performer) {
		previousPerformer = performer;
		modifiedAttrs.put("PREVIOUSASSIGNEE", performer);
	}

	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
		modifiedAttrs.put("DUEDATE", Long.valueOf(dueDate));
	}

	public void setPriority(int priority) {
		this.priority = priority;
		modifiedAttrs.put("PRIORITY", Integer.valueOf(priority));
	}

	public void setResponse(String response) {
		this.response = response;
		modifiedAttrs.put("RESPONSE", response);
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
		// -1 means "not read" and is stored as a null column value
		if (readTime == -1)
			modifiedAttrs.put("READTIME", null);
		else {
			modifiedAttrs.put("READTIME", Long.valueOf(readTime));
		}
	}

	/**
	 * Builds a fresh map of the current fields under the same column keys ejbCreate accepts, plus
	 * READTIME; timeCompleted and previousState are not included. READTIME is put as a Long even
	 * when it is -1, whereas setReadTime records null for -1.
	 */
	public HashMap getAttributes() {
		HashMap attrsList = new HashMap<>();
		attrsList.put("WORKITEMID", id);
		attrsList.put("PROCESSTEMPLATEID", Long.valueOf(processTemplateID));
		attrsList.put("PROCESSINSTANCEID", Long.valueOf(processInstanceID));
		attrsList.put("WORKSTEPID", Long.valueOf(workStepID));
		attrsList.put("WORKSTEPNAME", workStepName);
		attrsList.put("STARTTIME", Long.valueOf(timeStarted));
		attrsList.put("STATUS", Integer.valueOf(state));
		attrsList.put("WORKITEMNAME", name);
		attrsList.put("PERFORMER", performer);
		attrsList.put("DUEDATE", Long.valueOf(dueDate));
		attrsList.put("PRIORITY", Integer.valueOf(priority));
		attrsList.put("PREVIOUSASSIGNEE", previousPerformer);
		attrsList.put("RESPONSE", response);
		attrsList.put("READTIME", Long.valueOf(readTime));
		return attrsList;
	}

	/**
	 * Removes the row before logging, so the debug line is written only if the DAO call returns
	 * normally; the log uses the passed key, not this instance's id.
	 */
	public void ejbHomeDelete(Long wiid) throws RemoveException {
		WorkItemDAO.remove(wiid);
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbHomeDelete()", getPrimaryKey(wiid.longValue()), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	/**
	 * Home methods act on all matching rows through the DAO without reading or changing this
	 * instance's fields.
	 */
	public void ejbHomeDeleteByProcessInstance(long piid) throws RemoveException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbHomeDeleteByProcessInstance()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		WorkItemDAO.removeByProcessInstance(piid);
	}

	public void ejbHomeDeleteByWorkStepInstance(long piid, long wsid) throws RemoveException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbHomeDeleteByWorkStepInstance()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		WorkItemDAO.removeByWorkStepInstance(piid, wsid);
	}

	/**
	 * Copies each entry of attrsList into its field, matching keys case-insensitively, and throws
	 * BizLogicException on any key it does not know, such as READTIME or ENDTIME, before the DAO
	 * is called. Values must already have the right wrapper type: a String under PRIORITY gives a
	 * ClassCastException, and a null under a numeric key gives a NullPointerException on unboxing.
	 * Keys left out keep whatever the fields held. The whole map goes to WorkItemDAO.create only
	 * after every key passes.
	 */
	public Long ejbCreate(HashMap attrsList) throws CreateException {
		Iterator keySet = attrsList.keySet().iterator();
		String key = null;
		Object value = null;
		while (keySet.hasNext()) {
			key = (String) keySet.next();
			value = attrsList.get(key);

			if (key.equalsIgnoreCase("WORKITEMID")) {
				id = ((Long) value);
			}

			else if (key.equalsIgnoreCase("PROCESSTEMPLATEID")) {
				processTemplateID = ((Long) value).longValue();
			}

			else if (key.equalsIgnoreCase("PROCESSINSTANCEID")) {
				processInstanceID = ((Long) value).longValue();
			}

			else if (key.equalsIgnoreCase("WORKSTEPID")) {
				workStepID = ((Long) value).longValue();
			}

			else if (key.equalsIgnoreCase("WORKSTEPNAME")) {
				workStepName = ((String) value);
			}

			else if (key.equalsIgnoreCase("STARTTIME")) {
				timeStarted = ((Long) value).longValue();
			}

			else if (key.equalsIgnoreCase("STATUS")) {
				state = ((Integer) value).intValue();
			}

			else if (key.equalsIgnoreCase("WORKITEMNAME")) {
				name = ((String) value);
			}

			else if (key.equalsIgnoreCase("PERFORMER")) {
				performer = ((String) value);
			}

			else if (key.equalsIgnoreCase("DUEDATE")) {
				dueDate = ((Long) value).longValue();
			}

			else if (key.equalsIgnoreCase("PRIORITY")) {
				priority = ((Integer) value).intValue();
			}

			else if (key.equalsIgnoreCase("PREVIOUSASSIGNEE")) {
				previousPerformer = ((String) value);
			}

			else if (key.equalsIgnoreCase("RESPONSE")) {
				response = ((String) value);
			}

			else {
				Object[] eargs = { "WIEB.create()", key, value };
				throw new BizLogicException("BizLogic_ERR_1506", "WorkItemEBBean.ejbCreate", eargs);
			}
		}

		WorkItemDAO.create(attrsList);
		setLoaded(true);
		// Discards anything setters recorded before create, so the first ejbStore after create
		// writes nothing unless a setter runs again.
		modifiedAttrs = new HashMap<>();
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbCreate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
		// Without a WORKITEMID entry, this returns the id the instance already held, which is null
		// on a new instance.
		return id;
	}

	public void ejbPostCreate(HashMap attrsList) {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbPostCreate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	/**
	 * Returns whatever WorkItemDAO.findByPrimaryKey gives back; this method does no lookup of its
	 * own. With entity debugging on, wiid must not be null, since it is unboxed for the log
	 * message.
	 */
	public Long ejbFindByPrimaryKey(Long wiid) throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbFindByPrimaryKey()", getPrimaryKey(wiid.longValue()), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		return WorkItemDAO.findByPrimaryKey(wiid);
	}

	public Collection ejbFindByWorkStepInstance(long piid, long wsid) throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbFindByWorkStepInstance()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		return WorkItemDAO.findByWorkStepInstance(piid, wsid);
	}

	/**
	 * Clears the loaded flag and starts an empty change set; the fields themselves are not reset
	 * here.
	 */
	@Override
	public void ejbActivate() {
		setLoaded(false);
		modifiedAttrs = new HashMap<>();
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbActivate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	/**
	 * Drops unsaved entries in modifiedAttrs rather than storing them, then resets every field
	 * except id through clean.
	 */
	@Override
	public void ejbPassivate() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbPassivate()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
		setLoaded(false);
		modifiedAttrs = new HashMap<>();
		clean();
	}

	@Override
	public void ejbLoad() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbLoad()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}

		// Whether a load happens depends entirely on isLoadRequired from the base class; when it
		// returns false, the fields keep their current values.
		if (isLoadRequired()) {
			load();
			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = { "WIEB", "ejbLoad()", getPrimaryKey(), this };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	/**
	 * Reads the key from the entity context rather than from id and fills the fields through
	 * WorkItemDAO.load. It then empties modifiedAttrs, so the next ejbStore does not write back
	 * values that were just loaded.
	 */
	private void load() {
		Long wiid = (Long) ctx.getPrimaryKey();
		WorkItemDAO.load(this, wiid);
		setLoaded(true);
		modifiedAttrs = new HashMap<>();
	}

	@Override
	public void ejbStore() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbStore()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}
		// An empty change set skips the DAO entirely, so a store right after create, load or a
		// previous store does nothing until some setter runs.
		if (!modifiedAttrs.isEmpty()) {
			Long wiid = (Long) ctx.getPrimaryKey();
			WorkItemDAO.store(this, wiid, modifiedAttrs);
			// A new map is assigned only after store returns; if store throws, the recorded
			// changes stay in modifiedAttrs.
			modifiedAttrs = new HashMap<>();
			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = { "WIEB", "ejbStore()", getPrimaryKey(), this };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	@Override
	public void ejbRemove() throws RemoveException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbRemove()", getPrimaryKey(), this };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		// The key is read from the context before clean runs, and clean leaves id alone; the row
		// is deleted last, after the fields are already reset.
		Long wiid = (Long) ctx.getPrimaryKey();
		setLoaded(false);
		clean();
		WorkItemDAO.remove(wiid);
	}

	public Collection ejbFindByName(String wiName) throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbFindByName()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		return WorkItemDAO.findByName(wiName);
	}

	public Collection ejbFindByPerformer(String performer) throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = { "WIEB", "ejbFindByPerformer()", this };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}
		return WorkItemDAO.findByPerformer(performer);
	}

	/**
	 * Resets each field except id to its empty marker: -1 for the long columns other than
	 * readTime, 0 for the int columns and readTime, and null for the strings.
	 */
	protected final void clean() {

		Long.valueOf(-1L);

		processTemplateID = -1L;
		processInstanceID = -1L;
		workStepID = -1L;
		workStepName = null;
		timeStarted = -1L;
		timeCompleted = -1L;
		state = 0;
		previousState = 0;
		name = null;
		performer = null;
		previousPerformer = null;
		dueDate = -1L;
		priority = 0;
		response = null;
		readTime = 0L;
	}

	/**
	 * Formats a key for debug messages; for example, 42 gives wiid=42.
	 */
	private String getPrimaryKey(long wiid) {
		StringBuilder parameters = new StringBuilder("wiid=");
		parameters.append(wiid);
		return parameters.toString();
	}

	/**
	 * Uses -1 when id is null, so a log line written before create reads wiid=-1.
	 */
	private String getPrimaryKey() {
		long wiid = -1L;
		if (id != null) {
			wiid = id.longValue();
		}

		return getPrimaryKey(wiid);
	}
}

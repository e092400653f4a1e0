/*
 * Holds one process instance row as an entity bean whose public fields mirror its columns, with
 * ProcessInstanceDAO reading and writing them. Each setter changes a field and also records the
 * new value in the inherited modifiedAttrs map under a BLControl.consts key. The container drives
 * the life cycle: ejbCreate fills the fields from an attribute map and inserts the row, ejbLoad
 * fills them through the DAO when a load is required, and ejbStore writes back only the recorded
 * changes before clearing them. Start point, visited nodes and caller info are fetched on first
 * use, and passivation or removal resets the fields to sentinels through clean.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.enums.SubProcessType;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.EntityAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

public class ProcessInstanceEBBBean extends EntityAdapter  {

	/**
	 * Boxed primary key; clean sets it to -1, and getPrimaryKey() logs -1 while it is null.
	 */
	public Long    id;

	/**
	 * The template and root ids have no setters; they change only in ejbCreate, in clean, or
	 * through the public fields of the bean handed to the DAO calls.
	 */
	public long    rootTemplateID;
	public long    processTemplateID;

	/**
	 * Compared with id in isSubProcessInstance: any difference marks the instance as a subprocess.
	 */
	public long    rootInstanceID;
	public long    duedate;
	public long    timeStarted;
	public int     state;
	public int     priority;
	public int     isCallbackCaller;
	public String  name;
	public String  creator;
	public String  startPoint;
	/**
	 * ejbCreate never sets startPoint, nodeVisited or callerInfo; null means not yet fetched, and
	 * their getters query the DAO for as long as they stay null.
	 */
	public String  nodeVisited;
	public long    parentID;
	public String  folderId;
	public HashMap callerInfo = null;

	public Long getId() {
		return id;
	}

	public long getRootTemplateID() {
		return rootTemplateID;
	}

	public long getProcessTemplateID() {
		return processTemplateID;
	}

	public long getRootInstanceID() {
		return rootInstanceID;
	}

	public long getDuedate() {
		return duedate;
	}

	public long getTimeStarted() {
		return timeStarted;
	}

	public int getState() {
		return state;
	}

	public int getPriority() {
		return priority;
	}

	public int getIsCallbackCaller() {
		return isCallbackCaller;
	}

	public String getName() {
		return name;
	}

	public String getCreator() {
		return creator;
	}

	public String getStartPoint() {
		// lazy load
		if (startPoint == null) {
			// The DAO call's result is ignored, so it must fill startPoint on the passed bean; the
			// key comes from the entity context, not from the id field. If the stored value is
			// itself null, every call queries again.
			Long piid = (Long) ctx.getPrimaryKey();
			ProcessInstanceDAO.getStartPoint(this, piid);
		}

		return startPoint;
	}

	public String getNodeVisited() {
		// lazy load
		if (nodeVisited == null) {
			Long piid = (Long) ctx.getPrimaryKey();
			ProcessInstanceDAO.getNodeVisited(this, piid);
		}

		return nodeVisited;
	}

	public HashMap getCallerInfo() {
		// lazy load
		if (callerInfo == null) {
			// The bean's own map is returned, not a copy, so a caller that edits it changes the
			// field without any entry in modifiedAttrs; only setCallerInfo records a change.
			Long piid = (Long) ctx.getPrimaryKey();
			ProcessInstanceDAO.getCallerInfo(this, piid);
		}

		return callerInfo;
	}

	public long getParentID() {
		return parentID;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setDuedate(long duedate) {
		// Each setter records the boxed value for ejbStore; setting the same attribute twice
		// overwrites the earlier entry, so only the last value is written.
		this.duedate = duedate;
		modifiedAttrs.put(BLControl.consts.DUEDATE, duedate);
	}

	public void setTimeStarted(long timeStarted) {
		this.timeStarted = timeStarted;
		modifiedAttrs.put(BLControl.consts.STARTTIME, timeStarted);
	}

	public void setState(int state) {
		this.state = state;
		modifiedAttrs.put(BLControl.consts.STATUS, state);
	}

	public void setIsCallbackCaller(int isCallbackCaller) {
		this.isCallbackCaller = isCallbackCaller;
		modifiedAttrs.put(BLControl.consts.ISCALLBACKCALLER, isCallbackCaller);
	}

	public void setCreator(String creator) {
		// Null is accepted, and a string of exactly MAX_CREATOR_SIZE characters passes; a longer
		// one throws before the field or modifiedAttrs change.
		if (creator != null &&
		    creator.length() > BLControl.util.MAX_CREATOR_SIZE) {
			throw new BizLogicException("BizLogic_ERR_685", "PIEB::setCreator",
			                            new Object[]{
			                            creator, getName(),
			                            String.valueOf(BLControl.util.MAX_CREATOR_SIZE)});
		}

		this.creator = creator;
		modifiedAttrs.put(BLControl.consts.CREATOR, creator);
	}

	public void setPriority(int priority) {
		this.priority = priority;
		modifiedAttrs.put(BLControl.consts.PRIORITY, priority);
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
		modifiedAttrs.put(BLControl.consts.STARTPOINT, startPoint);
	}

	public void setNodeVisited(String nodeVisited) {
		// Same length rule as setCreator, with MAX_NODEVISITED_SIZE; the error arguments include
		// getName() for context.
		if (nodeVisited != null &&
		    nodeVisited.length() > BLControl.util.MAX_NODEVISITED_SIZE) {
			throw new BizLogicException("BizLogic_ERR_684", "PIEB::setNodeVisited",
			                            new Object[]{
			                            nodeVisited,
			                            getName(),
			                            String.valueOf(BLControl.util.MAX_NODEVISITED_SIZE)});
		}

		this.nodeVisited = nodeVisited;
		modifiedAttrs.put(BLControl.consts.NODEVISITED, nodeVisited);
	}

	public void setCallerInfo(HashMap callerInfo) {
		this.callerInfo = callerInfo;
		modifiedAttrs.put(BLControl.consts.CALLERINFO, callerInfo);
	}

	public void setParentID(long parentID) {
		this.parentID = parentID;
		modifiedAttrs.put(BLControl.consts.PARENTID, parentID);
	}

	public void setFolderId(String _folder) {
		// Unlike the other string setters, null, empty and whitespace-only values are rejected; a
		// padded value such as " f1 " passes and is stored untrimmed.
		if (_folder == null || _folder.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_3066", "PIEB.setFolderId()",
			                            new Object[]{
			                            id});
		}

		folderId = _folder;
		modifiedAttrs.put(BLControl.consts.FOLDER_ID, folderId);
	}

	public HashMap getAttributes() {
		// Builds a fresh map on each call from the fields held in memory; primitives are boxed,
		// and the lazily fetched start point, visited nodes and caller info are left out, so no
		// DAO query runs here.
		HashMap attrsList = new HashMap();

		attrsList.put(BLControl.consts.PROCESSINSTANCEID, id);
		attrsList.put(BLControl.consts.PROCESSTEMPLATEID, processTemplateID);
		attrsList.put(BLControl.consts.RPTID, rootTemplateID);
		attrsList.put(BLControl.consts.RPID, rootInstanceID);
		attrsList.put(BLControl.consts.DUEDATE, duedate);
		attrsList.put(BLControl.consts.STARTTIME, timeStarted);
		attrsList.put(BLControl.consts.STATUS, state);
		attrsList.put(BLControl.consts.PRIORITY, priority);
		attrsList.put(BLControl.consts.PROCESSINSTANCENAME, name);
		attrsList.put(BLControl.consts.CREATOR, creator);
		attrsList.put(BLControl.consts.PARENTID, parentID);
		attrsList.put(BLControl.consts.ISCALLBACKCALLER, isCallbackCaller);
		attrsList.put(BLControl.consts.FOLDER_ID, folderId);

		return attrsList;
	}

	public void ejbHomeDelete(Long piid)
	    throws RemoveException {
		// Deletes by the given key without touching this bean's fields, which is why the debug
		// line formats piid instead of id.
		ProcessInstanceDAO.remove(piid);

		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbHomeDelete()", getPrimaryKey(piid.longValue()),
			                 this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	public Long ejbCreate(HashMap attrsList)
	    throws CreateException {
		// set value
		Iterator keySet = attrsList.keySet().iterator();
		String   key    = null;
		Object   value  = null;

		while (keySet.hasNext()) {
			key = (String) keySet.next();

			value = attrsList.get(key);

			if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)) {
				id = (Long) value;
			} else if (key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID)) {
				processTemplateID = ((Long) value).longValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.RPTID)) {
				rootTemplateID = ((Long) value).longValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.PARENTID)) {
				parentID = ((Long) value).longValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.RPID)) {
				rootInstanceID = ((Long) value).longValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.DUEDATE)) {
				duedate = ((Long) value).longValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.STATUS)) {
				state = ((Integer) value).intValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCENAME)) {
				name = (String) value;
			} else if (key.equalsIgnoreCase(BLControl.consts.CREATOR)) {
				creator = (String) value;
			} else if (key.equalsIgnoreCase(BLControl.consts.PRIORITY)) {
				priority = ((Integer) value).intValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.ISCALLBACKCALLER)) {
				isCallbackCaller = ((Integer) value).intValue();
			} else if (key.equalsIgnoreCase(BLControl.consts.FOLDER_ID)) {
				folderId = (String) value;
			} else {
				Object[] eargs = new Object[]{
				                 "PIEB.create()", key, value
				                 };
				throw new BizLogicException("BizLogic_ERR_1506",
				                            "ProcessInstanceEBBean.ejbCreate", eargs);
			}
		}

		// The whole map goes to the DAO; the bean then counts as loaded with no pending changes,
		// so an ejbStore with no setter call in between writes nothing.
		ProcessInstanceDAO.create(attrsList);
		setLoaded(true);
		modifiedAttrs = new HashMap();

		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbCreate()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		// Returns the id taken from the PROCESSINSTANCEID entry, which the container uses as the
		// primary key.
		return (id);
	}

	public void ejbPostCreate(HashMap attrsList) {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbPostCreate()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	public Long ejbFindByPrimaryKey(Long piid)
	    throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbFindByPrimaryKey()",
			                 getPrimaryKey(piid.longValue()), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		// The finders only log and return what the DAO finds; they read and write no bean field.
		return ProcessInstanceDAO.findByPrimaryKey(piid);
	}

	/**
	 * find the process instance which has the specified name.
	**/
	public Long ejbFindByName(String piName)
	    throws ObjectNotFoundException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbFindByName()", this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}

		return ProcessInstanceDAO.findByName(piName);
	}

	/**
	 * find the process instances which are created from the specified process template id.
	**/
	public Collection ejbFindByProcessTemplate(long ptid) {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbFindByProcessTemplate()", this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1201", largs);
		}

		return ProcessInstanceDAO.findByProcessTemplate(ptid);
	}

	public void ejbActivate() {
		// Clears the loaded flag and any pending changes so the activated instance carries nothing
		// from an earlier identity into ejbLoad.
		setLoaded(false);
		modifiedAttrs = new HashMap();

		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbActivate()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}
	}

	public void ejbPassivate() {
		// Logs before clean runs, while id still holds the key.
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbPassivate()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		setLoaded(false);
		modifiedAttrs = new HashMap();
		clean();
	}

	public void ejbLoad() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbLoad()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}

		// Loads only when the inherited isLoadRequired check returns true; otherwise the DAO is
		// skipped.
		if (isLoadRequired()) {
			load();

			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = new Object[]{
				                 "PIEB", "ejbLoad()", getPrimaryKey(), this
				                 };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	private void load() {
		Long piid = (Long) ctx.getPrimaryKey();
		ProcessInstanceDAO.load(this, piid);
		setLoaded(true);
		// Pending changes are discarded after the DAO fills the fields, so freshly read values are
		// not written back by ejbStore.
		modifiedAttrs = new HashMap();
	}

	public void ejbStore() {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbStore()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1208", largs);
		}

		// Writes only the attributes changed since create, load or the last store; the key is read
		// from the entity context, not from the id field.
		if (!modifiedAttrs.isEmpty()) {
			Long piid = (Long) ctx.getPrimaryKey();
			ProcessInstanceDAO.store(this, piid, modifiedAttrs);
			modifiedAttrs = new HashMap();

			if (BLControl.util.DEBUG_ENTITY) {
				Object[] largs = new Object[]{
				                 "PIEB", "ejbStore()", getPrimaryKey(), this
				                 };
				BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
			}
		}
	}

	public void ejbRemove()
	    throws RemoveException {
		if (BLControl.util.DEBUG_ENTITY) {
			Object[] largs = new Object[]{
			                 "PIEB", "ejbRemove()", getPrimaryKey(), this
			                 };
			BLControl.logger.debugKey("BizLogic_ERR_1206", largs);
		}

		// The key comes from the context, so the DAO removal still targets the right row after
		// clean has set id to -1; logging comes first for the same reason, since getPrimaryKey()
		// reads id.
		Long piid = (Long) ctx.getPrimaryKey();

		setLoaded(false);
		clean();
		ProcessInstanceDAO.remove(piid);
	}

	protected final void clean() {
		// Resets to sentinels: -1 for ids and times, 0 for state, priority and callback flag, null
		// for strings and the map. The nulled lazy fields make their getters query again once the
		// bean has a new key.
		id                = -1L;
		processTemplateID = -1;
		rootTemplateID    = -1;
		rootInstanceID    = -1;
		duedate           = -1;
		timeStarted       = -1;
		state             = 0;
		priority          = 0;
		isCallbackCaller  = 0;
		name              = null;
		creator           = null;
		startPoint        = null;
		nodeVisited       = null;
		callerInfo        = null;
		parentID          = -1;
		folderId          = null;
	}

	public boolean isSubProcessInstance() {
		// Unboxes id, so this throws NullPointerException while id is null. Example: id 42 with
		// rootInstanceID 42 gives false, and rootInstanceID 7 gives true; after clean both are -1,
		// giving false.
		return !(rootInstanceID == id.longValue());
	}

	public boolean isSyncSubProcessInstance() {
		return SubProcessType.isSynchronousSubProcess(isCallbackCaller);
	}

	public boolean isSuspended() {
		// 8 is the suspended state
		return (state == 8);
	}

	private String getPrimaryKey(long piid){
		// Formats a key for debug messages only, e.g. 42 gives "piid=42"; it is separate from the
		// context's primary key.
		StringBuilder parameters = new StringBuilder("piid=");
		parameters.append(piid);
		return parameters.toString();
    }

	private String getPrimaryKey(){
		// Falls back to -1 when id is null, as before ejbCreate sets it, so the message reads
		// "piid=-1" instead of failing on unboxing.
		long piid = -1;
		if(id!=null) {
			piid = id;
		}
		return getPrimaryKey(piid);
	}
}

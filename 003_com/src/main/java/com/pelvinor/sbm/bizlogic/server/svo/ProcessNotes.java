package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents persisted process notes. By persisted process notes we
 * mean those process notes which are a part of a performance of a business
 * process. The ProcessNotes class represents these notes.
 */
public class ProcessNotes extends ProcessNotesData {

	/**
	 * Session used for every remote call made by this object, including the author check in
	 * update.
	 */
	Session s;

	/**
	 * Set only after a successful remove, and reply and update refuse to run once it is true.
	 * Because it is transient, a deserialized copy starts as false.
	 */
	transient boolean isRemoved = false;

	/**
	 * Cached remote reference to the process instance session bean
	 */
	private static transient ProcessInstanceSB pisbRemoteRef;

	ProcessNotes(Session s, long notesID, Map notesAttrs) {
		super(notesID, notesAttrs);
		this.s = s;
	}

	/**
	 * Creates a ProcessNotes for an existing ProcessInstance
	 * 
	 * @param s
	 *            Session
	 * @param processInstanceID
	 *            Unique ID of the process instance in which the notes must be created
	 * @param notes
	 *            content of the notes
	 * @param notesThreadName
	 *            thread name to which the notes must be attached - specified by the process designer
	 * @return A ProcessNotes object representing the newly created notes
	 * @throws RemoteException
	 */
	public static ProcessNotes createForProcessInstance(Session s,
			long processInstanceID, String notes, String notesThreadName)
			throws RemoteException {
		// A non-positive instance ID is rejected. The -1 passed for the work item and
		// collaborative work item IDs marks notes that are not pinned to either.
		if (processInstanceID <= 0) 
			throw new BizLogicClientException("BizLogic_ERR_3887",new Object[] {new Long(processInstanceID),notes,notesThreadName});
		if (notes == null || notes.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3888",new Object[] {new Long(processInstanceID),notesThreadName});
		return ProcessNotes
				.create(s, processInstanceID, null, -1, -1, notes,
						notesThreadName, BLConstants.single().NOTES_CONTEXT_PROCESSINSTANCE);
	}

	/**
	 * Creates a ProcessNotes for an existing WorkStepInstance
	 * 
	 * @param s
	 *            Session
	 * @param processInstanceID
	 *            Unique ID of the process instance to which the notes must be added
	 * @param workstepInstanceName
	 *            name of the workstep instance to which the notes must be added
	 * @param notes
	 *            content of the notes
	 * @param notesThreadName
	 *            thread name to which the notes must be attached - specified by the process designer
	 * @return A ProcessNotes object representing the newly created notes
	 * @throws RemoteException
	 */
	public static ProcessNotes createForWorkStepInstance(Session s,
			long processInstanceID, String workstepInstanceName, String notes,
			String notesThreadName) throws RemoteException {
		if (processInstanceID <= 0) 
			throw new BizLogicClientException("BizLogic_ERR_3885",new Object[] {new Long(processInstanceID),workstepInstanceName,notes,notesThreadName});
		if (workstepInstanceName == null || workstepInstanceName.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3881",new Object[] {new Long(processInstanceID),notes,notesThreadName});
		if (notes == null || notes.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3886",new Object[] {new Long(processInstanceID), workstepInstanceName, notesThreadName});
		return ProcessNotes
				.create(s, processInstanceID, workstepInstanceName, -1, -1,
						notes, notesThreadName,
						BLConstants.single().NOTES_CONTEXT_WORKSTEPINSTANCE);
	}

	/**
	 * Creates a ProcessNotes for an existing WorkItem
	 * 
	 * @param s
	 *            Session
	 * @param processInstanceID
	 *            Unique ID of the process instance to which the notes must be added
	 * @param workItemID
	 *            Unique ID of the work item to which the notes must be added
	 * @param notes
	 *            content of the notes
	 * @param notesThreadName
	 *            thread name to which the notes must be attached - specified by the process designer
	 * @return A ProcessNotes object representing the newly created notes
	 * @throws RemoteException
	 */
	public static ProcessNotes createForWorkItem(Session s,
			long processInstanceID, long workItemID, String notes,
			String notesThreadName) throws RemoteException {
		// Only the work item ID is range-checked here. The process instance ID is passed on as
		// given.
		if (workItemID <= 0) 
			throw new BizLogicClientException("BizLogic_ERR_3889",new Object[] {new Long(workItemID),new Long(processInstanceID),notes,notesThreadName});
		if (notes == null || notes.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3890",new Object[] {new Long(workItemID), new Long(processInstanceID), notesThreadName});
		return ProcessNotes.create(s, processInstanceID, null, workItemID, -1,
				notes, notesThreadName, BLConstants.single().NOTES_CONTEXT_WORKITEM);
	}

	/**
	 * Creates a ProcessNotes for an existing Collaborative WorkItem
	 * 
	 * @param s
	 *            Session
	 * @param processInstanceID
	 *            Unique ID of the process instance to which the notes must be added
	 * @param collaborativeWorkItemID
	 *            Unique ID of the collaborative work item to which the notes must be added
	 * @param notes
	 *            content of the notes
	 * @param notesThreadName
	 *            thread name to which the notes must be attached - specified by the process designer
	 * @return A ProcessNotes object representing the newly created notes
	 * @throws RemoteException
	 */
	public static ProcessNotes createForCWorkItem(Session s,
			long processInstanceID, long collaborativeWorkItemID, String notes,
			String notesThreadName) throws RemoteException {
		if (collaborativeWorkItemID <= 0) 
			throw new BizLogicClientException("BizLogic_ERR_3891",new Object[] {new Long(collaborativeWorkItemID), new Long(processInstanceID), notes, notesThreadName});
		if (notes == null || notes.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3892",new Object[] {new Long(collaborativeWorkItemID), new Long(processInstanceID), notesThreadName});
		return ProcessNotes.create(s, processInstanceID, null, -1,
				collaborativeWorkItemID, notes, notesThreadName,
				BLConstants.single().NOTES_CONTEXT_CWORKITEM);
	}

	/**
	 * method used by the other static methods for the actual creation of process notes
	 */
	public static ProcessNotes create(Session s, long processInstanceID,
			String workstepInstanceName, long workItemID,
			long collaborativeWorkItemID, String notes, String notesThreadName,
			int notesType) throws RemoteException {
		// Any value from the process-instance context constant up to the collaborative-work-item
		// constant, inclusive, is accepted. This relies on those two being the lowest and highest
		// context values.
		if (notesType < BLConstants.single().NOTES_CONTEXT_PROCESSINSTANCE || notesType > BLConstants.single().NOTES_CONTEXT_CWORKITEM)
			throw new BizLogicClientException("BizLogic_ERR_3882",new Object[] {new Integer(notesType),new Long(processInstanceID),workstepInstanceName,new Long(workItemID),new Long(collaborativeWorkItemID),notes,notesThreadName});
		// Repeated here because create is public and may be called directly.
		if (notes == null || notes.trim().length() == 0) 
			throw new BizLogicClientException("BizLogic_ERR_3893",new Object[] {new Long(processInstanceID),workstepInstanceName,new Long(workItemID),new Long(collaborativeWorkItemID),notesThreadName,new Integer(notesType)});
		// The notes text travels as a separate argument, and the map carries only the context. The
		// collaborative step ID is always -1 and the style always INFO for notes created here.
		Map pnAttrs = new HashMap();
		pnAttrs.put(BLConstants.single().kWORKSTEPNAME, workstepInstanceName);
		pnAttrs.put(BLConstants.single().kWORKITEMID, new Long(workItemID));
		pnAttrs.put(BLConstants.single().kCWORKITEM_ID, new Long(collaborativeWorkItemID));
		pnAttrs.put(BLConstants.single().kCSTEP_ID, new Long(-1));
		pnAttrs.put(BLConstants.single().kTHREAD_NAME, notesThreadName);
		pnAttrs.put(BLConstants.single().kNOTES_TYPE, BLConstants.single().NOTES_STYLE_INFO);
		pnAttrs.put(BLConstants.single().kNOTES_CONTEXT, new Integer(notesType));
		ProcessInstanceSB piSB = getProcessInstanceRef();
		return piSB
				.createProcessNotes(s, processInstanceID, notes, pnAttrs);
	}

	/**
	 * Replies to the notes by attaching new notes which are pinned to a collaborative work item.
	 * Specify the CWI to which the notes must pinned. This method is valid if and only if the notes the user is replying to
	 * is itself pinned to a CWI or is not pinned to any context like a JTA/WS. An invocation on this method may
	 * be considered to be invalid for example if you attempt to reply by setting the collaborative work item context
	 * for a WorkItemContext notes.
	 * @param cwiID Specify the new CWI to which the new notes will be pinned
	 * @param replyNotes the content of the notes that needs to be created
	 * @return A ProcessNotes object, which is pinned to the collaborative work item
	 * @throws RemoteException
	 */
	public ProcessNotes replyByCWorkItem(long cwiID, String replyNotes)
			throws RemoteException {
		if (isRemoved) 
			throw new BizLogicClientException("BizLogic_ERR_893",new Object[] {"reply"});
		// A reply may target a different collaborative work item only when the original is
		// unpinned, meaning the attribute is absent or -1. Otherwise the IDs must match.
		Long origcwiid = (Long)notesAttributes.get(BLConstants.single().kCWORKITEM_ID);
		if (origcwiid != null && origcwiid.longValue() != -1 && origcwiid.longValue() != cwiID)
			throw new BizLogicClientException("BizLogic_ERR_3884",new Object[] {new Long(cwiID),origcwiid});
		Map map = new HashMap();
		// Starts from a copy of the original's attributes, so the reply inherits its context,
		// thread name and style. The original map is left unchanged.
		map.putAll(this.notesAttributes);
		map.put(BLConstants.single().kCWORKITEM_ID, new Long(cwiID));
		// Author, collaborative work item name and notes ID are dropped so the original's values
		// are not carried into the new notes.
		map.remove(BLConstants.single().kNOTES_USER);
		map.remove(BLConstants.single().kCWORKITEM_NAME);
		map.remove(BLConstants.single().kNOTES_ID);
		// Links the reply to the original, and ProcessNotesList.getNotesByReference finds replies
		// by this value. The ID is read from the attribute map, which throws if it is missing.
		map.put(BLConstants.single().kREFERENCE_ID, new Long(this.getNotesID()));
		ProcessInstanceSB piSB = getProcessInstanceRef();
		long piid = this.getProcessInstanceID();
		return piSB
				.createProcessNotes(s, piid, replyNotes, map);
	}

	/**
	 * Replies to the notes by attaching new notes which are pinned to a work item.
	 * Specify the WI to which the notes must pinned. This method is valid if and only if the notes the user is replying to
	 * is itself pinned to a WI or is not pinned to any context like a JTA/WS. An invocation on this method may
	 * be considered to be invalid for example if you attempt to reply by setting the work item context
	 * for a WorkItemContext notes.
	 * @param wiID Specify the new WI to which the new notes will pinned
	 * @param replyNotes the content of the notes that needs to be created
	 * @return A ProcessNotes object, which is pinned to the work item
	 * @throws RemoteException
	 */
	public ProcessNotes replyByWorkItem(long wiID, String replyNotes)
			throws RemoteException {
		if (isRemoved)
			throw new BizLogicClientException("BizLogic_ERR_893",new Object[] {"reply"});
		// Same pinning rule as replyByCWorkItem, applied to the work item ID.
		Long origwiid = (Long)notesAttributes.get(BLConstants.single().kWORKITEMID);
		if (origwiid != null && origwiid.longValue() != -1 && origwiid.longValue() != wiID)
			throw new BizLogicClientException("BizLogic_ERR_3883",new Object[] {new Long(wiID),origwiid});
		Map map = new HashMap();
		map.putAll(this.notesAttributes);
		map.put(BLConstants.single().kWORKITEMID, new Long(wiID));
		map.remove(BLConstants.single().kNOTES_USER);
		map.remove(BLConstants.single().kWORKITEMNAME);
		map.remove(BLConstants.single().kNOTES_ID);
		map.put(BLConstants.single().kREFERENCE_ID, new Long(this.getNotesID()));
		long piid = this.getProcessInstanceID();
		ProcessInstanceSB piSB = getProcessInstanceRef();
		return piSB
				.createProcessNotes(s, piid, replyNotes, map);
	}

	/**
	 * update the notes content
	 * @param notes
	 *            Content of the notes to be put in
	 * 
	 * @throws RemoteException
	 */
	public void update(String notes) throws RemoteException {
		if (isRemoved) 
			throw new BizLogicClientException("BizLogic_ERR_893",new Object[] {"update"});
		String userWhoIsUpdating = s.getUser();
		String originatorOfNotes = this.getUser();		
		// Only the original author may update. The comparison is exact and case-sensitive.
		if (!userWhoIsUpdating.equals(originatorOfNotes))
			throw new BizLogicClientException("BizLogic_ERR_889",new Object[] {new Long(this.getNotesID()),userWhoIsUpdating,originatorOfNotes});
		
		ProcessInstanceSB piSB = getProcessInstanceRef();
		// Local attributes change only after the server call returns, and the stored time is the
		// one the server reports.
		long timeOfUpdation = piSB.updateProcessNotes(s, this.notesID, notes);
		this.notesAttributes.put(BLConstants.single().kNOTES, notes);
		this.notesAttributes.put(BLConstants.single().kLAST_MODIFIED_TIME, new Long(
				timeOfUpdation));
	}

	/**
	 * Remove a notes
	 * 
	 * @throws RemoteException
	 */
	public void remove() throws RemoteException {
		long pid = this.getProcessInstanceID();
		ProcessInstanceSB piSB = getProcessInstanceRef();
		piSB.removeProcessNotes(s, pid, notesID);
		// Set after the remote call, so a failed removal leaves the object usable.
		isRemoved = true;
	}
	
	
	private long getWorkstepID()
	{
	
		return getLongField(  BLConstants.single().kWORKSTEPID, "workstep id");
	}

	/**
	 * The reference is looked up once and then shared by all instances. The method is synchronized
	 * so concurrent first calls make a single lookup. Once set, the reference is never cleared.
	 */
	private static synchronized ProcessInstanceSB getProcessInstanceRef()
			throws RemoteException {
		if (pisbRemoteRef != null) {
			return pisbRemoteRef;
		}
		pisbRemoteRef = (ProcessInstanceSB) BLProcess.getRemoteRef(null,
				ProcessInstanceSBHome.class);
		return pisbRemoteRef;
	}

}

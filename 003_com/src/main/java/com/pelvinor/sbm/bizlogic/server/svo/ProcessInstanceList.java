package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Bulk operations on a set of process instances. Each operation sends the IDs to the process
 * instance session bean in one call, then updates the local list to match the outcome.
 */
public class ProcessInstanceList extends BLCollection implements
		BLCollectionOperation {

	ProcessInstanceList(Session ses, Vector list) {
		session = ses;
		// A null or empty vector leaves the inherited list field as it is.
		if(list != null && !list.isEmpty()) {
			this.list = list;
		}
	}

	/**
	 * Get a list of ProcessInstance s
	 * 
	 * @param s
	 *            Session
	 * @return  A ProcessInstanceList object representing a list of all the 
	 *         ProcessInstance s in the system
	 */
	public static ProcessInstanceList getList(Session s) throws RemoteException {
		// A new remote reference is looked up on every call. Null template IDs or states mean no
		// filter on that criterion.
		ProcessInstanceSB pisb = (ProcessInstanceSB) BLProcess.getRemoteRef(
				ProcessInstanceSBHome.class);
		return pisb.getList(s, null, null);
	}

	/**
	 * Get a list of ProcessInstance s by state
	 * 
	 * @param s
	 *            Session
	 * @param states
	 *            by state type (Request Instance type constants)
	 * @return  A ProcessInstanceList object representing a list of all the 
	 *         ProcessInstance s in the system that are in any one of the
	 *         specified states
	 */
	public static ProcessInstanceList getList(Session s,
			int[] states) throws RemoteException {
		ProcessInstanceSB pisb = (ProcessInstanceSB) BLProcess.getRemoteRef(
				ProcessInstanceSBHome.class);
		return pisb.getList(s, null, states);
	}

	/**
	 * Get a list of ProcessInstance s by process template ID and states
	 * 
	 * @param s
	 *            Session
	 * @param templateIDs
	 *            of the process template
	 * @param states
	 *            of request instances s (Request Instance type constants)
	 * @return Returns A ProcessInstanceList object representing a list of all the 
	 *         ProcessInstance s in the system that correspond to the process 
	 *         template ID and are in any of the specified states
	 */
	public static ProcessInstanceList getList(Session s, long[] templateIDs,
			int[] states) throws RemoteException {
		ProcessInstanceSB pisb = (ProcessInstanceSB) BLProcess.getRemoteRef(
				ProcessInstanceSBHome.class);
		return pisb.getList(s, templateIDs, states);
	}

	/**
	 * Commit all the changes in this java process instance list object to the
	 * database
	 * @throws RemoteException
	 */
	public void save() throws RemoteException {
		HashMap ht = getModifiedAttrsList();
		// No remote call is made when nothing was modified.
		if (!ht.isEmpty()) {
			((ProcessInstanceSB) getRemoteRef()).save(session, ht);
		}
	}

	/**
	 * Complete the current process instance list
	 * @throws RemoteException
	 */
	public void complete() throws RemoteException {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Completion is all-or-nothing on the client side. If any instance is not active, the
		// error lists those instances and nothing is sent.
		List invalidIdList = getSVOsNotInState(new Integer []{BLConstants.single().PROCESS_ACTIVE});
		if (!invalidIdList.isEmpty()){
			throw new BizLogicClientException("BizLogic_ERR_1668",new Object[] { invalidIdList });
		}
		List ids = new ArrayList(getIDList());
		if (!ids.isEmpty()) {
			ResultData response = ((ProcessInstanceSB) getRemoteRef())
					.complete(session, ids);
			if (!response.isSuccessful()) {
				// On partial failure the return value holds the IDs that did complete. They are
				// dropped from this list before the exception, so the list keeps only the
				// instances still pending.
				List completedIds = (List)response.getReturnValue();				
				removeFromList(completedIds);
				throwEx(completedIds,"ProcessInstanceList","complete",response.getError());
			} else {
				// Every instance completed, so the list is reset to empty.
				list = new Vector();
			}
		}
	}

	/**
	 * Suspend the current process instance list
	 * @throws RemoteException
	 */
	public void suspend() throws RemoteException {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Only instances not already suspended are sent. If all of them are suspended, nothing
		// happens.
		List validIdList = getSVOsNotInState(new Integer []{BLConstants.single().PROCESS_SUSPENDED});
		if (!validIdList.isEmpty()){
			ResultData rd = ((ProcessInstanceSB) getRemoteRef()).suspend(session, validIdList);
			if (!rd.isSuccessful()){
				List suspendedIds = (List)rd.getReturnValue();
				// On partial failure only the returned IDs are marked suspended locally before the
				// exception is raised.
				setState(BLConstants.single().PROCESS_SUSPENDED, suspendedIds);
				throwEx(suspendedIds,"ProcessInstanceList","suspend",rd.getError());
			} else {
				setState(BLConstants.single().PROCESS_SUSPENDED);
			}
		}
	}

	/**
	 * Resume the current java process instance list
	 * @throws RemoteException
	 */
	public void resume() throws RemoteException {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Instances that are already active are skipped.
		List validIdList = getSVOsNotInState(new Integer []{BLConstants.single().PROCESS_ACTIVE});
		if (!validIdList.isEmpty()){
			ResultData rd = ((ProcessInstanceSB) getRemoteRef()).resume(session, validIdList);
			if (!rd.isSuccessful()){
				List resumedIds = (List)rd.getReturnValue();
				setState(BLConstants.single().PROCESS_ACTIVE, resumedIds);
				throwEx(resumedIds,"ProcessInstanceList","resume",rd.getError());
			} else {
				setState(BLConstants.single().PROCESS_ACTIVE);
			}
		}
	}

	/**
	 * Remove the current java process instance list
	 * @throws RemoteException
	 */
	public void remove() throws RemoteException {
		if (list == null || list.isEmpty()) {
			return;
		}
		List ids = new ArrayList(getIDList());
		if (!ids.isEmpty()) {
			ResultData rd = ((ProcessInstanceSB) getRemoteRef())
					.remove(session, ids);
			if (!rd.isSuccessful()) {
				List removedIds = (List)rd.getReturnValue();
				// Same partial-failure handling as complete: the removed IDs leave the list before
				// the exception is raised.
				removeFromList(removedIds);
				throwEx(removedIds,"ProcessInstanceList","remove",rd.getError());
			} else {
				list = new Vector();
			}
		}
	}

}

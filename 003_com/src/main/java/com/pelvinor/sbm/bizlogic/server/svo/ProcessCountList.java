package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class will help in getting the information/stats related to process count or work item count associated with a given user. <br>
 *         <br>
 *         This class provides API that will help to get the process template names/ids associated with a given user, process template total process
 *         instance count, suspended process instance count, total work item count, activated work item count, suspended process instance count.
 *         Both the type of process instance counts(i.e. active and suspended numbers) can be derived as a whole, organization based, Process template based
 *         and specific user and process name based.
 **/

public class ProcessCountList implements Serializable {
	/**
	 * Source for every per-application map below. Each map is built on first call and cached, so
	 * later changes to this Vector are not reflected in it.
	 */
	private Vector pclist = new Vector();
	private HashMap ProcessTemplateNameList = null;
	private HashMap ProcessTemplateIDList = null;
	private HashMap ActiveProcessTemplateIDList = null;
	private HashMap ActiveProcessTemplateNameList = null;
	private HashMap activePIList = null;
	private HashMap suspendPIList = null;
	private HashMap createPIList = null;
	private HashMap PIList = null;
	private HashMap assignWIList = null;
	private HashMap availableWIList = null;
	private HashMap suspendWIList = null;
	private HashMap WIList = null;
	String performer = null;

	/**
	 * The aggregation methods read pclist directly. Only getList replaces a null list, so pc must
	 * not be null.
	 */
	ProcessCountList(Vector pc, String perf) {
		pclist = pc;
		performer = perf;
	}

	public String getPerformer() {
		return performer;
	}

	/**
	 * This method provides the activated process instance count per
	 * application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of active process instances.
	 * 
	 */
	public HashMap getActiveProcessInstanceCount() {
		if (activePIList == null) {
			BLConstants.single();
			activePIList = getProcessInstanceCountByStatus(7);
		}
		return activePIList;
	}

	/**
	 * This method provides the suspended process instance count per
	 * application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of suspended process instances.
	 * 
	 */
	public HashMap getSuspendProcessInstanceCount() {
		if (suspendPIList == null) {
			BLConstants.single();
			suspendPIList = getProcessInstanceCountByStatus(8);
		}
		return suspendPIList;
	}

	/**
	 * This method provides the created process instance count per
	 * application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of created process instances.
	 * 
	 */
	public HashMap getCreateProcessInstanceCount() {
		if (createPIList == null) {
			BLConstants.single();
			createPIList = getProcessInstanceCountByStatus(6);
		}
		return createPIList;
	}

	/**
	 * This method provides the assigned work item count per application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of assigned workitems.
	 * 
	 */
	public HashMap getAssignWorkItemCount() {
		if (assignWIList == null) {
			BLConstants.single();
			assignWIList = getWorkItemCountByStatus(28);
		}
		return assignWIList;
	}

	/**
	 * This method provides the available work item count per application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of available workitems.
	 * 
	 */
	public HashMap getAvailableWorkItemCount() {
		if (availableWIList == null) {
			BLConstants.single();
			availableWIList = getWorkItemCountByStatus(27);
		}
		return availableWIList;
	}

	/**
	 * This method provides the suspended work item count per application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of suspended workitems.
	 * 
	 */
	public HashMap getSuspendWorkItemCount() {
		if (suspendWIList == null) {
			BLConstants.single();
			suspendWIList = getWorkItemCountByStatus(32);
		}
		return suspendWIList;
	}

	/**
	 * This method will provide the total (Activated + Suspended + Created)
	 * process instance count per application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of processinstances.
	 * 
	 */
	public HashMap getProcessInstanceCount() {
		// Status 0 matches none of the specific statuses in getProcessInstanceCountByStatus, so
		// each entry contributes its total count.
		if (PIList == null) {
			PIList = getProcessInstanceCountByStatus(0);
		}
		return PIList;
	}

	/**
	 * This method will provide the total (Assigned + Available + Suspended)
	 * work item count per application name.
	 * 
	 * @return Returns the HashMap with the application name as keys and value will be
	 *         number of workitems.
	 * 
	 */
	public HashMap getWorkItemCount() {
		// Status 0 matches none of the specific statuses in getWorkItemCountByStatus, so each
		// entry contributes its total count.
		if (WIList == null) {
			WIList = getWorkItemCountByStatus(0);
		}
		return WIList;
	}

	/**
	 * This method will provide the list of ProcessNames associated with the Process
	 * for a given user.
	 * 
	 * @return the list of ProcessNames associated with the Process for a given user
	 * 
	 */

	public HashMap getProcessTemplateNameList() {
		// Groups template names by application name, in pclist order. Templates sharing an
		// application name go into one Vector. The cached map itself is returned.
		Vector v = null;
		String appName = null;
		if (ProcessTemplateNameList == null) {
			ProcessTemplateNameList = new HashMap();
			ProcessCount pc = null;
			for (int itr = 0; itr < pclist.size(); itr++) {
				pc = (ProcessCount) (pclist.elementAt(itr));
				appName = pc.getAppName();
				v = (Vector) (ProcessTemplateNameList.get(appName));
				if (v == null)
					v = new Vector();
				v.add(pc.getProcessTemplateName());
				ProcessTemplateNameList.put(appName, v);
			}
		}
		return ProcessTemplateNameList;
	}

	/**
	 * This method will provide the list of ProcessNames associated with the Process
	 * associated with a given user.
	 * 
	 * @param appName
	 *            Application name
	 * @return the list of process names associated with the application.
	 * 
	 */
	public Vector getProcessTemplateName(String appName) {
		// For a known application the cached Vector is returned; otherwise a new empty one. Adding
		// to the result therefore changes the cache only in the first case.
		Object o = getProcessTemplateNameList().get(appName);
		if (o == null)
			return new Vector();
		else
			return (Vector) o;
	}

	/**
	 * This method will provide the list of Process IDs associated with the Process
	 * associated with a given user.
	 * 
	 * @return the list of ProcessIDs associated with the Process for a given user
	 * 
	 */

	public HashMap getProcessTemplateIDList() {
		// Groups template IDs by application name in pclist order. Each ID is boxed as Long.
		Vector v = null;
		String appName = null;
		if (ProcessTemplateIDList == null) {
			ProcessTemplateIDList = new HashMap();
			ProcessCount pc = null;
			for (int itr = 0; itr < pclist.size(); itr++) {
				pc = (ProcessCount) (pclist.elementAt(itr));
				appName = pc.getAppName();
				v = (Vector) (ProcessTemplateIDList.get(appName));
				if (v == null)
					v = new Vector();
				v.add(Long.valueOf(pc.getProcessTemplateID()));
				ProcessTemplateIDList.put(appName, v);
			}
		}
		return ProcessTemplateIDList;
	}

	/**
	 * This method will provide the list of Process IDs associated with the Process
	 * associated with a given user.
	 * 
	 * @param appName
	 *            Application name
	 * @return the list of process ids associated with the application.
	 * 
	 */
	public Vector getProcessTemplateID(String appName) {
		Object o = getProcessTemplateIDList().get(appName);
		if (o == null)
			return new Vector();
		else
			return (Vector) o;
	}

	/**
	 * This method will provide the list of active Process Names associated with the
	 * Process for a given user.
	 * 
	 * @return the list of active ProcessName associated with the Process for a given
	 *         user
	 * 
	 */

	public HashMap getActiveProcessTemplateNameList() {
		// Only one name is kept per application. If several active templates share an application
		// name, the last one in pclist wins.
		String appName = null;
		if (ActiveProcessTemplateNameList == null) {
			ActiveProcessTemplateNameList = new HashMap();
			ProcessCount pc = null;
			for (int itr = 0; itr < pclist.size(); itr++) {
				pc = (ProcessCount) (pclist.elementAt(itr));
				appName = pc.getAppName();
				if (pc.isProcessActive()) {
					ActiveProcessTemplateNameList.put(appName, pc
							.getProcessTemplateName());
				}
			}
		}
		return ActiveProcessTemplateNameList;
	}

	/**
	 * This method will provide the active process names associated with a given
	 * user.
	 * 
	 * @param appName
	 *            Application name
	 * @return Process name which is enabled/active for the specified application
	 * 
	 */
	public String getActiveProcessTemplateName(String appName) {
		return (String) getActiveProcessTemplateNameList().get(appName);
	}

	/**
	 * This method will provide the list of active Process IDs associated with the
	 * Process for a given user.
	 * 
	 * @return the list of active Process IDs associated with the Process for a given
	 *         user
	 * 
	 */

	public HashMap getActiveProcessTemplateIDList() {
		// Only one ID is kept per application. If several active templates share an application
		// name, the last one in pclist wins.
		String appName = null;
		if (ActiveProcessTemplateIDList == null) {
			ActiveProcessTemplateIDList = new HashMap();
			ProcessCount pc = null;
			for (int itr = 0; itr < pclist.size(); itr++) {
				pc = (ProcessCount) (pclist.elementAt(itr));
				appName = pc.getAppName();
				if (pc.isProcessActive()) {
					ActiveProcessTemplateIDList.put(appName, Long.valueOf(pc
							.getProcessTemplateID()));
				}
			}
		}
		return ActiveProcessTemplateIDList;
	}

	/**
	 * This method will provide the active process id associated with a given user.
	 * 
	 * @param appName
	 *            Application name
	 * @return Process id which is enabled/active for the specified application
	 * 
	 */
	public long getActiveProcessTemplateID(String appName) {
		// -1 means the application has no active template.
		Object o = getActiveProcessTemplateIDList().get(appName);
		if (o == null)
			return -1;
		else
			return ((Long) (o)).longValue();
	}

	/**
	 * Sums each entry's count under its application name. For example, two templates under
	 * application A with 3 and 4 activated instances give A=7. An application with no matching
	 * instances still appears with 0.
	 */
	private HashMap getProcessInstanceCountByStatus(int status) {
		HashMap hm = new HashMap();
		ProcessCount pc = null;
		int count = 0;
		String appName = null;
		Integer prevCount = null;
		for (int itr = 0; itr < pclist.size(); itr++) {
			pc = (ProcessCount) (pclist.elementAt(itr));
			count = 0;
			BLConstants.single();
			// Any status other than 7, 8 or 6 takes the entry's total of all three.
			if (status == 7)
				count = pc.getActivatedProcessInstanceCount();
			else {
				BLConstants.single();
				if (status == 8)
					count = pc.getSuspendedProcessInstanceCount();
				else {
					BLConstants.single();
					if (status == 6)
						count = pc.getCreatedProcessInstanceCount();
					else
						count = pc.getProcessInstanceCount();
				}
			}

			appName = pc.getAppName();
			prevCount = (Integer) (hm.get(appName));
			if (prevCount != null) {
				count = count + prevCount.intValue();
			}
			hm.put(appName, Integer.valueOf(count));
		}
		return hm;
	}

	private HashMap getWorkItemCountByStatus(int status) {
		HashMap hm = new HashMap();
		ProcessCount pc = null;
		int count = 0;
		String appName = null;
		Integer prevCount = null;
		for (int itr = 0; itr < pclist.size(); itr++) {
			pc = (ProcessCount) (pclist.elementAt(itr));
			count = 0;
			BLConstants.single();
			// Any status other than 28, 27 or 32 takes the entry's total of all three.
			if (status == 28)
				count = pc.getAssignedWorkItemCount();
			else {
				BLConstants.single();
				if (status == 27)
					count = pc.getAvailableWorkItemCount();
				else {
					BLConstants.single();
					if (status == 32)
						count = pc.getSuspendedWorkItemCount();
					else
						count = pc.getWorkItemCount();
				}
			}

			appName = pc.getAppName();
			prevCount = (Integer) (hm.get(appName));
			if (prevCount != null) {
				count = count + prevCount.intValue();
			}
			hm.put(appName, Integer.valueOf(count));
		}
		return hm;
	}


	/**
	 * Never returns null. A null list is replaced with an empty Vector, which is kept.
	 */
	public Vector getList() {
		if (pclist == null)
			pclist = new Vector();
		return pclist;
	}

	/**
	 * Returns the first entry with this template name, or null. Every entry's template name must
	 * be non-null.
	 */
	public ProcessCount getProcessCount(String ptName) {
		ProcessCount pc = null;
		for (int itr = 0; itr < pclist.size(); itr++) {
			pc = (ProcessCount) (pclist.elementAt(itr));
			if (pc.getProcessTemplateName().equals(ptName)) {
				return pc;
			}
		}
		return null;
	}

	
	/**
	 * Returns the first active entry for the application name, or null. An entry without an
	 * application name is matched by its template name.
	 */
	public ProcessCount getActiveProcessCount(String ptAppName) {
		ProcessCount pc = null;
		for (int itr = 0; itr < pclist.size(); itr++) {
			pc = (ProcessCount) (pclist.elementAt(itr));
			if ((pc.getAppName().equals(ptAppName)) && (pc.isProcessActive())) {
				return pc;
			}
		}
		return null;
	}


    /**
     * The server obtained from BLClientUtil builds the list; this method only passes the arguments
     * through.
     */
    public static ProcessCountList get(Session session,
            String performer, List<String> ptNames, String ptAppName) throws RemoteException {
        return BLClientUtil.getBizLogicServer().getProcessCountList(session,
				performer, ptNames, ptAppName);
    }
}

/*
 * Holds one process template's process instance and work item counts, each in a map keyed by
 * numeric status, plus the template's ID, name, application name and status. Each status getter
 * reads its map on the first call and caches the result in a field that starts at -1. The two
 * totals add three status getters, which also fills their caches. Absent statuses count as 0.
 * ProcessCountList sums these objects per application name.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.HashMap;

public class ProcessCount implements Serializable {
	Long ptid = null;
	/**
	 * Keys must be Integer, because lookups autobox an int status; values must be Integer counts.
	 */
	HashMap processInstance = null;
	HashMap workItem = null;
	String ptName = null;
	String ptAppName = null;
	int ptStatus = 0;

	/**
	 * -1 means not read yet; a stored count of -1 would be looked up again on every call.
	 */
	private int suspendedworkitemcount = -1;
	private int availableworkitemcount = -1;
	private int assignedworkitemcount = -1;
	private int workitemcount = -1;
	private int processinstancecount = -1;
	private int createdprocessinstancecount = -1;
	private int activatedprocessinstancecount = -1;
	private int suspendedprocessinstancecount = -1;

	/* package */ProcessCount(Long ptid, HashMap pi, HashMap wi, String ptName,
            String ptAppName, int ptStatus) {
        this.ptid = ptid;
		processInstance = pi;
		workItem = wi;
		this.ptName = ptName;
		this.ptAppName = ptAppName;
		this.ptStatus = ptStatus;
	}

	public int getActivatedProcessInstanceCount() {
		if (activatedprocessinstancecount == -1) {
			BLConstants.single();
			// activated process instance status
			activatedprocessinstancecount = getCountByProcessInstanceStatus(7);
		}

		return activatedprocessinstancecount;
	}

	public int getSuspendedProcessInstanceCount() {
		if (suspendedprocessinstancecount == -1) {
			BLConstants.single();
			// suspended process instance status
			suspendedprocessinstancecount = getCountByProcessInstanceStatus(8);
		}
		return suspendedprocessinstancecount;
	}

	public int getCreatedProcessInstanceCount() {
		if (createdprocessinstancecount == -1) {
			BLConstants.single();
			// created process instance status
			createdprocessinstancecount = getCountByProcessInstanceStatus(6);
		}
		return createdprocessinstancecount;
	}

	public int getProcessInstanceCount() {
		if (processinstancecount == -1) {
			// Activated + created + suspended. For example, counts 3 under 7, 1 under 6 and 2
			// under 8 give 6, which is then cached.
			processinstancecount = getActivatedProcessInstanceCount()
					+ getCreatedProcessInstanceCount()
					+ getSuspendedProcessInstanceCount();
		}
		return processinstancecount;
	}

	public int getAssignedWorkItemCount() {
		if (assignedworkitemcount == -1) {
			BLConstants.single();
			// assigned work item status
			assignedworkitemcount = getCountByWorkItemStatus(28);
		}
		return assignedworkitemcount;
	}

	public int getAvailableWorkItemCount() {
		if (availableworkitemcount == -1) {
			BLConstants.single();
			// available work item status
			availableworkitemcount = getCountByWorkItemStatus(27);
		}
		return availableworkitemcount;
	}

	public int getSuspendedWorkItemCount() {
		if (suspendedworkitemcount == -1) {
			BLConstants.single();
			// suspended work item status
			suspendedworkitemcount = getCountByWorkItemStatus(32);
		}
		return suspendedworkitemcount;
	}

	public int getWorkItemCount() {
		if (workitemcount == -1) {
			// Assigned + available + suspended. For example, 4 under 28, 5 under 27 and no 32
			// entry give 4 + 5 + 0 = 9.
			workitemcount = getAssignedWorkItemCount()
					+ getAvailableWorkItemCount() + getSuspendedWorkItemCount();
		}
		return workitemcount;
	}

	/**
	 * @return Returns the process template ID.
	 */
	public long getProcessTemplateID() {
		// ptid is unboxed here, so a null template ID throws NullPointerException.
		return ptid;
	}
      

	/**
	 * returns the process name
	 * 
	 */
	public String getProcessTemplateName() {
		return ptName;
	}

	/*
	 * Returns the application name associated with the wftemplate
	 */
	public String getAppName() {
		// With no application name, the template name is used and stored, so later calls and
		// getProcessDisplayName return it too.
		if (ptAppName == null) {
			ptAppName = ptName;
		}
		return ptAppName;
	}
	
	/*
	 * Returns the application name associated with the wftemplate
	 */
	public String getProcessDisplayName() {
		if (ptAppName == null) {
			ptAppName = ptName;
		}
		return ptAppName;
	}

	/**
	 * A missing status returns 0; a non-Integer value throws ClassCastException, and a null map
	 * throws NullPointerException.
	 */
	private int getCountByProcessInstanceStatus(int status) {
		Object count = null;
		count = processInstance.get(status);
		if (count == null) {
			return 0;
		} else {
			return ((Integer) (count)).intValue();
		}
	}

	private int getCountByWorkItemStatus(int status) {
		Object count = null;
		count = workItem.get(status);
		if (count == null) {
			return 0;
		} else {
			return ((Integer) (count)).intValue();
		}
	}

	/**
	 * Compares the template status given to the constructor with a fixed code; nothing is cached
	 * because the field never changes.
	 */
	public boolean isProcessActive() {
		BLConstants.single();
		// active process template status
		return ptStatus == 2;
	}

	public boolean isProcessSuspended() {
		BLConstants.single();
		// suspended process template status
		return ptStatus == 4;
	}
}

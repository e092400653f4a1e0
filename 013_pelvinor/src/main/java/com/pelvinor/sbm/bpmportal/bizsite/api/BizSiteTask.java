package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKTask;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.io.Serializable;

/**
 * One task (work item) of the user's task list, over the BizLogic query service's work item:
 * the work item, its workstep, process instance and application, priority, status, performer
 * and dates (milliseconds).
 */
public class BizSiteTask extends PAKTask implements Serializable {

	private final PAKClientWorkitem workitem;

	public BizSiteTask(PAKClientWorkitem workitem) {
		this.workitem = workitem;
		this.cwi = workitem;
	}

	public PAKClientWorkitem getWorkitem() {
		return workitem;
	}

	public String getTaskId() {
		return String.valueOf(workitem.getWorkItemID());
	}

	public String getID() {
		return getTaskId();
	}

	public String getName() {
		return workitem.getName();
	}

	public long getProcessInstanceID() {
		return workitem.getProcessInstanceID();
	}

	public String getProcessInstanceName() {
		return workitem.getPIname();
	}

	public String getAppName() {
		return workitem.getPTname();
	}

	public String getPriority() {
		return workitem.getPriority();
	}

	public int getStatus() {
		return workitem.getStatus();
	}

	public String getPerformer() {
		return workitem.getPerformer();
	}

	public long getStartDate() {
		return workitem.getStartTime();
	}

	public long getDueDate() {
		return workitem.getDueTime();
	}
}

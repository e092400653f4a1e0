/*
 * Builds a flat snapshot of one process instance for the process statistics view, from either of
 * two instance types. Each constructor copies ids, name, status, creator, priority and dates, then
 * converts every workstep into a PSVWorkstep through the matching getWorkstepList overload. Dates
 * end up as strings, either formatted with the user's date format or taken as already-formatted
 * text. Neither constructor sets appNameParent or endDate, so callers fill those through setters.
 * XStream annotations fix the element names used when the snapshot is serialized.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizmanage.api.Workstep;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicitCollection;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("processInstance")
@XStreamImplicitCollection("worksteps")
public class PSVProcessInstance {
	private long ptId;

	private long piId;

	private String appNameParent = null;

	/**
	 * Defaults to -1; the second constructor sets it to -1 explicitly, while the first takes the
	 * parent id from the instance.
	 */
	private long piIdParent = -1;

	private String name;

	private String creator;

	private String status;

	private String priority;

	private String dueDate;

	private String startDate;

	private String endDate;

	/**
	 * Written under the name worksteps, and the class-level implicit-collection annotation names
	 * this same collection.
	 */
	@XStreamAlias("worksteps")
	private List<PSVWorkstep> worksteps = null;

	public PSVProcessInstance(ProcessInstance pinstance, UserProfile userProfile)
			throws RemoteException, BizLogicClientException {
		ptId = pinstance.getProcessTemplateID();
		piId = pinstance.getID();
		piIdParent = pinstance.getParentID();
		name = pinstance.getName();
		status = pinstance.getStateDescription();
		creator = pinstance.getCreator();
		priority = pinstance.getPriority();

		// The formatter comes from the user's profile, so the same instant gives different strings
		// for users with different date formats. The start time is wrapped in DateTime first so
		// that, like the due date, it yields a value the formatter accepts.
		SimpleDateFormat formatter = userProfile.getDateFormatter();
		dueDate = formatter.format(pinstance.getDueDate().getValue());
		startDate = formatter.format(DateTime.getInstance(pinstance.getStartTime()).getValue());

		worksteps = getWorkstepList(pinstance.getWorkStepInstanceList(),
				userProfile);
	}

	/**
	 * Ids arrive as strings and are parsed with Long.parseLong, so a non-numeric id throws
	 * NumberFormatException before any workstep is converted.
	 */
	public PSVProcessInstance(
			com.pelvinor.sbm.bizmanage.api.ProcessInstance pinstance,
			List<Workstep> workstepsList, UserProfile userProfile)
			throws RemoteException, BizLogicClientException {

		ptId = Long.parseLong(pinstance.getPTID());
		piId = Long.parseLong(pinstance.getId());
		piIdParent = -1;
		name = pinstance.getName();
		status = pinstance.getStatus();
		creator = pinstance.getCreator();
		priority = pinstance.getPriority();
		dueDate = pinstance.getEndDate();
		startDate = pinstance.getStartDate();
		worksteps = getWorkstepList(workstepsList, userProfile);
	}

	/**
	 * A null list yields an empty list rather than null. Otherwise each Workstep becomes a
	 * PSVWorkstep in the same order; for example, three worksteps give three entries, or one entry
	 * when PSVEvent.breakLoops is true.
	 */
	private List<PSVWorkstep> getWorkstepList(List<Workstep> workstepsList,UserProfile userProfile) throws RemoteException,BizLogicClientException {
		List<PSVWorkstep> workstepList = new ArrayList<PSVWorkstep>();
		PSVWorkstep psvWorkstep = null;
		if (workstepsList != null) {
			for (Workstep workstep : workstepsList) {
				psvWorkstep = new PSVWorkstep(workstep, userProfile);
				workstepList.add(psvWorkstep);
				if (PSVEvent.breakLoops)
					break;
			}
		}
		return workstepList;
	}

	/**
	 * Expects wslist and its list to be non-null, since neither is checked. The raw list is cast
	 * to WorkStepInstance elements without checking, so an element of another type fails when the
	 * loop reaches it.
	 */
	private List<PSVWorkstep> getWorkstepList(WorkStepInstanceList wslist,UserProfile userProfile) throws RemoteException,BizLogicClientException {
		List<PSVWorkstep> workstepList = new ArrayList<PSVWorkstep>();
		List<WorkStepInstance> apiResp = (List<WorkStepInstance>) wslist.getList();
		PSVWorkstep psvWorkstep = null;

		for (WorkStepInstance workstep : apiResp) {
			psvWorkstep = new PSVWorkstep(workstep, userProfile);
			workstepList.add(psvWorkstep);
			if (PSVEvent.breakLoops)
				break;
		}
		return workstepList;
	}

	public long getPtId() {
		return ptId;
	}

	public void setPtId(long ptId) {
		this.ptId = ptId;
	}

	public long getPiId() {
		return piId;
	}

	public void setPiId(long piId) {
		this.piId = piId;
	}

	public String getAppNameParent() {
		return appNameParent;
	}

	public void setAppNameParent(String appNameParent) {
		this.appNameParent = appNameParent;
	}

	public long getPiIdParent() {
		return piIdParent;
	}

	public void setPiIdParent(long piIdParent) {
		this.piIdParent = piIdParent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public List<PSVWorkstep> getWorksteps() {
		return worksteps;
	}

	public void setWorksteps(List<PSVWorkstep> worksteps) {
		this.worksteps = worksteps;
	}

	/**
	 * Shows only name and status, for example "Name:Order; Status:Active"; the ids and dates are
	 * left out.
	 */
	@Override
	public String toString() {
		return "Name:" + name + "; Status:" + status;
	}
}

/*
 * Builds a display-ready view of one process workstep, serialized by XStream as a "workstep"
 * element, from either a live WorkStepInstance or a Workstep. Both constructors first reset every
 * field to an empty or zero default and then copy values from the source. Priority is blanked on
 * boundary steps, and so is estimated duration in the WorkStepInstance form. A boundary step is
 * one named "Start" in any case, or one whose name starts with "End". For a subprocess step, the
 * active child process instances are walked and recorded as PSVSubProcess entries. The four
 * activation flags are set only through their setters.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.SubProcessWSInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizmanage.api.Workstep;
import com.pelvinor.sbm.bpmportal.util.DateTimeUtils;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicitCollection;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The implicit collection writes each subProcesses entry directly inside the workstep element,
 * with no wrapping element for the list.
 */
@XStreamAlias(value = "workstep")
@XStreamImplicitCollection(value = "subProcesses")
public class PSVWorkstep {

	private String name;
	private String startDate;
	private String endDate;
	private String dueDate;
	private String estimatedDuration;
	private String actualDuration;
	private String performer;
	private String priority;
	private String status;
	/**
	 * These are the boundary-step markers compared against name. "start" or "START" matches Start,
	 * and "Ending" matches End, but "end" does not, because startsWith is case-sensitive.
	 */
	private String startWS, endWS;
	private int loopCounter;
	private int workItemCount;
	private List<PSVSubProcess> subProcesses;

	
	private boolean activateOn;
	private boolean activateAfter;
	private boolean waitFor;
	private boolean skipCondition;

	public PSVWorkstep(WorkStepInstance ws, UserProfile profile)
			throws RemoteException, BizLogicClientException {
		name = "";
		startDate = "";
		endDate = "";
		dueDate = "";
		estimatedDuration = "";
		actualDuration = "";
		performer = "";
		priority = "";
		status = "";

		startWS = "Start";
		endWS = "End";

		loopCounter = 0;
		workItemCount = 0;

		subProcesses = new ArrayList<PSVSubProcess>();
		activateOn = false;
		activateAfter = false;
		waitFor = false;
		skipCondition = false;

		// Every date string in this constructor is formatted with the user's own formatter.
		SimpleDateFormat df = profile.getDateFormatter();
		try {
			name = ws.getName();
			long sd = ws.getStartTime();
			startDate = df.format(DateTime.getInstance(sd).getValue());
			// A complete time of 0 marks an unfinished step, so endDate stays empty.
			String ed = ws.getCompleteTime() != 0L ? df.format(DateTime
					.getInstance(ws.getCompleteTime()).getValue()) : "";
			endDate = ed;
			String dd = df.format(ws.getDueDate().getValue());
			dueDate = dd;
			// start and end steps carry no estimated duration or priority
			 if (startWS.equalsIgnoreCase(name) || name.startsWith(endWS))
			    	estimatedDuration = "";
			    else {
			    	// The estimate is the due time minus the start time, in the timestamps' own
			    	// units.
			    	estimatedDuration = DateTimeUtils.getFormattedDuration(ws
							.getDueDate().getTime()
							- ws.getStartTime());
			    }
			 // Monitor steps use their reported duration, scaled by 1000 to match the timestamp
			 // difference used for other steps. A non-monitor step that has not completed shows a
			 // duration of 0.
			 String ad = ws.isMonitorStep() ?
						DateTimeUtils.getFormattedDuration(ws.getDuration() * 1000L) :
							DateTimeUtils.getFormattedDuration(ws.getCompleteTime() != 0 ? ws.getCompleteTime()
								- ws.getStartTime() : 0);
				actualDuration = ad;
			String performer = ws.getActualPerformer();
			this.performer = performer;
			if (startWS.equalsIgnoreCase(name) || name.startsWith(endWS))
			    	priority = "";
			    else
			    	priority = ws.getPriority();
			this.status = ws.getStateDescription();
			loopCounter = ws.getLoopCounter();
			// The work item count is the size of the list field read directly from the work item
			// list.
			workItemCount = ws.getWorkItemList().list.size();

			boolean isSubProcess = ws.isSubProcess();
			if (isSubProcess) {
				// Casting through Object lets the compiler accept the cast. At runtime it still
				// throws ClassCastException if ws is not a SubProcessWSInstance.
				ProcessInstanceList piList = ((SubProcessWSInstance) (Object) ws)
						.getActiveSubProcessList();
				// This is a cursor-style walk: first(), then next(), until it returns null.
				ProcessInstance pi = (ProcessInstance) piList.first();
				while (pi != null) {
					String pTemplate = pi.getProcessTemplateName();
					long pInstanceID = pi.getID();
					PSVSubProcess psp = new PSVSubProcess(pTemplate, pInstanceID);
					subProcesses.add(psp);
					pi = (ProcessInstance) piList.next();
				}
			}

		} catch (RemoteException e) {
			throw e;
		}
	}

	/**
	 * Start and end times arrive as ready-made strings and are stored unformatted. dueDate,
	 * estimatedDuration, workItemCount and subProcesses keep their defaults.
	 */
	public PSVWorkstep(Workstep wsInst, UserProfile profile) {
		name = "";
		startDate = "";
		endDate = "";
		dueDate = "";
		estimatedDuration = "";
		actualDuration = "";
		performer = "";
		priority = "";
		status = "";

		startWS = "Start";
		endWS = "End";

		loopCounter = 0;
		workItemCount = 0;

		subProcesses = new ArrayList();
		activateOn = false;
		activateAfter = false;
		waitFor = false;
		skipCondition = false;

		profile.getDateFormatter();
		try {
			name = wsInst.getName();
			String sd = wsInst.getStartTime();
			startDate = sd;
			String ed = wsInst.getEndTime();
			endDate = ed;
					
			 // The actual duration is scaled by 1000, as in the monitor-step case of the other
			 // constructor.
			 String ad =DateTimeUtils.getFormattedDuration(wsInst.getActualDuration() * 1000L);			
			actualDuration = ad;
					
			String performer = wsInst.getPerformer();
			this.performer = performer;
			if (startWS.equalsIgnoreCase(name) || name.startsWith(endWS))
			    	priority = "";
			    else
			    	priority = wsInst.getPriority();
			this.status = wsInst.getStatus();
			// A loop counter outside the int range does not survive this narrowing cast.
			loopCounter = (int) wsInst.getLoopCounter();

		} catch (BizLogicClientException e) {
			throw e;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	/**
	 * The boundary rule depends on the current name, so name must be set before this is called. A
	 * null name throws NullPointerException.
	 */
	public void setEstimatedDuration(String estimatedDuration) {
		    	if (startWS.equalsIgnoreCase(name) || name.startsWith(endWS))
		    	this.estimatedDuration = "";
		    else
		    	this.estimatedDuration = estimatedDuration;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public String getPriority() {
		return priority;
	}

	/**
	 * The same boundary rule applies: the result depends on name at call time.
	 */
	public void setPriority(String priority) {
		if (startWS.equalsIgnoreCase(name) || name.startsWith(endWS))
	    	this.priority = "";
	    else
	    	 this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getLoopCounter() {
		return loopCounter;
	}

	public void setLoopCounter(int loopCounter) {
		this.loopCounter = loopCounter;
	}

	public int getWorkItemCount() {
		return workItemCount;
	}

	public void setWorkItemCount(int workItemCount) {
		this.workItemCount = workItemCount;
	}

	/**
	 * This returns the live list, so callers that add entries change this workstep.
	 */
	public List getSubProcesses() {
		return subProcesses;
	}

	public void setSubProcesses(List<PSVSubProcess> subProcesses) {
		this.subProcesses = subProcesses;
	}

	public boolean isActivateOn() {
		return activateOn;
	}

	public void setActivateOn(boolean activateOn) {
		this.activateOn = activateOn;
	}

	public boolean isActivateAfter() {
		return activateAfter;
	}

	public void setActivateAfter(boolean activateAfter) {
		this.activateAfter = activateAfter;
	}

	public boolean isWaitFor() {
		return waitFor;
	}

	public void setWaitFor(boolean waitFor) {
		this.waitFor = waitFor;
	}

	public boolean isSkipCondition() {
		return skipCondition;
	}

	public void setSkipCondition(boolean skipCondition) {
		this.skipCondition = skipCondition;
	}
}

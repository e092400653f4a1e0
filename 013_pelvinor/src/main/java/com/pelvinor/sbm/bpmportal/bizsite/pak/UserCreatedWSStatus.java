package com.pelvinor.sbm.bpmportal.bizsite.pak;

/**
 * This class represents the Workstep Status of a Process Instance.
 * 
 */

public class UserCreatedWSStatus {
	private String piName;

	private long piid=-1;

	private String ptName;

	private long ptid=-1;

	private String ptLabel;

	private String wsName;

	private String status;

	private String performer;

	private String priority;

	private String piPriority;

	private long startDate;

	private long dueDate;

	private String templateLabel;

	private String instanceLabel;

	private String workstepLabel;

	private String priorityLabel;

	private String piPriorityLabel;
	
	private boolean isSubProcess = false;
	
	private boolean hasRootProcessInstance;

	public UserCreatedWSStatus(String pi, long piid, String pt, long ptid, String ptLabel, String ws, String status,
			       String performer,String priority, String piPriority, long startDate, long dueDate,
			    		   String tempLabel, String instanceLabel, String workstepLabel,
			    		   String pLabel, String piPriorityLabel,
			    		   boolean isSubProcess, boolean hrpi)
	{
		this(pi, pt, ptLabel, ws, status, performer, priority, startDate, dueDate,
			    		   tempLabel, instanceLabel, workstepLabel,
			    		   pLabel);
		this.piid = piid;
		this.ptid = ptid;
		this.isSubProcess = isSubProcess;
		this.hasRootProcessInstance=hrpi;
		this.piPriority = piPriority;
		this.piPriorityLabel = piPriorityLabel;
	}	
	
	public UserCreatedWSStatus(String pi, long piid, String pt, long ptid, String ptLabel, String ws, String status,
		       String performer,String priority, long startDate, long dueDate,
		    		   String tempLabel, String instanceLabel, String workstepLabel,
		    		   String pLabel, boolean isSubProcess, boolean hrpi)
	{
		this(pi, pt, ptLabel, ws, status, performer, priority, startDate, dueDate,
		    		   tempLabel, instanceLabel, workstepLabel,
		    		   pLabel);
		this.piid = piid;
		this.ptid = ptid;
		this.isSubProcess = isSubProcess;
		this.hasRootProcessInstance=hrpi;
	}
	
	public UserCreatedWSStatus(String pi, long piid, String pt, long ptid, String ptLabel, String ws, String status,
								  String performer,String priority, long startDate, long dueDate,
								  String tempLabel, String instanceLabel, String workstepLabel,
								  String pLabel) {
		this(pi, pt, ptLabel, ws, status, performer, priority, startDate, dueDate,
				tempLabel, instanceLabel, workstepLabel,
				pLabel);
		this.piid = piid;
		this.ptid = ptid;
	}

	public UserCreatedWSStatus(
        String pi,
        String pt,
        String ptLabel,
        String ws,
        String status,
        String performer,
        String priority,
        long startDate,
        long dueDate,
			String tempLabel,
			String instanceLabel,
			String workstepLabel,
			String pLabel)
    {
        this.piName = pi;
        this.ptName = pt;
		this.ptLabel = ptLabel;
        this.wsName = ws;
        this.status = status;
        this.performer = performer;
        this.priority = priority;
        this.startDate = startDate;
        this.dueDate = dueDate;
		this.templateLabel = tempLabel;
		this.instanceLabel = instanceLabel;
		this.workstepLabel = workstepLabel;
		this.priorityLabel = pLabel;
    }

	public UserCreatedWSStatus(String pi, String pt, String ptLabel, String ws, String status,
							   String performer, String priority, long startDate, long dueDate,
							   String tempLabel, String instanceLabel, String workstepLabel,
							   String pLabel, boolean isSubProcess, boolean hrpi)
	{
		this(pi, pt, ptLabel, ws, status, performer, priority, startDate, dueDate,
						tempLabel, instanceLabel, workstepLabel,
						pLabel);
		this.isSubProcess = isSubProcess;
		this.hasRootProcessInstance=hrpi;
	}

	 /**
	Method	: getPIName

	   This method returns the Process Instance Name
	**/
	public String getPIName() {
		return (this.piName);
	}

	 /**
	Method	: getPTName

	   This method returns the Process Template Name
	**/
	public String getPTName() {
		return (this.ptName);
	}

     public String getPTLabel() {
		return (this.ptLabel);
	}

    /**	

	Method	: getWSName

    This method returns the Workstep Name
**/
public String getWSName() {

	return (this.wsName);
}

/**	

    Method	: getStatus

   This method returns the Status
**/
public String getStatus() {

	return (this.status);
}

/**	

	Method	: getPerformer

   This method returns the Performer of the Workstep
**/
public String getPerformer() {

	return (this.performer);
}

/**
Method	: getPriority

   This method returns the Priority of the Workstep
**/

public String getPriority() {

	return (this.priority);
}



	/**
Method	: getPIPriority

   This method returns the Priority of the Process Instance
**/
public String getPIPriority() {

	return (this.piPriority);
}


/**
Method	: getStartDate

Returns the Start Date of the Workstep
**/
public long getStartDate() {

	return (this.startDate);
}


/**
Method	: getStartDateStr

Returns the String representation of Start Date 
of the Workstep.
**/
public String getStartDateStr() {

	return (Long.toString(this.startDate));
}


/**
Method	: getDueDate

Returns the Due Date of the Workstep
**/
public long getDueDate() {

	return (this.dueDate);
}


/**
Method	: getDueDateStr

Returns the String representation of Due Date 
of the Workstep.
**/
public String getDueDateStr() {

	return (Long.toString(this.dueDate));
}


/**
Method	: getWorkstepMultilingualLabel

Returns the multilingual Label of the Workstep
**/
public String getWorkstepMultilingualLabel() {

	return (this.workstepLabel);
}


/**
Method	: getTemplateMultilingualLabel

Returns the multilingual Label of the Process Template
**/
public String getTemplateMultilingualLabel() {

	return (this.templateLabel);
}


/**
Method	: getInstanceMultilingualLabel

Returns the multilingual Label of the Process Instance
**/
public String getInstanceMultilingualLabel() {

	return (this.instanceLabel);
}


/**
Method	: getPriorityMultilingualLabel

Returns the multilingual Label of the Priority
**/
public String getPriorityMultilingualLabel() {

	return (this.priorityLabel);
}

/**
Method	: getPIPriorityMultilingualLabel

Returns the multilingual Label of the Process Instance Priority
**/
public String getPIPriorityMultilingualLabel() {

	return (this.piPriorityLabel);
}

/**
 * @return Process Template ID
 */
public long getProcessTemplateID(){
	return this.ptid;
}

/**
 * @return Process Instance ID
 */
public long getProcessInstanceID(){
	return this.piid;
}


/**
 * @return whether subprocess or not
 */
	public boolean isSubProcess()
	{
		return this.isSubProcess;
	}
	
	public boolean hasRootProcessInstance()
	{
		return this.hasRootProcessInstance;
	}
}

package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.util.DateMethods;

import java.util.HashMap;

/**
 * Contains attributes of individual process instance
 */
public class ProcessInstance
{
	/**
	 * Display fields default to "&nbsp;" so an unset value still renders as a non-breaking space
	 * in an HTML cell. realName defaults to "", elapsedTime to "0", and instanceStatus to null
	 * instead.
	 */
	String name = "&nbsp;";
	String creator = "&nbsp;";
	String priority = "&nbsp;";
	String performer = "&nbsp;";
	String task = "&nbsp;";
	String startDate = "&nbsp;";
	String dueDate = "&nbsp;";
	String alternateDate = "&nbsp;";
	String id = "&nbsp;";
	String defaultURL = "&nbsp;";
	String chartURL = "&nbsp;";
	String tabularViewURL = "&nbsp;";
	String realName = "";
	String status = "&nbsp;";
	
	boolean overdue = false;
	
	String ptid = "&nbsp;";
	String ptname = "&nbsp;";
	
	/**
	 * Raw bounds handed unchanged to DateMethods by getDuration. Both stay 0 until setDuration is
	 * called.
	 */
	long durationStart = 0;
	long durationEnd = 0;
	
	private String elapsedTime = "0";
	private long estimatedDuration;
	private String endDate = "&nbsp;";
	private String edString = "&nbsp;";
	private String instanceStatus = null;
	private HashMap dsMap = null;
	

	public ProcessInstance()
	{
		dsMap = new HashMap();
	}

	/**
	 * Accepts null. getDataslotMap then replaces it with a new empty map, so that getter never
	 * returns null.
	 */
	public void setDataslotMap(HashMap dsMap)
	{
		this.dsMap=dsMap;
	}
	public HashMap getDataslotMap()
	{
		if (dsMap == null)
		{
			dsMap = new HashMap();
		}
		return dsMap;
	}
	public void setName(String pName)
	{
		this.name = pName;
	}

	/**
	 * @return returns the name of the process instance
	 */
	public String getName()
	{
		return this.name;
	}
	public void setCreator(String str)
	{
		this.creator = str;
	}
	
	/**
	 * @return : returns the user who created process instance 
	 */
	public String getCreator()
	{
		return this.creator;
	}
	public void setPriority(String str)
	{
		this.priority = str;
	}
	
	/**
	 * returns the priority of the process instance
	 */
	public String getPriority()
	{
		return this.priority;
	}
	public void setPerformer(String str)
	{
		this.performer = str;
	}
	/**
	 * Returns the name of the participant/performer for the given process
	 * instance
	 */
	public String getPerformer()
	{
		return this.performer;
	}
	public void setTask(String str)
	{
		this.task = str;
	}
	/**
	 * returns the current workstep name for the given process instance
	 */
	public String getTask()
	{
		return this.task;
	}
	public void setStartDate(String str)
	{
		this.startDate = str;
	}
	/**
	 * returns the due date for the process instance
	 */
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	/**
	 * returns the start date for the process instance
	 */
	public String getStartDate()
	{
		return this.startDate;
	}
	public void setAlternateDate(String str)
	{
		this.alternateDate = str;
	}
	/**
	 * returns the alternate date for the process instance
	 */
	public String getAlternateDate() {
		return alternateDate;
	}
	public void setId(String str)
	{
		this.id = str;
	}
	/**
	 * returns process instance id
	 */
	public String getId()
	{
		return this.id;
	}
	
	/**
	 * sets whether the process instance is overdue
	 */
	public void setOverdue(boolean b)
	{
		this.overdue =b;
	}
	/**
	 * @return returns true if process instance is overdue
	 */
	public boolean getOverdue()
	{
		return this.overdue;
	}
	public void setDefaultURL(String str)
	{
		this.defaultURL = str;
	}
	/**
	 * returns the default URL for a process instance
	 */
	public String getDefaultURL()
	{
		return this.defaultURL;
	}
	public void setChartURL(String str)
	{
		this.chartURL = str;
	}
	/**
	 * returns the chart URL for process instance 
	 */
	public String getChartURL()
	{
		return this.chartURL;
	}
	public void setTabularViewURL(String str)
	{
		this.tabularViewURL = str;
	}
	/**
	 * returns tabular view url 
	 */
	public String getTabularViewURL()
	{
		return this.tabularViewURL;
	}
	
	public void setRealName(String str)
	{
		this.realName = str;
	}
	public String getRealName()
	{
		return this.realName;
	}
	
	/**
	 * @param str The status to set.
	 */
	public void setStatus(String str)
	{
		this.status = str;
	}
	/**
	 * @return Returns the status.
	 */
	public String getStatus()
	{
		return this.status;
	}
	
	public void setDuration(long st, long et)
	{
		durationStart = st;
		durationEnd = et;
	}
	
	/**
	 * unit=1 for Days
	 * unit=2 for Weeks
	 * unit=3 always 0
	 * unit=4 for seconds
	 * default unit ==Hours
	 */
	public int getDuration(int unit)
	{
		// Unit 3 returns 0 without reading the stored times. Any unit other than 1 to 4, including
		// 0 or a negative value, gives hours.
		try{
		switch(unit)
		{
		case 1:
		{
			return DateMethods.findDaysDuration(durationStart, durationEnd);
		}
		case 2:
		{
			return DateMethods.findWeeksDuration(durationStart, durationEnd);
		}
		case 3:
		{
			return 0;	
		}
		case 4:
		{
			return DateMethods.findSecondsDuration(durationStart, durationEnd);	
		}
		default:
		{
			return DateMethods.findHoursDuration(durationStart, durationEnd);
		}	
		}
			}catch(Exception e){
				throw e;
			}
	}
	/**
	 * sets process template id associated with given process instances
	 */
	public void setPTID(String str)
	{
		this.ptid = str;
	}

	/**
	 * @return returns the process template id of process instance
	 */
	public String getPTID()
	{
		return this.ptid;
	}
	
	public void setPTName(String str)
	{
		this.ptname = str;
	}
	/**
	 *  returns the process template name associated with process instance
	 */
	public String getPTName()
	{
		return this.ptname;
	}
	public void setElapsedTime(String s)
	{
		this.elapsedTime = s;
	}
	public String getElapsedTime()
	{
		return this.elapsedTime;
	}
	/**
	 * The numeric and string estimated durations are stored separately. Setting one does not
	 * update the other.
	 */
	public void setEstimatedDuration(long s)
	{
		this.estimatedDuration = s;
	}
	public long getEstimatedDuration()
	{
		return this.estimatedDuration;
	}
	public void setEstimatedDurationString(String s)
	{
		this.edString = s;
	}
	public String getEstimatedDurationString()
	{
		return this.edString;
	}
	
	public void setEndDate(String date)
	{
		this.endDate = date;
	}
	public String getEndDate()
	{
		return this.endDate;
	}
	public String getInstanceStatus() {
		return instanceStatus;
	}
	public void setInstanceStatus(String instanceStatus) {
		this.instanceStatus = instanceStatus;
	}
	public boolean isActivated() {
		// Case-insensitive match, so "PI_ACTIVATED" also counts. A null status gives false.
		if (null != instanceStatus && "pi_activated".equalsIgnoreCase(instanceStatus))
			return true;
		
		return false;
	}
	
}

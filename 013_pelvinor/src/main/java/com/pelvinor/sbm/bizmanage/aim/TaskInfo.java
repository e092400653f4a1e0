/*
 * Holds one task's fields, set once by the constructor; TaskListView copies piName, wsName,
 * performer and wiName into table cells and leaves assignTime and wiId out.
 */
package com.pelvinor.sbm.bizmanage.aim;

public class TaskInfo 
{
	public String piName, wsName;
	public String performer;
	public long assignTime;
	public String wiName;
	public long wiId;
		
	public TaskInfo(String pinames, String wsnames, 
			        String performer, long assigntime, String winame, long wiid)
	{
		this.piName = pinames;
		this.wsName = wsnames;
		this.performer = performer;
		this.assignTime = assigntime;
		this.wiName = winame;
		this.wiId = wiid;
	}

}

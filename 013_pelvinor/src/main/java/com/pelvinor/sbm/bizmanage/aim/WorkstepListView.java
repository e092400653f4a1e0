/*
 * Turns workstep data into table rows and HTML form fields for a workstep list screen.
 * getWorkstepAttributes builds attribute descriptors, each a String array of key, localized label
 * and localized type name. That same list drives convertHashMap2ArrayList, which maps each
 * Workstep to a row of strings with the process instance name first. It also drives
 * getHTMLString4ModifyAll, which lays the editable attributes out two per table row through
 * getFieldByType. getColumns and getRowDataFromArrayList size their output from the column list
 * given to the constructor, so rows line up with headers only when that list matches the attribute
 * list used to build the rows.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Workstep;
import com.pelvinor.sbm.bizmanage.bscdesigner.adapters.ListView;
import com.pelvinor.sbm.util.SBMUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *  WorkstepListView
 *  This class defines the view displayed for list of workstep.
 *
 *  @see com.pelvinor.sbm.bizmanage.bscdesigner.adapters.ListView
 */
public class WorkstepListView extends ListView 
{
	/**
	 * Source of the resource strings, theme, priority list and date settings used by the generated
	 * HTML and dates.
	 */
	private BizManageBean m_bizManage = null;
	/**
	 * Column descriptors, each a String array with the attribute key at index 0 and the header
	 * label at index 1; when null or empty, getColumns returns null.
	 */
	private ArrayList m_columns = null;	

	/**
	 * Attribute keys stored at index 0 of each descriptor; convertHashMap2ArrayList and
	 * getFieldByType match on them and getHTMLString4ModifyAll filters on them.
	 */
	public static final String INSTANCE_NAME = "PROCESS_INSTANCE_NAME";
	public static final String WORKSTEP_NAME = "WORKSTEP_NAME";
	public static final String PERFORMER = "PERFORMER";
	public static final String ACTUALPERFORMER = "ACTUALPERFORMER";
	public static final String PRIORITY = "PRIORITY";
	public static final String STATUS = "STATUS";
	public static final String START_TIME = "STARTTIME";
	public static final String DUE_DATE = "DUEDATE";
	public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
	public static final String WORKSTEP_ID = "WORKSTEP_ID";

	/**
	 * These spellings have no underscore, so they never equal WORKSTEP_ID, PROCESS_INSTANCE_ID or
	 * WORKSTEP_NAME in the comparisons below.
	 */
	public static final String WORKSTEPID = "WORKSTEPID";
	public static final String PROCESSINSTANCEID = "PROCESSINSTANCEID";
	public static final String WORKSTEPNAME = "WORKSTEPNAME";

	public WorkstepListView(BizManageBean bizManage, ArrayList columns) 
	{
		// Delegates to the full constructor with 10 rows and 10 columns.
		this(bizManage, 10,10, columns);
	}

	public WorkstepListView(BizManageBean bizManage, int rows, int cols, ArrayList columns) 
	{
		super(rows, cols);
		m_bizManage = bizManage;
		m_columns = columns;
	}

	public String[] getColumns() 
	{
		String[] colArr = null;

		// With no columns colArr stays null, and getRowDataFromArrayList then fails when it reads
		// its length.
		if(m_columns != null && m_columns.size() > 0) 
		{
			colArr = new String[m_columns.size()+1];
			colArr[0] = "Instance"; //this is text on row header cell

			// j counts only columns that have a key, so headers are packed to the left and skipped
			// columns leave trailing nulls; three columns whose middle key is null give
			// {"Instance", label0, label2, null}.
			for(int i=0, j=0; i < m_columns.size(); i++) 
			{
				String[] column = (String[])m_columns.get(i);

				// Display column only if its attribute key is set
				if(column != null && column[0] != null) 
				{
					colArr[j+1] = column[1];
					j++;
				}
			}
		}

		return colArr;
	}

	public Object[][] getRowDataFromArrayList(java.util.ArrayList wiAts) 
	{
		try 
		{
			// The header count, including the Instance cell, sets every row's width; a null header
			// array throws here and the catch makes the method return null.
			int numCols = this.getColumns().length;
			Object[][] rowData = null;
			// A null or empty list yields a zero-row array, which is returned rather than null.
			rowData = new Object[(wiAts==null||wiAts.size()<=0)?0:wiAts.size()][numCols];

			//copy each row's values
			if(wiAts!=null&& rowData!=null) 
			{
				for (int i=0; i< wiAts.size(); i++) 
				{
					String[] rowAttr = (String[])wiAts.get(i);
					// Copies exactly numCols values, so each row must be at least that long; a
					// shorter row throws and the whole call returns null, while null rows stay
					// all-null.
					if(rowAttr!=null) System.arraycopy(rowAttr, 0, rowData[i], 0, numCols);
				}
				return rowData;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}

	//Map keys start with the process instance name followed by "|"; values are Workstep objects
	public ArrayList convertHashMap2ArrayList(HashMap hm, ArrayList attrList) 
	{
		// Delegates with isUserSP false, so every workstep becomes a row.
		return convertHashMap2ArrayList(hm, attrList, false);
	}

	public ArrayList convertHashMap2ArrayList(HashMap hm, ArrayList attrList, boolean isUserSP) 
	{
		ArrayList rowList = new ArrayList();

		if(hm!=null&&hm.size()>0) 
		{
			// Row order follows HashMap iteration, not insertion or instance order.
			Iterator it = hm.keySet().iterator();
      int substring;
			while(it.hasNext()) 
			{
				String processInsName = null;
        String key = (String)it.next();
				// Every key must contain "|": for a key "Order A|7" the name is "Order A", while a
				// key without one makes indexOf return -1 and substring throw.
				substring = key.indexOf("|");
				processInsName = key.substring(0, substring);
        
        Workstep ws = (Workstep)hm.get(key);
        
        if(ws != null) 
				{
					Iterator attrItr = null;
					// Cell 0 holds the instance name and cell k+1 belongs to attribute k, so a
					// null attrList still gives a one-cell row.
					String[] columns = new String[(attrList==null)?1:attrList.size()+1];
					columns[0] = processInsName;

					if(attrList!=null && attrList.size()>0) 
					{
						attrItr = attrList.iterator();
						int k = 0;
						while (attrItr.hasNext()) 
						{
							// Null descriptors and unrecognised keys still advance k, leaving that
							// cell null so later cells keep their positions.
							String[] aW = (String[])attrItr.next();
							if(aW==null) 
							{
								// leave the cell empty
							}
							else if (INSTANCE_NAME.equals(aW[0])) 
							{
								columns[k+1] = processInsName;
							} 
							else if (WORKSTEP_NAME.equals(aW[0])) 
							{
								columns[k+1] = ws.getName();
							} 
							else if (PERFORMER.equals(aW[0])) 
							{
								columns[k+1] = ws.getPerformer();
							} 
							else if (ACTUALPERFORMER.equals(aW[0])) 
							{
								columns[k+1] = ws.getActualPerformer();
							} 
							else if (PRIORITY.equals(aW[0])) 
							{
								columns[k+1] = ws.getPriority();
							} 
							else if (STATUS.equals(aW[0])) 
							{
								columns[k+1] = ws.getStatus();
							} 
							else if (START_TIME.equals(aW[0])) 
							{
								columns[k+1] = ws.getStartTime();
							} 
							else if (DUE_DATE.equals(aW[0])) 
							{
								// The DUE_DATE column is filled from the workstep's end time.
								columns[k+1] = ws.getEndTime();
							} 
							else if (PROCESS_INSTANCE_ID.equals(aW[0])) 
							{
								// Numeric ids are turned into strings so the row stays a String
								// array for getRowDataFromArrayList.
								columns[k+1] = String.valueOf(ws.getPiid());
							} 
							else if (WORKSTEP_ID.equals(aW[0])) 
							{
								columns[k+1] = String.valueOf(ws.getWsid());
							}
							k++;
						}
					}

					if(!isUserSP) rowList.add(columns);
					//for user SP, only workitems with status 16 (suspended, see getStatus)
					else 
					{
						int state = 0;
						// A null or non-numeric status falls back to 0, which excludes the row.
						try { state = Integer.parseInt(ws.getStatus().trim());
						} catch (Exception nfe) { state = 0; }

						if(state == 16) rowList.add(columns);
					}
				}
			}
		}
		return rowList;
	}

	public static ArrayList getWorkstepAttributes(BizManageBean bizManage) 
	{
		// Delegates with isUserSP false, giving the full ten-entry list.
		return getWorkstepAttributes(bizManage, false);
	}

	public static ArrayList getWorkstepAttributes(BizManageBean bizManage, boolean isUserSP) 
	{
		// The order of additions here becomes the column order of rows built by
		// convertHashMap2ArrayList; with isUserSP only five entries remain: instance name,
		// workstep name, status, process instance id and workstep id.
		ArrayList attrList = new ArrayList();
		String[] rowAttr = null;

		rowAttr = new String[] {INSTANCE_NAME, bizManage.getResourceString("InstanceName"), bizManage.getResourceString("STRING")}; 
		attrList.add(rowAttr);
		rowAttr = new String[] {WORKSTEP_NAME, bizManage.getResourceString("PSVWorkstepName"), bizManage.getResourceString("STRING")};
		attrList.add(rowAttr);

		if(!isUserSP) 
		{
			rowAttr = new String[] {PERFORMER, bizManage.getResourceString("activationperformer"), bizManage.getResourceString("STRING")};
			attrList.add(rowAttr);
			rowAttr = new String[] {ACTUALPERFORMER, bizManage.getResourceString("actualPerformer"), bizManage.getResourceString("STRING")};
			attrList.add(rowAttr);
			rowAttr = new String[] {PRIORITY, bizManage.getResourceString("Priority"), bizManage.getResourceString("Choice")};
			attrList.add(rowAttr);
		}

		rowAttr = new String[] {STATUS, bizManage.getResourceString("Status"), bizManage.getResourceString("Choice")};
		attrList.add(rowAttr);

		if(!isUserSP) 
		{
			rowAttr = new String[] {START_TIME, bizManage.getResourceString("START_TIME"), bizManage.getResourceString("DATETIME")};
			attrList.add(rowAttr);
			rowAttr = new String[] {DUE_DATE, bizManage.getResourceString("DUE_DATE"), bizManage.getResourceString("DATETIME")};
			attrList.add(rowAttr);
		}

		rowAttr = new String[] {PROCESS_INSTANCE_ID, bizManage.getResourceString("ProcessInstanceId"), bizManage.getResourceString("STRING")};
		attrList.add(rowAttr);
		rowAttr = new String[] {WORKSTEP_ID, bizManage.getResourceString("WorkstepId"), bizManage.getResourceString("STRING")};
		attrList.add(rowAttr);
		return attrList;
	}

	public String getHTMLString4ModifyAll(ArrayList workstepAttributes, String status) 
	{
		// Delegates with isUserSP false.
		return getHTMLString4ModifyAll(workstepAttributes, status, false);
	}

	public String getHTMLString4ModifyAll(ArrayList workstepAttributes, String status, boolean isUserSP) 
	{
		int substring;
		// substring is 1 when AimPage.z is set, and every loop below also tests substring==0, so
		// in that case no attributes are laid out and the result is an empty string.
		substring = AimPage.z?1:0;
		StringBuffer sb = new StringBuffer("");
		ArrayList odd = new ArrayList();
		ArrayList even = new ArrayList();

		if(workstepAttributes!=null&&workstepAttributes.size()>0) 
		{
			//remove workstep name, instance name from the attributes list
			ArrayList attrList = new ArrayList();

			for(int ctr =0;substring==0&&ctr<workstepAttributes.size();ctr++) 
			{
				String[] rowAttr = (String[])workstepAttributes.get(ctr);
        
				if(rowAttr!=null) 
				{
					// Only editable attributes remain: from the full list that is PERFORMER,
					// PRIORITY, STATUS and DUE_DATE, and from the user list just STATUS; a
					// descriptor with a null key would throw here.
					if(!rowAttr[0].equals(WORKSTEP_NAME)&& !rowAttr[0].equals(INSTANCE_NAME)&& !rowAttr[0].equals(START_TIME)&&
                       !rowAttr[0].equals(PROCESS_INSTANCE_ID)&& !rowAttr[0].equals(WORKSTEP_ID)&& !rowAttr[0].equals(ACTUALPERFORMER)) 
					{
						attrList.add(rowAttr);
					}
				}
			}

			//split in odd / even arrays
			for(int ctr =0;substring==0&&ctr<attrList.size();ctr++) 
			{
				if(ctr%2==0) 
				{
					odd.add(attrList.get(ctr));
				}
				else
				{
					even.add(attrList.get(ctr));
				}
			}

			//adjust array sizes if not equal
			if(odd.size()<even.size()) 
			{
				// Padding with "" keeps both lists the same length so even.get(counter) stays in
				// range, and the instanceof checks below render padding as blank cells; STATUS
				// alone gives one row with two blank cells on the right.
				odd.add("");
			}
			if(substring==0&&even.size()<odd.size()) 
			{
				even.add("");
			}
			for(int counter =0;substring==0&&counter<odd.size();counter++) 
			{
				//alternate color rows
				String rowClass = (counter%2==1)?"Alt":"";

				if(odd.get(counter) instanceof String[]) 
				{
					String[] cellValues = (String[])odd.get(counter);
					sb.append("<tr>\n");
					sb.append("<td class=SegValRt").append(rowClass).append(" width=\"25%\" nowrap=\"nowrap\">").append(cellValues[1]).append(":</td>\n");
					// The field cell comes from getFieldByType, which returns an empty string for
					// keys it has no widget for.
					sb.append(getFieldByType(cellValues, rowClass, status, isUserSP)).append("\n");
					if(AimPage.z) 
					{
						sb.append("<tr>\n");
						sb.append("<td class=SegValRt").append(rowClass).append("> &nbsp;&nbsp; </td>\n");
					}

				} 
				else 
				{
					sb.append("<tr>\n");
					sb.append("<td class=SegValRt").append(rowClass).append("> &nbsp;&nbsp; </td>\n");
				}

				if(even.get(counter) instanceof String[]) 
				{
					String[] cellValues = (String[])even.get(counter);
					sb.append("<td class=SegValRt").append(rowClass).append(" width=\"25%\" nowrap=\"nowrap\">").append(cellValues[1]).append(":</td>\n");
					sb.append(getFieldByType(cellValues, rowClass, status, isUserSP));
					sb.append("</tr>\n");

					if(AimPage.z) 
					{
						sb.append("<td class=SegValRt").append(rowClass).append(" > &nbsp;&nbsp; </td>\n");
						sb.append("<td class=SegValRt").append(rowClass).append(" > &nbsp;&nbsp; </td>\n");
						sb.append("</tr>\n");
					}
				} 
				else 
				{
					sb.append("<td class=SegValRt").append(rowClass).append(" > &nbsp;&nbsp; </td>\n");
					sb.append("<td class=SegValRt").append(rowClass).append(" > &nbsp;&nbsp; </td>\n");
					sb.append("</tr>\n");
				}
			}
		}
    
		return sb.toString();
	}

	public String getFieldByType(String[] cellValues, String rowClass, String status, boolean isUserSP) 
	{
		int substring;
		substring = AimPage.z?1:0;
		// Each key branch replaces sb with a fresh buffer holding one cell; because the keys
		// differ, at most one branch matches, and any other key yields an empty string.
		StringBuffer sb = new StringBuffer("");

		if(cellValues!=null) 
		{
			if(PERFORMER.equals(cellValues[0])) 
			{
				// The text input is named after the attribute key, so the submitted form field
				// carries that key; the link opens the user search page in a popup window.
				sb = new StringBuffer("<td class=SegFieldLft").append(rowClass).append(" width=\"25%\"> <input type=\"text\" class=\"InptTxt\" name=\"").append(cellValues[0]).append("\">");
				sb.append("&nbsp;&nbsp;<a href=\"#\" onclick=\"MM_openBrWindow('../administration/UserManagementServlet?action=searchUser','usersearch','scrollbars=yes,resizable=yes,width=900,height=600')\" title=\"Edit Performer\"><img src=\"../css/").append(m_bizManage.getTheme()).append("/images/icon_modify_form.gif\" width=\"16\" height=\"16\" border=\"0\" /></a></td>\n");
			}
			if(PRIORITY.equals(cellValues[0])) 
			{
				sb = new StringBuffer("<td class=SegFieldLft").append(rowClass).append("> <select class=\"InptSelect\" name=\"").append(cellValues[0]).append("\">\n");
				// A -1 option labelled with the selectValue resource is selected by default, ahead
				// of the real values.
				sb.append("<option value=\"-1\" selected=\"selected\">").append(m_bizManage.getResourceString("selectValue")).append("</option>\n");
				List priList = m_bizManage.getPriorities();
				if(priList!=null&&priList.size()>0) 
				{
					for(int cntr =0;substring==0&&cntr<priList.size();cntr++) 
					{
						String priority = (String)priList.get(cntr);
						// Each priority value is submitted unchanged, while its label is the
						// resource string found under the upper-cased value.
						if(priority!=null) sb.append("<option value=\"").append(priority).append("\">").append(m_bizManage.getResourceString(priority.toUpperCase())).append("</option>");
					}
				}
				sb.append("</select> </td>\n");
			}

			if(STATUS.equals(cellValues[0])) 
			{
				sb = new StringBuffer("<td class=SegFieldLft").append(rowClass).append("> <select class=\"InptSelect\" name=\"").append(cellValues[0]).append("\">\n");
				sb.append("<option value=\"-1\" selected=\"selected\">").append(m_bizManage.getResourceString("selectValue")).append("</option>\n");
				// The offered choices depend on the current status: for "suspended" they are
				// active and skipped, for any other value only suspended.
				if("suspended".equals(status)) 
				{
					sb.append("<option value=\"").append("active").append("\">").append(m_bizManage.getResourceString("activate")).append("</option>");
					sb.append("<option value=\"").append("skipped").append("\">").append(m_bizManage.getResourceString("skip")).append("</option>");
					if(AimPage.z) sb.append("<option value=\"").append("suspended").append("\">").append(m_bizManage.getResourceString("suspend")).append("</option>");
				} 
				else sb.append("<option value=\"").append("suspended").append("\">").append(m_bizManage.getResourceString("suspend")).append("</option>");
        
				sb.append("</select> </td>\n");
			}
      if(START_TIME.equals(cellValues[0])) 
			{
				sb = new StringBuffer("<td class=SegFieldLft").append(rowClass).append(" width=\"25%\"> <table border=\"0\" cellspacing=\"0\">\n");
				sb.append("<tr>\n");
				// The input's id equals the key so the calendar link below can pass that id to
				// sbm.showCalendar together with the configured date format.
				sb.append("<td><input type=\"text\" class=\"InptTxt\" id=\"").append(cellValues[0]).append("\" name=\"").append(cellValues[0]).append("\"></td>\n"); 
				sb.append("<td> <a href=\"#\"  onClick=\"sbm.showCalendar('").append(cellValues[0]).append("','").append(m_bizManage.getJSCalendarDateFormat()).append("');\" title=\"Select Date\"><img src=\"../css/"+m_bizManage.getTheme()+"/images/calender.gif\" width=\"16\" height=\"16\" border=\"0\" vspace=\"2\" hspace=\"2\" /></a>\n");
				sb.append("</td>\n");
				sb.append("</tr>\n");
				sb.append("</table></td>\n");
			}
      // Same markup as START_TIME, keyed by DUE_DATE.
      if(DUE_DATE.equals(cellValues[0])) 
			{
				sb = new StringBuffer("<td class=SegFieldLft").append(rowClass).append(" width=\"25%\"> <table border=\"0\" cellspacing=\"0\">\n");
				sb.append("<tr>\n");
				sb.append("<td><input type=\"text\" class=\"InptTxt\" id=\"").append(cellValues[0]).append("\" name=\"").append(cellValues[0]).append("\"></td>\n"); 
				sb.append("<td> <a href=\"#\"  onClick=\"sbm.showCalendar('").append(cellValues[0]).append("','").append(m_bizManage.getJSCalendarDateFormat()).append("');\" title=\"Select Date\"><img src=\"../css/"+m_bizManage.getTheme()+"/images/calender.gif\" width=\"16\" height=\"16\" border=\"0\" vspace=\"2\" hspace=\"2\" /></a>\n");
				sb.append("</td>\n");
				sb.append("</tr>\n");
				sb.append("</table></td>\n");
			}

    }

		return sb.toString();
	}
  public String getDateStringFromLong(long dateAsLong) {
		String dateSubmitted = "";
		SimpleDateFormat sdf = null;
		// The 12-hour pattern uses hh and appends an AM/PM marker with a, while the 24-hour
		// pattern uses HH.
		sdf = m_bizManage.isTwelveHourCycle()? new SimpleDateFormat("MM/dd/yyyy hh:mma") : new SimpleDateFormat("MM/dd/yyyy HH:mm");
		// Zero is treated as no value and is formatted as the current time.
		dateSubmitted = sdf.format((dateAsLong != 0) ? new Date(dateAsLong) : new Date());
		return dateSubmitted;
	}
  public String getStatus(int status) 
	{
		String retValue = "";
		// Only 18 and 16 are mapped; every other code returns the empty string.
		if (status == 18) 
		{
			retValue = "active";
		}
		if (status == 16) 
		{
			retValue = "suspended";
		}
		return retValue;
	}
  
  public String getPriority(int priority) {
		// The wording comes entirely from SBMUtil's shared instance.
		return SBMUtil.self().getStringPriority(priority);
	}


}

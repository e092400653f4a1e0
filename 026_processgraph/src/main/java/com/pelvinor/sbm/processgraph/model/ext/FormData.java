package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.constants.ProcessConstants;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

import java.util.Map;

/**
 * This class represents the formatting information for a
 * task form. Refer to class <b>FieldFormatInfo</b> for 
 * more information.
 *
 */
public class FormData
{
	public static final String INSTRUCTIONS = "INSTRUCTIONS";
	public static final String PRIORITY = "PRIORITY";
	public static final String STARTDATE = "STARTDATE";
	public static final String DUEDATE = "DUEDATE";
	public static final String REASSIGN = "REASSIGN";
	
	boolean skipTask = false;
	Map<String, Boolean> viewOptions = null;
	FieldFormatInfo[] fieldFormatInfo = null;
	
	String webApp = null;
	ProcessConstants.WebAppType webAppType = ProcessConstants.WebAppType.getWebAppType(null);
	
	FormData()
	{
	}
	
	/**
	 * method for the skipTask option
	 * 		return true if the task may be skipped, false otherwise
	 */
	public boolean viewSkipTask()
	{
		return skipTask; //defaults to FALSE
	}
	
	/**
	 * method for the Instructions option
	 * 		return true if the Instructions option should be shown
	 * 		return false if the Instructions option should not be shown
	 */
	public boolean viewInstruction()
	{
		if ( getViewOptions().get(INSTRUCTIONS)==null ){
			return true; //defaults to TRUE when the option is not set
		}
		return getViewOptions().get(INSTRUCTIONS);
	}
	/**
	 * method for the Priority option
	 * 		return true if the Priority option should be shown
	 * 		return false if the Priority option should not be shown
	 */
	public boolean viewPriority()
	{
		if ( getViewOptions().get(PRIORITY)==null )
			return true; //defaults to TRUE when the option is not set
		return getViewOptions().get(PRIORITY);
		
	}
	/**
	 * method for the StartDate option
	 * 		return true if the StartDate option should be shown
	 * 		return false if the StartDate option should not be shown
	 */
	public boolean viewStartDate()
	{
		if ( getViewOptions().get(STARTDATE)==null )
			return true; //defaults to TRUE when the option is not set
		return getViewOptions().get(STARTDATE);
	}
	
	/**
	 * method for the DueDate option
	 * 		return true if the DueDate option should be shown
	 * 		return false if the DueDate option should not be shown
	 */
	public boolean viewDueDate()
	{
		if ( getViewOptions().get(DUEDATE)==null )
			return true; //defaults to TRUE when the option is not set
		return getViewOptions().get(DUEDATE);
		
	}
	
	/**
	 * method for the Reassign option
	 * 		return true if the Reassign option should be shown
	 * 		return false if the Reassign option should not be shown
	 */
	public boolean viewReassign()
	{
		if ( getViewOptions().get(REASSIGN)==null )
			return true; //defaults to TRUE when the option is not set
		return getViewOptions().get(REASSIGN);		
	}
	
	/**
	 * method for any view option
	 * 		return true if the option with the given key should be shown (also when it is not set)
	 * 		return false if the option should not be shown, or if the key is null or empty
	 * 	Note that: 	
	 * 		to know the view of 'skiptask', please use the viewSkipTask() method
	 */
	public boolean getViewOption( String optionKey )  {
		if ( null==optionKey || optionKey.equals("") ) {
			return false;
		}
		
		if ( getViewOptions().get(optionKey)==null )
			return true; //defaults to TRUE when the option is not set
		return getViewOptions().get(optionKey);
	}
	
	/**
	 * method for all view options
	 * 		return Map<String, Boolean> KEY-> view-items (optionKey, e.g., PRIORITY etc), VALUE->Boolean-TRUE/ Boolean-FALSE
	 */
	public Map<String, Boolean> getViewOptions( )
	{
		return viewOptions;
	}
	
	public FieldFormatInfo[] getFieldFormatInfo()
	{
		return this.fieldFormatInfo;
	}
	
	public FieldFormatInfo getFieldFormatInfo(String fieldName)
	{
		if (fieldName==null || fieldName.trim().length()==0)
			ProcessUtil.throwEx("PG_308", "FormData.getFieldFormatInfo(fieldName)", fieldName, "DataField name");

		if (this.fieldFormatInfo!=null)
			for (FieldFormatInfo field : this.fieldFormatInfo) {
				if (field!=null && field.getFieldName().equalsIgnoreCase(fieldName))
					return field;
			}
			
		ProcessUtil.throwEx("PG_308", "FormData.getFieldFormatInfo(fieldName)", fieldName, "DataField name");
		return null;	
	}
	
	public String getWebApp()
	{
		return this.webApp;
	}
	
	public ProcessConstants.WebAppType getWebAppType()
	{
		return this.webAppType;
	}
}

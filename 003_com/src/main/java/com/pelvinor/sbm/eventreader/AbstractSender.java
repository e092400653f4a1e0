package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.eventpublisher.filter.Filter;
import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.util.CommonEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds this sender's filter conditions. Each key is a filter type from validFilterTypes and each
 * value is a Vector of the comma-separated values.
 */
public abstract class AbstractSender implements Sender{
	
	private Map filterConditions = new HashMap();
	/**
	 * Shared by every sender and filled once at class load. Reading the constants here creates the
	 * EPConstants singleton if it does not exist yet.
	 */
	private static Vector validFilterTypes = new Vector();
	
	static{
		validFilterTypes.add(EPConstants.self().EVENT_TYPE);
		validFilterTypes.add(EPConstants.self().EVENT_VALUE);
		validFilterTypes.add(EPConstants.self().PT_NAMES);
		validFilterTypes.add(EPConstants.self().WS_NAMES);
		validFilterTypes.add(EPConstants.self().CONTEXT);
	}

	
	/**
	 * Returns true if the event passes all filter conditions configured for
	 * this sender.
	 * 
	 * @param evt The CommonEvent instance that needs to be matched against filter conditions.
	 * @return true if the event passes all filter conditions configured for this sender.
	 * False otherwise.
	 */
	public boolean applyFilter(CommonEvent evt) throws Exception{
		// With no filter available, every event is rejected rather than passed.
		if(getFilter() == null){
			return false;
		}
		return getFilter().apply(evt,filterConditions);
	}
	
	/**
	 * Returns the default filter instance of the sender.
	 *  
	 * @return the default filter instance
	 */
	public Filter getFilter() throws Exception{
		return FilterFactory.getInstance();
	}

	/**
	 * Returns the filter instance of the specified classname.  
	 *  
	 * @return the filter instance of the specified class
	 */
	public Filter getFilter(String clsName) throws Exception{
		return FilterFactory.getInstance(clsName);
	}
	

	/**
	 * Adds a filter condition. Filter type and filter convention is as follows: 
	 * filterType for an event_type filter  : EVENT_TYPE <br>
	 * filterType for a value filter        : EVENT_VALUE <br>
	 * filterType for a PT_Name filter      : PT_NAMES <br>
	 * filterType for a WS_Name filter      : WS_NAMES <br>
	 * filterType for a Context filter      : CTX.<br>
	 * 
	 * ex: filterType for a event_type filter,<br>
	 * sender.addFilterCondition("EVENT_TYPE", "task_assigned,task_completed");<br>
	 * 
	 * ex: filterType for a PT_Name filter,<br>
	 * sender.addFilterCondition("PT_NAMES", "complaintProcess,hrProcess");<br>
	 * 
	 * @param filterType - Type of the filter.(EVENT_TYPE,EVENT_VALUE,PT_NAMES,WS_NAMES,CTX.)
	 * @param filterValues - The comma delimited list of values to be filtered for the above type.
	 * @throws Exception if the filterType parameter does not match with the filterType required format. 
	 */
	public void addFilterCondition(String filterType, String filterValues) throws Exception{
		// Case-sensitive; a context key matches by its "CTX." prefix, so "event_type" or "CTX"
		// without the dot throws.
		if(!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EPConstants.self().CONTEXT))){
			throw new Exception("Exception occurced while performing the operation. " +
					filterType + "is an invalid Filter. " +
					"For list of filterTypes refer documentation");
		}
		// Replaces any values already stored for the same filter type; values are not merged.
		filterConditions.put(filterType,constructVector(filterValues));
	}
	
	/**
	 * Removes the filtercondition marked by the specified filterType.
	 * 
	 * @param filterType - Type of the filter.
	 * @throws Exception if the filterType parameter does not match with the filterType required format. 
	 */
	public void removeFilterCondition(String filterType) throws Exception{
		if(!validFilterTypes.contains(filterType) && !(filterType != null && filterType.startsWith(EPConstants.self().CONTEXT))){
			throw new Exception("Exception occurced while performing the operation. " +
					filterType + "is an invalid Filter. " +
					"For list of filterTypes refer documentation");
		}
		// Removing a valid type that was never added does nothing.
		filterConditions.remove(filterType);
	}
	
	
	/**
	 * Sets the filterConditons to the specified HashMap.
	 *
	 */
	public void setFilterCondition(HashMap filterConditions){
		// A null argument keeps the current conditions instead of clearing them. Otherwise the
		// caller's map is used directly, so the caller's later changes affect filtering.
		if(filterConditions == null){
			return;
		}
		this.filterConditions = filterConditions;
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.eventreader.Sender#getFilterConditions()
	 */
	public HashMap getFilterConditions(){
		// Returns the live map, not a copy.
		return (HashMap)filterConditions;
	}

	/** 
	 * Constructs Vector from the filterValues specified in String format..
	 *   
	 */
	private Vector constructVector(String filterValues){
		Vector filterValuesVect = new Vector();
		// Null or blank input stores the type with an empty value list.
		if(filterValues == null || "".equals(filterValues.trim())){
			return filterValuesVect;
		}
		// Tokens are not trimmed and empty fields are dropped. For example, "a, b,,c" yields "a",
		// " b" and "c".
		StringTokenizer filterValueTok = new StringTokenizer(filterValues,",");
		while(filterValueTok.hasMoreElements()){
			filterValuesVect.add(filterValueTok.nextElement());
		}
		return filterValuesVect;
	}
}

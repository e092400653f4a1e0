package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.eventpublisher.filter.Filter;
import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.util.CommonEvent;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for senders that apply filter conditions on a CommonEvent. A sender class
 * should implement the <code>publish()</code>.
 */
public abstract class AbstractSender implements Sender {

	/** FilterType and filterConditions Pairs */
	private HashMap filterConditions = new HashMap();
	/** Vector of valid Filter Type*/
	private static  Vector validFilterTypes = new Vector() ;

	static {
		// Initialize the validFilterTypes vector
		validFilterTypes.add("EVENT_TYPE"); 
		// The names are matched exactly by addFilterCondition and removeFilterCondition.
		validFilterTypes.add("EVENT_VALUE");
		validFilterTypes.add("PT_NAMES");
		validFilterTypes.add("WS_NAMES");
		// The trailing dot is part of the key. "CTX." is matched as a prefix, so a context key
		// such as "CTX.myKey" is accepted.
		validFilterTypes.add("CTX.");
	}

	/**
	 * Applies the filter conditions set by the user and returns the BooleanValue
	 * @param evt : The event to be filtered.
	 * @throws Exception filter exceptions
	 */
	public boolean applyFilter  (CommonEvent  evt) throws Exception{

		// With no filter available every event is rejected. Each getFilter call asks FilterFactory
		// again.
		if( getFilter()==null )
		    return  false;
		else
			return   getFilter().apply(evt, filterConditions ) ;       
	}

	/**
	 * Returns the default Filter instance from FilterFactory
	 * @throws Exception 
	 */
	public Filter getFilter()  throws  Exception {
		return FilterFactory.getInstance();
	}
	/**
	 * Returns the FilterImpl instance based on the input filter class name
	 * @throws Exception 
	 */
	public Filter getFilter( String clsName)  throws  Exception {
		return FilterFactory.getInstance(clsName);
	}
	private static boolean isValidFilterType(String filterType) {
		return validFilterTypes.contains(filterType) || (filterType != null && filterType.startsWith("CTX."));
	}

	/**
	 * Adds the filter using the given FilterType and values. The values passed to the 
	 * addFilterCondition should be comma separated, if multiple values are there. 
	 * @param filterType   The type of filter which is being applied 
	 * @param filterValues The values for the respective filter.
	 * @throws Exception   Invalid filterType.
	 */	 
	public void addFilterCondition(String filterType, String filterValues) throws Exception {
		// Other than a "CTX." key, the type must match exactly and case-sensitively; a null type
		// also throws.
		if (!isValidFilterType(filterType))
			throw new Exception("Exception occurced while performing the operation. " +
					filterType + "is an invalid Filter. For list of filterTypes refer documentation") ;
		else
			filterConditions.put( filterType, constructVector(filterValues)) ;
	}

	/**
	 * Removes the filter conditions set using FilterType
	 * @param filterType The type of filter which is to be removed
	 * @throws Exception If the given FilterType is not a valid one
	 */
	public void removeFilterCondition(String filterType) throws Exception
	{
		if (!isValidFilterType(filterType))
			throw new Exception("Exception occurced while performing the operation. " +
					filterType + "is an invalid Filter. For list of filterTypes refer documentation") ;
		else    
			filterConditions.remove(filterType);
	}

	/**
	 * Set the map of filter conditions which will be applied on the event to
	 * decide whether to publish it or not; a null map is ignored
	 * @param filterValues FilterConditions specified by the user
	 */
	public void setFilterCondition(HashMap filterValues)
	{
		if(filterValues == null )
			return ;
		// The caller's map is stored as is, without checking its keys against validFilterTypes.
		// Later changes the caller makes to it affect filtering.
		this.filterConditions = filterValues ;
	}

	/** 
	 * Returns the set of filter conditions specified by the user
	 * @return filterConditions specified by the user and stored in the HashMap
	 */
	public HashMap getFilterConditions()
	{
		// The live map is returned, so changes made through it change this sender's filtering.
		return this.filterConditions ; 
	}

	/**
	 * Converts the comma separated values of filter to the vector of values and returns back the Vector
	 * @param filterValues Comma separated given filter values
	 * @return filterValuesVect Returns filter vector containing individual filter values
	 */
	private Vector  constructVector(String filterValues) {
 
		Vector   filterValuesVect = new Vector() ;

		// Null or blank input yields an empty vector rather than one empty value.
		if(filterValues == null || filterValues.trim().equals(""))
			return   filterValuesVect ; 
		StringTokenizer   filterValueTok  = 	new StringTokenizer( filterValues, ",") ;

		// Values are not trimmed, and empty tokens are skipped: "a, b" gives "a" and " b", and
		// "a,,b" gives "a" and "b".
		while(filterValueTok.hasMoreElements())
			filterValuesVect.add(  filterValueTok.nextElement())  ; 

		return   filterValuesVect ;
	}
}

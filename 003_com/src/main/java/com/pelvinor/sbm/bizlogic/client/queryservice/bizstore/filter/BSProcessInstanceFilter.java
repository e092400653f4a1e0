/*
 * Builds the query filter for process instances. It passes type code 30 and a context name to the
 * base filter and supplies a one-entry restricted keyword list. Its validate rejects conditions
 * that mention work item or workstep instance prefixes, or that use data slots when data slot
 * usage is not valid.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter;

import java.io.Serializable;

/**
 * Allows users to specify a Predicate on Process Instance attributes/DS
 * This will be used while fetching Process Instances.
 * 
 */
public class BSProcessInstanceFilter extends BSFilter implements Serializable
{
	static final long serialVersionUID = 6184734713148596652L;
	private static String[] restrictedKeyWords = {"BSPI.CREATOR"};
	private static final String CONTEXT = "BSProcessInstanceFilter";
	
	public BSProcessInstanceFilter(String filterName) 
	{
		this(filterName, null);
	}
	
	public BSProcessInstanceFilter(String filterName, String processname) 
	{
		super(filterName, processname, 30);
	}
	
	@Override
	protected void validate(String condition) 
	{
		// A null condition skips the prefix checks but still reaches the data slot test below.
		if(condition!=null)
		{
			if(condition.indexOf("BSWI.")!=-1)
				throw new RuntimeException(CONTEXT+"::validate() ProcessInstanceFilter should not contain BSWI.");
			if(condition.indexOf("BSWSI.")!=-1)
				throw new RuntimeException(CONTEXT+"::validate() ProcessInstanceFilter should not contain BSWSI.");
		}
//		To check the condition contains BSGDS || BSIDS
		if(!hasIDS(condition) && !hasGDS(condition))
			return;
		// Conditions naming no data slots have already returned, so this check applies only to
		// conditions that use data slots.
		if(!isValidDSUsage())
			throw new RuntimeException(CONTEXT+"::validate() For usage of BSGDS or "
									  +"BSIDS ProcessName should be set first");
	}
	
	@Override
	protected String getContext()
	{
		return CONTEXT;
	}
	
	@Override
	protected String[] getRestrictedKeyWords()
	{
		return BSProcessInstanceFilter.restrictedKeyWords;
	}
}

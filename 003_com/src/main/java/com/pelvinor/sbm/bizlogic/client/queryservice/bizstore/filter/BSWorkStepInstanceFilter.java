/*
 * Builds the query filter for workstep instances. It passes type code 33 and a context name to the
 * base filter and supplies a six-entry restricted keyword list. Its validate rejects conditions
 * that mention the work item prefix, or that use data slots when data slot usage is not valid.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter;

import java.io.Serializable;

/**
 * Allows users to specify a Predicate on Workstep Instance attributes/DS 
 * This will be used while fetching Workstep Instances.
 * 
 */
public class BSWorkStepInstanceFilter extends BSFilter implements Serializable
{
	static final long serialVersionUID = 7672721168734559599L;
	private static String[] restrictedKeyWords = {"BSWSI.PERFORMER", 
		 	 	  "BSPI.CREATOR",
		 	 	  "BSWSI.STATUS",
		 	 	  "PERFORMER",
		 	 	  "CREATOR",
		 	 	  "STATUS"};
	private static final String CONTEXT = "BSWorkStepInstanceFilter";
	
	
	public BSWorkStepInstanceFilter(String filterName)
	{
		this(filterName, null);
	}
	
	public BSWorkStepInstanceFilter(String filterName, String processname)
	{
		super(filterName, processname, 33);
	}
	
	@Override
	protected void validate(String condition) 
	{
		// Only the work item prefix is refused here; unlike the process instance filter, workstep
		// instance references are allowed.
		if(condition!=null)
		{
			if(condition.indexOf("BSWI.")!=-1)
				throw new RuntimeException(CONTEXT+"::validate() WorkStepInstanceFilter should not contain BSWI.");
		}
//		To check the condition contains BSGDS || BSIDS
		if(!hasIDS(condition) && !hasGDS(condition))
			return;
		// Reached only for conditions that use instance or global data slots, since all others
		// returned above.
		if(!isValidDSUsage())
			throw new RuntimeException(CONTEXT+"::validate() For usage of BSGDS or "
									  +"BSIDS ProcessName should be set first");	
	}
	
	@Override
	protected String getContext()
	{
		return BSWorkStepInstanceFilter.CONTEXT;
	}

	@Override
	protected String[] getRestrictedKeyWords()
	{
		return BSWorkStepInstanceFilter.restrictedKeyWords;
	}
}

package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter;

import java.io.Serializable;

/**
 * Allows users to specify a Predicate on Workitem attributes/DS 
 * This will be used while fetching workitems.
 * 
 */
public class BSWorkItemFilter extends BSFilter implements Serializable
{
	static final long serialVersionUID = -7324105048598581071L;
	/**
	 * Both the BSWI-qualified and the bare forms of PERFORMER and STATUS are listed.
	 */
	private static String[] restrictedKeyWords = {"BSWI.PERFORMER", 
		 										  "BSWI.STATUS",
		 										  "PERFORMER",
		 										  "STATUS"};

	private static final String CONTEXT = "BSWorkItemFilter";
	


	public BSWorkItemFilter(String filterName)
	{
		this(filterName, null);
	}
	
	public BSWorkItemFilter(String filterName, String processname)
	{
		super(filterName, processname,32);
		
	}

	/**
	 * Unlike the process instance filter, no BSWI. or BSWSI. text check is made; only data slot
	 * usage is checked.
	 */
	@Override
	protected void validate(String condition) 
	{
//		To check the condition contains BSGDS || BSIDS
		if(!hasIDS(condition) && !hasGDS(condition))
			return;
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
		return BSWorkItemFilter.restrictedKeyWords;
	}
}

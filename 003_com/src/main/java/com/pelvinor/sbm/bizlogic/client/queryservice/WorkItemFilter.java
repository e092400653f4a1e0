package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

/**
 * WorkItemFilter object is used to provide search criteria while searching for work items.
 */

public class WorkItemFilter extends BLFilter implements Serializable {
	static final long serialVersionUID = 988166761893744130L;

	/**
	 * Lists both the alias-qualified and the bare forms of each column name.
	 */
	private static String[] restrictedKeyWords = {
		QSConstants.BLWI+".STATUS",
		QSConstants.BLWI+".PERFORMER",
		QSConstants.BLEXP+".PERFORMER",
		QSConstants.BLAWI+".AVAILABLEFOR",
		"STATUS",
		"PERFORMER",
		"AVAILABLEFOR"
	};
	
	private static final String CONTEXT = "WorkItemFilter";

	/**
	 * Creates a work item filter with the given name.
	 *
	 * @param name
	 *            the name of the filter
	 */
	public WorkItemFilter(String name) {
		this(name, null);
	}

	/**
	 * Creates a work item filter with the given name for the given process.
	 *
	 * @param name
	 *            the name of the filter
	 * @param processname
	 *            the name of the process
	 */
	public WorkItemFilter(String name,String processname) {
		super(name, processname, 1);
	}
	@Override
	protected void validate(String processtemplatename){
		// No check for any process template name.
		return;
	}

	//Util Functions
	@Override
	protected String[] getRestrictedKeyWords(){
		// Returns the shared static array itself, so callers must not modify it.
		return WorkItemFilter.restrictedKeyWords;
	}
	@Override
	protected String getContext() {
		return WorkItemFilter.CONTEXT;
	}
}

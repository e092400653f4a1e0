/*
 * Defines a named query filter, optionally tied to a process template name, that passes a fixed
 * third argument of 2 to its base class and supplies its own condition check, context label and
 * restricted keyword list.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

public class WorkStepInstanceFilter extends BLFilter implements Serializable {

	public WorkStepInstanceFilter(String filterName) {
		this(filterName, null);
	}

	public WorkStepInstanceFilter(String filterName, String ptName) {
		super(filterName, ptName, 2);
	}

	protected void validate(String condition) {
		// A null condition passes, and the match is case-sensitive, so only the exact uppercase
		// prefix is rejected.
		if (condition!= null && condition.indexOf("BLWI.")!=-1)
			throw new RuntimeException(" WorkStepInstanceFilter should not contain BLWI.");
	}

	protected String getContext() {
		return CONTEXT;
	}

	protected String[] getRestrictedKeyWords() {
		return restrictedKeyWords;
	}

	static final long serialVersionUID = 2210498319198929447L;
	private static String[] restrictedKeyWords = {
		QSConstants.BLWSI + ".CREATOR",
		QSConstants.BLPI + ".CREATOR",
		"CREATOR" };

	private static final String CONTEXT = "WorkStepInstanceFilter";
}

package com.pelvinor.sbm.bizrules.jsr94.adapter;

import org.drools.ObjectFilter;

/**
 * This is a wrapper class for javax.rules.ObjectFilter
 *
 */
public class BRObjectFilterAdapter implements ObjectFilter {
	
	private javax.rules.ObjectFilter filter;
	
	/**
	 * Create a BRObjectFilter Adapter
	 * @param filter
	 */
	public BRObjectFilterAdapter(javax.rules.ObjectFilter filter) {
		this.filter = filter;
	}
	
	
	public boolean accept(Object object) {
		// A null filter accepts everything. Otherwise an object passes when the JSR-94 filter
		// returns non-null.
		return filter == null || filter.filter(object) != null;
	}

}

package com.pelvinor.sbm.bizrules.jsr94.adapter;

import org.drools.ObjectFilter;

/**
 * This is a wrapper for ObjectFilter
 *
 */
public class BRObjectFilter implements ObjectFilter {
	
	static final long serialVersionUID = 8785533362376422373L;
	private final javax.rules.ObjectFilter objectfilter;
	
	/**
	 * Constructs a BRObjectFilter
	 * @param objectfilter
	 */
	public BRObjectFilter(javax.rules.ObjectFilter objectfilter) {
		this.objectfilter = objectfilter;
	}
	
	/**
	 * A JSR-94 filter rejects an object by returning null; any non-null result counts as accepted.
	 * objectfilter must not be null.
	 */
	public boolean accept(Object obj) {
		return objectfilter.filter(obj) != null;
	}

}

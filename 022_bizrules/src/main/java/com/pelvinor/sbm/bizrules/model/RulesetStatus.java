package com.pelvinor.sbm.bizrules.model;

/**
 * <pre>
 *      Status of ruleset
 *       DRAFT
 *       ACTIVE
 *       INACTIVE
 * </pre>
 */
public enum RulesetStatus {
	DRAFT ("DRAFT"),
	ACTIVE ("ACTIVE"),
	INACTIVE ("INACTIVE");
	
	final String status;
	RulesetStatus(String status) {
		this.status = status;
	}
	/**
	 * Returns the same text as name(), so valueOf(toString()) round-trips.
	 */
	public String toString() {
		return status;
	}
}

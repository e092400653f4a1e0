package com.pelvinor.acl;

/**
 * This interface is the API for constraint used for creating a permission.
 */

public interface ACLConstraint {

	/**
	 * Returns constraint name
	 * @return constraint name
	 */
	public String getName();	

	/**
	 * Returns query that would be used to apply this constraint.
	 * @return query
	 */
	public String getQuery();
}

package com.pelvinor.sbm.bpmportal.query;

/**
 * Global task query
 */
public class GlobalTaskQuery extends TaskQuery {

	/**
	 * current user ID
	 */
	private long userId = -1;

	/**
	 * serialVersionUID
	 */
	static final long serialVersionUID = -3251030711897254959L;

	/**
	 * constructor
	 * 
	 * @param filterName
	 *            Query name
	 */
	public GlobalTaskQuery(String filterName) {
		super(filterName);
	}

	/**
	 * constructor
	 * 
	 * @param filterName
	 *            Query name
	 * @param filterType
	 *            Query type
	 * @param loginName
	 *            Query owner
	 */
	public GlobalTaskQuery(String filterName, String filterType, String loginName) {
		super(filterName, filterType, loginName);
	}

	/**
	 * Set the current user's ID
	 * 
	 * @param userId
	 *            User ID
	 */
	public void setUserId(long userId) {
		// The equality check only skips a redundant write; the stored value ends up the same as
		// with a plain assignment.
		if (this.userId == userId)
			return;

		// -1 is the unset marker that getUserId reports, so storing -1 makes the ID read as unset
		// again.
		this.userId = userId;

	}

	/**
	 * Get the current user's ID; -1 if it has not been set
	 * 
	 * @return User ID
	 */
	public long getUserId() {
		return userId;
	}

}

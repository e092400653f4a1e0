/*
 * Holds one execution set: a numeric id, an identifying URI, the ruleset ids it groups and the
 * owning project id. The values sit in public final fields, which the getters also return.
 */
package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.List;

/**
 * This class associates a list of ruleSet IDs with a URI for identification.
 */
public class ExecSetInfo implements Serializable {
	static final long serialVersionUID = 878233362376422373L;

	public static final String TRANSIENT_URI = "transient-uri:";
	
	public final long id;
	public final String uri;
	/**
	 * Stored as the caller's list reference, so later changes to that list show through here.
	 */
	public final List<Long> rulesetIds;
	public final long projId;

	public ExecSetInfo(long id, String uri, List<Long> rulesetIds, long projId) {
		this.id = id;
		this.uri = uri;
		this.rulesetIds = rulesetIds;
		this.projId = projId;
	}
	
	/**
	 * Uses -1 as the id and keeps the other arguments as given.
	 */
	public ExecSetInfo(String uri, List<Long> rulesetIds, long projId) {
		this(-1, uri, rulesetIds, projId);
	}

	public long getId() {
		return id;
	}

	/** URI for identification */
	public String getUri() {
		return uri;
	}

	public List<Long> getRulesetIds() {
		return rulesetIds;
	}
	
	public long getProjId() {
		return projId;
	}
}

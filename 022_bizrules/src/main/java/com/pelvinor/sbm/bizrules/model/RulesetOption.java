package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Optional values given when a ruleset is created, copied or updated.
 */
public class RulesetOption implements Serializable {
	static final long serialVersionUID = 8782000062376422376L;

	public String description;
	public Map<String, Object> properties;

	public String getDescription() {
		return description;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}

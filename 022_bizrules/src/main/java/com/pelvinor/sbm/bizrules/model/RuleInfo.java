package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;

/**
 * Name and description of one rule of a compiled ruleset.
 */
public class RuleInfo implements Serializable {
	static final long serialVersionUID = 8782000062376422377L;

	public final String name;
	public final String description;

	public RuleInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}
}

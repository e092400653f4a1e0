package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;

/**
 * Optional values given when a project is created or deployed.
 */
public class ProjectOption implements Serializable {
	static final long serialVersionUID = 8782000062376422375L;

	public String description;
	public String category;
}

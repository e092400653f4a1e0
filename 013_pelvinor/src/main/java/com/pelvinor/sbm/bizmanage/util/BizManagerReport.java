package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A report defined with the report builder for a process template: its name, type (APPLICATION,
 * PROCESS, INFOPAD, ...), subtype, description and its definition (named settings such as the
 * columns and conditions). Stored serialized in PORTAL_REPORT.
 */
public class BizManagerReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String ptid;
	private String type;
	private String subtype;
	private String description;
	private final Map<String, Object> definition = new HashMap<String, Object>();

	public BizManagerReport(String name, String ptid, String type) {
		this.name = name;
		this.ptid = ptid;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPTID() {
		return ptid;
	}

	public String getType() {
		return type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<String, Object> getDefinition() {
		return definition;
	}
}

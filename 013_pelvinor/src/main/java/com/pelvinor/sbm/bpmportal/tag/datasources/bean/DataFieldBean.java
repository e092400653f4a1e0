package com.pelvinor.sbm.bpmportal.tag.datasources.bean;

import java.util.ArrayList;

/**
 * A dataslot of a data source: its name, type, access ("send" or "receive") and the page controls
 * bound to it.
 */
public class DataFieldBean {
	private String name;
	private String type;
	private String access;
	private ArrayList<DataControlBean> datacontrols = new ArrayList<DataControlBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public ArrayList<DataControlBean> getDatacontrols() {
		return datacontrols;
	}

	public void addDatacontrol(DataControlBean control) {
		datacontrols.add(control);
	}
}

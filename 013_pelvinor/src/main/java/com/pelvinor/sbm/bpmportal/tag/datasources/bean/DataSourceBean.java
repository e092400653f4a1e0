/*
 * Holds one data source's name, type, class name and ordered data fields, and answers whether
 * those fields include Object-typed ones bound to chart or table controls; ApplicationBean uses
 * these answers to pick which adapter calls to emit.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources.bean;

import java.util.ArrayList;
import java.util.Iterator;

public class DataSourceBean {
	private String type;
	private String name;
	private String className;
	private ArrayList<DataFieldBean> datafields = new ArrayList<DataFieldBean>();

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void addDatafield(DataFieldBean df){
		datafields.add(df);
	}
	
	/**
	 * Returns the live list, so callers see and can change the bean's own fields.
	 */
	public ArrayList<DataFieldBean> getDatafields(){
		return datafields;
	}

	public boolean hasObjectDatafield() {
		for (Iterator iterator = datafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			// Matches "Object" case-sensitively; the two control checks below ignore case.
			if(df.getType().equals("Object"))
				return true;
		}
		return false;
	}

	/**
	 * Stops at the first Object field holding a Chart control; no fields or no controls give
	 * false.
	 */
	public boolean hasChartDataControl() {
		for (Iterator iterator = datafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			if(df.getType().equalsIgnoreCase("Object")) {
				for (Iterator iterator2 = df.getDatacontrols().iterator(); iterator2.hasNext();) {
					DataControlBean dc = (DataControlBean) iterator2.next();
					if(dc.getType().equalsIgnoreCase("Chart"))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks whether the Table data control exists or not
	 */
	public boolean hasTableDataControl() {
		for (Iterator iterator = datafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			if(df.getType().equalsIgnoreCase("Object")) {
				for (Iterator iterator2 = df.getDatacontrols().iterator(); iterator2.hasNext();) {
					DataControlBean dc = (DataControlBean) iterator2.next();
					if(dc.getType().equalsIgnoreCase("Table"))
						return true;
				}
			}
		}
		return false;
	}
}

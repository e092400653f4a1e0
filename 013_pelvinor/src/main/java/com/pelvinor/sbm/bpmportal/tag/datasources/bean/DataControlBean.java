package com.pelvinor.sbm.bpmportal.tag.datasources.bean;

/**
 * A page control bound to a dataslot: its id, type (e.g. "Chart"), whether it is editable and,
 * for a chart, its chart map.
 */
public class DataControlBean {
	private String controlId;
	private String type;
	private boolean editable;
	private String chartMap;

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getChartMap() {
		return chartMap;
	}

	public void setChartMap(String chartMap) {
		this.chartMap = chartMap;
	}
}

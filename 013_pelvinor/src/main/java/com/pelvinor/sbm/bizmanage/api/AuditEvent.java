/*
 * Holds one audit record as plain strings plus an optional context map; setters store values
 * unchanged and getters return them without checks or conversion.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.Map;

public class AuditEvent {
	private String eventid = "";
	private String value = "";
	private String createdDate = "";
	private String piid = "";
	/**
	 * Stays null until setContext is called, unlike the string fields, which start out empty.
	 */
	private Map context = null;

	public void setEventId(String eid) {
		this.eventid = eid;
	}

	/**
	 * 
	 * @return eventId
	 */
	public String getEventId() {
		return eventid;
	}

	public void setValue(String val) {
		this.value = val;
	}

	/**
	 * 
	 * @return value
	 */
	public String getEventName() {
		// Returns whatever setValue stored; there is no separate name field behind it.
		return value;
	}

	public void setCreatedDate(String cDate) {
		this.createdDate = cDate;
	}

	/**
	 * 
	 * @return date
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	public void setInstanceId(String Id) {
		this.piid = Id;
	}

	/**
	 * 
	 * @return piid
	 */
	public String getPIID() {
		return piid;
	}

	public void setContext(Map context) {
		this.context = context;
	}

	/**
	 * 
	 * @return audit context
	 */
	public Map getContext() {
		return context;
	}
}

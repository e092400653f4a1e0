/*
 * Holds one event value and the name of the workstep it belongs to. XStream writes it as a
 * psvEvent element.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 
 * Used for Process statistics View
 * 
 */
@XStreamAlias("psvEvent")
public class PSVEvent {
	/**
	 * Omitted from the XML, so this id travels only in Java objects and is never written out.
	 */
	@XStreamOmitField
	private long workstepId;

	private String eventValue;

	private String workstepName;

	/**
	 * Static, so it is shared across the whole JVM. When it is true, both workstep loops in
	 * PSVProcessInstance stop after adding their first workstep.
	 */
	public static boolean breakLoops;

	public PSVEvent(String eventValue, String workstepName) {
		this.eventValue = eventValue;
		this.workstepName = workstepName;
	}

	public PSVEvent() {
		super();
	}

	public String getEventValue() {
		return eventValue;
	}

	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	public String getWorkstepName() {
		return workstepName;
	}

	public void setWorkstepName(String workstepName) {
		this.workstepName = workstepName;
	}

	public long getWorkstepId() {
		return workstepId;
	}

	public void setWorkstepId(long workstepId) {
		this.workstepId = workstepId;
	}

}

package com.pelvinor.sbm.bpmportal.psv;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * How many of an activity's work items are in one state; written as a HeatState element with
 * name and count attributes.
 */
@XStreamAlias("HeatState")
public class HeatState {
	@XStreamAsAttribute
	private String name;
	@XStreamAsAttribute
	private int count;

	public HeatState(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}

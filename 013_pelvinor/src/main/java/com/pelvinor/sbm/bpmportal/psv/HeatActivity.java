/*
 * Represents one named activity of a heat map and the heat states recorded for it, kept in
 * insertion order. XStream writes it as a HeatActivity element with the name as an attribute.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("HeatActivity") 
public class HeatActivity {
	@XStreamAsAttribute
	private String name;
	/**
	 * Marked implicit, so each state is written as a direct child element with no wrapping list
	 * element.
	 */
	@XStreamImplicit
	private List<HeatState> heatStates = new ArrayList<HeatState>();
	
	public HeatActivity(String name){
		this.name = name;
	}
	
	public void addHeatState(HeatState heatState){
		heatStates.add(heatState);
	}
	
	public List<HeatState> getHeatStates() {
		return heatStates;
	}

	public void setHeatStates(List<HeatState> heatStates) {
		this.heatStates = heatStates;
	}

	public String getName() {
		return name;
	}
	
}

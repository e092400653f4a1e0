/*
 * Groups the heat activities of one process template for one instance status, together with an
 * instance count. XStream writes it as a HeatMap element whose activities appear as direct
 * children, in the order they were added.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("HeatMap") 
public class HeatMap {
	private long ptId;
	private String piStatus;
	private int instanceCount;
	@XStreamImplicit
	private List<HeatActivity> heatActivities = new ArrayList<HeatActivity>();
	
	/**
	 * Leaves instanceCount at its default of 0; only the three-argument constructor sets it.
	 */
	@Deprecated
	public HeatMap(long ptId, String piStatus){
		this.ptId = ptId;
		this.piStatus = piStatus;
	}
	
	public HeatMap(long ptId, String piStatus, int instanceCount){
		this.ptId = ptId;
		this.piStatus = piStatus;
		this.instanceCount = instanceCount;
	}
	
	public void addHeatActivity(HeatActivity heatActivity){
		heatActivities.add(heatActivity);
	}

	public List<HeatActivity> getHeatActivities() {
		return heatActivities;
	}

	public void setHeatActivities(List<HeatActivity> heatActivities) {
		this.heatActivities = heatActivities;
	}

	public long getPtId() {
		return ptId;
	}

	public String getPiStatus() {
		return piStatus;
	}
	
	public int getInstanceCount() {
		return instanceCount;
	}
	
}

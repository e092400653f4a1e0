/*
 * Pairs a nested list of workstep entries with a list of Dataslot objects. The constructor sets
 * both together, and setters can swap either later, storing the given list as is without copying.
 */
package com.pelvinor.sbm.bpmportal.filter.data;

import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;

import java.util.List;

@GridAnn
@ConverterAnn
public class Workstep {

	private List<List<String>> workstep= null;
	private List<Dataslot> dataslotList= null;
	
	public Workstep(List<List<String>> workstep, List<Dataslot> dataslotList) {
		this.workstep= workstep;
		this.dataslotList= dataslotList;
	}

	public List<List<String>> getWorkstep() {
		return workstep;
	}

	public void setWorkstep(List<List<String>> workstep) {
		this.workstep = workstep;
	}

	public List<Dataslot> getDataslotList() {
		return dataslotList;
	}

	public void setDataslotList(List<Dataslot> dataslotList) {
		this.dataslotList = dataslotList;
	}

}

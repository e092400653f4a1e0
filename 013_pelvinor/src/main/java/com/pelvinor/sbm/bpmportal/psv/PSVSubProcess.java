/*
 * Links a subprocess by its application name and process instance id. XStream writes it as a
 * subProcess element, and both fields are set by the constructor and can be replaced through
 * setters.
 */
package com.pelvinor.sbm.bpmportal.psv;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("subProcess")
public class PSVSubProcess {

	private String appName = null;

	private long piId = -1;

	public PSVSubProcess(String appName, long piId) {
		this.appName = appName;
		this.piId = piId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public long getPiId() {
		return piId;
	}

	public void setPiId(long piId) {
		this.piId = piId;
	}
}

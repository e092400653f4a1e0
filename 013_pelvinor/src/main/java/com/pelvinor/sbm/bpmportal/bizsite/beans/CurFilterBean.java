/*
 * Carries the current tab and saved query name of a filter view. Both getters turn null into "",
 * so callers can output them directly.
 */
package com.pelvinor.sbm.bpmportal.bizsite.beans;

import com.pelvinor.util.NLog;

public class CurFilterBean {

	private String curTab = null;
	private String queryName = null;

    /**
     * Leaves both fields null, so both getters return "".
     */
    public CurFilterBean() {
		NLog.portal.debug("CurFilterBean: not constructed by controller, but web container");
	}

	public CurFilterBean(String curTab, String queryName) {
		this.curTab = curTab;
		this.queryName = queryName;
	}

	// accessor methods
	public String getSavedQueryName() {
		return (queryName == null) ? "" : queryName;
	}

	public String getCurTab() {
		return (curTab == null) ? "" : curTab;
	}

}

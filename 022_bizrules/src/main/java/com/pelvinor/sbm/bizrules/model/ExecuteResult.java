/*
 * Carries what a rule execution returns: the output objects and the global variables after the
 * run. Both are held by reference and returned by the getters.
 */
package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExecuteResult implements Serializable {
	static final long serialVersionUID = 8782333362376422373L;

	/** output list */
	private final List<Object> outList;
	private final Map<String, Object> globals;

	public ExecuteResult(List<Object> outList, Map<String, Object> globals) {
		this.outList = outList;
		this.globals = globals;
	}

	public List<Object> getOutList() {
		return outList;
	}

	public Map<String, Object> getGlobals() {
		return globals;
	}
}

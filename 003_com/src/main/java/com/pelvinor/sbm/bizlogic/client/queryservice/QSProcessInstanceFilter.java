/*
 * A serializable process instance filter; the one-argument constructor delegates with a null
 * process name.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

public class QSProcessInstanceFilter extends ProcessInstanceFilter implements
		Serializable {
	static final long serialVersionUID = 6015142758826753224L;

	public QSProcessInstanceFilter(String name) {
		this(name, null);
	} 
	
	public QSProcessInstanceFilter(String name, String processname) {		
		super(name,processname);
	}

}

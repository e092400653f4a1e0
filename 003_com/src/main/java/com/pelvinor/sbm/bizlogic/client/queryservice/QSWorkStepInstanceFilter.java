/*
 * Serializable work-step-instance filter that only passes a name and an optional process name,
 * null when omitted, to WorkStepInstanceFilter.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

public class QSWorkStepInstanceFilter extends WorkStepInstanceFilter
        implements Serializable {

	static final long serialVersionUID = 2354968658249075611L;

	public QSWorkStepInstanceFilter(String name) {
        this(name, null);
    }

    public QSWorkStepInstanceFilter(String name, String processname) {
        super(name, processname);
    }
}

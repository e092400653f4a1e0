package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Value object for accessing QSWorkStepInstance data. It holds the
 * QSWorkStepInstance attributes together with the additional column data.
 */

public class QSWorkStepInstanceData extends WorkStepInstance implements
		Serializable {

	static final long serialVersionUID = -1918510321858838631L;

	/**
	 * Kept by reference from the constructor; null unless a map is supplied.
	 */
	HashMap additionalCol = null;

	QSWorkStepInstanceData(Session sess, HashMap attributes,
			HashMap _additionalCol) {
		super(sess, attributes);
		this.additionalCol = _additionalCol;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap getAdditionalColumnData() {
		return additionalCol;
	}
}

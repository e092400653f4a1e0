package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Value object for accessing QSProcessInstance data. It holds the
 * QSProcessInstance attributes together with the additional column data.
 */

public class QSProcessInstanceData extends ProcessInstance implements
		Serializable {

	static final long serialVersionUID = -3486474978590259967L;
	/**
	 * Raw HashMap kept by reference from the constructor; null unless a map is supplied.
	 */
	HashMap additionalCol = null;

	QSProcessInstanceData(Session sess, HashMap attributes,
			HashMap _additionalCol) {
		super(sess, attributes);
		this.additionalCol = _additionalCol;
	}

	/**
	 * Returns the stored map itself, not a copy, so caller changes are visible here.
	 */
	public HashMap getAdditionalColumnData() {
		return this.additionalCol;
	}
}

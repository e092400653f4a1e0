package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.util.Map;

/**
 * Value object for accessing QSCWorkItem data. It holds the QSCWorkItem
 * attributes together with the additional column data.
 */
public class QSCWorkItemData extends CWorkItem implements Serializable {

	static final long serialVersionUID = 9202505145235007610L;
	/**
	 * Stored by reference, not copied; null when the source row map had no additional attributes
	 * entry.
	 */
	Map<String, Object> additionalColumns = null;

	QSCWorkItemData(Session sess,
			Map<String, Object> attributes,
			Map<String, Object> additionalColumns) {
		super(sess, attributes);
		this.additionalColumns = additionalColumns;
	}

	/**
	 * Returns the stored map itself, so changes made through it alter this object's data.
	 */
	public Map<String, Object> getAdditionalColumnData() {
		return this.additionalColumns;
	}
}

package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result set of work step templates. Its constructor is package-private, so it is created only
 * from this package.
 */
public class BSWorkStepTemplateRS extends QSResult implements Serializable {

	static final long serialVersionUID = 7402664862466107282L;

	private static final String BSWORKSTEPTEMPLATERS = "BSWorkStepTemplateRS";

	BSWorkStepTemplateRS(Map<String, Object> attributes) {
		// The Map is cast to HashMap for QSResult, so any other Map implementation throws
		// ClassCastException here.
		super((HashMap)attributes);
	}

	/**
	 * <p>
	 * Returns the <code>BSWorkStepTemplateData</code> object at the given index
	 * in this QSResult.
	 * </p>
	 * 
	 * @return The BSWorkStepTemplateData object at the given index in this QSResult.
	 */
	public BSWorkStepTemplateData get(int index) {
		return (BSWorkStepTemplateData)super.get(index, BSWORKSTEPTEMPLATERS);
	}

}

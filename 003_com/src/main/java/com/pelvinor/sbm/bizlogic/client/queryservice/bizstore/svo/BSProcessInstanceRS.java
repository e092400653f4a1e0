package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result set of process instances. Its constructor is package-private, so only classes in this
 * package, such as BSSVOFactory, can build it.
 */
public class BSProcessInstanceRS extends QSResult implements Serializable {

	static final long serialVersionUID = -7984763516596315265L;

	private static final String BSPROCESSINSTANCERS = "BSProcessInstanceRS";

	BSProcessInstanceRS(HashMap attributes) {
		super(attributes);
	}

	/*
	 * <p> Returns the <code>BSProcessInstanceData</code> object at the given
	 * index in this result.
	 * </p>
	 * 
	 * @return The <code>BSProcessInstanceData</code> object at the given index
	 */
	public BSProcessInstanceData get(int index) {
		// The element at the given index must be a BSProcessInstanceData, or this cast throws
		// ClassCastException.
		return (BSProcessInstanceData) super.get(index, BSPROCESSINSTANCERS);
	}

}

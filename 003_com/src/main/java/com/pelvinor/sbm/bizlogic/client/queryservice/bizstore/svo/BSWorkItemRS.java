package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result set of work items. Its constructor is package-private, so it is built only inside this
 * package, as by BSSVOFactory.getWorkItemRS.
 */
public class BSWorkItemRS extends QSResult implements Serializable {

	static final long serialVersionUID = -3248764495356529356L;

	private static final String BSWORKITEMRS = "BSWorkItemRS";

	BSWorkItemRS(HashMap attributes) {
		super(attributes);
	}

	/*
	 * <p> Returns the <code>BSWorkItemData</code> object at the given index
	 * in this result.
	 * </p>
	 * 
	 * @return The <code>BSWorkItemData</code> object at the given index
	 */
	public BSWorkItemData get(int index) {
		// The element at the given index must be a BSWorkItemData, or the cast fails.
		return (BSWorkItemData) super.get(index, BSWORKITEMRS);
	}

}

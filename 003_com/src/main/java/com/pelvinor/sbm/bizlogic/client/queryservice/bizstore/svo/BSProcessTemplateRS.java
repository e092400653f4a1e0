package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result set of process templates. Its constructor is package-private, so it is built only from
 * this package, as by BSSVOFactory.getProcessTemplateRS.
 */
public class BSProcessTemplateRS extends QSResult implements Serializable {

	static final long serialVersionUID = 7402664862466107282L;

	private static final String BSPROCESSTEMPLATERS = "BSProcessTemplateRS";

	BSProcessTemplateRS(HashMap attributes) {
		super(attributes);
	}

	/**
	 * <p>
	 * Returns the <code>BSProcessTemplateData</code> object at the given index
	 * in this QSResult.
	 * </p>
	 * 
	 * @return The BSProcessTemplateData object at the given index in this QSResult.
	 */
	public BSProcessTemplateData get(int index) {
		// The element at the given index must be a BSProcessTemplateData, or the cast fails.
		return (BSProcessTemplateData)super.get(index, BSPROCESSTEMPLATERS);
	}

}

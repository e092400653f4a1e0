/*
 * Logical dataslot whose default is kept in a Logical wrapper and is parsed from text when set.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

import com.galletro.lang.Logical;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.util.SBMUtil;

public class WFLogicalDataslot extends WFDataslot {
	private static final long serialVersionUID = 6780784940733443144L;

	public WFLogicalDataslot() {
	}

	public WFLogicalDataslot(String name, String type, Boolean defaultValue,
			String choices, String storageType, String size) {
		// The default is wrapped in a Logical, as setDefaultValue stores it.
		super(name, type, new Logical(defaultValue), choices, storageType);
	}

	@Override
	public void setDefaultValue(Object val) {
		Boolean boolVal = null;
		// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
		// become false; text failing the check leaves the Logical holding null.
		if (SBMUtil.isValidString(val))
			boolVal = Boolean.parseBoolean((String) val);
		super.setDefaultValue(new Logical(boolVal));
	}
}

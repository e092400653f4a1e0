/*
 * Integer dataslot with a fixed size and a default parsed from text into an Integer wrapper.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.SBMUtil;

public class WFIntegerDataslot extends WFDataslot {
	private static final long serialVersionUID = -255262686567573835L;

	public WFIntegerDataslot() {
	}

	public WFIntegerDataslot(String name, String type, Integer defaultValue,
			String choices, String storageType,String size) {
		super(name, type, new com.galletro.lang.Integer(defaultValue), choices,null);
		// The size is always the database integer size.
		int dssize = BLControl.util.DB_INTEGER_SIZE;
		setSize(dssize);
	}

	@Override
	public void setDefaultValue(Object val) {
		Integer inVal = null;
		// Integer.parseInt throws NumberFormatException on text that is not numeric or is outside
		// the int range, e.g. "2147483648".
		if (SBMUtil.isValidString(val))
			inVal = Integer.parseInt((String) val);
		super.setDefaultValue(new com.galletro.lang.Integer(inVal));
	}
}

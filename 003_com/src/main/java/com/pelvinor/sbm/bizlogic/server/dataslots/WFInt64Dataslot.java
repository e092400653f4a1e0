/*
 * Int64 dataslot whose default is parsed from text with Long.parseLong, e.g. "42" becomes an Int64
 * holding 42; text failing the check gives an Int64 holding null.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

import com.galletro.lang.Int64;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.util.SBMUtil;

public class WFInt64Dataslot extends WFDataslot {
	private static final long serialVersionUID = -4656416772726857161L;

	@Override
	public void setDefaultValue(Object val) {
		Long in64Val = null;
		if (SBMUtil.isValidString(val))
			in64Val = Long.parseLong((String) val);
		super.setDefaultValue(new Int64(in64Val));
	}
}

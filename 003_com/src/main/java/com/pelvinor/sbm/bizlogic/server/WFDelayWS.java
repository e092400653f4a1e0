/*
 * Defines the design-time delay workstep, type tag 112. Its delay is a string: either a number or
 * a mapped data slot reference. Literal values are parsed as soon as they are set, so a bad number
 * throws NumberFormatException. validate and the setter run validateActivationDelay. The value is
 * also read and written as the DELAYTIME attribute.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.util.HashMap;
import java.util.Iterator;

public class WFDelayWS extends WFWorkstep {

	private String delayTime = null;

	public WFDelayWS (String name, String delayTime) {
		typeTag = 112;
		super.setName(name);
		if(!BLUtil.isMappedDataSlot(delayTime)) {
			// The parsed result is discarded; the call only rejects a non-numeric literal before
			// it is stored. Unlike setDelayTime, a mapped slot is not checked here and waits for
			// validate.
			Long.parseLong(delayTime);
		}
		this.delayTime = delayTime;

	}
	// *****************************Validation *******************************************************
	public boolean validate(){
		validateActivationDelay(delayTime,true);
		return super.validate();
	}
	// ************************Other methods ********************************************************

	public String getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		if(!BLUtil.isMappedDataSlot(delayTime)) {
			Long.parseLong(delayTime);
		} else {
			validateActivationDelay(delayTime,true);
		}
		this.delayTime = delayTime;
	}

	public HashMap getAttributes() {
		HashMap attributes = new HashMap();
		attributes.put("DELAYTIME",delayTime);
		attributes.putAll(super.getAttributes());
		return attributes;
	}

	public void setAttributes(HashMap hm) {
		// Removing through the iterator avoids ConcurrentModificationException. The DELAYTIME
		// value passes through setDelayTime, so it gets the same checks as a direct call. The
		// entry is also deleted from the caller's map.
		Iterator iter = hm.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			if(key.equals("DELAYTIME")) {
				setDelayTime((String)hm.get(key));
				iter.remove();
				break;
			}
		}
		// Only the keys that remain reach the inherited setter, and a failing setDelayTime stops
		// before this call.
		super.setAttributes(hm);
	}
}

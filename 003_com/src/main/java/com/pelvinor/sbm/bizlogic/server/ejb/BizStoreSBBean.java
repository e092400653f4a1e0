/*
 * Implements the BizStore remote operations by delegating each to BSControl, wrapping any failure
 * from start, stop or refresh in an unchecked exception.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.SBMUtil;

public class BizStoreSBBean extends SessionAdapter {
	public void start(String user, String password) {
		try {
			// Validation runs first, so a rejected user throws before doStart and BizStore is not
			// started; stop follows the same order.
			SBMUtil.validateUser(user, password);
			BSControl.doStart();
		} catch (Exception ex) {
			throw new RuntimeException("BizStore startup terminated.....", ex);
		}
	}

	public void stop(String user, String password) {
		try {
			SBMUtil.validateUser(user, password);
			BSControl.doStop();
		} catch (Exception ex) {
			throw new RuntimeException("BizStore stop terminated.....", ex);
		}
	}

	public void refresh() {
		try {
			BSControl.doRefresh();
		} catch (Exception ex) {
			throw new RuntimeException("BizStore refresh terminated.....", ex);
		}
	}

	public int getStatus() {
		return BSControl.getState();
	}

	public String getStatusMsg() {
		return BSControl.getStatusMsg();
	}
}

/*
 * Each operation of the console session bean is carried out here: start and stop check the
 * caller's name and password through SBMUtil, then send a START or STOP message to MConsole. The
 * two status getters read MConsole directly, with no check.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import com.pelvinor.sbm.bizlogic.storeevent.mconsole.MConsole;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMUtil;

public class MConsoleSBBean extends SessionAdapter {

	public void start(String name, String password) {
		try {
			SBMUtil.validateUser(name, password);
			SBMConstants.self();
			MConsole.sendMessage("START");
		} catch (Exception e) {
			// Any failure is rethrown unchecked with the cause attached, and this includes a
			// failure in validateUser. When validateUser throws, sendMessage is never reached.
			throw new RuntimeException("MConsole startup terminated.....", e);
		}
	}

	public void stop(String name, String password) {
		try {
			SBMUtil.validateUser(name, password);
			SBMConstants.self();
			MConsole.sendMessage("STOP");
		} catch (Exception e) {
			throw new RuntimeException("MConsole stop terminated.....", e);
		}
	}

	public int getStatus() {
		return MConsole.getStatus();
	}

	public String getStatusMsg() {
		return MConsole.getStatusMsg();
	}
}

/*
 * Starts the timer and overdue check-due service in response to a lifecycle message. The checks
 * run in a fixed order: redelivered messages are dropped first, then messages from another node,
 * then messages arriving before the server is ready. The service is started only if
 * TimerActionManager is not already running.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.TimerActionManager;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

/**
 * This class executes the CheckDue command
 * 
 * @hidden
 */
public class BLCheckDueMDB extends MDBAdapter {
	/**
	 * <B>onMessage</B> methods processes the incoming message and executes the
	 * CheckDue command
	 * 
	 * @param msg
	 *            incoming message
	 * @see com.pelvinor.sbm.bizlogic.util.MDBAdapter
	 */
	public void onMessage(Message msg) {
		TimerActionManager tm;
		BLConstants consts = BLControl.consts;
		if (BLUtil.ignoreRedeliveredLifeCycleMessages(msg, "BLCHECKDUEMDB")) {
			return;
		}
		String opr = null;
		String sender = null;
		// Property read failures are swallowed, so opr and sender may stay null when passed to the
		// node check.
		try {
			opr = msg.getStringProperty("OPERATION");
			sender = msg.getStringProperty("SENDER_NODE_NAME");
		} catch (Throwable th) {
		}
		if (SBMUtil.isMessageNotFromSameNode(opr, sender, BLControl.logger, "BizLogic_ERR_3173",
				"Timer/Overdue Action Service(BLCHECKDUEMDB)")) {
			return;
		}
		// wait for bizlogic to complete startup..
		if (!BLUtil.self().isBLServerReady("BLCHECKDUEMDB", opr, 5000,
				10)) {
			return;
		}
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_1187", new Object[] { "BLCHECKDUEMDB", opr });
		}
		// When the service is already running, a warning is logged only if auto start is off;
		// otherwise the message is ignored silently.
		if (TimerActionManager.isRunning()) {
			if (!BLControl.util.isBizlogicAutoStart()) {
				BLControl.logger.warnKey("BizLogic_ERR_1009", new Object[] { "BLCHECKDUEMDB" });
			}
		} else {
			BLControl.logger.infoKey("BizLogic_ERR_1010",
					new Object[] { "Timer/Overdue Action Service(BLCHECKDUEMDB)" });
			try {
				tm = TimerActionManager.self();
				tm.runCheckDue();
				BLControl.logger.infoKey("BizLogic_ERR_4658",
						new Object[] { "Timer/Overdue Action Service(BLCHECKDUEMDB)" });
			} catch (BizLogicException ex) {
				BLControl.logger.error("Timer/Overdue Action Service(BLCHECKDUEMDB) failed", ex);
			}
		}
	}
}

/*
 * Handles a trigger message for the precondition wait workstep service. It drops redelivered
 * lifecycle messages, messages flagged by the node check and messages that arrive before the
 * server is ready, then calls WFPreCondition.runResumeWS unless a run is already going.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.WFPreCondition;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

public class BLResumeWSMDB extends MDBAdapter {
	public void onMessage(Message msg) {
		String method = "BLRESUMEWSMDB";
		if (BLUtil.ignoreRedeliveredLifeCycleMessages(msg, method))
			return;
		String operation = null;
		String sendernode = null;
		// A failure reading either property is ignored and leaves it null, and the nulls still go
		// to both checks below.
		try {
			operation = msg
					.getStringProperty("OPERATION");
			sendernode = msg
					.getStringProperty("SENDER_NODE_NAME");
		} catch (Throwable t) {
		}
		if (SBMUtil
				.isMessageNotFromSameNode(
						operation,
						sendernode,
						BLControl.logger,
						"BizLogic_ERR_3173",
						"Precondition Wait Workstep Service(BLRESUMEWSMDB)"))
			return;
		if (!BLUtil.self().isBLServerReady(
				"BLRESUMEWSMDB", operation,
				5000,
				10)) {
			return;
		}
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_1187", new Object[] {
					"BLRESUMEWSMDB", operation });
		}
		// When a run is already going, this message does nothing; the warning appears only with
		// auto start off.
		if (WFPreCondition.isRunning()) {
			if (!BLControl.util.isBizlogicAutoStart()) {
				BLControl.logger.warnKey("BizLogic_ERR_1009", new Object[] { "BLRESUMEWSMDB" });
			}
			return;
		}
		// Only BizLogicException is caught and logged, so a failed run still lets onMessage return
		// normally.
		try {
			WFPreCondition.self().runResumeWS();
		} catch (BizLogicException e) {
			BLControl.logger.error("Precondition Wait Workstep Service(BLRESUMEWSMDB) failed", e);
		}
	}
}

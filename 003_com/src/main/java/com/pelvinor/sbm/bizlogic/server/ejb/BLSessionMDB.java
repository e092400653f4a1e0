/*
 * Runs BizLogic session cleanup when a session synchronization message arrives, but only after
 * several gates. Redelivered lifecycle messages are ignored, messages failing the same-node check
 * are skipped, and processing waits on BLUtil's readiness check. SessionManager.isRunning acts as
 * a shared busy flag, so while a cleanup is in progress, later messages return at once.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

public class BLSessionMDB extends MDBAdapter {

	public void onMessage(Message msg) {
		if (BLUtil.ignoreRedeliveredLifeCycleMessages(msg, "BLSESSIONMDB")) {
			return;
		}

		String opr = null;
		String sender = null;
		try {
			// If either property cannot be read, it stays null and the same-node check below
			// decides the message's fate.
			opr = msg.getStringProperty("OPERATION");
			sender = msg.getStringProperty("SENDER_NODE_NAME");
		} catch (Throwable ignored) {
			// missing properties are handled by the checks below
		}
		if (SBMUtil.isMessageNotFromSameNode(opr, sender, BLControl.logger, "BizLogic_ERR_3173", "BizLogic Session Synchronization Service(BLSESSIONMDB)")) {
			return;
		}

		if (!BLUtil.self().isBLServerReady("BLSESSIONMDB", opr, 5000, 10)) {
			return;
		}

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_1187", new Object[] {
					"BLSESSIONMDB",
					opr });
		}

		if (SessionManager.isRunning()) {
			if (!BLControl.util.isBizlogicAutoStart()) {
				BLControl.logger.warnKey("BizLogic_ERR_1009", new Object[] { "BLSESSIONMDB" });
			}

			return;
		}

		BLControl.logger.infoKey("BizLogic_ERR_1010", new Object[] { "BizLogic Session Synchronization Service(BLSESSIONMDB)" });
		try {
			SessionManager.self().runCleanupSession();
			BLControl.logger.infoKey("BizLogic_ERR_4658", new Object[] { "BizLogic Session Synchronization Service(BLSESSIONMDB)" });
		} catch (BizLogicException e) {
			BLControl.logger.error("BizLogic Session Synchronization Service(BLSESSIONMDB) failed", e);
			return;
		} finally {
			// The flag is cleared in finally, so it resets after success, after a
			// BizLogicException and after any other exception, letting the next message run
			// cleanup.
			SessionManager.isRunning = false;
		}
	}
}

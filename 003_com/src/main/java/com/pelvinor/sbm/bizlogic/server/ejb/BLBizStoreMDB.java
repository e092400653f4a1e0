package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

/**
 * This class is the Message driven bean for starting the BizStore service.
 * 
 * @hidden
 */

public class BLBizStoreMDB extends MDBAdapter {

	/**
	 * Default constructor.
	 */
	public BLBizStoreMDB() {
	}

	/**
	 * This method executes the operation corresponding to the jms message that
	 * is received.
	 */
	public void onMessage(Message message) {
		// If the property cannot be read, opr stays null. It is only passed to the readiness
		// check.
		String opr = null;
		try {
			opr = message.getStringProperty("OPERATION");
		} catch (Throwable th) {
		}
		// wait for bizlogic to complete startup..
		if (!BLUtil.self().isBLServerReady("BLBIZSTOREMDB", opr, 5000,
				10)) {
			// If the server is still not ready after the wait (5000 and 10 given to
			// isBLServerReady), the message is dropped.
			return;
		}
		// When event writes are synchronous, BizStore is never started from this bean.
		if (BLControl.util.SYNC_EVENT_WRITE) {
			return;
		}
		//Start BizStore only if it is configured to start.
		if(!BLControl.util.START_BIZSTORE) {
			return ;
		}
		if (BLControl.util.DEBUG_UTIL) {
			BLControl.logger.debug("BLStartBizStoreMDB.onMessage()");
		}
		// Nothing escapes onMessage. Errors go to BSControl.logger, or to LoggerUtil while that
		// logger is null.
		try {
			processBizStoreRequest(message);
		} catch (Throwable th) {
			if (BSControl.logger != null) {
				BSControl.logger.error("Error received in BLBizStoreMDB.onMessage()", th);
			} else {
				LoggerUtil.logSEP("Error received in BLBizStoreMDB.onMessage()");
				LoggerUtil.logSEP(th.getMessage());
			}
		}
	}

	/**
	 * This method performs the operation carried by the jms message that is
	 * received.
	 * 
	 * @param message
	 *            jms message
	 */
	private void processBizStoreRequest(Message message) {
		try {
			String opr = null;
			String sender = null;
			BLConstants consts = BLControl.consts;
			// Redelivered lifecycle messages are dropped before any property is read.
			if (BLUtil.ignoreRedeliveredLifeCycleMessages(message, "BLBIZSTOREMDB")) {
				return;
			}
			opr = message.getStringProperty("OPERATION");
			sender = message.getStringProperty("SENDER_NODE_NAME");
			// Operations that this check reports as not from the same node are skipped and logged
			// under BizStore_MSG_532.
			if (SBMUtil.isMessageNotFromSameNode(opr, sender, BSControl.logger, "BizStore_MSG_532", "BizStore Service")) {
				return;
			}
			BSControl.performOperation(opr);
		} catch (Throwable t) {
			if (BSControl.logger != null) {
				BSControl.logger.error("Operation <processBizStoreRequest> Failed.", t);
			} else {
				LoggerUtil.logSEP("Operation <processBizStoreRequest> Failed.");
				LoggerUtil.logSEP(t.getMessage());
			}
		}
	}
}

/*
 * Passes BizStore messages to BSControl by their PELVINOR_MSG_ID property once BizStore is
 * running. Before that, each message is held for a configured sleep and then sent back to the
 * bizstorequeue channel so it is tried again later.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;

public class BizStoreMDB extends MDBAdapter {
	public void onMessage(Message msg) {
		String pelvinorMsgId = null;
		try {
			pelvinorMsgId = msg.getStringProperty("PELVINOR_MSG_ID");
		} catch (Throwable ignored) {
			// message id stays null when the property cannot be read
		}

		if (!BSControl.isServerRunning()) {
			if (BSControl.DEBUG_ENGINE) {
				if (null != BSControl.logger)
					BSControl.logger.debugKey("BizStore_MSG_536", "BizStoreMDB.onMessage", new Object[0]);
				else {
					System.out.println("BizStore is not started yet - waiting for some time and reposting the BizStore message...");
				}
			}
			republishMessage(msg);
			return;
		}
		// If the property could not be read, a null id is passed on unchanged.
		BSControl.processBizStoreMessage(pelvinorMsgId);
	}

	private void republishMessage(Message msg) {
		try {
			Thread.sleep(BSControl.getSleepWhenBizStoreNotStarted());
		} catch (InterruptedException ignored) {
			// republish even if the wait was interrupted
		}
		try {
			Destination bizStoreDest = SBMUtil.self().getBMJMSService().lookupChannelDestination("bizstorequeue");

			SBMUtil.self().getBMJMSService().sendMessage(bizStoreDest, msg);
		} catch (JMSException je) {
			// A send failure is wrapped in an unchecked exception, so it escapes onMessage to the
			// container.
			throw new RuntimeException("Error while trying publish BizStoreMessage", je);
		}
	}
}

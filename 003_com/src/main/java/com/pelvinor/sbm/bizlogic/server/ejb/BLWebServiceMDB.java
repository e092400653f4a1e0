/*
 * Invokes a web service for a workflow step described by an incoming JMS text message. A message
 * is handled when the BizLogic server is ready or when WFWebServiceInstance accepts it. Its text
 * is turned into a property map and passed to WSDLManager.invoke inside a container user
 * transaction.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.WFWebServiceInstance;
import com.pelvinor.sbm.bizlogic.server.WSDLManager;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.TransactionService;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.transaction.UserTransaction;

public class BLWebServiceMDB extends MDBAdapter {
	public void onMessage(Message jmsg) {
		if (((!BLControl.isServerNotReady()) && (BLControl.util != null)) || (WFWebServiceInstance.self().processMessage(jmsg))) {
			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debug("Active BLWebServiceMDB handling:" + jmsg);
			}
			UserTransaction ut = null;
			HashMap props = null;

			try {
				// Redelivered messages are dropped before parsing, so this bean attempts each
				// message only on its first delivery.
				if (jmsg.getJMSRedelivered()) {
					return;
				}

				if (!(jmsg instanceof TextMessage)) {
					log(BLControl.logger, "BLWebServiceMDB.onMessage():" + "Ignored message " + jmsg);
					return;
				}

				props = (HashMap) BLUtil.getMap((TextMessage) jmsg);
				if (BLControl.util.DEBUG_ENGINE)
					printDebug(props, "processing message from(pi:ws): ");
			} catch (Throwable th) {
				// If reading fails, the message is dropped without invoking the web service.
				BLControl.logger.error("JMS message sent to BLWebServiceMDB contains invalid properties:" + jmsg.toString());
				return;
			}

			ut = mdc.getUserTransaction();
			try {
				ut.begin();
				try {
					// A BizLogicException from the invocation is caught inside the transaction and
					// logged, so the transaction still commits; any other failure reaches the
					// outer catch and rolls back.
					WSDLManager.invoke(props);

					if (BLControl.util.DEBUG_ENGINE) {
						printDebug(props, "BLWebServiceMDB successfully completed");
					}
				} catch (BizLogicException ex) {
					// a failed invocation is logged and still commits the transaction
					BLControl.logger.error("BLWebServiceMDB web service invocation failed: " + ex);
				}
				ut.commit();
			} catch (Throwable e) {
				BLControl.logger.error("BLWebServiceMDB failed to process message: " + e);
				if (ut != null)
					TransactionService.rollback(ut, BLControl.logger);
			}
		}
	}

	/**
	 * Expects PROCESSINSTANCEID and WORKSTEPID to hold Long values; a missing key or another type
	 * throws, and during parsing that drops the message as invalid.
	 */
	private final void printDebug(Map props, String msg) {
		BLControl.logger.debug(msg + " for PI:" + ((Long) props.get("PROCESSINSTANCEID")).longValue() + " WS:" + ((Long) props.get("WORKSTEPID")).longValue());
	}
}

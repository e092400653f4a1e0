package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.email.EmailReader;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

/**
 * This class interacts with email to get mail messages.
 * 
 * @hidden
 */

public class BLEmailMDB extends MDBAdapter {

	/**
	 * Default constructor.
	 */
	public BLEmailMDB() {
	}

	/**
	 * This method executes the operation corresponding to the jms message that
	 * is received.
	 * 
	 * @param message
	 *            the received JMS message
	 * @see javax.jms.MessageListener#onMessage
	 */

	public void onMessage(Message message) {
		String opr = null;
		try {
			// Unlike BLBizStoreMDB, an unreadable OPERATION ends processing here instead of
			// continuing with null.
			opr = message.getStringProperty("OPERATION");
		} catch (Throwable th) {
			if (BLControl.logger != null) {
				BLControl.logger.errorKey("BizLogic_ERR_3912",
						new Object[] { "Incoming Email Service(BLEMAILMDB)" }, th);
			}
			return;
		}
		// wait for bizlogic to complete startup..
		if (!BLUtil.self().isBLServerReady("BLEMAILMDB", opr, 5000, 10)) {
			return;
		}
		// A disabled reader drops the message after logging the config file and key that control
		// it.
		if (!BLControl.util.startEmailReader) {
			BLControl.logger.infoKey("BizLogic_ERR_3174", new Object[] { "Incoming Email Service(BLEMAILMDB)",
					"bizlogic.conf", "bizlogic.email.reader.start", opr });
			return;
		}
		if (BLControl.util.DEBUG_UTIL) {
			BLControl.logger.debugKey("BizLogic_ERR_1187", new Object[] { "BLEMAILMDB", opr });
		}
		// EMAIL_REFRESH is handled before the redelivery and same-node checks below, so it
		// bypasses both.
		if ("EMAIL_REFRESH".equals(opr)) {
			BLControl.doRefreshEmail();
			return;
		}
		processEmailReaderRequest(message);
	}

	/**
	 * This method performs the operation carried by the jms message that is
	 * received.
	 * 
	 * @param message
	 *            jms message
	 */
	private void processEmailReaderRequest(Message message) {
		String opr = null;
		String sender = null;
		try {
			BLConstants consts = BLControl.consts;
			// Redelivered lifecycle messages are dropped before the node check.
			if (BLUtil.ignoreRedeliveredLifeCycleMessages(message, "BLEMAILMDB")) {
				return;
			}
			opr = message.getStringProperty("OPERATION");
			sender = message.getStringProperty("SENDER_NODE_NAME");
		} catch (Throwable thr) {
			BLControl.logger.errorKey("Bizlogic_ERR_3804", new Object[] {}, thr);
			return;
		}
		if (SBMUtil.isMessageNotFromSameNode(opr, sender, BLControl.logger, "BizLogic_ERR_3173",
				"Incoming Email Service(BLEMAILMDB)")) {
			return;
		}
		try {
			BLConstants consts = BLControl.consts;
			// START and REFRESH match case-sensitively; any other operation does nothing.
			if (opr.equals("START")) {
				EmailReader.self().startEmailReader(BLControl.logger);
			} else if (opr.equals("REFRESH")) {
				EmailReader.self().refresh();
			}
		} catch (Throwable thr) {
			BLControl.logger.errorKey("Bizlogic_ERR_3803", new Object[] { opr }, thr);
		}
	}
}

/*
 * Handles admin JMS messages for this server. Each message first passes a startup check, and is
 * then dropped if the server is not ready. Only text messages are read further. The operation name
 * comes from a message property, and the external-services restart operation runs inside a user
 * transaction taken from mdc.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.TransactionService;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.transaction.UserTransaction;

/**
 * This class act as Admin Service
 * 
 * @hidden
 */
public class BLAdminMDB extends MDBAdapter {
	public BLAdminMDB() {
	}

	/**
	 * <B>onMessage</B> methods processes the incoming message and executes the
	 * Command.
	 * 
	 */
	public void onMessage(Message message) {
		if (waitForBizLogicStartup(message)) {
			return;
		}
		// skip processing if BizLogic not ready
		if (!BLControl.isServerReady()) {
			log(BLControl.logger, "BLAdminMDB: BizLogic Server is not READY");
			return;
		}
		if (message != null && (message instanceof TextMessage)) {
			try {
				// CLUSTER_OPERATION takes precedence; OPERATION is read only when it is absent.
				String operation = message.getStringProperty("CLUSTER_OPERATION");
				if (operation == null) {
					operation = message.getStringProperty("OPERATION");
				}
				logMessageInfo(BLControl.logger, "BLAdminMDB", message.getStringProperty("TYPE"),
						operation);
				// The match ignores case, and every other operation is only logged.
				if ("BL_RESTART_EXTERNAL_SERVICES".equalsIgnoreCase(operation)) {
					restartExternalServices();
				}
			} catch (Exception ex) {
				log(BLControl.logger, "Exception in BLAdminMDB", ex);
			}
		} else {
			log(BLControl.logger, "BLAdminMDB: Ignored message " + message);
		}
	}

	private void restartExternalServices() {
		UserTransaction ut = mdc.getUserTransaction();
		try {
			ut.begin();
			BLControl.doRestartExternalServices();
			ut.commit();
		} catch (Exception e) {
			// If ut is null, ut.begin throws inside the try, so this check skips the rollback and
			// the failure is still logged.
			if (ut != null) {
				TransactionService.rollback(ut, BLControl.logger);
			}
			log(BLControl.logger, "BLAdminMDB: Restart of ExternalServices failed.", e);
		}

	}

	// Returns true if msg processing is to be skipped
	private boolean waitForBizLogicStartup(Message msg) {
		try {
			int trynum = BLUtil.self().checkAndRetryServerStart(msg);
			// A result of -1 means startup needs no waiting, so the message is processed.
			if (trynum == -1) {
				return false;
			}
			log(BLControl.logger, BLUtil.getMessage("BizLogic_ERR_2140", new Object[] { Integer.valueOf(trynum) }));
			// On the fifth try, connections are resumed as well as logging the try count.
			if (trynum == 5) {
				log(BLControl.logger, BLUtil.getMessage("BizLogic_ERR_2141", null));
				BLUtil.resumeConnectionsOnly();
			}
		} catch (Exception ex) {
			log(BLControl.logger, "BLAdminMDB: waitForBizLogicStartup failed.", ex);
		}
		// Any other try count, or an exception from the check, makes onMessage drop this message.
		return true;
	}
}

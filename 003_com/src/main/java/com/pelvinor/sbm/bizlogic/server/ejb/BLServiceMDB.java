/*
 * Handles cluster control messages for the BizLogic server. onMessage reads the CLUSTER_OPERATION
 * property of a text message and dispatches it to start, stop, suspend, resume, limit, refresh or
 * cache operations on BLControl and related singletons. Start, stop and add-node requests run the
 * server change inside a container user transaction, then answer the sender through reply, which
 * builds status selectors and acknowledges to the message's reply-to destination. The start, stop
 * and add-node paths check the server state first, so a repeated request gets an answer but
 * changes nothing.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;

import java.util.HashMap;
import java.util.List;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.transaction.UserTransaction;

public class BLServiceMDB extends MDBAdapter {
	public void onMessage(Message msg) {
		// Null or non-text messages are logged and dropped, and no reply is sent for them.
		if ((msg == null) || !(msg instanceof TextMessage)) {
			log(BLControl.logger, "BLServiceMDB:Ignored message " + msg);
			return;
		}

		String oper = null;

		try {
			// oper stays null if reading throws, so the catch can still log it. A null or unknown
			// operation matches no branch, and the message is consumed with no action.
			oper = msg.getStringProperty("CLUSTER_OPERATION");

			logMessageInfo(BLControl.logger, "BLServiceMDB", msg.getStringProperty("TYPE"), oper);

			// Operations up to MP_REFRESH are compared ignoring case; those from
			// ALERT_ENABLE_CACHE onward must match case exactly.
			if ("BL_START".equalsIgnoreCase(oper))
				startServer(msg);
			else if ("BL_STOP".equalsIgnoreCase(oper))
				stopServer(msg);
			else if ("BL_SUSPEND".equalsIgnoreCase(oper))
				BLControl.doSuspend();
			else if ("BL_RESUME".equalsIgnoreCase(oper))
				BLControl.doResume();
			else if ("BL_SUSPEND_CONNECTIONS".equalsIgnoreCase(oper))
				BLControl.doSuspendConnections();
			else if ("BL_RESUME_CONNECTIONS".equalsIgnoreCase(oper))
				BLControl.doResumeConnections();
			else if ("BL_SESSION_TIMEOUT".equalsIgnoreCase(oper)) {
				long t = msg.getLongProperty("BL_SESSION_TIMEOUT");
				BLControl.doSetSessionTimeOut(t);
			} else if ("BL_MAX_SESSIONS".equalsIgnoreCase(oper)) {
				int max = msg.getIntProperty("BL_MAX_SESSIONS");
				BLControl.doSetMaxSessions(max);
			} else if ("BL_ADDNODE".equalsIgnoreCase(oper))
				addNode(msg);
			else if ("BL_PROPS_REFRESH".equalsIgnoreCase(oper))
				BLControl.doRefresh();
			else if ("BL_JMS_REFRESH".equalsIgnoreCase(oper))
				BLControl.doRefreshJMS();
			else if ("BL_SBM_REFRESH".equalsIgnoreCase(oper)) {

				SBMControl.refresh();
			} else if ("CALLBACK_REFRESH".equalsIgnoreCase(oper))
				BLControl.refreshCallback();
			else if ("MP_REFRESH".equalsIgnoreCase(oper))
				SMPConfig.self().refresh();
			else if ("ALERT_ENABLE_CACHE".equals(oper))
				BLAlertService.single().doEnableAlertCache();
			else if ("ALERT_DISABLE_CACHE".equals(oper))
				BLAlertService.single().doDisableAlertCache();
			else if ("ALERT_CLEAR_TEMPLATE_CACHE".equals(oper)) {
				String ptName = msg.getStringProperty("PROCESS_TEMPLATE");
				BLAlertService.single().doClearAlertCache(ptName);
			} else if ("ALERT_CLEAR_CACHE".equals(oper))
				BLAlertService.single().doClearAlertCache();
			else if ("REFRESH_CHANNELS".equals(oper)) {
				// CHANNEL_NAMES must be an object property holding a list of channel names; any
				// other type fails the cast and is logged by the catch below.
				List<String> channels = (List) msg.getObjectProperty("CHANNEL_NAMES");
				ChannelService.self().doRefresh(channels);
			} else if ("REFRESH_MESSAGE_DESCRIPTORS".equals(oper)) {
				List<String> mdList = (List) msg.getObjectProperty("MESSAGEDESCRIPTOR_NAMES");
				MDService.self().doRefresh(mdList);
			} else if ("SYSTEM_CALENDAR_REFRESH".equals(oper))
				BLControl.doRefreshSystemCalendar();
		} catch (Exception e) {
			// Any Exception, including failed property reads and casts, is logged here rather than
			// thrown to the container.
			log(BLControl.logger, "Exception in BLServiceMDB for the operation <" + oper + ">", e);
		}
	}

	private void startServer(Message msg) {
		// The class lock serializes start requests handled by concurrent instances of this bean,
		// so two requests cannot interleave the state check and BLControl.start.
		synchronized (BLServiceMDB.class) {
			// State 1 is what this code treats as started; a second start is answered with a reply
			// and leaves the server untouched.
			if (BLControl.getServerState() == 1) {
				log(BLControl.logger, "BLServiceMDB.startServer(): Duplicate start request is rejected");
				reply(msg, "BizLogic Server is already started");
				return;
			}

			UserTransaction ut = mdc.getUserTransaction();
			try {
				// BLControl.start runs inside the bean's user transaction so its work commits or
				// rolls back as a unit, and the success reply is sent only after commit returns.
				ut.begin();
				BLControl.start();
				ut.commit();
				log(BLControl.logger, "BLServiceMDB.startServer() finished.");
				reply(msg, "BizLogic Server is started");
			} catch (Exception e) {
				// A failure in begin, start or commit rolls back and still answers the sender with
				// a failure status.
				if (ut != null)
					TransactionService.rollback(ut, BLControl.logger);
				log(BLControl.logger, "BLServiceMDB.startServer() failed.", e);
				reply(msg, "BizLogic Server failed to start");
			}
		}
	}

	private void stopServer(Message msg) {
		// A stop request for a server that is not ready is treated as a duplicate and only gets a
		// reply.
		if (BLControl.isServerNotReady()) {
			log(BLControl.logger, "BLServiceMDB.stopServer(): Duplicate stop request is rejected");
			reply(msg, "BizLogic Server is already stopped");
			return;
		}

		UserTransaction ut = mdc.getUserTransaction();
		try {
			ut.begin();
			BLControl.shutdown();
			ut.commit();
			log(BLControl.logger, "BLServiceMDB.stopServer() finished.");
			reply(msg, "BizLogic Server is stopped");
		} catch (Exception e) {

			if (ut != null)
				TransactionService.rollback(ut, BLControl.logger);

			log(BLControl.logger, "BLServiceMDB.stopServer() failed.", e);

			reply(msg, "BizLogic Server failed to stop");
		}
	}

	/**
	 * Follows the same flow as startServer but calls BLControl.start with a node-info map; it is
	 * reached only through addNode.
	 */
	private void startServerNode(Message msg) {
		if (BLControl.getServerState() == 1) {
			log(BLControl.logger, "BLServiceMDB.startServer(): Duplicate start request is rejected");

			reply(msg, "BizLogic Server is already started");
			return;
		}

		HashMap<String, Object> nodeInfo = new HashMap(2);

		UserTransaction ut = mdc.getUserTransaction();
		try {
			ut.begin();
			BLControl.start(nodeInfo);
			ut.commit();
			log(BLControl.logger, "BLServiceMDB.startServer() finished.");
			reply(msg, "BizLogic Server is started");
		} catch (Exception e) {
			if (ut != null)
				TransactionService.rollback(ut, BLControl.logger);

			log(BLControl.logger, "BLServiceMDB.startServer() failed.", e);

			reply(msg, "BizLogic Server failed to start");
		}
	}

	/**
	 * Answers a control request only when it carries a JMSReplyTo destination; otherwise it
	 * returns without sending anything.
	 */
	private void reply(Message msg, String statusMsg) {
		String nodecount = null;
		boolean cluster = false;
		try {
			if (msg.getJMSReplyTo() == null) {
				return;
			}
			nodecount = msg.getStringProperty("NODECOUNT");
			// When the server is ready, clustering counts only if both the locator and the
			// BizLogic configuration report it; before readiness, the locator alone decides.
			if (BLControl.isServerReady()) {
				cluster = (ServiceLocator.self().isCluster()) && (BLControl.util.isClustering());
			} else {
				cluster = ServiceLocator.self().isCluster();
			}
		} catch (Exception ex) {
			log(BLControl.logger, "Exception BLServiceMDB.reply():", ex);
		}
		// If the request carries NODECOUNT but this server does not count as clustered, the status
		// text is replaced by the text of key BizLogic_ERR_2139, or by a fixed cluster-flags
		// warning if that lookup throws.
		if ((!cluster) && (nodecount != null)) {
			try {
				statusMsg = BLUtil.getMessage("BizLogic_ERR_2139", null);
			} catch (Throwable t) {
				log(BLControl.logger, "Exception in getting message.");
				statusMsg = "Cluster flags may not be properly set.";
			}
			log(BLControl.logger, statusMsg);
		}

		// The selectors describe this server to the requester: its type, id, numeric state, host
		// and the sbm.server.name system property.
		HashMap selectors = new HashMap();
		selectors.put("TYPE", "BIZLOGICSERVER");
		selectors.put("SERVER_ID", BLControl.serverID + "");
		selectors.put("SERVER_STATUS", BLControl.getServerState() + "");
		selectors.put("SERVER_HOST", SBMUtil.getHost());
		selectors.put("SERVER_NAME", System.getProperty("sbm.server.name"));
		// For example, serverID BL1 turns "BizLogic Server is started" into "BizLogic Server is
		// started(BL1)"; a null or blank id leaves the text unchanged.
		if ((BLControl.serverID != null) && (!BLControl.serverID.trim().isEmpty())) {
			statusMsg = statusMsg + "(" + BLControl.serverID + ")";
			selectors.put("SERVER_MSG", statusMsg);
		} else {
			selectors.put("SERVER_MSG", statusMsg);
		}
		try {
			// The reply waits five seconds, then is acknowledged to the reply-to destination with
			// an empty body; an interrupt or send failure is only logged.
			Thread.sleep(5000L);

			acknowledge(msg.getJMSReplyTo(), "", 1, selectors);
		} catch (Exception e) {
			log(BLControl.logger, "Exception in BLServiceMDB.reply", e);
		}
	}

	private void addNode(Message msg) {
		// An add-node request for a server that is already ready is dropped without a reply.
		if (BLControl.isServerReady()) {
			return;
		}

		startServerNode(msg);
	}
}

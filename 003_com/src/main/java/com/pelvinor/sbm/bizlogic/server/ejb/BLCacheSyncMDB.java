package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.TransactionService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.transaction.UserTransaction;

/**
 * Handles JMS messages related to cache synchronization between servers in
 * a cluster
 * 
 * <p>
 * <code>ADD</code> operation adds the process (template) to cache on other
 * servers
 * <code>REMOVE</code> deletes the process from cache
 * <code>UPDATE</code> reloads the process into the cache
 * <code>CLEAR_PT_CACHE</code> clears the process template cache
 * 
 * @hidden
 */
public class BLCacheSyncMDB extends MDBAdapter {
	/**
	 * Replaced with a fresh transaction on each load attempt. The rollback in syncProcessTemplate
	 * uses whichever one was assigned last, and it may still be null.
	 */
	private UserTransaction utx = null;

	/**
	 * Process cache synchronization <code>Message</code>s sent by other
	 * servers. Messages sent by this server are ignored.
	 * 
	 * @param msg
	 *            the received message
	 */
	public void onMessage(Message msg) {
		BLConstants consts = BLConstants.single();
		String server;
		try {
			if ((server = msg.getStringProperty("SERVER_ID")) == null) {
				return;
			}
			// Changes made by this server are already in its own cache, so its own messages are
			// skipped.
			if (server.equals(BLControl.getServerID()) == true) {
				return;
			}

			String type = msg.getStringProperty("TYPE");
			if (type.equalsIgnoreCase("PROCESSTEMPLATENAME")) {
				syncProcessTemplate(msg, consts);
			} else if (type.equalsIgnoreCase("SUSPENDED_WORKSTEP")) {
				// ignored
			}
		} catch (JMSException jex) {
			BLControl.logger.errorKey("BizLogic_ERR_2620", new Object[] { msg.toString() }, jex);
		}
		consts = null;
	}

	/**
	 * Synchronize Process Template cache across servers.
	 * 
	 * @param msg
	 *            the received message
	 * @param consts
	 *            BizLogic constants
	 */
	private void syncProcessTemplate(Message msg, BLConstants consts) {
		try {
			String operation = msg.getStringProperty("OPERATION");
			long ptid = msg.getLongProperty("PROCESSTEMPLATEID");
			// This is the freshness floor. A reload only counts once the loaded template is at
			// least this recent.
			long lastModifiedTime = msg.getLongProperty("LAST_MODIFIED_TIME");
			// The sender id is reread only for the log messages.
			String serverId = msg.getStringProperty("SERVER_ID");

			try {
				if (operation.equalsIgnoreCase("ADD")) {
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger.debugKey("BizLogic_ERR_9153", new Object[] { Long.valueOf(ptid), serverId });
					}
					updateProcessTemplate(ptid, lastModifiedTime);
				} else if (operation.equalsIgnoreCase("REMOVE")) {
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger.debugKey("BizLogic_ERR_9154", new Object[] { Long.valueOf(ptid), serverId });
					}
					// REMOVE and UPDATE drop the template's alerts before touching the template;
					// ADD leaves them.
					ProcessControl.removeAlertsFromCache(ptid);
					WFProcess pt = ProcessControl.removeProcessTemplateFromCache(ptid);
					if (pt == null) {
						BLControl.logger.debugKey("BizLogic_ERR_9155", new Object[] { Long.valueOf(ptid), serverId });
					}
				} else if (operation.equalsIgnoreCase("UPDATE")) {
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger.debugKey("BizLogic_ERR_9156", new Object[] { Long.valueOf(ptid), serverId });
					}
					ProcessControl.removeAlertsFromCache(ptid);
					updateProcessTemplate(ptid, lastModifiedTime);
				} else if (operation.equalsIgnoreCase("CLEAR_PT_CACHE")){
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger.debugKey("BizLogic_ERR_9157", new Object[] {serverId });
					}
					// Clears the whole template cache, not just ptid.
					ProcessControl.doClearCache();
				}
			} catch (Exception ex) {
				try {
					TransactionService.rollback(utx, BLControl.logger);
				} catch (Exception ex1) {
					BLControl.logger.errorKey("BizLogic_ERR_2621", new Object[] { "BLCacheSyncMDB",
							"ProcessTemplateSync" }, ex1);
				}
				BLControl.logger.errorKey("BizLogic_ERR_2618", new Object[] { operation, Long.valueOf(ptid) }, ex);
			}
		} catch (JMSException jex) {
			BLControl.logger.errorKey("BizLogic_ERR_2620", new Object[] { msg.toString() }, jex);
		} catch (Throwable th) {
			if (null != BLControl.logger) {
				BLControl.logger.fatal("The BizLogic Cache Sync JMS Message could not be processed!", th);
			} else {
				LoggerUtil.logSOP("<FATAL> <BizLogic> The BizLogic Cache Sync JMS Message could not be processed!");
				th.printStackTrace();
			}
		}
	}

	/**
	 * Loads the process template into the cache, retrying until a version at
	 * least as recent as the given modification time is loaded or the retry
	 * time is used up.
	 * 
	 * @param ptid
	 *            process template id
	 * @param lastModifiedTime
	 *            modification time sent with the message
	 */
	private void updateProcessTemplate(long ptid, long lastModifiedTime) {
		WFProcess ptObject = null;
		try {
			// A max of 20000 with an interval of 4000 gives up to five attempts (dura 0 to 16000).
			// A copy older than lastModifiedTime counts as a miss and is retried after the sleep.
			for (int dura = 0; dura < BLUtil.self().getMsgRetryMaxTime(); dura += BLUtil.self().getMsgRetryInterval()) {
				utx = mdc.getUserTransaction();
				utx.begin();
				ptObject = ProcessControl.addProcessTemplateToCache(ptid);
				utx.commit();
				if (ptObject != null && ptObject.getLastModifiedTime() >= lastModifiedTime) {
					break;
				}
				Thread.sleep(BLUtil.self().getMsgRetryInterval());
			}
		} catch (Throwable th) {
			throw new RuntimeException(th);
		}
		// Only a null result is logged. A stale copy left when retries run out is not reported.
		if (ptObject == null) {
			BLControl.logger.debugKey("BizLogic_ERR_9158", new Object[] { Long.valueOf(ptid) });
		}
	}
}

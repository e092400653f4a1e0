package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.TransactionService;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Handles JMS messages related to cache synchronization between servers in
 * a cluster
 * 
 * <p>
 * <code>ADD</code> operation adds the process (template) to cache on other
 * servers
 * <code>REMOVE</code> deletes the process from cache
 * <code>UPDATE</code> reloads the process into the cache
 */
public class BLCacheSync extends BLListener {
	/**
	 * Starts the listener that is interested in cluster cache synchronization
	 * JMS messages
	 */
	public void start() {
		try {
			// init must run before consumer is used. Registering the listener switches delivery to
			// asynchronous calls of onMessage.
			init("blcachesync", null);
			consumer.setMessageListener(this);
		} catch (JMSException jex) {
			// A JMS failure during start surfaces as a BizLogicException with BizLogic_ERR_2617.
			throw new BizLogicException("BizLogic_ERR_2617", "BLCacheSync.start");
		}
	}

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
			// Messages without SERVER_ID are dropped. Messages carrying this server's own id are
			// skipped, so a server never reapplies its own change.
			if ((server = msg.getStringProperty("SERVER_ID")) == null) {
				return;
			}
			if (server.equals(BLControl.getServerID()) == true) {
				return;
			}

			String type = msg.getStringProperty("TYPE");
			// Only PROCESSTEMPLATENAME is acted on; SUSPENDED_WORKSTEP and any other type do
			// nothing.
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
	 * <p>
	 * The following type of messages are handled by this method:
	 * <ul>
	 * <li> <code> ADD </code>
	 * <li> <code> REMOVE </code>
	 * <li> <code> UPDATE </code>
	 * </ul>
	 * 
	 * @param msg
	 *            the received message
	 * @param consts
	 *            BizLogic constants
	 */
	private void syncProcessTemplate(Message msg, BLConstants consts) {
		String operation;
		long ptid;
		try {
			operation = msg.getStringProperty("OPERATION");
			ptid = msg.getLongProperty("PROCESSTEMPLATEID");
			try {
				if (operation.equalsIgnoreCase("ADD")) {
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger
								.debug("Clustering:Listener adding process template " + ptid + " to cache");
					}
					// ADD and UPDATE both go through updateProcessTemplate. Nothing is removed
					// from the cache first.
					updateProcessTemplate(ptid);
				} else if (operation.equalsIgnoreCase("REMOVE")) {

					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger
								.debug("Clustering:Listener removing process template " + ptid + " from cache");
					}
					WFProcess pt = null;
					pt = ProcessControl.removeProcessTemplateFromCache(ptid);
					// A null result means the template was not cached. This is only logged at
					// debug level.
					if (pt == null) {
						BLControl.logger
								.debug("Clustering:Listener failed to remove process <" + ptid + "> from cache");
					}
				} else if (operation.equalsIgnoreCase("UPDATE")) {
					if (BLControl.util.DEBUG_CLUSTERING) {
						BLControl.logger.debug("Clustering:Listener updating process template " + ptid + " to cache");
					}
					// instead of removing processTemplate is updateProcessTemplate method only update the cache 
					updateProcessTemplate(ptid);
				}
			} catch (Exception ex) {
				try {
					// Rolls back utx in case the failure left it open. A rollback failure is
					// logged on its own before the original error.
					TransactionService.rollback(utx, BLControl.logger);
				} catch (Exception ex1) {
					BLControl.logger.errorKey("BizLogic_ERR_2621", new Object[] { "BLCacheSync", "ProcessTemplateSync" },
							ex1);
				}
				BLControl.logger.errorKey("BizLogic_ERR_2618", new Object[] { operation, Long.valueOf(ptid) }, ex);
			}
		} catch (JMSException jex) {
			BLControl.logger.errorKey("BizLogic_ERR_2620", new Object[] { msg.toString() }, jex);
		}
	}

	/**
	 * Loads the process template into the cache, retrying until it is found
	 * or the retry time is used up.
	 * 
	 * @param ptid
	 *            process template id
	 */
	private void updateProcessTemplate(long ptid) {
		try {
			// The bound is the total retry time stepped by the interval. For example, a max of
			// 30000 with an interval of 5000 gives up to six attempts (dura 0 to 25000). Each
			// attempt commits its own transaction. Any error, including an interrupted sleep,
			// ends the retries and is passed on to the caller.
			for (int dura = 0; dura < BLUtil.self().getMsgRetryMaxTime(); dura += BLUtil.self().getMsgRetryInterval()) {
				utx.begin();
				WFProcess ptObject = ProcessControl.addProcessTemplateToCache(ptid);
				utx.commit();
				if (ptObject != null) {
					break;
				}
				Thread.sleep(BLUtil.self().getMsgRetryInterval());
			}
		} catch (Throwable th) {
			throw new RuntimeException(th);
		}
	}
}

/*
 * Receives JMS messages as a message-driven bean and routes each one. A message is first offered
 * to JMSUtil for reposting; if it is not reposted, a bulk message goes to BulkMessageProcessor and
 * any other to the JMS service from MPService. After a bulk message, a shared counter on
 * WFAppObject is raised if WFDataslot.flag was set on entry.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.jms.ejb;

import com.pelvinor.sbm.bizlogic.server.WFAppObject;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.gateway.jms.BulkMessageProcessor;
import com.pelvinor.sbm.bizlogic.smp.gateway.jms.util.JMSUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * BMExternalEventMDB: Message Driven Bean for handling External Events Feed
 * 
 */
public class BMExternalEventMDB implements MessageDrivenBean, MessageListener {

	protected MessageDrivenContext mdc = null;

	public void setMessageDrivenContext(MessageDrivenContext ctx) throws EJBException {
		this.mdc = ctx;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
	}

	public void onMessage(Message inMessage) {
		// The flag is read once before any processing, so a change made while the bulk message
		// runs does not decide whether the counter is raised.
		boolean flagCheck = WFDataslot.flag;
		try {
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPGW118", "BMExternalEventMDB.onMessage(Message)",
						new Object[] { "BMExternalEventMDB", inMessage, JMSUtil.getMessageData(inMessage) });
			}

			// A true result means the message was handed back, so it must not also be processed
			// here.
			if (JMSUtil.self().repostIfBizLogicNotReady(inMessage)) {
				return;
			}

			if (JMSUtil.isBulkMessage(inMessage)) {
				// bulk message, process it directly
				BulkMessageProcessor.process(inMessage);
				
				if(!flagCheck)
				  return;

				// Locking on the class object keeps concurrent bean instances from losing
				// increments, but only against other writers that lock the same monitor.
				synchronized (WFAppObject.class) {
					WFAppObject.flag++;
				}
				return;
			}
			MPService.self().getJMSService().processMessage(inMessage);
		} catch (EJBException ex) {
			throw ex;
		}
	}

	private SBMLogger getLogger() {
		return MPService.self().getLogger();
	}
}

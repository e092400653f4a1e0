/*
 * Message-driven bean that takes each JMS message from its queue, logs it when debug is on, and
 * lets JMSUtil repost it if business logic is not ready. Otherwise it sends bulk messages to
 * BulkMessageProcessor and all others to the JMS service from MPService.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.jms.ejb;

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

public class BMExternalEventMDB implements MessageDrivenBean,
		MessageListener {

	protected MessageDrivenContext mdc = null;
	
	public BMExternalEventMDB() {
		//do nothing
	}

	public void setMessageDrivenContext(MessageDrivenContext ctx)
					throws EJBException {
		mdc = ctx;
	}

	public void ejbCreate() {
		// do nothing
	}

	public void ejbRemove() {
		//do nothing
	}
	
	public void onMessage(Message msg) {
		
		if (MPUtil.isDebug()) {
			getLogger().debugKey("BM_MPGW118", "BMExternalEventMDB.onMessage(Message)",
					new Object[] { "BMExternalEventMDB", msg,
					JMSUtil.getMessageData(msg)});
		}
		
		// This call may sleep a minute while the server is not ready. A repost ends handling here,
		// so the queued copy is processed later.
		boolean isMessageReposted = JMSUtil.self().repostIfBizLogicNotReady(msg);
		
		if (isMessageReposted) {
			return;
		}
		
		if(JMSUtil.isBulkMessage(msg)){
			BulkMessageProcessor.process(msg);
		}
		else{
			MPService.self().getJMSService().processMessage(msg);
		}

	}

	private SBMLogger getLogger() {
		return MPService.self().getLogger();
	}

}

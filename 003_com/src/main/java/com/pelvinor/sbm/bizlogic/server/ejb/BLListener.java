/*
 * Base for message listeners that hold their own JMS connection, session and consumer on one
 * resource. init opens them in that order and builds the consumer with or without a selector. It
 * also fetches a UserTransaction for subclasses, and sets init only when every step succeeded.
 * stop closes all three and drops the transaction.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.ServiceLocator;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.transaction.UserTransaction;

public abstract class BLListener implements MessageListener {
	private Connection conn = null;
	private Session tsession = null;
	protected MessageConsumer consumer = null;
	protected UserTransaction utx = null;
	protected boolean init = false;

	public void init(String jmsResource, String msgSelector) {
		if (this.init)
			return;
		try {
			this.conn = BLJMSService.self().getConnection(jmsResource);
			this.tsession = BLJMSService.self().createSession(this.conn);
			Destination dest = BLJMSService.self().lookupDestination(
					jmsResource);
			if (msgSelector == null)
				this.consumer = this.tsession.createConsumer(dest);
			else {
				// noLocal is false, so messages sent over this same connection are still delivered
				// to this consumer.
				this.consumer = this.tsession.createConsumer(dest, msgSelector,
						false);
			}
			this.utx = ServiceLocator.self().getUserTransaction();
			this.init = true;
		} catch (Throwable t) {
			// The connection may be shared through the connection cache, so it is only released.
			BMJMSService.close(this.consumer, null, this.tsession);
			if (this.conn != null)
				BLJMSService.self().closeConnection(this.conn);
			this.consumer = null;
			this.tsession = null;
			this.conn = null;
			throw new BizLogicException("BizLogic_ERR_2614",
					"BLListener.init", new Object[] { jmsResource }, t);
		}
	}

	public void stop() {
		BMJMSService.close(this.consumer, this.conn, this.tsession);
		this.utx = null;
	}
}

package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.ejb.bizpulse.util.BPJMSFactory;
import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * <p>Title: JMS Event Receiver Bean</p>
 * <p>Description: This bean processes incoming JMS messages</p>
 * <p>It gets the message from TextMessage convert it to Bizpulse Event and send it to Bizpulse engine for processing.</p>
 */

public class JMSEventReceiverBean implements MessageDrivenBean, MessageListener
{
	private MessageDrivenContext mdc;

	// called once only before pool starts
	public void setMessageDrivenContext(MessageDrivenContext pmdc)
	{
	    mdc = pmdc;
	}

	public void ejbCreate()
	{
	}

	// called once only before pool shuts down
	public void ejbRemove()
	{
	}

    public void onMessage(Message msg)
    {
    	__bpctx.debug("JMSEventReceiverBean.onMessage() called.");

        // right up front should check to see if it is redelivered...
        // if redelivered, then return...

        try
        {
            if (msg.getJMSRedelivered())
            {
            	__bpctx.debug("JMSEventReceiverBean.onMessage(): the message got redelivered, so returning.");
                return;
            }
        }
        catch (JMSException jmse)
        {
        	__bpctx.error("BizPulse_ERR_572", "JMSEventReceiverBean.onMessage ( ) : Got JMSException {0}", new Object[] {jmse.getMessage()});
        }

		// only text messages are processed
		if (msg instanceof TextMessage)
		{
			__bpctx.debug("JMSEventReceiverBean.onMessage(): got TextMessage.");

			BPCommonEvent event = null;

			try
			{
				// Loop and keep retrying incase DB is not available.
				boolean bRetry = true;
				int bRetryCount = 0;
				do
				{
					try
					{
						// Convert to an event.
						__bpctx.debug("JMSEventReceiverBean.onMessage(): Trying to convert to event.");
						event = JMSAdapter.self().convertToEvent((TextMessage) msg);

						// Post the event.
						__bpctx.debug("JMSEventReceiverBean.onMessage(): Trying to post event.");
						mdc.getUserTransaction().begin();
						JMSEventProcessor.self().postEvent(event);
						mdc.getUserTransaction().commit();
						bRetry = false;
					}
					catch (DBNotAvailableException dbnae)
					{
						__bpctx.error("BizPulse_ERR_573", "JMSEventReceiverBean.onMessage ( ) : can't establish connection to database." ); //$NON-NLS-1$

						// Rollback the transaction first.
						try
						{
							mdc.getUserTransaction().rollback();
						}
						catch (Exception err)
						{
						}

						// Unless retrying is unlimited (max retry = -1), inject the event back into the integration queue
						// when retrying is disabled or the maximum retry count is reached, so that it will be processed again.
						if (__bpctx.conf().DB_MAX_RETRY() != -1 && (__bpctx.conf().DB_MAX_RETRY() <= 0 || bRetryCount >= __bpctx.conf().DB_MAX_RETRY()))
						{
							__bpctx.error("BizPulse_ERR_574", "JMSEventReceiverBean.onMessage ( ) : Caught DBNotAvailableException; will insert the message into " //$NON-NLS-1$
									+ "BPEventQueue again."); //$NON-NLS-1$

							// Inject back into the queue.
							BPJMSFactory.sendMessage(__bpctx.conf().BIZPULSE_INTEGRATION_QUEUE(), msg);
							bRetry = false;
						}
						else
						{
							bRetryCount++;
							bRetry = true;

							// Sleep, give DB some time to come to normal state.
							try
							{
								__bpctx.debug("JMSEventReceiverBean.onMessage(): Sleeping for 30 seconds."); //$NON-NLS-1$
								Thread.sleep(__bpctx.conf().DB_RETRY_INTERVAL());
								__bpctx.debug("JMSEventReceiverBean.onMessage(): After waking up from sleep."); //$NON-NLS-1$
							}
							catch (InterruptedException ie)
							{
								// Sent before the interrupt is restored: a send on an interrupted thread fails.
								BPJMSFactory.sendMessage(__bpctx.conf().BIZPULSE_INTEGRATION_QUEUE(), msg);
								bRetry = false;
								Thread.currentThread().interrupt();
							}
						}
					}
				}
				while (bRetry);
			}
			catch (Exception e)
			{
				__bpctx.error("BizPulse_ERR_577", "JMSEventReceiverBean.onMessage ( ) : Caught an Exception: {0} : {1}", new Object[] {
						e.getClass(), e.getMessage() }, e);

				try
				{
					mdc.getUserTransaction().rollback();
				}
				catch (Exception err)
				{
				}
			}
		}
		else
		{
			__bpctx.warn("BizPulse_WARN_2019", "JMSEventReceiverBean.onMessage ( ) : did not receive TextMessage."); //$NON-NLS-1$
		}

		__bpctx.debug("JMSEventReceiverBean.onMessage(): exiting method."); //$NON-NLS-1$
    }

}

/*
 * Receives JMS messages as a message-driven bean and routes them into the messaging subsystem.
 * Object and map messages go to MessageManager's custom-message path, and every other message is
 * wrapped in a BizJMSMessage and passed to MessageManager.process. While the server is not ready,
 * WFMessageSubscriberInstance first decides whether processing continues.
 */
package com.pelvinor.sbm.bizlogic.messaging.ejb;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.messaging.subscriber.BizJMSMessage;
import com.pelvinor.sbm.bizlogic.messaging.subscriber.MessageManager;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberInstance;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * <p><b>Title is BLMessageReceiverMDB.java</b></p>
 */
public class BLMessageReceiverMDB extends MDBAdapter {

    public void onMessage(Message message) {

        // When the server is not ready, processMessage gets the message with the queue name; a
        // false result ends handling here, and true lets the message continue through the routing
        // below.
        if (BLControl.isServerNotReady())
        {
            // engine is not ready - store the persisted message in request
            // this is the first attempt in processing msg after deployment or
            // sever is restarted and subscription happened while server was running
            if (!WFMessageSubscriberInstance.self().processMessage(message, "jms/SBMMessageQueue"))
            {
                return;
            }
        }

        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debugKey("BizLogic_ERR_1200", "BLMessageReceiverMDB.onMessage()", new Object[0]);

        // This check runs after the not-ready branch, so a null message can still reach
        // processMessage before it is rejected here with a warning.
        if (message == null) {
      BLControl.logger.warnKey("BizLogic_ERR_3767", "BLMessageReceiverMDB.onMessage()", null);
      return;
        }

  long startTime = 0;
  try {
            if (BLControl.util.BENCHMARK)
               startTime = System.currentTimeMillis();

            // Only ObjectMessage and MapMessage take the custom path; every other message type
            // goes to process().
            if (message instanceof ObjectMessage || message instanceof MapMessage) {

                if (BLControl.util.DEBUG_MESSAGING)
                    MessageControl.self().logger.debugKey("BizLogic_ERR_2230", "BLMessageReceiverMDB.onMessage()", new Object[] {message});

                MessageManager.processCustomMessage(message);
            } else {
                process(message);
            }
        } catch(Throwable e){
            // Any Throwable is logged rather than rethrown, so onMessage returns normally whatever
            // fails downstream.
            BLControl.logger.error("BLMessageReceiverMDB.onMessage()",e);
        } finally {

            if (BLControl.util.BENCHMARK) {
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                BLControl.logger.debugKey("BizLogic_ERR_715",
                                                    new Object[] {"BLMessageReceiverMDB.onMessage()", new Long(totalTime)});
            }
        }
    }

    /**
     * Wraps the message in BizJMSMessage before dispatching it.
     */
    private void process(Message message) {
        if (BLControl.util.DEBUG_MESSAGING)
            MessageControl.self().logger.debugKey("BizLogic_ERR_2230", "BLMessageReceiverMDB.process()", new Object[] {message});

        BizJMSMessage bizMsg = new BizJMSMessage(message);

        if (BLControl.util.DEBUG_MESSAGING)
            MessageControl.self().logger.debugKey("BizLogic_ERR_2226", "BLMessageReceiverMDB.process()", new Object[] {bizMsg.getMessageName()});

        MessageManager.process(bizMsg);
    }

}

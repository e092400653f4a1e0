/*
 * Forwards each received JMS message unchanged to the jms/SBMMessageQueue queue through
 * BLJMSService, looking the queue up with that service's InitialContext.
 */
package com.pelvinor.sbm.bizlogic.messaging.ejb;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;

import javax.jms.Message;
import javax.jms.Queue;
import javax.naming.InitialContext;

/**
 * <p><b>Title is BLMessageReceiverXMDB.java</b></p>
 */
public class BLMessageReceiverXMDB extends MDBAdapter {

    public void onMessage(Message message) {
        try {
            InitialContext ic = BLJMSService.self().getInitialContext();
            if (BLControl.isServerReady() && BLUtil.self().DEBUG_MESSAGING)
                BLControl.logger.debugKey("BizLogic_ERR_1200", "BLMessageReceiverXMDB.onMessage()", new Object[0]);

            Queue dest = (Queue)ic.lookup("jms/SBMMessageQueue");
            BLJMSService.self().sendMessage(dest, message);

        } catch (Throwable th) {
      // Failures are rethrown, not swallowed: once the server is ready they become a
      // BizLogicException carrying the message as an argument, otherwise a plain RuntimeException
      // wrapping the cause.
      if (BLControl.isServerReady())
                throw new BizLogicException( "BizLogic_ERR_3754",
                          "BLMessageReceiverXMDB.onMessage()",
                          new Object[] { message },
                          th );
      else
                throw new RuntimeException(th);
        }
    }
}

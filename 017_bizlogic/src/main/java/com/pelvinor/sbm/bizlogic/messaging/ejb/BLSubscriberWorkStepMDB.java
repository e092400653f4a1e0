package com.pelvinor.sbm.bizlogic.messaging.ejb;

import com.pelvinor.sbm.bizlogic.messaging.subscriber.MessageManager;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;

import javax.jms.Message;

/**
 * process messages posted by BizLogicUtil; from internal workstep-object.
 */
public class BLSubscriberWorkStepMDB extends MDBAdapter
{

    public void onMessage(Message msg)
    {
        // While the server is not ready, the message is dropped if JMS persistence is off or if
        // processMessage returns false. Otherwise it is handled below.
        if (BLControl.isServerNotReady())
        {
            // if persisting of JMS messages is not enabled, bail out
            if(!BLControl.isJMSMessagePersisted())
                return;
            // engine is not ready - store the message in request
            // this is the first attempt in processing msg after deployment or
            // sever is restarted and subscription happened while server was running
            else if (!WFMessageSubscriberInstance.self().processMessage(msg))
                return;
        }

        if (BLControl.util.DEBUG_ENGINE || BLControl.util.DEBUG_MESSAGING)
            BLControl.logger.debugKey("BizLogic_ERR_1200", "BLSubscriberWorkStepMDB.onMessage() ", new Object[] {msg});

        long startTime = 0;
  try
  {

            if (BLControl.util.BENCHMARK)
            {
               startTime = System.currentTimeMillis();
               LoggerUtil.logSOP("BLSubscriberWorkStepMDB.onMessage() : startTime : " + startTime );
            }

            String type = msg.getStringProperty("TYPE");
            // A missing TYPE property yields null, and the equals call handles that. Messages of
            // any other type are ignored without logging.
            if (!"BLSUBSCRIBERWSMDB".equals(type)) return;
            // If a property is absent, the JMS null-to-long conversion throws
            // NumberFormatException. The catch below then logs it.
            long piid  = msg.getLongProperty("PROCESSINSTANCEID");
            long wsid  = msg.getLongProperty("WORKSTEPID");

            // When the step never becomes ready, workstepReady has already resent the message, so
            // nothing executes on this delivery.
            if (workstepReady(piid, wsid))
                MessageManager.executeTargetInstance(piid, wsid, true);

        } catch (Exception e) {
            BLControl.logger.error("BLSubscriberWorkStepMDB.onMessage()", e);
        } finally {

            if (BLControl.util.BENCHMARK)
            {
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                BLControl.logger.debugKey("BizLogic_ERR_715",
                                                          new Object[] {"BLSubscriberWorkStepMDB.onMessage()", new Long(totalTime)});
            }
        }
    }

    /**
     * Polls until the step reaches an accepted state. Example: a max time of 10000 and an interval
     * of 1000 give 10 attempts, about 10 s in total. The interval must be positive, or the loop
     * never ends.
     */
    private boolean workstepReady(long piid, long wsid) throws BizLogicAppException
    {
        // if message was from Timer, wait for WS to become ready (could have
        // a timer on it)

        WorkStepInstanceEBLocal wsieb = null;
        int wsState = 0;
        int wsType = 0;

        for (int dura=0; dura<BLUtil.self().getMsgRetryMaxTime(); dura+=BLUtil.self().getMsgRetryInterval())
        {
            try
            {
                // Lookup failures are swallowed and treated as "not ready yet", so polling goes
                // on.
                wsieb = BLUtil.self().getWorkStepInstanceEBThrowFinder(piid, wsid);
                if (wsieb != null)
              {
                    wsType = wsieb.getType();
                    wsState = wsieb.getState();
                // step type 110 is accepted in state 18
                if ((wsType == 110) &&
                                    (wsState == 18))
                               return true;
                    // step types 102 and 108 are accepted in state 60
                    if ((wsType == 102) ||
                                    (wsType == 108))
                    if (wsState == 60)
                                return true;
            }
        }
        catch(Throwable th)
            {
            }

            try {
                // The sleep also runs after the last attempt. Interrupts are ignored.
                Thread.sleep(BLUtil.self().getMsgRetryInterval());
            } catch (Throwable th) {
            }
        }

        // On timeout the message is re-sent for this workstep and false is returned. A step that
        // never becomes ready keeps getting messages re-sent.
        LoggerUtil.logSOP("Resending the message now...");
        WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
        WFMessageSubscriberInstance.self().sendMessage(pCtx, wsid);

        return false;
    }

}

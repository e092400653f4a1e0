package com.pelvinor.sbm.bizlogic.storeevent.be;

import com.pelvinor.sbm.bizlogic.storeevent.BizStoreException;
import com.pelvinor.sbm.util.CommonEvent;

/**
 * <P>
 * Handles events by removing the analysis data of the event's process
 * template.
 */
public class BEEventHandler
{

    /**
     * Any Throwable from the removal, Errors included, is rethrown as BizStoreException carrying
     * the event ID, value and cause message.
     */
    public static void processEvent(CommonEvent eventObj)
    {
        try
        {
            BEProcessTemplate.onRemove(eventObj);
        }
        catch (Throwable th)
        {
            throw new BizStoreException("BizStore_MSG_1611",
                    new Object[] { Long.valueOf(eventObj.getEventID()), eventObj.getValue(), th.getMessage() }, th,
                    eventObj.getEventID());
        }
    }

}

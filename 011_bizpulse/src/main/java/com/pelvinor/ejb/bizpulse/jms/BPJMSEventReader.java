package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.ejb.bizpulse.util.BPEJBResource;
import com.pelvinor.sbm.bizpulse.admin.server.EventReader;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;

/**
 * The event reader thread of the EJB server: it gives the engine the scheduled events that are due
 * and the events of the event channel (the event table, read after the last processed event,
 * including the events JMSEventReceiverBean posted there). The thread is the stand-alone server's
 * reader (020 EventReader) over the EJB server's channel.
 */
public class BPJMSEventReader extends EventReader {

    public BPJMSEventReader(RuleEngineAPIInternal engine, BSRuntime.EventChannel channel,
            BPEJBResource.EJBServiceLocator locator) {
        super(engine, channel);
    }
}

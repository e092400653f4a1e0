/*
 * Builds one BPCommonEvent per JMS text message. The message's JMSType picks a map from
 * JMSEventProcessor, and that map alone decides the event type, where the value comes from and
 * which message properties are copied. The adapter keeps no state beyond its shared instance, so
 * every call reads the map afresh. A message whose type has no map is refused with an
 * EventChannelException rather than turned into a partial event.
 */
package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.jms.TextMessage;

/**
 * Turns an incoming JMS text message into a BizPulse event with the JMS map registered for the
 * message's JMSType (JMSEventProcessor): the map's constant type, its value (a constant, a string
 * property of the message, or else the message text) and the mapped message properties as event
 * attributes.
 */
public class JMSAdapter {
    private static final JMSAdapter self = new JMSAdapter();

    public static JMSAdapter self() {
        return self;
    }

    public BPCommonEvent convertToEvent(TextMessage msg)
            throws JMSException, DBNotAvailableException, BSRuntime.EventChannelException {
        String jmsType = msg.getJMSType();
        JMSEventProcessor.JMSBPEventMap map = JMSEventProcessor.self().getJMSBPEventMap(jmsType);
        if (map == null)
            throw new BSRuntime.EventChannelException("BizPulse_ERR_710", "no JMS map for message type {0}", jmsType);

        String value;
        JMSEventProcessor.JMSBPEventMapProperty vp = map.getValueProperty();
        // With no value property the whole message text becomes the value; a non-constant value
        // property the message lacks gives a null value.
        if (vp == null)
            value = msg.getText();
        else if (vp.getType() == JMSEventProcessor.JMSBPEventMap.CONST)
            value = vp.getName();
        else
            value = msg.getStringProperty(vp.getName());

        Hashtable context = new Hashtable();
        for (Iterator it = map.getProperties().iterator(); it.hasNext();) {
            JMSEventProcessor.JMSBPEventMapProperty p = (JMSEventProcessor.JMSBPEventMapProperty) it.next();
            // Absent properties are skipped, so the context holds only properties the message
            // carries; a numeric getter on an absent property would throw instead of returning a
            // default.
            if (msg.propertyExists(p.getName()))
                context.put(p.getName(), property(msg, p));
        }
        // A timestamp of 0 means the sender set none, so the event falls back to the current time.
        long time = msg.getJMSTimestamp();
        return new BPCommonEvent(-1L, map.getTypeProperty().getName(), value, time > 0 ? new Date(time) : new Date(),
                context);
    }

    private static Object property(TextMessage msg, JMSEventProcessor.JMSBPEventMapProperty p) throws JMSException {
        String name = p.getName();
        // Each numeric type is read through the matching JMS getter, which parses a string
        // property into that number; every other type, CONST included, is read as a string.
        switch (p.getType()) {
        case JMSEventProcessor.JMSBPEventMap.SHORT:
            return Short.valueOf(msg.getShortProperty(name));
        case JMSEventProcessor.JMSBPEventMap.INT:
            return Integer.valueOf(msg.getIntProperty(name));
        case JMSEventProcessor.JMSBPEventMap.LONG:
            return Long.valueOf(msg.getLongProperty(name));
        case JMSEventProcessor.JMSBPEventMap.FLOAT:
            return Float.valueOf(msg.getFloatProperty(name));
        case JMSEventProcessor.JMSBPEventMap.DOUBLE:
            return Double.valueOf(msg.getDoubleProperty(name));
        default:
            return msg.getStringProperty(name);
        }
    }
}

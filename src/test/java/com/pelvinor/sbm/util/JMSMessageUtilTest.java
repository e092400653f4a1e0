/*
 * Converts ActiveMQ messages to JMSMessageData and back. It checks that a bytes body survives
 * whole, and that rebuilding a JMS message leaves no open session on the private connection held
 * by the utility.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

public class JMSMessageUtilTest {

    @Test
    public void bytesMessageKeepsTheWholeBody() throws Exception {
        ActiveMQBytesMessage msg = new ActiveMQBytesMessage();
        msg.writeBytes(new byte[] {1, 2, 3});
        // reset switches the message to read mode with the position at the start, so the converter
        // can read the bytes just written.
        msg.reset();
        Object payload = JMSMessageUtil.self().convertToMessageData(msg).getPayload();
        // All three bytes must come through, in their original order.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) payload);
    }

    /** a message rebuilt from its data (as BizJMSMessage does after deserialization) leaves no session open */
    @Test
    public void convertToJMSMessageClosesItsSession() throws Exception {
        apphost.Start.up(false);
        ActiveMQTextMessage msg = new ActiveMQTextMessage();
        msg.setText("hello");
        JMSMessageData data = JMSMessageUtil.self().convertToMessageData(msg);
        assertEquals("hello", ((TextMessage) JMSMessageUtil.self().convertToJMSMessage(data)).getText());
        // A second conversion follows; the session count must still be zero afterwards, so neither
        // call may leave a session open.
        JMSMessageUtil.self().convertToJMSMessage(data);
        // The utility's connection is private, so reflection is used to read its session
        // statistics.
        Field f = JMSMessageUtil.class.getDeclaredField("connection");
        f.setAccessible(true);
        assertEquals(0, ((ActiveMQConnection) f.get(JMSMessageUtil.self())).getConnectionStats().getSessions().length);
    }
}

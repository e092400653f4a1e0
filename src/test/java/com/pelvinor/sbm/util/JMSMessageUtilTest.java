package com.pelvinor.sbm.util;

import static org.junit.Assert.assertArrayEquals;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.junit.Test;

public class JMSMessageUtilTest {

    @Test
    public void bytesMessageKeepsTheWholeBody() throws Exception {
        ActiveMQBytesMessage msg = new ActiveMQBytesMessage();
        msg.writeBytes(new byte[] {1, 2, 3});
        msg.reset();
        Object payload = JMSMessageUtil.self().convertToMessageData(msg).getPayload();
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) payload);
    }
}

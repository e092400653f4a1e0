/*
 * Sends one message through the JMS service of the SBM utility and receives it on the same topic
 * with a plain JMS consumer, checking the priority and delivery mode it arrives with.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.Test;

public class BMJMSServiceTest {

  /** a message sent with a priority and persistent delivery in its JMS properties arrives with them */
  @Test
  public void sentMessageCarriesRequestedPriorityAndDeliveryMode() throws Exception {
    apphost.Start.up(false);
    // A timestamp-based ID lets the selector match only the message from this run.
    String id = "p" + System.currentTimeMillis();
    InitialContext ic = new InitialContext();
    Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    try {
      // Delivery to the consumer needs a started connection. The consumer is created before the
      // send because a non-durable topic subscriber gets only messages published after it exists.
      c.start();
      Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageConsumer consumer = s.createConsumer((Destination) ic.lookup("jms/SBMTopic"), "TESTID = '" + id + "'");
      HashMap<String, Object> props = new HashMap<>();
      props.put(BMJMSService.DESTINATION_NAME, "jms/SBMTopic");
      props.put(BMJMSService.JMSPRIORITY, Integer.valueOf(7));
      props.put(BMJMSService.DELIVERY_MODE, Integer.valueOf(DeliveryMode.PERSISTENT));
      // The consumer selects on TESTID, so the message arrives only if this entry is set as a
      // message property.
      HashMap<String, Object> sel = new HashMap<>();
      sel.put("TESTID", id);
      SBMUtil.self().getBMJMSService().sendMessage(props, "x", BMJMSService.TEXT_MESSAGE, sel);
      // Waits up to ten seconds; a null result fails the next assertion.
      Message m = consumer.receive(10000);
      assertNotNull(m);
      assertEquals(7, m.getJMSPriority());
      assertEquals(DeliveryMode.PERSISTENT, m.getJMSDeliveryMode());
    } finally {
      // Closing the connection also closes its session and consumer.
      c.close();
    }
  }
}

/*
 * Publishes one text message through the host's publisher bean and checks that a subscriber on the
 * same topic receives the text, the Component property and the correlation ID unchanged. The
 * subscriber is created and its connection started before the publish, because a non-durable topic
 * subscriber only receives messages sent while it exists.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import static org.junit.Assert.assertEquals;

import com.pelvinor.ejb.bizpulse.util.BPJMSFactory;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The publisher bean through the host's JNDI: a subscriber of the topic gets the text with its
 * properties and correlation ID.
 */
public class MessagePublisherBeanTest {

  @Test
  public void subscriberGetsTextPropertiesAndCorrelationID() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init(); // the BizPulse context the bean logs through
    InitialContext ic = new InitialContext();
    Connection conn = ((ConnectionFactory) ic.lookup("jms/BPConnectionFactoryXA")).createConnection();
    Session s = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
    // The selector limits this consumer to messages whose Component property is PublisherTest,
    // which the props map below sets, so other traffic on the topic is not received.
    MessageConsumer sub = s.createConsumer((Topic) ic.lookup("jms/BPClusterAPITopic"), "Component = 'PublisherTest'");
    conn.start();
    MessagePublisher pub = ((MessagePublisherHome) ic.lookup("ejb/com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisherHome")).create();
    HashMap props = new HashMap();
    props.put("Component", "PublisherTest");
    pub.publishMessage("jms/BPClusterAPITopic", BPJMSFactory.TEXT_MESSAGE, "hello", props, "corr-7");
    // receive gives up after ten seconds and returns null, so a lost message fails at getText with
    // a NullPointerException.
    TextMessage m = (TextMessage) sub.receive(10000);
    assertEquals("hello", m.getText());
    assertEquals("PublisherTest", m.getStringProperty("Component"));
    assertEquals("corr-7", m.getJMSCorrelationID());
    conn.close();
  }
}

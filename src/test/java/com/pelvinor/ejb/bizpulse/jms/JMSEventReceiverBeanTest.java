/*
 * Drives the message-driven receiver bean directly, without a JMS provider, by handing ActiveMQ
 * text messages to onMessage. It then counts BIZEVENT rows by the message text. The bean() helper
 * gives each bean a proxied context that answers only getUserTransaction, and MonitorBeanTest
 * reuses the helper.
 */
package com.pelvinor.ejb.bizpulse.jms;

import static org.junit.Assert.assertEquals;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManagerBeanTest;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.ejb.MessageDrivenContext;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

/**
 * Event intake: a text message of a mapped JMS type becomes one BIZEVENT row with the map's type
 * and the message text; a redelivered message is ignored.
 */
public class JMSEventReceiverBeanTest {

  /** the bean with a context that gives the host's UserTransaction (bean-managed transactions) */
  public static <T extends javax.ejb.MessageDrivenBean> T bean(T bean) throws Exception {
    final UserTransaction ut = (UserTransaction) new InitialContext().lookup("java:comp/UserTransaction");
    // Every other MessageDrivenContext method returns null through this proxy, so a bean that asks
    // its context for anything but the UserTransaction receives null.
    bean.setMessageDrivenContext((MessageDrivenContext) Proxy.newProxyInstance(MessageDrivenContext.class.getClassLoader(),
        new Class[] {MessageDrivenContext.class}, (p, m, a) -> m.getName().equals("getUserTransaction") ? ut : null));
    return bean;
  }

  /**
   * Counts the BIZEVENT rows with the given VALUE, and asserts for each that TYPE is 77, the type
   * constant of BizPulseManagerBeanTest.MAP.
   */
  static int rows(Connection c, String value) throws Exception {
    ResultSet rs = c.createStatement().executeQuery("SELECT TYPE FROM BIZEVENT WHERE VALUE = '" + value + "'");
    int n = 0;
    while (rs.next()) {
      assertEquals("77", rs.getString(1));
      n++;
    }
    return n;
  }

  @Test
  public void textMessageBecomesOneEvent() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    JMSEventProcessor.self().addJMSMapToNode("bpm-test-order", BizPulseManagerBeanTest.mapFile("bpm-test-map.xml", BizPulseManagerBeanTest.MAP));
    JMSEventReceiverBean bean = bean(new JMSEventReceiverBean());
    // The nanoTime suffix makes the value unique per run, so rows left by earlier runs are not
    // counted.
    String value = "order-" + System.nanoTime();
    ActiveMQTextMessage msg = new ActiveMQTextMessage();
    msg.setJMSType("bpm-test-order");
    msg.setText(value);
    // amount matches the single INT property that MAP declares.
    msg.setIntProperty("amount", 5);
    bean.onMessage(msg);
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    assertEquals(1, rows(c, value));

    ActiveMQTextMessage again = new ActiveMQTextMessage();
    again.setJMSType("bpm-test-order");
    again.setText(value + "-again");
    // Apart from its text, this message differs from the first only by the redelivered flag. Zero
    // rows for its value therefore show that the bean skips redelivered messages.
    again.setRedelivered(true);
    bean.onMessage(again);
    assertEquals(0, rows(c, value + "-again"));
    c.close();
  }
}

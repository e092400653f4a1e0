/*
 * Sends admin commands to the monitor bean in two ways: as a real JMS request over the admin
 * topic, and by calling onMessage directly with the map messages from command(). StartMonitor
 * blocks until the loop stops, so the loop test runs it on its own thread. The test steers it
 * through the static miMonitorState and the MONITOR_INTERVAL and BIZPULSE_FAILOVER_INTERVAL system
 * properties, which the finally block resets.
 */
package com.pelvinor.ejb.bizpulse.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.ejb.bizpulse.jms.JMSEventReceiverBeanTest;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.ejb.bizpulse.util.JMSHelper;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.Test;

/**
 * The monitor: GetBPState on the admin topic is answered with the request's correlation ID;
 * StartMonitor loops until StopMonitor, and takes over (ending at the licence refusal) once the
 * active node's alive time is older than the fail-over interval.
 */
public class MonitorBeanTest {

  /**
   * Builds a map message that holds only the Command entry and a fixed correlation ID. It is meant
   * for direct onMessage calls that never cross the topic.
   */
  static MapMessage command(String command) throws Exception {
    ActiveMQMapMessage m = new ActiveMQMapMessage();
    m.setString("Command", command);
    m.setJMSCorrelationID("monitor-test");
    return m;
  }

  @Test
  public void getBPStateIsAnswered() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    InitialContext ic = new InitialContext();
    Connection conn = ((ConnectionFactory) ic.lookup("jms/BPConnectionFactoryXA")).createConnection();
    Session s = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
    Topic topic = (Topic) ic.lookup("jms/BPAdminTopic");
    // The selector accepts only replies that carry this request's correlation ID, so answers to
    // other requests on the shared topic are skipped.
    MessageConsumer replies = s.createConsumer(topic, "Type = 'Reply' AND JMSCorrelationID = 'state-1'");
    conn.start();
    MapMessage req = s.createMapMessage();
    req.setString("Command", "GetBPState");
    req.setJMSCorrelationID("state-1");
    // Component and Type are set as message properties, not map entries, because JMS selectors can
    // only see headers and properties.
    req.setStringProperty("Component", "Monitor");
    req.setStringProperty("Type", "Request");
    s.createProducer(topic).send(req);
    MapMessage reply = (MapMessage) replies.receive(20000);
    assertEquals("state-1", reply.getJMSCorrelationID());
    // No server is running on this node, so the reply reports BPServerActive as false.
    assertFalse(reply.getBoolean("BPServerActive"));
    conn.close();
  }

  @Test
  public void monitorLoopStopsAndTakesOver() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    System.setProperty("MONITOR_INTERVAL", "1");
    final UserTransaction ut = (UserTransaction) new InitialContext().lookup("java:comp/UserTransaction");
    // The one-element array lets both lambdas record a failure that the main thread reads after
    // join.
    final Throwable[] failure = new Throwable[1];
    try {
      // the active node is alive: the monitor only watches until StopMonitor
      System.setProperty("BIZPULSE_FAILOVER_INTERVAL", "3600");
      // Writes an alive time for the active node. With the fail-over interval at 3600, that time
      // still counts as recent, so the monitor only watches.
      JMSHelper.MonitorBeanHelper.writeCurrentTime(1);
      Thread loop = new Thread(() -> {
        try {
          JMSEventReceiverBeanTest.bean(new MonitorBean()).onMessage(command("StartMonitor"));
        } catch (Exception e) {
          failure[0] = e;
        }
      });
      loop.start();
      // Waits up to five seconds for the loop thread to report STARTED.
      for (int i = 0; i < 100 && MonitorBean.miMonitorState != MonitorBean.STARTED; i++)
        Thread.sleep(50);
      assertEquals(MonitorBean.STARTED, MonitorBean.miMonitorState);
      // A second, separate bean instance ends the loop, which works because the monitor state is
      // held in a static field.
      JMSEventReceiverBeanTest.bean(new MonitorBean()).onMessage(command("StopMonitor"));
      // join waits at most twenty seconds. isAlive then tells whether the loop actually ended.
      loop.join(20000);
      assertFalse(loop.isAlive());
      assertEquals(MonitorBean.STOPPED, MonitorBean.miMonitorState);

      // the alive time is older than the fail-over interval: this node starts the server
      System.setProperty("BIZPULSE_FAILOVER_INTERVAL", "0");
      loop = new Thread(() -> {
        try {
          JMSEventReceiverBeanTest.bean(new MonitorBean()).onMessage(command("StartMonitor"));
        } catch (Throwable t) {
          failure[0] = t;
          try {
            // Rolls back any transaction still open on this thread after the failure. A failed
            // rollback is ignored.
            ut.rollback();
          } catch (Exception ignored) {
          }
        }
      });
      loop.start();
      loop.join(20000);
      // The first failed initialisation of a class throws ExceptionInInitializerError, and every
      // later use of that class throws NoClassDefFoundError. Which one appears depends on whether
      // an earlier test already triggered the refusal.
      assertTrue(String.valueOf(failure[0]), failure[0] instanceof ExceptionInInitializerError || failure[0] instanceof NoClassDefFoundError);
    } finally {
      // Resetting the static state keeps later tests from meeting a monitor left in mid-loop.
      MonitorBean.miMonitorState = MonitorBean.STOPPED;
      System.clearProperty("MONITOR_INTERVAL");
      System.clearProperty("BIZPULSE_FAILOVER_INTERVAL");
    }
  }
}

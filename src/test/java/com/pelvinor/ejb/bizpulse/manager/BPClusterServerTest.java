/*
 * Starts the cluster server with auto start enabled and listens on the admin topic for request
 * messages. It expects exactly two commands, Init and then StartMonitor, in that order. The system
 * properties and the static MonitorBean fields are shared JVM state, so the finally block sets the
 * monitor to STOPPING, waits for STOPPED and clears the properties.
 */
package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.ejb.bizpulse.monitor.MonitorBean;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * Cluster start with auto start on (another node counts as active): the monitors are told Init,
 * then StartMonitor, over the admin topic.
 */
public class BPClusterServerTest {

  @Test
  public void startSendsInitAndStartMonitor() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    InitialContext ic = new InitialContext();
    Connection conn = ((ConnectionFactory) ic.lookup("jms/BPConnectionFactoryXA")).createConnection();
    Session s = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
    // Only messages with Type Request are received, so replies on the same topic cannot take the
    // place of the two commands.
    MessageConsumer requests = s.createConsumer((Topic) ic.lookup("jms/BPAdminTopic"), "Type = 'Request'");
    conn.start();
    System.setProperty("AUTO_START_ENABLED", "true");
    System.setProperty("MONITOR_INTERVAL", "1");
    MonitorBean.mbStopMonitorCalled = true; // the host's monitor answers when its loop ends, and stays initialised
    try {
      assertTrue(BPClusterServer.create().start(null, 1));
      List<String> commands = new ArrayList<String>();
      // Each receive waits up to ten seconds. A missing command gives null and fails with a
      // NullPointerException at getString.
      for (int i = 0; i < 2; i++)
        commands.add(((MapMessage) requests.receive(10000)).getString("Command"));
      assertEquals("[Init, StartMonitor]", commands.toString());
      // Polls at most 100 times with 50 ms sleeps, five seconds in all, for the monitor to report
      // STARTED. The outcome is not asserted.
      for (int i = 0; i < 100 && MonitorBean.miMonitorState != MonitorBean.STARTED; i++)
        Thread.sleep(50);
    } finally {
      // Sets STOPPING for the running monitor. The loop below then waits up to five seconds for it
      // to reach STOPPED.
      MonitorBean.miMonitorState = MonitorBean.STOPPING;
      System.clearProperty("AUTO_START_ENABLED");
      for (int i = 0; i < 100 && MonitorBean.miMonitorState != MonitorBean.STOPPED; i++)
        Thread.sleep(50);
      System.clearProperty("MONITOR_INTERVAL");
      conn.close();
    }
  }
}

/*
 * Tests that events published through JMSSender reach a channel's JMS queue only when the
 * channel's filter passes them. Each database test creates a fresh channel row, binds its queue in
 * JNDI and refreshes the channel cache before publishing. It then drains the queue and compares
 * the type:value pairs in arrival order. One test checks ANDFilter directly against a condition
 * map, and one compiles a filter class at run time and points the publisher's custom class
 * location at it.
 */
package com.pelvinor.sbm.eventpublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.eventpublisher.filter.ANDFilter;
import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelCache;
import com.pelvinor.sbm.eventpublisher.sender.JMSSender;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPUtil;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Assume;
import org.junit.Test;

public class EventDeliveryTest {

  /**
   * Every event gets ID 1 and a context holding the process template name and the amount as the
   * Long 5, which the context conditions below compare against.
   */
  private static CommonEvent event(String type, String value, String pt) {
    Hashtable<String, Object> ctx = new Hashtable<String, Object>();
    ctx.put(CommonEvent.PROCESSTEMPLATENAME, pt);
    ctx.put("amount", 5L);
    return new CommonEvent(1, type, value, 0, ctx);
  }

  /**
   * Deletes every channel row whose destination starts with Q7, not only this one, then creates a
   * channel for type X from template P; with a null filterClass the conditions alone decide, as
   * the first test shows. The cache refresh lets the sender see the new row.
   */
  private static void channel(String name, String filterClass) throws Exception {
    apphost.Naming.bind("jms/" + name, new ActiveMQQueue(name));
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      new SQLScriptRunner().runScript("dbscripts/postgresql/EventPublisherCreate.sql", c);
      c.createStatement().execute("DELETE FROM EVENTCHANNELS WHERE DESTINATION_NAME LIKE 'Q7%'");
    }
    EventChannel ch = new EventChannel(name, EventChannel.QUEUE);
    ch.addFilterCondition(EventChannel.EVENT_TYPE, "X");
    ch.addFilterCondition(EventChannel.PT_NAMES, "P");
    ch.setFilterClassName(filterClass);
    ch.create();
    EventChannelCache.refresh();
  }

  /** events sent by the sender, as the channel's queue hands them out */
  private static Vector<String> received(String queue) throws Exception {
    InitialContext ic = new InitialContext();
    javax.jms.Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    Vector<String> types = new Vector<String>();
    try {
      c.start();
      Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageConsumer consumer = s.createConsumer((Queue) ic.lookup("jms/" + queue));
      // Reads until a 2-second receive times out and returns null, so the queue is emptied and a
      // delivery slower than that wait is not counted.
      for (ObjectMessage m; (m = (ObjectMessage) consumer.receive(2000)) != null;) {
        CommonEvent e = (CommonEvent) m.getObject();
        types.add(e.getType() + ":" + e.getValue());
      }
    } finally {
      c.close();
    }
    return types;
  }

  @Test
  public void channelGetsOnlyTheEventsItsFilterPasses() throws Exception {
    apphost.Start.up(false);
    Assume.assumeTrue("SBMControl.init needs Part 003's DatabaseMapping.xml",
        getClass().getClassLoader().getResource("DatabaseMapping.xml") != null);
    channel("Q7D", null);
    JMSSender sender = new JMSSender();
    // Only the first event passes: the second has type Y and the third comes from template Other.
    sender.publish(event("X", "a", "P"));
    sender.publish(event("Y", "b", "P"));
    sender.publish(event("X", "c", "Other"));
    assertEquals("[X:a]", received("Q7D").toString());
  }

  @Test
  public void contextConditionComparesTheContextValue() {
    // ANDFilter needs EPControl.util set; a value left by an earlier test is kept.
    if (EPControl.util == null)
      EPControl.util = EPUtil.self(); // as in a running publisher
    HashMap<String, Vector<Object>> cond = new HashMap<String, Vector<Object>>();
    cond.put("CTX.amount", new Vector<Object>(java.util.Arrays.asList(5L)));
    // 5L equals the Long in the event's context, so the filter passes; 6L must not.
    assertTrue(new ANDFilter().apply(event("X", "a", "P"), cond));
    cond.put("CTX.amount", new Vector<Object>(java.util.Arrays.asList(6L)));
    assertFalse(new ANDFilter().apply(event("X", "a", "P"), cond));
  }

  /** a channel's own filter class, from publisher.customclass.location, decides its delivery */
  @Test
  public void customFilterClassDecidesDelivery() throws Exception {
    apphost.Start.up(false);
    Assume.assumeTrue("SBMControl.init needs Part 003's DatabaseMapping.xml",
        getClass().getClassLoader().getResource("DatabaseMapping.xml") != null);
    File dir = Files.createTempDirectory("flt7").toFile();
    File src = new File(dir, "Flt7.java");
    Files.write(src.toPath(), ("public class Flt7 implements com.pelvinor.sbm.eventpublisher.filter.Filter {"
        + " public boolean apply(com.pelvinor.sbm.util.CommonEvent e, java.util.Map c) {"
        + " return \"yes\".equals(e.getValue()); } }").getBytes());
    // The system compiler returns 0 on success, and the test class path lets Flt7 see the Filter
    // interface and CommonEvent.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", System.getProperty("java.class.path"), "-d", dir.getPath(), src.getPath()));
    EPControl.init();
    // Set after EPControl.init and before the channel is created, pointing at the directory that
    // holds Flt7.class.
    EPControl.util.customClassLocation = dir.getPath();
    channel("Q7F", "Flt7");
    JMSSender sender = new JMSSender();
    // Flt7 decides in place of the channel's type X and template P conditions: Y from template Q
    // passes because its value is yes, and X from P is refused because its value is no.
    sender.publish(event("Y", "yes", "Q"));
    sender.publish(event("X", "no", "P"));
    assertEquals("[Y:yes]", received("Q7F").toString());
  }
}

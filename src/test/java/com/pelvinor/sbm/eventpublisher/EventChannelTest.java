/*
 * Tests event channels in two ways: an in-memory check that a context filter condition is stored
 * under its prefixed key, and a database-backed walk through creating, reading, updating, listing
 * and removing a queue channel, ending with expiry clean-up.
 */
package com.pelvinor.sbm.eventpublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelDAO;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Assume;
import org.junit.Test;

public class EventChannelTest {

  /** a context condition names its key after the EVENT_CONTEXT prefix */
  @Test
  public void contextConditionForAKeyIsAccepted() throws Exception {
    EventChannel ch = new EventChannel("Q7C", EventChannel.QUEUE);
    ch.addFilterCondition(EventChannel.EVENT_CONTEXT + "amount", "5");
    // The condition is read back under CTX.amount, and its values print as a one-element list.
    assertEquals("[5]", ch.getFilterConditions().get("CTX.amount").toString());
  }

  /** channel life cycle through the client API and the EventPublisherSB bean of the host */
  @Test
  public void queueChannelIsCreatedUpdatedAndRemoved() throws Exception {
    apphost.Start.up(false);
    Assume.assumeTrue("SBMControl.init needs Part 003's DatabaseMapping.xml",
        getClass().getClassLoader().getResource("DatabaseMapping.xml") != null);
    apphost.Naming.bind("jms/Q7", new ActiveMQQueue("Q7"));
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      new SQLScriptRunner().runScript("dbscripts/postgresql/EventPublisherCreate.sql", c);
      // Deleting any Q7 row left by an earlier run keeps create and the single-entry count below
      // from meeting a duplicate.
      c.createStatement().execute("DELETE FROM EVENTCHANNELS WHERE DESTINATION_NAME = 'Q7'");
    }
    EventChannel ch = new EventChannel("Q7", EventChannel.QUEUE);
    ch.addFilterCondition(EventChannel.EVENT_TYPE, "X");
    ch.create();
    EventChannel read = EventChannel.get("Q7");
    assertEquals("[X]", read.getFilterConditions().get(EventChannel.EVENT_TYPE).toString());

    ch.setTimeToLive(60000);
    ch.save();
    assertEquals(60000, EventChannel.get("Q7").getTimeToLive());

    assertEquals(1, EventChannel.getList().stream().filter(e -> "Q7".equals(((EventChannel) e).getDestinationName())).count());

    ch.remove();
    assertNull(EventChannel.get("Q7"));

    // The same object is created again with an expiry one second in the past, so removeExpired
    // must delete it.
    ch.setChannelExpirationDate(System.currentTimeMillis() - 1000);
    ch.create();
    EventChannelDAO.removeExpired();
    assertNull(EventChannel.get("Q7"));
  }
}

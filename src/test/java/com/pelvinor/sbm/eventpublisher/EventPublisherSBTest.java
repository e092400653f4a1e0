/*
 * Tests the event publisher bean and its client against the running host and database. Each test
 * first moves the publisher counter to the newest BIZEVENT row so earlier events are not replayed.
 * It then starts the publisher with a known admin user and polls the bean's status, the counter
 * table or the channel cache until the expected state appears or a fixed number of tries runs out.
 * The tests stop the publisher again and remove any channel row they added.
 */
package com.pelvinor.sbm.eventpublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelCache;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelDAO;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.client.EventPublisherClient;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import com.zalrador.userManager.UserManager;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Assume;
import org.junit.Test;

public class EventPublisherSBTest {

  /**
   * Polls up to 100 times, 200 ms apart (about 20 s), and returns the last status read; it differs
   * from wanted only on timeout, and the caller's assertEquals then fails.
   */
  private static int statusAfter(EventPublisherSB sb, int wanted) throws Exception {
    for (int i = 0; i < 100 && sb.getStatus() != wanted; i++)
      Thread.sleep(200);
    return sb.getStatus();
  }

  /** the publisher goes on from the last event other tests left in BIZEVENT, as a running one would have published them */
  private static void noBacklog() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // COALESCE gives 0 when BIZEVENT is empty, so the counter is never set to NULL.
      c.createStatement().execute("UPDATE PUBLISHEREVENTCOUNTER SET LAST_EVENT_ID = (SELECT COALESCE(MAX(EVENT_ID), 0) FROM BIZEVENT)");
    }
  }

  @Test
  public void adminStartsAndStopsWrongPasswordIsRefused() throws Exception {
    apphost.Start.up(false);
    noBacklog();
    Assume.assumeTrue("SBMControl.init needs Part 003's DatabaseMapping.xml",
        getClass().getClassLoader().getResource("DatabaseMapping.xml") != null);
    // The user is created once and its password reset on every run, so the start calls below use a
    // known password.
    if (UserManager.getUser("ep7admin") == null)
      UserManager.getDefaultRealm().addUser("ep7admin");
    UserManager.getUser("ep7admin").setAttribute("PASSWORD", "pw7");
    EventPublisherSB sb = ((EventPublisherSBHome) SBMHomeFactory.self().lookupHome(EventPublisherSBHome.class)).create();
    try {
      sb.start("ep7admin", "wrong");
      fail("started with a wrong password");
    } catch (Exception refused) {
      assertEquals(0, sb.getStatus());
    }
    // Start.up returns the host's startup lines, and the rest of the test is skipped when none
    // announces the listener.
    Assume.assumeTrue("EPServiceMDB not deployed (needs Part 003's BLControl)",
        apphost.Start.up(false).stream().anyMatch(l -> l.startsWith("listening EPServiceMDB")));
    sb.start("ep7admin", "pw7");
    assertEquals(1, statusAfter(sb, 1));
    sb.stop("ep7admin", "pw7");
    assertEquals(0, statusAfter(sb, 0));
  }

  /** started through its client, the publisher commits its counter as it reads the events (a restart goes on from there) */
  @Test
  public void clientStartAdvancesTheCounter() throws Exception {
    BLServer server = EngineRun.server();
    noBacklog();
    // The template and instance are created after noBacklog, so any events they write lie beyond
    // the counter; the timestamped name keeps reruns from clashing.
    Session s = server.connect("ebms", "ebms");
    String name = "EPCount" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    apphost.Naming.bind("jms/C7", new ActiveMQQueue("C7"));
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute("DELETE FROM EVENTCHANNELS WHERE DESTINATION_NAME = 'C7'");
      EPControl.init();
      EventChannelDAO.create(new EventChannel("C7", EventChannel.QUEUE)); // the reader reads for a channel
      ResultSet rs = c.createStatement().executeQuery("SELECT MAX(EVENT_ID) FROM BIZEVENT");
      rs.next();
      // counter starts at -1, so the loop below reads the table at least once; last is the ID it
      // has to reach.
      long last = rs.getLong(1), counter = -1;
      ClientRun.run("", EventPublisherClient.class, "-cmd", "start", "-u", "ebms", "-p", "ebms");
      try {
        // Up to 40 reads 500 ms apart, about 20 s, stopping once the counter reaches last.
        for (int i = 0; i < 40 && counter < last; i++) {
          Thread.sleep(500);
          rs = c.createStatement().executeQuery("SELECT LAST_EVENT_ID FROM PUBLISHEREVENTCOUNTER");
          rs.next();
          counter = rs.getLong(1);
        }
      } finally {
        // The publisher is stopped and the C7 row removed even when a read throws, and always
        // before the assertion.
        ClientRun.run("", EventPublisherClient.class, "-cmd", "stop", "-u", "ebms", "-p", "ebms");
        c.createStatement().execute("DELETE FROM EVENTCHANNELS WHERE DESTINATION_NAME = 'C7'");
      }
      assertEquals(last, counter);
    }
  }

  /** a channel row added behind the publisher's back is in its cache after a REFRESH on the topic */
  @Test
  public void refreshMessageLoadsAnAddedChannel() throws Exception {
    apphost.Start.up(false);
    noBacklog();
    Assume.assumeTrue("EPServiceMDB not deployed (needs Part 003's BLControl)",
        apphost.Start.up(false).stream().anyMatch(l -> l.startsWith("listening EPServiceMDB")));
    if (UserManager.getUser("ep7admin") == null)
      UserManager.getDefaultRealm().addUser("ep7admin");
    UserManager.getUser("ep7admin").setAttribute("PASSWORD", "pw7");
    EventPublisherSB sb = ((EventPublisherSBHome) SBMHomeFactory.self().lookupHome(EventPublisherSBHome.class)).create();
    sb.start("ep7admin", "pw7");
    assertEquals(1, statusAfter(sb, 1));
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute("DELETE FROM EVENTCHANNELS WHERE DESTINATION_NAME = 'R7'");
    }
    // The row is written through the DAO, bypassing the running publisher, so only the refresh
    // below can bring it into the cache.
    EventChannelDAO.create(new EventChannel("R7", EventChannel.QUEUE));
    sb.refresh();
    boolean held = false;
    // Up to 50 checks 200 ms apart, about 10 s, since the cache may be updated after refresh
    // returns.
    for (int i = 0; i < 50 && !held; i++) {
      Thread.sleep(200);
      held = EventChannelCache.getList().stream().anyMatch(e -> "R7".equals(((EventChannel) e).getDestinationName()));
    }
    // Clean-up runs before the assertion, so a failed check still removes R7 and stops the
    // publisher.
    EventChannelDAO.remove("R7");
    sb.stop("ep7admin", "pw7");
    assertTrue(held);
  }
}

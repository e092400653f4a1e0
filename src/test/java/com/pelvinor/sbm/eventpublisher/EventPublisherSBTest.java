package com.pelvinor.sbm.eventpublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelCache;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelDAO;
import com.pelvinor.sbm.util.SBMHomeFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import com.zalrador.userManager.UserManager;

import org.junit.Assume;
import org.junit.Test;

public class EventPublisherSBTest {

  private static int statusAfter(EventPublisherSB sb, int wanted) throws Exception {
    for (int i = 0; i < 100 && sb.getStatus() != wanted; i++)
      Thread.sleep(200);
    return sb.getStatus();
  }

  /** the publisher goes on from the last event other tests left in BIZEVENT, as a running one would have published them */
  private static void noBacklog() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute("UPDATE PUBLISHEREVENTCOUNTER SET LAST_EVENT_ID = (SELECT COALESCE(MAX(EVENT_ID), 0) FROM BIZEVENT)");
    }
  }

  @Test
  public void adminStartsAndStopsWrongPasswordIsRefused() throws Exception {
    apphost.Start.up(false);
    noBacklog();
    Assume.assumeTrue("SBMControl.init needs Part 003's DatabaseMapping.xml",
        getClass().getClassLoader().getResource("DatabaseMapping.xml") != null);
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
    Assume.assumeTrue("EPServiceMDB not deployed (needs Part 003's BLControl)",
        apphost.Start.up(false).stream().anyMatch(l -> l.startsWith("listening EPServiceMDB")));
    sb.start("ep7admin", "pw7");
    assertEquals(1, statusAfter(sb, 1));
    sb.stop("ep7admin", "pw7");
    assertEquals(0, statusAfter(sb, 0));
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
    EventChannelDAO.create(new EventChannel("R7", EventChannel.QUEUE));
    sb.refresh();
    boolean held = false;
    for (int i = 0; i < 50 && !held; i++) {
      Thread.sleep(200);
      held = EventChannelCache.getList().stream().anyMatch(e -> "R7".equals(((EventChannel) e).getDestinationName()));
    }
    EventChannelDAO.remove("R7");
    sb.stop("ep7admin", "pw7");
    assertTrue(held);
  }
}

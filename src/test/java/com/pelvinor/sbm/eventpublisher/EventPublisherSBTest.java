package com.pelvinor.sbm.eventpublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSB;
import com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.zalrador.userManager.UserManager;

import org.junit.Assume;
import org.junit.Test;

public class EventPublisherSBTest {

  private static int statusAfter(EventPublisherSB sb, int wanted) throws Exception {
    for (int i = 0; i < 100 && sb.getStatus() != wanted; i++)
      Thread.sleep(200);
    return sb.getStatus();
  }

  @Test
  public void adminStartsAndStopsWrongPasswordIsRefused() throws Exception {
    apphost.Start.up(false);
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
}

/*
 * Starts the host, gets the console session bean through its home, asks it to start, then polls
 * its status until it reports started or the wait runs out, and stops the console afterwards.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBHome;
import com.pelvinor.sbm.util.SBMHomeFactory;

import org.junit.Test;

public class MConsoleStartTest {

  /** MConsoleSB.start sends START on sbmtopic; MConsoleServiceMDB starts the populator daemon; status reads back started */
  @Test
  public void startThroughBeanRunsTheConsole() throws Exception {
    apphost.Start.up(false);
    MConsoleSB sb = ((MConsoleSBHome) SBMHomeFactory.self().lookupHome(MConsoleSBHome.class)).create();
    sb.start("ebms", "ebms");
    try {
      // The start takes effect later, so status is polled: 40 tries at 500 ms allow about 20
      // seconds before the assertion below.
      for (int i = 0; i < 40 && sb.getStatus() != MConsole.STARTED; i++) {
        Thread.sleep(500);
      }
      assertEquals(MConsole.STARTED, sb.getStatus());
    } finally {
      // Stopping in finally means a failed assertion still leaves no console running for later
      // tests.
      sb.stop("ebms", "ebms");
    }
  }
}

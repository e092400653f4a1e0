/*
 * Checks the instance-migration command line two ways. Migrate and undo are called in this JVM
 * through InstanceMigration.main after the host is started and the user ebms gets a password, and
 * each must end in an IMException raised at the server login. Bad argument lists are run in a
 * child JVM through PIMClientTest.run, which must exit 255 and print usage text. Setup and
 * teardown reuse PIMClientTest's table creation and template-row removal.
 */
package com.pelvinor.sbm.pim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.pim.common.IMException;
import com.pelvinor.sbm.pim.common.InstanceMigration;

import com.zalrador.userManager.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The migrate and undo commands (025 InstanceMigration.main) against the host started in this JVM; the usage checks
 * in a JVM of their own, as the scripts run them. The engine refuses to start without a licence, so the BizLogic
 * login is where migrate and undo stop.
 */
public class InstanceMigrationTest {
  /**
   * Fully qualified name, because PIMClientTest.run starts it as the main class of a separate JVM.
   */
  static final String IM = "com.pelvinor.sbm.pim.common.InstanceMigration";

  @BeforeClass
  public static void host() throws Exception {
    PIMClientTest.tables();
    apphost.Start.up(false);
    // The migrate and undo calls below pass -u ebms -p ebms, so this user and its PASSWORD
    // attribute must exist in the default realm first.
    UserManager.getDefaultRealm().addUser("ebms");
    UserManager.getUser("ebms").setAttribute("PASSWORD", "ebms");
  }

  @AfterClass
  public static void dropTemplates() throws Exception {
    PIMClientTest.dropTemplates();
  }

  @Test
  public void migrateStopsAtTheLoginTheEngineRefuses() throws Exception {
    // The map in PIMClientTest.MAP names PIMT1 and PIMT2, so their template rows must be in place
    // before createmap runs.
    PIMClientTest.tables();
    // A fresh name per run: "m" followed by at most eight digits from nanoTime.
    String name = "m" + System.nanoTime() % 100000000L;
    Object[] r = PIMClientTest.run(PIMClientTest.CLIENT, "-cmd", "createmap", "-u", "ebms", "-f",
        PIMClientTest.file(String.format(PIMClientTest.MAP, name)));
    // The child's whole output is the assertion message, so a failure shows what createmap
    // printed.
    assertTrue((String) r[1], ((String) r[1]).contains("The Map creation is successful."));
    assertLoginRefused("-cmd", "migrate", "-u", "ebms", "-p", "ebms", "-mapname", name);
  }

  /**
   * main must throw rather than return. The message must start with code (128) and mention that
   * something is not running.
   */
  static void assertLoginRefused(String... args) {
    try {
      InstanceMigration.main(args);
      // fail throws an AssertionError, not an IMException, so a main that returns normally is not
      // swallowed by the catch below.
      fail("ran without a running engine");
    } catch (IMException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("(128) Login to the BizLogic server failed"));
      assertTrue(e.getMessage(), e.getMessage().contains("not running"));
    }
  }

  @Test
  public void undoStopsAtTheLoginTheEngineRefuses() throws Exception {
    assertLoginRefused("-cmd", "undo", "-u", "ebms", "-p", "ebms", "-migid", "1");
  }

  @Test
  public void badArgumentPrintsBothUsages() throws Exception {
    // There is no -cmd and -x is unknown, so the command prints the usage of both migrate and
    // undo.
    Object[] r = PIMClientTest.run(IM, "-mapname", "m1", "-x");
    assertEquals(255, r[0]);
    assertTrue((String) r[1], ((String) r[1]).contains("Usage: instancemigration.cmd/.sh -u <user_name>"));
    assertTrue((String) r[1], ((String) r[1]).contains("Usage: undomigration.cmd/.sh -u <user_name>"));
  }

  @Test
  public void undoWithoutMigidPrintsItsUsage() throws Exception {
    // An undo without -migid prints only the undo usage, at the very start of the output.
    Object[] r = PIMClientTest.run(IM, "-cmd", "undo", "-u", "ebms", "-p", "ebms");
    assertEquals(255, r[0]);
    assertTrue((String) r[1], ((String) r[1]).startsWith("Usage: undomigration.cmd/.sh"));
  }
}

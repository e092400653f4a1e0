/*
 * Drives one migrate-then-undo round against the engine from EngineRun.server(). Two templates are
 * built from generated XML, three V1 instances are started, and a map and a filter are stored
 * through PIMClient in a child JVM. InstanceMigration then runs through ClientRun, whose printed
 * output is checked. Results are read through the server API (step) and straight from
 * PI_MIGRATION_DETAIL and PI_MIGRATION_INFO over JDBC (newId). The MapData tests build a smaller
 * V1/V2 pair and look entries up in the stored map; InstanceMigration.init must precede building
 * MapData, and close must follow.
 */
package com.pelvinor.sbm.pim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.client.BizStoreClient;
import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.pim.common.IMException;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * migrate and undo (InstanceMigration.main) with the engine behind the licence check (EngineRun): V1 Begin, Inspect,
 * Sign, Finish (qty, note) to V2 (Inspect renamed Check, Audit and the slot region added), with BizStore started
 * through its client so that the instances' events count as processed.
 */
public class MigrateUndoTest {

  /**
   * Step and slot names are split on spaces. The first step is START, the last END, the rest
   * ACTIVITY performed by ebms, and every slot is a STRING defaulting to "n". Example: "Begin
   * Inspect Sign Finish" gives links L1 Begin→Inspect, L2 Inspect→Sign, L3 Sign→Finish.
   */
  static String template(String name, String steps, String slots) {
    // The DOCTYPE names the DTD by its absolute file URI, so it resolves wherever the string is
    // later parsed.
    StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name
        + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>");
    for (String ds : slots.split(" "))
      x.append("<Dataslot name=\"" + ds + "\"><DataType>STRING</DataType><DataValue>n</DataValue></Dataslot>");
    String[] ws = steps.split(" ");
    for (int i = 0; i < ws.length; i++)
      x.append("<AtomicWS name=\"" + ws[i] + "\"><AtomicType>" + (i == 0 ? "START</AtomicType>" : i == ws.length - 1
          ? "END</AtomicType>" : "ACTIVITY</AtomicType><Performer>ebms</Performer>") + "</AtomicWS>");
    for (int i = 1; i < ws.length; i++)
      x.append("<Link name=\"L" + i + "\"><Source>" + ws[i - 1] + "</Source><Target>" + ws[i] + "</Target></Link>");
    return x.append("</Process>\n").toString();
  }

  /**
   * Only Inspect and Sign are mapped, and inspectTo picks Inspect's target. Passing "Nowhere"
   * names a step V2 lacks. Only qty and note are carried over, so V2's region slot keeps its own
   * default.
   */
  static String map(String name, String v1, String v2, String inspectTo) throws Exception {
    return PIMClientTest.file("<InstanceMap name=\"" + name + "\"><Description>d</Description><Application source=\"" + v1
        + "\" target=\"" + v2 + "\"><WorkStepMap><WorkStep source=\"Inspect\" target=\"" + inspectTo + "\"/><WorkStep "
        + "source=\"Sign\" target=\"Sign\"/></WorkStepMap><DataSlotMap><DataSlot source=\"qty\" target=\"qty\"/><DataSlot "
        + "source=\"note\" target=\"note\"/></DataSlotMap></Application></InstanceMap>");
  }

  /**
   * Gives "templateId state stepName" from the instance's first work item, e.g. t2 + " 7 Check".
   */
  static String step(BLServer server, Session s, long piid) throws Exception {
    ProcessInstance p = server.getProcessInstance(s, piid);
    return p.getProcessTemplateID() + " " + p.getState() + " "
        + ((WorkItem) p.getWorkItemList().list.get(0)).getWorkStepName();
  }

  static long newId(Connection c, long oldId) throws Exception {
    ResultSet rs = c.createStatement().executeQuery("SELECT NEW_PI_ID FROM PI_MIGRATION_DETAIL WHERE OLD_PI_ID = " + oldId);
    // Yields -1 when PI_MIGRATION_DETAIL has no row for the old id, i.e. the instance was not
    // migrated.
    return rs.next() ? rs.getLong(1) : -1;
  }

  @Test
  public void migrateThenUndo() throws Exception {
    PIMClientTest.tables();
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    // v2 and the map name derive from v1, e.g. V1m123 gives V2m123 and mV1m123.
    String v1 = "V1m" + System.currentTimeMillis() % 100000000L, v2 = v1.replace("V1", "V2"), m = "m" + v1;
    long t1 = server.createProcessTemplate(s, template(v1, "Begin Inspect Sign Finish", "qty note"), true).getID();
    long t2 = server.createProcessTemplate(s, template(v2, "Begin Check Audit Sign Finish", "qty note region"), true).getID();
    long[] pi = new long[3]; // at Inspect, at Sign, at Inspect but filtered out
    for (int i = 0; i < 3; i++) {
      HashMap ds = new HashMap();
      // Slot qty becomes 5, 6 and 7. Only the third instance gets note "stay", so the filter on
      // note = 'go' leaves it out.
      ds.put("qty", "" + (i + 5));
      ds.put("note", i == 2 ? "stay" : "go");
      ProcessInstance p = server.createProcessInstance(s, v1, new HashMap(), ds, true);
      pi[i] = p.getID();
      // Completing the second instance's first work item moves it on from Inspect to Sign.
      if (i == 1)
        ((WorkItem) p.getWorkItemList().list.get(0)).complete();
    }
    try (Connection c = DriverManager.getConnection(PIMClientTest.URL, "postgres", "")) {
      c.createStatement().execute("DELETE FROM BIZSTOREEVENTCOUNTER"); // BizStore goes on from these templates' events
      // Puts the processed-up-to mark one below the earliest event of t1 and t2, so only their
      // events are left pending.
      c.createStatement().execute("INSERT INTO BIZSTOREEVENTCOUNTER (LAST_EVENT_ID, LAST_UPDATE_DATE) SELECT MIN(EVENT_ID) - 1,"
          + " now() FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID IN (" + t1 + "," + t2 + ")");
      ClientRun.run("", BizStoreClient.class, "-cmd", "start", "-u", "ebms", "-p", "ebms");
      String pending = "SELECT 1 FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID IN (" + t1 + "," + t2 + ")"
          + " AND EVENT_ID > (SELECT LAST_EVENT_ID FROM BIZSTOREEVENTCOUNTER)";
      // Polls every 500 ms, at most 60 times (about 30 s), while any t1/t2 event lies above the
      // mark. It falls through without failing if events are still pending.
      for (int i = 0; i < 60 && c.createStatement().executeQuery(pending).next(); i++)
        Thread.sleep(500);

      PIMClientTest.run(PIMClientTest.CLIENT, "-cmd", "createmap", "-u", "ebms", "-f", map(m, v1, v2, "Check"));
      PIMClientTest.run(PIMClientTest.CLIENT, "-cmd", "createfilter", "-u", "ebms", "-f", PIMClientTest.file("<InstanceFilter "
          + "name=\"f" + v1 + "\"><Application source=\"" + v1 + "\"><Condition>BLIDS.NOTE = 'go'</Condition></Application>"
          + "</InstanceFilter>"));
      String out = ClientRun.run("", InstanceMigration.class, "-cmd", "migrate", "-u", "ebms", "-p", "ebms", "-mapname", m,
          "-filtername", "f" + v1);
      // Two of the three instances are migrated, since the filter drops the "stay" one.
      assertTrue(out, out.contains("Migration completed for 2 process instances."));
      // Keeps only the digits after "The migration ID is". Without that phrase the whole output is
      // kept, and the SQL that uses it below fails.
      String mig = out.replaceAll("(?s).*The migration ID is (\\d+).*", "$1");
      // The first instance waited at Inspect, so under V2 it waits at Check.
      assertEquals(t2 + " 7 Check", step(server, s, newId(c, pi[0])));
      assertEquals(t2 + " 7 Sign", step(server, s, newId(c, pi[1])));
      // A TreeMap orders the keys so the string is stable: qty 5 and note go are carried over, and
      // region takes V2's default n.
      assertEquals("{note=go, qty=5, region=n}",
          new java.util.TreeMap(server.getProcessInstance(s, newId(c, pi[0])).getDataSlotValue()).toString());
      // The filtered instance has no detail row and stays at Inspect under t1.
      assertEquals(-1, newId(c, pi[2]));
      assertEquals(t1 + " 7 Inspect", step(server, s, pi[2]));
      assertTrue(c.createStatement().executeQuery("SELECT 1 FROM PI_MIGRATION_INFO WHERE INSTANCE_COUNT = 2 AND MIGRATION_ID = "
          + mig).next());

      // Undo by migration id returns the old instances to their V1 steps.
      out = ClientRun.run("", InstanceMigration.class, "-cmd", "undo", "-u", "ebms", "-p", "ebms", "-migid", mig);
      assertTrue(out, out.contains("Undo migration completed for 2 process instances."));
      assertEquals(t1 + " 7 Inspect", step(server, s, pi[0]));
      assertEquals(t1 + " 7 Sign", step(server, s, pi[1]));

      // a map naming a step V2 lacks: the instance at that step is refused, named by its id
      PIMClientTest.run(PIMClientTest.CLIENT, "-cmd", "createmap", "-u", "ebms", "-f", map("x" + m, v1, v2, "Nowhere"));
      try {
        // -pid names the instance directly, bypassing a filter. pi[2] still waits at Inspect,
        // which the x map sends to the missing step.
        InstanceMigration.main(new String[] { "-cmd", "migrate", "-u", "ebms", "-p", "ebms", "-mapname", "x" + m, "-pid",
            "" + pi[2] });
        fail("migrated");
      } catch (IMException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("(032) None of the process instances [" + pi[2] + "] can be"));
      }
    } finally {
      // Runs even when an assertion fails, so the BizStoreClient started above is always stopped.
      ClientRun.run("", BizStoreClient.class, "-cmd", "stop", "-u", "ebms", "-p", "ebms");
      InstanceMigration.close(); // hands back the unused PIM ids before another JVM draws its own (Sequence.stopSequence)
    }
  }

  /** a map of V1 (Inspect to Check, Sign to Sign) to V2, read as the migration reads it */
  static MapData mapData() throws Exception {
    PIMClientTest.tables();
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    // The "V1k" prefix keeps these template names apart from those of migrateThenUndo.
    String v1 = "V1k" + System.currentTimeMillis() % 100000000L, v2 = v1.replace("V1", "V2");
    server.createProcessTemplate(s, template(v1, "Begin Inspect Sign Finish", "qty note"), true);
    server.createProcessTemplate(s, template(v2, "Begin Check Sign Finish", "qty note"), true);
    PIMClientTest.run(PIMClientTest.CLIENT, "-cmd", "createmap", "-u", "ebms", "-f", map("k" + v1, v1, v2, "Check"));
    // MapData is built while InstanceMigration is initialised, and close in finally runs after
    // construction whether it succeeds or throws.
    InstanceMigration.init();
    try {
      // MUtil.getMapId turns the stored map's name into the id MapData loads.
      return new MapData(MUtil.getMapId("k" + v1), s);
    } finally {
      InstanceMigration.close();
    }
  }

  @Test
  public void sourceStepNameTheMapLacksIsRefused() throws Exception {
    MapData md = mapData();
    assertEquals("Check", md.getSourceWorkstepMap("Inspect").getTargetName());
    try {
      // The lookup of an unmapped step name must throw an IMException naming it before fail can
      // run.
      fail("found " + md.getSourceWorkstepMap("Nowhere").getSrcName());
    } catch (IMException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Nowhere"));
    }
  }

  @Test
  public void sourceStepIdTheMapLacksIsRefused() throws Exception {
    MapData md = mapData();
    // The source step id comes from the name lookup, then is looked up again through the id
    // overload; -1 is not a step id.
    long inspect = md.getSourceWorkstepMap("Inspect").getSrcID();
    assertEquals("Check", md.getSourceWorkstepMap(inspect).getTargetName());
    try {
      fail("found " + md.getSourceWorkstepMap(-1L).getSrcName());
    } catch (IMException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("-1"));
    }
  }

  @Test
  public void targetSlotNameTheMapLacksIsRefused() throws Exception {
    MapData md = mapData();
    // A lookup under the upper-case name QTY finds the slot whose source name is qty.
    assertEquals("qty", md.getTargetDataslotMap("QTY").getSrcName());
    try {
      fail("found " + md.getTargetDataslotMap("nowhere").getTargetName());
    } catch (IMException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("nowhere"));
    }
  }
}

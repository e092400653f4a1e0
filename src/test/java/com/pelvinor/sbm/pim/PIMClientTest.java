/*
 * Tests the stored-map and stored-filter commands by running PIMClient as a child process against
 * a local PostgreSQL database. It reads the id it prints and checks the listmap or listfilter text
 * and the removal. One test goes in-process through PIMControl and PIMFilter instead. The static
 * members are also used by the migration tests in this package. tables must run before any map or
 * filter naming PIMT1 or PIMT2 is created.
 */
package com.pelvinor.sbm.pim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/** Stored maps and filters of instance migration (025): the PIMClient commands and the static API 013 reads. */
public class PIMClientTest {
  /**
   * Every connection here uses this URL with user postgres and an empty password.
   */
  static final String URL = "jdbc:postgresql://127.0.0.1:5432/sbm";

  /**
   * %s is the map name. The map sends PIMT1 to PIMT2, steps A→A2 and B→B2, and slot amount to
   * amount.
   */
  static final String MAP = "<InstanceMap name=\"%s\"><Description>T1 to T2</Description>"
      + "<Application source=\"PIMT1\" target=\"PIMT2\"><WorkStepMap><WorkStep source=\"A\" target=\"A2\"/>"
      + "<WorkStep source=\"B\" target=\"B2\"/></WorkStepMap>"
      + "<DataSlotMap><DataSlot source=\"amount\" target=\"amount\"/></DataSlotMap></Application></InstanceMap>";

  /**
   * %s is the filter name. The filter on PIMT1 selects instances whose creator is 'u1'.
   */
  static final String FILTER = "<InstanceFilter name=\"%s\"><Application source=\"PIMT1\">"
      + "<Condition>BLPI.CREATOR = 'u1'</Condition></Application></InstanceFilter>";

  /** the PIM tables and the two templates the map names (called again by the tests: other runs may drop rows
   * without a process object) */
  @BeforeClass
  public static void tables() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "postgres", "")) {
      // Runs both scripts in order, found under dbscripts/postgresql in sbm.home or, without it,
      // the current directory.
      for (String script : "BLTablesCreate pimcreate".split(" ")) // the templates' table too, on a fresh database
        new SQLScriptRunner().runScript(new File(System.getProperty("sbm.home", "."),
            "dbscripts/postgresql/" + script + ".sql").getAbsolutePath(), c);
      // Fixed ids 990001 and 990002. ON CONFLICT DO NOTHING lets tables run again after the rows
      // exist.
      c.createStatement().executeUpdate("INSERT INTO BIZLOGIC_PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, "
          + "PROCESS_TEMPLATE_NAME, APP_NAME) VALUES (990001, 'PIMT1', 'PIMT1'), (990002, 'PIMT2', 'PIMT2') "
          + "ON CONFLICT DO NOTHING");
    }
  }

  /** rows without a process object would stop the engine's cache load in later runs */
  @AfterClass
  public static void dropTemplates() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "postgres", "")) {
      c.createStatement().executeUpdate("DELETE FROM BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID IN (990001, 990002)");
    }
  }

  /** runs a main class in its own JVM as the scripts do; returns exit code and output */
  static Object[] run(String main, String... args) throws Exception {
    // Uses the same java binary, sbm.home and class path as this JVM, so the child sees the same
    // classes and scripts.
    List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Dsbm.home=" + System.getProperty("sbm.home", "."), "-cp", System.getProperty("java.class.path"), main));
    cmd.addAll(Arrays.asList(args));
    // stderr is merged into stdout so usage and error text appear in the returned output.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so the child never blocks on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // Element 0 is the exit code as an Integer, element 1 the output String.
    return new Object[] { p.waitFor(), out };
  }

  static String file(String xml) throws Exception {
    File f = File.createTempFile("pim", ".xml");
    // The temp file, passed to the commands as -f, is removed when this JVM exits.
    f.deleteOnExit();
    Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    return f.getPath();
  }

  static final String CLIENT = "com.pelvinor.sbm.pim.service.util.PIMClient";

  @Test
  public void createListRemoveMap() throws Exception {
    tables();
    String name = "m" + System.nanoTime() % 100000000L;
    Object[] r = run(CLIENT, "-cmd", "createmap", "-u", "admin", "-f", file(String.format(MAP, name)));
    // Captures the numeric id printed after creation.
    Matcher m = Pattern.compile("newly created map is: (\\d+)").matcher((String) r[1]);
    assertTrue((String) r[1], m.find());
    String id = m.group(1);
    String list = (String) run(CLIENT, "-cmd", "listmap")[1];
    // listmap prints padded labels one per line, joined by \n.
    assertTrue(list, list.contains("Map ID                  : " + id + "\nMap Name                : " + name
        + "\nSource Process Template : PIMT1\nTarget Process Template : PIMT2"));
    r = run(CLIENT, "-cmd", "removemap", "-mapid", id);
    assertTrue((String) r[1], ((String) r[1]).contains("The Map removal is successful."));
    list = (String) run(CLIENT, "-cmd", "listmap")[1];
    assertFalse(list, list.contains("Map Name                : " + name));
  }

  /** a map without its name breaks InstanceMap.xsd: no map is stored */
  @Test
  public void mapBreakingTheSchemaIsRefused() throws Exception {
    Object[] r = run(CLIENT, "-cmd", "createmap", "-u", "admin", "-f",
        file(String.format(MAP, "x").replace(" name=\"x\"", "")));
    assertNotEquals(0, r[0]);
    assertTrue((String) r[1], ((String) r[1]).contains("Attribute 'name' must appear on element 'InstanceMap'"));
    assertFalse((String) r[1], ((String) r[1]).contains("creation is successful"));
  }

  @Test
  public void createListRemoveFilter() throws Exception {
    tables();
    String name = "f" + System.nanoTime() % 100000000L;
    Object[] r = run(CLIENT, "-cmd", "createfilter", "-u", "admin", "-f", file(String.format(FILTER, name)));
    Matcher m = Pattern.compile("newly created filter is: (\\d+)").matcher((String) r[1]);
    assertTrue((String) r[1], m.find());
    String list = (String) run(CLIENT, "-cmd", "listfilter")[1];
    assertTrue(list, list.contains("Filter ID        : " + m.group(1) + "\nFilter Name      : " + name
        + "\nProcess Template : PIMT1"));
    r = run(CLIENT, "-cmd", "removefilter", "-filterid", m.group(1));
    assertTrue((String) r[1], ((String) r[1]).contains("The Filter removal is successful."));
  }

  @Test
  public void unknownCommandPrintsAllUsages() throws Exception {
    // copymap is no known command, so exit 255 with every usage.
    Object[] r = run(CLIENT, "-cmd", "copymap");
    assertEquals(255, r[0]);
    assertTrue((String) r[1], ((String) r[1]).contains("Usage: listfilter.bat/.sh"));
  }

  /** the admin side's API: PIMControl over a DataSource, then PIMFilter as 013 reads it */
  @Test
  public void filterThroughTheJavaApi() throws Exception {
    tables();
    PGSimpleDataSource ds = new PGSimpleDataSource();
    ds.setUrl(URL);
    ds.setUser("postgres");
    // PIMControl must be initialised with the DataSource and logger before PIMFilter.create or
    // get.
    PIMControl.init(ds, MUtil.getLogger());
    String name = "a" + System.nanoTime() % 100000000L;
    PIMFilter f = PIMFilter.create(String.format(FILTER, name), "admin");
    PIMFilter read = PIMFilter.get(f.getFilterId());
    assertEquals(name, read.getFilterName());
    assertEquals("PIMT1", read.getProcessTemplateName());
    // 990001 is the id tables gave PIMT1.
    assertEquals(990001L, read.getProcessTemplateId());
    assertTrue(read.getFilterXML().contains("BLPI.CREATOR = 'u1'"));
    read.delete();
    // After delete, get for the same id yields null.
    assertEquals(null, PIMFilter.get(f.getFilterId()));
  }
}

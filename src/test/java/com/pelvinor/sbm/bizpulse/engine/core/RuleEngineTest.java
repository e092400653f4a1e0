/*
 * Sets up a fresh PostgreSQL schema from the shipped DDL scripts, compiles a one-module
 * application from rule text written to a temporary folder, and loads module m into an engine.
 * Each test then feeds events and checks infopad values, stored rows, scheduled events or event
 * counts. load must run before a test touches root or st, because it assigns both static fields.
 * engine(root, true) builds a second engine over the same files and database, which RAppMgrTest
 * also calls through this package-level helper.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleServiceLocatorFactory;
import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopad;
import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopadFilter;
import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopadQueryTest;
import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopadRS;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Behind the licence check (engine built by its factory) on PostgreSQL (schema bp_engine, made
 * from the BizPulse DDL): a rule puts the value of an Order event into an infopad cell, which lands
 * in the infopad's cell table; a second engine recovers it; a scheduled event is due after its time.
 * An XML rule's condition picks its events, a failed call leaves the module loaded, and a
 * one-dimensional infopad exports through the query library (021).
 */
public class RuleEngineTest {

  /**
   * Base address of the test database; load adds currentSchema=bp_engine for the engine's own
   * connections, while st sets search_path itself.
   */
  static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

  /**
   * Builds an engine through the factory over root's apps folder, with a statement manager from
   * the local service locator; the tests pass true for a second engine that must read what an
   * earlier engine stored, and false for a fresh one.
   */
  static RuleEngineAPIInternal engine(File root, boolean recovery) throws Exception {
    return RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPPreparedStatementMgr(SimpleServiceLocatorFactory.self.create()), null), recovery);
  }

  /**
   * Temporary rules folder of the last load call; kept so that a later engine(root, true) sees the
   * same compiled application.
   */
  static File root;
  /**
   * Statement on the test database with search_path set to bp_engine; tests use it for direct SQL
   * checks and close its connection at the end.
   */
  static Statement st;

  /**
   * A fresh schema bp_engine and an engine with module m of application app (the given rules) loaded.
   */
  static RuleEngineAPIInternal load(String app, String rules) throws Exception {
    st = DriverManager.getConnection(URL, "postgres", "").createStatement();
    // Dropping with CASCADE and then recreating gives every test an empty schema, so rows from an
    // earlier test with the same infopad ids cannot leak into its assertions.
    st.execute("DROP SCHEMA IF EXISTS bp_engine CASCADE");
    st.execute("CREATE SCHEMA bp_engine");
    st.execute("SET search_path TO bp_engine");
    String ddl = "";
    for (String f : new String[] {"BPEventCreate", "BizPulse", "infopad"})
      ddl += new String(Files.readAllBytes(new File(System.getProperty("sbm.home", "."), "dbscripts/postgresql/" + f + ".sql").toPath()), "UTF-8");
    // Comment lines are stripped before splitting because a semicolon inside a -- comment would
    // otherwise cut a statement in two; every remaining semicolon ends a statement, so the scripts
    // cannot hold one inside a literal or body.
    for (String stmt : ddl.replaceAll("(?m)^--.*$", "").split(";"))
      if (stmt.trim().length() > 0) st.execute(stmt);
    // The engine takes its connection settings from these system properties, which are all set
    // before init_bp_context is called.
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    System.setProperty("DB_URL", URL + "?currentSchema=bp_engine");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    BPCompiler.init_bp_context(true);

    root = Files.createTempDirectory("bpe").toFile();
    File rules_dir = new File(root, "apps/" + app + "/rules");
    rules_dir.mkdirs();
    FileWriter w = new FileWriter(new File(rules_dir, "m.bps"));
    w.write("application " + app + "\nmodule m\n" + rules);
    w.close();
    // A module that imports std::class_lib needs the library source copied from sbm.home and the
    // std application compiled first, so that the import resolves when app is compiled.
    if (rules.contains("std::class_lib")) {
      Files.copy(new File(System.getProperty("sbm.home", "."), "webapps/sbm/ebmsapps/std/rules/class_lib.bps").toPath(),
          Files.createDirectories(new File(root, "apps/std/rules").toPath()).resolve("class_lib.bps"));
      BPCompilerFactory.create(root, new File(root, "apps")).compile_app("std", false);
    }
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app(app, false);
    RuleEngineAPIInternal e = engine(root, false);
    // Only module m is loaded, so tests address its names as app::m::name.
    e.loadModule(new QualifiedModuleName(app, "m"));
    return e;
  }

  /**
   * Wraps an XML string as an event of type XML whose type id names root element order with an
   * empty namespace, the same form XMLFactory.getTypeId gives for a root without a namespace;
   * rules typed XML<:order> receive it.
   */
  static BPCommonEvent order(String xml) {
    Hashtable h = new Hashtable();
    h.put("XML", xml);
    h.put("type_id", "%XML<\"order\",\"\">");
    return new BPCommonEvent(1, "XML", "VALUE", new Date(), h);
  }

  @Test
  public void ruleWritesInfopadThatIsRecovered() throws Exception {
    RuleEngineAPIInternal first = load("t", "var pad := infopad [2] { value: string };\n"
        + "rule order(e: Order$) { pad[1].value := e.value; }\n");
    first.evaluate(new BPCommonEvent(1, "Order", "5", new Date(), new Hashtable()));
    // Checks the stored row directly: the cell table here is pad_1 for the infopad with INFOPAD_ID
    // 1, and row_index 1 is pad[1].
    ResultSet rs = st.executeQuery("SELECT p.value FROM pad_1 p, INFOPAD i WHERE i.INFOPAD_NAME = 'pad' AND i.INFOPAD_ID = 1 AND p.row_index = 1");
    rs.next();
    assertEquals("5", rs.getString(1));

    // The recovering engine must read back "5" without evaluating any event of its own.
    RuleEngineAPIInternal second = engine(root, true);
    assertEquals("5", second.getStringInfopadSlotValue(new QualifiedName("t", "m", "pad"), new int[] {1}, "value"));

    // Due 500 ms from now: read at once it is not yet due and comes back null; after sleeping 700
    // ms it is returned.
    second.schedule("later", new BPCommonEvent(2, "Order", "6", new Date(), new Hashtable()), System.currentTimeMillis() + 500);
    assertNull(second.readScheduledEvent());
    Thread.sleep(700);
    assertNotNull(second.readScheduledEvent());
    st.getConnection().close();
  }

  @Test
  public void xmlRuleConditionSelectsTheEventsItNames() throws Exception {
    RuleEngineAPIInternal e = load("x", "var pad := infopad [1] { n: int };\n"
        + "rule big(o: XML<:order> [\"qty > 5\"]) { pad[1].n := pad[1].n + 1; }\n");
    // Quantities 9, 2 and 12: the condition qty > 5 admits 9 and 12, so the counter goes from 0 to
    // 1 to 2.
    for (String q : new String[] {"9", "2", "12"}) e.evaluate(order("<order><qty>" + q + "</qty></order>"));
    assertEquals(2, e.getIntInfopadSlotValue(new QualifiedName("x", "m", "pad"), new int[] {1}, "n"));
  }

  @Test
  public void failedCallUndoesOnlyItself() throws Exception {
    RuleEngineAPIInternal e = load("f", "var pad := infopad [1] { n: int };\n"
        + "rule any(o: XML<:order>) { pad[1].n := pad[1].n + 1; }\n");
    try {
      // The unclosed "<order>" must make evaluate throw BPException; fail() catches the case where
      // it returns normally.
      e.evaluate(order("<order>"));
      fail();
    } catch (RuleEngineAPI.BPException ex) {
    }
    // The module stays usable after the failure: this well-formed event adds 1, interpret adds 10,
    // and 11 shows that the failed call added nothing.
    e.evaluate(order("<order/>"));
    e.interpret("f::m::pad[1].n := f::m::pad[1].n + 10;");
    assertEquals(11, e.getIntInfopadSlotValue(new QualifiedName("f", "m", "pad"), new int[] {1}, "n"));
  }

  /** A class event kept by a join rule is stored and counted under its type. */
  @Test
  public void storedClassEventIsCounted() throws Exception {
    // Parcel appears only together with an Order$ pattern, so the Parcel event alone cannot fire
    // the rule and is kept; countEvents keys it by its full type id.
    RuleEngineAPIInternal e = load("c", "import std::class_lib;\nclass Parcel { }\nrule got(p: Parcel, q: Order$) { }\n");
    Hashtable h = new Hashtable();
    h.put("type_id", "c::m::Parcel");
    e.evaluate(new BPCommonEvent(1, "Parcel", "", new Date(), h));
    assertEquals(1L, e.countEvents().get("c::m::Parcel"));
    st.getConnection().close();
  }

  @Test
  public void oneDimensionalInfopadExportsThroughQueryLibrary() throws Exception {
    apphost.Start.up(false);
    RuleEngineAPIInternal e = load("d", "var shelf := infopad [2] { qty: int; item: string };\n"
        + "rule put(e: Order$) { shelf[2].item := e.value; }\n");
    e.evaluate(new BPCommonEvent(1, "Order", "bolt", new Date(), new Hashtable()));
    // The filter gets a connection with currentSchema=bp_engine so the query reads the schema this
    // test built.
    QSInfopadFilter fil = new QSInfopadFilter("test", new QualifiedName("d", "m", "shelf"));
    fil.setConnection(DriverManager.getConnection(URL + "?currentSchema=bp_engine", "postgres", ""));
    QSInfopadRS rs = new QSInfopad(QSInfopadQueryTest.queryService()).getList(fil);
    String csv = rs.export("csv", Locale.US, TimeZone.getTimeZone("UTC")).toString("UTF-8");
    // After trimming, the CSV must have exactly two lines and contain "bolt", the value the rule
    // wrote into shelf[2]; the same result set must also export it as HTML.
    assertEquals(csv, 2, csv.trim().split("\n").length);
    assertTrue(csv, csv.contains("bolt"));
    assertTrue(rs.export("html", Locale.US, TimeZone.getTimeZone("UTC")).toString("UTF-8").contains("bolt"));
  }
}

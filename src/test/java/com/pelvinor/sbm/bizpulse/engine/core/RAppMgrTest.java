package com.pelvinor.sbm.bizpulse.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopadQueryTest;
import com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap.QSPersistentMapList;
import com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap.QSPersistentMapService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Behind the licence check (engine built by its factory, as in RuleEngineTest) on the sbm database,
 * which the query library (021) reads: forced loads of an application whose module imports the
 * one with a persistent map keep the map over a restart. An event object the engine makes for a
 * class (no database) carries the methods of its class and keeps the vars of its class.
 */
public class RAppMgrTest {

  @Test
  public void forcedLoadKeepsPersistentMap() throws Exception {
    apphost.Start.up(false);
    Statement s = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "").createStatement();
    ResultSet old = s.executeQuery("SELECT CLASS_ID FROM BP_CLASS_INFO WHERE APPLICATION_NAME = 'depot'");
    while (old.next()) s.getConnection().createStatement().execute("DROP TABLE IF EXISTS bookmap_" + old.getLong(1));
    s.execute("DELETE FROM BP_INSTANCE_INFO WHERE CLASS_ID IN (SELECT CLASS_ID FROM BP_CLASS_INFO WHERE APPLICATION_NAME = 'depot')");
    for (String t : new String[] {"BP_CLASS_INFO", "BP_ENV_DECL"}) s.execute("DELETE FROM " + t + " WHERE APPLICATION_NAME = 'depot'");
    s.execute("DELETE FROM BIZPULSE_RULEEXTENT WHERE APP_NAME = 'depot'");
    s.getConnection().close();
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    System.setProperty("DB_URL", "jdbc:postgresql://127.0.0.1:5432/sbm?stringtype=unspecified");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    BPCompiler.init_bp_context(true);
    File root = Files.createTempDirectory("bpf").toFile();
    new File(root, "apps/depot/rules").mkdirs();
    String[][] mods = {{"alerts", "import depot::stock;\n"}, {"stock", "ptype bookmap := map<string, { qty: int }>;\nvar book : bookmap;\n"
        + "rule put(e: Order$) { book[e.value] := { qty := 1 }; }\n"}};
    for (String[] m : mods) {
      FileWriter w = new FileWriter(new File(root, "apps/depot/rules/" + m[0] + ".bps"));
      w.write("application depot\nmodule " + m[0] + "\n" + m[1]);
      w.close();
    }
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("depot", false);
    RuleEngineAPIInternal first = RuleEngineTest.engine(root, false);
    first.loadApplication("depot", true);
    first.evaluate(new BPCommonEvent(1, "Order", "bolt", new Date(), new Hashtable()));
    first.loadApplication("depot", true);
    RuleEngineTest.engine(root, true).evaluate(new BPCommonEvent(2, "Order", "nut", new Date(), new Hashtable()));

    QSPersistentMapService service = new QSPersistentMapService(QSInfopadQueryTest.queryService());
    QualifiedName bookmap = new QualifiedName("depot", "stock", "bookmap");
    assertEquals(1, service.getMap(bookmap).getAllMapInstances().length);
    QSPersistentMapList list = new QSPersistentMapList();
    list.addAllMapInstanceNames(bookmap);
    String csv = service.export("csv", list).toString("UTF-8");
    assertTrue(csv, csv.contains("bolt") && csv.contains("nut"));
  }

  /**
   * An event of a class of one's own (its interface in the same module), made by the engine, carries
   * the methods of its class: a rule calls one that reads the event's attribute.
   */
  @Test
  public void classEventCallsMethodOfItsClass() throws Exception {
    RuleEngineAPIInternal e = classEngine("parcels", "interface Tagged extends std::class_lib::Object { carrier: string }\n"
        + "interface Tagged_cls { __init: std::class_lib::Object -> void }\n"
        + "val Tagged: Tagged_cls := { __init := fun(o: std::class_lib::Object): void {} };\n"
        + "class Parcel extends Tagged { public fun label(): string { return \"via \" + carrier; } }\n"
        + "var pad := infopad [1] { s: string };\nrule got(e: Parcel) { pad[1].s := e.label(); }\n");
    Hashtable h = new Hashtable();
    h.put("type_id", "depot::parcels::Parcel");
    h.put("carrier", "UPS");
    e.evaluate(new BPCommonEvent(1, "Parcel", "", new Date(), h));
    assertEquals("via UPS", e.getStringInfopadSlotValue(new QualifiedName("depot", "parcels", "pad"), new int[] {1}, "s"));
  }

  /**
   * A var member of a class keeps its value across the method calls on one event (its methods
   * assign it and its get_ accessor reads it); a var of a module-level record is assigned by the
   * record's function.
   */
  @Test
  public void classVarKeepsStateAcrossCalls() throws Exception {
    RuleEngineAPIInternal e = classEngine("tally", "class Counter {\n  private var n: int := 0;\n"
        + "  public fun bump(): int { n := n + 1; return n; }\n  public fun count(): int { return n; }\n}\n"
        + "rec { var m: int := 0; fun up(): void { m := m + 10; } }\nvar pad := infopad [1] { n: int };\n"
        + "rule got(e: Counter) { e.bump(); e.bump(); up(); pad[1].n := e.count() + m; }\n");
    Hashtable h = new Hashtable();
    h.put("type_id", "depot::tally::Counter");
    e.evaluate(new BPCommonEvent(1, "Counter", "", new Date(), h));
    assertEquals(12, e.getIntInfopadSlotValue(new QualifiedName("depot", "tally", "pad"), new int[] {1}, "n"));
  }

  /** The engine (no database) with std and the module of depot that imports the class library, both compiled. */
  private static RuleEngineAPIInternal classEngine(String module, String rules) throws Exception {
    File root = Files.createTempDirectory("bpc").toFile(), apps = new File(root, "apps");
    Files.copy(new File(System.getProperty("sbm.home", "."), "webapps/sbm/ebmsapps/std/rules/class_lib.bps").toPath(),
        Files.createDirectories(new File(apps, "std/rules").toPath()).resolve("class_lib.bps"));
    Files.write(Files.createDirectories(new File(apps, "depot/rules").toPath()).resolve(module + ".bps"),
        ("application depot\nmodule " + module + "\nimport std::class_lib;\n" + rules).getBytes());
    for (String app : new String[] {"std", "depot"}) BPCompilerFactory.create(root, apps).compile_app(app, false);
    RuleEngineAPIInternal e = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, apps, true),
        new PContextImpl(new BPPreparedStatementMgr(null), null), false);
    e.loadModule(new QualifiedModuleName("depot", module));
    return e;
  }
}

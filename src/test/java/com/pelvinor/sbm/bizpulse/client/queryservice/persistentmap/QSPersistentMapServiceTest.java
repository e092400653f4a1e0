/*
 * Two tests of QSPersistentMapService, both against the sbm database and a QueryService from
 * QSInfopadQueryTest. The first writes a map class orders, with instances east and west, straight
 * into BP_CLASS_INFO, BP_INSTANCE_INFO, BP_ENV_DECL and an entry table named after the class id,
 * after deleting whatever an earlier run left under the same ids. The second compiles a one-rule
 * module into a temporary application tree, loads it in an engine on the same database and
 * evaluates one Order event, so the map rows come from the engine. Before that it drops the tables
 * and rows an earlier run of module pm left.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.client.queryservice.QSInfopadQueryTest;
import com.pelvinor.sbm.bizpulse.admin.local.SimpleServiceLocatorFactory;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Persistent maps: an entry a rule writes into its module's map is read back; a map with two instances, written by the test into BP_CLASS_INFO,
 * BP_INSTANCE_INFO, BP_ENV_DECL and its entry table, comes back with both; the csv export has a
 * line per key.
 */
public class QSPersistentMapServiceTest {

  @Test
  public void mapWithTwoInstances() throws Exception {
    apphost.Start.up(false);
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    Statement st = c.createStatement();
    // Rows are removed in the reverse of the insert order below, so each run starts from the same
    // state.
    st.execute("DELETE FROM BP_ENV_DECL WHERE CLASS_ID = 990001");
    st.execute("DELETE FROM BP_INSTANCE_INFO WHERE CLASS_ID = 990001");
    st.execute("DELETE FROM BP_CLASS_INFO WHERE CLASS_ID = 990001");
    st.execute("DROP TABLE IF EXISTS orders_990001");
    st.execute("INSERT INTO BP_CLASS_INFO (CLASS_ID, CLASS_NAME, APPLICATION_NAME, MODULE_NAME) VALUES (990001, 'orders', 't', 'm')");
    st.execute("INSERT INTO BP_INSTANCE_INFO VALUES (990011, 'east', 990001), (990012, 'west', 990001)");
    st.execute("INSERT INTO BP_ENV_DECL (DECL_ID, APPLICATION_NAME, MODULE_NAME, NAME, CLASS_ID) VALUES"
        + " (990021, 't', 'm', 'east', 990001), (990022, 't', 'm', 'west', 990001)");
    // BPMAP_INSTANCE_ID ties each key to its instance: o1 and o2 belong to east (990011) and o3 to
    // west (990012).
    st.execute("CREATE TABLE orders_990001 (BPMAP_INSTANCE_ID BIGINT, KEYNAME VARCHAR(255), AMOUNT BIGINT, CUSTOMER VARCHAR(255))");
    st.execute("INSERT INTO orders_990001 VALUES (990011, 'o1', 10, 'acme'), (990011, 'o2', 20, 'bolt'), (990012, 'o3', 30, 'gear')");
    c.close();

    QSPersistentMapService service = new QSPersistentMapService(QSInfopadQueryTest.queryService());
    QualifiedName orders = new QualifiedName("t", "m", "orders");
    QSPersistentMapInstance[] instances = service.getMap(orders).getAllMapInstances();
    TreeSet<String> names = new TreeSet<String>();
    for (QSPersistentMapInstance i : instances)
      names.add(i.getInstanceMeta().getName());
    // A TreeSet sorts the names, so the check does not depend on the order of getAllMapInstances.
    assertEquals("[east, west]", names.toString());
    // West is found by its declared name from BP_ENV_DECL, and its key o3 carries amount 30. The
    // attribute is asked for as amount although the column is AMOUNT.
    assertEquals(Long.valueOf(30), service.getMapInstance(new QualifiedName("t", "m", "west")).getQSPersistentData()
        .getAttributeValue("o3", "amount"));

    QSPersistentMapList list = new QSPersistentMapList();
    list.addAllMapInstanceNames(orders);
    String csv = service.export("csv", list).toString("UTF-8");
    // The three keys o1, o2 and o3, across both instances, give three lines.
    assertEquals(csv, 3, csv.trim().split("\n").length);
  }

  /** a rule writes an entry into the map its module declares; the query library (one schema) reads it back */
  @Test
  public void mapWrittenByEngine() throws Exception {
    apphost.Start.up(false);
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    Statement st = c.createStatement();
    ResultSet old = st.executeQuery("SELECT CLASS_ID FROM BP_CLASS_INFO WHERE APPLICATION_NAME = 't' AND MODULE_NAME = 'pm'");
    while (old.next()) c.createStatement().execute("DROP TABLE IF EXISTS stockmap_" + old.getLong(1));
    st.execute("DELETE FROM BP_INSTANCE_INFO WHERE CLASS_ID IN (SELECT CLASS_ID FROM BP_CLASS_INFO WHERE APPLICATION_NAME = 't' AND MODULE_NAME = 'pm')");
    st.execute("DELETE FROM BP_CLASS_INFO WHERE APPLICATION_NAME = 't' AND MODULE_NAME = 'pm'");
    st.execute("DELETE FROM BP_ENV_DECL WHERE APPLICATION_NAME = 't' AND MODULE_NAME = 'pm'");
    st.execute("DELETE FROM BIZPULSE_RULEEXTENT WHERE APP_NAME = 't' AND MODULE_NAME = 'pm'");
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    // stringtype=unspecified makes the PostgreSQL driver send string parameters untyped, so the
    // server casts them to the column types.
    System.setProperty("DB_URL", "jdbc:postgresql://127.0.0.1:5432/sbm?stringtype=unspecified");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    BPCompiler.init_bp_context(true);
    File root = Files.createTempDirectory("bpm").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "pm.bps"));
    // The rule stores a record in east under the event's value as key, so the event below, with
    // value o1, gives entry o1 with amount 7.
    w.write("application t\nmodule pm\nptype stockmap := map<string, { amount: int; customer: string }>;\nvar east : stockmap;\n"
        + "rule order(e: Order$) { east[e.value] := { amount := 7, customer := \"acme\" }; }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);
    RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPPreparedStatementMgr(SimpleServiceLocatorFactory.self.create()), null), false);
    // The module is loaded before evaluate, so the rule is in place when the event arrives.
    engine.loadModule(new QualifiedModuleName("t", "pm"));
    engine.evaluate(new BPCommonEvent(1, "Order", "o1", new Date(), new Hashtable()));
    c.close();

    QSPersistentMapService service = new QSPersistentMapService(QSInfopadQueryTest.queryService());
    // East is the only var of type stockmap in the module, so the map has one instance.
    assertEquals(1, service.getMap(new QualifiedName("t", "pm", "stockmap")).getAllMapInstances().length);
    assertEquals(Long.valueOf(7), service.getMapInstance(new QualifiedName("t", "pm", "east")).getQSPersistentData()
        .getAttributeValue("o1", "amount"));
  }
}

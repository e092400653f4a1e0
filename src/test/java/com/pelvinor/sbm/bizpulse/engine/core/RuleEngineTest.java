package com.pelvinor.sbm.bizpulse.engine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleServiceLocatorFactory;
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Behind the licence check (engine built by its factory) on PostgreSQL (schema bp_engine, made
 * from the BizPulse DDL): a rule puts the value of an Order event into an infopad cell, which lands
 * in the infopad's cell table; a second engine recovers it; a scheduled event is due after its time.
 */
public class RuleEngineTest {

  static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

  static RuleEngineAPIInternal engine(File root, boolean recovery) throws Exception {
    return RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPPreparedStatementMgr(SimpleServiceLocatorFactory.self.create()), null), recovery);
  }

  @Test
  public void ruleWritesInfopadThatIsRecovered() throws Exception {
    Connection c = DriverManager.getConnection(URL, "postgres", "");
    Statement st = c.createStatement();
    st.execute("DROP SCHEMA IF EXISTS bp_engine CASCADE");
    st.execute("CREATE SCHEMA bp_engine");
    st.execute("SET search_path TO bp_engine");
    String ddl = "";
    for (String f : new String[] {"BPEventCreate", "BizPulse", "infopad"})
      ddl += new String(Files.readAllBytes(new File(System.getProperty("sbm.home", "."), "dbscripts/postgresql/" + f + ".sql").toPath()), "UTF-8");
    for (String stmt : ddl.replaceAll("(?m)^--.*$", "").split(";"))
      if (stmt.trim().length() > 0) st.execute(stmt);
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    System.setProperty("DB_URL", URL + "?currentSchema=bp_engine");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    BPCompiler.init_bp_context(true);

    File root = Files.createTempDirectory("bpe").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "m.bps"));
    w.write("application t\nmodule m\nvar pad := infopad [2] { value: string };\n"
        + "rule order(e: Order$) { pad[1].value := e.value; }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

    RuleEngineAPIInternal first = engine(root, false);
    first.loadModule(new QualifiedModuleName("t", "m"));
    first.evaluate(new BPCommonEvent(1, "Order", "5", new Date(), new Hashtable()));
    ResultSet rs = st.executeQuery("SELECT p.value FROM pad_1 p, INFOPAD i WHERE i.INFOPAD_NAME = 'pad' AND i.INFOPAD_ID = 1 AND p.row_index = 1");
    rs.next();
    assertEquals("5", rs.getString(1));

    RuleEngineAPIInternal second = engine(root, true);
    assertEquals("5", second.getStringInfopadSlotValue(new QualifiedName("t", "m", "pad"), new int[] {1}, "value"));

    second.schedule("later", new BPCommonEvent(2, "Order", "6", new Date(), new Hashtable()), System.currentTimeMillis() + 500);
    assertNull(second.readScheduledEvent());
    Thread.sleep(700);
    assertNotNull(second.readScheduledEvent());
    c.close();
  }
}

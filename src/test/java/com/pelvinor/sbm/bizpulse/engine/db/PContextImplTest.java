/*
 * Builds schema bp_test from the PostgreSQL DDL scripts and compiles an application whose module
 * fills an infopad in its initialize block. One runtime context loads the module inside a
 * transaction and commits. A second context over the same files and schema then recovers and reads
 * the cells and the infopad kind. The two contexts share nothing in memory, so matching values
 * show that commit wrote them and recover read them back.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleServiceLocatorFactory;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * Persistence of an engine on PostgreSQL (schema bp_test, made from the BizPulse DDL): a loaded
 * module and its infopad are stored at commit, and a new engine recovers both.
 */
public class PContextImplTest {

  static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

  /**
   * Drops and recreates bp_test so each run starts from empty tables; comment lines are removed
   * before splitting on semicolons, so a semicolon inside a comment cannot break a statement.
   */
  static void schema() throws Exception {
    Connection c = DriverManager.getConnection(URL, "postgres", "");
    Statement s = c.createStatement();
    s.execute("DROP SCHEMA IF EXISTS bp_test CASCADE");
    s.execute("CREATE SCHEMA bp_test");
    s.execute("SET search_path TO bp_test");
    String ddl = "";
    for (String f : new String[] {"BPEventCreate", "BizPulse", "infopad"})
      ddl += new String(Files.readAllBytes(new File(System.getProperty("sbm.home", "."), "dbscripts/postgresql/" + f + ".sql").toPath()), "UTF-8");
    ddl = ddl.replaceAll("(?m)^--.*$", "");
    for (String stmt : ddl.split(";"))
      if (stmt.trim().length() > 0) s.execute(stmt);
    c.close();
  }

  /**
   * Wires the persistence context to a runtime context: init_mappers gets the runtime context only
   * after both exist, because the runtime context is built from the persistence context.
   */
  static RContext engine(File root) throws Exception {
    PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(SimpleServiceLocatorFactory.self.create()), null);
    RContext rctx = new RContext(new BPFileMgr(root, new File(root, "apps"), true), pctx);
    pctx.init_mappers(rctx);
    return rctx;
  }

  @Test
  public void infopadIsStoredAndRecovered() throws Exception {
    schema();
    // The settings are set before init_bp_context is called, with currentSchema=bp_test so that
    // the engine uses the schema schema() built.
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    System.setProperty("DB_URL", URL + "?currentSchema=bp_test");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    BPCompiler.init_bp_context(true);

    File root = Files.createTempDirectory("bpdb").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "pad.bps"));
    // When the module loads, the initialize block sets qty 5 and name "bolt" in row 2 of a
    // three-row infopad.
    w.write("application t\nmodule pad\nvar stock := infopad [3] { qty: int; name: string };\n"
        + "initialize { stock[2].qty := 5; stock[2].name := \"bolt\"; }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

    RContext first = engine(root);
    // The load runs between start_transaction and commit, so the module and its initialised cells
    // are written at commit.
    first.start_transaction(true);
    first.rappMgr.loadModule(new QualifiedModuleName("t", "pad"));
    first.commit();

    RContext second = engine(root);
    // The second context never loads the module itself, so the values it reads can only come from
    // the database.
    second.recover();
    QualifiedName qn = new QualifiedName("t", "pad", "stock");
    assertEquals(5, second.infopad_context.getIntInfopadSlotValue(qn, new int[] {2}, "qty"));
    assertEquals("bolt", second.infopad_context.getStringInfopadSlotValue(qn, new int[] {2}, "name"));
    assertEquals("infopad", second.infopad_context.getInfopadKind(qn));
  }
}

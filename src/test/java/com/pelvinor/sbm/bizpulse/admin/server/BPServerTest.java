/*
 * Builds a fresh bp_server schema from the PostgreSQL scripts under sbm.home, plus a BIZEVENT
 * table, and points the engine's DB_* system properties at it. It then starts a BPServerInternal
 * from an engine, an EventReader and a default ServerMode. A row is inserted through this test's
 * own JDBC connection, and the test polls the server status until EventsProcessed reaches 1 before
 * checking the suspend and resume states. The system properties are set before init_bp_context,
 * and only NO_FILTER_MODE is cleared at the end.
 */
package com.pelvinor.sbm.bizpulse.admin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleServiceLocatorFactory;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Behind the licence check (engine built by its factory) on PostgreSQL (schema bp_server): the
 * stand-alone server's event reader takes a row of the event table to the engine, the status
 * counts it, and suspend and resume change the state.
 */
public class BPServerTest {

  static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

  @Test
  public void readsEventTableAndSuspends() throws Exception {
    Connection c = DriverManager.getConnection(URL, "postgres", "");
    Statement st = c.createStatement();
    st.execute("DROP SCHEMA IF EXISTS bp_server CASCADE");
    st.execute("CREATE SCHEMA bp_server");
    st.execute("SET search_path TO bp_server");
    String ddl = "";
    for (String f : new String[] {"BPEventCreate", "BizPulse", "infopad"})
      ddl += new String(Files.readAllBytes(new File(System.getProperty("sbm.home", "."), "dbscripts/postgresql/" + f + ".sql").toPath()), "UTF-8");
    // The three scripts are joined, lines starting with -- are removed, and the text is split on
    // semicolons. Each statement must therefore end at a semicolon and contain none inside a
    // literal.
    for (String stmt : ddl.replaceAll("(?m)^--.*$", "").split(";"))
      if (stmt.trim().length() > 0) st.execute(stmt);
    // CREATE_DATE is a BIGINT rather than a timestamp, and the insert below gives it 0.
    st.execute("CREATE TABLE BIZEVENT (EVENT_ID BIGSERIAL PRIMARY KEY, TYPE VARCHAR(255), VALUE VARCHAR(4000), CREATE_DATE BIGINT,"
        + " CONTEXT_OBJ BYTEA, PROCESS_INSTANCE_ID BIGINT, PROCESS_TEMPLATE_ID BIGINT, WORKSTEP_ID BIGINT)");
    System.setProperty("DB_VENDOR", "postgresql");
    System.setProperty("DB_DRIVER", "org.postgresql.Driver");
    // currentSchema sends the engine's own connections to bp_server, matching the search_path set
    // on this connection.
    System.setProperty("DB_URL", URL + "?currentSchema=bp_server");
    System.setProperty("DB_USER", "postgres");
    System.setProperty("DB_PASSWORD", "");
    System.setProperty("NO_FILTER_MODE", "true"); // no rules are loaded: the event filter takes every event
    BPCompiler.init_bp_context(true);

    File root = Files.createTempDirectory("bps").toFile();
    BPResource.ServiceLocator loc = SimpleServiceLocatorFactory.self.create();
    RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPPreparedStatementMgr(loc), null), false);
    BPServer.BPServerInternal server = new BPServer.BPServerInternal(engine, new EventReader(engine, loc), new ServerMode(new String[0]));
    assertTrue(server.start());
    assertEquals("run", server.getStatus().get("State"));
    // a row as the program's producers write it: the event's context serialized in CONTEXT_OBJ
    ByteArrayOutputStream ctx = new ByteArrayOutputStream();
    // CONTEXT_OBJ gets an empty Hashtable in Java serialized form.
    new ObjectOutputStream(ctx).writeObject(new Hashtable());
    PreparedStatement ins = c.prepareStatement("INSERT INTO BIZEVENT (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ) VALUES ('Order', '5', 0, ?)");
    ins.setBytes(1, ctx.toByteArray());
    ins.executeUpdate();
    // Polls at most 50 times at 200 ms, about ten seconds, because the server takes the row up on
    // its own schedule. Long.valueOf(1).equals stays false while the status has no count yet, and
    // the assertion below reports a timeout.
    for (int i = 0; i < 50 && !Long.valueOf(1).equals(server.getStatus().get("EventsProcessed")); i++)
      Thread.sleep(200);
    assertEquals(Long.valueOf(1), server.getStatus().get("EventsProcessed"));
    assertTrue(server.suspend());
    assertEquals("suspend", server.getStatus().get("State"));
    assertTrue(server.resume());
    assertEquals("run", server.getStatus().get("State"));
    server.stop();
    // Only this property is cleared; the DB_* properties stay set for the rest of the JVM.
    System.clearProperty("NO_FILTER_MODE");
    c.close();
  }
}

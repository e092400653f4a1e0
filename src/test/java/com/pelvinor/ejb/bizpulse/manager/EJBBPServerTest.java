/*
 * Builds a rule engine through its factory on a temporary file root. It wires the engine with a DB
 * event channel and an event reader into an EJB server, then checks the run and stop states. Two
 * events are posted after the counter is moved to the current highest EVENT_ID, so the reader's
 * progress is measured only against these new rows. The reader must bring LAST_EVENT_ID to their
 * maximum, and the status must report that same number as EventsProcessed.
 */
package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.ejb.bizpulse.jms.BPJMSEventReader;
import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BPEJBDBEventChannel;
import com.pelvinor.ejb.bizpulse.util.BPEJBPreparedStatementMgr;
import com.pelvinor.ejb.bizpulse.util.BPEJBResource;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.eventchannel.EventFilterGeneratorImpl;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

/**
 * Behind the licence check (engine built by its factory): the EJB server runs and stops, and its
 * event reader takes the BIZEVENT rows through the DB event channel, so LAST_EVENT_ID reaches the
 * last one and the status counts it.
 */
public class EJBBPServerTest {

  /**
   * Returns the first column of the first row as a long. It expects at least one row, and getLong
   * reads SQL NULL as 0.
   */
  static long scalar(Statement st, String sql) throws Exception {
    ResultSet rs = st.executeQuery(sql);
    rs.next();
    return rs.getLong(1);
  }

  @Test
  public void runsReadsEventsAndStops() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    BPEJBResource.EJBServiceLocator loc = BizPulseCommon.getServiceLocator();
    File root = Files.createTempDirectory("bp").toFile();
    // The statement manager inside PContextImpl uses the same service locator as the channel and
    // the reader below, so all three reach the database through the host.
    RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPEJBPreparedStatementMgr(loc), null), false);

    // stringtype=unspecified makes the PostgreSQL driver send string parameters untyped, so the
    // server converts them to the column types.
    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm?stringtype=unspecified", "postgres", "");
    Statement st = c.createStatement();
    // the BizStore table the engine's event filter reads (not in the host's schema yet)
    st.execute("CREATE TABLE IF NOT EXISTS PROCESSTEMPLATE (APP_NAME VARCHAR(255), PROCESS_TEMPLATE_ID BIGINT)");
    // Moves the counter to the highest EVENT_ID, or to 0 when BIZEVENT is empty, so only the two
    // events posted next are still unread.
    st.execute("UPDATE BIZPULSEEVENTCOUNTER SET LAST_EVENT_ID = (SELECT COALESCE(MAX(EVENT_ID), 0) FROM BIZEVENT)");
    JMSEventProcessor.self().postEvent("7001", "first", new Date(), new HashMap());
    JMSEventProcessor.self().postEvent("7001", "second", new Date(), new HashMap());
    // Read after both posts, this is the id the counter must reach once the reader has taken both
    // events.
    long last = scalar(st, "SELECT MAX(EVENT_ID) FROM BIZEVENT");

    System.setProperty("NO_FILTER_MODE", "true"); // no rules are loaded: the event filter takes every event
    BPJMSEventReader reader = new BPJMSEventReader(engine, new BPEJBDBEventChannel(new EventFilterGeneratorImpl(engine), loc), loc);
    BizPulseServerAPI server = EJBBPServer.create(engine, reader, new ServerMode(new String[0]));
    assertTrue(server.start(null, -1));
    assertEquals("run", server.getStatus().get("State"));
    reader.start();
    // Polls at most 100 times with 200 ms sleeps, twenty seconds in all. If the counter never
    // reaches last, the assertion below reports the value it stopped at.
    for (int i = 0; i < 100 && scalar(st, "SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER") != last; i++)
      Thread.sleep(200);
    assertEquals(last, scalar(st, "SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER"));
    // Long.valueOf makes the object comparison match only if the status holds a Long. An Integer
    // of the same value would fail.
    assertEquals(Long.valueOf(last), server.getStatus().get("EventsProcessed"));
    // Cleared before stop so the no-filter mode does not carry into later tests in this JVM.
    System.clearProperty("NO_FILTER_MODE");
    assertTrue(server.stop(0));
    assertEquals("stop", server.getStatus().get("State"));
    c.close();
  }
}

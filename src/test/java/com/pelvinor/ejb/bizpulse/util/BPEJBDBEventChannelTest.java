package com.pelvinor.ejb.bizpulse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvinor.ejb.bizpulse.jms.BPJMSEventReader;
import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.sbm.bizpulse.admin.eventchannel.EventFilterGeneratorImpl;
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
 * Behind the licence check: with no rule loaded the event filter takes no BIZEVENT row, so the
 * channel ends the range it read with a dummy event. The reader passes it on; the engine does not
 * evaluate it but commits its position, so LAST_EVENT_ID moves past the skipped rows and the reader
 * stays out of its error state.
 */
public class BPEJBDBEventChannelTest {

  static long scalar(Statement st, String sql) throws Exception {
    ResultSet rs = st.executeQuery(sql);
    rs.next();
    return rs.getLong(1);
  }

  @Test
  public void dummyEventMovesTheCounter() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    BPEJBResource.EJBServiceLocator loc = BizPulseCommon.getServiceLocator();
    File root = Files.createTempDirectory("bp").toFile();
    RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPEJBPreparedStatementMgr(loc), null), false);

    Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm?stringtype=unspecified", "postgres", "");
    Statement st = c.createStatement();
    st.execute("CREATE TABLE IF NOT EXISTS PROCESSTEMPLATE (APP_NAME VARCHAR(255), PROCESS_TEMPLATE_ID BIGINT)");
    st.execute("UPDATE BIZPULSEEVENTCOUNTER SET LAST_EVENT_ID = (SELECT COALESCE(MAX(EVENT_ID), 0) FROM BIZEVENT)");
    JMSEventProcessor.self().postEvent("7002", "skipped", new Date(), new HashMap());
    long last = scalar(st, "SELECT MAX(EVENT_ID) FROM BIZEVENT");

    BPJMSEventReader reader = new BPJMSEventReader(engine, new BPEJBDBEventChannel(new EventFilterGeneratorImpl(engine), loc), loc);
    reader.start();
    for (int i = 0; i < 50 && scalar(st, "SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER") != last && !reader.is_error_state(); i++)
      Thread.sleep(200);
    assertFalse(reader.is_error_state());
    assertEquals(last, scalar(st, "SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER"));
    reader.stop();
    c.close();
  }
}

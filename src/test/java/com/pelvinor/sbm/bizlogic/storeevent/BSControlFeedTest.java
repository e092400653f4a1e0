package com.pelvinor.sbm.bizlogic.storeevent;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.client.BizStoreClient;
import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.Test;

public class BSControlFeedTest {

  /**
   * BizStore, started through its client, reads the engine's events of a finished instance into the reporting table
   * PROCESSINSTANCE, and those of its template into PROCESSTEMPLATE
   */
  @Test
  public void eventsOfAnInstanceReachTheReportingTables() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Store" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    ((WorkItem) pi.getWorkItemList().list.get(0)).complete();

    String status = null;
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // BizStore goes on from the event before this template's first one
      PreparedStatement counter = c.prepareStatement("INSERT INTO BIZSTOREEVENTCOUNTER (LAST_EVENT_ID, LAST_UPDATE_DATE) "
          + "SELECT MIN(EVENT_ID) - 1, now() FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID = ?");
      counter.setLong(1, pt.getID());
      c.createStatement().execute("DELETE FROM BIZSTOREEVENTCOUNTER");
      counter.execute();
      ClientRun.run("", BizStoreClient.class, "-cmd", "start", "-u", "ebms", "-p", "ebms"); // BLBizStoreMDB runs BizStore
      PreparedStatement ps = c.prepareStatement("SELECT STATUS FROM PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = ?");
      ps.setLong(1, pi.getID());
      for (int i = 0; i < 40 && !"PI_COMPLETED".equals(status); i++) {
        Thread.sleep(500);
        ResultSet rs = ps.executeQuery();
        status = rs.next() ? rs.getString(1) : null;
      }
      // the template's row carries the template's dates
      ps = c.prepareStatement("SELECT CREATE_DATE, MODIFIED_DATE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = ?");
      ps.setLong(1, pt.getID());
      ResultSet rs = ps.executeQuery();
      rs.next();
      assertEquals(new Timestamp(pt.getStartTime()), rs.getTimestamp(1));
      assertEquals(new Timestamp(pt.getLastModifiedTime()), rs.getTimestamp(2));
      // the start read bizstore.conf twice; the missing-event wait stays at its default of 10 minutes
      assertEquals(600000L, BSControl.getMissingEventDelayAllowed());
    } finally {
      BSControl.shutdown();
    }
    assertEquals("PI_COMPLETED", status);
  }
}

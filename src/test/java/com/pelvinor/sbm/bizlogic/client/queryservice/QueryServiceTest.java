package com.pelvinor.sbm.bizlogic.client.queryservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.client.ProcessCacheClient;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.RealTimeBSProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;

import org.junit.Test;

/**
 * Read-only queries of the query service on the engine tables (with the sbmclient.conf pool) and the process
 * cache of a client without a distributed cache; instance and work-item queries need a session of the engine,
 * which the licence check keeps from starting.
 */
public class QueryServiceTest {

  /** a template row without a process object would keep the engine's cache from loading in later tests */
  @org.junit.AfterClass
  public static void removeTemplate() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute("DELETE FROM BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990000");
      c.createStatement().execute("DELETE FROM WORKSTEP WHERE PROCESS_TEMPLATE_ID = 990000");
      c.createStatement().execute("DELETE FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = 990000");
      c.createStatement().execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990000");
    }
  }

  @Test
  public void templateIsFoundByNameAndId() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      Statement s = c.createStatement();
      s.execute("DELETE FROM BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("INSERT INTO BIZLOGIC_PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, APP_NAME, DISPLAY_NAME,"
          + " STATUS, CREATE_DATE, MODIFIED_DATE, CATEGORY) VALUES (990000, 'QsTestPT', 'QsTestPT', 'QsTestPT', 2, now(), now(), 'c')");
    }
    assertEquals(990000L, QSClientUtil.getProcessTemplateId("QsTestPT"));
    ProcessCacheClient.createInstance((SBMLogger) null);
    assertEquals("QsTestPT", ProcessCacheClient.self().getProcessTemplateName(990000L));
    assertEquals(PTState.ACTIVATED, ProcessCacheClient.self().getProcessStatus("QsTestPT"));
  }

  /** the real-time figures of a template count an instance that has not ended as created, not completed */
  @Test
  public void runningInstanceIsCountedAsCreated() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      Statement s = c.createStatement();
      s.execute("DELETE FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, APP_NAME) VALUES (990000, 'QsRealTimePT', 'QsRealTimePT')");
      s.execute("INSERT INTO PROCESSINSTANCE (PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, START_TIME) VALUES (990000, 990000, now())");
    }
    long now = System.currentTimeMillis();
    RealTimeBSProcessTemplateData pt = RealTimeBSProcessTemplateDAO.getProcessTemplate("QsRealTimePT", new Date(now - 3600000), new Date(now + 3600000));
    assertEquals(1, pt.getInstanceCreationCount());
    assertEquals(0, pt.getInstanceCompletionCount());
  }

  /** an instance with several steps in the range adds its work time to the sum once */
  @Test
  public void workTimeOfAnInstanceIsSummedOnce() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      Statement s = c.createStatement();
      s.execute("DELETE FROM WORKSTEP WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("DELETE FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990000");
      s.execute("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, APP_NAME) VALUES (990000, 'QsRealTimePT', 'QsRealTimePT')");
      s.execute("INSERT INTO PROCESSINSTANCE (PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, START_TIME, WORK_TIME) VALUES (990000, 990000, now(), 4000)");
      s.execute("INSERT INTO WORKSTEP (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, START_TIME, END_TIME) VALUES"
          + " (990000, 990000, 'A', now(), now()), (990000, 990000, 'B', now(), now())");
    }
    long now = System.currentTimeMillis();
    RealTimeBSProcessTemplateData pt = RealTimeBSProcessTemplateDAO.getProcessTemplate("QsRealTimePT", new Date(now - 3600000), new Date(now + 3600000));
    assertEquals(4, pt.getSummedWorkTime());
  }

  @Test
  public void instanceQueriesNeedAnEngineSession() throws Exception {
    ClientRun.host();
    try {
      new QueryService("ebms", "no such password");
      fail("a wrong password opens no query service");
    } catch (QSException refused) {
    }
    try {
      new QueryService("ebms", "ebms").getProcessInstance();
      fail("instances are queried without a session");
    } catch (QSException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("QSPROCESSINSTANCE needs a session of the BizLogic server"));
    }
  }

  /** a refusal names its arguments and carries its cause (here: no such step, read by the event reader) */
  @Test
  public void refusalShowsItsArgumentsAndCause() {
    try {
      new ProcessEvents(7L, "NoSuchStep");
      fail("events of a step that does not exist");
    } catch (QSException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("process instance 7, work step NoSuchStep could not be read"));
      assertTrue(e.getMessage(), e.getMessage().contains("No work step NoSuchStep in process instance 7"));
      assertTrue(e.getMessage(), e.getMessage().contains("(SBMEventDAO.java:")); // the cause's trace
    }
  }

  /** a restricted column is refused where it stands alone, also after a longer name holding it */
  @Test
  public void restrictedColumnAfterALongerNameIsRefused() {
    try {
      new CWorkItemFilter("f").setCondition("DS.STATUSCODE = 1 AND STATUS = 2");
      fail("the work item status was let into the condition");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Filter condition should not contain STATUS COLUMN"));
    }
  }

  /** a filter read back from its serialized form takes parameter values */
  @Test
  public void deserializedFilterTakesParameterValues() throws Exception {
    CWorkItemFilter filter = new CWorkItemFilter("f");
    filter.setCondition("DS.WEIGHT > #minwt#");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(filter);
    }
    CWorkItemFilter back = (CWorkItemFilter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    back.setParameterValues(Collections.<String, Object>singletonMap("minwt", 100));
    assertEquals(100, back.getParamValues().get("minwt"));
  }
}

/*
 * Writes a finished instance's BizLogic events straight into BIZEVENT on the local PostgreSQL
 * database, each with a serialised HashMap as its context. It then reads them back through
 * AuditHistoryService and checks the instance name, status, step rows and the .xls sheet. The
 * second test builds a long history in memory only and checks where the export puts its data slot
 * comments. The events are deleted before the insert and again after the class, so no rows under
 * the instance id are left between runs.
 */
package com.pelvinor.sbm.bpmportal.service;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDataSlotVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDetailsVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryVo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Test;

/** The audit history of a finished instance, read from its BizLogic events (BIZEVENT), and its .xls export. */
public class AuditHistoryServiceTest {
  /**
   * Instance id all events are written under and deleted by; the template id is fixed in the
   * insert statement.
   */
  private static final long PIID = 990171L;

  @AfterClass
  public static void removeEvents() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute("DELETE FROM BIZEVENT WHERE PROCESS_INSTANCE_ID = " + PIID);
    }
  }

  /**
   * ctx is read as name, value pairs, for example "WORKSTEPNAME", "Approve"; an odd count throws
   * on the last ctx[i + 1]. The map is stored with Java serialization in CONTEXT_OBJ, the event
   * type in VALUE, and TYPE is always BLSERVER.
   */
  private static void event(Connection c, String type, long time, String... ctx) throws Exception {
    HashMap<String, Object> context = new HashMap<String, Object>();
    for (int i = 0; i < ctx.length; i += 2)
      context.put(ctx[i], ctx[i + 1]);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(context);
    PreparedStatement ps = c.prepareStatement("INSERT INTO BIZEVENT (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID,"
        + " PROCESS_TEMPLATE_ID, WORKSTEP_ID) VALUES ('BLSERVER', ?, ?, ?, ?, 990170, -1)");
    ps.setString(1, type);
    ps.setLong(2, time);
    ps.setBytes(3, bytes.toByteArray());
    ps.setLong(4, PIID);
    ps.executeUpdate();
  }

  @Test
  public void finishedInstanceShowsItsStepsInOrder() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // Clearing first keeps rows from an interrupted run from adding extra steps.
      c.createStatement().execute("DELETE FROM BIZEVENT WHERE PROCESS_INSTANCE_ID = " + PIID);
      // Times rise by a million per event, so ordering by time gives back the inserted order.
      event(c, "PI_CREATED", 1000000L, "PROCESSINSTANCENAME", "Loan#1", "CREATOR", "ebms");
      event(c, "I_CREATED", 2000000L, "WORKSTEPNAME", "Approve", "PERFORMER", "alice", "WORKITEMID", "11");
      event(c, "I_COMPLETED", 3000000L, "WORKSTEPNAME", "Approve", "PERFORMER", "alice", "WORKITEMID", "11");
      event(c, "I_CREATED", 4000000L, "WORKSTEPNAME", "Archive", "PERFORMER", "bob", "WORKITEMID", "12");
      event(c, "PI_COMPLETED", 5000000L);
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    AuditHistoryVo history = AuditHistoryService.getAuditHistory("task", "", "datetime", true, "990170",
        String.valueOf(PIID), "Loan#1", Locale.US, format, "ebms", null);
    assertEquals("Loan#1", history.getInstanceName());
    assertEquals("Completed", history.getStatus());
    ArrayList<AuditHistoryDetailsVo[]> rows = history.getActivityDetails();
    // Three rows, one per work item event; the instance created and completed events give the name
    // and status instead of rows.
    assertEquals(3, rows.size());
    assertEquals("Approve alice Created", rows.get(0)[0].getActivity() + " " + rows.get(0)[0].getPerformer() + " " + rows.get(0)[0].getDescription());
    assertEquals("Approve alice Completed", rows.get(1)[0].getActivity() + " " + rows.get(1)[0].getPerformer() + " " + rows.get(1)[0].getDescription());
    assertEquals("Archive bob Created", rows.get(2)[0].getActivity() + " " + rows.get(2)[0].getPerformer() + " " + rows.get(2)[0].getDescription());

    HSSFWorkbook xls = AuditHistoryService.getAuditHistoryExcelFile(history, "task");
    // Sheet rows 7 and 9 hold the first and third history rows, so here the steps start at row 7,
    // one sheet row each, with the activity in column 1.
    assertEquals("Approve", xls.getSheetAt(0).getRow(7).getCell(1).getStringCellValue());
    assertEquals("Archive", xls.getSheetAt(0).getRow(9).getCell(1).getStringCellValue());
  }

  @Test
  public void longDataHistoryWithCommentedSlotsExports() {
    AuditHistoryVo history = new AuditHistoryVo();
    history.setLocale(Locale.US);
    ArrayList<AuditHistoryDetailsVo[]> rows = new ArrayList<AuditHistoryDetailsVo[]>();
    // 4100 steps, each with one commented slot, make a history far longer than a single screen of
    // rows.
    for (int i = 0; i < 4100; i++) {
      AuditHistoryDataSlotVo slot = new AuditHistoryDataSlotVo();
      slot.setName("amount");
      slot.setComments("checked " + i);
      AuditHistoryDetailsVo step = new AuditHistoryDetailsVo();
      step.setActivity("Approve");
      step.setDataSlotList(new AuditHistoryDataSlotVo[] { slot });
      rows.add(new AuditHistoryDetailsVo[] { step });
    }
    history.setActivityDetails(rows);
    HSSFWorkbook xls = AuditHistoryService.getAuditHistoryExcelFile(history, "data");
    // In the data export each step takes three sheet rows from row 7, with its slot comment two
    // rows down in column 2; for the last step, index 4099, that is row 7 + 3 × 4099 + 2 = 12306.
    assertEquals("checked 4099", xls.getSheetAt(0).getRow(7 + 3 * 4099 + 2).getCell(2).getStringCellValue());
  }
}

/*
 * Exercises the report store end to end on the portal data source. The test creates PORTAL_REPORT
 * if it is absent and clears the rows of its own application name. It then saves one report
 * through ReportManager and checks, in order, the listing, the table-wide row count, the lookup by
 * name and the removal. The count is read before the save, so the assertion holds whatever other
 * rows the table already has.
 */
package com.pelvinor.sbm.bizmanage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bizmanage.report.factory.GetPortalReportRowCountDaoFactory;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

import org.junit.Test;

/** A report builder report is saved for a template, listed and counted in PORTAL_REPORT, read back and removed. */
public class ReportManagerTest {

  @Test
  public void reportIsSavedListedCountedAndRemoved() throws Exception {
    // Start-up comes first so that the connection and the DAO below have a data source.
    apphost.Start.up(false); // the portal data source (OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      Statement st = conn.createStatement();
      st.execute("CREATE TABLE IF NOT EXISTS PORTAL_REPORT (REPORT_ID INTEGER PRIMARY KEY, REPORT_NAME VARCHAR(255), "
          + "APPLICATION_NAME VARCHAR(255), APPLICATION_NAMES VARCHAR(4000), TYPE VARCHAR(64), DESCRIPTION VARCHAR(1024), "
          + "SUBTYPE VARCHAR(64), REPORT BYTEA, MODIFIED_DATE TIMESTAMP)");
      // With earlier rows of rmTestPT gone, the list can be expected to hold exactly one report,
      // even after a failed run.
      st.execute("DELETE FROM PORTAL_REPORT WHERE APPLICATION_NAME = 'rmTestPT'");
      st.close();
    } finally {
      DBConnection.closeConnection(conn);
    }
    int before = GetPortalReportRowCountDaoFactory.create().execute()[0].getCount();
    BizManagerReport r = new BizManagerReport("Late orders", "rmTestPT", "PROCESS");
    r.setDescription("orders past their due date");
    ReportManager.saveReport(r);

    Vector list = ReportManager.getReportList("rmTestPT", "APPLICATION/PROCESS/INFOPAD", null);
    assertEquals(1, list.size());
    assertEquals("Late orders", ((ReportHeader) list.get(0)).reportname);
    assertEquals(before + 1, GetPortalReportRowCountDaoFactory.create().execute()[0].getCount());
    assertEquals("orders past their due date", ReportManager.getReport("rmTestPT", "Late orders", null).getDescription());

    ReportManager.removeReport(r);
    // A null here shows the report is gone from lookup by name, not only from the list.
    assertNull(ReportManager.getReport("rmTestPT", "Late orders", null));
  }
}

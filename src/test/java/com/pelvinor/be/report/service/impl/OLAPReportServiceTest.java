/*
 * Checks that listing reports for a user returns only the analyses that user may execute. setUp
 * inserts process template OlapTestApp, adds user olapTestUser and grants it View on the
 * application and Execute on analysis OlapTest1 only. The test imports OlapTest1 and OlapTest2 as
 * that user and lists them. tearDown removes the analyses, the template and the permission rows by
 * the test's fixed id and name prefixes.
 */
package com.pelvinor.be.report.service.impl;

import static org.junit.Assert.assertEquals;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.bm.analysis.AnalysisManager;
import com.pelvinor.bm.analysis.Search;
import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OLAPReportServiceTest {

    /**
     * Runs one update statement on a connection from DBConnection and hands the connection back in
     * finally, so a failing statement does not keep it.
     */
    private static void sql(String sql) throws Exception {
        Connection conn = DBConnection.getConnection();
        try {
            conn.createStatement().executeUpdate(sql);
        } finally {
            DBConnection.closeConnection(conn);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Sets oebps.home to the SBM root only when no value is configured, so an existing setting
        // is left as it is.
        if (SBM.getParameter("SBM", "oebps.home") == null)
            SBM.getParameterListProperties("SBM").setProperty("oebps.home", SBM.getSBMRoot());
        sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (990517, 'OlapTestApp')");
        UserManager.getDefaultRealm().addUser("olapTestUser");
        ACLManager.pManager.createPermission("olapTest view", "view the process", ACLManager.pt.getACLResource("OlapTestApp"), "View")
                .grantToUser("olapTestUser");
        ACLManager.pManager.createPermission("olapTest execute", "run one analysis",
                ACLManager.analysis.getACLResource("OlapTestApp", "OlapTest1", ACLManager.ANALYSIS_RESOURCE_TYPE), "Execute")
                .grantToUser("olapTestUser");
    }

    @After
    public void tearDown() throws Exception {
        sql("DELETE FROM ANALYSIS WHERE NAME LIKE 'OlapTest%'");
        sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 990517");
        // Rows granting a permission to a user are deleted before the permission rows, because the
        // subquery finds their ids through the permission names; once those rows are gone it would
        // match nothing.
        sql("DELETE FROM ACLUSERBIZMANAGEPERMISSION WHERE PERMISSION_ID IN"
                + " (SELECT PERMISSION_ID FROM ACLBIZMANAGEPERMISSION WHERE PERMISSION_NAME LIKE 'olapTest%')");
        sql("DELETE FROM ACLBIZMANAGEPERMISSION WHERE PERMISSION_NAME LIKE 'olapTest%'");
        sql("DELETE FROM ACLUSERBIZLOGICPERMISSION WHERE PERMISSION_ID IN"
                + " (SELECT PERMISSION_ID FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME LIKE 'olapTest%')");
        sql("DELETE FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME LIKE 'olapTest%'");
    }

    @Test
    public void userSeesOnlyTheApprovedAnalysis() {
        BizManageBean bizManage = new BizManageBean();
        bizManage.init("olapTestUser", Locale.US, TimeZone.getDefault(), null);
        AnalysisManager manager = new AnalysisManager(bizManage);
        // Both analyses go into OlapTestApp with an empty schema and no connection details, but
        // only OlapTest1 has the Execute grant from setUp.
        for (String name : new String[] { "OlapTest1", "OlapTest2" })
            manager.importAnalysis(name, "", "OlapTestApp", "select {} ON COLUMNS from [C]", "<Schema/>", "", "", "", "");
        Search search = new Search();
        search.setSortColumn("NAME");
        search.setSortDirection("ASC");

        JSONArray rows = JSONObject.fromObject(new OLAPReportService(bizManage, false).listAllReports(search))
                .getJSONArray("REPORT_ROWS");

        // OlapTest2 exists but this user cannot execute it, so exactly one row is expected, and
        // that row carries executePermission true.
        assertEquals(1, rows.size());
        assertEquals("OlapTest1", rows.getJSONObject(0).getString("NAME"));
        assertEquals(true, rows.getJSONObject(0).getJSONObject("PERMISSIONS").getBoolean("executePermission"));
    }
}

/*
 * Both tests start the host's data sources and run SQL scripts on one connection before using the
 * DAOs. The first test deletes dashUser's dashboards left by earlier runs. It then inserts a
 * dashboard and a task-analysis widget through the Spring bean, reads, updates and deletes them,
 * and checks that the widget and its settings go too. The second test clears the sharing list of a
 * fixed dashboard id, then shares it with one known and one unknown user.
 */
package com.pelvinor.sbm.bpmportal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.domain.Dashboard;
import com.pelvinor.sbm.bpmportal.domain.DashboardWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** A dashboard with a task-analysis widget: inserted, read, updated, and deleted with its widget and settings rows. */
public class DashboardManagerDaoImplTest {

  @Test
  public void dashboardWithTaskAnalysisWidgetRoundTrip() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      // The scripts run in list order; the connection is closed in finally even when a script
      // fails.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    DashboardManagerDao dao = (DashboardManagerDao) UtilManager.getApplicationContext().getBean("dashboardManagerDao");
    // Removing dashUser's dashboards first lets get(0) below find only the dashboard inserted
    // here.
    for (Iterator it = dao.getAllDashboards("dashUser", null).iterator(); it.hasNext();)
      dao.deleteDashboard((Dashboard) it.next());

    Dashboard d = new Dashboard();
    d.setName("dmTest");
    d.setUserId("dashUser");
    dao.insertDashboard(d);
    DashboardWidget dw = new DashboardWidget();
    // Relies on insertDashboard having filled in the new dashboard's id.
    dw.setDashboardId(d.getId());
    dw.setDashboardWidgetName("myTasks");
    TaskAnalysisWidget ta = new TaskAnalysisWidget();
    ta.setStatus("I_ASSIGNED");
    dw.setTaWidget(ta);
    dao.insertDashboardWidget(dw);

    assertEquals(d.getId(), ((Dashboard) dao.getDashboards("dashUser", null, "dmTest").get(0)).getId());
    List widgets = dao.getDashboardWdigets(d);
    assertEquals(1, widgets.size());
    assertEquals("I_ASSIGNED", ((DashboardWidget) widgets.get(0)).getTaWidget().getStatus());

    // ta is the object held by dw, so updating dw writes the new status.
    ta.setStatus("I_AVAILABLE");
    dao.updateDashboardWidget(dw);
    assertEquals("I_AVAILABLE", dao.getDashboardWdiget("dashUser", "myTasks").getTaWidget().getStatus());

    dao.deleteDashboard(d);
    assertNull(dao.getDashboardById(d.getId()));
    // The widget id was set on dw by insertDashboardWidget, so the settings row can be checked
    // after the dashboard is deleted.
    assertNull(dao.getTaskAnalysisWidget(dw.getDashboardWidgetId()));
    assertEquals(0, dao.getDashboardWdigets(d).size());
  }

  @Test
  public void sharingWithAnUnknownUserGrantsTheKnownOne() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/JDBCRealm.sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    // getUserIDInDB gives -1 for an absent user, so the user is added only once.
    if (UserManager.getUserIDInDB("dashShareUser") == -1)
      UserManager.getDefaultRealm().addUser("dashShareUser");
    UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
    long id = 987653;
    // An empty list first clears sharing left by earlier runs of the same id.
    dao.updateDashboardUsersInfo(id, "dmShared", new ArrayList<String>());

    dao.updateDashboardUsersInfo(id, "dmShared", new ArrayList<String>(Arrays.asList("dashShareUser", "dashNoSuchUser")));
    // dashNoSuchUser is dropped and dashShareUser is kept.
    assertEquals(Arrays.asList("dashShareUser"), dao.getDashboardUsersInfo(id, "dmShared"));
  }
}

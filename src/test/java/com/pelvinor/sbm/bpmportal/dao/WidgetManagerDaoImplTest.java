/*
 * Starts the host's data sources and runs the schema scripts. It then takes widgetManagerDao from
 * the portal's Spring context and cycles one settings row at fixed id 987654 through delete,
 * insert, read, update, read and delete. Reads cast the bean to WidgetManagerDaoImpl, so a bean of
 * any other class makes the cast throw.
 */
package com.pelvinor.sbm.bpmportal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;

import org.junit.Test;

/** A task-analysis widget's settings row: inserted, read, updated and deleted through the portal's DAO bean. */
public class WidgetManagerDaoImplTest {

  @Test
  public void taskAnalysisSettingsRoundTrip() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    WidgetManagerDao dao = (WidgetManagerDao) UtilManager.getApplicationContext().getBean("widgetManagerDao");
    long id = 987654;
    // Clears a row left at this id by an earlier failed run before inserting.
    dao.deleteTaskAnalysisWidget(id);
    TaskAnalysisWidget ta = new TaskAnalysisWidget();
    ta.setStatus("I_ASSIGNED");
    ta.setFetchSize(20);
    dao.insertTaskAnalysisWidget(id, ta);
    assertEquals("I_ASSIGNED", ((WidgetManagerDaoImpl) dao).getTaskAnalysisWidget(id).getStatus());

    ta.setStatus("I_AVAILABLE");
    dao.updateTaskAnalysisWidget(id, ta);
    TaskAnalysisWidget back = ((WidgetManagerDaoImpl) dao).getTaskAnalysisWidget(id);
    assertEquals("I_AVAILABLE", back.getStatus());
    // The update must keep the fetch size of 20 set before the insert.
    assertEquals(20, back.getFetchSize());

    dao.deleteTaskAnalysisWidget(id);
    assertNull(((WidgetManagerDaoImpl) dao).getTaskAnalysisWidget(id));
  }
}

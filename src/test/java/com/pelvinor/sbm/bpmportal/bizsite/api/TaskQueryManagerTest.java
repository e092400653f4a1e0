/*
 * Checks that a saved task filter outlives the manager that made it. Before the test, the schema
 * scripts run and the user is created if absent. One manager creates and saves a query, a second
 * manager for the same user reads it back by id and removes it, and a third no longer finds it.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/** Saved task filters of a user: stored in USER_FILTERS, found again by a new session, removed. */
public class TaskQueryManagerTest {

  @BeforeClass
  public static void user() throws Exception {
    Connection conn = DBConnection.getConnection();
    try {
      // The same script list as the BizRules login test, run over the user manager's connection,
      // which is released in finally.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    // -1 means no such user, so repeated runs do not add it twice.
    if (UserManager.getUserIDInDB("tqmUser") == -1)
      UserManager.getDefaultRealm().addUser("tqmUser");
  }

  @Test
  public void savedFilterComesBackInANewSessionAndCanBeRemoved() {
    TaskQueryManager mgr = new TaskQueryManager(new BizSiteBean("tqmUser", null, null));
    TaskQuery q = mgr.createQuery("High tasks");
    // saveQuery takes no argument, and afterwards the query just created reports itself as
    // persistent and has an id.
    mgr.saveQuery();
    String id = q.getID();
    assertTrue(q.getPersistentState());

    TaskQueryManager later = new TaskQueryManager(new BizSiteBean("tqmUser", null, null));
    TaskQuery back = later.getQuery(id);
    assertEquals("High tasks", back.getName());
    // The where clause survives the round trip unchanged.
    assertEquals(q.getWhereClause(), back.getWhereClause());

    later.removeQuery(id);
    // A fresh manager no longer finds the id and returns null.
    assertNull(new TaskQueryManager(new BizSiteBean("tqmUser", null, null)).getQuery(id));
  }
}

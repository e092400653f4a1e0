/*
 * Checks that the user filter manager inserts a new bean on its first save and updates the same
 * row on the second. The stored name is read back through plain JDBC on the connection that the
 * save used.
 */
package com.pelvinor.common.filters.userfilters;

import static org.junit.Assert.assertEquals;

import com.pelvinor.common.SBM;
import com.pelvinor.common.filters.Manager;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.Test;

public class UserFilterManagerImplTest {

  /**
   * Joins every FILTER_NAME stored under one id with commas, so a duplicate row would show as "My
   * tasks,Overdue tasks" and fail the check instead of passing unseen.
   */
  private static String namesOf(Connection c, long filterId) throws Exception {
    try (PreparedStatement ps = c.prepareStatement("SELECT FILTER_NAME FROM USER_FILTERS WHERE FILTER_ID = ?")) {
      ps.setLong(1, filterId);
      ResultSet rs = ps.executeQuery();
      StringBuilder names = new StringBuilder();
      while (rs.next())
        names.append(names.length() == 0 ? "" : ",").append(rs.getString(1));
      return names.toString();
    }
  }

  @Test
  public void newBeanIsInsertedAndASecondSaveUpdatesTheRow() throws Exception {
    UserFilterManager manager = UserFilterManagerFactory.getManagerInstance(Manager.getInstance());
    // One pooled connection serves the setup scripts, the saves and the reads, and it is handed
    // back in finally even when an assertion fails.
    Connection c = Manager.getInstance().getConnection();
    try {
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", c);
      UserFilterBean bean = new UserFilterBean();
      bean.setUserId(7);
      bean.setFilterName("My tasks");
      bean.setFilterType(1);
      bean.setFilter(new byte[] {1, 2, 3});
      bean.setCreateDate(new Date());
      // The bean has no id before this save, and the lookup below relies on the save filling one
      // in.
      manager.save(bean, c);
      assertEquals("My tasks", namesOf(c, bean.getFilterId()));

      bean.setFilterName("Overdue tasks");
      // The same bean keeps the same id, so this save is expected to change the existing row, not
      // add a second one.
      manager.save(bean, c);
      assertEquals("Overdue tasks", namesOf(c, bean.getFilterId()));
    } finally {
      Manager.getInstance().releaseConnection(c);
    }
  }
}

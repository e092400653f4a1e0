/*
 * Returns, from the process callback data source, the PROCESS_TEMPLATE_NAME of each
 * BIZLOGIC_PROCESSTEMPLATE row whose DISPLAY_NAME equals an app name. init must run first to build
 * the query text, which CBControl.init does.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CallbackDAO extends SBMDAOService {

  private static String sqlVersions = null;

  public static void init() {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT PROCESS_TEMPLATE_NAME");
    sb.append(" FROM BIZLOGIC_PROCESSTEMPLATE");
    sb.append(" WHERE DISPLAY_NAME = ?");
    sqlVersions = sb.toString();
  }

  // get a list of process template versions for supplied app-name
  public static ArrayList getProcessTemplateList(String appName) {
    ArrayList ptVersionArray = new ArrayList();
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      // get the connection
      con = getConnection(ProcessCallback.getDSName());

      // get a list of process template versions for supplied app-name
      pstmt = con.prepareStatement(sqlVersions);
      // The app name is bound as a parameter rather than spliced into the SQL.
      pstmt.setString(1, appName);
      rs = pstmt.executeQuery();
      // Each matching row adds one name, and no match yields an empty list, not null.
      while (rs.next()) {
        String versionName = rs.getString(1);
        ptVersionArray.add(versionName);
      }
    }
    catch (SQLException sqle) {
      sqle.printStackTrace();
      // The SQLException is printed, then replaced by an SBMException that carries no cause.
      throw new SBMException("SBM_ERR_1721", "CallbackDAOService.getVersions");
    }
    finally {
      // Closes the result set, statement and connection whether the query succeeded or failed.
      clean(rs, pstmt, con);
    }
    return ptVersionArray;
  }

}

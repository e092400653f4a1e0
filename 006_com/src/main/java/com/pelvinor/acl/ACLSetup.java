package com.pelvinor.acl;

import com.pelvinor.common.SBM;
import com.pelvinor.util.DBUtil;

import java.io.File;
import java.sql.Connection;

/**
 * Creates and drops the ACL tables for the DB-setup tool (ControlDBSchema -c UserManager), by running
 * ACLCreate.sql / ACLDrop.sql of &lt;oebps.home&gt;/dbscripts/&lt;database&gt;/ on the tool's connection.
 * args are {user, pams}: the database user and whether only the process-management tables are
 * set up; the tables are made in the connection's own schema.
 */
public class ACLSetup {

  private static String scriptDir() {
    return SBM.getParameter("oebps.conf", "oebps.home") + File.separator + "dbscripts" + File.separator
        + SBM.getParameter("oebpsdb.properties", "oebps.db.default");
  }

  public static void createACLTables(String[] args, Connection conn) {
    DBUtil.executeFile(scriptDir(), "ACLCreate.sql", conn, false);
  }

  public static void dropACLTables(String[] args, Connection conn) {
    DBUtil.executeFile(scriptDir(), "ACLDrop.sql", conn, true);
  }
}

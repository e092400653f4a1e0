package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.util.ServiceLocator;

/**
 * Table hints of the program's database (ServiceLocator's database name): SQL Server takes the
 * lock hints after the table name, DB2 reads uncommitted with WITH UR; the other databases get
 * none.
 */
public class SBM_DBHints implements BPResource.DBHints {
  public static final SBM_DBHints self = new SBM_DBHints();

  private static boolean is(String name) {
    return name.equalsIgnoreCase(ServiceLocator.self().getDatabaseName());
  }

  public void addRowlockHint(StringBuffer query) {
    if (is("mssqlserver"))
      query.append(" WITH (ROWLOCK) ");
  }

  public void addNolockHint(StringBuffer query) {
    if (is("mssqlserver"))
      query.append(" WITH (NOLOCK) ");
  }

  public void addReadUncommittedHint(StringBuffer query) {
    if (is("ibmdb2"))
      query.append(" WITH UR ");
  }

  public void addReadpastHint(StringBuffer query) {
    if (is("mssqlserver"))
      query.append(" WITH (READPAST) ");
  }

  public boolean is_any_database(String name) {
    return false;
  }
}

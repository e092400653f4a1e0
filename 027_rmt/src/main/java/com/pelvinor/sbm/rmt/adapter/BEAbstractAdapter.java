/*
 * Subclasses accept only "oracle", "ibmdb2" or "mssqlserver", compared ignoring case; any value
 * failing isValidString is rejected.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.AbstractAdapter;

public class BEAbstractAdapter extends AbstractAdapter {
  private final String DB_ORACLE = "oracle";
  private final String DB_DB2 = "ibmdb2";
  private final String DB_MSSQLSERVER = "mssqlserver";
  @Override
  public boolean isValidDatabaseType(String dbType) {
    if (isValidString(dbType) &&
        (dbType.equalsIgnoreCase(DB_ORACLE) || 
         dbType.equalsIgnoreCase(DB_DB2) || 
         dbType.equalsIgnoreCase(DB_MSSQLSERVER)))
      return true;
    return false;
  }
}

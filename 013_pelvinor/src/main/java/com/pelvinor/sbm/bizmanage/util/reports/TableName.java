/*
 * A DBMSToken holding a table name, readable back, plus a settable alias.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface TableName extends DBMSToken
{

  public void setName(
    String name );


  public String getName();


  public void setAlias(String alias);
}

/*
 * Column token rendered into SQL, with a settable alias and a table name that joins can retarget.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface ColumnName extends DBMSToken
{

    public void setColumnName(String columnName);

    public String getColumnName();

    public void setTableName(String tableName);

    public void setColumnAlias(String alias);

    public String getColumnAlias();
}

/*
 * Renders one column reference as a SQL fragment for a select list or a condition. The form
 * depends on the table name, the date flag and BizManageConfiguration.DB_CurrentDatabase, which is
 * a separate setting from DateRange1.CURRENT_DATABASE. Constructors only store values and all
 * formatting happens in toString, so a later setTableName, as Table1 does when aliasing a joined
 * table, changes what is rendered afterwards.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

public class ColumnName1 implements ColumnName
{

    // The name of the column.
    private String columnName = null;

    // The name of the table the column belongs to.
    private String tableName = null;

    // A column alias.
    private String columnAlias = null;

    // check if the dateDs column
    private boolean isDateDsColumn = false;

    /**
     * The table name stays null, so the plain form below writes the column without a table prefix.
     */
    public ColumnName1(String columnName_)
    {
        setColumnName(columnName_);
    }

    public ColumnName1(String tableName_, String columnName_)
    {
        setTableName(tableName_);
        setColumnName(columnName_);
    }

    public ColumnName1(String tableName_, String columnName_, String columnAlias_)
    {
        setTableName(tableName_);
        setColumnName(columnName_);
        setColumnAlias(columnAlias_);
    }

    public synchronized void setColumnName(String columnName_)
    {
        columnName = columnName_;
    }

    public synchronized String getColumnName()
    {
        return columnName;
    }

    public synchronized void setColumnAlias(String columnAlias_)
    {
        columnAlias = columnAlias_;
    }

    public synchronized String getColumnAlias()
    {
        return columnAlias;
    }

    public synchronized void setTableName(String tableName_)
    {
        tableName = tableName_;
    }

    public synchronized String getTableName()
    {
        return tableName;
    }

    /**
     * Set by Table1.addDateColumnNames; when true, toString takes the date branch instead of the
     * plain form.
     */
    public synchronized void setDateDsColumn(boolean isDateDsColumn_)
    {
        isDateDsColumn = isDateDsColumn_;
    }

    public synchronized boolean getDateDsColumn()
    {
        return isDateDsColumn;
    }

    public synchronized String toString()
    {
        int z = Value1.z;
        StringBuffer result = new StringBuffer("");

        // Oracle special case. It applies when the table name, double quotes included, is
        // "PROCESSINSTANCE" or "WORKITEM" in any case, and the column is
        // BizLogicConnection.START_TIME_UC or END_TIME. The column is then used unquoted and not
        // upper-cased, and the label falls back to the column name. For example, table
        // "\"WORKITEM\"" with column END_TIME and no alias gives TO_CHAR("WORKITEM".END_TIME,'MM
        // dd, yyyy HH24:MI:SS') AS END_TIME.
        if (BizManageConfiguration.DB_CurrentDatabase == DateRange1.ORACLE_DATABASE && tableName != null &&
            (tableName.equalsIgnoreCase("\"PROCESSINSTANCE\"") ||
             tableName.equalsIgnoreCase("\"WORKITEM\"")) &&
            (columnName.equalsIgnoreCase(BizLogicConnection.START_TIME_UC) ||
            columnName.equalsIgnoreCase("END_TIME")))
        {
            return
                new StringBuilder().append("TO_CHAR(").append(tableName).append(".").append(columnName).append(
                    ",").append("'MM dd, yyyy HH24:MI:SS'").append(") AS ").append(
                    (columnAlias != null ? columnAlias : columnName)).toString();
        }

        // Date columns write the table prefix without a null check, so a null table name would
        // appear as the text null.
        if (getDateDsColumn())
        {
            if (BizManageConfiguration.DB_CurrentDatabase == DateRange1.OPENEDGE_DATABASE)
            {
                result.append(tableName + ".");
                result.append("\"" + this.columnName.toUpperCase() + "\"");

                if (z != 0)
                {
                    PortalUtil.z = !PortalUtil.z;
                }

            }

            // Oracle casts to DATE and then formats as text: TO_CHAR( CAST(T."COL" AS DATE), 'MM
            // dd, yyyy HH24:MI:SS').
            if (BizManageConfiguration.DB_CurrentDatabase == DateRange1.ORACLE_DATABASE)
            {
                result.append("TO_CHAR(");
                result.append(" CAST(");
                result.append(tableName + ".");
                result.append("\"" + this.columnName.toUpperCase() + "\"");

                result.append(" AS DATE)");
                result.append(", 'MM dd, yyyy HH24:MI:SS')");
            }
            // Other databases cast the column to DATE.
            if (z != 0 ||
                (BizManageConfiguration.DB_CurrentDatabase != DateRange1.OPENEDGE_DATABASE &&
                 BizManageConfiguration.DB_CurrentDatabase != DateRange1.ORACLE_DATABASE))
            {
            	result.append(" CAST(");
            	result.append(tableName + ".");
            	result.append("\"" + this.columnName.toUpperCase() + "\"");
            	result.append(" AS DATE)");
            	
            }

            // The alias, or else the upper-cased column name, is added as a quoted label. For
            // example, on MSSQL, table w2 and column created with no alias give CAST(w2."CREATED"
            // AS DATE) "CREATED", with a leading space.
            if (columnAlias != null)
            {
                result.append(" \"" + this.columnAlias + "\"");
                if (z == 0)
                    return result.toString();
            }

            result.append(" \"" + this.columnName.toUpperCase() + "\"");
            if (z == 0)
                return result.toString();
        }

        // Plain form: an optional table prefix, the quoted upper-cased column and an optional
        // quoted alias kept as given; table T, column name and alias Name give T."NAME" "Name".
        if (tableName != null)
            result.append(tableName + ".");
        result.append("\"" + this.columnName.toUpperCase() + "\"");

        if (columnAlias != null)
        {
            result.append(" \"" + this.columnAlias + "\"");
        }

        return result.toString();
    }

}

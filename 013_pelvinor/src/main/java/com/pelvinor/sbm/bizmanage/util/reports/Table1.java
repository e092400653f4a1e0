/*
 * Builds one SELECT statement by collecting table names, select-list columns and WHERE conditions
 * as DBMSToken objects, rendering them only in generateSQL. The first table name added is the base
 * table, and the string helpers qualify columns and conditions with its name, so setTableName must
 * come first. joinWith merges another table into this one. A repeated table name gets an alias
 * from a counter shared by all instances, and the affected conditions are pointed at that alias.
 * FROM lists tables with commas, so joins work as ordinary WHERE conditions.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Vector;

public class Table1 implements Table
{

    private static final String LINEFEED = "\r\n";

    /**
     * Alias prefix; combined with currentAliasCounter it forms names such as w2 and w3.
     */
    private static String currentAlias = "w";

    /**
     * Static and public, so the count is shared by every Table1 and keeps rising across queries,
     * one step per aliased table.
     */
    public static int currentAliasCounter = 2;

    /**
     * TableName objects; element 0 is the base table read by the helpers.
     */
    @SuppressWarnings("rawtypes")
	private Vector tableNames = new Vector();

    @SuppressWarnings("rawtypes")
	private Vector columnNames = new Vector();

    /**
     * Condition and ConditionSet objects, joined with AND in the WHERE clause.
     */
    @SuppressWarnings("rawtypes")
	private Vector conditions = new Vector();

    public Table1(String tableName_)
    {
        setTableName(tableName_);
    }

    /**
     * tableNames starts empty, so helpers that read the base table name fail until setTableName is
     * called.
     */
    public Table1()
    {
    }

    /**
     * Adds a table rather than replacing one; a second call puts another table into FROM.
     */
    public synchronized void setTableName(String tableName_)
    {
        setTableName(new TableName1(tableName_));
    }

    @SuppressWarnings("unchecked")
	public synchronized void setTableName(TableName tableName_)
    {
        tableNames.addElement(tableName_);
    }

    public synchronized String getTableName()
    {
        return ((TableName) tableNames.elementAt(0)).getName();
    }

    /**
     * Returns the live vector; joinWith relies on this to alias another table's entries in place.
     */
    @SuppressWarnings("rawtypes")
	public synchronized Vector getTableNames()
    {
        return tableNames;
    }

    public synchronized void addColumnNames(ColumnName[] columnName_)
    {
        concatenateWith(columnNames, columnName_);
    }

    public synchronized void addColumnNames(String[] columnName_)
    {
        int z = Value1.z;
        int k = columnName_.length;
        ColumnName[] concatenated_ = new ColumnName[k];
        for (int i = 0; i < k; i++)
        {
            concatenated_[i] =
                new ColumnName1(((TableName) tableNames.elementAt(0)).getName(),
                    columnName_[i]);
            if (z != 0)
                break;
        }
        addColumnNames(concatenated_);
    }

    /**
     * An element is either a column name or a String[] of column and alias; any other type throws.
     * The columns are added only after the loop, so a failure adds nothing. On table T, {"ID",
     * {"NAME","N"}} yields T."ID" and T."NAME" "N".
     */
    public synchronized void addColumnNames(Object columnNames_[]) throws Exception
    {
        int z = Value1.z;
        int k = columnNames_.length;
        ColumnName[] concatenated_ = new ColumnName[k];
        try
        {
            for (int i = 0; i < k; i++)
            {
                if (columnNames_[i] instanceof String)
                {
                    concatenated_[i] =
                        new ColumnName1(((TableName) tableNames.elementAt(0)).getName(),
                            (String) columnNames_[i]);
                    if (z == 0)
                        continue;
                }
                if (columnNames_[i] instanceof String[])
                {
                    concatenated_[i] =
                        new ColumnName1(((TableName) tableNames.elementAt(0)).getName(),
                            ((String[]) columnNames_[i])[0],
                            ((String[]) columnNames_[i])[1]);
                    if (z == 0)
                        continue;
                }
                throw new Exception(
                    "ERROR when trying to add a column of unknown type!");
            }
        }
        catch (Exception er_)
        {
            throw er_;
        }
        addColumnNames(concatenated_);
    }

    public synchronized void addColumnName(String columnName_)
    {
        addColumnNames(new String[] { columnName_ });
    }

    public synchronized void addDateColumnName(String columnName_)
    {
        addDateColumnNames(new String[] { columnName_ });
    }

    /**
     * Like addColumnNames(String[]), but it flags the columns as date columns so ColumnName1
     * applies the dialect date conversion.
     */
    public synchronized void addDateColumnNames(String columnName_[])
    {
        int z = Value1.z;
        int k = columnName_.length;
        ColumnName[] concatenated_ = new ColumnName[k];
        for (int i = 0; i < k; i++)
        {
            ColumnName1 col =
                new ColumnName1(((TableName) tableNames.elementAt(0)).getName(),
                    columnName_[i]);
            col.setDateDsColumn(true);
            concatenated_[i] = col;
            if (z != 0)
                break;
        }
        addColumnNames(concatenated_);

    }

    public synchronized Vector getColumnNames()
    {
        return columnNames;
    }

    public synchronized void addCondition(Condition condition_)
    {
        conditions.addElement(condition_);
    }

    public synchronized void addConditionSet(ConditionSet conditionSet_)
    {
        conditions.addElement(conditionSet_);
    }

    /**
     * The value becomes a Value1; addCondition("STATUS", "=", v) on table T renders (T."STATUS" =
     * <v>).
     */
    public synchronized void addCondition(String columnName_, String operator_, String value_)
    {
        conditions.addElement(new Condition1(new ColumnName1(
            ((TableName) tableNames.elementAt(0)).getName(), columnName_), operator_,
            new Value1(value_)));
    }

    /**
     * The values become a ValueList1 for use with IN, rendering as (T."COL" IN (<v1>, <v2>)).
     */
    public synchronized void addCondition(String columnName_, String operator_,
        String value_[])
    {
        conditions.addElement(new Condition1(new ColumnName1(
            ((TableName) tableNames.elementAt(0)).getName(), columnName_), operator_,
            new ValueList1(value_)));
    }

    /**
     * With no right member, only IS NULL or IS NOT NULL render.
     */
    public synchronized void addCondition(String columnName_, String operator_)
    {
        conditions.addElement(new Condition1(new ColumnName1(
            ((TableName) tableNames.elementAt(0)).getName(), columnName_), operator_));
    }

    public synchronized void addCondition(String columnName_, String operator_, DBMSToken value_)
    {
        conditions.addElement(new Condition1(new ColumnName1(
            ((TableName) tableNames.elementAt(0)).getName(), columnName_), operator_,
            value_));
    }

    /**
     * value_[0] and value_[1] are the from and to dates, fitting the BETWEEN operator. On DB2 the
     * left side is DATE(...) text fixed to the current table name, so a later joinWith alias does
     * not reach it.
     */
    public synchronized void addDateRangeCondition(String columnName_, String operator_,
        String value_[])

    {
        conditions.addElement(new Condition1(DateRange1.getDateConverter(
            new DateConverter(((TableName) tableNames.elementAt(0)).getName(),
                columnName_)), operator_, new DateRange1(value_[0], value_[1])));

    }

    public synchronized Vector getConditions()
    {
        return conditions;
    }

    /**
     * Mutates the argument table's TableName and condition objects and then shares those same
     * objects with this table. The join conditions go last in the WHERE list.
     */
    public synchronized void joinWith(Table table_, Condition[] joinConditions_)
    {
        concatenateTablesWith(tableNames, table_, joinConditions_);
        concatenateWith(columnNames, table_.getColumnNames());
        concatenateWith(conditions, table_.getConditions());
        concatenateWith(conditions, joinConditions_);
    }

    /**
     * Joins on a same-named column, so joinColumn ID on tables A and B gives (A."ID" = B."ID").
     */
    public synchronized void joinWith(Table table_, String joinColumn_)
    {
        joinWith(table_, new Condition[] { new Condition1(new ColumnName1(
            ((TableName) tableNames.elementAt(0)).getName(), joinColumn_), "=",
            new ColumnName1(table_.getTableName(), joinColumn_)) });
    }

    /**
     * The given column is the left side; the right side uses the same column name on the other
     * table's base name.
     */
    public synchronized void joinWith(Table table_, ColumnName columnName_)
    {
        joinWith(table_, new Condition[] { new Condition1(columnName_, "=",
            new ColumnName1(table_.getTableName(), columnName_.getColumnName())) });
    }

    public synchronized String generateSQL()
    {
        int z = Value1.z;
        StringBuffer sql;
        sql = new StringBuffer();
        // generateList fails on an empty vector, so at least one column and one table are
        // required; conditions are skipped when there are none. Columns ID and NAME on T with
        // condition c give SELECT T."ID", T."NAME", then FROM <T>, then WHERE c, each line ended
        // by CRLF.
        sql.append("SELECT " + generateList(columnNames, ", ", null) + LINEFEED);
        sql.append("FROM " + generateList(tableNames, ", ", null) + LINEFEED);
        if (conditions.size() > 0)
            sql
                .append(generateList(conditions, LINEFEED + "AND ", "WHERE ") +
                    LINEFEED);
        String result_ = sql.toString();
        if (PortalUtil.z)
        {
            z = z + 1;
            Value1.z = z;
        }
        return result_;
    }

    /**
     * The introduction goes only before the first element and the connector between elements; c1
     * and c2 with WHERE give WHERE c1, CRLF, AND c2.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private String generateList(Vector vector_, String connector_, String introduction_)
    {
        int z = Value1.z;
        int length_ = vector_.size();
        StringBuffer result_ = null;
        if (length_ > 0)
        {
            if (introduction_ == null)
            {
                result_ = new StringBuffer(((DBMSToken) vector_.elementAt(0)).toString());
            }
            else
            {
                result_ =
                    new StringBuffer(introduction_
                        + ((DBMSToken) vector_.elementAt(0)).toString());
            }
        }
        for (int i = 1; i < length_; i++)
        {
            result_.append(connector_
                + ((DBMSToken) vector_.elementAt(i)).toString());
            if (z != 0)
                break;
        }
        return result_.toString();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private synchronized void concatenateWith(Vector vector_, Object[] array_)
    {
        int z = Value1.z;
        int k = array_.length;
        for (int i = 0; i < k; i++)
        {
            vector_.addElement(array_[i]);
            if (z != 0)
                break;
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private synchronized void concatenateWith(Vector vector_, Vector vector2_)
    {
        int z = Value1.z;
        int k = vector2_.size();
        for (int i = 0; i < k; i++)
        {
            vector_.addElement(vector2_.elementAt(i));
            if (z != 0)
                break;
        }
    }

    /**
     * Compares the incoming table names with the tables present before the call. k is fixed first,
     * so incoming names are not compared with each other. Every incoming name is appended, aliased
     * or not.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private synchronized void concatenateTablesWith(Vector vector_, Table table_,
        Condition[] joinConditions_)
    {
        int z = Value1.z;
        Vector tableNames2_ = table_.getTableNames();
        Vector conditions2_ = table_.getConditions();
        TableName tableName2_, tableName1_;
        int k = vector_.size();
        int tableCount2_ = tableNames2_.size();
        for (int i = 0; i < tableCount2_; i++)
        {
            tableName2_ = (TableName) tableNames2_.elementAt(i);
            for (int j = 0; j < k; j++)
            {
                tableName1_ = (TableName) vector_.elementAt(j);
                // On a name match, the incoming TableName gets the alias w plus the counter. With
                // the counter at 2, a second PROCESSINSTANCE becomes w2 and the counter moves to
                // 3.
                if (tableName2_.getName().equals(tableName1_.getName()))
                {
                    tableName2_.setAlias(currentAlias + currentAliasCounter);
                    int m = conditions2_.size();
                    for (int n = 0; n < m; n++)
                    {
                        Object condition2_ = conditions2_.elementAt(n);
                        // Only plain Condition entries are retargeted; nested ConditionSets keep
                        // their table names.
                        if (condition2_ instanceof Condition
                            && ((Condition) condition2_).getLeftMember() instanceof ColumnName)
                            ((ColumnName) ((Condition) condition2_)
                                .getLeftMember()).setTableName(currentAlias
                                + currentAliasCounter);
                        else if (condition2_ instanceof Condition
                            && ((Condition) condition2_).getLeftMember() instanceof DateConverter)
                            ((DateConverter) ((Condition) condition2_)
                                .getLeftMember()).setTableName(currentAlias
                                + currentAliasCounter);
                        if (z != 0)
                            break;
                    }

                    // Join-condition left members are cast to ColumnName, so they must be columns,
                    // and they are pointed at the new alias.
                    int l = joinConditions_.length;
                    for (int index = 0; index < l; index++)
                    {

                        ((ColumnName) joinConditions_[index].getLeftMember())
                            .setTableName(currentAlias + currentAliasCounter);
                        if (z != 0)
                            break;
                    }
                    currentAliasCounter++;
                    if (z == 0)
                        break;
                }
                if (z != 0)
                    break;

            }
            // add the table to vector_
            vector_.addElement(tableName2_);
            if (z != 0)
                break;
        }

    }

}

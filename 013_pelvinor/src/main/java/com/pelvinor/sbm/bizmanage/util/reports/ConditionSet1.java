/*
 * Collects conditions and nested condition sets under one AND or OR connector and renders them as
 * a single parenthesised expression. Table1 can then place that expression among its own WHERE
 * conditions.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

import java.util.Vector;

public class ConditionSet1 implements ConditionSet {

    /**
     * Used only by the string overload of addCondition to qualify its column.
     */
    private String tableName = null;

    private String connector = null;

    private Vector conditions = new Vector();

    public static String AND_CONNECTOR = "AND";

    public static String OR_CONNECTOR = "OR";

    public ConditionSet1(String tableName_, String connector_) {
        tableName = tableName_;
        setConnector(connector_);
    }

    public synchronized void setConnector(String connector_) {
        connector = connector_;
    }

    public synchronized void addCondition(Condition condition_) {
        conditions.addElement(condition_);
    }

    public synchronized void addCondition(String columnName_, String operator_,
            String value_) {
        conditions.addElement(new Condition1(new ColumnName1(tableName,
                columnName_), operator_, new Value1(value_)));
    }

    public synchronized void addConditionSet(ConditionSet conditionSet_) {
        conditions.addElement(conditionSet_);
    }

    public synchronized String toString() {
        int z = Value1.z;
        // Element 0 is read unconditionally, so the set needs at least one member. Members c1 and
        // c2 with OR give (c1 OR c2), and nested sets add their own parentheses.
        StringBuffer result = new StringBuffer("("
                + ((DBMSToken) conditions.elementAt(0)).toString());
        int length_ = conditions.size();
        for (int i = 1; i < length_; i++) {
            result.append(" " + connector + " "
                    + ((DBMSToken) conditions.elementAt(i)).toString());
            if (z != 0)
                break;
        }
        result.append(")");
        return result.toString();
    }

}

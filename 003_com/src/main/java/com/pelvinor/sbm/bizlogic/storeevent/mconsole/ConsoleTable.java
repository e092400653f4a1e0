package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import java.lang.reflect.Method;
import java.sql.Connection;

/**
 * MConsole's console table
 */
public class ConsoleTable {
    /**
     * This form is used by ConsoleTableHandler. It keeps the counter and sets both counters to -1;
     * the reflection targets come later through setReflection.
     */
    public ConsoleTable(String pd, int i) {
        tableName = "";
        oneRowPer = 0;
        updateFrequency = 1;
        maxRows = 0;
        hasMaxRowLimit = false;
        callInsert = false;
        dbtype = pd;
        initCounter = i;
        uCounter = -1;
        iCounter = -1;
    }

    /**
     * constructor with application class, insert and update methods and
     * dbtype as input parameter
     *
     * @param ocl
     * application class
     * @param iM
     * insertion method
     * @param uM
     * updation method
     * @param pd
     * database type
     */
    public ConsoleTable(Class ocl, Method iM, Method uM, String pd) {
        // This form sets no appObject, so it stays null until setReflection is called.
        tableName = "";
        oneRowPer = 0;
        updateFrequency = 1;
        maxRows = 0;
        hasMaxRowLimit = false;
        callInsert = false;
        appClass = ocl;
        insertMethod = iM;
        updateMethod = uM;
        dbtype = pd;
    }

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Reflection
     * @supplierRole global object
     */
    private Object appObject;

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Reflection
     * @supplierRole Insert method
     */
    private Method insertMethod;

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Reflection
     * @supplierRole Update method
     */
    private Method updateMethod;

    private String tableName;

    private String dbtype;

    private Class appClass;

    private int oneRowPer;

    private int updateFrequency;

    private int maxRows;

    private boolean hasMaxRowLimit;

    private boolean callInsert;

    private String schema;

    private int initCounter;

    private int iCounter;

    private int uCounter;

    private String timeColumn;

    /**
     * Period codes run from 0 to 4; setOneRowPer(int) accepts only this range.
     */
    public static int YEAR = 0;

    public static int MONTH = 1;

    public static int WEEK = 2;

    public static int DAY = 3;

    public static int HOUR = 4;

    /**
     * this method provides reflection
     *
     * @param app
     * application object
     * @param iM
     * insertion method
     * @param uM
     * updation method
     */
    public void setReflection(Object app, Method iM, Method uM) {
        appObject = app;
        insertMethod = iM;
        updateMethod = uM;
    }

    public String toString() {
        String s = "TableConsole ";
        s += getName() + " ";
        s += getOneRowPer() + " ";
        s += getUpdateFrequency() + " ";
        s += getMaxRows() + " ";
        s += getSchema() + " ";
        s += dbtype + " ";
        s += callInsert;
        return s;
    }

    public void setName(String n) {
        tableName = n;
    }

    public String getName() {
        return tableName;
    }

    public void setTimeColumn(String n) {
        timeColumn = n;
    }

    public String getTimeColumn() {
        return timeColumn;
    }

    /**
     * Matching ignores case, and any other word or null keeps the current value, which starts as
     * YEAR (0).
     */
    public void setOneRowPer(String n) {
        String onerow = n == null ? "" : n.toLowerCase();
        boolean onerowCondition = onerow.equals("year");
        if (onerowCondition)
            oneRowPer = YEAR;

        onerowCondition = onerow.equals("month");
        if (onerowCondition)
            oneRowPer = MONTH;

        onerowCondition = onerow.equals("week");
        if (onerowCondition)
            oneRowPer = WEEK;

        onerowCondition = onerow.equals("day");
        if (onerowCondition)
            oneRowPer = DAY;

        onerowCondition = onerow.equals("hour");
        if (onerowCondition)
            oneRowPer = HOUR;
    }

    /**
     * this method sets the oneRowPer
     *
     * @param n
     * number oneRowPer
     */
    public void setOneRowPer(int n) {
        // Values outside YEAR..HOUR (0..4) are ignored and keep the current period.
        if (n < 0)
            return;
        if (n > 4)
            return;

        oneRowPer = n;
    }

    public int getOneRowPer() {
        return oneRowPer;
    }

    /**
     * Text that does not parse, including null, is ignored silently and keeps the current
     * frequency, 1 by default.
     */
    public void setUpdateFrequency(String n) {
        try {
            int i = Integer.parseInt(n);
            setUpdateFrequency(i);
        } catch (Exception e) {
        }
    }

    /**
     * this method sets the updation frequency
     *
     * @param n
     * updation frequency
     */
    public void setUpdateFrequency(int n) {
        // Zero or a negative value is ignored, so the frequency never drops below 1.
        if (n <= 0)
            return;

        updateFrequency = n;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    /**
     * For example, "500" sets a limit of 500 rows, while "abc", null or "0" leaves the table
     * without a limit.
     */
    public void setMaxRows(String n) {
        try {
            int i = Integer.parseInt(n);
            setMaxRows(i);
        } catch (Exception e) {
        }
    }

    /**
     * this method sets the maximum no. of rows
     *
     * @param n
     * maximum no.of rows
     */
    public void setMaxRows(int n) {
        // Only a positive count turns the limit on; once set, hasMaxRows stays true.
        if (n <= 0)
            return;
        maxRows = n;

        hasMaxRowLimit = true;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public boolean hasMaxRows() {
        return hasMaxRowLimit;
    }

    public void setSchema(String s) {
        schema = s;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * this method populates the different tables
     *
     * @param sConn
     * sqlconnection object
     * @param count
     * counter
     * @throws java.lang.Exception
     * exception
     */
    public void populate(Connection sConn, int count)
            throws Exception {
        try {

            // The order must match the parameter types of the reflected insert and update methods:
            // connection, database type, table name, then interval in seconds.
            Object[] args = new Object[] { sConn, dbtype, getName(),
                    getInterval() };
            try {

                // callInsert is false unless setInsert(true) was called, so update is the default.
                if (getInsert())
                    insertMethod.invoke(appObject, args);
                else
                    updateMethod.invoke(appObject, args);
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // The error is logged here and then rethrown. Method.invoke wraps errors from the
            // target in InvocationTargetException, so getMessage may be null and the real error is
            // its cause.
            MConsole.logger.errorKey("MConsole_MSG_1506",
                    "ConsoleTable.populate()", e, new Object[] { e.getMessage() });
            throw e;
        }
    }

    /**
     * 86400 = 24 * 60 * 60 seconds, one day. It is the same for every table, whatever oneRowPer
     * holds.
     */
    public Integer getInterval() {
        return new Integer(86400);
    }

    public boolean getInsert() {
        return callInsert;
    }

    public void setInsert(boolean b) {
        callInsert = b;
    }

}

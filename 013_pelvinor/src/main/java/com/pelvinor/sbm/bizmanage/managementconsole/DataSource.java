/*
 * Base for chart data sources: subclasses fill data with one row per series and xData with the x
 * positions all series share, and the getters hand these arrays to callers. Helpers pick numeric
 * JDBC columns, split label strings and supply a one-point fallback series.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The following class represents the abstract data source
 */

public abstract class DataSource {
    Widget widget;
    /**
     * xDim is the number of points per series; yDim is the number of series and the row count of
     * data.
     */
    int xDim, yDim;
    double data[][];
    double xData[];
    int varNum;
    String labels[];

    /**
     * Assigns x positions 1..dim, e.g. dim 3 gives {1, 2, 3}.
     */
    protected void initXData(int dim) {
        xDim = dim;
        xData = new double[xDim];


        for (int i = 0; i < xDim; i++)
            xData[i] = i + 1;
    }

    /**
     * Returns 1-based column indexes as Integer objects, in column order, for the types isNumeric
     * accepts; an empty Vector if there are none.
     */
    protected Vector getNumericColumns(ResultSetMetaData references)
            throws SQLException {
        int cCount = references.getColumnCount();
        Vector numericColumnIndexes = new Vector();
        int colType = 0;
        for (int i = 1; i <= cCount; i++) {
            colType = references.getColumnType(i);
            if (isNumeric(colType))
                numericColumnIndexes.addElement(new Integer(i));
        }
        return numericColumnIndexes;
    }

    /**
     * One series holding the single value 0.01; xDim and xData are left as they were.
     */
    protected void setDefaultData() {
        yDim = 1;
        data = new double[yDim][yDim];
        data[0][0] = 0.01;
    }

    /**
     * 
     * @param colType
     *            JDBC type code from java.sql.Types
     * @return boolean format to determine whether the column is numeric/arithmetic
     */

    static boolean isNumeric(int colType) {
        // SMALLINT, BIGINT and other JDBC numeric types are not counted.
        return (colType == java.sql.Types.DECIMAL) || (colType == java.sql.Types.INTEGER)
                || (colType == java.sql.Types.NUMERIC) || (colType == java.sql.Types.FLOAT)
                || (colType == java.sql.Types.REAL) || (colType == java.sql.Types.DOUBLE);
    }

    /**
     * Accepts CHAR, VARCHAR, NVARCHAR and LONGVARCHAR.
     */
    static boolean isLegend(int colType) {
        if ((colType == java.sql.Types.CHAR) || (colType == java.sql.Types.NVARCHAR))
            return true;
        return (colType == java.sql.Types.VARCHAR) || (colType == java.sql.Types.CHAR)
                || (colType == java.sql.Types.LONGVARCHAR);
    }

    protected String[] splitLabels(int n, String labelStr) {
        if ((labelStr == null) || (labelStr.length() == 0))
            return getEmptyLabels(n);

        // Dots also split, so "1.5" yields the labels "1" and "5", and runs of delimiters count as
        // one. Tokens beyond n are dropped and missing ones become "", e.g. n 3 with "Q1,Q2" gives
        // {"Q1","Q2",""}.
        StringTokenizer stk = new StringTokenizer(labelStr, " \t\n\r\\/,;.");
        String[] labels = new String[n];
        for (int i = 0; i < n; i++)
            if (stk.hasMoreTokens())
                labels[i] = stk.nextToken();
            else
                labels[i] = "";

        return labels;
    }

    protected Vector splitLabels(String labelStr) {
        Vector labels = new Vector();
        if ((labelStr == null) || (labelStr.length() == 0))
            return labels;

        StringTokenizer stk = new StringTokenizer(labelStr, " \t\n\r\\/,;.");

        while (stk.hasMoreTokens())
            labels.addElement(stk.nextToken());

        return labels;
    }

    public String[] getEmptyLabels(int n) {
        String[] labels = new String[n];
        for (int i = 0; i < n; i++)
            labels[i] = "";
        return labels;
    }

    public int getNumSeries() {
        return yDim;
    }

    /**
     * Ignores i: every series shares the same xData array.
     */
    public double[] getXSeries(int i) {
        return xData;
    }

    /**
     * Returns the row itself, so changes by the caller alter data.
     */
    public double[] getYSeries(int i) {
        return data[i];
    }

    public String getDataSourceName() {
        return "";
    }

    public String[] getPointLabels() {
        return getEmptyLabels(xDim);
    }

    public String[] getSeriesLabels() {
        return labels;
    }

}

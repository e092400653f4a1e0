/*
 * Supplies KPI rows to the ListView paginator, with three columns filled from each BalKPI's name,
 * description and source list.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import java.util.ArrayList;

/**
 * This Class Acts as Data Provider for the Paginator Class.
 */
public class KpiListView extends ListView {
    public static String KPI_NAME_STRING = "KPI Name";
    public static String KPI_DETAILS_STRING = "KPI Details";
    public static String SOURCE_STRING = "Source";

    /**
     * Uses 10 items per page and 10 pages per set.
     */
    public KpiListView () {
        this (10, 10);
    }

    public KpiListView (int itemsPerPage, int pagesPerSet) {
        super (itemsPerPage, pagesPerSet);
    }

    public String [] getColumns () {
        String [] columns = new String [3];
        columns [0] = KPI_NAME_STRING;
        columns [1] = KPI_DETAILS_STRING;
        columns [2] = SOURCE_STRING;
        return columns;
    }

    /**
     * A null list gives null and an empty one gives a zero-row table. A null element leaves a row
     * of nulls. Column 2 holds the object returned by getSourceList as is, not a string.
     */
    public Object [][] getRowDataFromArrayList (ArrayList data_list) {
        int columns = this.getColumns().length;
        int rows = 0;
        if (data_list != null && data_list.size() > 0) rows = data_list.size();
        Object [][] tabledata = new Object [rows][columns];

        if (data_list == null || tabledata == null) return null;
        for (int i = 0; i < data_list.size (); i++) {
            BalKPI kpi = (BalKPI) data_list.get(i);
            if (kpi == null) continue;
            tabledata [i][0] = kpi.getName ();
            tabledata [i][1] = kpi.getDescription ();
            tabledata [i][2] = kpi.getSourceList ();
        }
        return tabledata;
    }
}

/*
 * Supplies balanced-scorecard rows to the paginator set up by ListView, using a fixed header of
 * four columns. getRowDataFromArrayList copies each String[] of a scorecard list into a table row.
 * getBalancedScorecardList fetches that list from a new BalScorecardHelper on each call.
 * getUserName reads the current user from the stored BizManageBean.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.BizManageUser;

import java.util.ArrayList;

/**
 * This Class Acts as Data Provider for the Paginator Class.
 *
 */
public class BscListView extends ListView {
    private BizManageBean m_bizManage = null;

    public static String BAL_SCORECARD_STRING = "Balance Scorecard";
    public static String DESCRIPTION_STRING = "Description";
    public static String PERSPECTIVE_STRING = "Perspective";
    public static String MIGRATE_STRING = "Migrate";

    /**
     * Defaults to 10 items per page and 10 pages per set.
     */
    public BscListView (BizManageBean m_bizManage) {
        this (m_bizManage, 10, 10);
    }

    public BscListView (BizManageBean m_bizManage, int itemsPerPage, int pagesPerSet) {
        super (itemsPerPage, pagesPerSet);
        this.m_bizManage = m_bizManage;
    }
    /**
     * Returns an empty string when the bean has no current user; m_bizManage itself must be
     * non-null.
     */
    public String getUserName () {
        String userName = "";
        BizManageUser user = this.m_bizManage.getCurrentUser ();
        if (user != null) userName = user.getName ();
        return userName;
    }
    public ArrayList getBalancedScorecardList () {
        ArrayList bscList = null;
        BalScorecardHelper bscHelper = new BalScorecardHelper ();
        bscList = bscHelper.getBscList ();
        return bscList;
    }

    public String [] getColumns () {
        String [] columns = new String [4];
        columns [0] = BAL_SCORECARD_STRING;
        columns [1] = DESCRIPTION_STRING;
        columns [2] = PERSPECTIVE_STRING;
        columns [3] = MIGRATE_STRING;
        return columns;
    }

    /**
     * Returns null for a null list and a table with zero rows for an empty one. Each element must
     * be a String[] with at least four entries, and only entries 0 to 3 are copied. A null element
     * leaves its row as four nulls, so row indexes keep matching list indexes.
     */
    public Object [][] getRowDataFromArrayList (ArrayList data_list) {
        int columns = this.getColumns().length;
        int rows = 0;
        if (data_list != null && data_list.size() > 0) rows = data_list.size();
        Object [][] tabledata = new Object [rows][columns];

        if (data_list == null || tabledata == null) return null;
        for (int i = 0; i < data_list.size(); i++) {
            String [] rowData = (String []) data_list.get(i);
            if (rowData == null) continue;
            tabledata [i][0] = rowData [0];
            tabledata [i][1] = rowData [1];
            tabledata [i][2] = rowData [2];
            tabledata [i][3] = rowData [3];
        }
        return tabledata;
    }
}

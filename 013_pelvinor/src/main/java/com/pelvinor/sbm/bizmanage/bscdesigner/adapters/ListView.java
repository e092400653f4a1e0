/*
 * Base class for paged list providers. Subclasses supply the column headers and turn a list of
 * items into a row table. setListItems packs both into a SearchResultData and passes it to the
 * Paginator. setPaginator must be called before setListItems.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizmanage.util.Paginator;
import com.pelvinor.sbm.bizmanage.util.SearchResultData;

import java.util.ArrayList;

/**
 * This Class Acts as Data Provider for the Paginator Class.
 *
 */
abstract public class ListView {
    public int NO_ITEMS_PER_PAGE = 0;
    public int NO_PAGES_PER_SET = 0;

    private Paginator m_paginator = null;

    abstract public String [] getColumns ();
    abstract public Object [][] getRowDataFromArrayList (ArrayList data_list);

    public ListView (int itemsPerPage, int pagesPerSet) {
        // Values below 1 are raised to 1, so 0 or -5 becomes 1.
        this.NO_ITEMS_PER_PAGE = (itemsPerPage < 1) ? 1 : itemsPerPage;
        this.NO_PAGES_PER_SET = (pagesPerSet < 1) ? 1 : pagesPerSet;
    }

    public void setPaginator (Paginator paginator) {
        this.m_paginator = paginator;
    }
    /**
     * When getRowDataFromArrayList returns null, no row data is set, but the paginator is still
     * initialised with the column names.
     */
    public void setListItems (ArrayList obj_list) {
        SearchResultData rb = new SearchResultData ();
        rb.setColumnName (this.getColumns());
        Object [][] data = this.getRowDataFromArrayList (obj_list);
        if (data != null) rb.setRowData (data);
        this.m_paginator.init (rb, this.NO_ITEMS_PER_PAGE, this.NO_PAGES_PER_SET);
    }
}

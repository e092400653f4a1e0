/*
 * Splits the row array of a SearchResultData into fixed-size pages and sorts those rows in place
 * by one column. The constructor runs init, which stores the data and sets the page size, page
 * count and total row count. getPageItem and sort then read that same stored data, so a sort done
 * before fetching pages changes which rows each page holds. Page numbers start at 1.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.sql.Timestamp;
import java.sql.Types;

public class Paginator
{
    /**
     * Total number of rows, taken from the row array's length in init; 0 when the data has no row
     * array.
     */
    private int m_Count = 0;
    private SearchResultData m_SearchResultData = null;
    /**
     * Rows per page; set to the full row count when init receives -1.
     */
    private int m_NoOfRecords = 0;
    private int m_NoOfPages = 0;

    /**
     * Calls init() method.
     *
     * @param searchResultData
     * @param noOfRecords
     * @param pages
     */
    public Paginator(SearchResultData searchResultData, int noOfRecords, int pages)
    {
        init(searchResultData, noOfRecords, pages);
    }

    /**
     * Returns the total number of records.
     *
     * @return int -      total records count
     */
    public int getCount()
    {
        return m_Count;
    }

    /**
     * Returns the page for the supplied page number.
     *
     * @param pageNumber
     * @return SearchResultData - single page data
     */
    public SearchResultData getPageItem(int pageNumber)
    {
        boolean z = BizManageConfiguration.z;
        SearchResultData oSearchResultData = null;
        Object[][] oRowData = null;
        Object[][] oPageObjects = null;
        String[] oColNames = null;
        int iRowIndex = 0;
        int oColIndex = 0;
        int iStartPosition = 0;
        int iEndPosition = 0;

        oColNames = m_SearchResultData.getColumnName();
        oRowData = m_SearchResultData.getRowData();

        // With no row array, returns null rather than an empty page; init has already set every
        // count to 0 in that case.
        if(oRowData == null)
            return oSearchResultData;

        iRowIndex = 0;

        // A page that would run past the last row is cut short. With 25 rows and 10 per page, page
        // 3 gives 25 < 30, so rows 20 to 24 fill a 5-row array, while page 2 gives 25 >= 20 and
        // takes rows 10 to 19. A page past the end, such as 4 here, gives a size of -5 and throws
        // NegativeArraySizeException.
        if(m_Count < (pageNumber * m_NoOfRecords))
        {
            // last, partly filled page
            iStartPosition = (pageNumber - 1) * m_NoOfRecords;
            iEndPosition = m_Count;
            if(z) {
                iEndPosition = pageNumber * m_NoOfRecords;
                oPageObjects = new Object[m_NoOfRecords][oColNames.length];
            }
            else
                oPageObjects = new Object[m_Count - (pageNumber - 1) * m_NoOfRecords][oColNames.length];

        }
        else
        {
            // Full page: zero-based rows from (pageNumber - 1) * m_NoOfRecords up to, but not
            // including, pageNumber * m_NoOfRecords.
            iStartPosition = (pageNumber - 1) * m_NoOfRecords;
            iEndPosition = pageNumber * m_NoOfRecords;
            oPageObjects = new Object[m_NoOfRecords][oColNames.length];
        }

        // Cell references are copied into new row arrays, so the page has its own rows but shares
        // the cell objects with the stored data.
        for(int i = iStartPosition;i < iEndPosition;i++)
        {
            for(oColIndex = 0;oColIndex < oColNames.length;oColIndex++)
            {
                oPageObjects[iRowIndex][oColIndex] = oRowData[i][oColIndex];
                if(z)
                    break;
            }
            iRowIndex++;
            if(z)
                break;
        }
        oSearchResultData = new SearchResultData();
        oSearchResultData.setRowData(oPageObjects);
        oSearchResultData.setColumnName(oColNames);
        return oSearchResultData;
    }

    /**
     * Initializes the class properties and the total records count
     * on the given report.
     *
     * @param searchResultData
     * @param noOfRecords
     * @param pages
     */
    public void init(SearchResultData searchResultData, int noOfRecords, int pages)
    {
        boolean z = BizManageConfiguration.z;
        m_SearchResultData = searchResultData;

        // The data is stored even without a row array; all counts become 0, and getPageItem and
        // sort then return early.
        if(m_SearchResultData.getRowData() == null)
        {
            m_NoOfRecords = 0;
            m_Count = 0;
            m_NoOfPages = 0;
            return ;
        }

        // -1 means all records on a single page
        if(noOfRecords == -1)
        {
            // For example, 42 rows give a page size of 42, and an empty row array gives 0.
            m_NoOfRecords = m_SearchResultData.getRowData().length;
            if(z)
                m_NoOfRecords = noOfRecords;
        }
        else
        {
            m_NoOfRecords = noOfRecords;
        }

        if(pages == -1)
        {
            m_NoOfPages = 1;
            if(z)
                m_NoOfPages = pages;
        }
        else
        {
            m_NoOfPages = pages;
        }

        // Independent of the page size; getPageItem compares it with pageNumber * m_NoOfRecords to
        // detect the last page.
        m_Count = m_SearchResultData.getRowData().length;
    }

    /**
     * This method would sort the searchResultData object depending
     * on the column index passed.
     *
     * @param columnIndex
     * @param sqlType
     * @param ascSort
     */
    public void sort(int columnIndex, int sqlType, boolean ascSort)
    {
        boolean z = BizManageConfiguration.z;
        Object[][] oRowData = null;
        String currRefValStr = null;
        String tmpRefValStr = null;
        Timestamp currRefValTs = null;
        Timestamp tmpRefValTs = null;
        int ia = 0, ib = 0;
        oRowData = m_SearchResultData.getRowData();

        if(oRowData == null)
            return ;

        int sortLength = m_SearchResultData.getRowData().length;

        // Only a holder for swaps; the first swap replaces it with a row reference.
        Object[] oTempRow = new Object[m_SearchResultData.getColumnName().length];

        // Exchange sort on the stored array: each later row j is compared with row i and swapped
        // in when it belongs first. For ascending keys 3,1,2, pass i=0 swaps 3 and 1, giving
        // 1,3,2, and pass i=1 swaps 3 and 2, giving 1,2,3.
        for(int i = 0;i < sortLength - 1;i++)
        {
            // A null key is never compared or swapped, so null-keyed rows keep their positions and
            // the other rows are ordered around them.
            if(oRowData[i][columnIndex] != null)
            {
                for(int j = i + 1;j < sortLength;j++)
                {

                    if(oRowData[j][columnIndex] != null)
                    {
                        // Any other sqlType matches no branch and leaves the order unchanged.
                        if(sqlType == Types.VARCHAR)
                        {
                            // Row i is re-read for every j because a swap may have just put a
                            // different row there.
                            currRefValStr = (String) oRowData[i][columnIndex];  // always first entry
                            tmpRefValStr = (String) oRowData[j][columnIndex];

                            if(ascSort)
                            {
                                // compareTo orders by character code, so "B" comes before "a" and
                                // "10" before "9"; equal keys are never swapped.
                                if(currRefValStr.compareTo(tmpRefValStr) > 0)
                                {
                                    oTempRow = oRowData[i];
                                    oRowData[i] = oRowData[j];
                                    oRowData[j] = oTempRow;
                                }
                            }
                            else if(currRefValStr.compareTo(tmpRefValStr) < 0)
                            {
                                oTempRow = oRowData[i];
                                oRowData[i] = oRowData[j];
                                oRowData[j] = oTempRow;
                            }
                        }
                        else if(sqlType == Types.TIMESTAMP)
                        {
                            currRefValTs = (Timestamp) oRowData[i][columnIndex]; // always first entry
                            tmpRefValTs = (Timestamp) oRowData[j][columnIndex];

                            if(ascSort)
                            {
                                if(currRefValTs.after(tmpRefValTs))
                                {
                                    oTempRow = oRowData[i];
                                    oRowData[i] = oRowData[j];
                                    oRowData[j] = oTempRow;
                                }
                            }
                            else if(currRefValTs.before(tmpRefValTs))
                            {
                                oTempRow = oRowData[i];
                                oRowData[i] = oRowData[j];
                                oRowData[j] = oTempRow;
                            }
                        }
                        else if(sqlType == Types.NUMERIC)
                        {
                            // numeric values are held as strings
                            ia = Integer.parseInt((String) oRowData[i][columnIndex]);
                            // Each cell must be a String holding an int value; other text throws
                            // NumberFormatException, and a non-String cell throws
                            // ClassCastException.
                            ib = Integer.parseInt((String) oRowData[j][columnIndex]);

                            if(ascSort)
                            {
                                if(ia > ib)
                                {
                                    oTempRow = oRowData[i];
                                    oRowData[i] = oRowData[j];
                                    oRowData[j] = oTempRow;
                                }
                            }
                            else if(ia < ib)
                            {
                                oTempRow = oRowData[i];
                                oRowData[i] = oRowData[j];
                                oRowData[j] = oTempRow;
                            }
                        }
                    }

                    if(z)
                        break;

                }
            }
            if(z)
                break;
        }

    }

}

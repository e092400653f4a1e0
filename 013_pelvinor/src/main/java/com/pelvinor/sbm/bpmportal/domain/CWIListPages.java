/*
 * Splits a list of work items into 1-based pages. The total size is fixed in the constructor, the
 * page size comes from configuration and can be changed, and getPage slices the stored list.
 */
package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CWIListPages implements Serializable {
    private int totalSize = 0;
    /**
     * Read from configuration each time an instance is created.
     */
    private int pageSize = PortalUtil.self().getConfig().getPageSize(); //set the default pagesize to the pagesize set in the configuration file.
    private List cWorkItemList;

    /**
     * A null list makes size() throw; the exception is caught and totalSize stays 0.
     */
    public CWIListPages(List cWorkItemList) {
        try {
            this.cWorkItemList = cWorkItemList;
            this.totalSize = cWorkItemList.size();
        } catch (Exception localException) {
        }
    }

    public int getSize() {
        return totalSize;
    }

    public List getPage(int n) {
        List<PCWorkItem> pageData = null;
        // A page number outside 1 to getNumberOfPages() returns the whole stored list itself
        // rather than a page.
        if ((n >= 1) && (n <= getNumberOfPages())) 
        {
            // With 23 items and page size 10, page 3 starts at 20 and ends at 30. Since 30 exceeds
            // 23, it takes the partial branch and reads indexes 20 to 22.
            int startIndex = (n - 1) * getPageSize();
            int endIndex = (n * getPageSize());
            if (endIndex > getSize()) {
                // last, partially filled page
                int newSize = getSize();
                pageData = new ArrayList<PCWorkItem>();
                for (int i = startIndex; i < newSize; i++) {
                    if (getCWIList(i) != null) {
                        pageData.add(getCWIList(i));
                    }
                }
                return pageData;
            }
            // Full pages keep null entries from getCWIList, while the partial last page leaves
            // them out.
            pageData = new ArrayList<PCWorkItem>(endIndex - startIndex);

            for (int i = startIndex; i < endIndex; i++) {
                pageData.add(getCWIList(i));
            }
            return pageData;
        }

        return cWorkItemList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        // Zero or negative sizes are ignored and the current size is kept.
        if (pageSize > 0)
            this.pageSize = pageSize;
    }

    public int getNumberOfPages() {
        if (this.totalSize <= 0) {
            return 0;
        }
        // Rounds up: 23 items at 10 per page give 2, and the remainder adds a third page.
        int num = this.totalSize / this.pageSize;
        if (this.totalSize % this.pageSize > 0) {
            num += 1;
        }
        return num;
    }

    /**
     * Returns null for an index out of range or an element that is not a PCWorkItem, because the
     * failed get or cast is caught.
     */
    private PCWorkItem getCWIList(int i) {
        PCWorkItem obj = null;
        try {
            Object ob = cWorkItemList.get(i);
            if (ob != null) {
                obj = (PCWorkItem) cWorkItemList.get(i);
            }
        } catch (Exception localException) {
        }

        return obj;
    }
}

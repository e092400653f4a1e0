/*
 * Splits a list of ReportList entries into numbered pages starting at 1, with a page size that
 * defaults to the portal's configured value. If the constructor is given null, the exception is
 * swallowed and the object reports zero size and zero pages.
 */
package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bpmportal.util.PortalConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportListPages implements Serializable {

  private int totalSize = 0;
  private int pageSize = PortalConfig.self().getConfig().getPageSize();

  private ArrayList reportlist;

  public ReportListPages(ArrayList reportlist) {
    try {
      this.reportlist = reportlist;
      this.totalSize = reportlist.size();
    }
    catch (Exception ignore) {
    }
  }

  /**
   * @return int
   */
  public int getSize() {
    return totalSize;
  }

  /**
   * @param pageNumber
   * @return ArrayList
   */
  public ArrayList getPage(int pageNumber) {
    ArrayList pageReportList = null;

    // Out-of-range page numbers yield the whole list
    if (pageNumber < 1 || pageNumber > getNumberOfPages())
      return reportlist;

    // Example with 25 entries and a page size of 10: page 2 covers indexes 10 to 19, and page 3
    // starts at 20 and is cut off at 25.
    int startIndex = (pageNumber - 1) * (getPageSize());
    int endIndex = pageNumber * (getPageSize());
    int size = getSize();

    // The short final page skips null entries, while full pages keep them as nulls.
    if (endIndex > size) {
      pageReportList = new ArrayList();
      for (int index = startIndex; index < size; ++index) {
        if (getReportList(index) != null)
          pageReportList.add(getReportList(index));
      }
      return pageReportList;
    }
    else {
      pageReportList = new ArrayList(endIndex - startIndex);
      for (int index = startIndex; index < endIndex; ++index) {
        pageReportList.add(getReportList(index));
      }
      return pageReportList;
    }
  }

  /**
   * @return int
   */
  public int getPageSize() {
    return pageSize;
  }
  

  /**
   * @param pageSize
   */
  public void setPageSize(int pageSize) {
    // Zero or negative sizes are ignored, keeping the previous page size.
    if (pageSize > 0)
      this.pageSize = pageSize;
  }

  /**
   * @return int
   */
  public int getNumberOfPages() {
    if (totalSize <= 0)
      return 0;

    // Rounds up, so 25 entries at 10 per page give 3 pages.
    int pages = totalSize / pageSize;
    if ((totalSize % pageSize) > 0)
      ++pages;

    return pages;
  }

  private ReportList getReportList(int index) {
    ReportList rlist = null;
    try {
      if (reportlist.get(index) != null)
        rlist = (ReportList) reportlist.get(index);
    }
    catch (Exception ignore) {
    }
    return rlist;
  }

}

/*
 * Token for a from/to date pair rendered as a SQL range.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface DateRange extends DBMSToken
{

  public void setFromDate(String fromDate);


  public void setToDate(String toDate);

}

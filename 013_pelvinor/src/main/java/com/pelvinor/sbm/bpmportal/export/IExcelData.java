/*
 * Supplies the header row and the data rows for an export.
 */
package com.pelvinor.sbm.bpmportal.export;

import java.util.List;

public interface IExcelData
{
   public List<String> getRowHeader();

   public List getAllRowData();
}

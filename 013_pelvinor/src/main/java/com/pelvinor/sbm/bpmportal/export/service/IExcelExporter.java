/*
 * Contract for exporters that return a finished spreadsheet as bytes.
 */
package com.pelvinor.sbm.bpmportal.export.service;

import java.io.ByteArrayOutputStream;

public interface IExcelExporter
{
  public ByteArrayOutputStream createExcelData();
}

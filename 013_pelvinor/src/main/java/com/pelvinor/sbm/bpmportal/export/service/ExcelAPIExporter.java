/*
 * Builds a one-sheet binary XLS workbook with Apache POI from an IExcelData source and returns it
 * as in-memory bytes. createExcelData calls createWorkbook, which creates sheet 0, looks up named
 * styles, then writes the title in row 0, headers in row 1 and data lists from row 2 on. Each
 * private step wraps any failure in a portal exception with its own code. createExcelData rethrows
 * PortalException unchanged and wraps anything else as BM_PW2026.
 */
package com.pelvinor.sbm.bpmportal.export.service;

import com.pelvinor.sbm.bpmportal.export.ExcelUtil;
import com.pelvinor.sbm.bpmportal.export.IExcelData;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelAPIExporter implements IExcelExporter {

	/**
	 * Supplies the header list and the row lists; the header size also sets how wide the title
	 * merge is.
	 */
	private IExcelData data = null;
	private String title = null;
	private String sheetName = null;

	public ExcelAPIExporter(IExcelData data, String title, String sheetName) {
		this.data = data;
		this.title = title;
		this.sheetName = sheetName;
	}

	/**
	 * PortalExceptions from the inner steps are rethrown as they are, so their specific codes
	 * (BM_PW2027 to BM_PW2029) reach the caller and are not replaced by the generic one.
	 */
	public ByteArrayOutputStream createExcelData() {
          try{
        	HSSFWorkbook   workbook = createWorkbook();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	workbook.write(outputStream);
		return outputStream;
          }catch(PortalException pe){
                  throw pe;
          }catch(Throwable t) {
                  throw PortalUtil.self().getExceptionService().createException("BM_PW2026",
                           "ExcelExporter.createExcelData()", new Object[0], t);
          }
	}

	private HSSFWorkbook createWorkbook() {
		HSSFWorkbook workbook = new HSSFWorkbook();
		// The sheet must exist before the style and row steps, because each of them reads it back
		// with getSheetAt(0).
		workbook.createSheet(sheetName);

		HashMap<String, CellStyle> styles = ExcelUtil.createStyles(workbook);
		// Styles are looked up by key; a key missing from the map gives null, which is then passed
		// on as the cell style.
		createTitle(workbook, styles.get("excelTitle"));
		createRowHeader(workbook, styles.get("rowHeader"));
		createAllRowData(workbook, styles.get("rowData"));
		return workbook;
	}

	private void createTitle(HSSFWorkbook workbook, CellStyle style) {
		HSSFRow row;
		HSSFSheet sheet = workbook.getSheetAt(0);
		// The merge is added only for two or more header columns; for example, 4 headers merge
		// columns 0 to 3 of row 0, so the title spans A1:D1.
		if (data.getRowHeader().size() > 1) {
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, data.getRowHeader().size() - 1));
		}
		row = sheet.createRow(0);
		createCell(row, 0, title, style);
	}

	private void createRowHeader(HSSFWorkbook workbook, CellStyle style) {
          try{
		HSSFSheet sheet = workbook.getSheetAt(0);
		// Header row
		HSSFRow row = sheet.createRow(1);
		List<String> header = data.getRowHeader();

		for (int i = 0; i < header.size(); i++) {
			createCell(row, i, header.get(i), style);
			// Sizing runs after each header cell is written, so the width fits that header's text.
			sheet.autoSizeColumn(i);
		}
           }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2027","ExcelExporter.createRowHeader(HSSFWorkbook, CellStyle)",
					new Object[0],t);
           }
	}

	private void createAllRowData(HSSFWorkbook workbook, CellStyle style) {
          try{
		HSSFSheet sheet = workbook.getSheetAt(0);
		List<Object> allData = data.getAllRowData();
		// j is 1-based, so sheet row j + 1 puts the first data list in row 2, just under the
		// header. Each element is cast unchecked to a List.
		for (int j = 1; j <= allData.size(); j++) {

			// Data row
			HSSFRow r = sheet.createRow(j + 1);
			List<Object> rowData = (List<Object>) allData.get(j - 1);

			for (int k = 0; k < rowData.size(); k++) {
				createCell(r, k, rowData.get(k), style);
				// The column is sized again for every row, so the final width fits the header and
				// all the data rows written to it.
				sheet.autoSizeColumn(k);
			}
		}
           } catch (Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2028","ExcelExporter.createAllRowData(HSSFWorkbook, CellStyle)",
					new Object[0],t);
           }
	}

	private void createCell(HSSFRow aRow, int colIndex, Object cellValue,
			CellStyle style) {
            try{
		HSSFCell cell = aRow.createCell(colIndex);
		if (cellValue != null) {
			String cValue = cellValue.toString();
			// Numbers pass through their string form into a Double, so an Integer 42 becomes the
			// numeric cell 42.0. Any other object becomes its toString text, and null becomes an
			// empty text cell.
			if (cellValue instanceof Number) {
				Double number = Double.valueOf(cValue);
				cell.setCellValue(number.doubleValue());
			} else {
				cell.setCellValue(cValue);
			}
		} else {
			cell.setCellValue("");
		}
		cell.setCellStyle(style);
           }catch(Throwable t){
                  throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2029","ExcelExporter.createCell(HSSFRow, colIdx, cellValue, CellStyle)",
					new Object[] {cellValue.toString()},t);
           }
	}

}

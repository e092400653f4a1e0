/*
 * Writes an OOXML spreadsheet by copying a template zip's entries from SpreadSheetMLUtil and
 * replacing the entries named in its XML path list with workbook and sheet XML it generates
 * itself. createExcelData builds the generated strings in path order: the workbook part first
 * unless the file type is a temp file, then the sheet part. prepareExcelOutputStream then zips
 * them into a byte buffer. The sheet XML is written by hand with row 1 holding the merged title,
 * row 2 the headers, and the data rows after that; values go in as inline strings or numbers. Each
 * step wraps failures in a portal exception with its own code.
 */
package com.pelvinor.sbm.bpmportal.export.service;

import com.pelvinor.sbm.bpmportal.export.ExcelUtil;
import com.pelvinor.sbm.bpmportal.export.IExcelData;
import com.pelvinor.sbm.bpmportal.export.SpreadSheetMLUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellReference;

public class SpreadSheetMLExporter  implements  IExcelExporter {

	/**
	 * Supplies the header list and the row lists; the header count sets the width of the title row
	 * and of its merge.
	 */
	private IExcelData data = null;
	private String title = null;
	private String sheetName = null;
        // Shared state flag, kept in step with PortalUtil.z
        public static int flag = 0;

	public SpreadSheetMLExporter(IExcelData data, String title, String sheetName) {
		this.data = data;
		this.title = title;
		this.sheetName = sheetName;
           if ( PortalUtil.z ){
              flag++;
           }
	}

	public ByteArrayOutputStream createExcelData()
	{
          try{
		// Paths and generated strings are paired by index later, so this list's order must match
		// the order in which xmlData is filled below.
		List<String> xmlPaths          = SpreadSheetMLUtil.self().getXMLPaths();
		Map<ZipEntry, byte[]> original = SpreadSheetMLUtil.self().getExcelZipEntriesMap();
		List<String> xmlData           = new ArrayList<String>();
                try{
                 // For a temp file type no workbook XML is added, so the first path is paired with
                 // the sheet XML.
                 if ( !(SpreadSheetMLUtil.self().getFileType().isTempFile() ) ){
		   xmlData.add(createWBDataXML());
                  }
                }catch(PortalException pe){
                  throw pe;
                }
		xmlData.add(createSheetDataXML());
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		prepareExcelOutputStream(original, xmlData, xmlPaths, outputStream);
			if ( flag != 0 ){
       		       	   PortalUtil.z = !PortalUtil.z;
			}
          return outputStream;
	  }catch(PortalException pe){
                  throw pe;
          }catch(Throwable t) {
                  throw PortalUtil.self().getExceptionService().createException("BM_PW2026",
                  "BulkDataExcelExporter.createExcelData()", new Object[0], t);
          }
	}

	/**
	 * Declares exactly one sheet, with sheetId 1 and relationship rId1. The name is escaped for
	 * use in an attribute, so A&B is written as A&amp;B.
	 */
	private String createWBDataXML(){
          try{
            StringBuilder xmlData = new StringBuilder();
	    xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xmlData.append("<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""+
			 " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
	    xmlData.append("<sheets>").
		    append("<sheet name=\"@@SHEETNAME@@\" sheetId=\"1\" r:id=\"rId1\"/>"
    	            .replace("@@SHEETNAME@@", escapeXmlAttr(this.sheetName))).append("</sheets>");
	    xmlData.append("</workbook>");
          return xmlData.toString();
          }catch(Throwable t) {
                  throw PortalUtil.self().getExceptionService().createException("BM_PW2034",
                  "BulkDataExcelExporter.createSheetDataXML()", new Object[0], t);
          }
        }

	/**
	 * The ampersand is replaced first so that the entities added by the later replacements are not
	 * escaped twice; "<" becomes "&lt;", not "&amp;lt;". A null name throws here.
	 */
	private static String escapeXmlAttr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private String createSheetDataXML()
	{
	  try{
		int tmp = -1;
		StringBuilder xmlData = new StringBuilder();
		HashMap<String, CellStyle> styles = SpreadSheetMLUtil.self().getStyles();

		xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xmlData.append("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">");
		xmlData.append("<sheetData>\n");
		// Each named style's getIndex value becomes a cell's s attribute; a missing key throws and
		// is wrapped as BM_PW2034.
		createTitle(xmlData, styles.get("excelTitle").getIndex());
		createRowHeader(xmlData, styles.get("rowHeader").getIndex());
		createAllRowData(xmlData, styles.get("rowData").getIndex());
		xmlData.append("</sheetData>\n");
		// The merge covers the title row across the header width, for example 3 headers give
		// A1:C1. It is written after sheetData, as the schema's element order requires, and it is
		// skipped when there are no headers.
		final int mergedCellCount = data.getRowHeader().size();
		if (mergedCellCount != 0) {
			final CellReference first = new CellReference(0, 0);
			final CellReference last = new CellReference(0, mergedCellCount - 1);
			final String mergedCellRef = first.formatAsString() + ":" + last.formatAsString();
			xmlData.append("<mergeCells count=\"1\"><mergeCell ref=\"@@CELLREF@@\"/></mergeCells>\n".replaceAll("@@CELLREF@@", mergedCellRef));
		}
		xmlData.append("</worksheet>");
              return xmlData.toString();
            }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2034","BulkDataExcelExporter.createSheetDataXML()",
					new Object[0],t);
           }
	}

	private void createTitle(StringBuilder xmlData, int styleIndex)
	{
          try{
		// Row numbers in the XML are 1-based while CellReference takes 0-based indexes, so row
		// r="1" holds A1, B1 and so on.
		xmlData.append(createNewRow(1));
		for(int i = 0; i < data.getRowHeader().size(); i++)
		{
			CellReference cellref = new CellReference(0, i);
			// Only the first cell carries the title; the rest get empty strings with the same
			// style, so the whole merged span has cells.
			if(i == 0)
				createCell(xmlData, cellref.formatAsString(), title, styleIndex);
			else
				createCell(xmlData, cellref.formatAsString(), "", styleIndex);
		}
		xmlData.append(createEndRow());
           }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2027","BulkDataExcelExporter.createRowHeader(xmlData , styleIndex)",
					new Object[0],t);
           }

	}

	private void createRowHeader(StringBuilder xmlData, int styleIndex)
	{
          try{
		xmlData.append(createNewRow(2));
		List<String> header = data.getRowHeader();

		for (int i = 0; i < header.size(); i++) {
			CellReference ref = new CellReference(1, i);
			createCell(xmlData, ref.formatAsString(), header.get(i), styleIndex);
		}
		xmlData.append(createEndRow());
           }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2027","BulkDataExcelExporter.createRowHeader(xmlData , styleIndex)",
					new Object[0],t);
           }
	}

	private void createAllRowData(StringBuilder xmlData, int styleIndex)
	{
          try{
		List<Object> allData = data.getAllRowData();
		// For data list j, XML row j + 2 and CellReference row j + 1 name the same row, so the
		// first list lands in row 3 (A3, B3, and so on).
		for (int j = 1; j <= allData.size(); j++) {

			xmlData.append(createNewRow(j+2));
			List<Object> rowData = (List<Object>) allData.get(j - 1);

			for (int k = 0; k < rowData.size(); k++) {
				CellReference ref = new CellReference(j+1, k);
				createCell(xmlData, ref.formatAsString(), rowData.get(k), styleIndex);
			}

			xmlData.append(createEndRow());
		}
           }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2028","BulkDataExcelExporter.createAllRowData(xmlData , styleIndex)",
					new Object[0],t);
           }
	}

	/**
	 * Template entries named in xmlPaths are left out; all others are copied with their bytes
	 * unchanged, and the generated parts are written after them. The zip stream is handed to
	 * ExcelUtil.closeStreams in finally on both success and failure.
	 */
	private void prepareExcelOutputStream
        (
           Map<ZipEntry, byte[]> original, 
           List<String> xmlData, 
           List<String> xmlPaths, 
           OutputStream   bos
        ) {
          final ZipOutputStream zout = new ZipOutputStream(bos);
          try{
		for (Iterator iterator = original.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry<ZipEntry, byte[]> entry = (java.util.Map.Entry<ZipEntry, byte[]>) iterator.next();
			final ZipEntry key = entry.getKey();
			  if (!xmlPaths.contains(key.getName()))
			  {
				// A fresh entry carrying only the name is created, so the template entry's other
				// metadata is not carried over.
				zout.putNextEntry(new ZipEntry(key.getName()));
				zout.write(entry.getValue());
			  }
		}

		// xmlData needs at least as many strings as there are paths; a shorter list throws and is
		// wrapped as BM_PW2035.
		for(int i=0; i<xmlPaths.size(); i++)
		{
			zout.putNextEntry(new ZipEntry(xmlPaths.get(i)));
			// Encoded as UTF-8 to match the encoding given in each part's XML declaration.
			zout.write(xmlData.get(i).getBytes(StandardCharsets.UTF_8));
		}
           }catch(Throwable t){
                 throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2035","BulkDataExcelExporter.copyToBOS" +
					"(Map<ZipEntry, byte[]> , xmlData, path, OutputStream)",
					new Object[0],t);
           }finally {
                 ExcelUtil.closeStreams(zout,null);
           }
	}

	/**
	 * Number values take the numeric path; any other object uses its toString text; null becomes
	 * an empty inline string.
	 */
	private void createCell(StringBuilder xmlData, String cellRef,
			Object cellValue, int styleIndex) {
        try{
		if (cellValue != null) {
			String cValue = cellValue.toString();
			if (cellValue instanceof Number) {
				createCell(xmlData, cellRef, cValue, styleIndex, true);
			} else {
				createCell(xmlData, cellRef, cValue, styleIndex, false);
			}
		} else {
			createCell(xmlData, cellRef, "", styleIndex, false);
		}
           }catch(Throwable t){
                  throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2029","BulkDataExcelExporter.createCell" +
					"(xmlData, cellRef, value, styleIndex)",
					new Object[] {cellValue.toString()},t);
           }
	}

	private void createCell(StringBuilder xmlData, String cellRef,
			String cellValue, int styleIndex, boolean isNumeric) {
          try{
		String cellXMLStub = null;
		// The macro file type's template has no s attribute, so styleIndex has no effect there and
		// the @@STYLEIDX@@ replacement below changes nothing.
		if(SpreadSheetMLUtil.self().getFileType().isMacro())
			cellXMLStub = "<c r=\"@@CELLREF@@\" t=\"@@CELLTYPE@@\"> @@VALUETAG@@ </c>\n".replace("@@CELLREF@@", cellRef);
		else
			cellXMLStub = "<c r=\"@@CELLREF@@\" t=\"@@CELLTYPE@@\" s=\"@@STYLEIDX@@\"> @@VALUETAG@@ </c>\n".replace("@@CELLREF@@", cellRef);

		String valueStub = null;
		String value = null;
		if (isNumeric) {
			cellXMLStub = cellXMLStub.replace("@@CELLTYPE@@","n");
			valueStub = "<v>@@CVALUE@@</v>";
			// The value makes a round trip through Double, so "7" is written as 7.0. Text that
			// cannot be parsed throws and is wrapped as BM_PW2029.
			Double number = Double.valueOf(cellValue);
			value = valueStub.replace("@@CVALUE@@", number.toString());
		} else {
			cellXMLStub = cellXMLStub.replace("@@CELLTYPE@@", "inlineStr");
			// Text goes inside CDATA, so characters such as < and & need no escaping.
			valueStub = "<is><t><![CDATA[@@CVALUE@@]]></t></is>";
			// Split any CDATA terminator so the value cannot close the section early
			value = valueStub.replace("@@CVALUE@@", cellValue.toString().replace("]]>", "]]]]><![CDATA[>"));
		}
		// The value tag is filled in last, so placeholder-like text inside a cell value is never
		// replaced.
		cellXMLStub = cellXMLStub.replace("@@STYLEIDX@@", styleIndex + "");
		cellXMLStub = cellXMLStub.replace("@@VALUETAG@@", value);
		xmlData.append(cellXMLStub);
           }catch(Throwable t){
                  throw PortalUtil.self().getExceptionService().createException(
				"BM_PW2029","BulkDataExcelExporter.createCell" +
					"(xmlData, cellRef, value, styleIndex, isNumeric)",
					new Object[] {cellValue},t);
           }
	}

	/**
	 * rowNumber is the 1-based row number used in the XML, not a CellReference index.
	 */
	private String createNewRow(int rowNumber) {
		String newRow = "<row r=\"@@ROWNUM@@\">\n";
		newRow = newRow.replace("@@ROWNUM@@", rowNumber + "");
		return newRow;
	}

	private String createEndRow() {
		return "</row>\n";
	}

}

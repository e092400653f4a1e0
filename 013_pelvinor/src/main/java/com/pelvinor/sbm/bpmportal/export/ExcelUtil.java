/*
 * Holds shared export settings and helpers: names, content types and file extensions, keys for the
 * style map, and XML fragments for XLSM sheet and workbook parts that carry @@…@@ placeholder
 * tokens. The static helpers build the Apache POI cell styles for data, header and title cells and
 * supply a fallback workbook name. They also close streams, zip files and temporary targets while
 * ignoring failures. The public static z field is read by the data classes in this package.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {
	
	public static final int ROW_LIMIT = 200;
	public static final String EXCEL_TEMPLATE = "excel_template";
	public static final String EXCEL_TITLE_PROPS_KEY = "excelTitle";
	public static final String ROW_HEADER_KEY = "rowHeader";
	public static final String ROW_DATA_KEY = "rowData";
	public static final String DEFAULT_EXCEL_NAME = "OpenEdge-Excel";
	public static final String EXCEL_CONTENT_TYPE = "application/vnd.ms-excel";
	/**
	 * Label of the sequence-number column that ExcelReportData puts at the front of its header.
	 */
	public static final String NUMBER = "No.";
    /**
     * NUMBER_TYPE and DECIMAL_TYPE are matched without case against the column types in
     * ExcelServerJsonData's header JSON, so "NUMBER" and "decimal" also count.
     */
    public static final String NUMBER_TYPE = "number";
    public static final String DECIMAL_TYPE = "DECIMAL";
	public static final String XLS_EXTN = ".xls";
	public static final String XLSM_EXTN = ".xlsm";
	
	// constants for XLSM
	public static final String WORKSHEET_XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">";
	public static final String CELLREF = "@@CELLREF@@";
	public static final String CELLTYPE = "@@CELLTYPE@@";
	public static final String STYLEIDX = "@@STYLEIDX@@";
	public static final String SHEETNAME = "@@SHEETNAME@@";
	public static final String VALUE_TAG = "@@VALUETAG@@";
	public static final String CVALUE = "@@CVALUE@@";
	public static final String ROWNUM = "@@ROWNUM@@";
	public static final String CELL_NUMERIC_TYPE = "n";
	public static final String CELL_STRING_TYPE = "inlineStr";
	public static final String ROWSTART = "<row r=\"@@ROWNUM@@\">\n";
	public static final String ROWEND = "</row>\n";
	public static final String CELL	= "<c r=\"@@CELLREF@@\" t=\"@@CELLTYPE@@\"> @@VALUETAG@@ </c>\n";
	public static final String CELL_WITH_STYLE= "<c r=\"@@CELLREF@@\" t=\"@@CELLTYPE@@\" s=\"@@STYLEIDX@@\"> @@VALUETAG@@ </c>\n";
	public static final String CELL_NUMERIC_VALUE = "<v>@@CVALUE@@</v>";
	/**
	 * String values sit inside a CDATA section, so characters such as < and & in the text need no
	 * escaping there.
	 */
	public static final String CELL_STRING_VALUE = "<is><t><![CDATA[@@CVALUE@@]]></t></is>";
	public static final String MERGE_CELLS = "<mergeCells count=\"1\"><mergeCell ref=\"@@CELLREF@@\"/></mergeCells>\n";
	public static final String WORKBOOK_XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">";
	public static final String SHEET_TAG= "<sheets><sheet name=\"@@SHEETNAME@@\" sheetId=\"1\" r:id=\"rId1\"/></sheets>";
	
	/**
	 * Read by the data classes, incremented by ExcelServerJsonData's constructor and checked by
	 * getTitleStyle.
	 */
	public static int z;
	
	/**
	 * Returns the given name unless PortalUtil.isEmpty judges it empty, in which case
	 * DEFAULT_EXCEL_NAME is used.
	 */
	public static String getValidExcelName(String excelName) {
		if(PortalUtil.isEmpty(excelName)) {
			excelName = DEFAULT_EXCEL_NAME;
		}
		return excelName;
	}

	/**
	 * Each call creates three new style objects in the given workbook, stored under ROW_DATA_KEY,
	 * EXCEL_TITLE_PROPS_KEY and ROW_HEADER_KEY.
	 */
	public static HashMap<String, CellStyle> createStyles(Workbook wb){
		HashMap<String, CellStyle> styles = new HashMap<String, CellStyle>();
		styles.put(ROW_DATA_KEY, getCellStyle(wb));
		styles.put(EXCEL_TITLE_PROPS_KEY, getTitleStyle(wb));
		styles.put(ROW_HEADER_KEY, getHeaderStyle(wb));
		return styles;
	}
	
	/**
	 * Each stream is closed in its own try, so a failure closing the output still lets the input
	 * close; either argument may be null.
	 */
	public static void closeStreams(OutputStream os, InputStream is) {
		if(os != null) {
			try {
				os.close();
			} catch (Throwable th) {
				//suppressed
			}
		}
		if(is != null) {
			try {
				is.close();
			} catch (Throwable th) {
				//suppressed
			}
		}
	}
	
	/**
	 * The zip is closed before the target is deleted; the boolean result of delete is ignored, so
	 * a file that cannot be removed stays without any signal.
	 */
	public static void cleanFiles(ZipFile srcZip, File target) {
		if(srcZip != null) {
			try {
				srcZip.close();
			} catch (Throwable th) {
				//suppressed..
			}
		}
		if(target != null && target.exists()) {
			try {
				target.delete();
			} catch (Throwable th) {
				//suppressed..
			}
		}
	}
	
	private static CellStyle getCellStyle(Workbook wb) {
		CellStyle cellStyle = wb.createCellStyle();
		setBorder(cellStyle);
		return cellStyle;
	}
	
	/**
	 * Header cells are bold, centred both ways, with a solid light green fill and thin black
	 * borders.
	 */
	private static CellStyle getHeaderStyle(Workbook wb) {
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cellStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
		cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		Font headerFont = wb.createFont();
		headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cellStyle.setFont(headerFont);
		setBorder(cellStyle);
		return cellStyle;
	}
	
	/**
	 * Same as the header style but with a pale blue fill; unlike the other style builders it is
	 * public.
	 */
	public static CellStyle getTitleStyle(Workbook wb) {
        final boolean z = ExcelUtil.z != 0;
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cellStyle.setFillForegroundColor(IndexedColors.PALE_BLUE.getIndex());
		cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
		Font headerFont = wb.createFont();
		headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		cellStyle.setFont(headerFont);
		setBorder(cellStyle);
        if(z) PortalUtil.z = !PortalUtil.z;
		return cellStyle;
	}
	
	/**
	 * Applies a thin black border to all four sides; all three style builders use it.
	 */
	private static void setBorder(CellStyle cellStyle) {
		cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
		cellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
		cellStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderRight(CellStyle.BORDER_THIN);
		cellStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		cellStyle.setBorderTop(CellStyle.BORDER_THIN);
		cellStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
	}
}

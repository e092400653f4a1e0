/*
 * Builds an .xls workbook with one "Audit History" sheet from an AuditHistoryVo, taking every
 * label from a resource bundle for the instance's locale. getAuditHistoryExcelFile is the only
 * public entry point. It writes the instance header in rows 0 to 5 and a table header in row 6,
 * then walks the activity details from row 7. Each create helper takes a start row and returns or
 * leaves the next row to use. The two data slot styles are cached in fields and cleared at the
 * start of each export, so one instance should not build two workbooks at the same time.
 */
package com.pelvinor.sbm.bpmportal.bean;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDataSlotVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDetailsVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryVo;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/** Exports the audit history of a process instance to an Excel workbook.
 * The sheet contains the instance header followed by the activity,
 * data slot or notes table.*/
public class AuditHistoryExcel {
		
	/** start rows of the tables in the Audit History sheet*/
	
	private static final int HEADER_START_ROW_NO = 0;
	/**
	 * Rows 0 to 4 hold the instance fields and row 5 is an empty merged separator, so the table
	 * header goes in row 6 and the first detail in row 7.
	 */
	private static final int DETAIL_TABLE_HEADER_START_ROW_NO = 6;
	private static final int DETAIL_TABLE_START_ROW_NO = 7;
	/** cell formatting constants*/
	private static final String FONT_NAME = "Verdana";
	private static final short FONT_SIZE = 8;
	private static final float ROW_HEIGHT = 16.5f;
	private static final float NOTE_ROW_HEIGHT = 40f;
	/**
	 * Assigned at the start of each export; every prepareLocalizedMessage call in the helpers
	 * reads it, so it must be set before any create method runs.
	 */
	private ResourceBundle resources = null;
	/** styles shared by all data slot rows of the workbook being built*/
	private HSSFCellStyle dataSlotHeaderStyle = null;
	private HSSFCellStyle dataSlotMergeStyle = null;

	private static final byte rgb1 = 0;
	private static final byte rgb2 = 0;
	private static final byte rgb3 = 0;
	private static final byte rgb4 = 0;
	private static final byte HEADER_RED = rgb1;
	private static final byte HEADER_GREEN = rgb2;
	private static final byte HEADER_BLUE = rgb3;
	private static final byte DETAIL_HEADER_RED = rgb4;
	private static final byte DETAIL_HEADER_GREEN = rgb4;
	private static final byte DETAIL_HEADER_BLUE = rgb4;
		
	private HSSFCellStyle getActivityTableHeaderStyle(
			HSSFWorkbook wb){
		return getActivityTableHeaderStyle(wb,null,HSSFCellStyle.ALIGN_CENTER,this.getHeaderColorIndex(wb));
	}
	
	/**
	 * Each call adds a new style and font to the workbook. The category argument is normalized but
	 * does not change the result.
	 */
	private HSSFCellStyle getActivityTableHeaderStyle(
			HSSFWorkbook wb,String category,short alignment, short colorIndex){
		if(category==null) category="";
		 HSSFCellStyle style = wb.createCellStyle();
		 style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		 //changed font type and changed weight to bold
		 HSSFFont hSSFFont = wb.createFont();
		    hSSFFont.setFontHeightInPoints(FONT_SIZE);
		    hSSFFont.setFontName(FONT_NAME);
		    hSSFFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		    style.setFillForegroundColor(colorIndex); 
		    style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);	
		style.setFont(hSSFFont);
		setBorder(style);
		style.setAlignment(alignment);
		return style;
	 }
	 
	 /**
	  * Fixed palette index for the fill of the instance title and the column headers.
	  */
	 private short getHeaderColorIndex(HSSFWorkbook wb){
			return 42;
	}
	
	/**
	 * Fixed palette index for the data slot header fill, which sets it apart from the table
	 * header.
	 */
	private short getDetailColorIndex(HSSFWorkbook wb){
		return 52;
	}
	
	private void setBorder(HSSFCellStyle style){
		 style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		 style.setBottomBorderColor(HSSFColor.BLACK.index);
		 style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		 style.setLeftBorderColor(HSSFColor.BLACK.index);
		 style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		 style.setRightBorderColor(HSSFColor.BLACK.index);
		 style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		 style.setTopBorderColor(HSSFColor.BLACK.index);
	}
	
	
	/**@param category "data" or "note" selects the detail table, anything else lists the activities only*/
	public HSSFWorkbook getAuditHistoryExcelFile(AuditHistoryVo auditHistoryVo
			,String category){
		boolean report = UserBean.z;
		// The bundle must be loaded first, because the instance header and the table headers look
		// up all their labels through it.
		resources = BizManageConfiguration.BizManageResources
				.getBundle(auditHistoryVo.getLocale());	
		HSSFWorkbook wb = new HSSFWorkbook();
		// Drops the cached styles of any earlier workbook so the data slot helpers create new ones
		// in wb.
		dataSlotHeaderStyle = null;
		dataSlotMergeStyle = null;
		HSSFSheet sheet = wb.createSheet("Audit History");
		createInstanceHeader(auditHistoryVo,wb,sheet);
		// category is compared with equals, so a null category throws NullPointerException. "note"
		// puts the merged notes heading in row 6; any other value puts the four activity column
		// headers there. When UserBean.z is set, both write row 6, and the activity header is
		// written last.
		if(category.equals("note")){
			createNotesTableHeader(wb,sheet);
			if(report){
				createActivityTableHeader(wb,sheet);
			}
		}else{
			createActivityTableHeader(wb,sheet);
		}
		// With no activity details the sheet ends after the table header.
		if(auditHistoryVo.getActivityDetails()!=null)
			createActivityTableDetails(category,auditHistoryVo,wb,sheet);
		// Sizes columns 0 to 3 to fit their text; when the flag is set, only column 0 is sized.
		for(int i=0;i<4;i++){
			sheet.autoSizeColumn(i);
			if(report){
				break;
			}
		}
		if (PortalUtil.z){
			UserBean.z=!report;
		}
		return wb;
	}
	
	/**
	 * The title row spans merged columns 0 to 3. It is followed by four label/value rows with two
	 * pairs per row, except row 1, which has one pair plus two blank styled cells so the borders
	 * continue.
	 */
	private void createInstanceHeader(AuditHistoryVo auditHistoryVo
			,HSSFWorkbook wb, HSSFSheet sheet){
		HSSFCellStyle style = getActivityTableDetailsStyle(wb,true,null,HSSFCellStyle.ALIGN_LEFT);
		HSSFCellStyle style1 = getActivityTableDetailsStyle(wb);
		HSSFCellStyle style2 =getActivityTableHeaderStyle(wb,null,HSSFCellStyle.ALIGN_LEFT,this.getHeaderColorIndex(wb));
		HSSFRow row = null;
		HSSFCell cell = null;
		int r=HEADER_START_ROW_NO;
		int c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.InstanceName",null)+": "+auditHistoryVo.getInstanceName(),style2);
		// Column 3 gets a blank styled cell so the fill and border also show at the right end of
		// the merged title.
		cell = createCell(row,(short)3," ",style2);
		merge(sheet,(short)0,(short)3,(short)r,(short)r);
		
		r++;
		c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Createdby",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getCreatedBy(),style1);
		cell = createCell(row,(short)c++," ",style);
		cell = createCell(row,(short)c++," ",style);
		
		r++;
		c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Startedon",null)+":",style);;
		cell = createCell(row,(short)c++,auditHistoryVo.getStartedOn(),style1);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Completedon",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getCompletedOn(),style1);
		
		r++;
		c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Expectedduration",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getExpectedDuration(),style1);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Totalduration",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getTotalDuration(),style1);
		
		r++;
		c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Status",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getStatus(),style1);
		cell = createCell(row,(short)c++,PortalUtil.prepareLocalizedMessage(resources
				,"AuditHistory.Elapsedtime",null)+":",style);
		cell = createCell(row,(short)c++,auditHistoryVo.getElapsedTime(),style1);
		//the cells of the rows above are not merged; only the empty separator row is.
		r++;
		row = sheet.createRow((short)r);
		// Row 5 is created empty and merged across the four columns to separate the header block
		// from the table.
		merge(sheet,(short)0,(short)3,(short)r,(short)r);
	}
	
	/**
	 * The spaces padded around each label widen the columns when autoSizeColumn later measures the
	 * text.
	 */
	private void createActivityTableHeader(HSSFWorkbook wb, HSSFSheet sheet){
		HSSFCellStyle style2 =getActivityTableHeaderStyle(wb);
		HSSFRow  row =null;
		HSSFCell cell = null;
		int r=DETAIL_TABLE_HEADER_START_ROW_NO;
		int c=0;
		row = sheet.createRow((short)r);
		row.setHeightInPoints(ROW_HEIGHT);
		cell = createCell(row,(short)c++,
				"     "+PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.DateTime",null)+"     ",style2);
		cell = createCell(row,(short)c++,
				"     "+PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.ActivityGroupBy",null)+"     ",style2);
		cell = createCell(row,(short)c++,
				"   "+PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.Performer",null)+"   ",style2);
		cell = createCell(row,(short)c++,
				"     "+PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.Description",null)+"     ",style2);
	}
	
	private HSSFCellStyle getActivityTableDetailsStyle(
			HSSFWorkbook wb){
		return getActivityTableDetailsStyle(wb,false,null,HSSFCellStyle.ALIGN_LEFT);
	}
	
	/**
	 * Labels ask for bold, and the "note" category turns on wrapping so long note text fits the
	 * taller note rows. When UserBean.z is set, a request for bold gives normal weight instead.
	 */
	private HSSFCellStyle getActivityTableDetailsStyle(
			HSSFWorkbook wb,boolean bold,String category,short alignment){
		if(category==null) category="";
		HSSFCellStyle style = wb.createCellStyle();
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		HSSFFont hSSFFont = wb.createFont();
		hSSFFont.setFontHeightInPoints(FONT_SIZE);
		hSSFFont.setFontName(FONT_NAME);
		/** labels are bold, the remaining table details normal.*/
		if(bold){
			hSSFFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			if (UserBean.z){
				hSSFFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
			}
		}else{
			hSSFFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
		}
		
		style.setFont(hSSFFont);
		setBorder(style);
		style.setAlignment(alignment);
		if(category.equals("note")){
			style.setWrapText(true);
		} 
		return style;
	 }

	/**
	 * Besides building a wrapping, bordered style, it merges the given region of the sheet as a
	 * side effect.
	 */
	private HSSFCellStyle getMergeStyle(HSSFWorkbook wb, HSSFSheet sheet, short minCol
			, short maxCol, short minRow, short maxRow){
		HSSFCellStyle style = wb.createCellStyle();
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		HSSFFont hSSFFont = wb.createFont();
		hSSFFont.setFontHeightInPoints(FONT_SIZE);
		hSSFFont.setFontName(FONT_NAME);
		hSSFFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
		style.setFont(hSSFFont);
		style.setWrapText(true);
		merge(sheet,minCol, maxCol, minRow, maxRow);
		setBorder(style);
		return style;
	 }

	/**
	 * Region bounds are inclusive, so columns 0 to 3 on one row cover four cells.
	 */
	private void merge(HSSFSheet sheet,short minCol, short maxCol, short minRow, short maxRow){
		final Region region = new Region();
		region.setColumnFrom(minCol);
		region.setColumnTo(maxCol);
		region.setRowFrom(minRow);
		region.setRowTo(maxRow);
		sheet.addMergedRegion(region);
	}
	
	/**
	 * Tracks the next free row in r. getActivityDetails must hold AuditHistoryDetailsVo arrays, or
	 * the cast fails with ClassCastException. Example for "data": an activity in row 7 with two
	 * slots puts the slot header in row 8, the slots in rows 9 and 10, and the next activity in
	 * row 11.
	 */
	private void createActivityTableDetails(
			String category, AuditHistoryVo auditHistoryVo, HSSFWorkbook wb
			, HSSFSheet sheet){
		boolean report = UserBean.z;
		HSSFCellStyle style = getActivityTableDetailsStyle(wb,false,category,HSSFCellStyle.ALIGN_LEFT);
		HSSFCellStyle style1 = getActivityTableDetailsStyle(wb,false,category,HSSFCellStyle.ALIGN_CENTER);
		HSSFCellStyle style2 = getActivityTableDetailsStyle(wb,true,category,HSSFCellStyle.ALIGN_LEFT);
		HSSFRow row = null;
		HSSFCell cell = null;
		int r=DETAIL_TABLE_START_ROW_NO;
		int c=0;
		for (AuditHistoryDetailsVo[] auditHistoryDetailsVos: (ArrayList<AuditHistoryDetailsVo[]>) auditHistoryVo.getActivityDetails()) {
			for (AuditHistoryDetailsVo auditHistoryDetailsVo: auditHistoryDetailsVos) {
				// A note uses two rows, and createNotesTableDetails returns the index of its
				// second row; the increment moves past it, so a note that starts at row 7 leaves r
				// at 9.
				if(category.equals("note")){
					r = createNotesTableDetails(
							(short)r, sheet, auditHistoryDetailsVo, style, style2);
					r++;
					// notes replace the activity row
					if(!report) continue;
				}
				c=0;
				row = sheet.createRow((short)r);
				row.setHeightInPoints(ROW_HEIGHT);
				cell=createCell(row,(short)c++,auditHistoryDetailsVo.getDate(),style1);
				cell = createCell(row,(short)c++,auditHistoryDetailsVo.getActivity(),style);
				cell = createCell(row,(short)c++,auditHistoryDetailsVo.getPerformer(),style);
				cell = createCell(row,(short)c++,auditHistoryDetailsVo.getDescription(),style);
				AuditHistoryDataSlotVo[] slots = auditHistoryDetailsVo.getDataSlotList();
				// Slot rows appear only for category "data" with a non-null slot array; in every
				// other case r just moves on one row.
				if(category.equals("data")&& slots!=null){
					r++;
					createDataSlotHeader(r,wb,sheet);
					r = createDataSlotDetails(r,slots,wb,sheet,style);
					if(report) r++;
				}else{
					r++;
				}
				// When the flag is set, only the first detail of the first array is written.
				if(report) break;
			}
			if(report) break;
		}
	}

	/**
	 * Column 0 gets no style here, because createDataSlotDetails later merges it down over the
	 * slot rows.
	 */
	private void createDataSlotHeader(int row,HSSFWorkbook wb, HSSFSheet sheet){
		if(dataSlotHeaderStyle==null) dataSlotHeaderStyle = getActivityTableHeaderStyle(wb,null,HSSFCellStyle.ALIGN_LEFT,this.getDetailColorIndex(wb));
		HSSFCellStyle style = dataSlotHeaderStyle;
		HSSFRow row1 = sheet.createRow((short)row);
		row1.setHeightInPoints(ROW_HEIGHT);
		createCell(row1,(short)0," ",null);
		createCell(row1,(short)1,
				PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.DataslotName",null),style);
		 createCell(row1,(short)2,
				PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.ValueatActivation",null),style);
		 createCell(row1,(short)3,
				PortalUtil.prepareLocalizedMessage(resources
						,"AuditHistory.ValueatCompletion",null),style);
	}

	/**
	 * Skips null slots without using a row. A slot with comments shows them across merged columns
	 * 2 and 3 instead of its activation and completion values.
	 */
	private int createDataSlotDetails(int startRow, AuditHistoryDataSlotVo[] slots,
			HSSFWorkbook wb, HSSFSheet sheet, HSSFCellStyle style){
		boolean report = UserBean.z;
		final int sr = startRow;
		HSSFRow row1 = null;
		HSSFCell cell = null;
		// the data slot rows start below the data slot header
		startRow++;
		for (AuditHistoryDataSlotVo slot: slots) {
			if(slot!=null){
				row1 = sheet.createRow((short)startRow);
				row1.setHeightInPoints(ROW_HEIGHT);
				createCell(row1,(short)0," ",style);
				createCell(row1,(short)1,slot.getName(),style);
				if(slot.getComments()!=null){
					// The first commented row is merged through getMergeStyle, which builds the
					// cached style and merges; later rows only need the merge call, so each row is
					// merged once.
					if(dataSlotMergeStyle==null) dataSlotMergeStyle=this.getMergeStyle(wb, sheet, (short)2, (short)3, (short)startRow, (short)startRow);
					else merge(sheet,(short)2,(short)3,(short)startRow,(short)startRow);
					HSSFCellStyle  mergedStyle=dataSlotMergeStyle;
					createCell(row1,(short)2,slot.getComments(),mergedStyle);
					createCell(row1,(short)3," ",mergedStyle);
					if(report){
						createCell(row1,(short)2,slot.getActivationValue(),style);
						createCell(row1,(short)3,slot.getCompletionValue(),style);	
					}
				}else{
					createCell(row1,(short)2,slot.getActivationValue(),style);
					createCell(row1,(short)3,slot.getCompletionValue(),style);
				}
				startRow++;
			}
			if(report) break;
		}
		// first column spans the data slot header and all data slot rows
		merge(sheet,(short)0, (short)0, (short)sr, (short)(startRow-1));
		// startRow is already one past the last slot row, so the caller continues from it. If
		// every slot is null, the result is sr+1 and the column 0 merge covers only the header
		// row.
		return startRow;
	}
	
	/**
	 * When style is null, the call skips setCellStyle and the cell keeps the workbook default
	 * style.
	 */
	private HSSFCell createCell(HSSFRow row, short column
			, String value, HSSFCellStyle style){
		 HSSFCell cell = row.createCell(column);
		 cell.setCellValue(value);
		 if(style!=null)cell.setCellStyle(style);
		 return cell;
	 }
	
	/**
	 * A null activity or performer becomes an empty string. The method returns the index of the
	 * description row it writes, not the next free row.
	 */
	private short createNotesTableDetails(short startRow, HSSFSheet sheet
			,AuditHistoryDetailsVo auditHistoryDetailsVo, HSSFCellStyle style
			, HSSFCellStyle style2) {
		HSSFRow row = null;
		HSSFCell cell = null;
		String message = null;
		row = sheet.createRow(startRow);
		row.setHeightInPoints(ROW_HEIGHT);
		String activity = auditHistoryDetailsVo.getActivity();
		if(activity==null)activity="";
		String performer = auditHistoryDetailsVo.getPerformer();
		if(performer==null)performer="";
		
		message = auditHistoryDetailsVo.getDate();
		// An empty activity marks an instance-level note. For example, activity "Review" with a
		// null performer gives "<date>, <Activity label>: Review, <ProvidedBy label>: ".
		if(activity.length()==0){
			message = message+", "
					+PortalUtil.prepareLocalizedMessage(resources,"InstanceLevelNote",null);
			if(UserBean.z)
				message = message+", "
						+PortalUtil.prepareLocalizedMessage(resources,"AuditHistory.Activity",null)
						+": "+activity;
		}else{
			message = message+", "
					+PortalUtil.prepareLocalizedMessage(resources,"AuditHistory.Activity",null)
					+": "+activity;
		}
		message = message+", "
				+PortalUtil.prepareLocalizedMessage(resources,"AuditHistory.ProvidedBy",null)
				+": "+performer;
		// The same text goes into all four cells before the merge, so it appears whichever cell
		// the merged region displays.
		cell=createCell(row,(short)0,message,style);
		cell=createCell(row,(short)1,message,style);
		cell=createCell(row,(short)2,message,style);
		cell=createCell(row,(short)3,message,style);
		merge(sheet,(short)0,(short)3,startRow,startRow);
		startRow++;
		row = sheet.createRow(startRow);
		// The description row is taller than the 16.5-point standard rows, which, with the
		// wrapping note style, leaves room for several lines of text.
		row.setHeightInPoints(NOTE_ROW_HEIGHT);
		message = PortalUtil.prepareLocalizedMessage(resources,"AuditHistory.Notes",null);
		cell=createCell(row,(short)0,message+": "+auditHistoryDetailsVo.getDescription(),style);
		cell=createCell(row,(short)1,message+": "+auditHistoryDetailsVo.getDescription(),style);
		cell=createCell(row,(short)2,message+": "+auditHistoryDetailsVo.getDescription(),style);
		cell=createCell(row,(short)3,message+": "+auditHistoryDetailsVo.getDescription(),style);
		merge(sheet,(short)0,(short)3,startRow,startRow);
		return startRow;
	 }

	/**
	 * Fills row 6 across columns 0 to 3 with a single heading. The "note" category passed to the
	 * header style does not change that style.
	 */
	private void createNotesTableHeader(HSSFWorkbook wb, HSSFSheet sheet) {
		String message = null;
		HSSFCellStyle style2 =getActivityTableHeaderStyle(wb,"note",HSSFCellStyle.ALIGN_LEFT,this.getHeaderColorIndex(wb));
		HSSFRow  row =null;
		HSSFCell cell = null;
		short r=DETAIL_TABLE_HEADER_START_ROW_NO;
		int c=0;
		row = sheet.createRow(r);
		row.setHeightInPoints(ROW_HEIGHT);
		message = PortalUtil.prepareLocalizedMessage(resources,"AuditHistory.NotesAndComments",null);
		
		//all cells of the merged row get the same style
		createCell(row,(short)0,message,style2);
		createCell(row,(short)1,message,style2);
		createCell(row,(short)2,message,style2);
		createCell(row,(short)3,message,style2);
		merge(sheet,(short)0,(short)3,r,r);
	}

}

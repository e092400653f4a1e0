/*
 * Thin static entry points for audit history: one builds the history value object through
 * AuditHistoryEventHandler, and the other renders such an object into an Excel workbook through
 * AuditHistoryExcel.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.AuditHistoryExcel;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryVo;
import com.pelvinor.sbm.bpmportal.handler.AuditHistoryEventHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class AuditHistoryService {

	/**
	 * Returns null if building the workbook throws; the exception is only printed, so callers must
	 * check for null.
	 */
	public static HSSFWorkbook getAuditHistoryExcelFile(AuditHistoryVo auditHistoryVo, String historyKey){
		HSSFWorkbook workBook = null;
	
		try {
			AuditHistoryExcel historyExcel = new AuditHistoryExcel();
			workBook = historyExcel.getAuditHistoryExcelFile(auditHistoryVo, historyKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workBook;
	}
	
	public static AuditHistoryVo getAuditHistory(String ptName, String piName, String pageNumber, boolean byPIName, String fromDate, String toDate, String completionStatus, Locale locale2, SimpleDateFormat dateFormat, String systemTimeZone,BizManageBean bizManage) throws Exception {
		
		// All filter, paging, locale and time-zone arguments go straight to the handler, and its
		// exceptions reach the caller unchanged.
		AuditHistoryEventHandler eventHandler= new AuditHistoryEventHandler(ptName,piName,pageNumber,byPIName,fromDate,toDate,completionStatus,locale2,dateFormat,systemTimeZone,bizManage);
		try
		{
		return eventHandler.getAuditHistory();
		}
		catch(Exception exception)
		{
			throw exception;
		}
	}
}

/*
 * Builds an AdhocReportOutput for a PDF or RTF export of an ad hoc report. It hex-decodes the
 * report name and process template id from the command through the BizManageBean, and turns the
 * template's application labels into a list and a comma-joined display name. It then runs report
 * migration for their common application name, records the stored report's type, and passes the
 * output to AdhocFOExporter. Any other output type ends in IllegalArgumentException.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.report.util.ReportMigrationMngr;
import com.pelvinor.sbm.bizmanage.util.BizManagerReport;
import com.pelvinor.sbm.bizmanage.util.ReportManager;
import com.pelvinor.sbm.bpmportal.service.report.adhoc.AdhocFOExporter;
import com.pelvinor.sbm.bpmportal.web.AdhocReportCommand;
import com.pelvinor.sbm.bpmportal.web.AdhocReportOutput;
import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AdhocReportExporterService {	

	public static AdhocReportOutput exportReport(AdhocReportCommand arc, BizManageBean bizManage) throws Exception {
	  
		// This is read once per call; when it is true, the label loop below keeps only the first
		// label.
		boolean isxyz=JSONConverterService.z;
		
		AdhocReportOutput aro = new AdhocReportOutput();
		String reportName;
		try{
		if(arc.getReportName() != null){
			reportName = bizManage.hexDecode(arc.getReportName());
		}else{
				// This branch is reached only when the name is null, so reportName is null here
				// and becomes "Untitled" below.
				reportName = arc.getReportName();
		}
		
		
			if(reportName == null || "".equals(reportName)) reportName = "Untitled";
					
			aro.setReportName(reportName);
		
		
		String ptid;
		if(arc.getPTID() != null){
			ptid = bizManage.hexDecode(arc.getPTID());
		}else{
			ptid = arc.getPTID();
		}
		
		
		NLog.portal.debug("AdhocReportExporterService.exportReport() called.  PTID="+ptid+", ReportName="+reportName);
		
		StringBuffer application = new StringBuffer();
		ReportMigrationMngr rmm = null;
		// Labels are split on '@': a label of "A@B" gives the list [A, B] and the display name "A,
		// B", or just A when the flag is set.
		StringTokenizer st = new StringTokenizer(bizManage.getApplicationLabel(ptid), "@");
		int count = st.countTokens();
		List applications = new ArrayList();
		for(int i = 0;i < count;i++) {
			String app = st.nextToken();
			try
			{
			applications.add(app);
			if(i != 0) application.append(", ");
			application.append(app);
			}
			catch(Exception exception)
			{
				throw exception;
			}
			 
			if(isxyz)
		      {
		       break;  
		      }
			
		}
		
		String appName = application.toString();
		
		aro.setApplicationName(appName);
		NLog.portal.debug("applicationName="+appName);
		rmm = new ReportMigrationMngr();
		String commonAppname = ReportMigrationMngr.getCommonAppName(applications);
		try
		{
		NLog.portal.debug("commonAppname="+commonAppname);
		// A null common name skips migration.
		if(commonAppname != null){
			rmm.migrateReport(commonAppname);
		}
		}
		catch(Exception exception)
		{
			throw exception;
		}
		
		BizManagerReport report = ReportManager.getReport(ptid,reportName,bizManage.getSBMACLUser());
	try
	{
		// With no stored report, the type stays unset and the export still goes ahead.
		if(report != null) {
			aro.setReportType(report.getType());
		}
	}
	catch(Exception exception)
	{
		throw exception;
	}
		
		
		// The type matches case-insensitively, and null or any other value throws, but only after
		// migration and the report lookup have already run.
		if("PDF".equalsIgnoreCase(arc.getOutputType()) || "RTF".equalsIgnoreCase(arc.getOutputType())) {
		try
		{
			// Exporter failures are logged and rethrown to the caller.
			AdhocFOExporter.exportReport(bizManage,aro,arc.getOutputType());
		}
		
		
		catch (Exception e) {
			NLog.portal.error(
					"Exception occured at AdhocReportExporterService.exportReport(arc,bizManage): ",
					e);
			throw e;
		} 
		}else{
			throw new IllegalArgumentException("Unknown output Type : "+arc.getOutputType());
		}
		return aro;
		}
		catch(Exception exception)
		{
			throw exception;
		}
			
	}

}

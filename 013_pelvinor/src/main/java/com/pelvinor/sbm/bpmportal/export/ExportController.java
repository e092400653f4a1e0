/*
 * Handles the /viewer/excel download by resolving the request parameters, choosing an IExcelData
 * source and an exporter, building the workbook bytes in memory and streaming them back as an .xls
 * attachment. exportToExcel drives the flow and calls writeToResponse last. getValidParameter
 * supplies request-attribute fallbacks for missing parameters. Any PortalException or other
 * Throwable is turned into an "errorView" model instead of a file.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.enums.ExportDataSource;
import com.pelvinor.sbm.bpmportal.export.service.ExcelAPIExporter;
import com.pelvinor.sbm.bpmportal.export.service.IExcelExporter;
import com.pelvinor.sbm.bpmportal.export.service.SpreadSheetMLExporter;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/viewer")
public class ExportController
{

   /**
    * Returns null when the file was written, because the response is already filled; on failure it
    * returns "errorView" with the PortalException stored under "exception".
    */
   @RequestMapping(value = "/excel")
   public ModelAndView exportToExcel(
         @RequestParam(required = false, value = "exportDataSource") String exportDataSource,
         @RequestParam(required = false, value = "data") String data,
         @RequestParam(required = false, value = "fileName") String tbTitle,
         @RequestParam(required = false, value = "visibleCols") String visibleCols,
         HttpServletRequest request, HttpServletResponse response)
   {
      // Stays null on the success path; only the two catch blocks assign it.
      ModelAndView modelAndView = null;
      Map<String, PortalException> modelMap = new HashMap<String, PortalException>();
      try
      {
         // A blank request parameter falls back to the request attribute of the same name, and if
         // both are empty a BM_PW16176 PortalException is thrown; visibleCols is never checked
         // this way.
         exportDataSource = getValidParameter("exportDataSource", exportDataSource, request);
         data = getValidParameter("data", data, request);
         // The adjusted title serves as both the sheet title and the download file name.
         tbTitle = ExcelUtil.getValidExcelName(tbTitle);
         BizManageBean bmBean = ServletUtil.getBizManageBean(request);
         String date = PortalDateFormatter.self().getFormattedDate(System.currentTimeMillis(), false,
               bmBean.getLocale());
         // The subtitle is the localized "excelTitle" resource filled with the title and today's
         // date, formatted in the user's locale.
         String tbSubTitle = bmBean.getResourceString("excelTitle", new String[] { tbTitle, date });
         IExcelData excelData = null;
         IExcelExporter exporter = null;

         //retrieve IExcelData
         if (ExportDataSource.isClientData(exportDataSource)) 
            excelData = new ExcelClientJsonData(data);
         else if (ExportDataSource.isJsonServerData(exportDataSource)) 
            excelData = new ExcelServerJsonData(visibleCols, data);
         else if (ExportDataSource.isReport(exportDataSource)) 
         {
            // Report exports read the data held on the BizManageBean; an empty list leaves
            // excelData null.
            ArrayList<Map<String, Object>> allReportData = bmBean.getAllReportData();
            if (allReportData.size() != 0)
               excelData = new ExcelReportData(allReportData);
         }

         // Reached with null when the source matches none of the three kinds or a report has no
         // rows.
         if (excelData == null) 
            throw PortalUtil
                  .self()
                  .getExceptionService()
                  .createException("BM_PW16176",
                        "ExportController.exportToExcel(request,response)",
                        new Object[] { null, "IExcelData" });
         

         //retrieve IExcelExporter
         if (PortalUtil.self().getConfig().isSpreadSheetMLConverter()) 
            exporter = new SpreadSheetMLExporter(excelData, tbSubTitle, tbTitle);
         else 
            exporter = new ExcelAPIExporter(excelData, tbSubTitle, tbTitle);
         
         //Create Excel
         ByteArrayOutputStream out = exporter.createExcelData();

         //write data to Response
         writeToResponse(out, response, tbTitle, ExportDataSource.isJsonServerData(exportDataSource));

      }
      catch (PortalException pe)
      {
         // PortalExceptions, including those thrown by the helpers below, are shown unchanged.
         modelMap.put("exception",pe);
         modelAndView =  new ModelAndView("errorView", modelMap);
      }
      catch (Throwable t)
      {
         // Any other failure is wrapped as BM_PW2026, keeping the original as its cause.
         PortalException ex = PortalUtil
               .self()
               .getExceptionService()
               .createException("BM_PW2026", "ExportController.exportToExcel(request,response)", new Object[] { }, t);
         modelMap.put("exception",ex);
         modelAndView =  new ModelAndView("errorView", modelMap);
      }
      return modelAndView;
   }

   /**
    * Sends the in-memory workbook to the client; any failure is rethrown as a PortalException so
    * that exportToExcel's handler turns it into the error view.
    */
   private void writeToResponse(ByteArrayOutputStream out, HttpServletResponse response, String fileName,
         boolean isJsonServerData)
   {
      ServletOutputStream output = null;
      try
      {
         // Both headers are set before the output stream is obtained and written; once bytes are
         // sent they can no longer change. The ".xls" suffix is added whichever exporter built the
         // data.
         response.setContentType("application/vnd.ms-excel");
         response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + ".xls" + "\"");

         output = response.getOutputStream();
         // Copies the whole buffer in one call.
         out.writeTo(output);
      }
      catch (Throwable t)
      {
         throw PortalUtil
               .self()
               .getExceptionService()
               .createException(
                     "BM_PW2026",
                     "ExportController.writeToResponse(ByteArrayOutputStream,HttpServletResponse,fileName)",
                     new Object[] {}, t);
      }
      finally
      {
         // The byte buffer is always closed; the servlet stream is closed here only when the data
         // did not come from JSON server data.
         ExcelUtil.closeStreams(out, null);
         if (!isJsonServerData)
            ExcelUtil.closeStreams(output, null);
      }
   }

   /**
    * Prefers the request parameter, then the request attribute with the same name, e.g. a missing
    * "data" parameter is read from request.getAttribute("data").
    */
   private String getValidParameter(String paramName, String paramValue, HttpServletRequest request)
   {
      if (PortalUtil.isEmpty(paramValue)) 
         {
            paramValue = (String) request.getAttribute(paramName);
            if (PortalUtil.isEmpty(paramValue)) 
               throw PortalUtil
                     .self()
                     .getExceptionService()
                     .createException("BM_PW16176",
                           "ExportController.chkValidParameter(paramName,paramValue)",
                           new Object[] { paramValue, paramName });
         }
      return paramValue;
      
   }
}

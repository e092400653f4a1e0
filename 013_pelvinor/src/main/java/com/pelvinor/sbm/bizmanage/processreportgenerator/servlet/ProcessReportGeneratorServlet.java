/*
 * Handles report requests by reading the "service" request parameter and sending each known value
 * to a static BizManageServices method or to inline code. GET covers viewing, saving, removing and
 * deleting reports, resource and parameter lookups, and query helpers. POST first checks the
 * session, then caches a report or manages parameters. init loads the shared date ranges and gets
 * the logger from the Spring context, so destroy depends on init having run first.
 */
package com.pelvinor.sbm.bizmanage.processreportgenerator.servlet;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageServices;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManagerReport;
import com.pelvinor.sbm.bizmanage.util.DateMethods;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.ReportManager;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;

public class ProcessReportGeneratorServlet extends HttpServlet
{
	/**
	 * Shared by every instance of the servlet and stays null until initialize fills it.
	 */
	public static String[] dateRanges = null;
	private Logger logger = null;


	@Override
	public void init(ServletConfig config) throws ServletException {
		initialize();
		ApplicationContext applicationContext = UtilManager.getApplicationContext();
		try {
			// A failed lookup or a failed cast is thrown again unchanged, so servlet init fails.
			logger = (Logger)applicationContext.getBean("Logger");
			if (logger.isInfoEnabled())
				logger.log("BizManage_INFO_6101"); 
		}
		catch (RuntimeException initException) {
			throw initException;
		}
	}

	
	private static boolean isLocalPath(String target){
		if(target==null || target.startsWith("//") || target.indexOf('\\')>=0)
			return false;
		try{
			URI uri = new URI(target);
			return uri.getScheme()==null && uri.getRawAuthority()==null;
		}catch(URISyntaxException e){
			return false;
		}
	}

	public static void initialize(){
		// Only a call that finds the array still null fetches the ranges, so later calls leave it
		// as it is.
		if(dateRanges==null){
			dateRanges = DateMethods.getDateRanges(); 
		}
	}
	
	public void destroy(ServletConfig config) throws ServletException {
		try {
			// Uses the logger set in init, so it must not be called before init.
			if (logger.isInfoEnabled())
				logger.log("BizManage_INFO_6104"); 
		}
		catch (RuntimeException destroyException) {
			throw destroyException;
		}
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException 
	{
		String service = BizManageConfiguration.httpConverter.getParameter(request, "service");
		// A request with no service is answered with 400 before any dispatch.
		if(service==null){
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		
		//report opened directly in browser
		if(service.equals("generateReportByJSP")){
			BizManagerReport bmReport = null;
			String ptid=null;
			ptid=request.getParameter("PTID");
			// Reads the report from the session and stores it back under the same key along with
			// the PTID parameter, then redirects to a relative page.
			bmReport = (BizManagerReport) ServletTools.getObjectFromSession(request, "report");
			HttpSession session = SessionManagement.getSession(request);
			try{
				session.setAttribute("report",bmReport);
				session.setAttribute("PTID", ptid);
				response.sendRedirect(response.encodeURL("../bpmportal/management/viewreport.jsp"));
				return;
			}
			catch(Exception e){
				throw e;
			}
		}
		// Each service value is tested in turn, each in its own try block, and the first match
		// handles the request and returns; an unmatched value reaches the end with nothing written
		// to the response.
		try{
			if (service.equals("saveReport")){
				BizManageServices.saveReport(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("removeReport")){
				BizManageServices.removeReport(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("deleteReport")){
				String nextPage = request.getParameter("nextPage");
				// PTID and reportName arrive hex-encoded and are decoded before the lookup.
				String ptidOfReport = HexTools.decode(BizManageConfiguration.httpConverter.getParameter(request, "PTID"));
				String reportName = HexTools.decode(BizManageConfiguration.httpConverter.getParameter(request, "reportName"));
				String userName = (String)ServletTools.getObjectFromSession(request, "userName");
				// The report is looked up for the ACL user built from the session's userName, and
				// any failure is wrapped in a ServletException, so no redirect happens.
				try{ReportManager.removeReport(ReportManager.getReport(ptidOfReport,reportName,BizManageBean.getSBMACLUser(request, userName)));
				}catch(Exception e){
					throw new ServletException(e);
				}
				try{
					// The report has already been removed here, so a non-local nextPage still gets
					// 400 after the deletion.
					if(!isLocalPath(nextPage)){
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
					response.sendRedirect(response.encodeURL(nextPage));
					return;
				}catch(Exception e){
					throw e;
				}
			}
		}catch(Exception e){
			throw e;
		}
		
		try{
			if (service.equals("getApplicationResources")){
				BizManageServices.getApplicationResources(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("getBizManageResources")){
				BizManageServices.getBizManageResources(response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("getDataslotTableName")){
				
				// Used for the one service whose query yields a single value.
				BizManageServices.runBizSQLQueryReturning1Value(service, request,response);

				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			// All three services share the helper that returns a list of values; the service name
			// goes along with the request.
			if (service.equals("getAtomicWorksteps") || service.equals("getDataslotNameList") || service.equals("getDistinctValues")){
				
				BizManageServices.runBizSQLQueryReturningVectorOfValues(service, request,response);

				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("saveParameters")){
				BizManageServices.saveParameters(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("deleteParameters")){
				BizManageServices.deleteParameters(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("getParameters")){
				BizManageServices.getParameters(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		try{
			if (service.equals("getApplicationHTMLFile")){
				BizManageServices.substituteForHTML(request,response);
				return;
			}
		}catch(Exception e){
			throw e;
		}
		
		try{
			// This is the last branch, so it needs no return.
			if (service.equals("getProcessTemplateIDs")){
				BizManageServices.getProcessTemplateIDs(request,response);
			}
		}catch(Exception e){
			throw e;
			}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException 
	{
		try{
			// Stops at once when the session check fails.
			if (!ServletTools.checkValidSession(request, response, null))
				return;
		}catch(ServletException se){
			throw se;
		}
		String service = BizManageConfiguration.httpConverter.getParameter(request, "service");
		try{
			if(service==null){ //no service given: cache the report for this session
				BizManageServices.cacheReportForSession(request,response);
			}else{
				// Every non-null service value comes here, whatever its name.
				BizManageServices.manageParameters(request,response);
			}
		}catch(ServletException se){
			throw se;
		}
	}

	
}

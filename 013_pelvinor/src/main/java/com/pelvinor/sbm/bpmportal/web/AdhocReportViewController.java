/*
 * Serves an ad hoc report request. It takes the session's BizManageBean, points it at the current
 * request and response, and asks AdhocReportExporterService to export the report described by the
 * bound AdhocReportCommand. It then returns the 'viewAdhocReport' view with the result under
 * 'aro'. Failures are logged through NLog.portal before being rethrown or absorbed.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.service.AdhocReportExporterService;
import com.pelvinor.util.NLog;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class AdhocReportViewController extends AbstractCommandController {


	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		NLog.portal
				.debug("AdhocReportViewController.handle(request,response,command,errors) has been invoked. ");
		BizManageBean bizManage = null;
		AdhocReportOutput adhocReportOutput = null;
		ModelAndView view=null;
		try {
			HttpSession session = SessionManagement.getSession(request);
			// The session must hold a "bizManage" attribute. If it does not, the
			// NullPointerException is logged below and rethrown.
			bizManage = (BizManageBean) session.getAttribute("bizManage");
			// The bean is shared by every request of the session, so the lock stops a concurrent
			// request from replacing its request and response while this export runs.
			synchronized (bizManage) {
			bizManage.setRequest(request);
			bizManage.setResponse(response);

			// A command of another type throws ClassCastException here, which is rethrown below
			// because no view exists yet.
			AdhocReportCommand aro = (AdhocReportCommand) command;
			NLog.portal.debug("reportName=" + aro.getReportName() + ", ptid="
					+ aro.getPTID() + ", outputType=" + aro.getOutputType());

			adhocReportOutput = AdhocReportExporterService.exportReport(aro,
					bizManage);
			}
			// The view is built after the lock is released; only the export needs exclusive use of
			// the bean.
			view = new ModelAndView("viewAdhocReport");
			view.addObject("aro",adhocReportOutput);

			NLog.portal.debug("Returning ReportName : "
					+ adhocReportOutput.getReportName());
			NLog.portal.debug("ApplicationName : "
					+ adhocReportOutput.getApplicationName());
			NLog.portal.debug("ReportType : "
					+ adhocReportOutput.getReportType());
			NLog.portal.debug("Adhoc URL : "
					+ adhocReportOutput.getAdhocURL());

		} catch (Exception e) {
			// Any failure is logged. A failure in the debug logging above still
			// returns the view already built; an earlier failure is rethrown.
			NLog.portal
					.error("Exception occured at AdhocReportViewController.handle(request,response,command,errors): ",
							e);
			if (view == null) {
				throw e;
			}
		}
		
		return view;

	}

}

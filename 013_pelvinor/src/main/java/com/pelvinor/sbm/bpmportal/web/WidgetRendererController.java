package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.dao.WidgetManagerDao;
import com.pelvinor.sbm.bpmportal.domain.IWidgetRenderer;
import com.pelvinor.sbm.bpmportal.domain.Widget;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * The dashboard widget of request parameter "wid" (widgetrenderer.portal, PctUtil's widget portlets): a
 * graphical widget is drawn by the "widgetRenderer" bean for the signed-in user and written as a PNG of the
 * widget's size. Other requests are left to the base class.
 */
public class WidgetRendererController extends AbstractDashboardController {

	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException exception) throws Exception {
		Widget widget = ((WidgetManagerDao) getApplicationContext().getBean("widgetManagerDao"))
				.getWidgetById(ServletRequestUtils.getLongParameter(request, "wid", 0));
		if (widget == null || widget.getType() != 1)
			return super.handle(request, response, command, exception);
		BizManageBean bizManage = (BizManageBean) SessionManagement.getSession(request).getAttribute("bizManage");
		JFreeChart chart = (JFreeChart) ((IWidgetRenderer) getApplicationContext().getBean("widgetRenderer")).getGraphicalWidget(
				bizManage.getSBMACLUser(), widget, request.getContextPath(), null, null, null, bizManage.getLocale());
		response.setContentType("image/png");
		ChartUtilities.writeChartAsPNG(response.getOutputStream(), chart, widget.getWidth(), widget.getHeight());
		return null;
	}
}

package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.dao.WidgetManagerDao;
import com.pelvinor.sbm.bpmportal.domain.IWidgetRenderer;
import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.InternalResourceView;

/**
 * The dashboard widget of request parameter "wid" (widgetrenderer.portal, PctUtil's widget portlets): a
 * graphical widget is drawn by the "widgetRenderer" bean for the signed-in user and written as a PNG of the
 * widget's size; a widget of another type gets the model of its type from the same bean (and the widget as
 * "widget") on the page it names (Widget.getDefaultJSP). Other requests (and such a widget without a signed-in
 * session) are left to the base class.
 */
public class WidgetRendererController extends AbstractDashboardController {

	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException exception) throws Exception {
		Widget widget = ((WidgetManagerDao) getApplicationContext().getBean("widgetManagerDao"))
				.getWidgetById(ServletRequestUtils.getLongParameter(request, "wid", 0));
		if (widget == null)
			return super.handle(request, response, command, exception);
		BizManageBean bizManage = (BizManageBean) SessionManagement.getSession(request).getAttribute("bizManage");
		if (widget.getType() != 1 && bizManage == null)
			return super.handle(request, response, command, exception);
		IWidgetRenderer renderer = (IWidgetRenderer) getApplicationContext().getBean("widgetRenderer");
		SBMACLUser user = bizManage.getSBMACLUser();
		Map model;
		switch (widget.getType()) {
		case 1:
			JFreeChart chart = (JFreeChart) renderer.getGraphicalWidget(user, widget, request.getContextPath(), null, null, null,
					bizManage.getLocale());
			response.setContentType("image/png");
			ChartUtilities.writeChartAsPNG(response.getOutputStream(), chart, widget.getWidth(), widget.getHeight());
			return null;
		case 0:
			model = renderer.getOtherWidget(user, widget);
			break;
		case 2:
			model = renderer.getTabularWidget(user, widget);
			break;
		case 3:
			model = renderer.getInfopadWidget(user, widget, bizManage);
			break;
		case 4:
			model = renderer.getScorecardWidget(user, widget, bizManage);
			break;
		case 5:
			model = renderer.getGlobalDsWidget(user, widget, bizManage);
			break;
		case 6:
			model = renderer.getTaskAnalysisWidget(user, widget, widget.getTaWidget(), bizManage.getBizLogicSession());
			break;
		case 7:
			model = renderer.getInstanceAnalysisWidget(user, widget, widget.getIaWidget(), bizManage.getBizLogicSession());
			break;
		case 9:
			model = renderer.getAlertsWidget(user, widget, widget.getAlertsWidget(), bizManage.getBizLogicSession(),
					bizManage.getLocale());
			break;
		default:
			return super.handle(request, response, command, exception);
		}
		model.put("widget", widget);
		return new ModelAndView(new InternalResourceView(widget.getDefaultJSP()), model);
	}
}

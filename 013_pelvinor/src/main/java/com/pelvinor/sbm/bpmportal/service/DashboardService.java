package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The portal's standard dashboard widgets: the list bean "widgets" of the class-path file
 * dashboard-widgets.xml (Spring XML of Widget beans). DashboardDBSchema seeds them into
 * PORTAL_WIDGETS.
 */
public class DashboardService {

	public static final String WIDGETS_FILE = "dashboard-widgets.xml";

	private static SBMLogger logger;

	public static void setLogger(SBMLogger sbmLogger) {
		logger = sbmLogger;
	}

	/** a new list of the standard widgets, in file order */
	public static List<Widget> getWidgets() {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(new String[] { WIDGETS_FILE }, false);
		ctx.setClassLoader(DashboardService.class.getClassLoader());
		ctx.refresh();
		try {
			List<Widget> widgets = new ArrayList<Widget>((List<Widget>) ctx.getBean("widgets"));
			if (logger != null)
				logger.info("DashboardService: " + widgets.size() + " widgets from " + WIDGETS_FILE);
			else
				NLog.portal.debug("DashboardService: " + widgets.size() + " widgets from " + WIDGETS_FILE);
			return widgets;
		} finally {
			ctx.close();
		}
	}
}

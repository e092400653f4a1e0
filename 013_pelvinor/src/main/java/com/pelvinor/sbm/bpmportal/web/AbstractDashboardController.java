/*
 * Base Spring command controller that holds a DashboardService for its subclasses. The service is
 * set through setter injection and read through the protected field or the getter. Its own handle
 * method returns no view.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bpmportal.service.DashboardService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class AbstractDashboardController extends AbstractCommandController {
  protected DashboardService dashboardService = null;

  public DashboardService getDashboardService() {
    return dashboardService;
  }

  public void setDashboardService(DashboardService dashboardService) {
    this.dashboardService = dashboardService;
  }

  @Override
  protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException exception) throws Exception {
    // Returning a null ModelAndView tells Spring MVC that no view is rendered for the request.
    return null;
  }
}

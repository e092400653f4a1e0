/*
 * Ties an archive scheduler's life to this servlet: init starts it and destroy stops it, both by
 * reflection through its static self() accessor. Any failure, including a missing class, is passed
 * to the portal exception service and never escapes, so the servlet still starts and stops.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;

import java.lang.reflect.Method;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ArchiveController extends HttpServlet {
  private static final String ARCHIVE_SCHEDULE_CLASS = "com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService";
  private static final String SELF_METHOD = "self";
  private static final String START_METHOD = "start";
  private static final String STOP_METHOD = "stop";

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    try {
      // Loading by name is only a runtime lookup; if the class is absent, ClassNotFoundException
      // reaches the catch below.
      Class archiveServiceClass = Class.forName(ARCHIVE_SCHEDULE_CLASS);
      Method self = archiveServiceClass.getDeclaredMethod(SELF_METHOD);
      Method start = archiveServiceClass.getDeclaredMethod(START_METHOD);// structure - com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService.self().start();
      // self is invoked with the Class object as receiver. Method.invoke ignores the receiver for
      // static methods, and self must be static for this call to succeed.
      Object archiveSchedulerServiceObj = self.invoke(archiveServiceClass);
      start.invoke(archiveSchedulerServiceObj);
      NLog.portal.infoKey("BM_PW14051", "ArchiveController.init()", new Object[0]);
    } catch (Throwable t) {
      PortalUtil.self().getExceptionService().createException("BM_PW14053", "ArchiveController.init()", t);
    }
  }
  @Override
  public void destroy() {
    try {
      Class archiverServiceClass = Class.forName(ARCHIVE_SCHEDULE_CLASS);
      Method self = archiverServiceClass.getDeclaredMethod(SELF_METHOD);
      Method stop = archiverServiceClass.getDeclaredMethod(STOP_METHOD);// structure - com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService.self().stop();
      Object archiverServiceObj = self.invoke(archiverServiceClass);
      stop.invoke(archiverServiceObj);
      NLog.portal.infoKey("BM_PW14052", "ArchiveController.destroy()", new Object[0]);
    } catch (Throwable t) {
      PortalUtil.self().getExceptionService().createException("BM_PW14054", "ArchiveController.destroy()", t);
    }
  }
}

/*
 * Three separate tests of portal pieces, run against the local PostgreSQL sbm database. The first
 * starts and stops the archive scheduler through its servlet. The second fills the tags of a page
 * template. The third feeds completed instances through BizStore into the reporting tables,
 * queries them and pages the rows with Paginator. db() opens the direct connection used for setup,
 * polling and cleanup.
 */
package com.pelvinor.sbm.bizmanage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.bm.archiver.scheduler.ArchiveJobService;
import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerUtil;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.web.ArchiveController;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.SchedulerRepository;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;

/** BizManage pieces a page or the web app drives: archive scheduler servlet, page templates, status queries with paging. */
public class PortalJobsTest {

  /**
   * A new connection to the local database as postgres with an empty password; each caller closes
   * it with try-with-resources.
   */
  static Connection db() throws Exception {
    return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
  }

  @Test
  public void archiveControllerStartsAndStopsTheScheduler() throws Exception {
    // The properties object is shared, so the finally block restores it in place from this clone
    // instead of replacing it.
    Properties p = ArchiveSchedulerUtil.self().getProperties(), saved = (Properties) p.clone();
    p.setProperty(ArchiveSchedulerUtil.PROCESS_DELETE, "true");
    try {
      // Must run before the servlet's init so that the scheduler finds the stored job and trigger.
      ArchiveJobService.main(new String[0]); // the set-up tool stores the job and its trigger
      ArchiveController servlet = new ArchiveController();
      servlet.init(new MockServletConfig());
      Scheduler s = SchedulerRepository.getInstance().lookup("ArchiveScheduler");
      assertTrue(s.isStarted() && !s.isShutdown());
      // Destroying the servlet shuts the scheduler down, which the next assertion checks.
      servlet.destroy();
      assertTrue(s.isShutdown());
    } finally {
      p.clear();
      p.putAll(saved);
      try (Connection c = db()) {
        // Cron triggers, then triggers, then job details, so that no row is deleted before a row
        // pointing at it.
        for (String t : new String[] { "ARCS_CRON_TRIGGERS", "ARCS_TRIGGERS", "ARCS_JOB_DETAILS" })
          c.createStatement().execute("DELETE FROM " + t + " WHERE SCHED_NAME = 'ArchiveScheduler'");
      }
    }
  }

  @Test
  public void templateTagsAreFilled() throws Exception {
    // loadTemplate("page", "default") reads page/default.tmpl under the template directory set
    // below.
    File dir = Files.createTempDirectory("tmpl").toFile();
    new File(dir, "page").mkdir();
    Files.write(new File(dir, "page/default.tmpl").toPath(),
        "<link href=\"<bm:cssfile/>\"><h1><bm:title/></h1><img src=\"<bm:imagedir/>/a.gif\">".getBytes("UTF-8"));
    MockHttpServletRequest req = new MockHttpServletRequest();
    req.setContextPath("/sbm");
    BizManageBean bean = new BizManageBean();
    bean.setRequest(req);
    bean.setTemplateDirectory(dir.getPath());
    // cssfile and imagedir are filled from the context path /sbm, and title is filled by
    // setTagValue.
    bean.loadTemplate("page", "default");
    bean.setTagValue("title", BizManageBean.emptyHashMap, "Orders");
    assertEquals("<link href=\"/sbm/bizmanage/css/bizmanage.css\"><h1>Orders</h1><img src=\"/sbm/bizmanage/images/a.gif\">",
        bean.getTemplate());
  }

  @Test
  public void completedInstancesSearchIsPaged() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Pj" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    List<Long> ids = new ArrayList<Long>();
    try (Connection c = db()) {
      for (int i = 0; i < 3; i++) {
        com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
        ((WorkItem) pi.getWorkItemList().list.get(0)).complete();
        ids.add(pi.getID());
      }
      // BizStore copies the engine's events into the reporting tables the queries read
      PreparedStatement counter = c.prepareStatement("INSERT INTO BIZSTOREEVENTCOUNTER (LAST_EVENT_ID, LAST_UPDATE_DATE) "
          + "SELECT MIN(EVENT_ID) - 1, now() FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID = ?");
      counter.setLong(1, pt.getID());
      c.createStatement().execute("DELETE FROM BIZSTOREEVENTCOUNTER");
      counter.execute();
      // The query text has <%= %> placeholders, filled with the template ID and today's date in
      // MM/dd/yyyy as both the start and end of the range.
      String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
      String sql = Query.getQuery(QueryType.GETCOMPLETEDINSTANCES, BizManageConfiguration.DB_CurrentDatabase).getQueryString()
          .replace("<%= PTID %>", String.valueOf(pt.getID())).replace("<%= startTimeFromDate %>", today)
          .replace("<%= startTimeToDate %>", today);
      List<Object[]> rows = new ArrayList<Object[]>();
      // BizStore runs on its own thread, and the query is polled every 500 ms up to 40 times
      // (about 20 s) until 3 rows appear.
      new Thread(BSControl::start).start();
      try {
        for (int i = 0; i < 40 && rows.size() < 3; i++) {
          Thread.sleep(500);
          // Cleared on each pass so that only the latest result is kept.
          rows.clear();
          ResultSet rs = c.createStatement().executeQuery(sql);
          while (rs.next())
            rows.add(new Object[] { rs.getString(1), String.valueOf(rs.getLong(2)) });
        }
      } finally {
        // Shut down in finally even if the polling throws.
        BSControl.shutdown();
      }
      SearchResultData data = new SearchResultData();
      data.setColumnName(new String[] { "PROCESS_INSTANCE_NAME", "PROCESS_INSTANCE_ID" });
      data.setRowData(rows.toArray(new Object[0][]));
      // With a page size of 2, three rows split into page 1 of 2 rows and page 2 of 1 row, as
      // asserted below. Pages are numbered from 1.
      Paginator pages = new Paginator(data, 2, -1);
      assertEquals(3, pages.getCount());
      assertEquals(2, pages.getPageItem(1).getRowData().length);
      Object[][] last = pages.getPageItem(2).getRowData();
      assertEquals(1, last.length);
      assertTrue(ids.contains(Long.valueOf((String) last[0][1])));
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
      try (Connection c = db()) {
        // Rows in the engine tables are deleted by the template's ID, then the table named after
        // the template is dropped.
        for (String t : new String[] { "PROCESSINSTANCE", "WORKSTEP", "WORKITEM", "PROCESSWORKSTEPINFO", "PROCESSDATAINFO", "PROCESSTEMPLATE" })
          c.createStatement().execute("DELETE FROM " + t + " WHERE PROCESS_TEMPLATE_ID = " + pt.getID());
        c.createStatement().execute("DROP TABLE IF EXISTS " + name + " CASCADE");
      }
    }
  }
}

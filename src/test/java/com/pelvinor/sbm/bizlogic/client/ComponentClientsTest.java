package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertTrue;

import com.pelvinor.bm.archiver.scheduler.ArchiveJobService;
import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService;
import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.SchedulerRepository;

/** BizStoreClient, EventPublisherClient and ArchiverClient reach their beans over JNDI; the beans check the password. */
public class ComponentClientsTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void refreshReportsAStoppedComponent() throws Exception {
    String out = ClientRun.run("", BizStoreClient.class, "-cmd", "refresh", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("BizStore is not running"));
    out = ClientRun.run("", EventPublisherClient.class, "-cmd", "refresh", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("Event Publisher not running"));
  }

  @Test
  public void startWithAWrongPasswordIsRefused() throws Exception {
    // the failed start ends with status 1, so a calling script sees it
    String out = ClientRun.run(1, "", BizStoreClient.class, "-cmd", "start", "-u", "ebms", "-p", "wrong");
    assertTrue(out, out.contains("Password is not valid for user <ebms>"));
  }

  /** a start after a stop schedules the archive job again (the stop emptied the scheduler list) */
  @Test
  public void archiverStartsAgainAfterAStop() throws Exception {
    Properties p = ArchiveSchedulerUtil.self().getProperties(), saved = (Properties) p.clone();
    try {
      String out = ClientRun.run("", ArchiverClient.class, "-cmd", "stop", "-u", "ebms", "-p", "ebms");
      assertTrue(out, out.contains("Archiver Stopped."));
      p.setProperty(ArchiveSchedulerUtil.PROCESS_DELETE, "true");
      ArchiveJobService.main(new String[0]); // the set-up tool stores the job and its trigger
      out = ClientRun.run("", ArchiverClient.class, "-cmd", "start", "-u", "ebms", "-p", "ebms");
      assertTrue(out, out.contains("Archiver Started."));
      Scheduler s = SchedulerRepository.getInstance().lookup("ArchiveScheduler");
      assertTrue(s.isStarted() && !s.isShutdown());
    } finally {
      ArchiveSchedulerService.self().stop();
      p.clear();
      p.putAll(saved);
      try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
        for (String t : new String[] { "ARCS_CRON_TRIGGERS", "ARCS_TRIGGERS", "ARCS_JOB_DETAILS" })
          c.createStatement().execute("DELETE FROM " + t + " WHERE SCHED_NAME = 'ArchiveScheduler'");
      }
    }
  }
}

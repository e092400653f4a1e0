package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MPJobServiceTest {

  /**
   * the main, in a JVM of its own as its script runs it (it shuts its scheduler down at the end), schedules the four
   * monitoring jobs in the job store; the engine's scheduler then finds them and starts
   */
  /** runs the main as its script does (a JVM of its own); other tests arrange the jobs with it */
  public static void scheduleJobs() throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dsbm.home=" + System.getProperty("sbm.home", "."),
        "-cp", System.getProperty("java.class.path"), MPJobService.class.getName()).inheritIO().start();
    assertEquals(0, p.waitFor());
  }

  @Test
  public void mainSchedulesTheJobsTheEngineSchedulerStarts() throws Exception {
    scheduleJobs();
    List<String> jobs = new ArrayList<String>();
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      ResultSet rs = c.createStatement().executeQuery(
          "SELECT JOB_NAME FROM QRTZ_JOB_DETAILS WHERE SCHED_NAME = 'BLScheduler' AND JOB_GROUP = 'MonitoringJobGroup' ORDER BY 1");
      while (rs.next())
        jobs.add(rs.getString(1));
    }
    assertEquals("[EventJob, HistoryJob, PurgeEventJob, WaitWSJob]", jobs.toString());
    BLScheduler.self().start();
    try {
      assertTrue(BLScheduler.self().isStarted());
    } finally {
      BLScheduler.self().stop();
    }
  }
}

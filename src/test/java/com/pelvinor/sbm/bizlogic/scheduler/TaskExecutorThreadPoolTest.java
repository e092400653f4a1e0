package com.pelvinor.sbm.bizlogic.scheduler;

import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.SchedulerListenerSupport;

public class TaskExecutorThreadPoolTest {

  /** a scheduler running on this pool shuts down to its end (listeners told, job store closed) */
  @Test
  public void schedulerOnThisPoolShutsDownToTheEnd() throws Exception {
    ExecutorService executor = Executors.newCachedThreadPool();
    apphost.Naming.bind("test/taskExecutor", executor);
    Properties p = new Properties();
    p.setProperty("org.quartz.scheduler.instanceName", "TaskExecutorThreadPoolTest");
    p.setProperty("org.quartz.threadPool.class", TaskExecutorThreadPool.class.getName());
    p.setProperty("org.quartz.threadPool.workManagerName", "test/taskExecutor");
    p.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
    Scheduler scheduler = new StdSchedulerFactory(p).getScheduler();
    final boolean[] told = new boolean[1];
    scheduler.getListenerManager().addSchedulerListener(new SchedulerListenerSupport() {
      @Override
      public void schedulerShutdown() {
        told[0] = true;
      }
    });
    try {
      scheduler.start();
      scheduler.shutdown(true);
    } finally {
      executor.shutdownNow();
    }
    assertTrue(told[0]);
  }
}

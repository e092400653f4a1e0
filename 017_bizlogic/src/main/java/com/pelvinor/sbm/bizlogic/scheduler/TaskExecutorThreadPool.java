package com.pelvinor.sbm.bizlogic.scheduler;

import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.quartz.SchedulerConfigException;
import org.quartz.spi.ThreadPool;

/**
 * Quartz Threadpool that uses J2EE WorkManager to execute jobs.
 */
public class TaskExecutorThreadPool implements ThreadPool {

	private static final SBMLogger logger;

	static {
		LoggerManager loggerMgr = LoggerManager.self();
		logger = loggerMgr.createLogger("BizLogic", "sbmlog.conf", "BLMessages",
				TaskExecutorThreadPool.class.getClassLoader());
	}

	/*
	 * JNDI name used to look up the actual WorkManager service.
	 */
	private String workManagerName;

	private Executor taskExecutor;

	/**
	 * Not used by this pool.
	 */
	public void setInstanceId(String schedInstId) {
	}

	/**
	 * Not used by this pool.
	 */
	public void setInstanceName(String schedName) {
	}

	@Override
	public void initialize() throws SchedulerConfigException {
		try {
			Context ctx = new InitialContext();
			// workManagerName must be set first; the lookup result must be an ExecutorService, and
			// a wrong type fails with an unwrapped ClassCastException.
			taskExecutor = (ExecutorService) ctx.lookup(workManagerName);
		} catch (NamingException ex) {
			throw new IllegalStateException("Could not locate WorkManager: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void shutdown(boolean waitForJobsToComplete) {
		// Does nothing; this pool never shuts the looked-up executor down.
	}

	@Override
	public int getPoolSize() {
		// -1 reports no fixed pool size.
		return -1;
	}

	@Override
	public boolean runInThread(Runnable runnable) {
		if (runnable == null) {
			return false;
		}

		try {
			taskExecutor.execute(runnable);
			return true;
		} catch (RejectedExecutionException ex) {
			logger.error("Execution failed", ex);
			return false;
		}
	}

	/**
	 * Unsupported, returns always 1.
	 */
	@Override
	public int blockForAvailableThreads() {
		// Never blocks and always claims one free thread; a full executor shows up only as a
		// rejection in runInThread.
		return 1;
	}

	/**
	 * Sets the JNDI name used to look up the actual WorkManager service.
	 */
	public void setWorkManagerName(String workManagerName) {
		this.workManagerName = workManagerName;
	}
}

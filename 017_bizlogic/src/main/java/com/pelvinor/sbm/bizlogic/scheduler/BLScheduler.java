/*
 * Runs the BizLogic component's Quartz scheduler as a lazily created, process-wide singleton.
 * Construction creates the logger and message factory, registers a service handler with
 * ServiceRegister and builds the QuartzSchedulerService from SchedulerUtil properties. The
 * scheduler starts only when ReplicationManager reports the primary database, and only after four
 * monitoring jobs are confirmed scheduled. The registered handler lets the replication layer drive
 * start, stop and status checks. The lifecycle flags are read and written under the instance lock.
 */
package com.pelvinor.sbm.bizlogic.scheduler;

import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.QuartzSchedulerService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class BLScheduler {

	/**
	 * Static and shared by every instance. It is set in init and nulled by stop's finally block
	 * and by close, and each lifecycle method dereferences it.
	 */
	private static QuartzSchedulerService qrtzSchedService = null;

	/**
	 * Volatile so that the double-checked locking in self() publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile BLScheduler self = null;

	private boolean isStarted = false;

	private boolean isPaused = false;

	private SBMLogger logger;

	private MessageFactory msgFactory;

	/**
	 * The unsynchronized first check skips the lock once the instance exists. The second check,
	 * inside the lock, stops two racing threads from each constructing one.
	 */
	public static BLScheduler self() {
		if (self == null) {
			synchronized (BLScheduler.class) {
				if (self == null) {
					self = new BLScheduler();
				}
			}
		}
		return self;
	}

	private BLScheduler() {
		init();
	}

	/**
	 * Logger and msgFactory are set first because createException and logInfo need them. Any
	 * failure is wrapped and thrown, so the constructor throws, self stays null and the next
	 * self() call tries again.
	 */
	private void init() {
		try {
			LoggerManager loggerMgr = LoggerManager.self();
			logger = loggerMgr.createLogger("BizLogic", "sbmlog.conf", "BLMessages",
					BLScheduler.class.getClassLoader());
			msgFactory = logger.getMessageFactory();

			// The handler is an inner class, so its start, stop and status calls act on this
			// instance.
			ServiceRegister.self().registerService(new BLSchedulerHandler());

			synchronized (BLScheduler.class) {
				qrtzSchedService = new QuartzSchedulerService(SchedulerUtil.self().getSchedulerProps(), logger);
			}
		} catch (final Throwable th) {
			throw new RuntimeException("Error occurred initializing the QuartzSchedulerService and logger for component <"
					+ "BizLogic" + ">", th);
		}
	}

	/**
	 * On a non-primary database nothing is started and isStarted stays false; only an info message
	 * is logged.
	 */
	public synchronized void start() {
		final String ctx = "BLScheduler.start()";
		try {
			final ReplicationManager replMgr = ReplicationManager.self();
			// start qrtz only on primary
			if (replMgr.isPrimaryDatabase()) {
				// A job that is not scheduled throws ERR_4690 before startScheduler runs. The
				// catch below logs it again and rethrows it wrapped.
				validateScheduledJob("EventJob", "MonitoringJobGroup", "EventTrigger", "MonitoringTriggerGroup");
				validateScheduledJob("WaitWSJob", "MonitoringJobGroup", "WaitWSTrigger", "MonitoringTriggerGroup");
				validateScheduledJob("HistoryJob", "MonitoringJobGroup", "HistoryTrigger", "MonitoringTriggerGroup");
				validateScheduledJob("PurgeEventJob", "MonitoringJobGroup", "PurgeEventTrigger", "MonitoringTriggerGroup");
				qrtzSchedService.startScheduler();
				isStarted = true;
				logInfo("BizLogic_ERR_4108", ctx, "started");
			} else {
				logInfo("BizLogic_ERR_4109", ctx);
			}
		} catch (final Throwable th) {
			// errorKey logs here, and createException logs the looked-up message a second time.
			logger.errorKey("BizLogic_ERR_4688", ctx, th, new Object[] { "starting" });
			throw createException("BizLogic_ERR_4688", ctx, th, new Object[] { "starting" });
		}
	}

	public synchronized void stop() {
		final String ctx = "BLScheduler.stop()";
		try {
			qrtzSchedService.shutdownScheduler(true);
			isStarted = false;
			logInfo("BizLogic_ERR_4108", ctx, "stopped");
		} catch (final Throwable th) {
			logger.errorKey("BizLogic_ERR_4688", ctx, th, new Object[] { "stopping" });
			throw createException("BizLogic_ERR_4688", ctx, th, new Object[] { "stopping" });
		} finally {
			// Runs even when shutdown throws, so the service reference is dropped in both cases.
			qrtzSchedService = null;
		}
	}

	public synchronized void pause() {
		final String ctx = "BLScheduler.pause()";
		try {
			qrtzSchedService.pauseAll();
			isPaused = true;
			logInfo("BizLogic_ERR_4108", ctx, "paused");
		} catch (final Throwable th) {
			throw createException("BizLogic_ERR_4688", ctx, th, new Object[] { "pausing" });
		}
	}

	public synchronized void resume() {
		final String ctx = "BLScheduler.resume()";
		try {
			qrtzSchedService.resumeAll();
			// resumeAll also resumes the purge job, so when SMPConfig disables purging that job is
			// paused again straight away.
			if (!(SMPConfig.self().isPurgeEvents())) {
				self().pauseJob("PurgeEventJob", "MonitoringJobGroup", "PurgeEventTrigger", "MonitoringTriggerGroup");
			}
			isPaused = false;
			logInfo("BizLogic_ERR_4108", ctx, "resumed");
		} catch (final Throwable th) {
			throw createException("BizLogic_ERR_4688", ctx, th, new Object[] { "resuming" });
		}
	}

	public synchronized boolean isStarted() {
		return isStarted;
	}

	public synchronized boolean isPaused() {
		return isPaused;
	}

	public synchronized boolean isStopped() {
		return !isStarted;
	}

	public synchronized boolean isResumed() {
		return !isPaused;
	}

	/**
	 * Locks on the class while close locks on the instance. The next self() call builds a fresh
	 * instance.
	 */
	public static synchronized void clean() {
		self().close();
		self = null;
	}

	private synchronized void close() {
		qrtzSchedService = null;
		isStarted = false;
		isPaused = false;
		logger = null;
		msgFactory = null;
	}

	private void validateScheduledJob(String jobName, String jobGroup, String triggerName, String triggerGroup) {
		if (!qrtzSchedService.isJobScheduled(jobName, jobGroup, triggerName, triggerGroup)) {
			throw createException("BizLogic_ERR_4690", "BLScheduler.validateScheduledJob()", jobName, jobGroup, triggerName,
					triggerGroup);
		}
	}

	private RuntimeException createException(String err, String ctx, Object... statArgs) {
		return createException(err, ctx, null, statArgs);
	}

	/**
	 * Looks up the message for the key with its args and context, logs it and returns the
	 * exception without throwing it, so the caller throws it. th is null when called through the
	 * overload.
	 */
	private RuntimeException createException(String err, String ctx, Throwable th, Object... statArgs) {
		String msg = msgFactory.lookup(err, statArgs, ctx);
		logger.error(msg, th);
		return new RuntimeException(msg, th);
	}

	private void logInfo(String err, String ctx, Object... statArgs) {
		logger.infoKey(err, ctx, statArgs);
	}

	/**
	 * Pauses the given job if it is scheduled.
	 */
	public void pauseJob(String jobName, String jobGroup, String triggerName, String triggerGroup) {
		try {
			// A job that is not scheduled is skipped silently. Unlike pause(), this method does
			// not hold the instance lock.
			if (qrtzSchedService.isJobScheduled(jobName, jobGroup, triggerName, triggerGroup)) {
				qrtzSchedService.pauseJob(jobName, jobGroup);
				logInfo("BizLogic_ERR_4834", "BLScheduler.pauseJob()", jobName, jobGroup);
			}
		} catch (final Throwable th) {
			throw createException("BizLogic_ERR_4832", "BLScheduler.pauseJob()", th, new Object[] { jobName, jobGroup });
		}
	}

	/**
	 * Resumes the given job if the scheduler is started.
	 */
	public void resumeJob(String jobName, String jobGroup) {
		try {
			// Before start, or after stop, the call does nothing and logs nothing.
			if (isStarted()) {
				qrtzSchedService.resumeJob(jobName, jobGroup);
				logInfo("BizLogic_ERR_4835", "BLScheduler.resumeJob()", jobName, jobGroup);
			}
		} catch (final Throwable th) {
			throw createException("BizLogic_ERR_4833", "BLScheduler.resumeJob()", th, new Object[] { jobName, jobGroup });
		}
	}

	private class BLSchedulerHandler implements IServiceHandler {

		@Override
		public String getServiceName() {
			return "BLScheduler";
		}

		@Override
		public void startService() {
			// On a fresh instance isPaused is false, so resume() runs right after start(). That
			// call applies the purge-job rule even when start() skipped the scheduler on a
			// non-primary database.
			start();
			if (!isPaused()) {
				resume();
			}
		}

		@Override
		public void stopService() {
			stop();
		}

		@Override
		public boolean isServiceRunning() {
			// Reports running only when the scheduler is both started and not paused.
			return (isStarted() && isResumed());
		}
	}
}

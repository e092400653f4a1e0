/*
 * Registers the monitoring jobs with a Quartz scheduler. The jobs are event intake, wait-workstep,
 * history and purge, each with a cron trigger read from SMPConfig. All methods share one static
 * scheduler service. startScheduler must run before the create, delete or shutdown methods,
 * because they use that field directly. scheduleMonitoringJobs gives the needed order: start,
 * delete old jobs, create fresh ones, then shut down. The no-argument overloads pass a null
 * logger, which sends create messages to LoggerUtil and skips delete messages.
 */
package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import com.pelvinor.sbm.bizlogic.scheduler.SchedulerUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.QuartzSchedulerService;
import com.pelvinor.sbm.util.QuartzSchedulerService.MisFirePolicy;
import com.pelvinor.sbm.util.logger.SBMLogger;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.Trigger;

public class MPJobService {

	/**
	 * Holds the service shared by every method. Each startScheduler call replaces it with a new
	 * instance.
	 */
	private static QuartzSchedulerService qrtzSchedService = null;

	/**
	 * Builds the service from the scheduler properties. Any failure is rethrown unchecked, and the
	 * field is then left as it was.
	 */
	public static synchronized void startScheduler(SBMLogger logger) {
		try{
			qrtzSchedService = new QuartzSchedulerService(SchedulerUtil.self().getSchedulerProps(), logger);
		} catch (Throwable t) {
			throw new RuntimeException("Error occurred starting the Scheduler.", t);
		}
	}
	
	public static void createJobs() {
		createJobs(null);
	}

	public static void createJobs(SBMLogger logger) {
		try {
			// Refuses to run when the event, wait-workstep or history job already exists, so any
			// earlier jobs must be deleted first. The purge job name is not checked here. The
			// event and wait-workstep triggers use FIRE_ONCE_NOW on misfire, while history and
			// purge use DO_NOTHING.
			if (qrtzSchedService.checkJobExist(MPConstant.EVENT_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME)) {
				throw new RuntimeException("Can not create job with name <"+MPConstant.EVENT_JOB_NAME+"> in group <"+
						MPConstant.SMP_JOB_GROUP_NAME+"> as it already exists.");
			} else if (qrtzSchedService.checkJobExist(MPConstant.WAITWS_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME)) {
				throw new RuntimeException("Can not create job with name <"+MPConstant.WAITWS_JOB_NAME+"> in group <"+
						MPConstant.SMP_JOB_GROUP_NAME+"> as it already exists.");
			} else if (qrtzSchedService.checkJobExist(MPConstant.HISTORY_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME)) {
				throw new RuntimeException("Can not create job with name <"+MPConstant.HISTORY_JOB_NAME+"> in group <"+
						MPConstant.SMP_JOB_GROUP_NAME+"> as it already exists.");
			}
			// event job.
			createJob(MPConstant.EVENT_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME,
					MPConstant.EVENT_TRIGGER_NAME, MPConstant.SMP_TRIGGER_GROUP_NAME,
					SMPConfig.self().getEventTriggerExpression(), EventJob.class, logger, MisFirePolicy.FIRE_ONCE_NOW);
			// wait workstep job.
			createJob(MPConstant.WAITWS_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME,
					MPConstant.WAITWS_TRIGGER_NAME, MPConstant.SMP_TRIGGER_GROUP_NAME,
					SMPConfig.self().getWaitWSTriggerExpression(), WaitWorkStepJob.class, logger, MisFirePolicy.FIRE_ONCE_NOW);
			// history job.
			createJob(MPConstant.HISTORY_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME,
					MPConstant.HISTORY_TRIGGER_NAME, MPConstant.SMP_TRIGGER_GROUP_NAME,
					SMPConfig.self().getHistoryTriggerExpression(), EventHistoryJob.class, logger, MisFirePolicy.DO_NOTHING);
			// purge event job.
			createJob(MPConstant.PURGEEVENT_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME,
					MPConstant.PURGEEVENT_TRIGGER_NAME, MPConstant.SMP_TRIGGER_GROUP_NAME,
					SMPConfig.self().getPurgeEventTriggerExpression(), PurgeEventJob.class, logger, MisFirePolicy.DO_NOTHING);
		} catch (Throwable t) {
			// Wraps both the duplicate-job refusals above and any createJob failure. A failure
			// partway through leaves the jobs created so far scheduled.
			throw new RuntimeException("Error occurred scheduling the jobs <" +MPConstant.EVENT_JOB_NAME+", "
					+ MPConstant.WAITWS_JOB_NAME + ", "+ MPConstant.HISTORY_JOB_NAME+", "+MPConstant.PURGEEVENT_JOB_NAME
					+">  of group <" + MPConstant.PURGEEVENT_TRIGGER_NAME + ">for Monitoring Process", t);
		}
	}
	
	/**
	 * Creates the job detail, builds a trigger bound to that job from the cron expression and
	 * misfire policy, and schedules the pair. The job must exist before the trigger, because the
	 * trigger takes it as an argument.
	 */
	private static void createJob(String jobName, String jobGroupName, String triggerName, String trgGroupName,
			String cronExprn, Class<? extends Job> jobClass, SBMLogger logger, MisFirePolicy misFirePolicy) {

		try {
			JobDetail job = qrtzSchedService.createJob(jobName, jobGroupName, jobClass);
			Trigger trigger = qrtzSchedService.createTrigger(triggerName, trgGroupName, job, cronExprn, misFirePolicy);
			qrtzSchedService.scheduleJob(job, trigger);
			if (logger == null) {
				LoggerUtil.logSOP("Scheduled a job with jobKey <"+jobGroupName + "." + jobName + ">, triggerKey <"
							+ trgGroupName +  "." + triggerName + ">.");
			} else {
				logger.info("Scheduled a job with jobKey <"+jobGroupName + "." + jobName + ">, triggerKey <" +
						trgGroupName + "." + triggerName + ">.");
			}
		} catch (Throwable t) {
			throw new RuntimeException("Error occurred scheduling the job with jobKey <" + jobGroupName + "." + jobName +
					">, triggerKey <"+trgGroupName + "." +triggerName +">.", t);
		}
	}

	/**
	 * Deletes the jobs in the same order they are created; the no-argument form logs nothing.
	 */
	public static void deleteJobs(){
		deleteJobs(null);
	}

	public static void deleteJobs(SBMLogger logger) {

		// delete the event job.
		deleteJob(MPConstant.EVENT_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME, logger);
		// delete the wait workstep job.
		deleteJob(MPConstant.WAITWS_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME, logger);
		// delete the event history job.
		deleteJob(MPConstant.HISTORY_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME, logger);
		// delete the purge event job
		deleteJob(MPConstant.PURGEEVENT_JOB_NAME, MPConstant.SMP_JOB_GROUP_NAME, logger);
	}

	/**
	 * A failure here is rethrown, so the jobs after it in deleteJobs are not attempted.
	 */
	private static void deleteJob(String jobName, String jobGroupName, SBMLogger logger) {

		try {
			qrtzSchedService.deleteJob(jobName, jobGroupName);
			if (logger != null) logger.info("Deleted a job with jobKey <"+jobGroupName + "." + jobName + ">.");
		} catch (Throwable t) {
			throw new RuntimeException(		"Error occurred deleting the job  with name <" + jobName + ">, group <"
					+ jobGroupName + "> used for Monitoring Process", t);
		}
	}

	/**
	 * Skips shutdown when the scheduler is already shut down.
	 */
	public static void shutdownScheduler() {
		try {
			if (qrtzSchedService.isShutdown() == false) {
				qrtzSchedService.shutdownScheduler();
			}
		} catch (Throwable t) {
			throw new RuntimeException("Error occurred stopping the Scheduler.", t);
		}
	}

	public static void scheduleMonitoringJobs() {
		scheduleMonitoringJobs(null);
	}

	/**
	 * The finally block shuts the scheduler down whether the delete and create steps succeed or
	 * throw. This method only registers the jobs and does not keep them running in this process.
	 */
	public static void scheduleMonitoringJobs(SBMLogger logger) {
		try{
			startScheduler(logger);
			deleteJobs(logger);
			createJobs(logger);
		} finally {
			// The field is still null only when the first startScheduler call failed. Shutting
			// down then would dereference null.
			if (qrtzSchedService != null) {
				shutdownScheduler();
			}
		}
	}

	/**
	 * Logs any failure with its stack trace instead of letting it escape main.
	 */
	public static void main(String[] args) {
		try {
			scheduleMonitoringJobs();
		} catch (Throwable t) {
			LoggerUtil.logStackTrace("Exception in <MPJobService:main()>", t, null);
		}
	}
}

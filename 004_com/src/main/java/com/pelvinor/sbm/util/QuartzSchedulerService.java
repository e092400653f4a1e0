package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.text.MessageFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * this quartz wrapper service class wraps all the required quartz api operations.
 * <p>
 * you can use this service class to create, re-arrange/reschedule and actually trigger the jobs repetitively or at once. All those methods can be implemented directly on the
 * scheduler level, but this class follows the decoupling architecture, so that scheduler consumers allowed to use the simple application domain objects like JobDetails, Triggers and
 * other simple types like JobName, JobGroupNAme, TriggerName, TriggerGroupName etc objects instead of using quartz api objects like JobDetail using JobBuilder, Trigger using
 * TriggerBuilder, CronSchedule, cronExpression etc quartz objects. Your are free to use sophisticated quartz api calls, if you need, without affecting your concrete job
 * scheduling implementation, because all the quartz api calls are now on seperate layer of abstraction.
 * <p>
 * 
 */
public class QuartzSchedulerService {

	/**
	 * Set once in init and never replaced. After a successful constructor, this field and the
	 * scheduler are never null.
	 */
	private StdSchedulerFactory schedulerFactory = null;
	private String schedulerName = null;
	private Scheduler scheduler = null;
	private SBMLogger logger = null;

	// Constants of Service Class
	private static final String JOB_CLASS = "JobClass";
	private static final String JOB_NAME = "JobName";
	private static final String JOB_GROUP_NAME = "JobGroupName";
	private static final String TRIGGER_GROUP_NAME = "TriggerGroupName";
	private static final String TRIGGER_NAME = "TriggerName";
	private static final String JOB_DETAIL = "JobDetail";
	private static final String TRIGGER = "TRIGGER";
	private static final String CRON_EXPRESSION = "CronExpression";

	// Quartz scheduler supported persistence types
	private static final String JDBC_JOB_STORE = "jdbcjobstore";// org.quartz.impl.jdbcjobstore.JobStoreTX/org.quartz.impl.jdbcjobstore.JobStoreCMT

	// Quartz Scheduler properties keys
	private static final String SCHED_INSTANCE_NAME = "org.quartz.scheduler.instanceName";
	/**
	 * The value must be a plain decimal integer with no surrounding spaces, because it goes
	 * straight to Integer.parseInt.
	 */
	private static final String SCHED_THREAD_COUNT = "org.quartz.threadPool.threadCount";
	private static final String JOB_STORE_CLASSS = "org.quartz.jobStore.class";
	// Following two properties applicable when using database persistence
	private static final String JOB_STORE_DATA_SOURCE = "org.quartz.jobStore.dataSource";
	private static final String JOB_STORE_TABLE_PREFIX = "org.quartz.jobStore.tablePrefix";
	
	// Quartz Thread pool threshlods
	private static final int MIN_ALLOWED_THREAD_COUNT = 2;
	/**
	 * Together with the minimum, this bounds the thread count the constructor accepts, both ends
	 * inclusive.
	 */
	private static final int MAX_ALLOWED_THREAD_COUNT = 50;

	// Service error messages
	private static final String ERR_MSG_001 = "Scheduler Properties cannot be null or empty, context<{0}>.";
	private static final String ERR_MSG_002 = "Error creating scheduler with properties file content <{0}>, context<{1}>.";
	private static final String ERR_MSG_003 = "Error creating job with JobKey [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_004 = "Error creating trigger with triggerkey [{0}], using cronExpression <{1}> in scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_005 = "Error getting job with jobKey [{0}] from scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_006 = "Error getting trigger with triggerKey [{0}] from scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_007 = "Error deleting job with jobKey [{0}] from scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_008 = "Error removing trigger [{0}] from scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_009 = "Error occurred halting the Scheduler <{0}>, context<{1}>.";
	private static final String ERR_MSG_010 = "Error occurred pausing the job with jobKey [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_011 = "Error occurred pausing trigger [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_012 = "Error occurred pausing all the triggers in scheduler <{0}>, context<{1}>.";
	private static final String ERR_MSG_013 = "Error occurred resuming the job with jobKey [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_014 = "Error occurred resuming the trigger with triggerKey [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_015 = "Error occurred resuming all the triggers in scheduler <{0}>, context<{1}>.";
	private static final String ERR_MSG_016 = "Error occurred while determining the given job is already scheduled with jobKey [{0}] and triggerKey [{1}], in scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_017 = "<{0}> object cannot be null, context<{1}>.";
	private static final String ERR_MSG_018 = "<{0}> cannot be null or empty, context<{1}>.";
	private static final String ERR_MSG_019 = "Error getting all the <{0}> matching with groupName <{1}> from scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_020 = "Error occurred starting the Scheduler <{0}>, context<{1}>.";
	private static final String ERR_MSG_021 = "Error while checking whether job [{0}] already exist in Scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_022 = "Error while checking whether trigger [{0}] already exist in Scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_023 = "Error setting dataMap on job [{0}] in scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_024 = "Error scheduling the job [{0}] with trigger [{1}] in scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_025 = "Error re-scheduling the job with existing trigger [{0}] with new trigger [{1}] in scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_026 = "Error checking scheduler <{0}> start-up, context<{1}>.";
	private static final String ERR_MSG_027 = "Error checking scheduler <{0}> shutdown, context<{1}>.";
	private static final String ERR_MSG_028 = "Error checking scheduler <{0}> is in stand-by mode, context<{1}>.";
	private static final String ERR_MSG_029 = "Error triggering the job [{0}] with datamap <{1}> of scheduler <{2}>, context<{3}>.";
	private static final String ERR_MSG_030 = "Scheduler <{0}> threadpool count should be in range MinAllowedLimit <{1}> to MaxAllowedLimit <{2}>, context<{3}>.";
	private static final String ERR_MSG_031 = "Error getting all the triggers associated with job <{0}> from scheduler <{1}> , context<{2}>.";
	private static final String ERR_MSG_032 = "Value of property <{0}> cannot be null or empty for scheduler <{1}>, context<{2}>.";
	private static final String ERR_MSG_033 = "Exception while constructing QuartzSchedulerService for scheduler <{0}> with properties <{1}>, context<{2}>.";
	private static final String ERR_MSG_034 = "error adding Job [{0}] to the scheduler <{1}>, context<{2}>.";
	

	// Service warn messages
	private static final String WARN_MSG_001 = "Scheduler <{0}> is already started, context<{1}>.";

	// Service debug messages
	private static final String DEBUG_MSG_001 = "Scheduler <{0}> created with propeties <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_002 = "Job created with jobDetail <{0}> in scheduler <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_003 = "Trigger with triggerKey <{0}> is created in scheduler <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_004 = "Scheduled the job [{0}] with trigger [{1}] in scheduler <{2}> which will fire at <{3}>, context<{4}>.";
	private static final String DEBUG_MSG_005 = "Job [{0}] triggered immediately, ahead of scheduled time in scheduler <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_006 = "Re-scheduled the Job [{0}] at <{1}> with new trigger <{2}> in scheduler <{3}>, context<{4}>.";
	private static final String DEBUG_MSG_007 = "Job [{0}] has been deleted in scheduler <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_008 = "Trigger [{0}] has been deleted from associated Job in scheduler <{1}>, context<{2}>.";
	private static final String DEBUG_MSG_010 = "Job [{0}] is <{1}> successfully in scheduler <{2}>, context<{3}>.";
	private static final String DEBUG_MSG_011 = "Trigger [{0}] is <{1}> successfully in scheduler <{2}>, context<{3}>.";
	private static final String DEBUG_MSG_012 = "All the triggers in scheduler <{0}> are <{1}> successfully, context<{2}>.";
	private static final String DEBUG_MSG_013 = "JobDataMap <{0}> is setted on job [{1}] in scheduler <{2}>, context<{3}>.";

	// Service info messages
	private static final String INFO_MSG_001 = "Scheduler <{0}> is <{1}> successfully, context<{2}>.";

	/**
	 * constructor for service objects with a self-initialized scheduler.
	 * 
	 * 
	 * @param schedulerProps
	 *            a standard properties file containing all the scheduler related properties.
	 * @param logger
	 *            The SBMLogger attached with service.
	 */
	public QuartzSchedulerService(Properties schedulerProps, SBMLogger logger) {
		// The logger is set before any validation so that the exceptions thrown below are logged
		// through it and not only to standard output.
		this.logger = logger;
		if (schedulerProps == null || schedulerProps.isEmpty()) {
			throw createRunTimeException(ERR_MSG_001, "QuartzSchedulerService.init<>");
		}
		
		/*
		 * Validate properties file
		 * - Any key value like org.quartz.scheduler.instanceName, org.quartz.threadPool.threadCount, org.quartz.jobStore.class cannot be null or empty,
		 * - org.quartz.threadPool.threadCount should be in range 2 to 50 
		 * - org.quartz.jobStore.dataSource, org.quartz.jobStore.tablePrefix keys should also have non-null/non-empty if quartz is using database persistence type.
		 */
		this.schedulerName = validateProperty(schedulerProps, SCHED_INSTANCE_NAME);
		// The instance name is validated before this try, so a missing name fails with ERR_MSG_032
		// alone and is not rewrapped as ERR_MSG_033. The name is also needed for every later
		// message.
		try{
			String threadCount = validateProperty(schedulerProps, SCHED_THREAD_COUNT);
			int schedThreadCount = Integer.parseInt(threadCount);
			// The range is inclusive: "2" and "50" pass, while "1" and "51" are rejected. A value
			// like "10 " or "abc" fails parseInt, and that is reported through the catch below.
			if((schedThreadCount < MIN_ALLOWED_THREAD_COUNT) || (schedThreadCount > MAX_ALLOWED_THREAD_COUNT)){
				throw createRunTimeException(ERR_MSG_030, this.schedulerName, MIN_ALLOWED_THREAD_COUNT, MAX_ALLOWED_THREAD_COUNT, "QuartzSchedulerService.init<>");
			}
			String jobStoreClass = validateProperty(schedulerProps, JOB_STORE_CLASSS);
			// The match is case-insensitive and by substring, so
			// "org.quartz.impl.jdbcjobstore.JobStoreTX" requires a data source and table prefix,
			// while "org.quartz.simpl.RAMJobStore" does not. JDBC_JOB_STORE must stay lower case
			// for this comparison to work.
			if(jobStoreClass.toLowerCase().contains(JDBC_JOB_STORE)){
				validateProperty(schedulerProps, JOB_STORE_DATA_SOURCE);
				validateProperty(schedulerProps, JOB_STORE_TABLE_PREFIX);
			}
		}catch(Throwable th){
			// Failures inside the try are wrapped again here, so an out-of-range thread count is
			// logged twice: once as ERR_MSG_030, then as ERR_MSG_033 with the first exception as
			// its cause.
			throw createRunTimeException(th, ERR_MSG_033, this.schedulerName, schedulerProps, "QuartzSchedulerService.init<>");
		}
		
		// initializing the scheduler now
		init(schedulerProps);
	}

	/**
	 * creates the scheduler factory and the scheduler from the given properties.
	 * 
	 * @param schedulerProps
	 */
	private void init(Properties schedulerProps) {
		try {
			// Any failure while building the factory or scheduler is rethrown as ERR_MSG_002,
			// which includes the full properties in its message.
			this.schedulerFactory = new StdSchedulerFactory();
			this.schedulerFactory.initialize(schedulerProps);
			// StdSchedulerFactory registers schedulers by instance name. Two services built with
			// the same instanceName can therefore get the same Scheduler, and a shutdown through
			// one affects the other. The scheduler is returned in standby and runs no jobs until
			// startScheduler is called.
			this.scheduler = schedulerFactory.getScheduler();
			logDebug(DEBUG_MSG_001, this.schedulerName, schedulerProps, "QuartzSchedulerService.init()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_002, schedulerProps, "QuartzSchedulerService.init()");
		}
	}

	public SchedulerFactory getSchedulerFactory() {
		return this.schedulerFactory;
	}

	/**
	 * Calls made directly on this Scheduler bypass the validation, message wrapping and logging of
	 * this class.
	 */
	public Scheduler getScheduler() {
		return scheduler;
	}
	public String getSchedulerName(){
		return this.schedulerName;
	}

	/**
	 * this is the create job method of scheduler service class.
	 * <p>
	 * create a job using the a valid jobClass(job name, job group to find it later on) and directly returns the new created JobDetail object. This creation is just only creation
	 * of job and scheduling for execution is a separate step.
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @param jobClass
	 * @return quartz library's <b>JobDetail</b> object.
	 */
	public JobDetail createJob(String jobName, String jobGroupName, Class<? extends Job> jobClass) {

		// Name checks run before the try, so invalid names raise ERR_MSG_018 and not ERR_MSG_003.
		JobKey jobKey = newJobKey(jobName, jobGroupName);
		checkNull(jobClass, JOB_CLASS);

		try {
			// The JobDetail is only built here, not stored, and JobBuilder leaves it non-durable
			// unless storeDurably is set. Only addJob or scheduleJob puts it into the scheduler.
			JobDetail job = JobBuilder.newJob(jobClass).withIdentity(jobKey).build();
			logDebug(DEBUG_MSG_002, job, this.schedulerName, "QuartzSchedulerService.createJob()");
			return job;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_003, jobKey, this.schedulerName, "QuartzSchedulerService.createJob()");
		}
	}
	
	public void addJob(JobDetail jobDetail, boolean replaceIfExist){
		
		checkNull(jobDetail, JOB_DETAIL);
		try {
			// Quartz stores a job that has no trigger only if the JobDetail is durable; otherwise
			// this call fails and is rethrown as ERR_MSG_034. With replaceIfExist false, an
			// existing job with the same key also makes it fail.
			scheduler.addJob(jobDetail, replaceIfExist);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_034, jobDetail.getKey(), this.schedulerName, "QuartzSchedulerService.addJob()");
		}
	}

	/**
	 * method to fill the contents of dataMap to jobDetail dataMap.
	 * <p>
	 * method will check for null/empty check of jobDetail object and jobDataMap and simply call putAll() on JobDetail dataMap object with the new data map contents.
	 * 
	 * @param jobDetail
	 * @param jobData
	 */
	public void setJobDataMap(JobDetail jobDetail, JobDataMap jobData) {

		checkNull(jobDetail, JOB_DETAIL);
		// An empty map is rejected like null, so this method cannot be used to clear data.
		if (jobData == null || jobData.isEmpty()) {
			throw createRunTimeException(ERR_MSG_023, jobDetail.getKey(), this.schedulerName, "QuartzSchedulerService.setJobDataMap()");
		}
		// The given JobDetail's own map is changed in place, and keys already present are
		// overwritten. Call this before the JobDetail is passed to addJob or scheduleJob, because
		// that is when the scheduler stores it.
		jobDetail.getJobDataMap().putAll(jobData);
		logDebug(DEBUG_MSG_013, jobData.getWrappedMap(), jobDetail.getKey(), this.schedulerName, "QuartzSchedulerService.setJobDataMap()");
	}

	/**
	 * this is the create Trigger method of scheduler service class.
	 * <p>
	 * create a cron trigger using the valid cron expression attaching it with pre-created job detail object and directly returns the new created Trigger
	 * object. This creation is just only creation of job with trigger and scheduling for execution is a separate step.
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @param job
	 * @param cronExpression
	 * @param misfirePolicy
	 *            misfire handling of the trigger, MisFirePolicy.DO_NOTHING if null.
	 * @return quartz library's <b>Trigger</b> object.
	 */
	public Trigger createTrigger(String triggerName, String trgGroupName, JobDetail job, String cronExpression, MisFirePolicy misfirePolicy) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		checkNull(job, JOB_DETAIL);
		validateString(cronExpression, "CronExpression");
		// A null policy means the trigger skips fire times missed while the scheduler was down or
		// paused and waits for the next scheduled one.
		if (misfirePolicy == null) {
			misfirePolicy = MisFirePolicy.DO_NOTHING;
		}
		try {
			// Parsing happens here, so a malformed expression is reported as ERR_MSG_004 with the
			// expression in the message. Example: "0 0/5 * * * ?" fires at second 0 of every fifth
			// minute, in the JVM's default time zone.
			CronExpression cronExp = new CronExpression(cronExpression);
			CronScheduleBuilder cronSchedBuilder = CronScheduleBuilder.cronSchedule(cronExp);
			// Different MisfirePolicy options Quartz support. Go with default MisFirePolicy.DO_NOTHING
			if (misfirePolicy == MisFirePolicy.DO_NOTHING) {
				// FireAndProceed fires once immediately for any number of missed times, then
				// follows the schedule. IgnoreMisfires fires every missed time as soon as
				// possible.
				cronSchedBuilder.withMisfireHandlingInstructionDoNothing();
			} else if (misfirePolicy == MisFirePolicy.FIRE_ONCE_NOW) {
				cronSchedBuilder.withMisfireHandlingInstructionFireAndProceed();
			} else if (misfirePolicy == MisFirePolicy.IGNORE_MISFIRE) {
				cronSchedBuilder.withMisfireHandlingInstructionIgnoreMisfires();
			}
			// forJob copies only the job's key, so the trigger can be scheduled only while a job
			// with that key exists or is passed along with it.
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerKey).forJob(job).withSchedule(cronSchedBuilder).build();
			logDebug(DEBUG_MSG_003, trigger, this.schedulerName, "QuartzSchedulerService.createTrigger()");
			return trigger;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_004, triggerKey, cronExpression, this.schedulerName, "QuartzSchedulerService.createTrigger()");
		}
	}

	/**
	 * create a JobKey object with validation of name and group
	 * <p>
	 * validate null/empty of both the name and the group.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @return
	 */
	private JobKey newJobKey(String jobName, String jobGroupName) {

		validateString(jobName, JOB_NAME);
		validateString(jobGroupName, JOB_GROUP_NAME);
		return JobKey.jobKey(jobName, jobGroupName);
	}

	/**
	 * create a triggerKey object with validation of name and group
	 * <p>
	 * validate null/empty of both the name and the group.
	 * <p>
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @return
	 */
	private TriggerKey newTriggerKey(String triggerName, String trgGroupName) {

		validateString(triggerName, TRIGGER_NAME);
		validateString(trgGroupName, TRIGGER_GROUP_NAME);
		return TriggerKey.triggerKey(triggerName, trgGroupName);
	}

	public JobDetail getJob(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			// Returns null, not an exception, when no job has this key.
			return scheduler.getJobDetail(jobKey);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_005, jobKey, this.schedulerName, "QuartzSchedulerService.getJob()");
		}
	}

	/**
	 * used to find all the jobKeys matching jobGroupName and configured in the Scheduler instance in which QuartzSchedulerService object is running.
	 * 
	 * @param jobGroupName
	 * @return
	 */
	public Set<JobKey> getJobKeys(String jobGroupName) {

		try {
			// The group must match exactly; no prefix matching is done. An unknown group gives an
			// empty set.
			org.quartz.impl.matchers.GroupMatcher<JobKey> groupMatcher = GroupMatcher.groupEquals(jobGroupName);
			Set<JobKey> jobKeys = scheduler.getJobKeys(groupMatcher);
			return jobKeys;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_019, "jobKeys", jobGroupName, this.schedulerName, "QuartzSchedulerService.getJobKeys()");
		}
	}

	/**
	 * used to find all the triggerKeys matching triggerGroupName.
	 * 
	 * @param trgGroupName
	 * @return
	 */
	public Set<TriggerKey> getTriggerKeys(String trgGroupName) {

		try {
			org.quartz.impl.matchers.GroupMatcher<TriggerKey> groupMatcher = GroupMatcher.groupEquals(trgGroupName);
			Set<TriggerKey> triggerKeys = scheduler.getTriggerKeys(groupMatcher);
			return triggerKeys;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_019, "triggerKeys", trgGroupName, this.schedulerName, "QuartzSchedulerService.getTriggerKeys()");
		}
	}

	/**
	 * used to find the trigger with given name and group
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @return
	 */
	public Trigger getTrigger(String triggerName, String trgGroupName) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			// Returns null when no trigger has this key.
			return scheduler.getTrigger(triggerKey);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_006, triggerKey, this.schedulerName, "QuartzSchedulerService.getTrigger()");
		}
	}

	/**
	 * method to return all the associated triggers with given jobkey.
	 * <p>
	 * method simply wraps the call to the triggers associated with a particular job.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @return List<? extends Trigger>
	 */
	public List<? extends Trigger> getTriggersOfJob(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			// An unknown job gives an empty list, not an exception.
			return scheduler.getTriggersOfJob(jobKey);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_031, jobKey, this.schedulerName, "QuartzSchedulerService.getTriggersOfJob()");
		}
	}

	/**
	 * method to schedule the job with trigger
	 * <p>
	 * method will validate the jobDetail and trigger object for non-null check and then schedule the job wit trigger, will return the time that job will trigger again. this method
	 * will simply call the scheduleJob() quartz library method.
	 * <p>
	 * 
	 * @param jobDetail
	 * @param trigger
	 * @return date object, the time to trigger for next time
	 */
	public java.util.Date scheduleJob(JobDetail jobDetail, Trigger trigger) {

		checkNull(jobDetail, JOB_DETAIL);
		checkNull(trigger, TRIGGER);
		JobKey jobKey = null;
		TriggerKey triggerKey = null;
		try {
			jobKey = jobDetail.getKey();
			triggerKey = trigger.getKey(); // kept for the error message, in case any exception will be thrown from scheduleJob()
			// Quartz rejects a trigger whose job key differs from jobDetail's key. It also rejects
			// a job or trigger key that is already stored. The returned date is the trigger's
			// first fire time.
			java.util.Date triggerTime = scheduler.scheduleJob(jobDetail, trigger);
			logDebug(DEBUG_MSG_004, jobKey, triggerKey, this.schedulerName, triggerTime, "QuartzSchedulerService.scheduleJob()");
			return triggerTime;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_024, jobKey, triggerKey, this.schedulerName, "QuartzSchedulerService.scheduleJob()");
		}
	}
	
	/**
	 * This method will schedule the job with already created 'Trigger' object.
	 * The job referenced by the trigger should already be added to the scheduler, e.g. using '.addJob()' call.
	 * 
	 * @param trigger
	 * @return date object, the time to trigger for next time
	 */
	public java.util.Date scheduleJob(Trigger trigger) {
		
		checkNull(trigger, TRIGGER);
		TriggerKey triggerKey = null;
		try {
			triggerKey = trigger.getKey();
			// The job named by the trigger must already be stored, for example through addJob;
			// otherwise Quartz throws and ERR_MSG_024 is raised.
			java.util.Date triggerTime = scheduler.scheduleJob(trigger);
			logDebug(DEBUG_MSG_004, trigger.getJobKey(), trigger.getKey(), this.schedulerName, triggerTime, "QuartzSchedulerService.scheduleJob(trigger)");
			return triggerTime;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_024, trigger.getJobKey(), triggerKey, this.schedulerName, "QuartzSchedulerService.scheduleJob(trigger)");
		}
	}

	/**
	 * method to trigger a job immediately, ahead of scheduled time.
	 * <p>
	 * method will simply call the triggerJob() method of scheduler library. you can also set new job data map as optional parameter, null means do not want to set new dataMap.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @param dataMap
	 */
	public void triggerJob(String jobName, String jobGroupName, JobDataMap dataMap) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			// This fires once now, in addition to the job's existing triggers. The job must
			// already be stored. A null dataMap is passed on as is, and a non-null one applies to
			// this single firing only.
			scheduler.triggerJob(jobKey, dataMap);
			logDebug(DEBUG_MSG_005, jobKey, this.schedulerName, "QuartzSchedulerService.triggerJob()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_029, jobKey, dataMap == null ? "null" : dataMap.getWrappedMap(), this.schedulerName,
					"QuartzSchedulerService.triggerJob()");
		}
	}

	/**
	 * method to reschedule the job with new trigger
	 * <p>
	 * method will replace the existing trigger with given name and group by the new trigger.
	 * <p>
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @param newTrigger
	 * @return
	 */
	public Date rescheduleJob(String triggerName, String trgGroupName, Trigger newTrigger) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		checkNull(newTrigger, TRIGGER);
		try {
			// Quartz returns null when no trigger with the old key exists, and then nothing is
			// scheduled. The new trigger must name a job that is already stored.
			java.util.Date reScheduledTime = scheduler.rescheduleJob(triggerKey, newTrigger);
			logDebug(DEBUG_MSG_006, newTrigger.getJobKey(), reScheduledTime, newTrigger.getKey(), this.schedulerName, "QuartzSchedulerService.rescheduleJob()");
			return reScheduledTime;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_025, triggerKey, newTrigger.getKey(), this.schedulerName, "QuartzSchedulerService.rescheduleJob()");
		}
	}

	/**
	 * method to delete the job already added to scheduler.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @return true if the Job was found and deleted.
	 */
	public boolean deleteJob(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			// Deleting a job also removes all its triggers. The result is false when no such job
			// existed, but the debug message is logged either way.
			Boolean isDeleted = scheduler.deleteJob(jobKey);
			logDebug(DEBUG_MSG_007, jobKey, this.schedulerName, "QuartzSchedulerService.deleteJob()");
			return isDeleted;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_007, jobKey, this.schedulerName, "QuartzSchedulerService.deleteJob()");
		}
	}

	/**
	 * method to remove a given trigger from associated job
	 * <p>
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @return true if the trigger was found and removed from job.
	 */
	public boolean unscheduleJob(String triggerName, String trgGroupName) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			// When this removes the last trigger of a non-durable job, Quartz deletes the job as
			// well.
			boolean isTriggerRemoved = scheduler.unscheduleJob(triggerKey);
			logDebug(DEBUG_MSG_008, triggerKey, this.schedulerName, "QuartzSchedulerService.unscheduleJob()");
			return isTriggerRemoved;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_008, triggerKey, this.schedulerName, "QuartzSchedulerService.unscheduleJob()");
		}
	}

	/**
	 * method to start the scheduler, so that jobs can be executed by scheduler.
	 * <p>
	 * will check whether scheduler is already started or not, if not started then will start and logs the message for started scheduler else will log the just warn message.
	 * <p>
	 * 
	 * @throws <RuntimeException> exception occurred while starting the scheduler.
	 */
	public void startScheduler() {

		try {
			// isStarted stays true once start has been called, even after standby or shutdown. A
			// scheduler put in standby is therefore not restarted here; only the warning is
			// logged.
			if (scheduler.isStarted()) {
				logWarn(WARN_MSG_001, this.schedulerName, "QuartzSchedulerService.startScheduler()");
			} else {
				scheduler.start();
				logInfo(INFO_MSG_001, this.schedulerName, "started", "QuartzSchedulerService.startScheduler()");
			}
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_020, schedulerName, "QuartzSchedulerService.startScheduler()");
		}
	}

	/**
	 * halts the scheduler without waiting for the currently running jobs to complete.
	 */
	public void shutdownScheduler() {
		shutdownScheduler(false);
	}

	/**
	 * method to halt the scheduler from execution.
	 * <p>
	 * method will halt the scheduler, currently running jobs get complete as per rule and all the associated triggers will not get call anymore. it is responsibility of external
	 * service to set the waitForJobsToComplete value.
	 * <p>
	 * 
	 * @throws RuntimeException
	 *             exception occurred while shutting down the scheduler.
	 */
	public void shutdownScheduler(boolean waitForJobsToComplete) {

		try {
			// A Quartz scheduler that has been shut down cannot be started again. Running jobs
			// again needs a new service built from the properties.
			scheduler.shutdown(waitForJobsToComplete);
			logInfo(INFO_MSG_001, this.schedulerName, "halted", "QuartzSchedulerService.shutdownScheduler()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_009, schedulerName, "QuartzSchedulerService.shutdownScheduler()");
		}
	}

	/**
	 * method to pause the job.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 */
	public void pauseJob(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			// Pausing a job pauses every trigger that currently points to it.
			scheduler.pauseJob(jobKey);
			logDebug(DEBUG_MSG_010, jobKey, "paused", this.schedulerName, "QuartzSchedulerService.pauseJob()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_010, jobKey, this.schedulerName, "QuartzSchedulerService.pauseJob()");
		}
	}

	/**
	 * method to pause the trigger.
	 * <p>
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 */
	public void pauseTrigger(String triggerName, String trgGroupName) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			scheduler.pauseTrigger(triggerKey);
			logDebug(DEBUG_MSG_011, triggerKey, "paused", this.schedulerName, "QuartzSchedulerService.pauseTrigger()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_011, triggerKey, this.schedulerName, "QuartzSchedulerService.pauseTrigger()");
		}
	}

	/**
	 * method to pause all triggers
	 */
	public void pauseAll() {

		try {
			scheduler.pauseAll();
			logDebug(DEBUG_MSG_012, this.schedulerName, "paused", "QuartzSchedulerService.pauseAll()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_012, this.schedulerName, "QuartzSchedulerService.pauseAll()");
		}
	}

	/**
	 * method to resume the job.
	 * <p>
	 * 
	 * @param jobName
	 * @param jobGroupName
	 */
	public void resumeJob(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			scheduler.resumeJob(jobKey);
			logDebug(DEBUG_MSG_010, jobKey, "resumed", this.schedulerName, "QuartzSchedulerService.resumeJob()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_013, jobKey, this.schedulerName, "QuartzSchedulerService.resumeJob()");
		}
	}

	/**
	 * method to resume the trigger.
	 * <p>
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 */
	public void resumeTrigger(String triggerName, String trgGroupName) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			// On resume, fire times that passed during the pause are handled by the trigger's
			// misfire policy set in createTrigger.
			scheduler.resumeTrigger(triggerKey);
			logDebug(DEBUG_MSG_011, triggerKey, "resumed", this.schedulerName, "QuartzSchedulerService.resumeTrigger()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_014, triggerKey, this.schedulerName, "QuartzSchedulerService.resumeTrigger()");
		}
	}

	/**
	 * method to resume all triggers
	 */
	public void resumeAll() {

		try {
			scheduler.resumeAll();
			logDebug(DEBUG_MSG_012, this.schedulerName, "resumed", "QuartzSchedulerService.resumeAll()");
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_015, this.schedulerName, "QuartzSchedulerService.resumeAll()");
		}
	}

	/**
	 * method to check whether the scheduler in standBy mode or not
	 * 
	 * @return true if the scheduler in stand-by mode.
	 */
	public boolean isInStandbyMode() {

		try {
			return scheduler.isInStandbyMode();
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_028, schedulerName, "QuartzSchedulerService.isInStandbyMode()");
		}
	}

	/**
	 * method to check whether the scheduler started or not
	 * 
	 * @return true if the scheduler has been started.
	 */
	public boolean isStarted() {

		try {
			return scheduler.isStarted();
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_026, schedulerName, "QuartzSchedulerService.isStarted()");
		}
	}

	/**
	 * the method to check whether the scheduler shutdown or not
	 * 
	 * @return true if scheduler stopped or not
	 */
	public boolean isShutdown() {

		try {
			return scheduler.isShutdown();
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_027, this.schedulerName, "QuartzSchedulerService.isShutdown()");
		}
	}

	/**
	 * method to determine whether the given job exist in scheduler or not.
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @return true if the job with given jobkey exist in scheduler.
	 */
	public boolean checkJobExist(String jobName, String jobGroupName) {

		JobKey jobKey = newJobKey(jobName, jobGroupName);
		try {
			return scheduler.checkExists(jobKey);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_021, jobKey, schedulerName, "QuartzSchedulerService.checkJobExist()");
		}
	}

	/**
	 * method to check the trigger existence
	 * 
	 * @param triggerName
	 * @param trgGroupName
	 * @return true if the trigger with given trigger group name already exist in scheduler
	 */
	public boolean checkTriggerExist(String triggerName, String trgGroupName) {

		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			return scheduler.checkExists(triggerKey);
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_022, triggerKey, this.schedulerName, "QuartzSchedulerService.checkTriggerExist()");
		}
	}

	/**
	 * method to check whether given job is scheduled or not with associated given trigger in scheduler.
	 * <p>
	 * the job is treated as scheduled when both the given job and the given trigger exist in scheduler.
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @param triggerName
	 * @param trgGroupName
	 * @return
	 */
	public boolean isJobScheduled(String jobName, String jobGroupName, String triggerName, String trgGroupName) {

		// The keys are built first so that invalid names fail before any lookup and so that the
		// catch can name both keys.
		JobKey jobKey = newJobKey(jobName, jobGroupName);
		TriggerKey triggerKey = newTriggerKey(triggerName, trgGroupName);
		try {
			// The trigger is looked up only if the job exists. Failures inside the two checks are
			// already wrapped once and are wrapped again here as ERR_MSG_016.
			if (checkJobExist(jobName, jobGroupName) && checkTriggerExist(triggerName, trgGroupName)) {
				return true;
			}
			return false;
		} catch (Throwable th) {
			throw createRunTimeException(th, ERR_MSG_016, jobKey, triggerKey, this.schedulerName, "QuartzSchedulerService.isJobScheduled()");
		}
	}

	/**
	 * method to check null of given object in service. method will check the given object for null.
	 *
	 * @param valueObj
	 * @param objName
	 * @throws <RuntimeException> if given object is null.
	 */
	public void checkNull(Object valueObj, String objName) {

		if (valueObj == null) {
			throw createRunTimeException(ERR_MSG_017, objName, "QuartzSchedulerService.checkNull()");
		}
	}

	/**
	 * method to check the given string for null or empty.
	 * 
	 * @param strValue
	 * @param strName
	 * @throws RuntimeException
	 */
	public void validateString(String strValue, String strName) {

		// Only null and "" are rejected; a name of spaces, such as " ", passes.
		if (strValue == null || strValue.isEmpty()) {
			throw createRunTimeException(ERR_MSG_018, strName, "QuartzSchedulerService.validateString()");
		}
	}
	
	private String validateProperty(Properties schedulerProps, String propName){
		
		// Properties.get is used, not getProperty, so defaults of a parent Properties are not
		// seen. A non-String value fails this cast with a ClassCastException. For the instance
		// name that exception is not wrapped, because that call sits outside the constructor's
		// try.
		String propValue = (String) schedulerProps.get(propName);
		if(propValue == null || propValue.isEmpty()){
			throw createRunTimeException(ERR_MSG_032, propName, this.schedulerName, "QuartzSchedulerService.validateProperty()");
		}
		return propValue;
	}
	
	/**
	 * use this method when throwing/wrapping exception with some message<br>
	 * 
	 * @param pattern
	 * @param varArgs
	 * @return the created exception
	 */
	private final RuntimeException createRunTimeException(String pattern, Object ... varArgs) {
		// Every exception built here is logged at once. A caller that logs it again records it
		// twice.
		String msg = prepareMsg(pattern, varArgs);
		logError(msg, null);
		return new RuntimeException(msg);
	}

	/**
	 * use this method when throwing/wrapping exception with some message<br>
	 * 
	 * @param th
	 * @param pattern
	 * @param varArgs
	 * @return the created exception
	 */
	private final RuntimeException createRunTimeException(Throwable th, String pattern, Object ... varArgs) {
		String msg = prepareMsg(pattern, varArgs);
		logError(msg, th);
		return new RuntimeException(msg, th);
	}
	
	private final String prepareMsg(String pattern, Object ... varArgs){
		// MessageFormat treats a single quote as an escape, so patterns must write '' for one
		// apostrophe. Numeric arguments get locale grouping, for example 1000 prints as "1,000". A
		// placeholder without an argument stays as "{n}".
		return MessageFormat.format(pattern, varArgs);
	}

	private void logInfo(String pattern, Object ... varArgs) {
		String msg = prepareMsg(pattern, varArgs);
		if (this.logger != null)
			this.logger.info(msg);
		else
			System.out.println("[INFO]-" + msg);
	}

	private void logDebug(String pattern, Object ... varArgs) {
		// Formatting is skipped unless debug is enabled, so arguments' toString is not called
		// needlessly. Without a logger, debug messages are dropped, unlike the other levels, which
		// fall back to standard output.
		if (this.logger != null && this.logger.isDebugEnabled()) {
			String msg = prepareMsg(pattern, varArgs);
			this.logger.debug(msg);
		}
	}
	
	private void logWarn(String pattern, Object ... varArgs) {
		String msg = prepareMsg(pattern, varArgs);
		if (this.logger != null)
			this.logger.warn(msg);
		else
			System.out.println("[WARN]-" + msg);
	}

	private void logError(String msg, Throwable th) {
		if (this.logger != null){
			if(th == null)
				this.logger.error(msg);
			else
				this.logger.error(msg, th);
		}else
			System.out.println("[ERROR]-" + msg + th);
	}
	
	/**
	 * Enum definition of supported MisFire types.
	 * 
	 */
	public static enum MisFirePolicy {

		/**
		 * Ids must stay unique, because get returns the first constant with a matching id.
		 */
		DO_NOTHING(1, "DoNothing"), FIRE_ONCE_NOW(2, "FireOnceNow"), IGNORE_MISFIRE(3, "IgnoreMisfire");

		private int typeId = 0;
		private String typeValue = null;

		MisFirePolicy(int id, String value) {
			this.typeId = id;
			this.typeValue = value;
		}

		/**
		 * True only for ids 1 to 3.
		 */
		public static boolean isSupportedType(int misFireType) {

			if (MisFirePolicy.get(misFireType) != null)
				return true;
			return false;
		}

		public int getId() {
			return typeId;
		}

		/**
		 * Unknown ids return null; for example, get(0) and get(4) are both null.
		 */
		public static MisFirePolicy get(int id) {

			for (MisFirePolicy misFireType : MisFirePolicy.values()) {
				if (misFireType.getId() == id)
					return misFireType;
			}
			return null;
		}

		public String getValue() {
			return typeValue;
		}

		public static Set getSelfEnumSet() {
			return EnumSet.allOf(MisFirePolicy.class);
		}

		public String tostring() {
			return typeValue;
		}
	}
}

/*
 * Runs the stored job of a single archive kind, event or process, in a Quartz scheduler. The
 * constructor maps the kind to job and trigger names, the same names that ArchiveJobService
 * registers. start builds a fresh scheduler service, looks up the stored job and trigger,
 * reschedules that trigger and starts the scheduler if it is not running yet. stop shuts that
 * service down and drops the reference, so a later start builds a new one.
 */
package com.pelvinor.bm.archiver.scheduler;

import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.sbm.util.QuartzSchedulerService;

import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.impl.JobDetailImpl;

public class ArchiveScheduler {

    private QuartzSchedulerService qrtzSchedService = null;
    private String type = null;
    private String jobName = null;
    private String jobGroupName = null;
    private String triggerName = null;
    private String trgGroupName = null;

    /**
     * The type is matched without regard to case. Any other non-blank value leaves jobName and
     * triggerName null.
     */
    public ArchiveScheduler(String type) {
        if(!ArchiverUtil.isValidString(type)) {
            ArchiverUtil.throwEx("BM_AR03001", "ArchiveScheduler(type)", type, "Scheduler type");
        }
        this.type = type;
        
        jobGroupName = ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME;
        trgGroupName = ArchiveSchedulerUtil.ARCHIVE_TRIGGER_GROUP_NAME;

        if (ArchiveSchedulerUtil.PROCESS_ARCHIVER.equalsIgnoreCase(type)) {
            jobName = ArchiveSchedulerUtil.PROCESS_JOB_NAME;
            triggerName = ArchiveSchedulerUtil.PROCESS_TRIGGER_NAME;
        } else if (ArchiveSchedulerUtil.EVENT_ARCHIVER.equalsIgnoreCase(type)) {
            jobName = ArchiveSchedulerUtil.EVENT_JOB_NAME;
            triggerName = ArchiveSchedulerUtil.EVENT_TRIGGER_NAME;
        }
    }

    public void start() {
        try {
            // Each start builds a new service from the shared scheduler properties.
            qrtzSchedService = new QuartzSchedulerService(ArchiveSchedulerUtil.self().getProperties(), ArchiverUtil.getLogger());

            // Get Job 
            JobDetail jobDetail = qrtzSchedService.getJob(jobName, jobGroupName);
            // A missing job or trigger is reported as BM_AR03050 and then wrapped as BM_AR03051 by
            // the catch below.
            if (jobDetail == null) {
                ArchiverUtil.throwEx("BM_AR03050", "ArchiveScheduler.start()", "Archiver Job", jobName, jobGroupName);
            }
            ((JobDetailImpl)jobDetail).setRequestsRecovery(true);

            // Get Trigger
            Trigger trigger = qrtzSchedService.getTrigger(triggerName, trgGroupName);
            if (trigger == null) {
                ArchiverUtil.throwEx("BM_AR03050", "ArchiveScheduler.start()", "Archiver Trigger", triggerName, trgGroupName);
            }

            // Log
            ArchiverUtil.infoKey("BM_AR01016", "ArchiveScheduler.start()", triggerName, trgGroupName, QuartzSchedulerService.MisFirePolicy.get(trigger.getMisfireInstruction()), QuartzSchedulerService.MisFirePolicy.values());
            
            // Reschedule job
            qrtzSchedService.rescheduleJob(triggerName, trgGroupName, trigger);
            
            // Start Scheduler
            if (!qrtzSchedService.isStarted()) {
                qrtzSchedService.startScheduler();
            }
        } catch (Throwable th) {
            ArchiverUtil.throwEx("BM_AR03051", "ArchiveScheduler.start()", th, new Object[]{"starting", type});
        }
    }

    /**
     * Safe to call repeatedly: once the field is nulled, the check below skips shutdown.
     */
    public void stop() {
        try {
            if (qrtzSchedService != null && !qrtzSchedService.isShutdown()) {
                qrtzSchedService.shutdownScheduler(true);
            }
        } catch (Throwable th) {
            ArchiverUtil.throwEx("BM_AR03051", "ArchiveScheduler.stop()", th, new Object[]{"stopping", type});
        } finally {
            // Cleared even when shutdown fails, so the next start always creates a new service.
            qrtzSchedService = null;
        }
    }
}

/*
 * Registers the event and process archive jobs, each as a durable Quartz job with its own cron
 * trigger, and is run on its own through main. scheduleArchiveJobs needs at least one of the two
 * delete flags to be on. It then calls createScheduler, deleteJobs and createJobs in that order,
 * and all three share the static qrtzSchedService that createScheduler sets. Each job carries a
 * JobDataMap built from scheduler properties: the kind of data, the delete flag, an optional
 * cutoff and a config file name. Failures are wrapped into coded archiver exceptions, and the
 * scheduler is shut down in a finally block.
 */
package com.pelvinor.bm.archiver.scheduler;

import com.pelvinor.bm.archiver.job.EventArchiveJob;
import com.pelvinor.bm.archiver.job.ProcessArchiveJob;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.sbm.util.QuartzSchedulerService;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.impl.JobDetailImpl;
import org.quartz.Trigger;

public class ArchiveJobService {

    /**
     * Null until createScheduler runs, so createJobs and deleteJobs must not be called before it.
     */
    private static QuartzSchedulerService qrtzSchedService = null;
    
    public static void createScheduler() {
        try {
            // Built from the Properties held by ArchiveSchedulerUtil, which already carry the
            // job-store datasource driver, URL, user and password taken from SBMDatabase.
            qrtzSchedService = new QuartzSchedulerService(ArchiveSchedulerUtil.self().getProperties(), ArchiverUtil.getLogger());
        } catch (Throwable th) {
            throw ArchiverUtil.createException("BM_AR03101", "ArchiveJobService.createScheduler()", th);
        }
    }
    
    /**
     * Each kind is handled only when its delete flag is on. An exception thrown inside the try,
     * including the BM_AR03102 duplicate error, is caught below and wrapped again as BM_AR03103.
     * If the event job is scheduled and the process step then fails, the event job stays
     * scheduled.
     */
    public static void createJobs() {
        try {            
        	// EVENT JOBS
            if (ArchiveSchedulerUtil.self().isEventDelete()) {
                // scheduleArchiveJobs deletes both jobs first, so an existing job here means it
                // came back between those calls.
                if(qrtzSchedService.checkJobExist(ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME)) {
                    throw ArchiverUtil.createException("BM_AR03102", "ArchiveJobService.createJobs()", ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME);
                }
            	
                // Create Job
            	JobDetail eventJob = qrtzSchedService.createJob(ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME, EventArchiveJob.class);
                qrtzSchedService.setJobDataMap(eventJob, getEventJobDataMap());
                ((JobDetailImpl) eventJob).setDurability(true);
                qrtzSchedService.addJob(eventJob, true);
        
                // Create Trigger
                String cronExpr = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.EVENT_EXPRESSION);
                // The cron expression is read from the event expression property and passed with
                // the wrapper's DO_NOTHING misfire policy.
                Trigger eventTrigger = qrtzSchedService.createTrigger(ArchiveSchedulerUtil.EVENT_TRIGGER_NAME, ArchiveSchedulerUtil.ARCHIVE_TRIGGER_GROUP_NAME, eventJob, cronExpr, QuartzSchedulerService.MisFirePolicy.DO_NOTHING);
                // The trigger names the job object, so it is scheduled only after addJob has
                // stored that job.
                qrtzSchedService.scheduleJob(eventTrigger);
            } 
            
            // PROCESS JOBS
            if (ArchiveSchedulerUtil.self().isProcessDelete()) {
                // Same duplicate check as for the event job, under the process job name.
                if (qrtzSchedService.checkJobExist(ArchiveSchedulerUtil.PROCESS_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME)) {
                    throw ArchiverUtil.createException("BM_AR03102", "ArchiveJobService.createJobs()", ArchiveSchedulerUtil.PROCESS_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME);
                }
            	
                // Create Job
            	JobDetail processJob = qrtzSchedService.createJob(ArchiveSchedulerUtil.PROCESS_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME, ProcessArchiveJob.class);
                qrtzSchedService.setJobDataMap(processJob, getProcessJobDataMap());
                ((JobDetailImpl) processJob).setDurability(true);
                qrtzSchedService.addJob(processJob, true);
        
                // Create Trigger
                String cronExpr = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.PROCESS_EXPRESSION);
                Trigger processTrigger = qrtzSchedService.createTrigger(ArchiveSchedulerUtil.PROCESS_TRIGGER_NAME, ArchiveSchedulerUtil.ARCHIVE_TRIGGER_GROUP_NAME, processJob, cronExpr, QuartzSchedulerService.MisFirePolicy.DO_NOTHING);
                qrtzSchedService.scheduleJob(processTrigger);
            }
        } catch (Throwable th) {
            // All four job and trigger names go into the message, whichever kind failed.
            throw ArchiverUtil.createException("BM_AR03103", "ArchiveJobService.createJobs()", th, new Object[] {ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.EVENT_TRIGGER_NAME, ArchiveSchedulerUtil.PROCESS_JOB_NAME, ArchiveSchedulerUtil.PROCESS_TRIGGER_NAME});
        }
    }

    /**
     * Removes both job names whatever the delete flags are, so a kind switched off in the
     * properties loses its old schedule when this runs.
     */
    public static void deleteJobs() {
        try {
            // Delete Event Job
            qrtzSchedService.deleteJob(ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME);
            // Delete Process Job
            qrtzSchedService.deleteJob(ArchiveSchedulerUtil.PROCESS_JOB_NAME, ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME);
        } catch(Throwable th) {
            throw ArchiverUtil.createException("BM_AR03104", "ArchiveJobService.deleteJobs()", th, new Object[] {ArchiveSchedulerUtil.EVENT_JOB_NAME, ArchiveSchedulerUtil.PROCESS_JOB_NAME});
        }
    }

    public static void shutdownScheduler() {
        try {
            // The null check lets this run from the finally block even when createScheduler failed
            // before assigning the field.
            if(qrtzSchedService != null && !qrtzSchedService.isShutdown()) {
                qrtzSchedService.shutdownScheduler();
            }    
        } catch(Throwable th) {
            throw ArchiverUtil.createException("BM_AR03105", "ArchiveJobService.deleteJobs()", th);
        }
    }

    
    /**
     * Builds the process job parameters. For example, an empty configfile property and a
     * databefore of "30" give processonly=true, delete=true, databefore="30" and
     * config="archiverprocesspurge.xml".
     */
    private static JobDataMap getProcessJobDataMap() {
    	JobDataMap processJobDataMap = new JobDataMap();
        processJobDataMap.put("processonly", true);
        // createJobs calls this only inside its isProcessDelete branch, so from there "delete" is
        // always true.
        if (ArchiveSchedulerUtil.self().isProcessDelete()) {
            processJobDataMap.put("delete", true);
        } else {
            processJobDataMap.put("delete", false);
        }
        //process jobs
        String databefore = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.PROCESS_DATABEFORE);
        // A missing or empty cutoff leaves the key out of the map instead of storing an empty
        // string.
        if (databefore != null && !databefore.equals(""))
            processJobDataMap.put("databefore", databefore);
        String procConfigFile = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.PROCESS_CONFIG_FILE);
        if (procConfigFile != null && !procConfigFile.equals("")) {
            processJobDataMap.put("config", procConfigFile);
        } else {
            processJobDataMap.put("config", ArchiveSchedulerUtil.PROCESS_PURGE_CONFIG);
        }
        
        return processJobDataMap;
    }

    /**
     * Mirror of getProcessJobDataMap for events: eventsonly=true, with the event cutoff and the
     * event config, or archivereventpurge.xml when none is set.
     */
    private static JobDataMap getEventJobDataMap() {
    	JobDataMap eventJobDataMap = new JobDataMap();
        eventJobDataMap.put("eventsonly", true);
        if (ArchiveSchedulerUtil.self().isEventDelete()) {
            eventJobDataMap.put("delete", true);
        } else {
            eventJobDataMap.put("delete", false);
        }
        //event jobs
        String eventDatabefore = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.EVENT_DATABEFORE);
        // As for processes, a blank cutoff is left out of the map.
        if (eventDatabefore != null && !eventDatabefore.equals(""))
            eventJobDataMap.put("databefore", eventDatabefore);
        String eventConfigFile = ArchiveSchedulerUtil.self().getProperty(ArchiveSchedulerUtil.EVENT_CONFIG_FILE);
        if (eventConfigFile != null && !eventConfigFile.equals("")) {
            eventJobDataMap.put("config", eventConfigFile);
        } else {
            eventJobDataMap.put("config", ArchiveSchedulerUtil.EVENT_PURGE_CONFIG);
        }
        
        return eventJobDataMap;
    }
    

    /**
     * Entry point of the one-shot scheduling run.
     */
    public static void scheduleArchiveJobs() {
        try {
            // With both flags off there is nothing to schedule. BM_AR03108 is raised before any
            // scheduler exists, and the finally block then finds the field null and skips
            // shutdown.
            if (!ArchiveSchedulerUtil.self().isEventDelete() && !ArchiveSchedulerUtil.self().isProcessDelete()) {
                ArchiverUtil.throwEx("BM_AR03108", "ArchiveJobService.scheduleArchiveJobs()");
            }
            
            ArchiveJobService.createScheduler();
            // Deleting before creating lets the run be repeated: createJobs would otherwise fail
            // on the jobs left by an earlier run.
            ArchiveJobService.deleteJobs();
            ArchiveJobService.createJobs();
            
            // These messages print only after createJobs has returned without an exception.
            if(ArchiveSchedulerUtil.self().isEventDelete())
                System.out.println("Scheduled a job <" +ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME+"."+ArchiveSchedulerUtil.EVENT_JOB_NAME+">, " +
                    "with trigger <" +ArchiveSchedulerUtil.ARCHIVE_TRIGGER_GROUP_NAME+"."+ArchiveSchedulerUtil.EVENT_TRIGGER_NAME+">.");
            
            if(ArchiveSchedulerUtil.self().isProcessDelete())
                System.out.println("Scheduled a job <" +ArchiveSchedulerUtil.ARCHIVE_JOB_GROUP_NAME+"."+ArchiveSchedulerUtil.PROCESS_JOB_NAME+">, " +
                        "with trigger <" +ArchiveSchedulerUtil.ARCHIVE_TRIGGER_GROUP_NAME+"."+ArchiveSchedulerUtil.PROCESS_TRIGGER_NAME+">.");
            
        } catch (Throwable th) {
            // Errors are printed, not rethrown, so main returns normally even when scheduling
            // failed.
            th.printStackTrace();
        } finally {
            // This class only registers jobs and never runs them, so its scheduler is shut down
            // whether or not that succeeded.
            ArchiveJobService.shutdownScheduler();
        }
    }
    
    public static void main(String[] args) {
        scheduleArchiveJobs();
    }
}

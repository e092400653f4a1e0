/*
 * Singleton that loads archivescheduler.properties once and writes the SBMDatabase connection
 * settings into the Quartz datasource keys of the job store. It also holds the job, trigger,
 * group, property and config-file names that the other scheduler classes share. The two delete
 * flags count as on only when their property reads "true", ignoring case.
 */
package com.pelvinor.bm.archiver.scheduler;

import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;

import java.util.Properties;

public class ArchiveSchedulerUtil {

    /**
     * Loaded once in init and handed out by getProperties. Changes made through that reference
     * affect every later caller.
     */
    private Properties prop = null;
    
    public static final String PROCESS_ARCHIVER = "PROCESS_ARCHIVER";
    public static final String EVENT_ARCHIVER = "EVENT_ARCHIVER";
    
    public static final String PROCESS_JOB_NAME = "ProcessJob";
    public static final String PROCESS_TRIGGER_NAME = "ProcessTrigger";

    public static final String EVENT_JOB_NAME = "EventJob";
    public static final String EVENT_TRIGGER_NAME = "EventTrigger";

    public static final String ARCHIVE_JOB_GROUP_NAME = "ArchiveJobGroup";
    public static final String ARCHIVE_TRIGGER_GROUP_NAME = "ArchiveTriggerGroup";
    
    public static final String ARCHIVE_SCHEDULER_PROPERTIES = "archivescheduler.properties";
    public static final String ARCHIVER_PURGE_CONFIG = "archiverpurge.xml";
    public static final String PROCESS_PURGE_CONFIG = "archiverprocesspurge.xml";
    public static final String EVENT_PURGE_CONFIG = "archivereventpurge.xml";

	// Process archive properties
    public static final String PROCESS_DELETE = "archive.scheduler.process.delete";
    public static final String PROCESS_EXPRESSION = "archive.scheduler.process.expression";
    public static final String PROCESS_CONFIG_FILE = "archive.scheduler.process.configfile";
    public static final String PROCESS_DATABEFORE = "archive.scheduler.process.databefore";

    //Event archive properties
    public static final String EVENT_DELETE = "archive.scheduler.event.delete";
    public static final String EVENT_EXPRESSION = "archive.scheduler.event.expression";
    public static final String EVENT_CONFIG_FILE = "archive.scheduler.event.configfile";
    public static final String EVENT_DATABEFORE = "archive.scheduler.event.databefore";
    
    //Quartz properties
    public static final String QUARTZ_SCHED_INSTANCE_NAME = "org.quartz.scheduler.instanceName";
    public static final String QUARTZ_JOBSTORE_DATASOURCE = "org.quartz.jobStore.dataSource";
    /**
     * Prefix that is combined with the datasource name and one of the suffixes below. For example,
     * a datasource named "myDS" gives "org.quartz.dataSource.myDS.URL".
     */
    public static final String QUARTZ_DATASOURCE = "org.quartz.dataSource.";
    public static final String DOT_DRIVER = ".driver";
    public static final String DOT_URL = ".URL";
    public static final String DOT_USER = ".user";
    public static final String DOT_PASSWORD = ".password";
    
    private static volatile ArchiveSchedulerUtil self = null;

    private ArchiveSchedulerUtil() {
        init();
    }

    private void init() {
        try {
            prop = ResourceUtil.getPropertyObject(ArchiveSchedulerUtil.ARCHIVE_SCHEDULER_PROPERTIES);
            // The job store names its datasource in the file, and the connection details for that
            // datasource are filled in here from SBMDatabase.
            String dataSourceName = prop.getProperty(QUARTZ_JOBSTORE_DATASOURCE);
            prop.setProperty(QUARTZ_DATASOURCE+dataSourceName+DOT_DRIVER, SBMDatabase.self().getDriver());
            prop.setProperty(QUARTZ_DATASOURCE+dataSourceName+DOT_URL, SBMDatabase.self().getURL());
            prop.setProperty(QUARTZ_DATASOURCE+dataSourceName+DOT_USER, SBMDatabase.self().getUser());
            prop.setProperty(QUARTZ_DATASOURCE+dataSourceName+DOT_PASSWORD, SBMDatabase.self().getPassword());
        } catch (Throwable th) {
            // Any failure, whether loading the file or reading database settings, is reported as
            // BM_AR03052 naming the properties file.
            ArchiverUtil.throwEx("BM_AR03052", "ArchiveSchedulerUtil.init()", th, new Object[]{ArchiveSchedulerUtil.ARCHIVE_SCHEDULER_PROPERTIES});
        }
    }

    /**
     * Double-checked locking on a volatile field, so init runs only once even when several threads
     * call this at the same time.
     */
    public static ArchiveSchedulerUtil self() {
        if (self == null) {
            synchronized (ArchiveSchedulerUtil.class) {
                if (self == null) {
                    self = new ArchiveSchedulerUtil();
                }
            }
        }
        return self;
    }

    public Properties getProperties() {
        return prop;
    }

    /**
     * The key must pass isValidString. A valid key missing from the file returns null.
     */
    public String getProperty(String key) {
        if(!ArchiverUtil.isValidString(key)) {
            ArchiverUtil.throwEx("BM_AR03001", "ArchiveScheduler(type)", key, "property name");
        }
        return prop.getProperty(key);
    }

    /**
     * Only "true" counts, in any letter case; a missing value, "yes" or "1" all give false.
     */
    public boolean isProcessDelete() {
        String deletePrcProcess = getProperty(ArchiveSchedulerUtil.PROCESS_DELETE);
        if(deletePrcProcess != null && deletePrcProcess.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean isEventDelete() {
        String deleteEvnProcess = getProperty(ArchiveSchedulerUtil.EVENT_DELETE);
        if(deleteEvnProcess != null && deleteEvnProcess.equalsIgnoreCase("true")) {
            return true;
        } 
        return false;
    }
}

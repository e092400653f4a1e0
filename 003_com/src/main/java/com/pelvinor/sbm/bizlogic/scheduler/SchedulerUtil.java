/*
 * Loads the scheduler properties once into a lazily created singleton and replaces the job store
 * data source's driver, URL, user and password entries with values read from SBMDatabase, so those
 * four settings come from the application database rather than the file. Any failure during
 * loading is wrapped in a RuntimeException, which the first call to self() throws.
 */
package com.pelvinor.sbm.bizlogic.scheduler;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;

import java.util.Properties;

public class SchedulerUtil {

  /**
   * Must stay volatile for the double-checked locking in self(), so that no thread sees a
   * partially constructed instance.
   */
  private static volatile SchedulerUtil self;
  
  private Properties props = null;
  public static final String  SCHED_PROPERTIES      =  "blscheduler.properties";  
  public static final String  QUARTZ_JOBSTORE_DATASOURCE = "org.quartz.jobStore.dataSource";
  public static final String  QUARTZ_DATASOURCE     = "org.quartz.dataSource.";
  public static final String  DOT_DRIVER            = ".driver";
  public static final String  DOT_URL               = ".URL";
  public static final String  DOT_USER              = ".user";
  public static final String  DOT_PASSWD            = ".password";
  
  private SchedulerUtil() {
    init(); 
  }
  
  private void init() {
    try {
      props = ResourceUtil.getPropertyObject(SCHED_PROPERTIES);
      String storeDSName = props.getProperty(QUARTZ_JOBSTORE_DATASOURCE);
      // If the file sets the job store data source to "myDS", this key becomes
      // "org.quartz.dataSource.myDS.driver".
      props.setProperty(QUARTZ_DATASOURCE + storeDSName + DOT_DRIVER, SBMDatabase.self().getDriver());      
      props.setProperty(QUARTZ_DATASOURCE + storeDSName + DOT_URL, SBMDatabase.self().getURL());
      props.setProperty(QUARTZ_DATASOURCE + storeDSName + DOT_USER, SBMDatabase.self().getUser());
      props.setProperty(QUARTZ_DATASOURCE + storeDSName + DOT_PASSWD, SBMDatabase.self().getPassword());
    } catch (Throwable th) {
      throw new RuntimeException("Error occurred loading the <" + SCHED_PROPERTIES + "> file",th);
    }    
  }
  
  public static SchedulerUtil self() {
    if (self == null) {
      synchronized (SchedulerUtil.class) {
        if (self == null) 
          self = new SchedulerUtil();
      }
    }
    return self;
  }
  
  /**
   * Returns the shared Properties object itself, so any change made by a caller is seen by every
   * user of the singleton.
   */
  public Properties getSchedulerProps() {
    return props;
  }
  
  /**
   * Names that are null, empty or only whitespace are rejected; a name with no entry returns null.
   */
  public String getProperty(String propName) {
    if (propName == null || propName.trim().length() == 0)
      throw new RuntimeException("Property name passed cannot be null or empty.");
    
    return props.getProperty(propName);
  }  
  
}

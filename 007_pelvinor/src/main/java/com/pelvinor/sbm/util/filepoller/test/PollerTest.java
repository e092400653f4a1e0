package com.pelvinor.sbm.util.filepoller.test;

import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.filepoller.BaseEventHandler;
import com.pelvinor.sbm.util.filepoller.FileNameFilters;
import com.pelvinor.sbm.util.filepoller.FilePoller;
import com.pelvinor.sbm.util.filepoller.PollerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The test program that demonstrates some capabilities of the
 * helper classes in this package: FileNameFilters, PollerManager, FilePoller and MyEventHandler.
 **/
public class PollerTest {

  // The first test program demonstrates persistence of the poller object.
  public static void testWithPersistence(String[] args) {

    SBMLogger sbmlogger = null;
    ConnectionPool cp = null;
    try {
      String BP_DATASOURCE_KEY =
          "BPMEvents.JDBCDataSource.JNDIName"; //Key in BizProfile to get the definition of the Datasource
      // Set the DataSource variable in the PollerManager      
      String jndiNameDS = ServiceLocator.self().getProperty(BP_DATASOURCE_KEY);
      DataSource ds = ServiceLocator.self().getDataSource(jndiNameDS);
      PollerManager.self().setDataSource(ds);

      //[a] poller1 -> changed to poller4
      FilePoller poller = PollerManager.self().getPoller("poller1");
      System.out.println("poller.name = " + poller.getName());
      // Alter name and save ...
      poller.setName("poller4");
      poller.save();
      FilePoller poller2 = PollerManager.self().createPoller("poller2");
      // By-pass the manager and remove it manually
      poller2.remove();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (cp != null) {
        cp.close();  // Return connection to connection pool, if any ...
      }
    }
  }

  // In this program, we test polling without persistence.
  public static void testWithNoPersistence(String[] args) {
    try {
      // Create a handler ...
      Properties props = new Properties();
      props.setProperty(MyEventHandler.FILEPOLLER_EVENT_APPNAME, "Assignment_app");
      props.setProperty(MyEventHandler.FILEPOLLER_EVENT_PTNAME, "Assignment_pt");
      props.setProperty(MyEventHandler.FILEPOLLER_EVENT_MODNAME, "Assignment_rules");
      BaseEventHandler eventHandler = new MyEventHandler(props);
      // Configure and Start Polling ...
      // Set the base time to some time in the past: 1 day ago
      long baseTime = new Date().getTime() - 24*60*60*1000;
      // Create a "Basic Poller"
      String dir1 = "D:\\SBM65-015pr459i\\conf";
      FilePoller poller1 = PollerManager.self().createPoller("poller5");
      poller1.addDirectory(new File(dir1));
      FilenameFilter filter1 = new FileNameFilters.NullFilenameFilter();
      poller1.addFilenameFilter(filter1);
      FilenameFilter filter11 = new FileNameFilters.RegexpFilenameFilter("b.+.conf");
      poller1.addFilenameFilter(filter11);
      poller1.setSendSingleFileEvent(true);
      poller1.addEventHandler(eventHandler);
      poller1.setPersistent(false);
      poller1.setBaseTime(dir1, baseTime);
      poller1.setDebug(false);
      // Now create a *second* poller
      String dir2 = "D:\\SBM65-015pr459i\\logs";
      FilePoller poller2 = PollerManager.self().createPoller("poller6", dir2);
      FilenameFilter filter2 = new FileNameFilters.RegexpFilenameFilter("b.+.log");
      poller2.addFilenameFilter(filter2);
      poller2.setSendSingleFileEvent(true);
      poller2.addEventHandler(eventHandler);
      poller2.setPersistent(false);
      poller2.setBaseTime(dir2, baseTime);
      poller2.setDebug(true);
      // Now, run this in a loop
      for (int i = 0; i < 1; i++) {
        poller1.doPoll();
        // print the new base time
        long t1 = poller1.getBaseTime(dir1);
        System.out.println("BaseTime1: " + t1);
        poller2.doPoll();
        long t2 = poller2.getBaseTime(dir2);
        System.out.println("BaseTime2: " + t2);
        System.out.println("BatchsCounted: " + eventHandler.getBatchCount());
        BaseEventHandler.EventHandlerStats ehs = eventHandler.getEvHandlerStats(dir1);
        System.out.println("DirectoryLookedupCount: " + ehs.getDirectoryLookedupCount());
        System.out.println("FileListCount: " + ehs.getFileListCount());
        System.out.println("MaxFilesInSet: " + ehs.getMaxFilesInSet());
        System.out.println("MinFilesInSet: " + ehs.getMinFilesInSet());
        System.out.println("SumFilesInSet: " + ehs.getSumFilesInSet());
        System.out.println("AvgFilesInSet: " + ehs.getAvgFilesInSet());
        System.out.println("FileCount: " + ehs.getFileCount());
        ehs = eventHandler.getEvHandlerStats(dir2);
        System.out.println("DirectoryLookedupCount: " + ehs.getDirectoryLookedupCount());
        System.out.println("FileListCount: " + ehs.getFileListCount());
        System.out.println("MaxFilesInSet: " + ehs.getMaxFilesInSet());
        System.out.println("MinFilesInSet: " + ehs.getMinFilesInSet());
        System.out.println("SumFilesInSet: " + ehs.getSumFilesInSet());
        System.out.println("AvgFilesInSet: " + ehs.getAvgFilesInSet());
        System.out.println("FileCount: " + ehs.getFileCount());
        Thread.sleep(2000);
      }
    }
    catch (Exception ex) {
      System.out.println("Caught Exception while polling: " + ex);
      ex.printStackTrace();
    }
  }

  public static void main(String args[]) {
    testWithPersistence(args);
    testWithNoPersistence(args);
  }
}

/*
 * Builds FCLService class-loading services for a named application, using a logger, debug flag,
 * application directory and a sharing mode all set beforehand through static setters. Each service
 * gets the application's lib folder as a jar location and, when present, its properties folder as
 * an extra path. With the shared mode off every request builds a fresh service; with it on, an
 * existing instance for the name is returned if FCLService.getInstance finds one, and otherwise a
 * new one is built under a lock on the class.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.dcl.FileClassLoader;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides FCLService class loading services for applications.
 *
 */
public class BCLService {

  private static SBMLogger logger = null;
  private static boolean debug = false;
  private static String sbmAppsDir = null;
  private static String ejbAdaptersDir = null;
  private static boolean appClassLoader = false ;

  public static void setBLLogger(SBMLogger alogger, boolean enableDebug) {
    logger = alogger;
    debug = enableDebug;
  }

  public static void setSBMAppsLocation(String aSBMAppsDir, String anEjbAdaptersDir) {
    sbmAppsDir = aSBMAppsDir;
    ejbAdaptersDir = anEjbAdaptersDir;
  }

  public static void setApplicationClassLoader(boolean appCL) {
    appClassLoader = appCL;
  }

  /**
   * The setters should run before the first call, since the logger, debug flag and directories are
   * read at construction time.
   */
  public static FCLService getService(String appName) {
    FCLService fclService;
    if (!appClassLoader) {
      fclService = new FCLService(BCLService.class.getClassLoader(), null);
      fclService.setLogger(logger, debug);
      setJarFileLocations(fclService, appName);
      setConfigFolderLocations(fclService, appName);
      return fclService;
    } else {
      // Checked once without the lock for the common case, then again inside it so that two
      // threads asking for the same new name do not both build a service.
      FCLService service= FCLService.getInstance(appName);
      if (service != null) {
        return service;
      }

      synchronized (BCLService.class) {
        service = FCLService.getInstance(appName);
        if (service == null) {
          fclService = new FCLService(BCLService.class.getClassLoader(), appName, null);
          fclService.setLogger(logger, debug);
          setJarFileLocations(fclService, appName);
          setConfigFolderLocations(fclService, appName);
          // Common jars are reloaded only when a shared service is newly built, not when an
          // existing one is returned.
          FileClassLoader.reloadCommonJars();
          return fclService;
        }else{
          return service;
        }
      }
    }
  }

  public static void removeService(String appName) {
    FCLService.removeInstance(appName);
  }


  /**
   * Adds the lib folder of the given application to the jar file locations.
   */
  private static void setJarFileLocations(FCLService fclService, String appName) {
    ArrayList jarFilePaths = new ArrayList();
    if (sbmAppsDir != null) {
      // No separator is inserted, so the directory must end with one; with "/apps/" and "shop"
      // this yields "/apps/shop/lib/".
      jarFilePaths.add(sbmAppsDir + appName + "/lib/");
    }
    // When no directory has been set the list is empty and loadJarFiles is still called with it.
    fclService.loadJarFiles(jarFilePaths);
  }

  private static void setConfigFolderLocations(FCLService fclService, String appName) {
    if (sbmAppsDir != null) {
      String config = sbmAppsDir + appName +"/properties/";
      File configFolder = new File(config);
      // A missing properties folder is silently skipped rather than added as a path.
      if(configFolder.exists() && configFolder.isDirectory()) {
        fclService.addPaths(new String[]{ config });
      }
    }
  }

  /**
   * Synchronized on the class, the same monitor getService locks while building a shared service.
   */
  public static synchronized void reloadJars() {
    FCLService.reloadJars();
  }

  public static synchronized void reloadJars(String ptName) {
    FCLService.reloadJars(ptName);
  }

}

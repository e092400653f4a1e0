package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.dgc.VMID;
import java.util.Properties;

public class BLDocClient {

  private static boolean initialized = false;

  private static String NEWPI_FOLDER = "TEMP_PI_";

  private static final String JVM_ID;

  static private boolean docDSIndexedStorage = false;

  static {
    String hostName = null;
    try {
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (Throwable uhex) {
    }
    // identifies this JVM by the host name together with its VMID.
    JVM_ID = hostName + new VMID().toString();
    // shutdown hook calling close() when the JVM shuts down
    Thread shutDownThread = new Thread() {
      public void run() {
        close();
      }
    };
    // Registered once, at class load, so close() runs at JVM exit.
    Runtime.getRuntime().addShutdownHook(shutDownThread);
    // reading DOCDS values from the configuration file
    readBLConf();
  }

  public static void init() {
  }

  public static void setLogger(SBMLogger logger) {
  }

  public static void close() {

  }

  private static String ptIdSql = "SELECT PROCESS_TEMPLATE_ID, DISPLAY_NAME FROM "
      + "BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_NAME = ?";

  /**
   * Returns the relative path of the given piid folder
   */
  public static String getPIFolderPath(long ptid, long piid) {
    StringBuilder piFolderPath = new StringBuilder(getPTFolderPath(ptid));
    piFolderPath.append("/");
    piFolderPath.append(piid);
    return piFolderPath.toString();
  }

  public static String getPTFolderPath(long ptid) {
    return String.valueOf(ptid);
  }

  /*
   * Returns the relative path of the given DS Folder by making use of given logical DS name of the
   * Attachment or Document Set
   */
  public static String getDSFolderPath(String dsName, long ptid, long piid) {
    StringBuilder dsFolderPath = new StringBuilder();
    // A piid of -1 means template level: dsName "docs", ptid 5 gives "5/docs"; with piid 9,
    // "5/9/docs".
    if (piid == -1) {
      dsFolderPath.append(getPTFolderPath(ptid));
    }
    else {
      dsFolderPath.append(getPIFolderPath(ptid, piid));
    }
    dsFolderPath.append("/");
    dsFolderPath.append(dsName);
    return dsFolderPath.toString();
  }

  private static void readBLConf() {
    Properties prop = null;
    String value = null;
    try {
      // reading the Properties file
      prop = ResourceUtil.getPropertyObject("bpserver.conf");
    }
    catch (IOException e) {
      // Thrown from the static initializer, so a missing or unreadable bpserver.conf makes the
      // class fail to load.
      throw new RuntimeException("Caught an Exception while reading file: " + "bpserver.conf", e);
    }

    // retrieve the value from the property file
    value = prop.getProperty("bizlogic.docds.indexedStorage");
    // A missing or blank value gives false, and Boolean(String) is true only for "true" in any
    // case, so other text also gives false.
    if (value == null || value.trim().length() == 0)
      setDocDSIndexedStorage(false);
    else
      setDocDSIndexedStorage(new Boolean(value));

  }

  private static void setDocDSIndexedStorage(boolean val) {
    docDSIndexedStorage = val;
  }

  public static boolean isDocDSIndexedStorage() {
    return docDSIndexedStorage;
  }

  private static String getTempPIFolder() {
    StringBuilder sb = new StringBuilder();
    sb.append(JVM_ID);
    sb.append(new Object().hashCode());
    sb.append(System.currentTimeMillis());
    // The int hash of the JVM id, a fresh object hash and the time may be negative, giving names
    // like TEMP_PI_-42.
    int hashcode = sb.toString().hashCode();
    return NEWPI_FOLDER + hashcode;
  }
}

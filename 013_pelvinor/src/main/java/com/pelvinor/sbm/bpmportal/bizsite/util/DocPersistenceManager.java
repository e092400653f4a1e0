/*
 * Declares the document persistence methods, the operation codes BACKUP, CREATE, UPDATE and REMOVE
 * numbered 0 to 3, and three folder names. Interface fields are implicitly public static final, so
 * these values are constants.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

public interface DocPersistenceManager
{
  public static int DOC_OP_BACKUP  = 0;
  public static int DOC_OP_CREATE  = 1;
  public static int DOC_OP_UPDATE  = 2;
  public static int DOC_OP_REMOVE  = 3;

  public static String persistenceFolder  = "persistence";
  public static String backupFolder  = "backup";
  public static String workingFolder  = "working";

  public void prepair(String doc, String txn, String folder, int op, long time);
  public void prepair(String doc, String txn);
  public void commit(String doc, String txn, String folder);
  public String getWorkingFolder();
  public String getBackupFolder();
  
}

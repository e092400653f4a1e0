/*
 * Implements DocPersistenceManager with methods that do nothing and folder getters that return an
 * empty string.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

public class DBBasedManager
    implements DocPersistenceManager
{
  public DBBasedManager()
  {
  }

  public void prepair(String p1, String p2, String p3, int p4, long p5)
  {
  }

  public void commit(String p1, String p2, String p3)
  {
  }
  
  /**
   * recover and perform are extra protected hooks, not part of the interface, and they are empty
   * as well.
   */
  protected void recover(String p1, String p2, int p3)
  {
  }
  
  protected void perform(String p1, String p2, int p3)
  {
  }
	
  public String getWorkingFolder()
  {
    return "";
  }

  public String getBackupFolder()
  {
    return "";
  }

  public void prepair(String p1, String p2)
  {
  }
	
}

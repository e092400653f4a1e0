package com.pelvinor.sbm.bpmportal.fileUpload.cache;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;

/**
 * Represents a DiskFileCache. DiskFileCache is a placeholder implementation
 * of the File Cache; it stores nothing and returns no values.
 *
 */
public class DiskFileCache extends AbstractFileCache {

  /**
   * Stores nothing, so isAdded stays false after add.
   */
  public void add(String key, String appName, FileBean value) {

  }

  /**
   * Always returns null, so AbstractFileHandler.getValue yields null for every lookup through this
   * cache.
   */
  public FileBean get(String key, String appName) {

    return null;
  }

  public void delete(String key, String appName) {

  }

  public boolean isAdded(String key, String appName) {
    return false;
  }

  public boolean isDeleted(String key, String appName) {
    return false;
  }

  public void clear() {
	  
  }

  public void remove(String refKey) {
	  
  }
}

package com.pelvinor.sbm.bpmportal.fileUpload.cache;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;

/**
 * Represents an AbstractFileCache. AbstractFileCache is  responsible for
 * storing and retrieving values in the the File Cache
 * implementation.
 *
 */
abstract public class AbstractFileCache {

  /**
   * Every operation except remove addresses an entry by the pair of key and reference key.
   */
  abstract public void add(String key, String refKey, FileBean value);
  
  abstract public FileBean get(String key, String refKey);

  abstract public void delete(String key, String refKey);

  abstract public boolean isAdded(String key, String refKey);

  abstract public boolean isDeleted(String key, String refKey);

  abstract public void clear();

  /**
   * Takes only the reference key, unlike the paired-key operations above.
   */
  abstract public void remove(String refKey);
}

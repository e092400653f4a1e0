/*
 * Describes a file copy from one source file to one or more targets, with backup, overwrite,
 * preserve-date, error and module settings. The constructor rejects an invalid source string, then
 * init resolves it through CMUtil and requires an existing regular file. Each target string is
 * only checked for validity and turned into a File; unlike the directory copy, targets may carry
 * any name and are not checked on disk.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CopyFileData {
  private File fromLocation;
  private List<File> toLocation;
  private File backupLocation;
  private boolean overwrite;
  private boolean preserveDate;
  private boolean continueOnError;
  private String description;
  private boolean logError;
  private String module;

  public CopyFileData(String fromLoc, List<String> toLoc) {
    if (!CMUtil.self().isValidString(fromLoc)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "CopyFileData()", fromLoc));
    }
    init(fromLoc, toLoc);
  }

  private void init(String fromLoc, List<String> toLoc) {
    // Existence is tested before isFile, so a missing source gives BM_CM_SM012 and a directory
    // gives BM_CM_SM026.
    fromLocation = CMUtil.self().getFile(fromLoc);
    if (!CMUtil.self().isFileExists(fromLocation)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM012",
          "CopyFileData.init()", fromLocation));
    }

    if (!fromLocation.isFile()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM026",
          "CopyFileData.init()", fromLocation));
    }

    toLocation = new ArrayList<File>();
    // A null list throws NullPointerException and an empty list yields no targets; the first
    // invalid entry aborts construction.
    for (String trgLoc : toLoc) {
      if (!CMUtil.self().isValidString(trgLoc)) {
        throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
            "CopyFileData().init()", trgLoc));
      }
      toLocation.add(CMUtil.self().getFile(trgLoc));
    }

  }

  public File getFromLocation() {
    return fromLocation;
  }

  public List<File> getToLocation() {
    return toLocation;
  }

  void setBackupLocation(File backupLocation) {
    this.backupLocation = backupLocation;
  }

  public File getBackupLocation() {
    return backupLocation;
  }

  void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }

  public boolean isOverwrite() {
    return overwrite;
  }

  void setPreserveDate(boolean preserveDate) {
    this.preserveDate = preserveDate;
  }

  public boolean isPreserveDate() {
    return preserveDate;
  }

  void setContinueOnError(boolean continueOnError) {
    this.continueOnError = continueOnError;
  }

  public boolean isContinueOnError() {
    return continueOnError;
  }

  void setLogError(boolean logError) {
    this.logError = logError;
  }

  public boolean isLogError() {
    return logError;
  }

  void setModule(String module) {
    this.module = module;
  }

  public String getModule() {
    return module;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}

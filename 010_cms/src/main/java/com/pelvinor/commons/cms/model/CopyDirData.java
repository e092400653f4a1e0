/*
 * Describes a directory copy from one source directory to one or more targets, with backup,
 * overwrite, preserve-date, error and module settings. The constructor validates the source
 * string, then init resolves it through CMUtil, requires an existing directory and turns each
 * target string into a File. Targets are not checked on disk, only for a valid string without a
 * file extension; the remaining options are set later through package-private setters.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class CopyDirData {
  private File fromLocation;
  private List<File> toLocation;
  private File backupLocation;
  private boolean overwrite;
  private boolean preserveDate;
  private boolean continueOnError;
  private String description;
  private boolean logError;
  private String module;

  public CopyDirData(String fromLoc, List<String> toLoc) {
    if (!CMUtil.self().isValidString(fromLoc)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "CopyDirData()", fromLoc));
    }
    init(fromLoc, toLoc);
  }

  private void init(String fromLoc, List<String> toLoc) {
    // The existence check comes before isDirectory, so a missing source gives BM_CM_SM012 and a
    // plain file gives BM_CM_SM033.
    fromLocation = CMUtil.self().getFile(fromLoc);
    if (!CMUtil.self().isFileExists(fromLocation)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM012",
          "CopyDirData.init()", fromLocation));
    }

    if (!fromLocation.isDirectory()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM033",
          "CopyDirData.init()", fromLoc));
    }

    toLocation = new ArrayList<File>();
    // A null list throws NullPointerException here and an empty one leaves no targets; the first
    // bad entry aborts construction, so no partly filled object escapes.
    for (String trgLoc : toLoc) {
      if (!CMUtil.self().isValidString(trgLoc)) {
        throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
            "CopyDirData().init()", trgLoc));
      }
      // a target with a file extension is not accepted as a directory
      if (FilenameUtils.indexOfExtension(trgLoc) != -1) {
        // indexOfExtension only looks past the last separator: /opt/app/conf.d is rejected, while
        // /opt/my.d/conf is accepted.
        throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM034",
            "CopyDirData().init()", trgLoc));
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

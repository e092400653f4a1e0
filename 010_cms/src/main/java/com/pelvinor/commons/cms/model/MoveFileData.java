/*
 * Describes moving a single file to a new path, with overwrite, error, module and description
 * settings set later by package-private setters. Both path strings must pass isValidString before
 * init resolves them through CMUtil.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;

public class MoveFileData {
  private File fromFile;
  private File toFile;
  private boolean continueOnError;
  private boolean overwrite;
  private String description;
  private boolean logError;
  private String module;

  public MoveFileData(String fromFile, String toFile) {
    if (!CMUtil.self().isValidString(fromFile)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MoveFileData()", fromFile));
    }
    if (!CMUtil.self().isValidString(toFile)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MoveFileData().init()", toFile));
    }

    init(fromFile, toFile);
  }

  private void init(String from, String to) {
    this.fromFile = CMUtil.self().getFile(from);
    // A missing source is accepted; only an existing path that is not a regular file, such as a
    // directory, fails with BM_CM_SM026.
    if (this.fromFile.exists() && !this.fromFile.isFile()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM026",
          "MoveFileData().init()", fromFile));
    }
    // The target gets no check at all, so it may be missing, a file or an existing directory.
    this.toFile = CMUtil.self().getFile(to);
  }

  public File getFromFile() {
    return fromFile;
  }

  public File getToFile() {
    return toFile;
  }

  void setContinueOnError(boolean continueOnError) {
    this.continueOnError = continueOnError;
  }

  public boolean isContinueOnError() {
    return continueOnError;
  }

  void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }

  public boolean isOverwrite() {
    return overwrite;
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

/*
 * Describes moving one directory to another location, with overwrite, error, module and
 * description settings filled in later by package-private setters. The constructor validates both
 * path strings and init resolves them through CMUtil.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;

public class MoveDirData {
  private File fromDir;
  private File toDir;
  private boolean continueOnError;
  private boolean overwrite;
  private String description;
  private boolean logError;
  private String module;

  public MoveDirData(String fromDir, String toDir) {
    if (!CMUtil.self().isValidString(fromDir)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MoveDirData()", fromDir));
    }
    if (!CMUtil.self().isValidString(toDir)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MoveDirData().init()", toDir));
    }
    init(fromDir, toDir);
  }

  private void init(String from, String to) {
    this.fromDir = CMUtil.self().getFile(from);
    // A missing source is allowed; only an existing path that is not a directory is rejected, so a
    // regular file at the source gives BM_CM_SM033.
    if (this.fromDir.exists() && !this.fromDir.isDirectory()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM033",
          "MoveDirData().init()", fromDir));
    }
    this.toDir = CMUtil.self().getFile(to);
    // The target may also be absent; an existing regular file there is reported as BM_CM_SM034.
    if (this.toDir.exists() && !this.toDir.isDirectory()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM034",
          "MoveDirData().init()", to));
    }
  }

  public File getFromDir() {
    return fromDir;
  }

  public File getToDir() {
    return toDir;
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

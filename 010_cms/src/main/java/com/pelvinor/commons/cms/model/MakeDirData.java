/*
 * Describes creating a directory named dirName under an existing base directory, with module,
 * error and description settings set later through package-private setters.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;

public class MakeDirData {
  private File baseDir;
  private String dirName;
  private String module;
  private boolean continueOnError;
  private boolean logError;
  private String description;

  /**
   * Both strings must pass isValidString before the base path is resolved.
   */
  public MakeDirData(String dirLoc, String dirName) {
    if (!CMUtil.self().isValidString(dirLoc)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MakeDirData()", dirLoc));
    }
    if (!CMUtil.self().isValidString(dirName)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM025",
          "MakeDirData()", dirName));
    }
    init(dirLoc, dirName);
  }

  private void init(String dirLoc, String dirName) {
    this.baseDir = CMUtil.self().getFile(dirLoc);
    // isDirectory is false for a missing path too, so a base that does not exist is reported as
    // BM_CM_SM033, not as a missing file.
    if (!this.baseDir.isDirectory()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM033",
          "MakeDirData.init()", dirLoc));
    }
    // The name is stored as given and is neither resolved nor checked against the disk here.
    this.dirName = dirName;
  }

  public File getBaseDir() {
    return baseDir;
  }

  public String getDirName() {
    return dirName;
  }

  void setModule(String module) {
    this.module = module;
  }

  public String getModule() {
    return module;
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

  void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}

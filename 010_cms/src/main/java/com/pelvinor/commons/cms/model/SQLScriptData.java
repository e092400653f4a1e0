/*
 * Describes one SQL script run: a script file plus module, continue-on-error, log-error and
 * description settings, the latter set through package-private setters. The constructor rejects an
 * invalid location string, and init resolves it through CMUtil and requires an existing regular
 * file.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;

public class SQLScriptData {
  private String module;
  private boolean continueOnError;
  private boolean logError;
  private String description;
  private File scriptFile;

  public SQLScriptData(String scriptLocation) {
    if (!CMUtil.self().isValidString(scriptLocation)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM010",
          "SQLScriptData()", scriptLocation));
    }
    init(scriptLocation);
  }

  private void init(String scriptLocation) {
    this.scriptFile = CMUtil.self().getFile(scriptLocation);
    // Existence is tested first, so a missing script gives BM_CM_SM012 and a directory gives
    // BM_CM_SM026.
    if (!CMUtil.self().isFileExists(scriptFile)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM012",
          "SQLScriptData.init()", scriptLocation));
    }
    if (!this.scriptFile.isFile()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM026",
          "SQLScriptData.init()", scriptFile));
    }
  }

  public File getScriptFile() {
    return scriptFile;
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

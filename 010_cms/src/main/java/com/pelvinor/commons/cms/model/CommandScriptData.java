/*
 * Describes one command script run: the script file plus parameters, error flags, module and
 * description. The constructor rejects an invalid location string, resolves it through CMUtil and
 * requires an existing regular file; the other fields stay null or false until the package-private
 * setters fill them in.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;

import java.io.File;
import java.util.Map;

public class CommandScriptData {
  private File scriptFile;
  private Map<String, String> params;
  private boolean continueOnError;
  private String description;
  private boolean logError;
  private String module;

  public CommandScriptData(String scriptLocation) {
    if (!CMUtil.self().isValidString(scriptLocation)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM010",
          "CommandScriptData()", scriptLocation));
    }
    init(scriptLocation);
  }

  /**
   * Existence is tested before isFile, so a missing path is reported as BM_CM_SM012 and a
   * directory as BM_CM_SM026.
   */
  private void init(String scriptLocation) {
    scriptFile = CMUtil.self().getFile(scriptLocation);
    if (!CMUtil.self().isFileExists(scriptFile)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM012",
          "CommandScriptData.init()", scriptLocation));
    }
    if (!scriptFile.isFile()) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM026",
          "CopyFileData.init()", scriptFile));
    }
  }

  public File getScriptFile() {
    return scriptFile;
  }

  /**
   * Package-private, so only classes in this model package can set the options; getParams returns
   * null until this is called.
   */
  void setParams(Map<String, String> params) {
    this.params = params;
  }

  public Map<String, String> getParams() {
    return params;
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

/*
 * Static helpers that read and toggle the shared BizRulesConfig flags for remote execution and
 * ruleset status filtering, give the projects home directory, and map project names to and from
 * folder names. Every setting passes straight through to BizRulesConfig.self(), so a change is
 * seen by all callers sharing that configuration.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.FullName;

import java.io.File;

public class BRClientUtils {
  
  public static void setRemote(boolean remote) {
    BizRulesConfig.self().setRemoteExecutionMode(remote);
  }
  
  public static boolean isRemote() {
    return BizRulesConfig.self().isRemoteExecutionMode();
  }
  
  
  
  public static boolean isRulesetStatusFilterMode() {
    return BizRulesConfig.self().isRulesetStatusFilterMode();
  }


  public static void setRulesetStatusFilterMode(boolean filterMode) {
    BizRulesConfig.self().setRulesetStatusFilterMode(filterMode);
  }
  
  public static String getProjectRoot() {
    return BizRulesConfig.self().PROJECTS_HOME();
  }
  
  public static String getProjFolderName(String projName, long version) {
    return new FullName(projName, version).toString();
  }
  
  public static String getAppName(String projDir) {
    return getAppName(new File(projDir));
  }
  
  /**
   * Cuts at the last "_V": folder "Orders_V3" gives "Orders", "A_V1_V2" gives "A_V1", and a name
   * without "_V" is returned whole.
   */
  public static String getAppName(File projDir) {
    String folderName = projDir.getName(); 
    int idx = folderName.lastIndexOf("_V");
    if (idx >= 0) {
      return folderName.substring(0, idx);
    }
    return folderName;
  }
}

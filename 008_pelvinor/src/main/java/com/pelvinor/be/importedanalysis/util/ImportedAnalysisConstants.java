/*
 * Holds paths, endpoint strings and the request attribute key used by the imported-analysis code.
 * Paths are joined with the platform separator. SBM_HOME and SBM_WEBAPP_DIR are read from sbm.conf
 * through ImportedAnalysisUtil when the interface is first initialized, and a read failure throws
 * RuntimeException at that point.
 */
package com.pelvinor.be.importedanalysis.util;

/**
 * The ImportedAnalysisConstants interface is for holding all, applicable constants
 * required on UI layer and business logic layer.
 */
public interface ImportedAnalysisConstants {
  public static final String FILE_SEP = System.getProperty("file.separator");
  public static final String PROPS_DIR_PATH =  FILE_SEP + "WEB-INF" + FILE_SEP + "classes"
    + FILE_SEP + "properties" + FILE_SEP;
  public static final String WS_DEPLOY_ERROR = "Error: ";
  public static final String WS_DEPLOY_END_POINT =
    "/sbm/cxfws/resourceBundleDeployRESTService/resourceBundleDeployerService/deploy";
  public static final String WS_DELETE_END_POINT =
    "/sbm/cxfws/resourceBundleDeployRESTService/resourceBundleDeployerService/delete";
  public static final String SBM_HOME = ImportedAnalysisUtil.getSBMHome();
  /**
   * Ends with a separator so callers can append a file name directly, as the servlet does; e.g.
   * home /h gives /h/temp/ on Unix.
   */
  public static final String SBM_TEMP_DIR = SBM_HOME + FILE_SEP + "temp" + FILE_SEP;
  public static final String SBM_WEBAPP_DIR = ImportedAnalysisUtil.getSBMWebAppDir();
  public static final String ANALYSIS_PROPS_DIR = "importedanalysis";
  public static final String ANALYSIS_PROPS_PATH = SBM_WEBAPP_DIR + PROPS_DIR_PATH
    + ANALYSIS_PROPS_DIR + FILE_SEP;
  public static final String VALIDATION_PERSIST_STATS = "VALIDATION_PERSIST_STATS";
}

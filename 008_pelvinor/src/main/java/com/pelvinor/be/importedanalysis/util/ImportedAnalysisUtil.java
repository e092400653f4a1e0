package com.pelvinor.be.importedanalysis.util;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Properties;

import org.springframework.context.ApplicationContext;

/**
 * The ImportedAnalysisUtil utility class is for implementing utility
 * methods required by user defined analysis (i.e. imported analysis)
 * feature.
 */
public class ImportedAnalysisUtil {
  /**
   * Private default constructor not to allow object creation for this
   * utility class outside this class itself.
   */
  private ImportedAnalysisUtil() {   
  }

  /**
   * The logger is looked up during class initialization, so the Spring context must already be
   * available.
   */
  private static ApplicationContext context = UtilManager.getApplicationContext();
  private static Logger logger = (Logger) context.getBean("Logger");
  public static boolean z;

/**
 * Gets the SBM home directory path. This path is read from
 * sbm.conf
 * @return SBM home directory path	
 */
public static String getSBMHome() {
  Properties props = null;
  try {
    props = ResourceUtil.getPropertyObject("sbm.conf");
  } catch(IOException ex) {
    logger.log(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
    throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
  }
  return props.getProperty("sbm.home");
}

/**
 * Checks whether SBM installation is in cluster environment or not.
 * @return <code>true</code> if SBM installation is in cluster environment,
 *    otherwise <code>false</code>
 */
public static boolean isCluster() {
  Properties props = null;
  try {
    props = ResourceUtil.getPropertyObject("sbmjndi.properties");
  } catch(IOException ex) {
    return false;
  }
  String isClusterInstance = props.getProperty("sbm.cluster");
  boolean isCluster = ("true".equals(isClusterInstance));
  return isCluster;
}

/**
 * Gets the human readable BAM web URL. This URL is read from
 * sbm.conf
 * @return BAM Web URL
 */
public static String getSBMWEBURL() {
  Properties props = null;
  try {
    props = ResourceUtil.getPropertyObject("sbm.conf");
  } catch(IOException ex) {
    logger.log(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
    throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
  }
  String sbmWebUrl = props.getProperty("sbm.web.url");
  if (ReportUtil.z != 0){
    z = !z;
  }
  return sbmWebUrl;
}

/**
 * Gets SBM Web Context directory path. This path is read from
 * sbm.conf
 * @return SBM Web Context directory path
 */
public static String getSBMWebAppDir() {
  Properties props = null;
  try {
    props = ResourceUtil.getPropertyObject("sbm.conf");
  } catch(IOException ex) {
    logger.log(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
    throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1579", new String[] {"sbm.conf"}), ex);
  }
  return props.getProperty("sbm.webappdir");
}

  /**
   * Closes the Output stream
   * @param outStream Ouput stream to close
   */
  public static void closeOutputStream(OutputStream outStream ) {
    try {
      if( outStream != null ) {
        outStream.flush();
        outStream.close();
      }
    } catch(IOException ex) {
      logger.log("Ignore: Exception while closing IOStreams", ex);
    }
  }

/**
 * Closes Reader object
 * @param reader Reader object
 */
public static void closeReader(Reader reader) {
  try {
    if( reader != null) {
      reader.close();
    }
  } catch(IOException ex) {
    logger.log("Ignore: Exception while closing reader", ex);
  }
}

  /**
   * Closes the Input stream
   * @param inStream Input stream to close
   */
  public static void closeInputStream(InputStream inStream ) {
    try {
      if( inStream != null ) {
        inStream.close();
      }
    } catch(IOException ex) {
      logger.log("Ignore: Exception while closing IOStreams", ex);
    }
  }


  /**
   * Gets human readable error message based on the technical error message
   * @param errorMessage Technical error message
   * @return Human readable error message
   */
  public static String getErrorMessage( final String errorMessage ) {
    String toReturn = errorMessage;
    if( toReturn.contains("must contain either 'Jdbc' or 'DataSource'") ) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1544");
    } else if( toReturn.contains("invalid username/password;") ) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1545");
    } else if( toReturn.contains("Mondrian Error:") ) {
      // 15 is the length of "Mondrian Error:", so the marker itself is dropped.
      toReturn = toReturn.substring(toReturn.indexOf("Mondrian Error:") + 15);
    } else if( toReturn.contains("Internal error:") ) {
      // 15 is the length of "Internal error:".
      toReturn = toReturn.substring(toReturn.indexOf("Internal error:") + 15);
    } else if( toReturn.contains("file:") ) {
      // Drops everything from "file:" onward, e.g. "bad schema file:/x.xml" becomes "bad schema ".
      toReturn = toReturn.substring(0, toReturn.indexOf("file:"));
    }
    if( toReturn.equals("while parsing catalog") ) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1546");
    } else if( toReturn.equals("Error while creating SQL dialect") ) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1547");
    } else if( toReturn.contains("Jdbc Driver") ) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1548");
    } else if (toReturn.contains("Syntax") || toReturn.contains("syntax")) {
      toReturn = BEPortalUtil.getLocalizedMessage("BE_MSG_1549");
    } else if (toReturn.contains("Unexpected character")) {
      // This appends the localized hint to the original text rather than replacing it.
      toReturn += BEPortalUtil.getLocalizedMessage("BE_MSG_1550");
    }
    return toReturn.trim();
  }
}

/*
 * Holds the aspect filter settings, loaded from bpsaspect.properties on the first call to self()
 * and kept unchanged after that. The settings are a filter on/off flag, a minimum execution time
 * and two semicolon-separated lists of method-name regular expressions to include or exclude.
 * AspectLogFilter reads these on every check. It also answers the per-logger private-logging
 * lookup that AbstractAspect makes. clean() drops the instance, so the next self() rereads the
 * file.
 */
package com.pelvinor.sbm.util.aspects;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class AspectConfig {
  /**
   * Volatile for the double-checked locking in self().
   */
  private static volatile AspectConfig self = null;
  private Properties logControlProps = null;
  private final String logControlFile = "bpsaspect.properties";
  private final String patternSeparator = ";";
  private boolean isFilterEnabled = false;
  private long executionMintime = 0;
  private ArrayList<String> includedMethodPatternsList = null;
  private ArrayList<String> excludedMethodPatternsList = null;

  public static final String FILTER_ENABLE = "bmaspects.filter.enable";
  public static final String FILTER_EXE_MINTIME = "bmaspects.filter.method.execution.mintime";
  public static final String FILTER_EXCLUDE_PATTERNS = "bmaspects.filter.method.exclude.patterns";
  public static final String FILTER_INCLUDE_PATTERNS = "bmaspects.filter.method.include.patterns";

  private AspectConfig() {
    init();
  }

  private void init() {
    loadProps();

    String propStr = logControlProps.getProperty(FILTER_ENABLE);
    // A missing value gives false; only "true", in any case, enables the filters.
    isFilterEnabled = new Boolean(propStr);

    propStr = logControlProps.getProperty(FILTER_EXE_MINTIME);
    // A missing or non-numeric value throws NumberFormatException and leaves the minimum at 0, so
    // every execution time passes the time filter.
    try {
      executionMintime = new Long(propStr);
    } catch (NumberFormatException nfe) {

    }

    String excludedMethodPatterns = logControlProps
        .getProperty(FILTER_EXCLUDE_PATTERNS);
    String includedMethodPatterns = logControlProps
        .getProperty(FILTER_INCLUDE_PATTERNS);
    createPatternsList(excludedMethodPatterns, includedMethodPatterns);
  }

  private void createPatternsList(String excludedMethodPatterns,
      String includedMethodPatterns) {
    // Both lists are always non-null after this, and empty when the property is absent or blank;
    // AspectLogFilter relies on that to call size().
    excludedMethodPatternsList = new ArrayList<String>();
    includedMethodPatternsList = new ArrayList<String>();
	  if (excludedMethodPatterns == null || excludedMethodPatterns.trim().equals("")) {
	    excludedMethodPatternsList.clear();
	  } else {
	    // For example, " get.* ; ;set.*" splits into three parts, and populateList keeps the two
	    // trimmed patterns "get.*" and "set.*".
	    String[] excludedMethodPatternsArr = excludedMethodPatterns.split(patternSeparator);
	    populateList(excludedMethodPatternsArr, excludedMethodPatternsList);
	  }
	  if (includedMethodPatterns == null || includedMethodPatterns.trim().equals("")) {
	    includedMethodPatternsList.clear();
	  } else {
	    String[] includedMethodPatternsArr = includedMethodPatterns.split(patternSeparator);
	    populateList(includedMethodPatternsArr, includedMethodPatternsList);
	  }

  }
  
  private void populateList(String []arr, ArrayList<String> list) {
    for (int i = 0; i < arr.length; i++) {
        if( (arr[i] != null) && (! arr[i].trim().equals("")) ) {
          list.add(arr[i].trim());
        }
      }
  }

  private void loadProps() {
    try {
      logControlProps = ResourceUtil.getPropertyObject(logControlFile);
    } catch (IOException e) {
      // A missing file makes construction fail, so self() throws on every call until the file can
      // be read.
      throw new RuntimeException(AspectConstants.ERR_001 + logControlFile);
    }
  }

  public boolean isFilterEnabled() {
    return isFilterEnabled;
  }

  public long getExecutionMintime() {
    return executionMintime;
  }

  public Properties getLogControlProps() {
    return logControlProps;
  }

  /**
   * Returns the live list, so a change made by a caller changes filtering for everyone.
   */
  public ArrayList<String> getExcludedMethodPatternsList() {
    return excludedMethodPatternsList;
  }

  public ArrayList<String> getIncludedMethodPatternsList() {
    return includedMethodPatternsList;
  }

  public boolean isPrivateLogging(String nameSpace, String loggerName) {
    String propStr = null;
    if (nameSpace != null) {
      // For namespace "orders" and logger "perf" the key is "bmaspects.orders.perf.logger"; with a
      // null namespace it is "bmaspects.perf.logger". A missing key means false.
      propStr = logControlProps.getProperty("bmaspects." + nameSpace + "."
          + loggerName + ".logger");
    } else {
      propStr = logControlProps.getProperty("bmaspects." + loggerName
          + ".logger");
    }
    boolean propVal = new Boolean(propStr);
    return propVal;
  }

  public static AspectConfig self() {
    if (self == null) {
      synchronized (AspectConfig.class) {
        if (self == null) {
          self = new AspectConfig();
        }
      }
    }

    return self;
  }

  /**
   * Not synchronized; a thread already holding the old instance keeps using it.
   */
  public static void clean() {
    self = null;
  }
}

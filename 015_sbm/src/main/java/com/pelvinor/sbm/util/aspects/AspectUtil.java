/*
 * Builds the log4j-backed loggers used by the aspects and holds the shared default logger as a
 * lazily created singleton. A fixed set of property templates, keyed by patterns containing %s, is
 * turned into concrete configuration for one logger name by getLoggerProps. createLogger then
 * passes that configuration to Log4J.createLogger, together with the log configuration and message
 * file names. The default logger is created on first use under the name "bmaspects", or it is
 * replaced by a clone of a component's logger through setDefaultLogger.
 */
package com.pelvinor.sbm.util.aspects;

import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Enumeration;
import java.util.Formatter;
import java.util.Properties;

public class AspectUtil {
  private static volatile AspectUtil self;
  /**
   * Volatile so the double-checked creation in getDefaultLogger and the plain write in
   * setDefaultLogger are seen by other threads.
   */
  private volatile SBMLogger defaultLogger = null;
  public static final String DEFAULT_LOGGER_NAME = "bmaspects";
  private Properties defaultLoggerProps = null;

  private final String messageFile = "bmaspectmessages";
  public static final String ASPECTJ_LTW_CONF = "org.aspectj.weaver.loadtime.configuration";

  private AspectUtil() {
    initDefaultLoggerProps();
  }

  private void initDefaultLoggerProps() {
    if (defaultLoggerProps == null || defaultLoggerProps.size() == 0) {
      defaultLoggerProps = new Properties();

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_CATEGORY, AspectConstants.LOG4J_CATEGORY_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_ADDITIVITY, AspectConstants.LOG4J_ADDITIVITY_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_FILE, AspectConstants.LOG4J_APPENDER_FILE_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_MAXFILESIZE,
          AspectConstants.LOG4J_APPENDER_MAXFILESIZE_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_MAXBACKUPINDEX,
          AspectConstants.LOG4J_APPENDER_MAXBACKUPINDEX_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_FILE_FILE, AspectConstants.LOG4J_APPENDER_FILE_FILE_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_THRESHOLD, AspectConstants.LOG4J_APPENDER_THRESHOLD_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_APPEND, AspectConstants.LOG4J_APPENDER_APPEND_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_LAYOUT, AspectConstants.LOG4J_APPENDER_LAYOUT_VAL);

      defaultLoggerProps.setProperty(AspectConstants.LOG4J_APPENDER_CONVERSIONPATTERN,
          AspectConstants.LOG4J_APPENDER_CONVERSIONPATTERN_VAL);
    }
  }

  public SBMLogger getDefaultLogger() {
    if (defaultLogger == null) {
      synchronized (this) {
        if (defaultLogger == null) {
          // A null namespace makes the log file "bmaspects.log" under the aspects directory.
          defaultLogger = createLogger(null, DEFAULT_LOGGER_NAME);
        }
      }
    }
    return defaultLogger;
  }

  public SBMLogger createLogger(String nameSpace, String loggerName) {
    SBMLogger logger = null;
    try {
      Properties configProps = getLoggerProps(nameSpace, loggerName);

      logger = Log4J.createLogger(loggerName, AspectConstants.SBM_LOG_CONF, messageFile, getClass().getClassLoader(),
          configProps);
    } catch (Exception e) {
      // Every failure, checked or not, is wrapped with the ERR_002 prefix, so callers see only
      // RuntimeException.
      throw new RuntimeException(AspectConstants.ERR_002, e);
    }

    return logger;
  }

  public static AspectUtil self() {
    if (self == null) {
      synchronized (AspectUtil.class) {
        if (self == null) {
          self = new AspectUtil();
        }
      }
    }
    return self;
  }

  /**
   * For logger "perf" in namespace "orders": "log4j.category.%s" becomes "log4j.category.perf"
   * with value "debug,perf.File", and the File.File value becomes
   * "${sbm.log.dir}/aspects/orders_perf.log". All other values are copied unformatted.
   */
  private Properties getLoggerProps(String nameSpace, String loggerName) {
    Enumeration allKeys = defaultLoggerProps.propertyNames();
    Properties configProp = new Properties();
    while (allKeys.hasMoreElements()) {
      String key = (String) allKeys.nextElement();
      String value = defaultLoggerProps.getProperty(key);
      Formatter keyFormatter = new Formatter();
      // Templates with no %s ignore the unused argument, so each key is safe to format.
      keyFormatter.format(key, loggerName);
      key = keyFormatter.toString();
      // Uses reference comparison, which picks out these values only because the templates store
      // the constant instances themselves and Properties returns the same objects.
      if (value == AspectConstants.LOG4J_CATEGORY_VAL) {
        Formatter valFormatter = new Formatter();
        valFormatter.format(value, loggerName);
        value = valFormatter.toString();
      } else if (value == AspectConstants.LOG4J_APPENDER_FILE_FILE_VAL) {
        Formatter valFormatter = new Formatter();
        if (nameSpace != null) {
          String logFileName = nameSpace + "_" + loggerName;
          valFormatter.format(value, logFileName);
        } else {
          valFormatter.format(value, loggerName);
        }
        value = valFormatter.toString();
      }
      configProp.setProperty(key, value);
    }

    return configProp;
  }

  /**
   * Returns the live templates; a change alters every logger created afterwards.
   */
  public Properties getDefaultLoggerProps() {
    return defaultLoggerProps;
  }

  public void setDefaultLogger(SBMLogger logger) {
    SBMLogger tempLogger = null;
    try {
      // The given logger is cloned, and the clone is pointed at this class's message file. A null
      // logger or a failed clone ends up in the RuntimeException below.
      tempLogger = (SBMLogger) logger.clone();
      tempLogger.setMessageFile(messageFile, getClass().getClassLoader());
    } catch (Exception e) {
      throw new RuntimeException("<AspectUtil.setDefaultLogger()> Failed to set component's logger as default logger for AOP logging", e);
    }
    defaultLogger = tempLogger;
  }

  public static boolean isAOPEnabled() {
    // Any value, even an empty string, counts as enabled; only an unset property gives false.
    String aopProp = System.getProperty(ASPECTJ_LTW_CONF);
    if (aopProp != null) {
      return true;
    }

    return false;
  }

}

/*
 * Holds fixed strings: the logger configuration and message file names, the error-message prefixes
 * and log4j property templates. In each key template, %s stands for the logger name, and
 * AspectUtil.getLoggerProps fills it in when it builds a rolling-file logger configuration.
 */
package com.pelvinor.sbm.util.aspects;

public class AspectConstants {
  public static final String SBM_LOG_CONF = "oebpslog.conf";

  /**
   * Every key here is passed through Formatter with the logger name, so "log4j.category.%s"
   * becomes "log4j.category.perf" for logger "perf".
   */
  public static final String LOG4J_CATEGORY = "log4j.category.%s";

  public static final String LOG4J_ADDITIVITY = "log4j.additivity.%s";

  public static final String LOG4J_APPENDER_FILE = "log4j.appender.%s.File";

  public static final String LOG4J_APPENDER_MAXFILESIZE = "log4j.appender.%s.File.MaxFileSize";

  public static final String LOG4J_APPENDER_MAXBACKUPINDEX = "log4j.appender.%s.File.MaxBackupIndex";

  public static final String LOG4J_APPENDER_FILE_FILE = "log4j.appender.%s.File.File";

  public static final String LOG4J_APPENDER_THRESHOLD = "log4j.appender.%s.File.Threshold";

  public static final String LOG4J_APPENDER_APPEND = "log4j.appender.%s.File.append";

  public static final String LOG4J_APPENDER_LAYOUT = "log4j.appender.%s.File.layout";

  public static final String LOG4J_APPENDER_CONVERSIONPATTERN = "log4j.appender.%s.File.layout.ConversionPattern";

  /**
   * One of only two values that are formatted: for logger "perf" it becomes "debug,perf.File",
   * pointing the category at that logger's own appender.
   */
  public static final String LOG4J_CATEGORY_VAL = "debug,%s.File";

  public static final String LOG4J_ADDITIVITY_VAL = "false";

  public static final String LOG4J_APPENDER_FILE_VAL = "org.apache.log4j.RollingFileAppender";

  public static final String LOG4J_APPENDER_MAXFILESIZE_VAL = "6MB";

  public static final String LOG4J_APPENDER_MAXBACKUPINDEX_VAL = "3";

  /**
   * Formatted with "namespace_logger", or with the logger name alone; the ${...} part contains no
   * % and passes through the formatter unchanged.
   */
  public static final String LOG4J_APPENDER_FILE_FILE_VAL = "${sbm.log.dir}/aspects/%s.log";

  public static final String LOG4J_APPENDER_THRESHOLD_VAL = "DEBUG";

  public static final String LOG4J_APPENDER_APPEND_VAL = "true";

  public static final String LOG4J_APPENDER_LAYOUT_VAL = "org.apache.log4j.PatternLayout";

  /**
   * Its log4j % codes are not Formatter specifiers, so this value must stay out of the formatting
   * done in AspectUtil.getLoggerProps.
   */
  public static final String LOG4J_APPENDER_CONVERSIONPATTERN_VAL = "[#| %d{DATE} | %c{3} | %p | ${oebps.server.name} | %m | %t |#]%n";

  /**
   * The failing file name or the cause is appended after these prefixes.
   */
  public static final String ERR_001 = "<AspectUtil:init()> can not find file: ";

  public static final String ERR_002 = "<AspectUtil.createLogger()> : Error in creating logger.\nThe errror was ";

}

/*
 * Contract for running configuration tasks: execute reads an XML input stream with include and
 * exclude lists, properties and a context map, and runTask works through a list of task objects on
 * a connection; both return ResultData.
 */
package com.pelvinor.commons.cms.core;

import com.pelvinor.sbm.util.ResultData;

import java.io.InputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public interface IConfigurationManager {
  /**
   * Interface fields are implicitly public, static and final, so these are shared string
   * constants.
   */
  final String CONNECTION = "Connection";
  final String LOGGER = "Logger";
  final String MULTIBYTE = "Multibyte";
  final String DATABASE = "database";
  final String PRINT_MESSAGE = "PrintMessage";

  public ResultData execute(InputStream xmlFileLocation, List<String> includes,
    List<String> excludes, Properties cmsProps, Map<String, Object> context);

  public ResultData runTask(List<Object> tasks, List<String> includes, ResultData resp,
    Connection con, Logger logger, String database, Properties cmsProps);

}

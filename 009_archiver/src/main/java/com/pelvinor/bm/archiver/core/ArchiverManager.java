/*
 * Runs an archive job: options come from command-line arguments or a ready map, the XML config
 * file they name is parsed, and executeHandlers calls each configured handler in list order with
 * one shared RunDetails. Each extractor returns an ArchiveData that replaces the one passed to
 * every later replicator, file writer, purger or custom handler, so extractors must come before
 * the handlers that use their data.
 */
package com.pelvinor.bm.archiver.core;

import com.pelvinor.bm.archiver.handlers.ICustomHandler;
import com.pelvinor.bm.archiver.handlers.IDataExtractor;
import com.pelvinor.bm.archiver.handlers.IDataFileWriter;
import com.pelvinor.bm.archiver.handlers.IDataPurger;
import com.pelvinor.bm.archiver.handlers.IDataReplicator;
import com.pelvinor.bm.archiver.handlers.IHandler;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverConfig;
import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.CommandOptions;
import com.pelvinor.bm.archiver.util.ConfigParser;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <code>ArchiverManager</code> is used to control the execution of handlers (extract, replicate, file write,
 * purge) defined in the configuration
 */
public class ArchiverManager {

  public static void archive(String[] args) {

    // A null or empty argument array prints usage for the archive command and stops before any
    // parsing.
    if (args == null || args.length == 0) {
      CommandOptions.printUsage("archive");
      return;
    }

    CommandOptions cmdOptions = new CommandOptions(args);
    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.debugKey("BM_AR00004", "ArchiverManager.archive()", "Command Options", Arrays.asList(args));
    }

    if (cmdOptions.isHelpMode()) {
      // Returning since --help option is specified
      return;
    }

    // The config option must be a valid string; otherwise BM_AR03048 goes to throwEx with the full
    // options map for context.
    String configFile = cmdOptions.getConfigFile();
    if (!ArchiverUtil.isValidString(configFile)) {
      ArchiverUtil.throwEx("BM_AR03048", "ArchiverManager.archive()", "config", cmdOptions.getCommandOptionsMap());
    }

    // Read the XML config file
    ArchiverConfig config = ConfigParser.getArchiverConfig(configFile);
    // Execute the handlers
    executeHandlers(new RunDetails(config, cmdOptions.getCommandOptionsMap()));
  }

  /**
   * Entry point for callers that build the options themselves; unlike main it does not set
   * ArchiverUtil.isCmdExecution, and the config entry must be a String or the cast fails.
   */
  public static void archive(Map<String, Object> opMap) {

    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.debugKey("BM_AR00004", "ArchiverManager.archive()", "Options Map", opMap);
    }

    String configFile = (String) opMap.get("config");
    if (!ArchiverUtil.isValidString(configFile)) {
      ArchiverUtil.throwEx("BM_AR03048", "ArchiverManager.archive()", "config", opMap);
    }

    // Read the XML config file
    ArchiverConfig config = ConfigParser.getArchiverConfig(configFile);
    // Execute the handlers
    executeHandlers(new RunDetails(config, opMap));
  }

  private static void executeHandlers(RunDetails details) {
    try {
      List<HandlerMetaData> handlerList = details.getConfig().getHandlerMetaData();
      IHandler handler = null;
      // Write the run details into a XML file
      writeArchiveRunDetails(details);
      // Starts empty, so a consumer placed before any extractor gets an empty ArchiveData rather
      // than null; each extractor's return value replaces it.
      ArchiveData data = new ArchiveData();
      // Timing covers only the handler call: with a start of 1000 ms and an end of 1125 ms,
      // duration is 125 and is logged as "125 ms".
      long startTime = 0, duration = 0;
      // Log the run details
      logRunStatus(details, "STARTED");
      // Loop through the handler List
      for (HandlerMetaData handlerData : handlerList) {
        // Update the details object to support handlerMetaData specific param
        details.setHandlerMetaData(handlerData);
        handler = handlerData.getHandler();
        // Log handler run details
        logHandlerStatus(details, handlerData, "STARTED");
        // Get the start time
        startTime = System.currentTimeMillis();
        // Dispatch goes by the declared type, not the handler's class: a handler lacking the
        // matching interface throws ClassCastException, which the outer catch turns into
        // BM_AR03007. A type matching no branch runs nothing but is still logged and timed.
        if (handlerData.getType().isDataExtractor()) {
          data = ((IDataExtractor) handler).extract(details);
        } else if (handlerData.getType().isDataReplicator()) {
          ((IDataReplicator) handler).replicate(data, details);
        } else if (handlerData.getType().isDataFileWriter()) {
          ((IDataFileWriter) handler).write(data, details);
        } else if (handlerData.getType().isDataPurger()) {
          ((IDataPurger) handler).purge(data, details);
        } else if (handlerData.getType().isCustomHandler()) {
          ((ICustomHandler) handler).execute(data, details);
        }
        // Get the total elapsed time for the execution
        duration = System.currentTimeMillis() - startTime;
        // Log the run completion status and total elapsed time
        logHandlerStatus(details, handlerData, "COMPLETED", duration);
      }
      // Log the run details
      logRunStatus(details, "COMPLETED");
    } catch (ArchiverException e) {
      // ArchiverException is rethrown as is, so errors already keyed by a handler are not wrapped
      // again; any other Throwable becomes BM_AR03007 with the cause.
      throw e;
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03007", "ArchiverManager.executeHandlers()", e);
    }
  }

  /**
   * Called inside the try before the first STARTED log, so an exception while creating or writing
   * the run-details file arises before any handler runs and is wrapped like handler failures.
   */
  private static void writeArchiveRunDetails(RunDetails details) {
    File file = details.createRunDetailsFile();
    // XML is generated for RunDetails
    ArchiverUtil.writeToFileAsXML(details, file);
  }

  private static void logHandlerStatus(RunDetails details, HandlerMetaData handlerData, String status) {
    HandlerUtil.logAndDisplayStatus("BM_AR01006", new Object[] { handlerData.getType(), handlerData.getHandlerClassName(),
        details.getRunId(), status });
  }

  private static void logHandlerStatus(RunDetails details, HandlerMetaData handlerData, String status, long duration) {
    HandlerUtil.logAndDisplayStatus("BM_AR03122", new Object[] { handlerData.getType(), handlerData.getHandlerClassName(),
        details.getRunId(), status, duration + " ms" });
  }

  /**
   * The BM_AR01011 key is logged before and after the run line, framing the run id, options map
   * and status.
   */
  private static void logRunStatus(RunDetails details, String status) {
    ArchiverUtil.getLogger().infoKey("BM_AR01011");
    ArchiverUtil.getLogger().infoKey("BM_AR01012", new Object[] { details.getRunId(), details.getOptionsMap(), status });
    ArchiverUtil.getLogger().infoKey("BM_AR01011");
  }

  /**
   * Marks the run as a command-line execution before delegating to the argument-array overload.
   */
  public static void main(String[] args) {
    ArchiverUtil.isCmdExecution = true;
    archive(args);
  }
}

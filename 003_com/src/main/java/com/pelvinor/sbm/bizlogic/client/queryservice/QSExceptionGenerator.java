package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * Utility to create QSException Instances.
 *
 * @see QSException
 *
 */
public class QSExceptionGenerator {

  /**
   * generates QSException
   *
   * @param mkey the message key (maintained in Property file)
   * @param ctx context for the error
   * @param args additional arguments (if any -- depends upon the error message
   *          from property file - msgkey - which needs to be included in final
   *          error string)
   */
  public static void generate(String mkey, String ctx, Object ... args) {
    // Never returns normally, so code after a call runs only when no error is raised.
    generate(mkey, ctx, null, true, args);
  }

  /**
   * generates QSException
   *
   * @param mkey the message key (maintained in Property file)
   * @param ctx context for the error
   * @param th target Exception as retrieved in catch
   * @param args additional arguments (if any -- depends upon the error message
   *          from property file - msgkey - which needs to be included in final
   *          error string)
   */
  public static void generate(String mkey, String ctx, Throwable th, Object ... args) {
    generate(mkey, ctx, th, true, args);
  }

  /**
   * generates QSException
   *
   * @param mkey the message key (maintained in Property file)
   * @param ctx context for the error
   * @param th target Exception as retrieved in catch
   * @param logging logging flag (the message is always logged)
   * @param args additional arguments (if any -- depends upon the error message
   *          from property file - msgkey - which needs to be included in final
   *          error string)
   */
  public static void generate(String mkey, String ctx, Throwable th, boolean logging, Object ... args) {

    // Always throws. createInstance logs the message first, then builds the exception.
    throw createInstance(QSUtil.self().getLogger(), QSUtil.self().getMessageFactory(), mkey,
                         ctx, args, th, true, true);
  }

  /**
   * Builds and logs the exception but returns it, for callers that throw it themselves.
   */
  public static QSException getQSException(String mkey, String ctx, Throwable th, Object ... args) {

    return createInstance(QSUtil.self().getLogger(), QSUtil.self().getMessageFactory(), mkey,
                          ctx, args, th, true, true);

  }

  private static final QSException createInstance(SBMLogger logger, MessageFactory msgFactory, String mkey, String ctx,
                                                  Object[] args, Throwable th, boolean printStack, boolean logging) {

    String msgID = null;
    String message = null;
    String severity = null;
    String action = null;
    String context = null;
    // Without a logger or message factory, this fails with a plain RuntimeException before any
    // message is looked up.
    if (logger == null) {
      throw new RuntimeException("QSException: Invalid logger handle");
    }
    if (msgFactory == null) {
      throw new RuntimeException("QSException: Invalid MessageFactory handle");
    }
    // prepare error
    msgID = mkey;

    // Null args use the plain lookup, so the message is not formatted with arguments.
    if (args == null) {
      message = msgFactory.lookup(mkey);
    }
    else {
      message = msgFactory.lookup(mkey, args);
    }
    severity = msgFactory.lookupSeverity(mkey);
    action = msgFactory.lookupAction(mkey);


    // Context is added only when both message and ctx are present. For example, "Bad query" with
    // ctx "QSCWorkItem:QSCWorkItem()" becomes "Bad query; context(QSCWorkItem:QSCWorkItem())".
    // Otherwise the exception's context stays null.
    if (message != null && ctx != null) {
      message += "; context(" + ctx + ")";
      context = ctx;

    }
    if(logging)
    {
    // Log Error
    logMessage(logger, message, severity, th, printStack);
  }
    // prepare exception
    QSException qsEx = new QSException(msgID, message, severity, action, context, th);
    return qsEx;
  }

  private static final void logMessage(SBMLogger logger, String message, String severity, Throwable targetEX,
                                       boolean printStack) {

    // A missing severity is logged as an error.
    if (severity == null) {
      severity = "ERROR";
    }

    if (logger == null) {
      LoggerUtil.logSOP("Invalid QSLogger Instance");
      return;
    }
    // The throwable is passed to the logger only when printStack is set and a throwable exists.
    if ("ERROR".equals(severity)) {
      if (printStack && targetEX != null) {
        logger.error(message, targetEX);
      }
      else {
        logger.error(message);
      }
    }
    else if ("FATAL".equals(severity)) {
      if (printStack && targetEX != null) {
        logger.fatal(message, targetEX);
      }
      else {
        logger.fatal(message);
      }
    }
    else if ("WARN".equals(severity)) {
      if (printStack && targetEX != null) {
        logger.warn(message, targetEX);
      }
      else {
        logger.warn(message);
      }
    }
    else if ("INFO".equals(severity)) {
      if (printStack && targetEX != null) {
        logger.info(message, targetEX);
      }
      else {
        logger.info(message);
      }
    }
    else {

      // Any unrecognised severity is also logged at error level.
      if (printStack && targetEX != null) {
        logger.error(message, targetEX);
      }
      else {
        logger.error(message);
      }
    }
  }

}

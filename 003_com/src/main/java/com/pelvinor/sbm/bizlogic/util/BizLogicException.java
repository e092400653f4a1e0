package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * This is a BizLogicException implementation class. It will be used by BizLogic clients.
 * 
 * This exception class has following design considerations:
 * 
 * 1. ID and Message A message key will be used. This will also help load messages to
 * internationalize.
 * 
 * 2. Support for nested exception is provided. This exception class allows a nested exception to be
 * chained.
 */
public class BizLogicException extends SBMException {

  /**
   * @param mkey String message key
   * @param ctx String Context information. e.g. method name, class name..
   */
  public BizLogicException(String mkey, String ctx) {
    prepMessage(mkey, ctx, null, null, BLControl.util.PRINT_STACK, true);
  }

  public BizLogicException(String mkey, String ctx, Throwable th) {
    this.nestedException = th;
    initCause(th);
    prepMessage(mkey, ctx, null, th, BLControl.util.PRINT_STACK, true);
  }

  public BizLogicException(String mkey, String ctx, boolean logging) {
    prepMessage(mkey, ctx, null, null, BLControl.util.PRINT_STACK, logging);
  }

  public BizLogicException(String mkey, String ctx, Object[] args) {
    prepMessage(mkey, ctx, args, null, BLControl.util.PRINT_STACK, true);
  }

  public BizLogicException(String mkey, String ctx, Object[] args, boolean logging) {
    prepMessage(mkey, ctx, args, null, BLControl.util.PRINT_STACK, logging);
  }

  public BizLogicException(String mkey, String ctx, Object[] args, Throwable th) {
    initCause(th);
    prepMessage(mkey, ctx, args, th, BLControl.util.PRINT_STACK, true);
  }

  public BizLogicException(String mkey, String ctx, Object[] args, Throwable th, boolean logging) {
    initCause(th);
    prepMessage(mkey, ctx, args, th, BLControl.util.PRINT_STACK, logging);
  }

  /**
   * A null message becomes a fixed placeholder, so message and gracefulMessage are never null
   * here. Logging is skipped while the shared logger is not yet set.
   */
  public BizLogicException(String msg) {
    if (msg == null) {
      msg = "NO ERROR MSG SENT";
    } // end if

    if (BLControl.logger != null) {
      BLControl.logger.error(msg);
    } // end if

    this.message = msg;
    this.gracefulMessage = extractGracefulMessage(this.message);
  }

  /**
   * Only logs the exception and keeps it as the nested exception. No message or graceful message
   * is set, and initCause is not called.
   */
  public BizLogicException(RuntimeException ex) {
    if (BLControl.logger != null && ex != null) {
      BLControl.logger.error("", ex);
    } // end if
    this.nestedException = ex;
  }
  
  public BizLogicException(String message, Throwable cause) {
    this.message = message;
    this.gracefulMessage = extractGracefulMessage(this.message);
    initCause(cause);
  }
  
  /**
   * The graceful message is the text before the first "; context(" marker. For example, "Bad id;
   * context(x)" gives "Bad id". Text without the marker is returned unchanged.
   */
  private String extractGracefulMessage(String message) {
    if (message == null) {
      return null;
    }
    int index = message.indexOf("; context(");
    return (index == -1) ? message : message.substring(0,index);
  }

  /**
   * Util method to rethrow BLException. If parameter logging is true and exception is not null then logs the
   * exception message, then throws the exception.
   */
  public static void rethrow(BizLogicException ex, boolean logging) {
    // A null exception is a no-op, so callers may pass a possibly-null result and carry on when
    // nothing failed.
    if (ex != null) {
      if (logging) {
        ex.logMessage(BLControl.logger, null, BLControl.util.PRINT_STACK);
      } // end if
      throw ex;
    }
  } // end rethrow()

  public static void rethrow(BizLogicException ex, String msg) {
    if (ex != null) {
      // Appends before logging so the log shows the added text.
      ex.appendMessage(msg);
      ex.logMessage(BLControl.logger, null, BLControl.util.PRINT_STACK);
      throw ex;
    }
  } // end rethrow()

  @Override
  public SBMLogger getLogger() {
    return BLControl.logger;
  }

  @Override
  public MessageFactory getMessageFactory() {
    return BLControl.msgFactory;
  }
}

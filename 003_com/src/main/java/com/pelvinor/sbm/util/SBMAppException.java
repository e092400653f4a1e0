package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * This class should be used by applications (ejb,servlets etc.) throwing
 * exceptions within the 'application' context.
 */
public class SBMAppException extends Exception implements SBMExceptionIntf {
  /** The message id. */
  protected String msgID;

  /** The message text. */
  protected String message;

  /** The message severity level. */
  protected String severity;

  /** The message action description. */
  protected String action;

  /** The exception origin context. */
  protected String context;

  /** The original exception, if any, that raised actual error. */
  protected Throwable nestedException;

  /**
   * Construct the exception.
   */
  public SBMAppException() {
    super();
  }

  /**
   * Looks the message up by key in the shared logger's message factory, appends ctx and logs it.
   */
  public SBMAppException(String mkey, String ctx) throws SBMAppException {
    prepMessage(SBMUtil.self().getLogger(),
        SBMUtil.self().getLogger().getMessageFactory(), mkey, ctx, null, null,
        true, true);
  }

  public SBMAppException(String mkey, String ctx, Object[] args)
      throws SBMAppException {
    prepMessage(SBMUtil.self().getLogger(),
        SBMUtil.self().getLogger().getMessageFactory(), mkey, ctx, args, null,
        true, true);
  }

  /**
   * Construct the exception.
   */
  public SBMAppException(String mkey, String ctx, Object[] args, boolean logging)
      throws SBMAppException {
    // With logging false the message is still built, but nothing is written to the logger.
    prepMessage(SBMUtil.self().getLogger(),
        SBMUtil.self().getLogger().getMessageFactory(), mkey, ctx, args, null,
        true, logging);
  }

  /**
   * Either handle may be null. The diagnostic text set here is then replaced by the lookup result
   * or by the "Key: ... not retrieved" text below.
   */
  protected final void prepMessage(SBMLogger logger,
      MessageFactory msgFactory, String mkey, String ctx, Object[] args,
      Throwable th, boolean printStack, boolean logging) {
    if (logger == null) {
      message = "SBMAppException: Invalid logger handle";
      LoggerUtil.logSOP(message);
      LoggerUtil.logSEP(message);
    }
    if (msgFactory == null) {
      message = "SBMAppException: Invalid MessageFactory handle";
      LoggerUtil.logSOP(message);
      LoggerUtil.logSEP(message);
    }

    // save the msgid
    this.msgID = mkey;

    // get the message
    if (msgFactory != null) {
      if (args == null) {
        this.message = msgFactory.lookup(mkey);
      } else {
        this.message = msgFactory.lookup(mkey, args);
      }
      this.severity = msgFactory.lookupSeverity(mkey);
      this.action = msgFactory.lookupAction(mkey);
    } else
      this.message = "Key: " + mkey
          + " not retrieved as message factory handle is invalid";

    // save context as per requestor needs
    if ((message != null) && (ctx != null)) {
      // Context is kept only when there is a message, e.g. "Order not found;
      // context(OrderBean.load)".
      message = message + "; context(" + ctx + ")";
      this.context = ctx;
    }

    // log the message as per ctx
    if (logging)
      logMessage(logger, th, printStack);
  }

  /**
   * This function logs the error at appropriate levels
   */
  protected final void logMessage(SBMLogger logger, Throwable targetEX,
      boolean printStack) {
    // A missing severity is stored as ERROR, so getSeverity() reports ERROR after logging.
    if (severity == null)
      severity = "ERROR";

    // Without a logger, the note is added to the message text and nothing is logged.
    if (logger == null) {
      this.message = this.message + "...Invalid logger handle";
      LoggerUtil.logSOP("SBMAppException: Invalid logger handle");
      LoggerUtil.logSEP("SBMAppException: Invalid logger handle");
      return;
    }

    // Severities match case-sensitively. Any other value, such as "error" or "DEBUG", is logged as
    // ERROR.
    if ("ERROR".equals(severity)) {
      // The stack trace is logged only when printStack is set and a throwable was passed. The
      // constructors here pass none.
      if (printStack && (targetEX != null))
        logger.error(this.message, targetEX);
      else
        logger.error(this.message);
    } else if ("FATAL".equals(severity)) {
      if (printStack && (targetEX != null))
        logger.fatal(this.message, targetEX);
      else
        logger.fatal(this.message);
    } else if ("WARN".equals(severity)) {
      if (printStack && (targetEX != null))
        logger.warn(this.message, targetEX);
      else
        logger.warn(this.message);
    } else if ("INFO".equals(severity)) {
      if (printStack && (targetEX != null))
        logger.info(this.message, targetEX);
      else
        logger.info(this.message);
    } else {
      // default - used severity as ERROR
      if (printStack && (targetEX != null))
        logger.error(this.message, targetEX);
      else
        logger.error(this.message);
    }
  }

  public String getMessageID() {
    if (msgID == null)
      return "";
    return msgID;
  }

  /**
   * Returns the message for description of this exception.
   */
  public String getMessage() {
    // The message lives in this class's field and is not passed to super, so callers read it
    // through this override. Null reads as "".
    if (message == null)
      return "";
    return message;
  }

  /** Returns the exception severity */
  public String getSeverity() {
    return severity;
  }

  /** Returns the exception action */
  public String getAction() {
    return action;
  }

  /** Returns the exception origin context */
  public String getContext() {
    return context;
  }

  /** Sets the exception origin context */
  public void setContext(String ctx) {
    if (ctx != null)
      context = ctx;
  }

  /** Appends the message */
  public String appendMessage(String msg) {
    // If no message was set, the result begins with the text "null".
    if (msg != null)
      message = message + msg;
    return message;
  }

  /**
   * Returns the original exception, if any, that raised actual error.
   * 
   * <p>
   * It is necessary to provide original exception since methods calling an EJB
   * method must catch java.rmi.RemoteException. However, the EJB stub class does
   * not know about individual exception types. So, the only exception that it
   * throws is RemoteException. Most likely, the real exception is wrapped as a
   * nested exception inside RemoteException.
   * </p>
   * <p>
   * The real exception is demanded in servletandclient layers (e.g. for
   * exception code mapping).
   * </p>
   */
  public final Throwable getNestedException() {
    return nestedException;
  }

  /** Special method just to throw exception from inside of the catch block */
  final static void throwException(String mkey, Object[] args, boolean logging)
      throws SBMAppException {
    // No context is passed, so the message carries no context suffix.
    throw new SBMAppException(mkey, null, args, logging);
  }
}

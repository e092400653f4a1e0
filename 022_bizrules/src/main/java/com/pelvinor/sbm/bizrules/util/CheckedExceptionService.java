/*
 * Creates exceptions of one class from message keys. init validates its arguments and loads a
 * MessageFactory for the bundle. createException instantiates the class through its no-arg
 * constructor and casts it to CheckedBaseException. It then fills it with the looked-up text,
 * severity and action, and logs it at the level its severity names. T must therefore be a
 * CheckedBaseException subclass with an accessible no-arg constructor.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public class CheckedExceptionService<T> {
  private Class<T> exClass;

  private SBMLogger sbmLogger;

  private MessageFactory msgFactory;

  private final boolean PRINT_STACK = true;

  private final boolean LOGGING = true;

  /**
   * This constructor rejects a null logger; the two-argument one passes null, and logException
   * then only prints a notice to stdout and stderr.
   */
  public CheckedExceptionService(Class<T> exClass, String msgFile, SBMLogger logger) {
    if (logger == null)
      throw new RuntimeException("Invalid logger specified");
    this.init(exClass, msgFile, logger);
  }

  public CheckedExceptionService(Class<T> exClass, String msgFile) {
    this.init(exClass, msgFile, null);
  }

  protected void init(
      Class<T> exClass
      , String msgFile
      , SBMLogger logger) {
    if (exClass == null)
      throw new RuntimeException("Invalid exception class object specified");
    if (msgFile == null || msgFile.equals(""))
      throw new RuntimeException("Invalid message file specified");
    // The name is a ResourceBundle-style base name, for example
    // "resources.i18n.bizrules.bizrulesmessages", not a file name.
    if (msgFile.endsWith(".properties"))
      throw new RuntimeException("ResourceBundle requires message file <"
          + msgFile + "> without any suffix");
    this.exClass = exClass;
    this.sbmLogger = logger;
    try {
      // Any failure to load the bundle is rethrown as a RuntimeException with the cause kept.
      msgFactory = MessageFactory.getInstance(msgFile, getClass().getClassLoader());
    }
    catch (Exception ex) {
      throw new RuntimeException("Failed to create ExceptionService for the class <"
          + exClass + "> and msgfile <" + msgFile + ">", ex);
    }
  }

  protected SBMLogger getLogger() {
    return sbmLogger;
  }

  protected MessageFactory getMessageFactory() {
    return msgFactory;
  }

  protected T getExceptionInstance() {
    T exInstance = null;
    try {
      // The reflective failure is wrapped without its cause, so only the class name survives in
      // the message.
      exInstance = exClass.newInstance();
    }
    catch (Exception ex) {
      throw new RuntimeException("Failed to create the instance of the class <"
          + exClass.getName() + ">");
    }
    return exInstance;
  }

  protected String getSeverity(String mkey) {
    return getMessageFactory().lookupSeverity(mkey);
  }

  protected String getAction(String mkey) {
    return getMessageFactory().lookupAction(mkey);
  }

  /**
   * A null args array uses the argument-free lookup.
   */
  protected String getMessageText(String mkey, Object[] args) {
    if (args == null)
      return getMessageFactory().lookup(mkey);
    else
      return getMessageFactory().lookup(mkey, args);
  }

  public T createException(String mkey, String ctx, Object[] args, Throwable ex,
      boolean printStack, boolean logging) {
    CheckedBaseException be = (CheckedBaseException) getExceptionInstance();
    String msg = getMessageText(mkey, args);
    be.init(mkey, msg, getSeverity(mkey), getAction(mkey), ctx, ex);
    if (logging)
      logException(be, printStack);
    return (T) be;
  }

  /**
   * Always logs with the stack trace, unlike the six-argument form, whose flags control logging.
   */
  public T createException(String mkey, String ctx, Object[] args, Throwable ex) {
    CheckedBaseException be = (CheckedBaseException) getExceptionInstance();
    String msg = getMessageText(mkey, args);
    be.init(mkey, msg, getSeverity(mkey), getAction(mkey), ctx, ex);
    logException(be, true);
    return (T) be;
  }

  public T createException(String mkey, String ctx, Object[] args) {
    return this.createException(mkey, ctx, args, null);
  }

  public T createException(String mkey, String ctx) {
    return this.createException(mkey, ctx, null, null);
  }

  public T createException(String mkey, String ctx, Throwable th) {
    return createException(mkey, ctx, null, th);
  }

  /**
   * Returns a plain RuntimeException whose text comes from the three-argument lookup with ctx; no
   * severity is set and nothing is logged.
   */
  public RuntimeException createRuntimeException(String mKey, String ctx,
      Object[] args, Throwable th) {
    String msg = getMessageFactory().lookup(mKey, args, ctx);
    RuntimeException be = new RuntimeException(msg, th);
    return be;
  }

  /**
   * Level is chosen by an exact, case-sensitive match on ERROR, FATAL, WARN or INFO; null or any
   * other value logs as error. The cause is attached only when printStack is true and a cause
   * exists. The "Invalid logger handle" suffix changes only the local string.
   */
  protected void logException(CheckedBaseException eX, boolean printStack) {
    SBMLogger logger = getLogger();
    String severity = eX.getSeverity();
    String message = eX.getMessage();
    java.lang.Throwable targetEX = eX.getNestedException();
    if (severity == null)
      severity = "ERROR";
    if (logger == null) {
      message += "...Invalid logger handle";
      System.out.println("SBMException: Invalid logger handle");
      System.err.println("SBMException: Invalid logger handle");
    }
    else if (severity.equals("ERROR")) {
      if (printStack && targetEX != null)
        logger.error(message, targetEX);
      else
        logger.error(message);
    }
    else if (severity.equals("FATAL")) {
      if (printStack && targetEX != null)
        logger.fatal(message, targetEX);
      else
        logger.fatal(message);
    }
    else if (severity.equals("WARN")) {
      if (printStack && targetEX != null)
        logger.warn(message, targetEX);
      else
        logger.warn(message);
    }
    else if (severity.equals("INFO")) {
      if (printStack && targetEX != null)
        logger.info(message, targetEX);
      else
        logger.info(message);
    }
    else {
      if (printStack && targetEX != null)
        logger.error(message, targetEX);
      else
        logger.error(message);
    }
  }
}

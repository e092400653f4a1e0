/*
 * Builds this module's exceptions from message keys. A static block registers one checked service
 * and two unchecked services, keyed by ExceptionTypes names and all reading the bizrulesmessages
 * bundle. Each public create overload fixes an exception type and forwards to createBRException0
 * or createBRRuntimeException0. Those pick the service, which resolves the message text, severity
 * and action and logs the result. When no context string is passed, the first stack frame outside
 * this class is used. Log, getLogger and isServiceDebug are inherited from BizRulesConfig.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.exception.BizRulesRuntimeException;
import com.pelvinor.sbm.util.ExceptionService;

import java.util.HashMap;
import java.util.Map;

public class BizRulesUtil extends BizRulesConfig {


  /**
   * Keyed by ExceptionTypes.toString(); the shown code fills both maps only in the static
   * initializer and only reads them afterwards.
   */
  private static Map<String, CheckedExceptionService> checkedExceptionHandlers = new HashMap<String, CheckedExceptionService>();
  private static Map<String, ExceptionService> uncheckedExceptionHandlers = new HashMap<String, ExceptionService>();

  static {
    // An Error from registration is printed and rethrown, so class initialization fails and the
    // create methods cannot be used.
    try {
      initBizRulesExceptions();
      Log("Initializing done in init() in BizRulesUtil");
    } catch (java.lang.Error ex) {
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Unknown names fall back to the BIZ_RULES_EXCEPTION service, so null comes back only if that
   * key is also missing.
   */
  private static CheckedExceptionService getCheckedExceptionService(String exceptionName) {
    if (checkedExceptionHandlers.get(exceptionName) != null) {
      return checkedExceptionHandlers.get(exceptionName);
    } else {
      return checkedExceptionHandlers.get(ExceptionTypes.BIZ_RULES_EXCEPTION.toString());
    }
  }

  /**
   * Unknown names fall back to the BIZ_RULES_RUNTIME_EXCEPTION service.
   */
  private static ExceptionService getUncheckedExceptionService(String exceptionName) {
    if (uncheckedExceptionHandlers.get(exceptionName) != null) {
      return uncheckedExceptionHandlers.get(exceptionName);
    } else {
      return uncheckedExceptionHandlers.get(ExceptionTypes.BIZ_RULES_RUNTIME_EXCEPTION.toString());
    }
  }

  public static final BizRulesException createBRException(BRMessage mkey, Object... args) {
    return createBRException0(ExceptionTypes.BIZ_RULES_EXCEPTION, mkey, null, null, args);
  }

  public static final BizRulesException createBRException(BRMessage mkey, Throwable ex, Object... args) {
    return createBRException0(ExceptionTypes.BIZ_RULES_EXCEPTION, mkey, null, ex, args);
  }

  public static final BizRulesException createBRException(BRMessage mkey, String ctx, Throwable ex, Object... args) {
    return createBRException0(ExceptionTypes.BIZ_RULES_EXCEPTION, mkey, ctx, ex, args);
  }

  public static final BizRulesDAOException createBRDAOException(BRMessage mkey, Object... args) {
    // The cast depends on BIZ_RULES_DAO_EXCEPTION being registered with a BizRulesDAOException
    // service; registering another class under that key would make it throw ClassCastException.
    return (BizRulesDAOException) createBRRuntimeException0(ExceptionTypes.BIZ_RULES_DAO_EXCEPTION, mkey, null, null, args);
  }

  public static final BizRulesDAOException createBRDAOException(BRMessage mkey, Throwable ex, Object... args) {
    return (BizRulesDAOException) createBRRuntimeException0(ExceptionTypes.BIZ_RULES_DAO_EXCEPTION, mkey, null, ex, args);
  }

  public static final BizRulesDAOException createBRDAOException(BRMessage mkey, String ctx, Throwable ex, Object... args) {
    return (BizRulesDAOException) createBRRuntimeException0(ExceptionTypes.BIZ_RULES_DAO_EXCEPTION, mkey, ctx, ex, args);
  }

  public static final BizRulesRuntimeException createBRRuntimeException(BRMessage mkey, Object... args) {
    return createBRRuntimeException0(ExceptionTypes.BIZ_RULES_RUNTIME_EXCEPTION, mkey, null, null, args);
  }

  public static final BizRulesRuntimeException createBRRuntimeException(BRMessage mkey, Throwable ex, Object... args) {
    return createBRRuntimeException0(ExceptionTypes.BIZ_RULES_RUNTIME_EXCEPTION, mkey, null, ex, args);
  }

  public static final BizRulesRuntimeException createBRRuntimeException(BRMessage mkey, String ctx, Throwable ex, Object... args) {
    return createBRRuntimeException0(ExceptionTypes.BIZ_RULES_RUNTIME_EXCEPTION, mkey, ctx, ex, args);
  }

  private static final BizRulesException createBRException0(ExceptionTypes exceptionHandler, BRMessage mkey, String ctx, Throwable ex, Object... args) {
    // Both flags are fixed true, so every exception built here is logged, together with the nested
    // throwable's trace when one is given.
    boolean printStack = true;
    boolean logging = true;
    CheckedExceptionService<BizRulesException> expService = getCheckedExceptionService(exceptionHandler.toString());
    // An explicit ctx wins; otherwise the caller's frame text, such as
    // "MyDao.save(MyDao.java:42)", becomes the context.
    return expService.createException(mkey.toString(), (ctx != null) ? ctx : getContext(), args, ex, printStack, logging);
  }

  private static final BizRulesRuntimeException createBRRuntimeException0(ExceptionTypes exceptionHandler, BRMessage mkey, String ctx, Throwable ex, Object... args) {
    boolean printStack = true;
    boolean logging = true;
    ExceptionService<BizRulesRuntimeException> expService = getUncheckedExceptionService(exceptionHandler.toString());
    return expService.createException(mkey.toString(), (ctx != null) ? ctx : getContext(), args, ex, printStack, logging);
  }

  private static String getContext() {
    return getLastStackTraceElement().toString();
  }

  /**
   * Walks a fresh trace and returns the first frame from another class. For example, in the trace
   * [getLastStackTraceElement, getContext, createBRException0, createBRException, MyDao.save], the
   * first four frames belong to BizRulesUtil, so MyDao.save is returned.
   */
  private static StackTraceElement getLastStackTraceElement() {
    String thisClassName = BizRulesUtil.class.getName();
    for (StackTraceElement ste : new Exception().getStackTrace()) {
      if (!thisClassName.equals(ste.getClassName())) {
        return ste;
      }
    }
    return null;
  }

  /**
   * Writes each frame at debug level only when service debug is on; the exception's message and
   * cause are not written.
   */
  public static void printStackTrace(Exception e) {
    if (isServiceDebug()) {
      for (StackTraceElement ste : e.getStackTrace()) {
        getLogger().debug(ste.toString());
      }
    }
  }

  /**
   * Wraps directly, bypassing the services, so there is no message lookup and no logging.
   */
  public static BizRulesRuntimeException createBizRulesRuntimeException(BizRulesException e) {
    return new BizRulesRuntimeException(e);
  }

  public static void serviceDebug(String msg) {
    getLogger().debug(msg);
  }

  /**
   * Registers the checked, DAO and runtime exception services with their
   * respective exception classes and the i18n message bundle.
   */
  private static final void initBizRulesExceptions() {
    Log("Initializing in initBMRulesExceptions() BizRulesUtil ");

    // All three services share one bundle base name, given without ".properties" because
    // CheckedExceptionService rejects that suffix.
    CheckedExceptionService<BizRulesException> bizRulesExceptionService = new CheckedExceptionService<BizRulesException>(
        BizRulesException.class, "resources.i18n.bizrules.bizrulesmessages",BizRulesConfig.getLogger());
    checkedExceptionHandlers.put(ExceptionTypes.BIZ_RULES_EXCEPTION.toString(), bizRulesExceptionService);

    ExceptionService<BizRulesDAOException> daoExceptionService = new ExceptionService<BizRulesDAOException>(
        BizRulesDAOException.class, "resources.i18n.bizrules.bizrulesmessages",BizRulesConfig.getLogger());
    uncheckedExceptionHandlers.put(ExceptionTypes.BIZ_RULES_DAO_EXCEPTION.toString(),
        daoExceptionService);

    ExceptionService<BizRulesRuntimeException> runtimeExceptionService = new ExceptionService<BizRulesRuntimeException>(
              BizRulesRuntimeException.class, "resources.i18n.bizrules.bizrulesmessages",BizRulesConfig.getLogger());
    uncheckedExceptionHandlers.put(ExceptionTypes.BIZ_RULES_RUNTIME_EXCEPTION.toString(),
        runtimeExceptionService);

    Log("Initializing done in initBMRulesExceptions() in BizRulesUtil");
  }
}

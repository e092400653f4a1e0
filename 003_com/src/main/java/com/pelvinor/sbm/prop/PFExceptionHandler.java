/*
 * Builds PFException objects for this package through one lazily created handler, whose logger and
 * message factory come from PropertyFileUtil unless init supplies others. Callers get the handler
 * with self() and throw the object returned by a createException overload. Each overload forwards
 * to a base-class newException variant, passing null for the context, message arguments or cause
 * it omits, and casts the result to PFException.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class PFExceptionHandler extends ExceptionHandler {

  /**
   * Created on the first self() call. self and init are both static synchronized, so they share
   * one lock and the handler is built at most once.
   */
  private static PFExceptionHandler self
      = null;

  private PFExceptionHandler() {
    super();
  }

  /**
   * Singleton pattern implementation.
   */
  public static synchronized PFExceptionHandler self() {
    if (self == null) {
      self = new PFExceptionHandler();
      // The logger is set before self is returned, so every caller receives a handler already tied
      // to PropertyFileUtil's logger and message factory.
      self.initLogger(PropertyFileUtil.getLogger(),
        PropertyFileUtil.getMessageFactory());
    }
    return self;
  }

  /**
   * Replaces the logger and message factory only when both are supplied; if either is null the
   * call does nothing, not even create the handler.
   */
  public static synchronized void init(SBMLogger logger, MessageFactory factory) {
    if (logger != null && factory != null) {
      PFExceptionHandler pfEH = self();
      pfEH.initLogger(logger, factory);
    }
  }

  /**
   * Returns an exception object.
   */
  protected BaseException getExceptionInstance() {
    // Supplies the package's own exception type, matching the PFException casts in the
    // createException overloads.
    return new PFException();
  }

  /**
   * Only this overload passes a printStack flag through to newException.
   */
  public PFException createException(String mkey, String ctx,
          Object[] args, Throwable ex, boolean printStack, boolean logging) {
    PFException pe = (PFException) newException(mkey, ctx, args, ex, printStack, logging);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
                            Throwable ex, boolean logging) {
    PFException pe = (PFException) newException(mkey, ctx, null, ex, logging);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
                                          Object[] args, boolean logging) {
    PFException pe = (PFException) newException(mkey, ctx, args, null, logging);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
          Object[] args, Throwable ex, boolean logging) {
    PFException pe = (PFException) newException(mkey, ctx, args, ex, logging);
    return pe;
  }

  public PFException createException(String mkey, Object[] args, boolean logging) {
    PFException pe = (PFException) newException(mkey, null, args, null, logging);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
                                          boolean logging) {
    PFException pe = (PFException) newException(mkey, ctx, null, null, logging);
    return pe;
  }

  /**
   * The overloads from here on pass no logging flag and call the four-argument newException.
   */
  public PFException createException(String mkey, String ctx,
                                          Object[] args, Throwable ex) {
    PFException pe = (PFException) newException(mkey, ctx, args, ex);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
                            Throwable ex) {
    PFException pe = (PFException) newException(mkey, ctx, null, ex);
    return pe;
  }

  public PFException createException(String mkey, String ctx,
                                          Object[] args) {
    PFException pe = (PFException) newException(mkey, ctx, args, null);
    return pe;
  }

  public PFException createException(String mkey, Object[] args) {
    PFException pe = (PFException) newException(mkey, null, args, null);
    return pe;
  }

  public PFException createException(String mkey, String ctx) {
    PFException pe = (PFException) newException(mkey, ctx, null, null);
    return pe;
  }
  
}

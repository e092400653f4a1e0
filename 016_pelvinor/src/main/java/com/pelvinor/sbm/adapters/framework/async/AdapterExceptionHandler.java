/*
 * Lazily creates one shared exception factory and wires it to the logger held by AdapterUtil, so
 * the first call also forces AdapterUtil to load its configuration. Every createException overload
 * forwards to the inherited newException, filling any argument it does not take with null. Each
 * overload then casts the result to AdapterException. Overloads differ only in whether a security
 * level, message parameters, a cause and print flags are supplied.
 */
package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.ExceptionHandler;

public class AdapterExceptionHandler extends ExceptionHandler
{
  /**
   * Volatile so that the double-checked lock in self() never hands another thread a reference to a
   * handler whose construction is not yet visible.
   */
  private static volatile AdapterExceptionHandler self = null;

  private AdapterExceptionHandler()
  {
  }

  public static AdapterExceptionHandler self()
  {
    // The unlocked check keeps later calls cheap; the second check inside the lock stops two
    // threads that both saw null from creating two handlers.
    if (self == null)
    {
      synchronized (AdapterExceptionHandler.class)
      {
        if (self == null)
        {
          AdapterExceptionHandler handler = new AdapterExceptionHandler();
          // The logger is attached before the handler is published at the next step, so no caller
          // can obtain a handler without one. If AdapterUtil cannot load its configuration, its
          // RuntimeException escapes here and self stays null.
          handler.initLogger(AdapterUtil.self().getLogger(), AdapterUtil.self().getLogger().getMessageFactory());
          self = handler;
        }
      }
    }
    return self;
  }

  /**
   * Factory hook overridden so that the base handler's products are AdapterException instances.
   */
  protected BaseException getExceptionInstance()
  {
    return new AdapterException();
  }

  /**
   * Only overload that passes the printStackTrace flag through to newException.
   */
  public AdapterException createException(String errorID, String securityLevel, Object[] parms, Throwable t, boolean printExceptionStr, boolean printStackTrace)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, parms, t, printExceptionStr, printStackTrace);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Throwable t, boolean printExceptionStr)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, null, t, printExceptionStr);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Object[] parms, boolean printExceptionStr)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, parms, null, printExceptionStr);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Object[] parms, Throwable t, boolean printExceptionStr)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, parms, t, printExceptionStr);
    return e;
  }

  /**
   * Leaves the security level null; only the error id, parameters and print flag are supplied.
   */
  public AdapterException createException(String errorID, Object[] parms, boolean printExceptionStr)
  {
    AdapterException e = (AdapterException)newException(errorID, null, parms, null, printExceptionStr);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, boolean printExceptionStr)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, null, null, printExceptionStr);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Object[] parms, Throwable t)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, parms, t);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Throwable t)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, null, t);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel, Object[] parms)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, parms, null);
    return e;
  }

  /**
   * Same as the three-argument form without a print flag: null security level and no cause.
   */
  public AdapterException createException(String errorID, Object[] parms)
  {
    AdapterException e = (AdapterException)newException(errorID, null, parms, null);
    return e;
  }

  public AdapterException createException(String errorID, String securityLevel)
  {
    AdapterException e = (AdapterException)newException(errorID, securityLevel, null, null);
    return e;
  }
}

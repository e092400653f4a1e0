/*
 * Base for checked exceptions that carry a message id, text, severity, action and context behind
 * the SBMExceptionIntf getters. Instances are filled after construction by the package-private
 * init, which CheckedExceptionService calls right after creating them reflectively.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.util.SBMExceptionIntf;

/**
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public abstract class CheckedBaseException extends Exception implements
    SBMExceptionIntf
{

  protected String msgID;
  protected String message;
  protected String severity;
  protected String action;
  protected String context;

  protected static final String CONTEXT = "; context(";
  protected static final String NESTED = "Nested:";

  /**
   * Builds the final text. For example, msg "Bad rule", ctx "A.b(A.java:5)" and a cause whose
   * message is "x" give "Bad rule; context(A.b(A.java:5)); Nested:x"; a null msg starts from "".
   */
  synchronized void init(String msgID, String msg, String severity,
      String act, String ctx, Throwable th) {
    this.msgID = msgID;
    this.message = msg;
    this.severity = severity;
    this.action = act;
    this.context = ctx;
    if (message == null)
      message = ""; // to handle null messages etc.
    if (ctx != null)
      message += CONTEXT + ctx + "); ";
    if (th != null) {
      // initCause allows only one cause, so calling init twice with a throwable raises
      // IllegalStateException.
      this.initCause(th);
      message += NESTED + th.getMessage();
    }
  }

  /*
   * API Methods of SBMExceptionIntf
   */

  public String getMessageID() {
    return msgID;
  }

  public String getMessage() {
    return message;
  }

  public String getSeverity() {
    return severity;
  }

  public String getAction() {
    return action;
  }

  public String getContext() {
    return context;
  }

  public final Throwable getNestedException() {
    return this.getCause();
  }

  /*
   * End of API Methods of SBMExceptionIntf
   */
}

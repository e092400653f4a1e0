/*
 * Carries an error code with its user message, log message, severity and action code, read from a
 * resource bundle under keys made of the code plus ".message", ".log", ".severity" or ".action".
 * The code-taking constructor does all lookups once, and the other constructors chain to it, then
 * add message arguments or a wrapped throwable. getErrorMessage looks the message up again in the
 * current bundle, so setLocale changes later messages.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.i18n.LocalizationResource;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This is the sitebuilder exception. Messages, logging messages, severity and
 * action codes are looked up in the resource bundle by the error code.
 *
 * @category Servlet
 * @internal
 */
@SuppressWarnings("serial")
public class BizSiteException extends RuntimeException {

  /**
   * Starts as the default bundle; setLocale replaces it for the rest of this exception's life.
   */
  private ResourceBundle messageSource = PropsUtil.getResources();

  public static int BizSite_ERR_HANDLING_SCHEMA_CRASHING = 0;

  public static int BizSite_ERR_HANDLING_SCHEMA_RELOGIN = 1;

  public static int BizSite_ERR_HANDLING_SCHEMA_REDO = 2;

  public static int BizSite_ERR_HANDLING_SCHEMA_CONTINUE = 3;

  private String errorCode = null;

  private String errorMessage = null;

  private String logErrorMessage = null;

  /**
   * Like actionCode, stays 10000 when only a Throwable is given; the error-code constructor sets
   * the bundle value or 1000.
   */
  private int errorSeverity = 10000;

  private int actionCode = 10000;

  private Throwable originalException = null;

  private String currentWork = null;

  private Object[] messageArguments = null;

  public BizSiteException(Throwable internal) {
    setInternal( internal );
  }

  public BizSiteException(String errorCode) {
    if( errorCode == null ) {
      errorCode = "NULL";
      errorMessage = "NULL error code";
      return;
    }

    this.errorCode = errorCode;

    try {
      // ResourceBundle.getString throws MissingResourceException for an absent key, so the catch
      // yields null and the check below supplies a text naming the code.
      errorMessage = messageSource.getString( errorCode + ".message" );
    } catch( MissingResourceException e ) {
      errorMessage = null;
    }
    if( errorMessage == null ) { // error code not found in resources.
      errorMessage = "Error message not found for error code " + errorCode;
    }

    try {
      // Falls back to the user message when the ".log" lookup fails for any reason.
      logErrorMessage = messageSource.getString( errorCode + ".log" );
      if( logErrorMessage == null ) {
        logErrorMessage = errorMessage;
      }
    } catch( Exception e ) {
      logErrorMessage = errorMessage;
    }

    try {
      String tmp = messageSource.getString( errorCode + ".severity" );
      // A missing key or a non-numeric value both end in the catch, giving 1000; "5" gives 5.
      errorSeverity = Integer.parseInt( tmp );
    } catch( Exception e ) {
      errorSeverity = 1000;
    }

    try {
      String tmp = messageSource.getString( errorCode + ".action" );
      actionCode = Integer.parseInt( tmp );
    } catch( Exception e ) {
      actionCode = 1000;
    }
  }

  public BizSiteException(String errorCode, Throwable internal) {
    this( errorCode );
    setInternal( internal );
  }

  public BizSiteException(String errorCode, Object[] messageArguments) {
    this( errorCode );
    this.messageArguments = messageArguments;
  }

  public BizSiteException(String errorCode, Object[] messageArguments, Throwable internal) {
    this( errorCode, messageArguments );
    setInternal( internal );
  }

  public String getErrorCode() {
    return errorCode;
  }

  /**
   * @return the error severity value
   */
  public int getErrorSeverity() {
    return errorSeverity;
  }

  public int getActionCode() {
    return actionCode;
  }

  public String getErrorMessage(Locale locale) {
    // The bundle stays switched after this call returns.
    setLocale( locale );
    return getErrorMessage();
  }

  public String getErrorMessage() {
    String msg;
    try {
      // Looked up again so a bundle set by setLocale takes effect; if it lacks the key, the
      // message from construction is used.
      msg = messageSource.getString( errorCode + ".message" );
    } catch( MissingResourceException e ) {
      msg = null;
    }
    if( msg == null ) {
      msg = errorMessage;
    }

    String formatedMsg = msg;

    if( msg != null ) {
      if( messageArguments == null ) {
        formatedMsg = msg;
      } else {
        try {
          // A message "Task {0} failed" with arguments {"T7"} gives "Task T7 failed"; a malformed
          // pattern gives a fixed text naming the code.
          formatedMsg = new MessageFormat( msg ).format( messageArguments );
        } catch( Exception e ) {
          formatedMsg = "There is format problem in error message for " + errorCode + ".";
        }
      }
    } else {
      formatedMsg = "There is no error message specified for " + errorCode + ".";
    }
    return formatedMsg;
  }

  public String getLoggingErrorMessage() {
    return logErrorMessage;
  }

  public Throwable getInternal() {
    return originalException;
  }

  public void setInternal(Throwable internal) {
    originalException = internal;
  }

  public void setCurrentWorkingOn(String info) {
    currentWork = info;
  }

  public String getCurrrentWoringOn() {
    return currentWork;
  }

  public String getNextURL(String previousURL) {
    String url = "";
    return url;
  }

  public void printStackTrace(PrintStream o) {
    // The wrapped throwable is never passed to the superclass, so its trace is printed here after
    // this one.
    super.printStackTrace( o );
    if( originalException != null ) {
      originalException.printStackTrace( o );
    }
  }

  public void printStackTrace(PrintWriter o) {
    super.printStackTrace( o );
    if( originalException != null ) {
      originalException.printStackTrace( o );
    }
  }

  public void setLocale(Locale locale) {
    if( locale != null ) {
      // A null locale, or a null bundle for it, keeps the current bundle.
      ResourceBundle tempSource = LocalizationResource.getPreferedResource( locale );
      if( tempSource != null ) {
        messageSource = tempSource;
      }
    }
  }
}

/*
 * Wraps a BizSiteException and exposes its error code, severity, action code and localized
 * message, plus an optional link trail. Construction either succeeds with a BizSiteException or
 * throws. An existing BizSiteExceptionBean is rethrown without being logged, and any other
 * exception is logged and then rethrown.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.Locale;

public class BizSiteExceptionBean extends java.lang.Exception {
    
    public static final String MY_TASKS_LINK_TRAIL    = "myTasks";

    private String          errorCode     = null;
    /**
     * A successful constructor overwrites this and actionCode with the wrapped exception's values.
     */
    private int             errorSeverity = 10000;
    private int             actionCode    = 10000;
    private BizSiteException  bex           = null;
    private String          linkTrail = null;
    
    public BizSiteExceptionBean(Exception ex) throws Exception 
    {
    		// Returns before logging, so a bean already built is neither wrapped nor logged again.
    		if(ex instanceof BizSiteExceptionBean) throw ex; 
    		
      // The exception is logged before the type check, so exceptions that are then rethrown are
      // logged too.
      Logger logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
      if(logger.isErrorEnabled()) logger.log("BizSite API", ex); 
      
        if ( ex instanceof BizSiteException ) {
            bex   = (BizSiteException )ex;
            this.errorCode       = bex.getErrorCode();
            this.errorSeverity   = bex.getErrorSeverity();
            this.actionCode      = bex.getActionCode();
        }
        else {
          throw ex;
        }
    }

    public BizSiteExceptionBean(Exception ex, String linkTrail) throws Exception 
    {
    	// Stored before the type checks, but it is kept only when construction succeeds.
    	if (linkTrail != null) {
    		this.linkTrail = linkTrail;
    	}
    	if(ex instanceof BizSiteExceptionBean) throw ex; 
    	Logger logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
    	if(logger.isErrorEnabled()) logger.log("BizSite API", ex); 

    	if ( ex instanceof BizSiteException ) {
    		bex   = (BizSiteException )ex;
    		this.errorCode       = bex.getErrorCode();
    		this.errorSeverity   = bex.getErrorSeverity();
    		this.actionCode      = bex.getActionCode();
    	}
    	else {
    		throw ex;
    	}
    }

    public String getErrorCode() {
        return this.errorCode;
    }
    
    public int getErrorSeverity() {
        return this.errorSeverity;
    }
    
    public int getActionCode() {
        return this.actionCode;
    }

    public String getErrorMessage() { 
        // Gives an empty string rather than null when nothing is wrapped.
        if(bex == null) return "";
        return bex.getErrorMessage();
    }

    /* Generates the error message in the given locale.
     */
    
    public String getErrorMessage(Locale locale) { 
        if(bex == null) return "";
        // The locale is set on the wrapped exception itself, so later calls to getErrorMessage()
        // without a locale use it as well.
        bex.setLocale(locale);
        return bex.getErrorMessage(); 
    }
    
    /* Sets the locale for BizSite.
     */
    
    public void setLocale(Locale locale) {
        if(bex != null) {
            bex.setLocale(locale);
        }
    }
    
    public void setLinkTrail(String linkTrail) {
    	this.linkTrail = linkTrail;
    }
    
    public String getLinkTrail() { 
    	return linkTrail; 
    }
}

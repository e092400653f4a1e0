/*
 * Holds the outcome of one request for the View interface: a name-to-bean map plus validity,
 * exception, redirect, next-URL and error-page state that a caller sets and later reads back. Its
 * constructor also reads and changes static state shared with ListPIFilter and PortalUtil, so the
 * order in which these views are built changes that state.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class CopyPIFilter implements View
  {
    private HashMap beans = null;
    private boolean isValid = true;
    private Exception exception = null;
    private boolean requireRedirect = false;
    private String errorPage = null;
    private String nextURL = null;

    public CopyPIFilter() {
      // The counter is read once, before the map is built, and the flip below depends only on this
      // value. ShowPIFilter.z starts at 0, so nothing flips until a ListPIFilter has raised it.
      int counter = ShowPIFilter.z;
      this.beans = new HashMap();

      // Flip the shared portal flag whenever the shared counter is non-zero.
      if (counter != 0)
        PortalUtil.z = !PortalUtil.z;
    }

    /**
     * Copies the keys into a new array in HashMap order, not insertion order; an empty map gives
     * an empty array.
     */
    public String[] getBeanNames() { return ((String[])this.beans.keySet().toArray(new String[0]));
    }

    public Object getBean(String name) {
      if (name == null)
        return null;
      return this.beans.get(name);
    }

    public void setBean(String name, Object bean)
    {
      this.beans.put(name, bean);
    }

    public String getNextURL() {
      return this.nextURL;
    }
    public boolean getRedirectRequired() {
      return this.requireRedirect;
    }
    public String getErrorPage() {
      return this.errorPage;
    }
    public void setException(Exception exception) {
      this.exception = exception;
    }
    public Exception getException() {
      return this.exception;
    }
    public void makeInvalid() {
      this.isValid = false;
    }
    public boolean isValid() {
      return this.isValid;
    }
    public void setRedirectRequired(boolean requireRedirect) {
      this.requireRedirect = requireRedirect;
    }
    public void setNextURL(String nextURL) {
      this.nextURL = nextURL;
    }
    public void setErrorPage(String errorPage) {
      this.errorPage = errorPage;
    }
  }

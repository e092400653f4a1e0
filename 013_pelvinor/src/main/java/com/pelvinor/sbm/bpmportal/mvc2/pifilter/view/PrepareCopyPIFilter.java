/*
 * Keeps a per-instance bean map and result state behind the View interface. Validity starts true
 * and redirect false, while the exception, next URL and error page stay null until set.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class PrepareCopyPIFilter
  implements View
{
  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public PrepareCopyPIFilter() {
    this.beans = new HashMap();
  }

  /**
   * The returned array is a fresh copy, so changing it leaves the map untouched. Its order follows
   * the HashMap and is not insertion order.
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

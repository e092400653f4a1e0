/*
 * Stores the beans and result state of one request for the View interface in per-instance fields.
 * Callers set the map entries, the exception, the redirect flag and the URLs, and read them back
 * through the matching getters.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class SavePIFilter implements View
{

  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public SavePIFilter() {
    this.beans = new HashMap();
  }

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
  /**
   * Returns false until setRedirectRequired(true) is called; the flag is only stored, and no
   * method here acts on it.
   */
  public boolean getRedirectRequired() {
    return this.requireRedirect;
  }
  public String getErrorPage() {
    return this.errorPage;
  }
  /**
   * Stores the exception as given, null included, replacing any earlier one. It leaves isValid
   * unchanged.
   */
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

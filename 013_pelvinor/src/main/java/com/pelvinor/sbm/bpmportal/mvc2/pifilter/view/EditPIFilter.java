/*
 * Carries the beans and outcome state of one request for the View interface, each instance owning
 * its own map and flags. Setters and getters pair up one to one, with no checks between them.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class EditPIFilter
  implements View
{
  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public EditPIFilter() {
    this.beans = new HashMap();
  }

  public String[] getBeanNames() { return ((String[])this.beans.keySet().toArray(new String[0]));
  }

  public Object getBean(String name) {
    if (name == null)
      return null;
    return this.beans.get(name);
  }

  /**
   * Reusing a name replaces the earlier bean, so the map never holds two beans under one name.
   */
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
  /**
   * This is one-way: nothing in the class sets isValid back to true, and storing an exception does
   * not change it.
   */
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

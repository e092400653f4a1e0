/*
 * Collects beans and result flags for one request behind the View interface. A controller fills
 * the map and sets validity, exception, redirect and URLs, and the view side reads them back; no
 * state is shared between instances.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class CreatePIFilter
  implements View
{
  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public CreatePIFilter() {
    this.beans = new HashMap();
  }

  public String[] getBeanNames() { return ((String[])this.beans.keySet().toArray(new String[0]));
  }

  /**
   * A null name returns null without a lookup. An absent name and a bean stored as null also give
   * null, so a null result does not tell these cases apart.
   */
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

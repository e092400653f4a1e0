/*
 * Holds one request's result for a View: named beans in a HashMap, a valid flag, an exception, an
 * error page, a next URL and a redirect flag, each set and read through plain accessors.
 * Construction also reads and may update static state in SimpleView and PortalUtil.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class EditFilter
  implements View
{
  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public EditFilter()
  {
    // This is read before the map is made, and the value written later is this snapshot plus one,
    // not a fresh read.
    int count = SimpleView.z;
    this.beans = new HashMap();
    // bumps the shared SimpleView counter while the PortalUtil flag is set
    if (PortalUtil.z)
      SimpleView.z = count + 1;
  }

  public String[] getBeanNames() {
    // The zero-length array lets toArray allocate a String array of the key count; an empty map
    // gives an empty array.
    return (String[])this.beans.keySet().toArray(new String[0]);
  }

  public Object getBean(String name) {
    if (name == null) {
      return null;
    }
    Object bean = this.beans.get(name);
    return bean;
  }

  public void setBean(String name, Object bean) {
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

  public void setException(Exception ex) {
    this.exception = ex;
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

/*
 * Keeps a bean map and result state per instance for the View interface, and owns the static
 * counter z that the ListPIFilter and CopyPIFilter constructors use. None of this class's own
 * methods touch z.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;

import java.util.HashMap;

public class ShowPIFilter
  implements View
{
  private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;
  /**
   * This field is class-wide and starts at 0. A ListPIFilter built while the PortalUtil flag is
   * set stores one more than it read, and a non-zero value makes a new CopyPIFilter flip that
   * flag. For example, with the flag true and z at 0, a ListPIFilter sets z to 1, then a
   * CopyPIFilter turns the flag false, so later ListPIFilters leave z at 1.
   */
  public static int z;

  public ShowPIFilter() {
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

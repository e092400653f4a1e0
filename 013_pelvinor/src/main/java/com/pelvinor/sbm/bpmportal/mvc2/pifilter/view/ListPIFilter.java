/*
 * Holds the beans and outcome state of one request for the View interface. Its constructor also
 * raises the static counter in ShowPIFilter while the PortalUtil flag is set. Together with
 * CopyPIFilter, which flips that flag while the counter is non-zero, the order in which these
 * views are built decides both values.
 */
package com.pelvinor.sbm.bpmportal.mvc2.pifilter.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class ListPIFilter
  implements View
{
  private HashMap beans;
  private boolean isValid;
  private Exception exception;
  private boolean requireRedirect;
  private String errorPage;
  private String nextURL;

  public ListPIFilter()
  {
    // The snapshot is taken before any field is set, and the new counter is this snapshot plus
    // one: 4 becomes 5, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
    int counter = ShowPIFilter.z;

    this.beans = null;
    this.isValid = true;
    this.exception = null;
    this.requireRedirect = false;
    this.errorPage = null;
    this.nextURL = null;
    // This replaces the null set a few lines above, so beans is non-null once construction ends.
    this.beans = new HashMap();

    // Bump the shared counter while the portal flag is set.
    if (PortalUtil.z)
      ShowPIFilter.z = (++counter);
  }

  public String[] getBeanNames()
  {
    return ((String[])this.beans.keySet().toArray(new String[0]));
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

/*
 * Contract for pages that are told which page name to render.
 */
package com.pelvinor.sbm.bizmanage.aim;

public interface PageInterface {
  public void setPageName(String pageName);

}

/*
 * Base class for the aim pages: callers inject a site bean, a solo bean, page data and a page name
 * through the setters, and subclasses read these fields when building their HTML.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.BSObject;
import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;

public abstract class AimPage extends BSObject implements PageInterface {

	public static boolean z = false;

  public static final String NL = "\n";
  protected Bean soloBean = null;
  protected BizSiteBean siteBean = null;
  protected AimData aimData = null;
  protected String pageName = null;
  protected String httpSessionId = null;

  public void setBizSoloBean(Bean bean) {
    soloBean = bean;
  }

  public void setBizSiteBean(BizSiteBean sitebean) {
    siteBean = sitebean;
    // The session id is copied once, when the site bean is set, so this setter must run before any
    // subclass looks up a locale.
    httpSessionId = siteBean.getHttpSessionId();
  }

  public void setAimData(AimData aimdata) {
    aimData = aimdata;
  }

  @Override
  public void setPageName(String pageName) {
    this.pageName = pageName;
  }
}

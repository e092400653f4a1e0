/*
 * Builds the HTML applet tag that launches the report builder. It fills the codebase, archive list
 * and parameters from the BizManageBean given at construction and from static configuration. The
 * bean supplies the request, response, user name and locale. Each service URL comes from
 * BizManageConfiguration and is passed through getRedirectURI with the request.
 */
package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportBuilderApplet {
  private BizManageBean bean;

  public ReportBuilderApplet(BizManageBean bean) {
    this.bean = bean;
  }

  /**
   * Returns the complete applet element as one string, or an empty string if any step throws, so
   * callers never receive a partial tag.
   */
  public String getApplet() {
    try {
      StringBuffer html = new StringBuffer("");
      HttpServletRequest req = bean.getRequest();
      HttpServletResponse res = bean.getResponse();
      try {
        html.append("<applet code=\"com.pelvinor.sbm.bizmanage.processreportbuilder.MainApplet.class\" ");
        html.append("width=\"542\" height=\"125\" codebase=\"").append(BizManageConfiguration.getJarPath(req)).append("\" ")
            .append("archive=\"").append(PortalConfig.self().getConfig().getReportBuilderJarNamesString()).append("\">\n");
        html.append("  <param name=\"userName\" value=\"").append(bean.getName()).append("\">\n");
        // The login, utility, report generator and InfoPad URLs are each resolved from the
        // response and then rewritten against the request before being embedded.
        html.append("  <param name='BizManageLoginURL' value='").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getLoginURL(res), req)).append("'>\n");
        html.append("  <param name=\"BizManageUtilURL\" value=\"").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getBizManageUtilURL(res), req)).append("\">\n");
        html.append("  <param name=\"BizManageURL\" value=\"").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getProcessReportGeneratorServletURL(res), req)).append("\">\n");
        html.append("  <param name=\"InfoPadServlet\" value=\"").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getInfoPadServletURL(res), req)).append("\">\n");
        html.append("  <param name=\"frameName\" value=\"").append("BM_resultFrame").append("\">\n");
        html.append("  <param name=\"loggingLevel\" value=\"true\">\n");
        html.append("  <param name=\"CrystalReportURL\" value=\"").append(BizManageConfiguration.CrystalReportURL).append("\">\n");
        html.append("  <param name='language' value='").append(bean.getLocale().getLanguage()).append("'>\n");
        html.append("  <param name='country' value='").append(bean.getLocale().getCountry()).append("'>\n");
        // The reportJSPName parameter is emitted only when the bean's useReportJSP returns true;
        // otherwise nothing is appended here.
        html.append(bean.useReportJSP() ? " <param name='reportJSPName' value='" + bean.getReportJSPName() + "'>\n" : "");
        html.append("</applet>\n");
      }
      catch (Exception e) {
        throw e;
      }
      return html.toString();
    }
    catch (Exception ignore) {
      return "";
    }
  }
}

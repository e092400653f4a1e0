/*
 * Builds a localized message page. It picks a title and a list of text lines from the resource
 * bundle. The choice depends on which entry of AimUtil.pageNames matches pageName, and on flags in
 * aimData. Each line then becomes a table row, and the result fills the "message_general"
 * template. A page name that matches no entry keeps the generic "AimMessage" title and the single
 * "AimNoMessage" line. Error pages put two fixed header lines before the HTML-escaped entries of
 * aimData.errors. siteBean, aimData and pageName must all be set before getHTML runs.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class PageMessage extends AimPage {

  public String getHTML() {
    siteBean.setTag("BzSID", aimData.BzSID);

    // The locale comes from the session id cached in AimPage.setBizSiteBean.
    Locale locale = AimUtil.getLocale(httpSessionId);
    ResourceBundle  BizManageResources = BizManageConfiguration.BizManageResources.getBundle(locale);
    
    String title = BizManageResources.getString("AimMessage");
    // These defaults are what a page name with no matching branch below ends up rendering.
    String[] messages = {BizManageResources.getString("AimNoMessage")};

    if (AimUtil.pageNames[0].equals(pageName)) {
      messages = new String[2];
      // pakAlive chooses between the welcome text and the three-part "no business logic" text.
      if (aimData.pakAlive) {
        title = BizManageResources.getString("AimWelcome");
        messages[0] = BizManageResources.getString("AimWelcome1");
        messages[1] = BizManageResources.getString("AimWelcome2");
      }
      else {
        title = BizManageResources.getString("AimNoBizLogic1");
        messages[0] = BizManageResources.getString("AimNoBizLogic2");
        messages[1] = BizManageResources.getString("AimNoBizLogic3");
      }
    }
    else if (AimUtil.pageNames[1].equals(pageName)) {
      title = BizManageResources.getString("AimNoReports");
      // The lines come straight from aimData.messages, and this branch applies no escaping to
      // them.
      messages = aimData.messages;
    }
    else if (AimUtil.pageNames[2].equals(pageName)) {
      messages = new String[2];
      // A currentPage of zero selects the empty-list texts; any other value selects the
      // end-of-list texts.
      if (aimData.currentPage == 0) {
        title = BizManageResources.getString("AimNoProcessInstance");
        messages[0] = BizManageResources.getString("AimNoProcessInstance1");
        messages[1] = BizManageResources.getString("AimNoProcessInstance2");
      }
      else {
        title = BizManageResources.getString("AimProcessInstanceEnd");
        messages[0] = BizManageResources.getString("AimProcessInstanceEnd1");
        messages[1] = BizManageResources.getString("AimProcessInstanceEnd2");
      }
    }
    else if (AimUtil.pageNames[3].equals(pageName)) {
      // hasError picks the error layout; otherwise a single success line is shown.
      if (aimData.hasError) {
        title = BizManageResources.getString("AimUpdateProcessInstanceError");
        // The two header lines take slots 0 and 1, and the errors follow. For example, three
        // errors give an array of five lines, with the errors in slots 2 to 4.
        messages = new String[aimData.errors.size() + 2];
        messages[0] = BizManageResources.getString("AimUpdateProcessInstanceError1");
        messages[1] = BizManageResources.getString("AimUpdateProcessInstanceError2");
        for (int i = 0; i < aimData.errors.size(); i++) {
          // Each error is cast to String and escaped with AimUtil.getHtmlSafeString, so a
          // non-String element throws ClassCastException.
          messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
        }
      } else {
        title = BizManageResources.getString("AimUpdateProcessInstanceSuccess");
        messages = new String[1];
        messages[0] = BizManageResources.getString("AimUpdateProcessInstanceSuccess1");
      }
    }
    else if (AimUtil.pageNames[4].equals(pageName)) {
      // This page name always renders the process-instance error layout, without checking
      // hasError.
      title = BizManageResources.getString("AimUpdateProcessInstanceError");
      messages = new String[aimData.errors.size() + 2];
      messages[0] = BizManageResources.getString("AimUpdateProcessInstanceError1");
      messages[1] = BizManageResources.getString("AimUpdateProcessInstanceError2");
      for (int i = 0; i < aimData.errors.size(); i++) {
        messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
      }
    }
    else if (AimUtil.pageNames[5].equals(pageName)) {
      messages = new String[2];
      if (aimData.currentPage == 0) {
        title = BizManageResources.getString("AimNoWorksteps");
        messages[0] = BizManageResources.getString("AimNoWorksteps1");
        messages[1] = BizManageResources.getString("AimNoWorksteps2");
      }
      else {
        title = BizManageResources.getString("AimWorkstepEnd");
        messages[0] = BizManageResources.getString("AimWorkstepEnd1");
        messages[1] = BizManageResources.getString("AimWorkstepEnd2");
      }
    }
    else if (AimUtil.pageNames[6].equals(pageName)) {
      // The workstep update uses the same error-or-success split as the process-instance update
      // above.
      if (aimData.hasError) {
        title = BizManageResources.getString("AimUpdateWorkstepError");
        messages = new String[aimData.errors.size() + 2];
        messages[0] = BizManageResources.getString("AimUpdateWorkstepError1");
        messages[1] = BizManageResources.getString("AimUpdateWorkstepError2");
        for (int i = 0; i < aimData.errors.size(); i++) {
          messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
        }
      } else {
        title = BizManageResources.getString("AimUpdateWorkstepSuccess");
        messages = new String[1];
        messages[0] = BizManageResources.getString("AimUpdateWorkstepSuccess1");
      }
    }
    else if (AimUtil.pageNames[7].equals(pageName)) {
      // The workstep error layout is shown here whatever hasError holds.
      title = BizManageResources.getString("AimUpdateWorkstepError");
      messages = new String[aimData.errors.size() + 2];
      messages[0] = BizManageResources.getString("AimUpdateWorkstepError1");
      messages[1] = BizManageResources.getString("AimUpdateWorkstepError2");
      for (int i = 0; i < aimData.errors.size(); i++) {
        messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
      }
    }
    else if (AimUtil.pageNames[8].equals(pageName)) {
      // The performers page always shows the same fixed title and two lines.
      title = BizManageResources.getString("AimNoPerformers");
      messages = new String[2];
      messages[0] = BizManageResources.getString("AimNoPerformers1");
      messages[1] = BizManageResources.getString("AimNoPerformers2");
    }
    else if (AimUtil.pageNames[9].equals(pageName)) {
      messages = new String[2];
      if (aimData.currentPage == 0) {
        title = BizManageResources.getString("AimNoTasks");
        messages[0] = BizManageResources.getString("AimNoTasks1");
        messages[1] = BizManageResources.getString("AimNoTasks2");
      }
      else {
        title = BizManageResources.getString("AimTaskEnd");
        messages[0] = BizManageResources.getString("AimTaskEnd1");
        messages[1] = BizManageResources.getString("AimTaskEnd2");
      }
    }
    else if (AimUtil.pageNames[10].equals(pageName)) {
      // The task update uses the same error-or-success split, with task texts.
      if (aimData.hasError) {
        title = BizManageResources.getString("AimUpdateTaskError");
        messages = new String[aimData.errors.size() + 2];
        messages[0] = BizManageResources.getString("AimUpdateTaskError1");
        messages[1] = BizManageResources.getString("AimUpdateTaskError2");
        for (int i = 0; i < aimData.errors.size(); i++) {
          messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
        }
      } else {
        title = BizManageResources.getString("AimUpdateTaskSuccess");
        messages = new String[1];
        messages[0] = BizManageResources.getString("AimUpdateTaskSuccess1");
      }
    }
    else if (AimUtil.pageNames[11].equals(pageName)) {
      // The task error layout is shown here whatever hasError holds.
      title = BizManageResources.getString("AimUpdateTaskError");
      messages = new String[aimData.errors.size() + 2];
      messages[0] = BizManageResources.getString("AimUpdateTaskError1");
      messages[1] = BizManageResources.getString("AimUpdateTaskError2");
      for (int i = 0; i < aimData.errors.size(); i++) {
        messages[i + 2] = AimUtil.getHtmlSafeString((String) aimData.errors.elementAt(i));
      }
    }
    siteBean.setTag("msgTitle", title);
    StringBuffer sb = new StringBuffer("");
    for (int i = 0; i < messages.length; i++) {
      // Each line becomes one Arial size-2 table row, followed by a newline. For example, two
      // lines give two rows.
      sb.append(" <tr><td><font face='Arial' size='2'>"
          + messages[i] + "</font></td></tr>");
      sb.append(NL);
    }
    String msg = sb.toString();
    siteBean.setTag("messages", msg);

    // The rows are placed through the "messages" tag of the general message template.
    return AimUtil.getLocalizedPage(siteBean, "aim", "message_general");
  }
}

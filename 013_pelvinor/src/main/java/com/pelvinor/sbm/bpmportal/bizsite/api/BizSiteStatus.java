/*
 * Wraps one user-created workstep status record for the BizSite portal, exposing labels, dates,
 * priority and assignee with fallbacks, and renders it into HTML through BizSiteBean templates.
 * getContent fills per-row tags on the bean's shared tag list, processes the "statusline" template
 * and then removes those tags so the next row starts clean. getStatus renders a full task page in
 * two template passes and then rewrites form and applet markup. The class is also its own
 * Comparator: setComparison picks the sort key, and compare reads it on every call. The static
 * getBizSiteStatus factories wrap arrays of records, optionally filtered by process template name.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bizsite.i18n.DateFormater;
import com.pelvinor.sbm.bpmportal.bizsite.pak.UserCreatedWSStatus;
import com.pelvinor.sbm.bpmportal.bizsite.util.BizSiteConfiguration;
import com.pelvinor.sbm.bpmportal.bizsite.util.HexEncoder;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakHtmlUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public class BizSiteStatus implements Comparator
{
  /**
   * Backing record that every getter delegates to; the no-argument constructor leaves it null, so
   * getters on such an instance throw NullPointerException.
   */
  private UserCreatedWSStatus wss = null;
  private Locale locale = null;
  /**
   * Set only by the three-argument constructor; otherwise null.
   */
  private String user;

  protected BizSiteStatus()
  {
  }

  protected BizSiteStatus(UserCreatedWSStatus wss, Locale locale)
  {
    this.wss = wss;
    this.locale = locale;
  }

  protected BizSiteStatus(UserCreatedWSStatus wss, Locale locale,
      String user)
  {
    this.wss = wss;
    this.locale = locale;
    this.user = user;
  }

  /**
   * Falls back to the raw template name when the label is null or empty; a label of only spaces is
   * kept, unlike getProcessInstanceLabel, which trims before testing.
   */
  public String getPTName()
  {
    String label;
    label = wss.getPTLabel();
    if (label == null || label.length() == 0)
      label = wss.getPTName();
    return label;
  }

  public String getPIName()
  {
    return wss.getPIName();
  }

  public String getProcessInstanceLabel()
  {
    String piname = wss.getInstanceMultilingualLabel();
    if (piname == null || piname.trim().length() == 0)
      piname = wss.getPIName();
    return piname;
  }

  public long getStartDate()
  {
    return wss.getStartDate();
  }

  /**
   * All "End" accessors read the record's due date.
   */
  public long getEndDate()
  {
    return wss.getDueDate();
  }

  public String getStartDateStr()
  {
    return wss.getStartDateStr();
  }

  public String getEndDateStr()
  {
    return wss.getDueDateStr();
  }

  public String getStartDateFormated()
  {
    return DateFormater.formateDate(new Date(wss.getStartDate()));
  }

  public String getStartDateFormated(Locale locale)
  {
    return DateFormater.formateDate(new Date(wss.getStartDate()), locale);
  }

  public String getEndDateFormated()
  {
    return DateFormater.formateDate(new Date(wss.getDueDate()));
  }

  public String getEndDateFormated(Locale locale)
  {
    return DateFormater.formateDate(new Date(wss.getDueDate()), locale);
  }

  public String getPriority()
  {
    return wss.getPriority();
  }

  public String getPIPriority()
  {
    return wss.getPIPriority();
  }

  public String getVPIPriority()
  {
    return wss.getPIPriorityMultilingualLabel();
  }

  public long getProcessTemplateID()
  {
    return wss.getProcessTemplateID();
  }

  public long getProcessInstanceID()
  {
    return wss.getProcessInstanceID();
  }

  public String getWSName()
  {
    return wss.getWSName();
  }

  public String getWorkstepLabel()
  {
    return wss.getWorkstepMultilingualLabel();
  }

  public String getAssignee()
  {
    return wss.getPerformer();
  }

  /**
   * Renders one status-table row: rowNbr only picks alternating styles and handler selects the
   * "statusline" template variant; every tag set here lives on the bean's shared tag list, so the
   * row tags are removed after processing to keep them out of later rows.
   */
  public String getContent(String handler, BizSiteBean bsb, int rowNbr)
      throws BizSiteExceptionBean, Exception
  {
    String tmpPage = "";
    String orirequestpage = (String) bsb.getTag("requestpage");
    // When there is no next page the request page tag is pointed at the BizSite.task redirect URI;
    // the original value was saved first so it can be put back at the end.
    if (bsb.noNextPage)
      bsb.setTag("requestpage", BizSiteConfiguration
          .getRedirectURI("BizSite.task", bsb.getRequest(), bsb
              .getResponse()));

    String contents = "";
    try
    {
      contents = bsb.retrieveTemplate("statusline", handler);
      // rowNbr % 2 alternates the suffix: row 3 gives "BzStatusTableRow1" and row 4 gives
      // "BzStatusTableRow0"; a negative row number would give a "-1" suffix.
      bsb.setTag("statusRowStyle", "BzStatusTableRow" + rowNbr % 2);

      bsb.setTag("taskRowStyle", "BzToDoTableRow" + rowNbr % 2);

      bsb.setTag("taskName", getProcessInstanceLabel());
      bsb.setTag("taskAppName", getPTName());
      bsb.setTag("taskPriority", bsb.getPAKSession().getDisplayPrio(getPriority()));

      // PropsUtil.getLocalDates chooses between the session's "Date_Format" pattern and
      // locale-based formatting with the bean's locale.
      if (PropsUtil.getLocalDates())
      {
        String dateFormat = bsb.getPAKSession().getDisplayStr("Date_Format");
        bsb.setTag("taskStartDate", DateFormater.formatLocalDate(getStartDate(), dateFormat));
        bsb.setTag("taskEndDate", DateFormater.formatLocalDate(getEndDate(), dateFormat));
      }
      else
      {
        bsb.setTag("taskStartDate", getStartDateFormated(bsb.getLocale()));
        bsb.setTag("taskEndDate", getEndDateFormated(bsb.getLocale()));
      }

      bsb.setTag("taskCurrent", getWorkstepLabel());
      bsb.setTag("taskPerformer", getAssignee());
      
      String chartlink = "";

      // The chart link is rendered only when the current ACL user holds "View" on this template
      // and instance; otherwise psvChartLink is set to an empty string so the placeholder still
      // resolves.
      if (ACLManager.pi.hasPermission(BizManageBean.getSBMACLUser(bsb.getRequest(), bsb.getCurrentUser()), getPTName(), getPIName(), "View"))
      {
        String tmpChart = bsb.retrieveTemplate("status", "psvlink");
        // The hex-encoded names exist only while the psvlink snippet is processed and are removed
        // before the row template sees the tag list.
        bsb.setTag("ptHexencoded", bsb.hexEncode(getPTName()));
        bsb.setTag("piHexencoded", bsb.hexEncode(getPIName()));
        chartlink = BizSiteBean.processTemplate(tmpChart,
            bsb.getTagList(), bsb.getLocale());
        bsb.removeTag("ptHexencoded");
        bsb.removeTag("piHexencoded");
      }

      bsb.setTag("psvChartLink", chartlink);

      // Past-due rows get the overdue cell style, label and animated image; other rows get only
      // the normal cell style, leaving overdue and taskOverdueDot unset.
      if (PakHtmlUtil.isOverDue(getEndDate()))
      {

        bsb.setTag("cellStyle", "BzOverdue");
        bsb.setTag("overdue", "Overdue");

        bsb.setTag("taskOverdueDot", "<IMG src="
            + PropsUtil.getStaticUrl() + "/images/overdue_ani.gif>");
      }
      else
        bsb.setTag("cellStyle", "BzToDoTableCell");

      contents = BizSiteBean.processTemplate(contents, bsb.getTagList(),
          bsb.getLocale());
      bsb.removeTag("statusRowStyle");
      bsb.removeTag("taskRowStyle");
      bsb.removeTag("taskName");
      bsb.removeTag("taskAppName");
      bsb.removeTag("taskCreator");
      bsb.removeTag("taskPriority");
      bsb.removeTag("taskStartDate");
      bsb.removeTag("taskCurrent");
      bsb.removeTag("taskPerformer");
      bsb.removeTag("taskEndDate");
      bsb.removeTag("cellStyle");
      bsb.removeTag("overdue");
      bsb.removeTag("taskOverdueDot");
    }
    catch (Exception e)
    {
      // Any failure while building the row is logged and rethrown wrapped in BizSiteExceptionBean,
      // so the request page restore below is not reached.
      BizSiteBean.logInternal(e, "BizSiteStatus[ getContent() ]: ");
      throw new BizSiteExceptionBean(e);
    }
    try
    {
      if (!bsb.noNextPage)
        bsb.setTag("requestpage", orirequestpage);
    }
    catch (Exception ex)
    {
      throw ex;
    }
    return contents;
  }

  /**
   * Renders a full task page: stores this object in the HTTP session as "task", rewrites the form
   * action in the "status" template, injects hidden fields, processes that template into the
   * taskContent tag and embeds it in the "task" template.
   */
  public String getStatus(String handler, BizSiteBean bsb,
      HttpServletRequest httpServletRequest)
      throws BizSiteExceptionBean, Exception
  {
    bsb.getHTTPSession(httpServletRequest).setAttribute("task", this);

    String contents = bsb.retrieveTemplate("status", handler);

    try
    {
      // Replaces the first action attribute's single-quoted value with the <bizsite_requestpage>
      // placeholder; tmp1 starts at the closing quote, so ACTION='x' becomes
      // ACTION='<bizsite_requestpage>'. Without two quotes substring receives -1 and throws, which
      // is logged and wrapped.
      if (contents.toLowerCase().indexOf("action=") >= 0)
      {
        String tmp = contents.substring(contents.toLowerCase().indexOf(
            "action="));
        String tmp1 = tmp.substring(tmp.indexOf("\'", tmp.indexOf(
            "\'") + 1));
        contents = contents.substring(0, contents.toLowerCase().indexOf(
            "action=")) + "ACTION='<bizsite_requestpage>" + tmp1;
      }
    }
    catch (Exception e)
    {
      BizSiteBean.logInternal(e, "BizSiteStatus[ getTask() ]: ");
      throw new BizSiteExceptionBean(e);
    }

    // Insert five hidden name/value inputs before the first input tag
    if (contents.toLowerCase().indexOf("<input") >= 0)
    {
      // Each pass inserts before the current first <input, which after the first pass is the
      // hidden field just added, so the fields end up ordered bizsite_name5 down to bizsite_name1,
      // all ahead of the template's own inputs.
      for (int i = 1; i <= 5; i++)
      {
        StringBuffer tmp = new StringBuffer();
        tmp.append(contents.substring(0, contents.toLowerCase().indexOf(
            "<input")));
        tmp.append("<INPUT TYPE='hidden' NAME='<bizsite_name");
        tmp.append(i);
        tmp.append(">' ");
        tmp.append("VALUE='<bizsite_value");
        tmp.append(i);
        tmp.append(">'> ");
        tmp.append(contents.substring(contents.toLowerCase().indexOf(
            "<input")));
        contents = tmp.toString();
        tmp = null;
      }
    }
    String orirequestpage = (String) bsb.getTag("requestpage");
    try
    {
      if (bsb.noNextPage)
        bsb.setTag("requestpage", BizSiteConfiguration
            .getRedirectURI("BizSite.todo", httpServletRequest, bsb.getResponse()));
      // The first pass renders the status form into taskContent, which the "task" template
      // consumes in the second pass; the tag is removed afterwards.
      bsb.setTag("taskContent", BizSiteBean.processTemplate(contents, bsb
          .getTagList(), bsb.getLocale()));
      contents = bsb.retrieveTemplate("task", handler);

      contents = BizSiteBean.processTemplate(contents, bsb
          .getTagList(), bsb.getLocale());
      bsb.removeTag("taskContent");
      if (!bsb.noNextPage)
        bsb.setTag("requestpage", orirequestpage);
    }
    catch (Exception ex)
    {
      throw ex;
    }
    // Replace the sessionID applet parameter with a fixed value
    if (contents.indexOf("<PARAM NAME=\"sessionID") >= 0)
    {
      // Only the first sessionID PARAM tag is replaced, from its start up to its first '>', with
      // one whose value is "BizSolo"; this match is case-sensitive.
      String banana = contents.substring(contents
          .indexOf("<PARAM NAME=\"sessionID"));
      int index = banana.indexOf(">");
      String contents1 = banana.substring(index + 1);
      contents = contents.substring(0, contents
          .indexOf("<PARAM NAME=\"sessionID"))
          + "<PARAM NAME=\"sessionID\" VALUE=\"BizSolo\">"
          + contents1;
    }
    return contents;
  }

  /**
   * Sort key read by compare, lowercased by setComparison, where a null argument throws
   * NullPointerException. The default empty string matches no key, so compare returns 0 for every
   * pair.
   */
  public String comparisonOperator = "";

  public void setComparison(String cmp)
  {
    comparisonOperator = cmp.toLowerCase();
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    String s1 = "";
    String s2 = "";
    try
    {
      // Keys are matched by prefix in this order and the first match wins, so "duer" selects due
      // and "assignedr" selects assigned; the index found drives the switch below.
      String[] choices = {
          "name", "workingon", "priority", "assigned", "due", "assignee",
          "start" };
      int index = -1;
      for (int i = 0; i < choices.length; i++)
      {
        if (comparisonOperator.startsWith(choices[i]))
        {
          index = i;
          break;
        }
      }
      switch (index)
      {
      case 0:
        s1 = ((BizSiteStatus) o1).getProcessInstanceLabel();
        s2 = ((BizSiteStatus) o2).getProcessInstanceLabel();
        break;
      case 2:
        s1 = ((BizSiteStatus) o1).getPriority();
        s2 = ((BizSiteStatus) o2).getPriority();
        break;
      case 1:
        s1 = ((BizSiteStatus) o1).getWSName();
        s2 = ((BizSiteStatus) o2).getWSName();
        break;
      // Due, assigned and start swap the operands, so without the "r" suffix these sort descending
      // by date string; "assigned" and "start" both sort by start date.
      case 4:
        s1 = ((BizSiteStatus) o2).getEndDateStr();
        s2 = ((BizSiteStatus) o1).getEndDateStr();
        break;
      case 3:
      case 6:
        s1 = ((BizSiteStatus) o2).getStartDateStr();
        s2 = ((BizSiteStatus) o1).getStartDateStr();
        break;
      case 5:
        s1 = ((BizSiteStatus) o1).getAssignee();
        s2 = ((BizSiteStatus) o2).getAssignee();
        break;
      default:
        return 0;
      }

      // Ranking applies only to the exact keys "priority" and "priorityr"; other keys starting
      // with "priority" fall through to a plain string comparison. Example: "High" vs "low" ranks
      // 2 and 0, giving "z" vs "a" and a positive result.
      if (comparisonOperator.equals("priority")
          || comparisonOperator.equals("priorityr"))
      {
        // Ranks priorities low < medium < high < critical, and unknown values rank -1. The ranks
        // are then mapped to "a"/"z" (equal ranks to "a"/"a") so the shared compare and reverse
        // logic applies.
        String[] prios = {
            "low", "medium", "high", "critical" };
        int which1 = -1;
        int which2 = -1;
        for (int i = 0; i < prios.length; i++)
        {
          if (s1.toLowerCase().equals(prios[i]))
          {
            which1 = i;
          }
          if (s2.toLowerCase().equals(prios[i]))
          {
            which2 = i;
          }
        }
        if (which1 > which2)
        {
          s1 = "z";
          s2 = "a";
        }
        else
        {
          s1 = "a";
          s2 = which1 == which2 ? "a" : "z";
        }
      }
      // A key equal to the matched choice plus "r" reverses the order; any other suffix keeps the
      // forward order.
      if (comparisonOperator.equals(choices[index] + "r"))
        return s2.compareTo(s1);
      return s1.compareTo(s2);
    }
    catch (Exception e)
    {
      // Any exception, such as a non-BizSiteStatus argument or a null field value, is logged and
      // the pair is treated as equal.
      BizSiteBean.logInternal(e, "BizSiteStatus[ compare() ]: ");
      return 0;
    }
  }

  /**
   * With a null filter every record is wrapped in input order; otherwise only records whose
   * template name is a key in projectFilter are kept, still in input order, so an empty filter
   * yields an empty array. A null wss throws.
   */
  protected static BizSiteStatus[] getBizSiteStatus(
      UserCreatedWSStatus[] wss, Hashtable projectFilter, Locale locale)
  {
    BizSiteStatus[] bss = null;
    if (projectFilter == null)
    {
      bss = new BizSiteStatus[wss.length];
      for (int i = 0; i < wss.length; i++)
      {
        bss[i] = new BizSiteStatus(wss[i], locale);
      }
    }
    else
    {
      ArrayList<BizSiteStatus> list = new ArrayList<BizSiteStatus>();
      for (int i = 0; i < wss.length; i++)
      {
        if (projectFilter != null)
        {
          if (projectFilter.containsKey(wss[i].getPTName()))
          {
            list.add(new BizSiteStatus(wss[i], locale));
          }
        }
        else
          list.add(new BizSiteStatus(wss[i], locale));
      }
      bss = new BizSiteStatus[list.size()];
      list.toArray(bss);
      list = null;
    }
    return bss;
  }

  /**
   * Same selection as the three-argument factory, also passing user to each wrapper.
   */
  protected static BizSiteStatus[] getBizSiteStatus(
      UserCreatedWSStatus[] wss, Hashtable projectFilter, Locale locale,
      String user)
  {
    BizSiteStatus[] bss = null;
    if (projectFilter == null)
    {
      bss = new BizSiteStatus[wss.length];
      for (int i = 0; i < wss.length; i++)
      {
        bss[i] = new BizSiteStatus(wss[i], locale, user);
      }
    }
    else
    {
      ArrayList<BizSiteStatus> list = new ArrayList<BizSiteStatus>();
      for (int i = 0; i < wss.length; i++)
      {
        if (projectFilter != null)
        {
          if (projectFilter.containsKey(wss[i].getPTName()))
          {
            list.add(new BizSiteStatus(wss[i], locale, user));
          }
        }
        else
          list.add(new BizSiteStatus(wss[i], locale, user));
      }
      bss = new BizSiteStatus[list.size()];
      list.toArray(bss);
      list = null;
    }
    return bss;
  }

  public String
      getVAppName()
  {
    return wss.getTemplateMultilingualLabel();
  }

  public String
      getVInstanceName()
  {
    return getProcessInstanceLabel();
  }

  /**
   * Unlike getStartDateFormated, this uses the caller's time zone as well as the locale.
   */
  public String getVStartDate(Locale locale, TimeZone timezone)
  {
    long ds = wss.getStartDate();
    return PortalDateFormatter.self().getFormattedDate(ds, false,
        locale, timezone);
  }

  public String getVDueDate(Locale locale, TimeZone timezone)
  {
    long dd = wss.getDueDate();
    return PortalDateFormatter.self().getFormattedDate(dd, false,
        locale, timezone);
  }

  public String
      getVPriority()
  {
    return wss.getPriorityMultilingualLabel();
  }

  public String getVWorkstepName()
  {
    return wss.getWorkstepMultilingualLabel();
  }

  public String getVAssignee()
  {
    return wss.getPerformer();
  }

  public boolean isSubProcess()
  {
    return wss.isSubProcess();
  }

  public boolean hasRootProcessInstance()
  {
    return wss.hasRootProcessInstance();
  }

  public boolean isOverdue()
  {
    return PakHtmlUtil.isOverDue(getEndDate());
  }

  /**
   * Same ACL "View" check that getContent uses to decide whether to render the chart link.
   */
  public boolean hasPSVLink(SBMACLUser user)
  {
    if (ACLManager.pi.hasPermission(user, getPTName(), getPIName(), "View"))
      return true;
    return false;
  }

  /**
   * Any exception from the encoder yields an empty string instead of propagating.
   */
  public String
      getEncodedProcessInstanceName()
  {
    try
    {
      return HexEncoder.encode(getPIName());
    }
    catch (Exception ex)
    {
      return "";
    }
  }

  /**
   * Turns the text after the last '#' into a parenthesised suffix: "Order#42" becomes "Order (42)"
   * and "a#b#c" becomes "a#b (c)". A '#' at position 0, a null name or an empty name are returned
   * unchanged.
   */
  public String
      getFormattedPIName() throws BizSiteExceptionBean
  {
    String piName;
    piName = getPIName();
    if (piName != null && piName.length() > 0)
    {
      int index = piName.lastIndexOf("#");
      if (index > 0)
      {
        String body = piName.substring(0, index);
        String tail = piName.substring(index + 1, piName.length());
        piName = body + " (" + tail + ")";
      }
    }
    return piName;
  }

}

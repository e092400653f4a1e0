/*
 * Renders one page of a task list for the selected application as HTML. getHTML fills siteBean
 * tags with localized labels, an optional error link, a page-number block and the task rows, then
 * renders the "update_task" template. The helpers read paging state from aimData (currentPage,
 * rowsPerPage, taskList, totalPages), and getTaskList also writes aimData.currentRows. Each helper
 * sets tags and renders its sub-template at once, because siteBean holds one shared set of tags
 * and a later setTag replaces an earlier value.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class PageTask extends AimPage {

    /**
     * getPageNumber and getTaskList run before the font and label tags further down are set, so
     * their sub-templates see only the tags set before them or set inside them.
     */
    public String getHTML() {
        ApplicationResource appResource = ApplicationResourceManager.getApplicationResource(aimData.appName);
        Locale locale = AimUtil.getLocale(httpSessionId);
        ResourceBundle rb = BizManageConfiguration.BizManageResources.getBundle(locale);
        siteBean.setTag("links", getLinks());
        siteBean.setTag("selectedApp", appResource.getApplicationLabel(locale));
        // This is the task count across all pages, not the rows on this page; that count is
        // aimData.currentRows, set by getTaskList.
        siteBean.setTag("rowCount", aimData.taskList.size() + "");
        siteBean.setTag("pageNumber", getPageNumber(rb));
        siteBean.setTag("taskList", getTaskList(appResource, locale, rb));
        siteBean.setTag("BzSID", aimData.BzSID);
        siteBean.setTag("aimRefresh", rb.getString("AimRefresh"));
        siteBean.setTag("aimHelp", rb.getString("AimHelp"));
        siteBean.setTag("aimBasicFont", rb.getString("AimBasicFont"));
        siteBean.setTag("aimBasicFontEnd", rb.getString("AimBasicFontEnd"));
        siteBean.setTag("aimSelectedAppFont", rb.getString("AimSelectedAppFont"));
        siteBean.setTag("aimSelectedAppFontEnd", rb.getString("AimSelectedAppFontEnd"));
        siteBean.setTag("aimSmallFont", rb.getString("AimSmallFont"));
        siteBean.setTag("aimSmallFontEnd", rb.getString("AimSmallFontEnd"));
        siteBean.setTag("aimUpdateTaskMessage", rb.getString("AimUpdateTaskMessage"));
        siteBean.setTag("aimUpdateTaskMessage1", rb.getString("AimUpdateTaskMessage1"));
        siteBean.setTag("aimAssignAll", rb.getString("AimAssignAll"));
        siteBean.setTag("aimInstance", rb.getString("AimInstance"));
        siteBean.setTag("aimTask", rb.getString("WORKSTEP_NAME"));
        siteBean.setTag("aimPerformer", rb.getString("PERFORMER"));
        siteBean.setTag("aimAssignTime", rb.getString("AimAssignTime"));
        siteBean.setTag("aimCommonPerformer", rb.getString("AimCommonPerformer"));
        siteBean.setTag("aimReassign", rb.getString("AimReassign"));
        return AimUtil.getLocalizedPage(siteBean, "aim", "update_task");
    }

    /**
     * Returns an empty string when there is no error, so the links tag renders nothing.
     */
    private String getLinks() {
        String temp = "";
        if (aimData.hasError)
            temp = AimUtil.getLocalizedPage(siteBean, "aim", "update_errLink");
        return temp;
    }

    private String getPageNumber(ResourceBundle rb) {
        String temp1 = "";
        // A next link is shown only when rows remain past the current page: with rowsPerPage 10
        // and 25 tasks, page 0 gives 10 < 25 and shows it, while page 2 gives 30 < 25 and does
        // not.
        if ((aimData.currentPage + 1) * aimData.rowsPerPage < aimData.taskList.size()) {
            // getHTML sets the small-font tags only after this method returns, so they are set
            // here for the "update_next" fragment.
            siteBean.setTag("aimSmallFont", rb.getString("AimSmallFont"));
            siteBean.setTag("aimSmallFontEnd", rb.getString("AimSmallFontEnd"));
            siteBean.setTag("aimNext", rb.getString("NEXT_PAGE"));
            temp1 = AimUtil.getLocalizedPage(siteBean, "aim", "update_next");
        }
        String temp = "";
        siteBean.setTag("aimSmallFont", rb.getString("AimSmallFont"));
        siteBean.setTag("aimSmallFontEnd", rb.getString("AimSmallFontEnd"));
        siteBean.setTag("aimPage", rb.getString("PAGE"));
        siteBean.setTag("aimOf", rb.getString("AimOf"));
        // currentPage is zero-based and is shown one-based, so page 0 reads as page 1.
        siteBean.setTag("currentPage", (aimData.currentPage + 1) + "");
        siteBean.setTag("totalPages", aimData.totalPages + "");
        temp = AimUtil.getLocalizedPage(siteBean, "aim", "update_pageNumber");
        // The page-number block comes first and the next link, if any, follows it.
        temp = temp + temp1;
        return temp;
    }

    private String getTaskList(ApplicationResource appResource, Locale locale, ResourceBundle rb) {
        StringBuffer temp = new StringBuffer("");
        Vector taskList = aimData.taskList;
        // Index of the first task on this page. If it is at or past the end of the list, which
        // includes an empty list where 0 >= 0, one error row spanning five columns is rendered
        // instead of tasks.
        int startRow = aimData.currentPage * aimData.rowsPerPage;
        if (startRow >= taskList.size()) {
            siteBean.setTag("aimError", rb.getString("AimPagingError"));
            siteBean.setTag("colspan", "5");
            siteBean.setTag("startRow", startRow+"");
            temp.append(AimUtil.getLocalizedPage(siteBean, "aim", "update_pagingErr"));
            return temp.toString();
        }
        String bgColor = "";
        TaskInfo taskInfo = null;
        // Reset before the loop and raised once per rendered row, so after return it holds the
        // number of rows on this page.
        aimData.currentRows = 0;
        String trTwo = "";
        SimpleDateFormat sDF = BizManageConfiguration.BizManageResources.getDateFormat(locale);
        // Stops at the end of the list or after rowsPerPage rows, whichever comes first.
        for (int i = startRow; i < taskList.size() && aimData.currentRows < aimData.rowsPerPage; i++) {
            aimData.currentRows += 1;
            // Shading follows the absolute task index, not the row's position on the page: with
            // rowsPerPage 10, page 1 starts at index 10, which is unshaded, and index 11 is
            // shaded.
            if (i % 2 != 0)
                bgColor = " bgcolor='#DDDDDD'";
            else
                bgColor = "";
            taskInfo = (TaskInfo) taskList.elementAt(i);
            siteBean.setTag("bgColor", bgColor);
            // Row and performer field IDs use the absolute index i, so they point back into
            // aimData.taskList and stay unique from page to page.
            siteBean.setTag("taskID", String.valueOf(i));
            siteBean.setTag("piName", taskInfo.piName);
            siteBean.setTag("wsName", appResource.getWorkstepLabel(taskInfo.wsName, locale));
            siteBean.setTag("pfmID", "pfm" + i);
            siteBean.setTag("pfm", taskInfo.performer);
            // assignTime is passed to new Date(long), so it is read as milliseconds since the
            // epoch and formatted with the locale's date format.
            siteBean.setTag("assignTime", sDF.format(new Date(taskInfo.assignTime)));
            temp.append(AimUtil.getLocalizedPage(siteBean, "aim", "update_task_row"));
            // When AimPage.z is true, the loop ends after the first row.
            if (AimPage.z)
                break;
        }
        return temp.toString();
    }
}

/*
 * Command that loads the current user's alerts, filtered and sorted by request parameters, and
 * returns them as JSON with a total count. Session beans supply the user's name, locale and paging
 * state; MyAlerts fetches the list and JSONConverterService serialises it with
 * JSONAlertBeanProcessor. Normal requests get one page of alerts written straight to the response,
 * with a null next URL so that Controller does no dispatch. With exportType=excel, the whole list
 * goes to the Excel export viewer instead. Any failure makes the returned View invalid, so
 * Controller forwards to the error page.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.cmd;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.enums.ExportDataSource;
import com.pelvinor.sbm.bpmportal.mvc2.Command;
import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.AlertPageBean;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.MyAlerts;
import com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters.JSONAlertBeanProcessor;
import com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.SimpleView;
import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * action to return the user's alerts as JSON
 *
 * 
 */
public class JSONAlertList implements Command {
    /**
     * nextURL is read only on failure; errorPage and requireRedirect are copied into the View on
     * both the success and the failure path.
     */
    private String nextURL = null;
    private String errorPage = null;
    private boolean requireRedirect = false;

    /**
     * execute this action
     * 
     * @param req the given servlet request
     * @param res the given servlet response
     * @return theView object filled with appropriate value
     */
    public View execute(HttpServletRequest req, HttpServletResponse res) {
        SimpleView theView = new SimpleView();
        BizManageBean theBizManage;
        UserBean theUserBean;
        AlertPageBean theAPBean;
        PrintWriter out = null;

        try {
            // Session beans are not null-checked: a null bizManage, or a null apBean when paging,
            // raises an exception that lands in the catch block and invalidates the view.
            HttpSession session = SessionManagement.getSession(req);
            theBizManage = (BizManageBean) session.getAttribute("bizManage");
            theAPBean = (AlertPageBean) session.getAttribute("apBean");
            theUserBean = (UserBean) session.getAttribute("userBean");

            // This check runs before the writer is opened, so a rejected request goes down the
            // error path with nothing written.
            if (ServletUtil.hasSpecialCharsInRequest2(req)) {
                throw PortalUtil.self().getExceptionService().createException("BM_PW14047", "JSONAlertList.execute()");
            }

            res.setContentType("text/json;charset=UTF-8");
            out = res.getWriter();
            
            List al = null;
            Map paginationMap = new HashMap();
            String userName = theBizManage.getName();
            Locale userLocale = theBizManage.getLocale();

            String appName = req.getParameter("appName");
            String severity = req.getParameter("severity");
            String fromDate = req.getParameter("fromDate");
            String toDate = req.getParameter("toDate");
            String sortColumn = req.getParameter("sortColumn");
            String sortOrder = req.getParameter("sortOrder");
            String page = req.getParameter("page");
            String exportType = req.getParameter("exportType");
            boolean isForExport = false;
            // Only the exact value "excel" selects export; any other or missing value gives a
            // paged JSON reply.
            if (!PortalUtil.isEmpty(exportType) && exportType != null
                    && exportType.equals("excel")) {
                isForExport = true;
            }

            MyAlerts alerts = new MyAlerts();
            // All filter and sort parameters are passed through as raw strings, null when absent.
            al = alerts.get(userName, userLocale, appName, severity, fromDate, toDate, sortColumn, sortOrder);

            if (isForExport) {
                // Export counts and lists the whole result, e.g. 230 alerts give total 230 and all
                // 230 rows.
                paginationMap.put("total", al.size());
                paginationMap.put("dataList", al);
            } else {
                // setPaging records the requested page against the full count and the configured
                // page size, and getSubList then cuts out that page. The total is read back from
                // the paging bean, not from the size of the cut list.
                theAPBean.setPaging(page, al.size(), PortalConfig.self().getConfig().getPageSize(), 0);
                al = theAPBean.getSubList(al);
                paginationMap.put("total", theAPBean.getTotalEntry());
                paginationMap.put("dataList", al);
            }
            String jsonStr = JSONConverterService.getInstance().toJSON(paginationMap, new JSONAlertBeanProcessor(theBizManage, theUserBean));

            if (isForExport) {
                // The JSON string and a data-source marker reach the export viewer as request
                // attributes; none of this command's URLs are set on the View in this branch.
                req.setAttribute("exportDataSource", ExportDataSource.JSON_SERVER_DATA.toString());
                req.setAttribute("data", jsonStr);
                req.getRequestDispatcher("/bpmportal/export/viewer/excel").forward(req, res);
            } else {
                out.write(jsonStr);
                // A null next URL tells Controller the response is complete and that it must not
                // forward.
                theView.setNextURL(null);
                theView.setRedirectRequired(requireRedirect);
                theView.setErrorPage(errorPage);
            }

        } catch (Exception e) {
            PortalUtil.self().getLogger().errorKey("BM_PW14045", "JSONAlertList.execute()", e, new Object[]{req.getRequestURL()});
            // Marking the view invalid makes Controller ignore nextURL and forward to errorPage,
            // with e as the JSP exception.
            theView.makeInvalid();
            theView.setException(e);
            theView.setNextURL(nextURL);
            theView.setRedirectRequired(requireRedirect);
            theView.setErrorPage(errorPage);
        } finally {
            // The writer is flushed and closed only on success; after an error it stays open,
            // leaving the response to Controller's forward to the error page.
            if (out != null && theView.isValid()) {
                out.flush();
                out.close();
            }
        }

        // The debug line reports the view's bean names, next URL and validity, and is built only
        // when debug logging is on.
        if (PortalUtil.self().getLogger().isDebugEnabled()) {
            PortalUtil.self().getLogger().debugKey("BM_PW14046", "JSONAlertList.execute()", new Object[]{Arrays.asList(theView.getBeanNames()), theView.getNextURL(), theView.isValid()});
        }
        return theView;
    }

    /**
     * set redirect required flag
     */
    public void setRedirectRequired(boolean required) {
        requireRedirect = required;
    }

    /**
     * set next URL to foward to
     */
    public void setNextURL(String url) {
        nextURL = url;
    }

    /**
     * set error page to forward to
     */
    public void setErrorPage(String url) {
        errorPage = url;
    }
}

/*
 * Answers servlet GET and POST requests by branching on the "service" parameter. It reads the user
 * name from the session and asks UserManager, ReportManager or ACLManagerFacade for data. The
 * result object goes back through AppletServletCommunication. A request with no service is
 * forwarded to the user's landing page instead. Any Throwable raised along the way is logged
 * together with the service and user name, and the request is then forwarded to the portal error
 * JSP.
 */
package com.pelvinor.sbm.bizmanage.util.servlet;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.AppletServletCommunication;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageException;
import com.pelvinor.sbm.bizmanage.util.BizManageResult;
import com.pelvinor.sbm.bizmanage.util.BizManagerReport;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.ReportManager;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.ServletUtilities;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves applet requests selected by the "service" parameter (applications of a manager, report builder
 * permissions, reports and report lists) by sending the result object back to the applet.
 * <p/>
 * Without a service the user is forwarded to the landing page.
 */
public class BizManageUtil extends HttpServlet {

    /**
     * Neither init nor destroy does any work, and the class declares no fields, so requests share
     * no state held by this servlet.
     */
    public void init(ServletConfig config) throws ServletException {
    }

    public void destroy() {
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // POST requests go through exactly the same dispatch as GET.
        doGet(req, res);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // These are declared outside the try block so the catch block can pass them to the error
        // log.
        String service = null;
        String userName = null;
        BizManageBean bizManage = null;

        try {


            service = BizManageConfiguration.httpConverter.getParameter(req,
                    "service");
            
            // When the session holds no "userName", userName stays null and that null is passed to
            // every lookup below.
            if (ServletTools.getObjectFromSession(req, "userName") != null) {
                userName = (String) ServletTools.getObjectFromSession(req, "userName");
            }
          

            if (service != null) {

                // Replies with a two-element Vector: index 0 holds the application names for the
                // user, and index 1 maps each name to its label for the session locale.
                if (service.equals("getApplicationsForManager")) {
                    Locale locale = (Locale) ServletTools.getObjectFromSession(req, "locale");
                    Vector applications = UserManager.getApplicationsList(userName);
                    Hashtable applicationLabels = new Hashtable(applications.size());

                    // PROCESS LABELS
                    for (int i = 0; i < applications.size(); i++) {
                        String appName = (String) applications.get(i);
                        // Hashtable rejects null values, so a missing label raises
                        // NullPointerException, which ends in the error-page forward.
                        applicationLabels.put(appName, ApplicationResourceManager.getApplicationLabel(appName, locale));
                    }
                    // END LABELS

                    Vector Result = new Vector(2);
                    Result.addElement(applications);
                    Result.addElement(applicationLabels);

                    AppletServletCommunication.sendObjectToApplet(res, Result);
                }

                else if (service.equals("getPermissions")) {
                    // Maps each of the report types "OEBPS" and "External" to the actions the user
                    // may perform on it; the ACL user is fetched separately for each entry.
                    Hashtable permissions = new Hashtable(4);
                    permissions.put("OEBPS", getReportBuilderPermissionVector(BizManageBean.getSBMACLUser(req, userName),
                            "OEBPS"));
                    permissions.put("External", getReportBuilderPermissionVector(BizManageBean.getSBMACLUser(req,
                            userName), "External"));
                    AppletServletCommunication.sendObjectToApplet(res, permissions);
                }

                else if (service.equals("getReport")) {
                    String reportName = BizManageConfiguration.httpConverter.getParameter(req, "reportName");
                    // A non-blank reportName is hex-decoded. Otherwise reportNameEnc is decoded
                    // instead, and any exception there leaves reportName null, which triggers the
                    // exception below.
                    if (reportName != null && reportName.trim().length() > 0) {
                         reportName = HexTools.decode(reportName);

                    }else {
                        reportName = null;
                        try {
                            reportName = HexTools.decode(BizManageConfiguration.httpConverter.getParameter(req, "reportNameEnc"));
                        } catch (Exception ignored) {}
                    }

                    if (reportName == null) {
                        throw new BizManageException(
                                "ERROR: report name can't be null for 'getReport' service");
                    }

                    
                        // If decoding the PTID parameter yields null, the PTName parameter is used
                        // as a key into the configured process template ID map.
                        String PTID = HexTools.decode(BizManageConfiguration.httpConverter.getParameter(req, "PTID"));

                    if (PTID == null) {

                        String PTName = BizManageConfiguration.httpConverter.getParameter(req, "PTName");
                        PTID = (String) BizManageConfiguration.getProcessTemplateIDs().get(PTName);
                    }
                    // The report is looked up under the resolved template ID and name, with the
                    // user's ACL identity passed along.
                    BizManagerReport report = ReportManager.getReport(PTID,
                            reportName, BizManageBean.getSBMACLUser(req, userName));
                    

                    AppletServletCommunication.sendObjectToApplet(res, report);
                    
                    
                }

                else if (service.equals("getReportsForApplication")) {
                    String PTID = HexTools.decode(BizManageConfiguration.httpConverter.getParameter(req, "PTID"));
                    
                    ServletTools.writeToLog(BizManageConfiguration.servletContext, "BizManageUtil.doGet(...): processTemplateName = " + PTID, "REPORT_MANAGEMENT");
                    // Lists reports of the requested repType for the decoded template ID.
                    Vector vHtmlResult = ReportManager.getReportList(PTID, BizManageConfiguration.httpConverter.getParameter(req, "repType"), BizManageBean.getSBMACLUser(req, userName));
                    

                    // This list is wrapped in a BizManageResult, whereas the "get" service sends
                    // its Vector unwrapped.
                    AppletServletCommunication.sendObjectToApplet(res,
                            new BizManageResult(false, null, vHtmlResult));
                    
                    
                }else if (service.equals("get")) {
                    // This is the same listing as above, but with a fixed report type string in
                    // place of the repType parameter.
                    Vector vHtmlResult = ReportManager.getReportList(
                            HexTools.decode(BizManageConfiguration.httpConverter.getParameter(req, "PTID")),
                            "APPLICATION/PROCESS/INFOPAD",
                            BizManageBean.getSBMACLUser(req, userName));
                    AppletServletCommunication.sendObjectToApplet(res, vHtmlResult);
                }
                // any requested service, known or not, ends here
                return;
            }

            // no service requested: forward to the user's landing page
            bizManage = (BizManageBean) SessionManagement.getSession(req).getAttribute("bizManage");
            // The landing page is chosen from the user name alone; a null userName is passed
            // through unchanged.
            String landingPagePath = UserManagerUtil.self().getLandingPage(userName);
            ServletUtilities.forward(landingPagePath, req, res);
        } catch (Throwable t) {
            String ePage = "/bpmportal/myhome/bpmerror.jsp";
            try {
                // If logging or the forward fails, the exception is swallowed, so doGet never
                // propagates an error.
                PortalUtil.self().getLogger().errorKey("BM_PW16106", "BizManageUtil.doGet(req,res)", t, new Object[]{service,userName});
                // The throwable is stored under the standard JSP exception attribute so the error
                // page can read it.
                req.setAttribute("javax.servlet.jsp.jspException", t);
                ServletUtilities.forward(ePage, req, res);
            } catch (Exception ignore) {
            }
        }
    }
    
    /**
     * Returns a subset of "Create", "Update" and "Remove", in that order; the Vector is empty when
     * none is granted.
     */
    private Vector getReportBuilderPermissionVector(SBMACLUser user, String repType) {
        Vector v = new Vector(3);

        if (ACLManagerFacade.rbPermission(user, repType, "Create"))
            v.addElement("Create");
        if (ACLManagerFacade.rbPermission(user, repType, "Update"))
            v.addElement("Update");
        if (ACLManagerFacade.rbPermission(user, repType, "Remove"))
            v.addElement("Remove");

        return v;
    }
}

/*
 * Front servlet that runs one Command for each GET or POST. It first checks that the session holds
 * a logged-in user with a live connection, and forwards to the login or error page if not.
 * CommandManager then picks a Command, and the View that Command returns sets the target URL and
 * the beans to expose. Valid views copy their beans into request attributes and are redirected or
 * forwarded; invalid views forward to their error page with the exception attached. Failures while
 * forwarding are logged and swallowed, so a broken client connection never makes the servlet
 * throw.
 */
package com.pelvinor.sbm.bpmportal.mvc2;

import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.util.NLog;

import java.io.IOException;
import java.net.SocketException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller servlet.
 *
 */
public class Controller extends HttpServlet {
    /**
     * Set once in init and shared by all requests; doGet may use it without a null check because
     * init fails the servlet when creation fails.
     */
    private CommandManager manager = null;

    @Override
    public void init(ServletConfig config) throws ServletException {
        // super.init must run first so that getServletConfig works later in doGet and
        // checkLoginSession.
        super.init(config);

        try {
            manager = CommandManager.getManager();
        } catch (Exception e) {
            NLog.portal.error("Controller: Error in creating CommandManager", e);
            // Only the message is carried over; the original cause survives only in the log.
            // Throwing from init keeps the servlet out of service.
            throw new ServletException(e.getMessage());
        }

        NLog.portal.debug("Controller: initialized");
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        NLog.portal.debug("Controller: accessed");

        // A false result means checkLoginSession has already forwarded to the login or error page,
        // or tried to, so nothing more may be written.
        if (!checkLoginSession(request, response)) {
            return;
        }

        // The manager picks the Command from the request, and everything below is driven by the
        // View it returns.
        Command cmd = manager.dispatch(request, response);
        View view = cmd.execute(request, response);
        String url = view.getNextURL();

        if (view.isValid()) {
            String[] names = view.getBeanNames();

            // Each named bean becomes a request attribute under the same name, for the page at url
            // to read.
            for (int i = 0; i < names.length; ++i) {
                request.setAttribute(names[i], view.getBean(names[i]));
            }
        } else {
            // An invalid view drops its next URL: the error page replaces it, and the exception
            // goes into the standard attribute that JSP error pages read.
            url = view.getErrorPage();
            request.setAttribute("javax.servlet.jsp.jspException", view.getException());
        }

        // Redirect happens only for valid views; an invalid view with the redirect flag still
        // forwards, which keeps the request attributes set above.
        if (view.getRedirectRequired() && view.isValid()) {
            NLog.portal.debug("Controller: redirect to <" + url + ">");
            response.sendRedirect(url);
        } else {
            NLog.portal.debug("Controller: forward to <" + url + ">");
            ServletContext servletContext = getServletConfig().getServletContext();
            // A null URL means the Command has written the response itself, as JSONAlertList does
            // for plain JSON replies, so no dispatch happens.
            if (url == null) {
                return;
            }
            RequestDispatcher dispatcher = servletContext.getRequestDispatcher(url);

            // SocketException is a subclass of IOException, so it must be caught first to get its
            // own log line.
            try {
                dispatcher.forward(request, response);
            } catch (SocketException socketErr) {
                NLog.portal.debug("Controller: socket reset by user");                
            } catch (IOException ioException) {
                /**
                 * This happen when connection is reset by user, or problem occurs
                 * write to stream
                 */
                NLog.portal.debug("Controller: <IOException> occured, maybe socket was reset by user");
            } catch (Exception e) {
                /**
                 * Swallow exception Some servers throw exception during
                 * dispatch if output is flushed.
                 */
                NLog.portal.error("Controller: <Exception> occured, swallow the error to avoid of problem");
            }
        }

        NLog.portal.debug("Controller: done");
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is handled exactly like GET.
        doGet(request, response);
    }

    /**
     * Returns true only when the session's bizSite bean has a non-blank current user and reports a
     * live connection. Every false path forwards the request itself.
     */
    private boolean checkLoginSession(HttpServletRequest request, HttpServletResponse response) {
        boolean b = false;
        BizSiteBean bean = (BizSiteBean) SessionManagement.getSession(request).getAttribute("bizSite");
        String username = null;

        if (bean != null) {
            username = bean.getCurrentUser();
        }
        // Covers a missing bean, a null user and a whitespace-only name, e.g. "  " trims to length
        // 0.
        if (username == null || username.trim().length() == 0) {
            NLog.portal.debug("Controller: redirect to <login.jsp>");
            RequestDispatcher dispatcher = getServletConfig().getServletContext().getRequestDispatcher("/bpmportal/login.jsp");

            try {
                dispatcher.forward(request, response);
            } catch (SocketException socketErr) {
                NLog.portal.debug("Controller: socket reset by user");                
            } catch (IOException ioException) {
                /**
                 * This happen when connection is reset by user, or problem occurs
                 * write to stream
                 */
                NLog.portal.debug("Controller: <IOException> occured, maybe socket was reset by user");
            } catch (Exception e) {
                /**
                 * Swallow exception Some servers throw exception during
                 * dispatch if output is flushed.
                 */
                NLog.portal.error("Controller: <Exception> occured, swallow the error to avoid of problem");
            }
        } else {
            //errorcode from bizsite servlets, where useraccount exception has to be handled..
            try {
                // Any Throwable thrown here is treated the same as a dead connection.
                b = bean.getConnectionStatus();
            } catch (Throwable e) {
                if (e instanceof BizSiteException) {
                    // A non-empty error code from BizSiteException is kept as the Error_Code
                    // request attribute before the forward to error.jsp.
                    String id = ((BizSiteException) e).getErrorCode();
                    if (!PortalUtil.isEmpty(id)) {
                        request.setAttribute("Error_Code", id);
                    }
                }
                NLog.portal.error(
                        "Controller.checkLoginSession(req,res): Error occured while checking bizologic session status"
                                + e);
                b = false;
            }
            // Reached both when the status is false and when the status check threw.
            if (!b) {
                NLog.portal.debug("Controller: forward to <error.jsp>");
                RequestDispatcher dispatcher = getServletConfig().getServletContext().getRequestDispatcher(
                        "/bpmportal/myhome/error.jsp");
                try {
                    dispatcher.forward(request, response);
                } catch (SocketException socketErr) {
                    NLog.portal.debug("Controller: socket reset by user");                    
                } catch (IOException ioException) {
                    /**
                     * This happen when connection is reset by user, or problem
                     * occurs write to stream
                     */
                    NLog.portal.debug("Controller: <IOException> occured, maybe socket was reset by user");
                } catch (Exception e) {
                    /**
                     * Swallow exception Some servers throw exception during
                     * dispatch if output is flushed.
                     */
                    NLog.portal.error("Controller: <Exception> occured, swallow the error to avoid of problem");
                }
            }
        }
        return b;
    }
}

/*
 * Servlet that answers GET requests with a localized error page. The page's login link points at a
 * page resolved once during init. init reads the BizSite servlet path from SBM configuration and
 * turns it into the login page through PropsUtil. doGet writes HTMLUtil's error page in the
 * configured content type.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.bizsite.i18n.HTMLUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public
class ErrorReporter extends HttpServlet {

    /**
     * Stays the login page when the configuration lookup throws.
     */
    private String loginPage = "/BizSite.login";

    public
    void init (ServletConfig config)  throws ServletException {
        super.init (config);
        loadConfigfile();
    }

    private
    void loadConfigfile() {
        try {
            String pbizSiteServlet = SBM.getParameter ("BizSite", "BizSite.servlet");
            // A missing setting falls back to "/BizSite" before the login servlet is derived from
            // it.
            if (pbizSiteServlet == null)
                pbizSiteServlet = "/BizSite";
            loginPage = PropsUtil.getLoginServlet (pbizSiteServlet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    public
    void doGet (HttpServletRequest req, HttpServletResponse res)
        throws IOException {
    	
        res.setContentType (PropsUtil.getContentType());
        Locale locale = ServletUtil.getLocale (req);
        res.getWriter().println (HTMLUtil.getErrorPage (req, res, locale, loginPage));
    }

}

/*
 * Logs a user into BizSite from a posted form. doPost authenticates the name and password, stores
 * the resulting session in a PAKSessionHTMLBean under the "pak" HTTP session attribute, sets the
 * user's locale on it and redirects. doPost relies on the logger that init sets. Any failure
 * during login goes to PakUtil.handleException instead of propagating.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.ServletUtilities;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.util.HttpRequestData;
import com.zalrador.common.SBM_Configuration;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;

public class LoginHandler extends HttpServlet {
  private Logger logger = null;
  
  public void init(ServletConfig conf) throws ServletException {
    SBM_Configuration.init(conf);
    
    ApplicationContext appctx = UtilManager.getApplicationContext();
    logger = (Logger)appctx.getBean("Logger");
    if (logger.isDebugEnabled())
      logger.log("Default locale for BizSite LoginHandler servlet: " + PropsUtil.getLocale().toString());
  }

/**
   * Invoked when POST is sent to the server
   *
   * @param req request from the server
   * @param res response to be sent to the client
   *
   * @exception ServletException If ServletException occur
   * @exception IOException      If IOException occur
   * @internal
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException,
      IOException {
    try {
      HttpRequestData hdata = new HttpRequestData(req);
      String username = hdata.getParameter("bizsite_user");
      String password = hdata.getParameter("bizsite_password");

      // With case-insensitive user lookup, "ABC" and "abc" become the same user; a missing
      // bizsite_user parameter throws here and reaches the handler.
      if( !PropsUtil.getUserMgrCaseSensitivity() ) {
        username = username.toLowerCase();
      }

      Session session = PakUtil.authenticate(username, password);

      PAKSessionHTMLBean sessionBean = new PAKSessionHTMLBean();
      // Read from the request's existing HTTP session, before SessionManagement.createSession
      // runs.
      sessionBean.setHttpSessionId(ServletTools.getHttpSession(req, false).getId());
      sessionBean.setBizlogicSession(session);
      sessionBean.setPassword(password);

      HttpSession httpSession = SessionManagement.createSession(req);
      PAKSessionHTMLBean prevSessionBean = null;
      // A bean from an earlier login in this HTTP session is disconnected first; if that throws,
      // the new bean is never stored.
      if ((prevSessionBean = (PAKSessionHTMLBean)httpSession.getAttribute("pak")) != null) {
        try {
          prevSessionBean.disconnect();
        } catch (Exception e) {
          throw e;
        }
      }
      httpSession.setAttribute("pak", sessionBean);

      // A locale stored for the user wins over the request's.
      Locale locale = ServletUtil.getLocale(username);
      if (locale == null) {
        locale = ServletUtil.getLocale(req);
      }
      if (logger.isDebugEnabled())
        logger.log("User prefered locale: " + locale.toString());
      sessionBean.setLocale(locale);

      String redirection = req.getParameter("bizsite_requestpage");
      // Unless the requested page is local, the user goes to BizSite.home.
      if( redirection != null && isLocalRedirect(redirection, req) ) {
        res.sendRedirect(redirection);
        return;
      }
      ServletUtilities.sendRedirect(ServletUtilities.getServletEncodedRedirectURL("BizSite.home",
          req, res), res);
    } catch (Exception ex) {
      PakUtil.handleException(req, res, ex);
    }
  }

  /**
   * Accepts relative URLs or ones naming this server: "/bizsite/tasks" passes, "javascript:x"
   * fails on its scheme, and "//host/path" passes only if host matches the server name ignoring
   * case. Ports are not compared; unparsable input fails.
   */
  private static boolean isLocalRedirect(String url, HttpServletRequest req) {
    try {
      URI uri = new URI(url);
      String scheme = uri.getScheme();
      if (scheme == null && uri.getRawAuthority() == null) {
        return true;
      }
      if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
        return false;
      }
      return uri.getHost() != null && uri.getHost().equalsIgnoreCase(req.getServerName());
    } catch (URISyntaxException e) {
      return false;
    }
  }
  
}

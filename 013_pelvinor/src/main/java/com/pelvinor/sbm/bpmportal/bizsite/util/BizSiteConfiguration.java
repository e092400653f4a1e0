/*
 * Builds the paths and absolute URLs the portal uses for commands under /bpmportal/myhome/, for
 * documents located through BizSoloUtil, and for static files. Methods that take a response pass
 * their result through SessionManagement.encodeURL, while the overloads without one return the
 * bare path. The full forms put scheme, host and port in front of those paths.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.BizSolo.util.BizSoloUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BizSiteConfiguration
{
  public static String getControllerURI(String command,
                                        HttpServletRequest req, HttpServletResponse res)
  {
    // Relative to the page that issues it, unlike getRedirectURI, which starts from the context
    // path.
    return SessionManagement.encodeURL(res, "../myhome/" + command);
  }

  public static String getForwardURI(String command)
  {
    return "/bpmportal/myhome/" + command;
  }

  public static String getDocURI(String fileName)
  {
    return "/bizsite/" + fileName;
  }

  public static String getDocumentURI(String id,
                                      HttpServletRequest req, HttpServletResponse res)
  {
    return SessionManagement.encodeURL(res, BizSoloUtil.getDocServerZone(req, id));
  }

  public static String getDocumentURI(String id,
                                      HttpServletRequest req)
  {
    return BizSoloUtil.getDocServerZone(req, id);
  }

  public static String getRedirectURI(String command,
                                      HttpServletRequest req, HttpServletResponse res)
  {
    // With context path "/app" and command "login" this gives "/app/bpmportal/myhome/login" before
    // encoding.
    String u = ServletUtil.getContextPath(req) + getForwardURI(command);
    return SessionManagement.encodeURL(res, u);
  }

  public static String getRedirectURI(String command, HttpServletRequest req)
  {
    String u = ServletUtil.getContextPath(req) + getForwardURI(command);
    return u;
  }

  public static String getStaticPath(HttpServletRequest req)
  {
    return ServletUtil.getContextPath(req) + "/BizSite";
  }

  public static String getFullURI(String command,
                                  HttpServletRequest req, HttpServletResponse res)
  {
    StringBuffer fullPath = new StringBuffer();
    fullPath.append(req.getScheme()).append("://");
    fullPath.append(req.getServerName()).append(':');
    fullPath.append(req.getServerPort());
    fullPath.append(getRedirectURI(command, req, res));
    
    return fullPath.toString();
  }

  public static String getFullDocumentURI(String id,
                                      HttpServletRequest req, HttpServletResponse res)
  {
    StringBuffer fullPath = new StringBuffer();
    fullPath.append(req.getScheme()).append("://");
    fullPath.append(req.getServerName()).append(':');
    fullPath.append(req.getServerPort());
    fullPath.append(getDocumentURI(id,req,res));
    
    return fullPath.toString();
  }

  public static String getRelativeServletPath(HttpServletRequest req, HttpServletResponse res)
  {
    String dummy = "testservletxyz";
    String port = Integer.toString(req.getServerPort());
    String fullpath = getFullURI(dummy, req, res);
    String serverPrefix = req.getScheme() + "://" + req.getServerName() + ":" + port;
    fullpath = fullpath.substring(serverPrefix.length(), fullpath.indexOf(dummy));
    if( fullpath.endsWith("/") )
      fullpath = fullpath.substring(0,fullpath.length()-1);
    return fullpath;
  }

  public static String getFullServletPath(HttpServletRequest req, HttpServletResponse res)
  {
    String dummy = "testservletxyz";
    String fullpath = getFullURI(dummy, req, res);
    fullpath = fullpath.substring(0, fullpath.indexOf(dummy));
    if( fullpath.endsWith("/") )
      fullpath = fullpath.substring(0,fullpath.length()-1);
    return fullpath;
  }
  
  public static String getFullServletPathWithOutServerInfo(HttpServletRequest req, HttpServletResponse res)
  {
	    String dummy = "testservletxyz";
	    // Same cut on the context-relative redirect path, giving "/app/bpmportal/myhome".
	    String fullpath = getRedirectURI(dummy, req, res);
	    fullpath = fullpath.substring(0, fullpath.indexOf(dummy));
	    if( fullpath.endsWith("/") )
	      fullpath = fullpath.substring(0,fullpath.length()-1);
	    return fullpath;
	  }
}

package com.pelvinor.sbm.bpmportal.util;

import com.zalrador.common.ForwardRequestException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class ServletUtilities
{
  /**
   * Returns the proper url prefix, i.e. the string before index.jsp 
   * ex 1: If URL is http://machinename:7001/btm/, returns 
   * http://machinename:7001/btm
   * ex 2: If URL is http://machinename:7001/btm, returns 
   * http://machinename:7001/btm
   * 
   *  @param s  String containing url prefix
   *  @return String containing url prefix minus any following slash 
   */
  public static String getProperURL_Prefix(String s) {
      if (s.endsWith("/")) {
          int length = s.length();
          s = s.substring(0, length-1);
      }
    return s;
  }  

  public static String getRequestURL(HttpServletRequest httpservletrequest) {
    // The rebuilt URL has no query string.
    StringBuffer stringbuffer = HttpUtils.getRequestURL(httpservletrequest);
    return stringbuffer.toString();
  }

  /**
   * The page is resolved against the current request URL. Request ".../btm/a/b.jsp" with page
   * "c.jsp" gives ".../btm/a/c.jsp", and "/c.jsp" replaces the whole path.
   */
  public static URL getURL(HttpServletRequest httpservletrequest, String page) 
        throws MalformedURLException 
  {
    String webapp_url = getRequestURL(httpservletrequest);
    URL orig_url = new URL(webapp_url);
    URL derived_url = new URL(orig_url, page);
    return derived_url;
  }
  
  public static void forward(String page, HttpServletRequest req, 
        HttpServletResponse res) throws ForwardRequestException 
  {
    try 
    {
      RequestDispatcher rd = req.getRequestDispatcher(page);
      // A missing dispatcher is turned into an IOException, so all three failures reach the caller
      // as ForwardRequestException naming the page.
      if (rd != null)
        rd.forward(req, res);
      else
        throw new IOException(page);
    }
    catch (ServletException e) 
    {
      throw new ForwardRequestException(page, e);
    }        
    catch (IOException e) 
    {
      throw new ForwardRequestException(page, e);
    }
  }

  public static String getProtocol(HttpServletRequest httpservletrequest) {
    return httpservletrequest.getScheme();
  }

  public static String getHostName(HttpServletRequest httpservletrequest) {
    return httpservletrequest.getServerName();
  }

  public static int getPortNumber(HttpServletRequest httpservletrequest) {
    return httpservletrequest.getServerPort();
  }

  public static String addServletParameter(String url, String name, 
        String value) 
  {
    if (url.indexOf('?') == -1)
      url += "?";
    else
      url += "&";
    // Only the value is encoded, with the platform default charset. The name goes in as given.
    // ("x.jsp", "a", "b c") gives "x.jsp?a=b+c".
    url += name + "=" + URLEncoder.encode(value);
    return url;
  }

  public static String getDocURL(HttpServletRequest httpservletrequest) {
    StringBuilder stringbuffer = new StringBuilder();
    stringbuffer.append(httpservletrequest.getScheme()).append("://");
    stringbuffer.append(httpservletrequest.getServerName()).append(":");
    stringbuffer.append(httpservletrequest.getServerPort());
    stringbuffer.append(httpservletrequest.getContextPath());
    return stringbuffer.toString();
  }


  public static void sendRedirect(String url, HttpServletResponse resp) {
    try {
      resp.sendRedirect(url);
    } 
    catch (IOException e) {
      // Only the message of the IOException is kept. The exception itself is not attached as the
      // cause.
      throw new RuntimeException("ServletUtilities.sendRedirect(): " + e.getMessage());
    }
  }
  
  public static String getServletEncodedRedirectURL(String servletName, HttpServletRequest req, HttpServletResponse resp) {
    String contextPath = req.getContextPath();
    String trueServletName = getServletMapping(servletName);     
    String url = contextPath+trueServletName;
    String encodedURL = resp.encodeRedirectURL(url);       
    
    //Check if encoding has added session information i.e. the index of
    //;jsession id in encoded URL is greater than index of starting of url string.
    int sessionIdStartPos = encodedURL.indexOf(url);
    String preSessionIdString = encodedURL.substring(0, sessionIdStartPos);
    if (preSessionIdString.endsWith(contextPath)) {
      // this means encoded URL has not added session-id
      // use normal encodeRedirectUrl() mechanism on the servlet alias string
      encodedURL = resp.encodeRedirectURL(trueServletName);
    } else {
    // this means encoded URL has added session id segment
    // return the encoded URL prefixed with the contextPath
    // so we get : http://host:port/context-name/(jsession id segment appended servlet alias string)
    // This is required because some servlets also have application based code.
    // eg. com.zalrador.CommonUserDB.Goodbye
    }
    return encodedURL;
  }

  public static String getServletEncodedURL(String servletName, HttpServletRequest req, HttpServletResponse resp) {
    String trueServletName = getServletMapping(servletName);         
    String path = req.getContextPath()+trueServletName;
    String encodedURL = resp.encodeURL(path);
    return encodedURL;
  }  

  //given the servlet-name, this method returns the servlet alias.
  private static String getServletMapping(String servletName) {
    if(servletName.equals("BIAdmin.jsp.home"))
      return "/com.pelvinor.bizintegrator.admingui.jsp.home";    
    if(servletName.equals("BIAdmin.jsp.loginErrorPage"))
      return "/com.pelvinor.bizintegrator.admingui.jsp.loginErrorPage";    
    if(servletName.equals("BizManage.Login"))
      return "/bizmanage/com.pelvinor.sbm.bizmanage.pagegenerator.servlet.Login";
    if(servletName.equals("BizSite.home"))
        return "/bizsite/BizSite.home";
    if(servletName.equals("SBMAdmin.webui.jsp.home"))
        return "/sbmadmin/com.zalrador.EBMSAdmin.webui.jsp.home";

    // Only these exact, case-sensitive names are mapped. Any other name is returned unchanged and
    // used as the path.
    return servletName;

  }

}

package com.pelvinor.sbm.bpmportal.bizsite.util;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Utility class to build a URL
 * 
 *  as input - ServletRequest request - javax.servlet.http.HttpServletRequest request - String
 * contextName because this method can be used in both JSP and servlet
 * 
 */
public class URLBuilder {

  // to build an URL
  public static String getURL(ServletRequest request, String context, String path) {

    // buf to handle the return url
    StringBuffer buf = new StringBuffer();

    // retrieve only the scheme
    String scheme = request.getScheme().toLowerCase();
    buf.append(scheme).append("://");

    // appending the host name
    buf.append(request.getServerName());

    // HTTP port #
    int port = request.getServerPort();
    if (!(("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443))) {
      buf.append(':').append(port);
    }

    // context
    if (context != null && context.length() > 0) {
      // The context always comes out with exactly one leading and one trailing slash. Both "app"
      // and "/app" become "/app/", and null or empty gives "/".
      if (context.charAt(0) == '/') {
        buf.append(context);
      } 
      else {
        buf.append("/").append(context);
      }
      if (!context.endsWith("/")) {
        buf.append("/");
      }
    } 
    else {
      buf.append("/");
    } // default: appending a slash

    // relative path
    if (path != null && path.length() > 0) {
      // The context part always ends in "/", so one leading slash is dropped from the path to
      // avoid "//".
      if (path.charAt(0) == '/') {
        buf.append(path.substring(1)); // skip redundant slash at the beg
      } 
      else {
        buf.append(path);
      }
    }

    // after building the url return it to user.
    return buf.toString();
  }

  /**
   * The cast selects the ServletRequest overload; without it this method would call itself.
   */
  public static String getURL(HttpServletRequest request, String context, String path) {
    return getURL((ServletRequest) request, context, path);
  }

}

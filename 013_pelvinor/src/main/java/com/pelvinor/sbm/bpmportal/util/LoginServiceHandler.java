/*
 * Creates the login implementation named in the portal config, or a default login class when that
 * setting is empty. It loads the class by name and calls its constructor that takes the user bean,
 * request and response, building a new instance on every call.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bpmportal.domain.BMUserBean;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * if this is defined in config then it will be used , otherwise 
 * LoginService class is used as the default.
 *
 */
public class LoginServiceHandler {

  private static String defaultLoginServiceClassName = "com.pelvinor.sbm.bpmportal.util.LoginService";
  /**
   * Read once when the class initializes; the first getInstance call replaces an empty value with
   * the default for all later calls.
   */
  private static String loginServiceClassName = PortalUtil.self().getConfig().getLoginServiceHandler();
  /**
   * Shared static slot, written and returned inside the class lock so each caller receives the
   * instance it just built.
   */
  private static LoginAbstract loginAbstract = null;

  public static LoginAbstract getInstance(BMUserBean bmUserbean,
                                          HttpServletRequest request,
                                          HttpServletResponse response) {
    synchronized (LoginServiceHandler.class) {
      try {
        if (PortalUtil.isEmpty(loginServiceClassName))
          loginServiceClassName = defaultLoginServiceClassName;
        Class<?> clz = Class.forName(loginServiceClassName);
        Constructor<?> cons =
          clz.getConstructor(new Class[] { BMUserBean.class,
                                           HttpServletRequest.class,
                                           HttpServletResponse.class });
        loginAbstract =
            (LoginAbstract)cons.newInstance(new Object[] { bmUserbean, request,
                                                           response });
      } catch (Throwable t) {
        // A missing class, a missing constructor or a wrong type all become the same portal
        // exception, with no cause passed.
        throw PortalUtil.self().getExceptionService().createException("BM_PW2020",
                                                                                       null);
      }
      return loginAbstract;
    }
  }
}

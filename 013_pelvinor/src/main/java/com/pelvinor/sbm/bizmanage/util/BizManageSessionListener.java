/*
 * Holds BizManage attributes for one HTTP session and cleans up when it leaves that session.
 * Stored in the session under BIZMANAGE_SESSION_LISTENER_KEY, it is notified by the container on
 * unbind. At that point it removes the session's BizLogic XML upload files and hands its attribute
 * table and session id to UserManager.logoutUser. The static accessors reach the instance through
 * SessionManagement, so it must be bound before they are called.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.sbm.bpmportal.fileUpload.service.FileManager;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class BizManageSessionListener implements HttpSessionBindingListener {

  //Fields

  public static final java.lang.String BIZMANAGE_SESSION_LISTENER_KEY = "BizManage.sessionListener.key";
  private Hashtable attributes = new Hashtable();

  //Methods

  public BizManageSessionListener()  {
  }

  public void valueBound(HttpSessionBindingEvent hse) {
    // do nothing
  }

  /**
   * The servlet container calls this when the object is removed or replaced in the session, or
   * when the session is invalidated or times out.
   */
  public void valueUnbound(HttpSessionBindingEvent hse) {
    //cleanup (remove) any upload files that may not have been subsumed by other tasks.
   	FileManager.remove (PortalConstants.APPTYPE.BIZLOGIC.toString(), PortalConstants.DOCTYPE.XML.toString(), hse.getSession ().getId ());
   	UserManager.logoutUser(attributes, hse.getSession().getId());
  }

  public static void setAttribute(HttpSession s, java.lang.String name, Object value) {
    // If no listener is bound under the key, sl is null and this call throws NullPointerException;
    // the static getAttribute behaves the same way.
    BizManageSessionListener sl = (BizManageSessionListener) SessionManagement.getAttribute (s, BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY);
    sl.setAttribute (name, value);
  }
  public void setAttribute (String name, Object value)  {
    // Hashtable rejects a null name or a null value with NullPointerException.
    attributes.put (name, value);
  }

  public static Object getAttribute(HttpSession s, java.lang.String name) {
    BizManageSessionListener sl = (BizManageSessionListener) SessionManagement.getAttribute (s, BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY);
    return sl.getAttribute (name);
  }

  public Object getAttribute (java.lang.String name) {
    return attributes.get (name);
  }

  public Iterator getAttributeNames () {
    // The iterator walks the live key set, so changing the attributes while it is in use throws
    // ConcurrentModificationException.
    return attributes.keySet ().iterator ();
  }

}

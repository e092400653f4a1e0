/*
 * Connects a caller to a bean packaged with a named application. The name must first pass
 * isWithinAppsDir; then a class is resolved through a loader on that application's adapter
 * directory, the EJB home is looked up with it, and the home's no-argument create is called
 * reflectively and its result returned.
 */
package com.pelvinor.sbm.bizlogic.server.ep;

import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMURLClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.naming.NamingException;

public class EPAdapterSBBean extends SessionAdapter {
  public Object connect(String appName, String jndiName, String homeName)
      throws RemoteException {
    Class cs;
    EJBHome home;
    String appAdapterDir;
    Method m;
    try {
      System.out.println("================EPAdapter===================");
      // Rejecting the name here stops values such as "../x" from building a path outside the apps
      // directory; this exception is already a RemoteException, so none of the catches below
      // intercept it.
      if (!isWithinAppsDir(appName))
        throw new NoSuchObjectException("Invalid application name: " + appName);
      appAdapterDir = SBMControl.util.SBM_APPS_DIR + "/" + appName + "/adapter/";
      System.out.println("Looking up jndi name...........");
      cs = SBMHomeFactory.self().getClassObject(new SBMURLClassLoader(appAdapterDir), jndiName,
          homeName);
      home = SBMControl.homeFactory.lookupHome(jndiName, homeName, cs);
      System.out.println("Got home object");
      System.out.println("Getting home class ....");
      // The create method is looked up on the home object's own runtime class, not on the class
      // resolved above.
      cs = home.getClass();
      System.out.println("Got.");
      System.out.println("Invoking create method.....");
      m = cs.getMethod("create");
      System.out.println("Invoked.");
      System.out.println("instantiating remote interface and returning....");
      return m.invoke(home);
    } catch (MalformedURLException e) {
      // Each checked failure is printed and rethrown as NoSuchObjectException, keeping only the
      // message, so remote callers see one RemoteException type.
      e.printStackTrace();
      throw new NoSuchObjectException(e.getMessage());
    } catch (NamingException e) {
      e.printStackTrace();
      throw new NoSuchObjectException(e.getMessage());
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new NoSuchObjectException(e.getMessage());
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw new NoSuchObjectException(e.getMessage());
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new NoSuchObjectException(e.getMessage());
    }
  }

  private static boolean isWithinAppsDir(String appName) {
    if (appName == null)
      return false;
    try {
      String base = new File(String.valueOf(SBMControl.util.SBM_APPS_DIR)).getCanonicalPath();
      String dir = new File(base, appName).getCanonicalPath();
      // Canonical paths have already collapsed ".." and symlinks; appending the separator keeps a
      // sibling such as "/opt/apps2/x" from matching base "/opt/apps".
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return dir.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
} // EPAdapterSBBean end

/*
 * Home object for a stateless session bean whose remote interface is `EventPublisherSB`. Creation,
 * removal, metadata and handle requests are forwarded to `StatelessEJBHome`, each with its own
 * `MethodDescriptor` field. The descriptor fields are public and nothing in this class assigns
 * them. A static block looks up the no-argument `ejbCreate` method once, when the class loads. The
 * constructor passes the remote object implementation class to the superclass.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;
import weblogic.utils.PlatformConstants;

public final class EventPublisherSBBean_y8qwhq_HomeImpl extends StatelessEJBHome
  implements EventPublisherSBHome, PlatformConstants
{
  public MethodDescriptor md_ejbCreate;
  /**
   * Set only by the static block below. Class initialization fails if the method cannot be found.
   */
  private static final Method mth_ejbCreate;
  public MethodDescriptor md_eo_remove;
  public MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public MethodDescriptor md_ejbRemove_O;
  public MethodDescriptor md_getEJBMetaData;
  public MethodDescriptor md_getHomeHandle;

  static
  {
    try
    {
      // The empty parameter array means only a public no-argument `ejbCreate` matches. Any
      // failure, including a security exception, becomes an `AssertionError` that aborts class
      // loading.
      mth_ejbCreate = EventPublisherSBBean_y8qwhq_Intf.class.getMethod("ejbCreate", new Class[] { });
    }
    catch (Exception e) {
      throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\nIf this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
    }
  }

  public EventPublisherSBBean_y8qwhq_HomeImpl()
  {
    // Tells the superclass which class implements the remote object instances it creates.
    super(EventPublisherSBBean_y8qwhq_EOImpl.class);
  }

  public EventPublisherSB create()
    throws RemoteException, CreateException
  {
    try
    {
      // The superclass returns an `Object`, which is cast to the remote interface here.
      return (EventPublisherSB)super.create(md_ejbCreate);
    }
    catch (Exception e) {
      if ((e instanceof RemoteException)) throw ((RemoteException)e);
      if ((e instanceof CreateException)) throw ((CreateException)e);
      // Remote and create exceptions pass through unchanged. Any other exception, such as a
      // `ClassCastException` from the cast, is turned into a `CreateException` carrying only its
      // `toString` text.
      throw new CreateException("Error while creating bean: " + e.toString());
    }
  }

  public EJBMetaData getEJBMetaData() throws RemoteException {
    return super.getEJBMetaData(this.md_getEJBMetaData);
  }
  public HomeHandle getHomeHandle() throws RemoteException {
    return super.getHomeHandle(this.md_getHomeHandle);
  }
  /**
   * The argument's static type picks the overload: an `Object` key comes here, while a `Handle`
   * goes to the method below.
   */
  public void remove(Object primaryKey) throws RemoteException, RemoveException {
    super.remove(this.md_ejbRemove_O, primaryKey);
  }
  public void remove(Handle handle) throws RemoteException, RemoveException {
    super.remove(this.md_ejbRemove_javax_ejb_Handle, handle);
  }
}

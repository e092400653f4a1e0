/*
 * Serves as a stateless home for WorkStepTemplateSB, with each home operation delegating to
 * StatelessEJBHome and passing the MethodDescriptor field for that operation. The static block
 * looks up ejbCreate by reflection when the class loads. If the lookup fails it throws an
 * AssertionError, so the class cannot be used at all. The descriptor fields are public and never
 * assigned in this class, so they must be set before any operation is called.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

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

public final class WorkStepTemplateSBBean_57hmj8_HomeImpl extends StatelessEJBHome implements WorkStepTemplateSBHome, PlatformConstants
{
  public MethodDescriptor md_ejbCreate;
  private final static Method mth_ejbCreate;

  static {
    try {
      mth_ejbCreate = WorkStepTemplateSBBean_57hmj8_Intf.class.getMethod("ejbCreate", new java.lang.Class[0]);
    }
    catch(Exception e) {
      throw new java.lang.AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\nIf this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'" );
    }
  }

  public MethodDescriptor md_eo_remove;
  public MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  public MethodDescriptor md_ejbRemove_O;
  public MethodDescriptor md_getEJBMetaData;
  public MethodDescriptor md_getHomeHandle;
  public WorkStepTemplateSBBean_57hmj8_HomeImpl() {
    // Passes the EOImpl class to the superclass.
    super(WorkStepTemplateSBBean_57hmj8_EOImpl.class);
  }


  public WorkStepTemplateSB create()
    throws RemoteException, CreateException
  {
    try {
      return (WorkStepTemplateSB)super.create(md_ejbCreate);
    }
    catch (Exception e) {
      // RemoteException and CreateException are rethrown unchanged. Any other exception, such as a
      // runtime failure, becomes a new CreateException that carries only the original's toString
      // text.
      if (e instanceof RemoteException) throw (RemoteException)e;
      else if (e instanceof CreateException) throw (CreateException)e;
      else throw new CreateException("Error while creating bean: " + e.toString());
    }
  }


  public EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    return super.getEJBMetaData(md_getEJBMetaData);
  }


  public HomeHandle getHomeHandle()
    throws RemoteException
  {
    return super.getHomeHandle(md_getHomeHandle);
  }


  /**
   * The primary-key removal uses md_ejbRemove_O and the Handle overload uses its own descriptor.
   * Java picks the overload from the static argument type.
   */
  public void remove(Object pkey)
    throws RemoteException, RemoveException
  {
    super.remove(md_ejbRemove_O, pkey);
  }


  public void remove(Handle handle)
    throws RemoteException, RemoveException
  {
    super.remove(md_ejbRemove_javax_ejb_Handle, handle);
  }


}

/*
 * Server-side remote object for the console bean. Each business method hands
 * SessionRemoteMethodInvoker three things: this object, a wrapper around its static
 * MethodDescriptor, and its packed arguments with a fixed index. __WL_invoke, the Invokable entry
 * point, maps those same indices back to calls on MConsoleSBBean_lb3z0y_Intf. The indices 0 to 3
 * bind getStatus, getStatusMsg, start and stop in both places, so they must stay in step. The
 * EJBObject lifecycle methods pass their own descriptors to the superclass instead.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

public final class MConsoleSBBean_lb3z0y_EOImpl 
  extends StatelessEJBObject 
  implements MConsoleSB, EJBObject, Invokable 
{
  public static MethodDescriptor md_eo_start_SS
;
public static MethodDescriptor md_eo_getStatusMsg
;
public static MethodDescriptor md_eo_stop_SS
;
public static MethodDescriptor md_eo_getStatus
;
public static MethodDescriptor md_eo_remove
;
public static MethodDescriptor md_eo_getEJBHome
;
public static MethodDescriptor md_eo_getHandle
;
public static MethodDescriptor md_eo_getPrimaryKey
;
public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject
;

  // --- EJBObject generated code follows ---
  

  public int getStatus() 
   throws RemoteException 
  {
    // The invoker returns an Object, which is cast to Integer and unboxed to give the int status.
    return ((Integer)SessionRemoteMethodInvoker.
  invoke(this, this, 
   InvocationWrapper.newInstance(
   md_eo_getStatus)
,
  (Object[]) null, 
  0 
)).intValue(); 

  } 

  public String getStatusMsg() 
   throws RemoteException 
  {
    return (String)SessionRemoteMethodInvoker.
  invoke(this, this, 
   InvocationWrapper.newInstance(
   md_eo_getStatusMsg)
,
  (Object[]) null, 
  1 
); 

  } 

  public void start(String name, String password) 
   throws RemoteException 
  {
    SessionRemoteMethodInvoker.
  invoke(this, this, 
   InvocationWrapper.newInstance(
   md_eo_start_SS)
,
  new Object[]{name, password }, 
  2 
); 

  } 

  public void stop(String name, String password) 
   throws RemoteException 
  {
    SessionRemoteMethodInvoker.
  invoke(this, this, 
   InvocationWrapper.newInstance(
   md_eo_stop_SS)
,
  new Object[]{name, password }, 
  3 
); 

  } 

  public Object __WL_invoke(Object beanRef, Object[] args, int method) 
    throws Throwable 
  {
    // Indices 0 and 1 return the bean's value. Indices 2 and 3 return null because start and stop
    // are void.
    switch (method) {
      case 0:
        return ((MConsoleSBBean_lb3z0y_Intf)beanRef).getStatus(
);

     case 1:
        return ((MConsoleSBBean_lb3z0y_Intf)beanRef).getStatusMsg(
);

     case 2:
       ((MConsoleSBBean_lb3z0y_Intf)beanRef).start((String)args[0], (String)args[1]);
       return null;

       case 3:
       ((MConsoleSBBean_lb3z0y_Intf)beanRef).stop((String)args[0], (String)args[1]);
       return null;

    }
    // Reached for any index outside 0 to 3.
    throw new IllegalArgumentException("No method found for index : "+method);
  }

  public void __WL_handleException(int method, Throwable th) 
    throws Throwable 
  {
    // Every known index returns without acting, so no method adds its own exception handling. An
    // unknown index is rejected as in __WL_invoke.
    switch (method) {
      case 0:
        return;
     case 1:
        return;
     case 2:
        return;
     case 3:
        return;
    }
    throw new IllegalArgumentException("No method found for index : "+method);
  }

  /**
   * Left empty, so nothing extra runs when an operation completes.
   */
  public void operationsComplete() 
  {
  }

 /**
  * Lifecycle calls go to StatelessEJBObject with their own descriptor and pass no index to
  * __WL_invoke.
  */
 public void remove() 
 throws RemoveException, RemoteException 
 { 
  super.remove(md_eo_remove); 

 } 

 public EJBHome getEJBHome() 
 throws RemoteException 
 { return super.getEJBHome(md_eo_getEJBHome); 
 } 

 public Handle getHandle() 
 throws RemoteException 
 { return super.getHandle(md_eo_getHandle); 
 } 

 public Object getPrimaryKey() 
 throws RemoteException 
 { return super.getPrimaryKey(md_eo_getPrimaryKey); 
 } 

 public boolean isIdentical(javax.ejb.EJBObject arg0) 
 throws RemoteException 
 { return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, arg0); 
 } 

}

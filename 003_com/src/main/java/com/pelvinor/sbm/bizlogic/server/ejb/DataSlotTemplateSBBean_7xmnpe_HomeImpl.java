/*
 * Home object for a stateless bean. create, getEJBMetaData, getHomeHandle and both remove
 * overloads each delegate to the StatelessEJBHome superclass and pass it the MethodDescriptor
 * matching the call. The descriptor fields are public and never assigned in this class, so they
 * must be set from outside before any home method runs. create also narrows whatever the
 * superclass throws to the exception types it declares.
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

public final class DataSlotTemplateSBBean_7xmnpe_HomeImpl
   extends StatelessEJBHome
   implements DataSlotTemplateSBHome
{
   
   /**
    * Resolved once, when the class loads. If the lookup fails, an AssertionError is thrown and the
    * class cannot initialize at all.
    */
   private final static Method ejbCreateMethod;
   static {
      try {
         ejbCreateMethod =
            DataSlotTemplateSBBean_7xmnpe_Intf.class.
               getMethod("ejbCreate", new Class[] { });
      } catch (Exception e) {
         throw new AssertionError("Unable to find expected methods.  "+
                                   "Please check your classpath for stale "+
                                   "versions of your ejb classes and re-run "+
                                   "weblogic.appc.\n If this is a java.io.FilePermission exception "+
                                   "and you are running under JACC security, then check your security policy file."+
                                   "\n  Exception: '"+e.getMessage()+"'");
      }
   }
   
   public MethodDescriptor md_ejbCreate;
   
   public MethodDescriptor md_getEJBMetaData;
   
   public MethodDescriptor md_getHomeHandle;
   
   public MethodDescriptor md_ejbRemove_O;
   
   public MethodDescriptor md_ejbRemove_javax_ejb_Handle;
   
   // Constructor
   
   public DataSlotTemplateSBBean_7xmnpe_HomeImpl() {
      // Hands the superclass the EOImpl class as its only constructor argument.
      super(DataSlotTemplateSBBean_7xmnpe_EOImpl.class);
   }
   
   // Home methods
   
   public DataSlotTemplateSB create()
      throws RemoteException, CreateException
   {
      try {
         return (DataSlotTemplateSB)super.create(md_ejbCreate);
      } catch (Exception e) {
         // RemoteException and CreateException are rethrown as they are. A RuntimeException is
         // rethrown only when the deployment info marks it as an application exception for
         // ejbCreate. Everything else, including other checked exceptions, is wrapped in a
         // CreateException that keeps only the toString text and not the cause.
         if (e instanceof RemoteException) { throw((RemoteException) e); }
         if (e instanceof CreateException) { throw((CreateException) e); }
         
         // Runtime exceptions declared as application exceptions pass through unchanged
         if (e instanceof RuntimeException) {
            boolean throwable = deploymentInfo.getExceptionInfo(md_ejbCreate.getMethod(), e).isAppException();
            if (throwable) { throw((RuntimeException) e); }
         }
         throw new CreateException("Error while creating bean: "+e.toString());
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
   
   public void remove(Object primaryKey)
      throws RemoteException, RemoveException
   {
      // The two remove overloads differ only in the descriptor they pass and in whether a primary
      // key or a Handle identifies the bean.
      super.remove(md_ejbRemove_O, primaryKey);
   }
   
   public void remove(Handle handle)
      throws RemoteException, RemoveException
   {
      super.remove(md_ejbRemove_javax_ejb_Handle, handle);
   }
}

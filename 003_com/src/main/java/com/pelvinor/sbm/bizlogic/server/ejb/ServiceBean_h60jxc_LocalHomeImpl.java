/*
 * WebLogic local home for the stateless service bean. Its create, remove and getLocalHomeHandle
 * methods each pass their matching MethodDescriptor to StatelessEJBLocalHome, and create casts the
 * result to ServiceLocal.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBLocalHome;
import weblogic.ejb20.interfaces.LocalHomeHandle;

public final class ServiceBean_h60jxc_LocalHomeImpl
  extends StatelessEJBLocalHome
  implements ServiceLocalHome
{
  private static final Method mth_ejbCreate;
  /**
   * These descriptors are never assigned in this class. Each one must be set before its method is
   * called, because it is handed straight to the superclass.
   */
  public MethodDescriptor md_ejbCreate;
  public MethodDescriptor md_ejbRemove_O;
  public MethodDescriptor md_getLocalHomeHandle;
  
  static
  {
    try
    {
      // This is resolved when the class loads. If ServiceBean_h60jxc_Intf has no no-argument
      // ejbCreate, class initialisation fails with an AssertionError.
      mth_ejbCreate = ServiceBean_h60jxc_Intf.class.getMethod("ejbCreate", new Class[0]);
    }
    catch (Exception e)
    {
      throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
    }
  }
  
  public ServiceBean_h60jxc_LocalHomeImpl()
  {
    super(ServiceBean_h60jxc_ELOImpl.class);
  }
  
  public ServiceLocal create()
    throws CreateException
  {
    try
    {
      return (ServiceLocal)super.create(this.md_ejbCreate);
    }
    catch (Exception ex)
    {
      // EJBException and CreateException pass through unchanged. A RuntimeException also passes
      // through, but only when the deployment info marks it as an application exception for
      // ejbCreate. Anything else becomes a CreateException that carries only its toString text.
      if ((ex instanceof EJBException)) {
        throw ((EJBException)ex);
      }
      if ((ex instanceof CreateException)) {
        throw ((CreateException)ex);
      }
      if (((ex instanceof RuntimeException)) && (this.deploymentInfo.getExceptionInfo(this.md_ejbCreate.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new CreateException("Error while creating bean: " + ex.toString());
    }
  }
  
  public void remove(Object primaryKey)
    throws RemoveException
  {
    super.remove(this.md_ejbRemove_O, primaryKey);
  }
  
  public LocalHomeHandle getLocalHomeHandle()
    throws EJBException
  {
    return super.getLocalHomeHandle(this.md_getLocalHomeHandle);
  }
}

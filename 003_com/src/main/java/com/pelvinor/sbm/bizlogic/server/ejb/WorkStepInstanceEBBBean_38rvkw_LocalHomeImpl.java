/*
 * Serves the work-step entity's local home. create and both finders forward to the
 * EntityEJBLocalHome base with the matching MethodDescriptor. Both delete methods run their home
 * method on a bean from the invocation wrapper, inside a loop that repeats while the container
 * requests a retry. Every public operation maps failures alike: EJBException and the declared
 * checked exception pass through, and so does a RuntimeException the deployment info marks as an
 * application exception for that method. Anything else is wrapped in the declared exception for
 * create and finders, or in an EJBException carrying the stack trace for the deletes. The public
 * MethodDescriptor fields are never assigned in this class; it only reads them.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.EntityEJBLocalHome;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb20.interfaces.LocalHomeHandle;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

public final class WorkStepInstanceEBBBean_38rvkw_LocalHomeImpl extends EntityEJBLocalHome
  implements WorkStepInstanceEBLocalHome, PlatformConstants
{
  private static final Method mth_ejbCreate_java_util_HashMap;
  private static final Method mth_postejbCreate_java_util_HashMap;
  public MethodDescriptor md_ejbCreate_java_util_HashMap;
  public MethodDescriptor md_ejbFindByPrimaryKey_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK;
  public MethodDescriptor md_ejbRemove_O;
  public MethodDescriptor md_getLocalHomeHandle;
  public MethodDescriptor md_ejbFindByStatus_Ai;
  public MethodDescriptor md_ejbHomedeleteByProcessInstance_l;
  public MethodDescriptor md_ejbHomedelete_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK;

  public WorkStepInstanceEBBBean_38rvkw_LocalHomeImpl()
  {
    super(WorkStepInstanceEBBBean_38rvkw_ELOImpl.class);
  }

  /**
   * Hands super.create the ejbCreate and ejbPostCreate Method objects with a single argument array
   * holding the map.
   */
  public WorkStepInstanceEBLocal create(HashMap in)
    throws CreateException
  {
    try
    {
      return (WorkStepInstanceEBLocal)super.create(this.md_ejbCreate_java_util_HashMap, mth_ejbCreate_java_util_HashMap, mth_postejbCreate_java_util_HashMap, new Object[] { in });
    }
    catch (Exception e)
    {
      if ((e instanceof EJBException)) {
        throw ((EJBException)e);
      }
      if ((e instanceof CreateException)) {
        throw ((CreateException)e);
      }
      // EJBException is itself a RuntimeException, so it must be tested first to skip the
      // application-exception lookup. A RuntimeException that is not an application exception,
      // such as a NullPointerException, falls to the last line and becomes a CreateException whose
      // message is only e.toString().
      if (((e instanceof RuntimeException)) && (

        (this.deploymentInfo
        .getExceptionInfo(this.md_ejbCreate_java_util_HashMap
        .getMethod(), e))
        .isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new CreateException("Error while creating bean: " + e.toString());
    }
  }

  public Collection findByStatus(int[] status)
    throws FinderException
  {
    try
    {
      // The result is cast to Collection; mapping of failures follows the same order as create.
      return (Collection)super.finder(this.md_ejbFindByStatus_Ai, new Object[] { status }, 4);
    }
    catch (Exception e)
    {
      if ((e instanceof EJBException)) {
        throw ((EJBException)e);
      }
      if ((e instanceof FinderException)) {
        throw ((FinderException)e);
      }
      if (((e instanceof RuntimeException)) && (

        (this.deploymentInfo
        .getExceptionInfo(this.md_ejbFindByStatus_Ai.getMethod(), e))
        .isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new FinderException("Error while finding bean: " + e.toString());
    }
  }

  public WorkStepInstanceEBLocal findByPrimaryKey(WorkStepInstancePK pk)
    throws FinderException
  {
    try
    {
      // Only the key and its descriptor are passed; the base decides how the key is matched.
      return (WorkStepInstanceEBLocal)super.findByPrimaryKey(this.md_ejbFindByPrimaryKey_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK, pk);
    }
    catch (Exception e)
    {
      if ((e instanceof EJBException)) {
        throw ((EJBException)e);
      }
      if ((e instanceof FinderException)) {
        throw ((FinderException)e);
      }
      if (((e instanceof RuntimeException)) && (

        (this.deploymentInfo
        .getExceptionInfo(this.md_ejbFindByPrimaryKey_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK
        .getMethod(), e))
        .isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new FinderException("Error while finding bean: " + e.toString());
    }
  }

  public void deleteByProcessInstance(long processinstanceID)
    throws RemoveException
  {
    // Here id is a retry counter: it starts at getRetryOnRollbackCount and each pass replaces it
    // with postEntityHomeInvokeTxRetry's result. The loop stops once it is negative, so a returned
    // -1 ends it after one pass.
    int id = 0;
    Throwable throwable = null;

    InvocationWrapper invWrap = super.preEntityHomeInvoke(this.md_ejbHomedeleteByProcessInstance_l);

    id = super.getRetryOnRollbackCount(invWrap);
    // repeat the home method while the container asks for a retry after rollback
    do
    {
      // The bean is fetched from the wrapper on every pass, so a retry uses whatever instance the
      // wrapper holds at that moment.
      WorkStepInstanceEBBBean_38rvkw_Intf ebb = (WorkStepInstanceEBBBean_38rvkw_Intf)invWrap
        .getBean();

      // The state is saved, set to 8192 and restored in finally, so a throwing home method still
      // leaves the bean's state as it found it.
      int prevMethodState = ebb.__WL_getMethodState();
      try
      {
        ebb.__WL_setMethodState(8192);

        ebb.ejbHomeDeleteByProcessInstance(processinstanceID);
      }
      catch (Throwable c)
      {
        // Any Throwable from the home method is recorded rather than thrown, so the retry and
        // cleanup steps always run and decide the outcome.
        throwable = c;
      }
      finally
      {
        ebb.__WL_setMethodState(prevMethodState);
      }
      try
      {
        id = super.postEntityHomeInvokeTxRetry(invWrap, throwable, id);
      }
      catch (Throwable t)
      {
        throwable = t;
        // If the retry check itself throws, that replaces the earlier failure and -1 forces the
        // loop to end.
        id = -1;
      }
    }
    while (id >= 0);
    try
    {
      // Cleanup gets the last recorded throwable; whatever it throws is mapped by the checks
      // below.
      super.postEntityHomeInvokeCleanup(invWrap, throwable);
    }
    catch (Exception e)
    {
      if ((e instanceof EJBException)) {
        throw ((EJBException)e);
      }
      if ((e instanceof RemoveException)) {
        throw ((RemoveException)e);
      }
      if (((e instanceof RuntimeException)) && (

        (this.deploymentInfo
        .getExceptionInfo(this.md_ejbHomedeleteByProcessInstance_l
        .getMethod(), e))
        .isAppException())) {
        throw ((RuntimeException)e);
      }
      // The full stack trace is appended after the platform line separator, and the original
      // exception is kept as the cause.
      throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.deleteByProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  /**
   * Same retry and mapping scheme as deleteByProcessInstance, but runs ejbHomeDelete with the key.
   */
  public void delete(WorkStepInstancePK pk)
    throws RemoveException
  {
    int id = 0;
    Throwable throwable = null;

    InvocationWrapper invWrap = super.preEntityHomeInvoke(this.md_ejbHomedelete_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK);

    id = super.getRetryOnRollbackCount(invWrap);
    do
    {
      WorkStepInstanceEBBBean_38rvkw_Intf ebb = (WorkStepInstanceEBBBean_38rvkw_Intf)invWrap
        .getBean();

      int prevMethodState = ebb.__WL_getMethodState();
      try
      {
        ebb.__WL_setMethodState(8192);

        ebb.ejbHomeDelete(pk);
      }
      catch (Throwable c)
      {
        throwable = c;
      }
      finally
      {
        ebb.__WL_setMethodState(prevMethodState);
      }
      try
      {
        id = super.postEntityHomeInvokeTxRetry(invWrap, throwable, id);
      }
      catch (Throwable t)
      {
        throwable = t;
        id = -1;
      }
    }
    while (id >= 0);
    try
    {
      super.postEntityHomeInvokeCleanup(invWrap, throwable);
    }
    catch (Exception e)
    {
      if ((e instanceof EJBException)) {
        throw ((EJBException)e);
      }
      if ((e instanceof RemoveException)) {
        throw ((RemoveException)e);
      }
      if (((e instanceof RuntimeException)) && (

        (this.deploymentInfo
        .getExceptionInfo(this.md_ejbHomedelete_com_pelvinor_sbm_bizlogic_server_ejb_WorkStepInstancePK
        .getMethod(), e))
        .isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean.delete():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public LocalHomeHandle getLocalHomeHandle()
    throws EJBException
  {
    return super.getLocalHomeHandle(this.md_getLocalHomeHandle);
  }

  /**
   * No exception mapping here: whatever super.remove throws reaches the caller unchanged.
   */
  public void remove(Object pk)
    throws RemoveException
  {
    super.remove(this.md_ejbRemove_O, pk);
  }

  /**
   * Resolved once when the class loads. Any lookup failure becomes an AssertionError, which stops
   * this class from initializing at all.
   */
  static
  {
    Class[] paramTypes = null;
    try
    {
      paramTypes = new Class[] { HashMap.class };
      mth_ejbCreate_java_util_HashMap = WorkStepInstanceEBBBean_38rvkw_Intf.class.getMethod("ejbCreate", paramTypes);
      mth_postejbCreate_java_util_HashMap = WorkStepInstanceEBBBean_38rvkw_Intf.class.getMethod("ejbPostCreate", paramTypes);
    }
    catch (Exception e) {
      throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\nIf this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
    }
  }
}

/*
 * Implements the work item entity's local home on top of WebLogic's EntityEJBLocalHome. create and
 * the finders hand a MethodDescriptor and their boxed arguments to the superclass and cast what it
 * returns to WorkItemEBLocal or Collection. The three delete home methods call
 * preEntityHomeInvoke, run the bean's ejbHome method in a retry loop, then call
 * postEntityHomeInvokeCleanup. On failure each of these methods passes EJBException and its
 * declared exception through unchanged. It passes a RuntimeException only if the deployment info
 * marks it an application exception, and wraps anything else.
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

public final class WorkItemEBBBean_3t7t28_LocalHomeImpl extends EntityEJBLocalHome implements WorkItemEBLocalHome, PlatformConstants {
  /**
   * No MethodDescriptor field is assigned in this class. Each is passed to the matching superclass
   * call and its getMethod() is read on the error path, so each must be set before its method is
   * first used.
   */
  public MethodDescriptor md_ejbHomedeleteByWorkStepInstance_ll;
  /**
   * Set once in the static initializer and passed to super.create together with
   * md_ejbCreate_java_util_HashMap and the argument array.
   */
  private static final Method mth_postejbCreate_java_util_HashMap;
  private static final Method mth_ejbCreate_java_util_HashMap;
  public MethodDescriptor md_ejbFindByWorkStepInstance_ll;
  public MethodDescriptor md_ejbFindByName_S;
  public MethodDescriptor md_ejbHomedeleteByProcessInstance_l;
  public MethodDescriptor md_ejbFindByPrimaryKey_L;
  public MethodDescriptor md_getLocalHomeHandle;
  public MethodDescriptor md_ejbCreate_java_util_HashMap;
  public MethodDescriptor md_ejbFindByPerformer_S;
  public MethodDescriptor md_ejbHomedelete_L;
  public MethodDescriptor md_ejbRemove_O;

  public WorkItemEBBBean_3t7t28_LocalHomeImpl()
  {
    super( WorkItemEBBBean_3t7t28_ELOImpl.class );
  }

  public WorkItemEBLocal create( HashMap attrsDec )
    throws CreateException
  {
    try
    {
      return (WorkItemEBLocal)super.create( md_ejbCreate_java_util_HashMap, mth_ejbCreate_java_util_HashMap, mth_postejbCreate_java_util_HashMap, new Object[] { attrsDec });
    }
    catch ( Exception ex )
    {
      // EJBException extends RuntimeException, so it is tested first. Otherwise an EJBException
      // not marked as an application exception would be wrapped in a CreateException.
      if ( ex instanceof EJBException ) {
        throw ((EJBException)ex);
      }

      if ( ex instanceof CreateException ) {
        throw ((CreateException)ex);
      }

      // For example, an IllegalStateException that the deployment info does not list for ejbCreate
      // becomes a CreateException whose message is "Error while creating bean: " plus its toString
      // text. The new exception keeps only that text, not the original stack trace.
      if ((ex instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbCreate_java_util_HashMap.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new CreateException("Error while creating bean: " + ex.toString());
    }
  }

  public Collection findByPerformer( String performer )
    throws FinderException
  {
    try
    {
      // The raw Collection declares no element type, so the type of its elements is not checked
      // here.
      return (Collection)super.finder(this.md_ejbFindByPerformer_S, new Object[] { performer }, 4);
    }
    catch ( Exception ex ) {
      if ( ex instanceof EJBException ) {
        throw ((EJBException)ex);
      }

      if ( ex instanceof FinderException ) {
        throw ((FinderException)ex);
      }

      if ((ex instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbFindByPerformer_S.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new FinderException("Error while finding bean: " + ex.toString());
    }
  }

  public Collection findByWorkStepInstance( long processInstanceID, long workStepID )
    throws FinderException
  {
    try
    {
      // Both ids are boxed into Long because the argument array holds Objects, in the order
      // ejbFindByWorkStepInstance declares them.
      return (Collection)super.finder(this.md_ejbFindByWorkStepInstance_ll, new Object[] { new Long(processInstanceID),
        new Long(workStepID) }, 4);
    }
    catch (Exception ex) {
      if ( ex instanceof EJBException ) {
        throw ((EJBException)ex);
      }

      if ( ex instanceof FinderException ) {
        throw ((FinderException)ex);
      }

      if ((ex instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbFindByWorkStepInstance_ll.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new FinderException("Error while finding bean: " + ex.toString());
    }
  }

  public Collection findByName( String name )
    throws FinderException
  {
    try
    {
      return (Collection)super.finder(this.md_ejbFindByName_S, new Object[] { name }, 4);
    }
    catch (Exception ex) {
      if ( ex instanceof EJBException ) {
        throw ((EJBException)ex);
      }

      if ( ex instanceof FinderException ) {
        throw ((FinderException)ex);
      }

      if ((ex instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbFindByName_S.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new FinderException("Error while finding bean: " + ex.toString());
    }
  }

  public WorkItemEBLocal findByPrimaryKey( Long key )
    throws FinderException
  {
    try
    {
      // The single-key lookup passes the Long key itself, not an argument array, and returns one
      // WorkItemEBLocal.
      return (WorkItemEBLocal)super.findByPrimaryKey(this.md_ejbFindByPrimaryKey_L, key);
    }
    catch (Exception ex) {
      if ( ex instanceof EJBException ) {
        throw ((EJBException)ex);
      }

      if ( ex instanceof FinderException ) {
        throw ((FinderException)ex);
      }

      if ((ex instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbFindByPrimaryKey_L.getMethod(), ex).isAppException())) {
        throw ((RuntimeException)ex);
      }
      throw new FinderException("Error while finding bean: " + ex.toString());
    }
  }

  public void deleteByProcessInstance( long processInstanceID)
    throws RemoveException
  {
    // Throwables from the bean call and from the retry step are not thrown at once. They are kept
    // in ex and passed to postEntityHomeInvokeCleanup after the loop.
    Throwable ex = null;
    InvocationWrapper wrapper = super.preEntityHomeInvoke(this.md_ejbHomedeleteByProcessInstance_l);
    int retryCount = super.getRetryOnRollbackCount(wrapper);
    // repeat the home call while the container asks for a retry after rollback
    do
    {
      // Because this is a do-while, the home method runs at least once even if
      // getRetryOnRollbackCount returns a negative count. The bean is fetched from the wrapper
      // again on every pass.
      WorkItemEBBBean_3t7t28_Intf bean = (WorkItemEBBBean_3t7t28_Intf)wrapper.getBean();
      // The bean's method state is saved, set to 8192 for the call and restored in finally, so the
      // saved value comes back even when the home method throws.
      int s = bean.__WL_getMethodState();
      try {
        bean.__WL_setMethodState(8192);
        bean.ejbHomeDeleteByProcessInstance( processInstanceID) ;
      }
      catch ( Throwable t ) {
        ex = t;
      }
      finally {
        bean.__WL_setMethodState(s);
      }
      try
      {
        // A result of 0 or more runs the bean call again, and a negative one ends the loop. If the
        // retry step itself throws, its throwable replaces ex and -1 stops the loop.
        retryCount = super.postEntityHomeInvokeTxRetry(wrapper, ex, retryCount);
      }
      catch ( Throwable t ) {
        ex = t;
        retryCount = -1;
      }
    }
    while (retryCount >= 0);
    try
    {
      // Receives null only when neither any pass nor any retry step failed.
      super.postEntityHomeInvokeCleanup(wrapper, ex);
      return;
    }
    catch (Exception e)
    {
      if (e instanceof EJBException) {
        throw ((EJBException)e);
      }

      if (e instanceof RemoveException) {
        throw ((RemoveException)e);
      }

      // Anything that is not an EJBException, a RemoveException or a marked application exception
      // is wrapped in an EJBException. Its message adds EOL and the full stack trace text, and it
      // keeps the original as its cause.
      if ((e instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbHomedeleteByProcessInstance_l.getMethod(), e).isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.deleteByProcessInstance():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  /**
   * Same steps as deleteByProcessInstance, with its own descriptor, bean method and message text.
   */
  public void deleteByWorkStepInstance( long processInstanceID, long workStepID )
    throws RemoveException
  {
    Throwable ex = null;
    InvocationWrapper wrapper = super.preEntityHomeInvoke(this.md_ejbHomedeleteByWorkStepInstance_ll);
    int retryCount = super.getRetryOnRollbackCount(wrapper);
    // repeat the home call while the container asks for a retry after rollback
    do
    {
      WorkItemEBBBean_3t7t28_Intf bean = (WorkItemEBBBean_3t7t28_Intf)wrapper.getBean();
      int s = bean.__WL_getMethodState();
      try {
        bean.__WL_setMethodState(8192);
        bean.ejbHomeDeleteByWorkStepInstance( processInstanceID, workStepID) ;
      }
      catch ( Throwable t ) {
        ex = t;
      }
      finally {
        bean.__WL_setMethodState(s);
      }
      try
      {
        retryCount = super.postEntityHomeInvokeTxRetry(wrapper, ex, retryCount);
      }
      catch ( Throwable t ) {
        ex = t;
        retryCount = -1;
      }
    }
    while (retryCount >= 0);
    try
    {
      super.postEntityHomeInvokeCleanup(wrapper, ex);
      return;
    }
    catch (Exception e)
    {
      if (e instanceof EJBException) {
        throw ((EJBException)e);
      }

      if (e instanceof RemoveException) {
        throw ((RemoveException)e);
      }

      if ((e instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbHomedeleteByWorkStepInstance_ll.getMethod(), e).isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.deleteByWorkStepInstance():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  /**
   * Same steps again. The Long id goes to ejbHomeDelete without a null check here.
   */
  public void delete( Long id )
    throws RemoveException
  {
    Throwable ex = null;
    InvocationWrapper wrapper = super.preEntityHomeInvoke(this.md_ejbHomedelete_L);
    int retryCount = super.getRetryOnRollbackCount(wrapper);
    // repeat the home call while the container asks for a retry after rollback
    do
    {
      WorkItemEBBBean_3t7t28_Intf bean = (WorkItemEBBBean_3t7t28_Intf)wrapper.getBean();
      int s = bean.__WL_getMethodState();
      try {
        bean.__WL_setMethodState(8192);
        bean.ejbHomeDelete( id) ;
      }
      catch ( Throwable t ) {
        ex = t;
      }
      finally {
        bean.__WL_setMethodState(s);
      }
      try
      {
        retryCount = super.postEntityHomeInvokeTxRetry(wrapper, ex, retryCount);
      }
      catch ( Throwable t ) {
        ex = t;
        retryCount = -1;
      }
    }
    while (retryCount >= 0);
    try
    {
      super.postEntityHomeInvokeCleanup(wrapper, ex);
      return;
    }
    catch (Exception e)
    {
      if (e instanceof EJBException) {
        throw ((EJBException)e);
      }

      if (e instanceof RemoveException) {
        throw ((RemoveException)e);
      }

      if ((e instanceof RuntimeException) &&
        (this.deploymentInfo.getExceptionInfo(this.md_ejbHomedelete_L.getMethod(), e).isAppException())) {
        throw ((RuntimeException)e);
      }
      throw new EJBException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean.delete():" + EOL + StackTraceUtils.throwable2StackTrace(e), e);
    }
  }

  public LocalHomeHandle getLocalHomeHandle()
    throws EJBException
  {
    return super.getLocalHomeHandle(this.md_getLocalHomeHandle);
  }

  /**
   * Goes straight to the superclass with md_ejbRemove_O and translates no exceptions itself. It is
   * separate from delete(Long), which runs the bean's ejbHomeDelete.
   */
  public void remove( Object key )
    throws RemoveException
  {
    super.remove(this.md_ejbRemove_O, key);
  }

  /**
   * Looks up both callbacks on WorkItemEBBBean_3t7t28_Intf by exact name and one HashMap
   * parameter. Any lookup failure becomes an AssertionError thrown during class initialization, so
   * the class cannot be loaded.
   */
  static
  {
    try
    {
      mth_ejbCreate_java_util_HashMap = WorkItemEBBBean_3t7t28_Intf.class.getMethod("ejbCreate", new Class[] { HashMap.class });
      mth_postejbCreate_java_util_HashMap = WorkItemEBBBean_3t7t28_Intf.class.getMethod("ejbPostCreate", new Class[] { HashMap.class });
    }
    catch (Exception e) {
      throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc.\nIf this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
    }
  }
}

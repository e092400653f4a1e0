// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import java.lang.reflect.Method;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;
import weblogic.ejb.container.interfaces.DeploymentInfo;
import weblogic.ejb20.interfaces.LocalHomeHandle;

public abstract class EntityEJBLocalHome {
  protected DeploymentInfo deploymentInfo;

  protected EntityEJBLocalHome(Class eloClass) {
  }

  protected EJBLocalObject create(MethodDescriptor md, Method create, Method postCreate, Object[] args) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected Object finder(MethodDescriptor md, Object[] args, int kind) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected EJBLocalObject findByPrimaryKey(MethodDescriptor md, Object primaryKey) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected LocalHomeHandle getLocalHomeHandle(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected void remove(MethodDescriptor md, Object primaryKey) throws RemoveException {
    throw new UnsupportedOperationException();
  }

  protected InvocationWrapper preEntityHomeInvoke(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected int getRetryOnRollbackCount(InvocationWrapper wrapper) {
    throw new UnsupportedOperationException();
  }

  protected int postEntityHomeInvokeTxRetry(InvocationWrapper wrapper, Throwable t, int retryCount) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected void postEntityHomeInvokeCleanup(InvocationWrapper wrapper, Throwable t) throws Exception {
    throw new UnsupportedOperationException();
  }
}

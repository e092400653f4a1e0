// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;
import weblogic.ejb20.interfaces.LocalHandle;

public abstract class EntityEJBLocalObject {
  protected void remove(MethodDescriptor md) throws RemoveException {
    throw new UnsupportedOperationException();
  }

  protected EJBLocalHome getEJBLocalHome(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected LocalHandle getLocalHandle(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected Object getPrimaryKey(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected boolean isIdentical(MethodDescriptor md, EJBLocalObject other) {
    throw new UnsupportedOperationException();
  }

  public void operationsComplete() {
  }

  protected void __WL_preInvoke(InvocationWrapper wrapper, EJBContextHandler handler) {
    throw new UnsupportedOperationException();
  }

  protected boolean __WL_postInvokeTxRetry(InvocationWrapper wrapper, Throwable t) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected void __WL_postInvokeCleanup(InvocationWrapper wrapper, Throwable t) throws Exception {
    throw new UnsupportedOperationException();
  }
}

// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public abstract class StatelessEJBObject {
  protected InvocationWrapper preInvoke(MethodDescriptor md, EJBContextHandler handler) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected boolean postInvokeTxRetry(InvocationWrapper wrapper, Throwable t) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected void postInvokeCleanup(InvocationWrapper wrapper, Throwable t) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected void remove(MethodDescriptor md) throws RemoteException, RemoveException {
    throw new UnsupportedOperationException();
  }

  protected EJBHome getEJBHome(MethodDescriptor md) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected Handle getHandle(MethodDescriptor md) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected Object getPrimaryKey(MethodDescriptor md) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected boolean isIdentical(MethodDescriptor md, EJBObject other) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  public void operationsComplete() {
  }
}

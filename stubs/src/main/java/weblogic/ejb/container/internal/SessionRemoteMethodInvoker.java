// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import weblogic.ejb.container.interfaces.Invokable;

public final class SessionRemoteMethodInvoker {
  public static Object invoke(StatelessEJBObject eo, Invokable target, InvocationWrapper wrapper, Object[] args, int index) throws java.rmi.RemoteException {
    throw new UnsupportedOperationException();
  }
}

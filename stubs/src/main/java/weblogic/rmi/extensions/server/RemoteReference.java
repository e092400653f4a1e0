// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.rmi.extensions.server;

import java.lang.reflect.Method;

public interface RemoteReference {
  int getObjectID();

  Object invoke(Object stub, RuntimeMethodDescriptor md, Object[] args, Method m) throws Throwable;
}

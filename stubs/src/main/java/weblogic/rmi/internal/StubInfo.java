// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.rmi.internal;

import java.lang.reflect.Method;
import weblogic.rmi.extensions.server.RemoteReference;

public class StubInfo {
  public RemoteReference getRemoteRef() {
    throw new UnsupportedOperationException();
  }

  public Class[] getInterfaces() {
    throw new UnsupportedOperationException();
  }

  public int getTimeOut(Method m) {
    throw new UnsupportedOperationException();
  }

  public String getRemoteExceptionWrapperClassName(Method m) {
    throw new UnsupportedOperationException();
  }
}

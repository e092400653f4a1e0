// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.rmi.utils;

import java.lang.reflect.Method;

public final class Utilities {
  public static Method[] getRemoteRMIMethods(Class[] interfaces) {
    throw new UnsupportedOperationException();
  }
}

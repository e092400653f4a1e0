// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.rmi.internal;

import java.lang.reflect.Method;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

public class MethodDescriptor implements RuntimeMethodDescriptor {
  public MethodDescriptor(Method m, Class c, boolean a, boolean b, boolean d, boolean e, int timeOut, int objectId) {
  }

  public MethodDescriptor(Method m, Class c, boolean a, boolean b, boolean d, boolean e, int timeOut, int objectId,
      boolean f, String wrapperClassName) {
  }
}

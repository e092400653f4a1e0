// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;
import weblogic.ejb.container.interfaces.DeploymentInfo;
import weblogic.ejb20.interfaces.LocalHomeHandle;

public abstract class StatelessEJBLocalHome {
  protected DeploymentInfo deploymentInfo;

  protected StatelessEJBLocalHome(Class eloClass) {
  }

  protected EJBLocalObject create(MethodDescriptor md) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected LocalHomeHandle getLocalHomeHandle(MethodDescriptor md) {
    throw new UnsupportedOperationException();
  }

  protected void remove(MethodDescriptor md, Object primaryKey) throws RemoveException {
    throw new UnsupportedOperationException();
  }
}

// Stands in for the application server's internal class of this name, with only the members that 003_com's
// generated EJB classes (*_EOImpl, *_HomeImpl, *_WLSkel, *_WLStub, ...) call; compiled, never run: minimal bodies.
package weblogic.ejb.container.internal;

import java.rmi.RemoteException;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import weblogic.ejb.container.interfaces.DeploymentInfo;

public abstract class StatelessEJBHome {
  protected DeploymentInfo deploymentInfo;

  protected StatelessEJBHome(Class eoClass) {
  }

  protected EJBObject create(MethodDescriptor md) throws Exception {
    throw new UnsupportedOperationException();
  }

  protected EJBMetaData getEJBMetaData(MethodDescriptor md) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected HomeHandle getHomeHandle(MethodDescriptor md) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  protected void remove(MethodDescriptor md, Object primaryKey) throws RemoteException, RemoveException {
    throw new UnsupportedOperationException();
  }
}

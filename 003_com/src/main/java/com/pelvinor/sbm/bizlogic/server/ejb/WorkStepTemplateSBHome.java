package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The home interface for WorkStepTemplateSBBean session bean.
 */
public interface WorkStepTemplateSBHome extends EJBHome {
  WorkStepTemplateSB create() throws RemoteException, CreateException;
}

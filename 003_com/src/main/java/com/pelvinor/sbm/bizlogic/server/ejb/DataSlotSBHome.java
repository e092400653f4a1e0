package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

// this is how the EJBHome interface is defined for this session bean
public interface DataSlotSBHome extends EJBHome {
  /**
   * Takes no arguments, so creation needs no client data.
   */
  public DataSlotSB create() throws RemoteException, CreateException ;
}

/*
 * EJB home interface whose create method returns a DocRepository remote reference.
 */
package com.pelvinor.common.documentrepository;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface DocRepositoryHome
  extends EJBHome
{
  public DocRepository create()
    throws CreateException, RemoteException;
}

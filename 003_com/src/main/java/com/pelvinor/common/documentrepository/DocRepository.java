/*
 * Remote EJB interface for creating and removing document collections and documents; both create
 * methods return the new id.
 */
package com.pelvinor.common.documentrepository;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface DocRepository
  extends EJBObject
{
  public long createCollection(DocCollection docCollection)
    throws RemoteException;

  public long createDocument(Document document)
    throws RemoteException;

  public void removeDocument(Document document)
    throws RemoteException;

  public void removeCollection(DocCollection docCollection)
    throws RemoteException;
}

package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.rmi.RemoteException;

/**
 * Bulk operations on a whole collection. Each may fail with BizLogicClientException or a
 * RemoteException from the server call.
 */
public interface BLCollectionOperation {
    /**
    * Complete all processes in this collection.
    */
    void complete() throws BizLogicClientException, RemoteException;

    /**
    * Suspends all processes in this collection.
    */
    void suspend() throws BizLogicClientException, RemoteException;

    /**
    * Resume all processes in this collection.
    */
    void resume() throws BizLogicClientException, RemoteException;

    /**
    * Remove all processes in this collection.
    */
    void remove() throws BizLogicClientException, RemoteException;
}

package com.pelvinor.sbm.eventpublisher.ejb;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of the Event Publisher session bean.
 */
public interface EventPublisherSB extends EJBObject {
   /** starts the Event Publisher */
   void start(String username, String password) throws RemoteException;

   /** stops the Event Publisher */
   void stop(String username, String password) throws RemoteException;

   /** refreshes the Event Publisher */
   void refresh() throws RemoteException;

   /** returns current status of the Event Publisher */
   int getStatus() throws RemoteException;

   /** Creates EventChannel */
   void createEventChannel(EventChannel channel) throws RemoteException;

   /** Deletes EventChannel */
   void removeEventChannel(String destName) throws RemoteException;

   /** Updates EventChannel */
   void updateEventChannel(EventChannel channel) throws RemoteException;

   /** Returns EventChannel */
   EventChannel getEventChannel(String destName) throws RemoteException;

   /** Returns All EventChannel */
   Collection getEventChannelList() throws RemoteException;

}

/*
 * Contract for an incoming-email handler: the caller supplies the message, its type, logger and
 * server ID, and the handler offers init, processMessage, completeTask and clean.
 */
package com.pelvinor.sbm.bizlogic.email;

import java.rmi.RemoteException;

public interface EmailAdapterReceiverInterface {

  public void setMessageType(String messageType);
  public String getMessageType();

  public void setMessageObject(Object messageObject);
  public Object getMessageObject();

  /**
   * Takes no argument; the implementation picks the logger itself.
   */
  public void setLogFileHandler();
  public Object getLogFileHandler();

  public void setServerID(String serverID);
  public String getServerID();

  public void init();
  public void processMessage() throws Exception;
  public void completeTask() throws RemoteException, ClassNotFoundException, Exception;
  public void clean();

}

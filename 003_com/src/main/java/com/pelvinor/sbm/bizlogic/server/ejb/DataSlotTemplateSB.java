/*
 * Remote interface for data slots of process templates: read and write a slot's attribute map and
 * value, or get an object instance for it, each by session, template id and slot name.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface DataSlotTemplateSB extends EJBObject {

  public HashMap getAttributes(Session Ssn,long pid,String dsname)
  throws RemoteException; 

  public void setAttributes(Session Ssn,long pid,String dsname,HashMap metadata)
  throws RemoteException; 

  public Object getValue(Session Ssn,long pid,String dsname) 
  throws RemoteException; 

  public Object setValue(Session Ssn,long pid,String dsname,Object value)
  throws RemoteException; 

  public Object getObjectInstance(Session Ssn,long pid,String dsname)
  throws RemoteException; 
}

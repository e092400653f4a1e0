/*
 * Declares the lifecycle callbacks and data slot business methods that the wrapper bean
 * implements, alongside the container accessors it inherits from WLEnterpriseBean. Each business
 * method takes a Session first and addresses slots by a numeric id or an array or list of ids,
 * optionally narrowed by a name, a String array or a Vector of names. Values travel as a HashMap,
 * a Map or a single Object.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public abstract interface DataSlotSBBean_2rce2a_Intf extends WLEnterpriseBean
{
  public abstract DataSlot getDataSlot(Session session, long id, String name);

  public abstract void ejbActivate();

  public abstract HashMap getValue(Session session, long id);

  /**
   * Values are keyed first by id and then by slot name, so one call can carry different slot
   * updates for several ids.
   */
  public abstract void updateSlotValue(Session session, Map<Long, Map<String, Object>> values, boolean flag);

  public abstract HashMap getAttributes(Session session, long id, String name);

  public abstract void setValue(Session session, HashMap values);

  public abstract void setSessionContext(SessionContext sessionContext);

  public abstract void ejbPassivate();

  public abstract DataSlotList getList(Session session, long[] ids, Vector names);

  public abstract void setValue(Session session, long id, HashMap values);

  public abstract HashMap getValue(Session session, long id, Vector names);

  public abstract void ejbRemove();

  /**
   * Only appendStringDS and incrementLongDS declare RemoteException; none of the other methods
   * here declare a checked exception.
   */
  public abstract void appendStringDS(Session session, long id, String name, String text)
    throws RemoteException;

  public abstract Object getValue(Session session, long id, String name);

  public abstract void setValue(Session session, long id, String name, Object value);

  public abstract DataSlotList getList(Session session, long id, String[] names);

  public abstract void ejbCreate();

  /**
   * Unlike the nested-map overload above, this pairs one name-to-value map with a list of ids.
   */
  public abstract void updateSlotValue(Session session, List<Long> ids, Map<String, Object> values, boolean flag);

  public abstract void incrementLongDS(Session session, long id, String name, long increment)
    throws RemoteException;

  /**
   * Narrows the return type to SessionContext, whereas the wrapper's __WL_getEJBContext returns
   * the wider EJBContext.
   */
  public abstract SessionContext getEJBContext();

  public abstract DataSlotList getList(Session session, long id);
}

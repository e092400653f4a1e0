/*
 * Local home for work-step instances. It creates from a HashMap, finds by WorkStepInstancePK or by
 * an array of status codes, and deletes by key or by process instance ID;
 * WorkStepInstanceEBBBean_38rvkw_LocalHomeImpl implements every method.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public abstract interface WorkStepInstanceEBLocalHome extends EJBLocalHome
{
  public abstract WorkStepInstanceEBLocal create(HashMap in)
    throws CreateException;

  public abstract WorkStepInstanceEBLocal findByPrimaryKey(WorkStepInstancePK pk)
    throws FinderException;

  public abstract Collection findByStatus(int[] status)
    throws FinderException;

  public abstract void delete(WorkStepInstancePK pk)
    throws RemoveException;

  public abstract void deleteByProcessInstance(long processinstanceID)
    throws RemoveException;
}

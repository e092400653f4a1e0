/*
 * Declares the local home that WorkItemEBBBean_3t7t28_LocalHomeImpl implements. create and
 * findByPrimaryKey yield one WorkItemEBLocal, the other finders yield a Collection with no
 * declared element type, and the three deletes return nothing.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public abstract interface WorkItemEBLocalHome extends EJBLocalHome
{
  public abstract WorkItemEBLocal create( HashMap attrsDec )
    throws CreateException;

  public abstract WorkItemEBLocal findByPrimaryKey( Long key )
    throws FinderException;

  public abstract Collection findByWorkStepInstance( long processInstanceID, long workStepID )
    throws FinderException;

  public abstract Collection findByName( String name )
    throws FinderException;

  public abstract Collection findByPerformer( String performer )
    throws FinderException;

  /**
   * delete(Long) runs the bean's ejbHomeDelete and is distinct from remove(Object), which is
   * inherited from EJBLocalHome.
   */
  public abstract void delete( Long id )
    throws RemoveException;

  public abstract void deleteByProcessInstance( long processInstanceID )
    throws RemoveException;

  public abstract void deleteByWorkStepInstance( long processInstanceID, long workStepID )
    throws RemoveException;
}

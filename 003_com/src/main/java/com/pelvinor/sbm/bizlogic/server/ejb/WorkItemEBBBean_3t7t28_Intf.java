/*
 * Declares the bean-side contract that WorkItemEBBBean_3t7t28_LocalHomeImpl works against. The
 * home casts the bean from each InvocationWrapper to this type to run the ejbHome delete methods,
 * and looks up ejbCreate and ejbPostCreate on it by reflection. Its getters and setters match
 * those of WorkItemEBLocal. The __WL_ method-state calls the home makes on this type come from
 * WLEnterpriseBean.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface WorkItemEBBBean_3t7t28_Intf extends WLEnterpriseBean {
  /**
   * The home resolves this method and ejbPostCreate by exact name and one HashMap parameter when
   * it is loaded. Renaming either one, or changing that parameter type, makes loading fail with an
   * AssertionError.
   */
  Long ejbCreate( HashMap attrsDec )
    throws CreateException;

  void ejbPostCreate( HashMap attrsDec );

  Collection ejbFindByPerformer( String performer )
    throws ObjectNotFoundException;

  Collection ejbFindByWorkStepInstance( long processInstanceID, long workStepID )
    throws ObjectNotFoundException;

  Collection ejbFindByName( String name )
    throws ObjectNotFoundException;

  Long ejbFindByPrimaryKey( Long key )
    throws ObjectNotFoundException;

  /**
   * The home runs these three methods inside a loop that can repeat after a rollback, so one
   * client call may execute the bean method more than once.
   */
  void ejbHomeDeleteByProcessInstance( long processInstanceID )
    throws RemoveException;

  void ejbHomeDeleteByWorkStepInstance( long processInstanceID, long workStepID )
    throws RemoveException;

  void ejbHomeDelete( Long id )
    throws RemoveException;

  void setEntityContext( EntityContext ctx );

  void unsetEntityContext();

  void ejbRemove()
    throws RemoveException;

  void ejbActivate();

  void ejbPassivate();

  void ejbLoad();

  void ejbStore();

  Long getId();

  long getProcessTemplateID();

  long getProcessInstanceID();

  long getWorkStepID();

  String getWorkStepName();

  long getTimeStarted();

  long getTimeCompleted();

  int getState();

  int getPreviousState();

  String getName();

  String getPerformer();

  String getPreviousPerformer();

  long getDueDate();

  int getPriority();

  String getResponse();

  long getReadTime();

  void setTimeStarted( long timeStarted );

  void setTimeCompleted( long timeCompleted );

  void setState( int state );

  void setPreviousState();

  void restorePreviousState();

  void setName( String name );

  void setPerformer( String performer );

  void setPreviousPerformer( String previousPerformer );

  void setDueDate( long dueDate );

  void setPriority( int priority );

  void setResponse( String response );

  void setReadTime( long readTime );

  HashMap getAttributes();

  void handleEBEx( String exceptionType, Object id, Exception x );
}

/*
 * Declares the local client view that WorkItemEBLocalHome.create and findByPrimaryKey return. Its
 * accessors match the getters and setters of WorkItemEBBBean_3t7t28_Intf. Id, process template,
 * process instance, work step ID, work step name and attributes have no setter here.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;

import javax.ejb.EJBLocalObject;

public abstract interface WorkItemEBLocal extends EJBLocalObject
{
  public abstract Long getId();

  public abstract long getProcessTemplateID();

  public abstract long getProcessInstanceID();

  public abstract long getWorkStepID();

  public abstract String getWorkStepName();

  public abstract long getTimeStarted();

  public abstract long getTimeCompleted();

  public abstract int getState();

  public abstract int getPreviousState();

  public abstract String getName();

  public abstract String getPerformer();

  public abstract String getPreviousPerformer();

  public abstract long getDueDate();

  public abstract int getPriority();

  public abstract String getResponse();

  public abstract long getReadTime();

  public abstract void setTimeStarted(long timeStarted);

  public abstract void setTimeCompleted(long timeCompleted);

  public abstract void setState(int state);

  /**
   * Unlike the other setters, setPreviousState takes no argument, so the value it stores does not
   * come from the caller.
   */
  public abstract void setPreviousState();

  public abstract void restorePreviousState();

  public abstract void setName(String name);

  public abstract void setPerformer(String performer);

  public abstract void setPreviousPerformer(String previousPerformer);

  public abstract void setDueDate(long dueDate);

  public abstract void setPriority(int priority);

  public abstract void setResponse(String response);

  public abstract void setReadTime(long readTime);

  public abstract HashMap getAttributes();
}

/*
 * Gathers, as one interface extending WLEnterpriseBean, every operation that the container-side
 * wrappers invoke on the bean instance. It carries each business method of WorkStepInstanceEBLocal
 * with the same signature, plus handleEBEx. It also carries the lifecycle callbacks, creator,
 * finders and home methods that WorkStepInstanceEBBBean_38rvkw_Impl wraps.
 * WorkStepInstanceEBBBean_38rvkw_LocalHomeImpl casts the bean it gets from the invocation wrapper
 * to this type to run home methods. Its static initializer also resolves ejbCreate and
 * ejbPostCreate here by name and HashMap parameter.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public abstract interface WorkStepInstanceEBBBean_38rvkw_Intf extends WLEnterpriseBean
{
  public abstract HashMap getAttributes();

  public abstract boolean isMonitorStep();

  public abstract void setMileStone(String milestoneName, String milestoneDescription);

  public abstract boolean isMilestone();

  public abstract String getMilestoneDescription();

  public abstract String getMilestoneName();

  public abstract void setMonitorStep(boolean monitorStep);

  public abstract int getType();

  public abstract long getTimeStarted();

  public abstract void setTimeStarted(long timeStarted);

  public abstract long getTimeCompleted();

  public abstract void setTimeCompleted(long timeCompleted);

  public abstract long getDuration();

  public abstract void setDuration(long duration);

  public abstract long getDuedate();

  public abstract void setDuedate(long duedate);

  public abstract long getProcessTemplateID();

  public abstract long getProcessInstanceID();

  public abstract void setPriority(int priority);

  public abstract int getPriority();

  public abstract int isSubProcessActivated();

  public abstract void setIsSubProcessActivated(int subProcessActivated);

  public abstract long getId();

  public abstract int getState();

  public abstract HashMap getDataSlotCopies();

  public abstract void setDataSlotCopies(HashMap dataSlotCopies);

  public abstract long getSubProcessInstanceID();

  public abstract void setSubProcessInstanceID(long subProcessInstanceID);

  public abstract void setSuspendedByCompensatory(boolean suspendedByCompensatory);

  public abstract boolean isSuspendedByCompensatory();

  public abstract int getPreviousState();

  public abstract void setPreviousState(int previousState);

  public abstract String getExpectArrivals();

  public abstract void setExpectArrivals(String expectArrivals);

  public abstract String getInlineBlockName();

  public abstract void setInlineBlockName(String inlineBlockName);

  public abstract String getActualPerformer();

  public abstract void setActualPerformer(String actualPerformer);

  public abstract String getPerformer();

  public abstract void setPerformer(String performer);

  public abstract String getInstruction();

  public abstract void setInstruction(String instruction);

  public abstract int getLoopCounter();

  public abstract void incrementLoopCounter();

  public abstract String getName();

  /**
   * Not on WorkStepInstanceEBLocal, so local clients cannot reach it; only code holding the bean
   * as this type can call it.
   */
  public abstract void handleEBEx(String message, Object source, Exception exception);

  public abstract void setState(int state);

  public abstract int getSuspendState();

  public abstract void setSuspendState(int suspendState);

  public abstract void setCreator(String creator);

  public abstract String getCreator();

  public abstract void save();

  public abstract boolean isSuspended();

  public abstract void refresh();

  /**
   * From here on, the callbacks match the wrappers in WorkStepInstanceEBBBean_38rvkw_Impl one for
   * one.
   */
  public abstract void setEntityContext(EntityContext ctx);

  public abstract void unsetEntityContext();

  public abstract void ejbRemove()
    throws RemoveException;

  public abstract void ejbActivate();

  public abstract void ejbPassivate();

  public abstract void ejbLoad();

  public abstract void ejbStore();

  /**
   * Must keep the same parameter list as ejbCreate, because the local home resolves both with one
   * shared parameter-type array.
   */
  public abstract void ejbPostCreate(HashMap in);

  public abstract void ejbHomeDeleteByProcessInstance(long processinstanceID)
    throws RemoveException;

  public abstract Collection ejbFindByStatus(int[] status);

  public abstract void ejbHomeDelete(WorkStepInstancePK pk)
    throws RemoveException;

  public abstract WorkStepInstancePK ejbFindByPrimaryKey(WorkStepInstancePK pk)
    throws ObjectNotFoundException;

  /**
   * Renaming this or changing its HashMap parameter makes the local home's static lookup fail with
   * an AssertionError, so that class cannot initialize.
   */
  public abstract WorkStepInstancePK ejbCreate(HashMap in)
    throws CreateException;
}

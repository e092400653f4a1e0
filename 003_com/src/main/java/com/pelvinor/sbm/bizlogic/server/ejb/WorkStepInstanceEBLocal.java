/*
 * Lists what local clients may call on one work-step instance entity. This covers timing values,
 * priority, current, previous and suspend state, milestone and monitor flags, and performer and
 * instruction text. It also covers the loop counter, sub-process linkage, data-slot copies and
 * creator, plus save and refresh. Each method has a same-signature counterpart on
 * WorkStepInstanceEBBBean_38rvkw_Intf, while handleEBEx exists only there. Objects of this type
 * are returned by the create and findByPrimaryKey methods of WorkStepInstanceEBLocalHome.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;

import javax.ejb.EJBLocalObject;

public abstract interface WorkStepInstanceEBLocal extends EJBLocalObject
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

  public abstract long getId();

  public abstract int getState();

  public abstract int getPreviousState();

  public abstract void setPreviousState(int previousState);

  /**
   * Despite the is-prefix this returns an int and its setter takes an int, so callers pass and
   * compare numbers rather than booleans.
   */
  public abstract int isSubProcessActivated();

  public abstract void setIsSubProcessActivated(int subProcessActivated);

  public abstract HashMap getDataSlotCopies();

  public abstract void setDataSlotCopies(HashMap dataSlotCopies);

  public abstract long getSubProcessInstanceID();

  public abstract void setSubProcessInstanceID(long subProcessInstanceID);

  public abstract void setSuspendedByCompensatory(boolean suspendedByCompensatory);

  public abstract boolean isSuspendedByCompensatory();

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

  /**
   * No setter exists for the loop counter here, so local clients can only raise it through this
   * call.
   */
  public abstract void incrementLoopCounter();

  public abstract String getName();

  public abstract void setState(int state);

  public abstract int getSuspendState();

  public abstract void setSuspendState(int suspendState);

  public abstract void setCreator(String creator);

  public abstract String getCreator();

  public abstract void save();

  public abstract boolean isSuspended();

  public abstract void refresh();
}

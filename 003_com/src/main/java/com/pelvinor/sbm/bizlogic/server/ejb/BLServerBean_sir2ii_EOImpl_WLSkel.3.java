package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.util.SBMConstants;
import java.rmi.UnmarshalException;

import weblogic.rmi.internal.Skeleton;

// Routes each numbered remote call to the matching operation on the server bean or its EJB object,
// unpacking the arguments.
public final class BLServerBean_sir2ii_EOImpl_WLSkel extends Skeleton
{
  /**
   * Dispatches one remote call by its numeric id, casts each argument from the positional array to
   * the declared parameter type and calls the matching method on the target. Ids 0 to 158 follow
   * the alphabetical order of the method names, and overloads get consecutive ids, so the caller
   * must use exactly this numbering. Inserting, removing or renaming a method shifts every later
   * id, and any caller still on the old numbering would silently reach a different operation. The
   * target has to implement both BLServer and javax.ejb.EJBObject, because both casts are used
   * below.
   */
  public Object invoke(int methodId, Object[] arguments, Object target) throws Exception
  {
    // Every case either returns the method's result directly, boxes a primitive result into a new
    // wrapper, or returns null for a void method. No case falls through to the next one.
    switch (methodId) {
      
      // A cast that does not match the actual argument type throws ClassCastException. An argument
      // array shorter than the parameter list throws ArrayIndexOutOfBoundsException. Both
      // propagate out of invoke, because it declares Exception.
      case 0:
        ((BLServer)target).cacheOperation(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (SBMConstants.CacheInfo)arguments[1],
          (SBMConstants.CacheOperation)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4],
          (java.util.Map)arguments[5]);
        // A void operation returns null so that the caller always gets an Object back, whatever
        // the method's return type.
        return null;
      case 1:
        ((BLServer)target).clearAlertCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 2:
        ((BLServer)target).clearCalendarCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 3:
        ((BLServer)target).clearProcessAlertCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Both ids are passed through as Long objects, not unboxed, so null values are handed to
      // completeCallerWorkStep as they are.
      case 4:
        ((BLServer)target).completeCallerWorkStep(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Long)arguments[2],
          (java.util.HashMap)arguments[3]);
        return null;
      // Ids 45, 46, 52, 118 and 138 go to the container-level EJBObject methods instead of
      // BLServer. They ignore the argument array, except 118, which reads only the first slot.
      case 5:
        // connect is one of the few calls that takes no Session, because it is given two plain
        // strings. Ids 13, 34, 35, 81, 82, 126, 132, 136, 140, 141, 149, 157 and 158 also run
        // without a Session argument.
        return ((BLServer)target).connect(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
      case 6:
        return ((BLServer)target).createProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.HashMap)arguments[2],
          (java.util.HashMap)arguments[3]);
      case 7:
        return ((BLServer)target).createProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.HashMap)arguments[2],
          (java.util.HashMap)arguments[3],
          ((java.lang.Boolean)arguments[4]).booleanValue());
      case 8:
        return ((BLServer)target).createProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.Boolean)arguments[2]);
      case 9:
        // createSubProcessInstance returns a primitive long, so it is wrapped in a new Long here.
        // With eight arguments this is the longest parameter list in the switch, so the order of
        // slots 0 to 7 has to match the caller exactly.
        return new java.lang.Long(((BLServer)target).createSubProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4],
          (java.util.HashMap)arguments[5],
          ((java.lang.Boolean)arguments[6]).booleanValue(),
          (java.util.HashMap)arguments[7]));
      case 10:
        // The second argument is unboxed to a primitive long, so a null timer id fails here. The
        // returned long is wrapped in a new Long for the reply.
        return new java.lang.Long(((BLServer)target).createTimerAction(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4]));
      case 11:
        ((BLServer)target).disConnect(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 12:
        ((BLServer)target).emailAssignedTaskWithWarning(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      case 13:
        ((BLServer)target).executeDDL(
          (java.lang.String)arguments[0]);
        return null;
      case 14:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 15:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 16:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 17:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 18:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 19:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 20:
        return ((BLServer)target).getActivatedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 21:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 22:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 23:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Boolean)arguments[2]).booleanValue());
      case 24:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 25:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 26:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Boolean)arguments[2]).booleanValue());
      case 27:
        return ((BLServer)target).getActiveVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 28:
        return ((BLServer)target).getApplication(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 29:
        return ((BLServer)target).getApplicationList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 30:
        return ((BLServer)target).getAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 31:
        return ((BLServer)target).getAssignedWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 32:
        return ((BLServer)target).getAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 33:
        return ((BLServer)target).getAvailableWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 34:
        // The two getBizDate overloads differ by a leading String. Id 34 takes two longs and id 35
        // takes a string followed by two longs, and all the longs are unboxed, so null values fail
        // here.
        return ((BLServer)target).getBizDate(
          ((java.lang.Long)arguments[0]).longValue(),
          ((java.lang.Long)arguments[1]).longValue());
      case 35:
        return ((BLServer)target).getBizDate(
          (java.lang.String)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Long)arguments[2]).longValue());
      case 36:
        // getBizStoreState returns a primitive int, which is wrapped in a new Integer because
        // invoke must return an Object. The same wrapping is used for ids 49, 82, 83 and 155.
        return new java.lang.Integer(((BLServer)target).getBizStoreState(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 37:
        return ((BLServer)target).getChannelList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 38:
        return ((BLServer)target).getCommonDataSlots(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 39:
        return ((BLServer)target).getDataSlot(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2]);
      case 40:
        return ((BLServer)target).getDataSlot(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 41:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 42:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String[])arguments[2]);
      case 43:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String[])arguments[2]);
      case 44:
        return ((BLServer)target).getDataSlotTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 45:
        return ((javax.ejb.EJBObject)target).getEJBHome();
      case 46:
        return ((javax.ejb.EJBObject)target).getHandle();
      case 47:
        return ((BLServer)target).getInfo(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 48:
        return ((BLServer)target).getLastVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 49:
        return new java.lang.Integer(((BLServer)target).getMaxSessions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 50:
        return ((BLServer)target).getMessageList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 51:
        return ((BLServer)target).getNextAvailableWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 52:
        return ((javax.ejb.EJBObject)target).getPrimaryKey();
      case 53:
        return ((BLServer)target).getProcess(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 54:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 55:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 56:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.List)arguments[2],
          (java.lang.String)arguments[3]);
      case 57:
        return ((BLServer)target).getProcessCountListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 58:
        return ((BLServer)target).getProcessCountListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 59:
        return ((BLServer)target).getProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 60:
        return ((BLServer)target).getProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 61:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 62:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 63:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 64:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 65:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 66:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 67:
        return ((BLServer)target).getProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 68:
        return ((BLServer)target).getProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 69:
        return ((BLServer)target).getProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 70:
        return ((BLServer)target).getProcessTemplateStartWorkStepData(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 71:
        return ((BLServer)target).getProcessTemplateVersions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 72:
        return ((BLServer)target).getProperties(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 73:
        return ((BLServer)target).getProxyAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 74:
        return ((BLServer)target).getProxyAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 75:
        return ((BLServer)target).getProxyAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 76:
        return ((BLServer)target).getProxyAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 77:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1]);
      case 78:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1],
          (java.lang.String)arguments[2]);
      case 79:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1],
          (java.lang.String[])arguments[2]);
      case 80:
        return ((BLServer)target).getQueues(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 81:
        // The Integer is passed through as an object and is not unboxed, so a null value reaches
        // getSequenceId.
        return ((BLServer)target).getSequenceId(
          (java.lang.String)arguments[0],
          (java.lang.Integer)arguments[1]);
      case 82:
        // getServerState takes no arguments at all, so the argument array is never read for this
        // id.
        return new java.lang.Integer(((BLServer)target).getServerState());
      case 83:
        return new java.lang.Integer(((BLServer)target).getSessionCount(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 84:
        return ((BLServer)target).getSessionList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 85:
        return new java.lang.Long(((BLServer)target).getSessionTimeOut(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 86:
        return ((BLServer)target).getStartTime(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 87:
        return ((BLServer)target).getSuspendedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      case 88:
        return ((BLServer)target).getSuspendedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      case 89:
        return ((BLServer)target).getSuspendedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 90:
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 91:
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 92:
        // The second argument is a primitive long array and is cast directly, so a null value or
        // an empty array is passed through unchanged. Only the trailing Boolean is unboxed, so a
        // null there throws here.
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (long[])arguments[1],
          ((java.lang.Boolean)arguments[2]).booleanValue());
      case 93:
        return ((BLServer)target).getSuspendedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 94:
        return ((BLServer)target).getSuspendedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 95:
        return ((BLServer)target).getUserAuthorizedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 96:
        return ((BLServer)target).getUserProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 97:
        return ((BLServer)target).getVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 98:
        return ((BLServer)target).getWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 99:
        return ((BLServer)target).getWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 100:
        return ((BLServer)target).getWorkItemDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Boolean)arguments[2]);
      case 101:
        return ((BLServer)target).getWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 102:
        return ((BLServer)target).getWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 103:
        return ((BLServer)target).getWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      case 104:
        return ((BLServer)target).getWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 105:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Long)arguments[2]).longValue());
      case 106:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2]);
      case 107:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 108:
        return ((BLServer)target).getWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 109:
        return ((BLServer)target).getWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 110:
        return ((BLServer)target).getWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      case 111:
        return ((BLServer)target).getWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 112:
        return ((BLServer)target).getWorkStepTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 113:
        return ((BLServer)target).getWorkstepMessages(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      case 114:
        return new java.lang.Long(((BLServer)target).getXMLCollectionID(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      case 115:
        return ((BLServer)target).getXMLContent(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      case 116:
        // Boolean results are wrapped in a new Boolean each time, so callers should compare them
        // with equals() or booleanValue() and not by reference.
        return new java.lang.Boolean(((BLServer)target).isClustering(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 117:
        return new java.lang.Boolean(((BLServer)target).isDynamicClassLoading(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 118:
        // The argument for isIdentical is cast to EJBObject, not to Session. It is the only case
        // whose first argument is another remote object.
        return new java.lang.Boolean(((javax.ejb.EJBObject)target).isIdentical(
          (javax.ejb.EJBObject)arguments[0]));
      case 119:
        return new java.lang.Boolean(((BLServer)target).isProcessInstanceExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      case 120:
        return new java.lang.Boolean(((BLServer)target).isProcessInstanceExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]));
      case 121:
        return new java.lang.Boolean(((BLServer)target).isProcessTemplateExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      case 122:
        return new java.lang.Boolean(((BLServer)target).isProcessTemplateExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]));
      case 123:
        return new java.lang.Boolean(((BLServer)target).isSessionValid(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      case 124:
        return new java.lang.Boolean(((BLServer)target).isWorkItemExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      case 125:
        ((BLServer)target).makeAvailable(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Long)arguments[2],
          (java.util.Vector)arguments[3]);
        return null;
      case 126:
        // ping takes no arguments, and its primitive boolean result is boxed for the reply.
        return new java.lang.Boolean(((BLServer)target).ping());
      case 127:
        ((BLServer)target).printInfo(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.Boolean)arguments[2]);
        return null;
      case 128:
        return ((BLServer)target).processExternalEvent(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      case 129:
        ((BLServer)target).reAssign(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      case 130:
        ((BLServer)target).refresh(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 131:
        ((BLServer)target).refresh(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      case 132:
        ((BLServer)target).refreshChannels(
          (java.util.List)arguments[0]);
        return null;
      case 133:
        ((BLServer)target).refreshClassLoader(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 134:
        ((BLServer)target).refreshClassLoader(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      case 135:
        ((BLServer)target).refreshMP(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 136:
        ((BLServer)target).refreshMessageDescriptors(
          (java.util.List)arguments[0]);
        return null;
      case 137:
        ((BLServer)target).refreshSBM(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 138:
        ((javax.ejb.EJBObject)target).remove();
        return null;
      case 139:
        ((BLServer)target).removeProcessTemplates(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Boolean)arguments[1]);
        return null;
      case 140:
        ((BLServer)target).resume(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      case 141:
        ((BLServer)target).resumeConnections(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      case 142:
        ((BLServer)target).resumeWorkStepInstances(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (long[])arguments[1],
          (int[])arguments[2]);
        return null;
      case 143:
        ((BLServer)target).runGarbageCollector(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 144:
        ((BLServer)target).setDynamicClassLoading(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Boolean)arguments[1]);
        return null;
      case 145:
        ((BLServer)target).setMaxSessions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Integer)arguments[1]);
        return null;
      case 146:
        ((BLServer)target).setSessionTimeOut(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
        return null;
      case 147:
        ((BLServer)target).setTimerSchedule(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Integer)arguments[1]);
        return null;
      case 148:
        ((BLServer)target).shutdown(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 149:
        ((BLServer)target).start(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      case 150:
        ((BLServer)target).startEmailServer(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 151:
        ((BLServer)target).stopEmailServer(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 152:
        ((BLServer)target).suspend(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 153:
        ((BLServer)target).suspendConnections(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      case 154:
        ((BLServer)target).updateProcessTemplateCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      case 155:
        // userExistsInCache returns an int, which is wrapped in a new Integer. Its second argument
        // uses the same CacheInfo type as cacheOperation at id 0.
        return new java.lang.Integer(((BLServer)target).userExistsInCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (SBMConstants.CacheInfo)arguments[1],
          (java.lang.String)arguments[2]));
      case 156:
        // The validUser overloads are told apart only by their ids. Id 156 takes a Session and two
        // strings, and id 157 takes only two strings.
        return new java.lang.Boolean(((BLServer)target).validUser(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]));
      case 157:
        return new java.lang.Boolean(((BLServer)target).validUser(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]));
      case 158:
        ((BLServer)target).validateUser(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Any id outside 0 to 158, such as -1 or 159, ends here. The id is put into the exception
      // message, so the caller sees which number was rejected.
      default:
        throw new UnmarshalException("Method identifier ["+methodId+"] out of range");
    }
  }
}

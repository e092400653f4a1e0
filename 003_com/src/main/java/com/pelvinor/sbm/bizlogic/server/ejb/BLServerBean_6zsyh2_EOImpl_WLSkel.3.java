package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBObject;

import weblogic.rmi.internal.Skeleton;

/*
 * Dispatch logic that maps a numeric method identifier to a call on the
 * target bean, unpacking the arguments from an array and packing the result
 * back.
 */
public final class BLServerBean_6zsyh2_EOImpl_WLSkel extends Skeleton {
    /**
     * Unpacks args for the method chosen by methodId, calls it on target and returns the result
     * boxed, or null for a void method. Each case casts args[i] to the exact parameter type, so an
     * array with the wrong types or too few entries fails here with ClassCastException or
     * ArrayIndexOutOfBoundsException before the bean is called. Exceptions from the bean method
     * pass through unchanged.
     */
    @Override
    public Object invoke(int methodId, Object[] args, Object target)
            throws Exception {
        // Ids run without gaps from 0 to 150, in name order of the methods, with overloads in
        // adjacent ids. The side that sends methodId must use the same numbering. If one side
        // shifts, a call reaches a different method and most likely fails on a cast, or runs a
        // method with the same argument types.
        switch (methodId) {
            // args[1] and args[2] go through as Long objects, not unboxed, so null reaches the
            // bean as null. Ids that call longValue() or booleanValue() throw NullPointerException
            // here instead.
            case 0:
                ((BLServer) target).completeCallerWorkStep(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Long) args[2],
                        (HashMap) args[3]
                );
                // Every void method returns null, so the caller cannot tell one void method from
                // another by the result.
                return null;
            case 1:
                // connect and a few others (getBizDate, getSequenceId, resume, start, validUser
                // with two Strings, validateUser) take no Session as args[0]; their first slot is
                // a String or a long.
                return ((BLServer) target).connect(
                        (String) args[0],
                        (String) args[1]
                );
            case 2:
                // Overload with four arguments; id 3 is the same name with a fifth, boolean
                // argument.
                return ((BLServer) target).createProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (HashMap) args[2],
                        (HashMap) args[3]
                );
            case 3:
                // args[4] must be a non-null Boolean; it is unboxed for the primitive parameter.
                return ((BLServer) target).createProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (HashMap) args[2],
                        (HashMap) args[3],
                         ((java.lang.Boolean) args[4]).booleanValue()
                );
            case 4:
                // Unlike id 3, the Boolean here is passed as an object, so null is allowed
                // through.
                return ((BLServer) target).createProcessTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (java.lang.Boolean) args[2]
                );
            case 5:
                // The bean returns a primitive long, boxed into a Long so it fits the Object
                // return. args[6] is unboxed and must not be null.
                return new java.lang.Long(((BLServer) target).createSubProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2],
                        (String) args[3],
                        (String) args[4],
                        (HashMap) args[5],
                         ((java.lang.Boolean) args[6]).booleanValue(),
                        (HashMap) args[7]
                ));
            case 6:
                // args[1] must be a non-null Long because it is unboxed to long.
                return new java.lang.Long(((BLServer) target).createTimerAction(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2],
                        (String) args[3],
                        (String) args[4]
                ));
            case 7:
                ((BLServer) target).disConnect(
                        (Session) args[0]
                );
                return null;
            case 8:
                ((BLServer) target).emailAssignedTaskWithWarning(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (String) args[2]
                );
                return null;
            case 9:
                ((BLServer) target).executeDDL(
                        (String) args[0]
                );
                return null;
            case 10:
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0]
                );
            case 11:
                // Ids 10, 11 and 12 are overloads of one name. The id alone chooses among them,
                // not the runtime type of args[1]: a String sent under id 11 fails the Long cast.
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 12:
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 13:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0]
                );
            case 14:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 15:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 16:
                return ((BLServer) target).getActivatedProcessTemplateList(
                        (Session) args[0]
                );
            case 17:
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0]
                );
            case 18:
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 19:
                // Both the Long and the Boolean are unboxed, so neither may be null.
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            case 20:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0]
                );
            case 21:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 22:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            case 23:
                return ((BLServer) target).getActiveVersion(
                        (Session) args[0],
                        (String) args[1]
                );
            case 24:
                return ((BLServer) target).getApplication(
                        (Session) args[0],
                        (String) args[1]
                );
            case 25:
                return ((BLServer) target).getApplicationList(
                        (Session) args[0]
                );
            case 26:
                return ((BLServer) target).getAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 27:
                return ((BLServer) target).getAssignedWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 28:
                return ((BLServer) target).getAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 29:
                return ((BLServer) target).getAvailableWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 30:
                // Two unboxed longs and no Session. Id 31 is the same name with a leading String.
                return ((BLServer) target).getBizDate(
                         ((java.lang.Long) args[0]).longValue(),
                         ((java.lang.Long) args[1]).longValue()
                );
            case 31:
                return ((BLServer) target).getBizDate(
                        (String) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Long) args[2]).longValue()
                );
            case 32:
                // An int result is boxed into an Integer.
                return new java.lang.Integer(((BLServer) target).getBizStoreState(
                        (Session) args[0]
                ));
            case 33:
                return ((BLServer) target).getChannelList(
                        (Session) args[0]
                );
            case 34:
                return ((BLServer) target).getCommonDataSlots(
                        (Session) args[0],
                        (String) args[1]
                );
            case 35:
                return ((BLServer) target).getDataSlot(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2]
                );
            case 36:
                return ((BLServer) target).getDataSlot(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 37:
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 38:
                // args[2] must be a String[] or null; a List or Object[] fails the cast.
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String[]) args[2]
                );
            case 39:
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                        (String) args[1],
                        (String[]) args[2]
                );
            case 40:
                return ((BLServer) target).getDataSlotTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 41:
                // Ids 41, 42, 47, 113 and 132 cast target to EJBObject, not BLServer, so target
                // must implement both types. Ids 41, 42 and 47 read nothing from args, so args may
                // be empty or null for them.
                return ((EJBObject) target).getEJBHome();
            case 42:
                return ((EJBObject) target).getHandle();
            case 43:
                return ((BLServer) target).getInfo(
                        (Session) args[0]
                );
            case 44:
                return new java.lang.Integer(((BLServer) target).getMaxSessions(
                        (Session) args[0]
                ));
            case 45:
                return ((BLServer) target).getMessageList(
                        (Session) args[0]
                );
            case 46:
                return ((BLServer) target).getNextAvailableWorkItem(
                        (Session) args[0],
                        (String) args[1]
                );
            case 47:
                return ((EJBObject) target).getPrimaryKey();
            case 48:
                return ((BLServer) target).getProcess(
                        (Session) args[0],
                        (String) args[1]
                );
            case 49:
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0]
                );
            case 50:
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 51:
                // args[2] is cast to the raw List type; element types are not checked here.
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0],
                        (String) args[1],
                        (List) args[2],
                        (String) args[3]
                );
            case 52:
                return ((BLServer) target).getProcessCountListRO(
                        (Session) args[0]
                );
            case 53:
                return ((BLServer) target).getProcessCountListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 54:
                return ((BLServer) target).getProcessInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 55:
                return ((BLServer) target).getProcessInstance(
                        (Session) args[0],
                        (String) args[1]
                );
            case 56:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0]
                );
            case 57:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 58:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 59:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0]
                );
            case 60:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 61:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 62:
                return ((BLServer) target).getProcessTemplate(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 63:
                return ((BLServer) target).getProcessTemplate(
                        (Session) args[0],
                        (String) args[1]
                );
            case 64:
                return ((BLServer) target).getProcessTemplateList(
                        (Session) args[0]
                );
            case 65:
                return ((BLServer) target).getProcessTemplateStartWorkStepData(
                        (Session) args[0],
                        (String) args[1]
                );
            case 66:
                return ((BLServer) target).getProcessTemplateVersions(
                        (Session) args[0],
                        (String) args[1]
                );
            case 67:
                return ((BLServer) target).getProperties(
                        (Session) args[0]
                );
            case 68:
                return ((BLServer) target).getProxyAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 69:
                return ((BLServer) target).getProxyAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 70:
                return ((BLServer) target).getProxyAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 71:
                return ((BLServer) target).getProxyAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 72:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1]
                );
            case 73:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1],
                        (String) args[2]
                );
            case 74:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1],
                        (String[]) args[2]
                );
            case 75:
                return ((BLServer) target).getQueues(
                        (Session) args[0],
                        (String) args[1]
                );
            case 76:
                // args[1] goes through as an Integer object, not unboxed, so null reaches the
                // bean.
                return ((BLServer) target).getSequenceId(
                        (String) args[0],
                        (Integer) args[1]
                );
            case 77:
                // No argument is read, so args may be empty or null for this id.
                return new java.lang.Integer(((BLServer) target).getServerState());
            case 78:
                return new java.lang.Integer(((BLServer) target).getSessionCount(
                        (Session) args[0]
                ));
            case 79:
                return ((BLServer) target).getSessionList(
                        (Session) args[0]
                );
            case 80:
                // A long result is boxed into a Long.
                return new java.lang.Long(((BLServer) target).getSessionTimeOut(
                        (Session) args[0]
                ));
            case 81:
                return ((BLServer) target).getStartTime(
                        (Session) args[0]
                );
            case 82:
                // Ids 82 and 83 take the id as a Long object, while 86 and 89 unbox a long. Each
                // id has to be sent in the form its case casts to.
                return ((BLServer) target).getSuspendedProcessInstanceList(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 83:
                return ((BLServer) target).getSuspendedProcessInstanceListRO(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 84:
                return ((BLServer) target).getSuspendedProcessTemplateList(
                        (Session) args[0]
                );
            case 85:
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0]
                );
            case 86:
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 87:
                // Unlike id 86, this overload takes a long[] array as args[1], followed by an
                // unboxed boolean.
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0],
                        (long[]) args[1],
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            case 88:
                return ((BLServer) target).getSuspendedWorkStepInstanceListRO(
                        (Session) args[0]
                );
            case 89:
                return ((BLServer) target).getSuspendedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 90:
                return ((BLServer) target).getUserAuthorizedProcessTemplateList(
                        (Session) args[0]
                );
            case 91:
                return ((BLServer) target).getUserProcessTemplateList(
                        (Session) args[0]
                );
            case 92:
                return ((BLServer) target).getVersion(
                        (Session) args[0]
                );
            case 93:
                return ((BLServer) target).getWorkItem(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 94:
                return ((BLServer) target).getWorkItem(
                        (Session) args[0],
                        (String) args[1]
                );
            case 95:
                // The Long and the Boolean are both passed as objects, so either may be null.
                return ((BLServer) target).getWorkItemDataSlotList(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Boolean) args[2]
                );
            case 96:
                return ((BLServer) target).getWorkItemList(
                        (Session) args[0]
                );
            case 97:
                return ((BLServer) target).getWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 98:
                return ((BLServer) target).getWorkItemListRO(
                        (Session) args[0]
                );
            case 99:
                return ((BLServer) target).getWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 100:
                // Two unboxed longs; ids 101 and 102 replace one or both of them with Strings.
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Long) args[2]).longValue()
                );
            case 101:
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2]
                );
            case 102:
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 103:
                return ((BLServer) target).getWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 104:
                return ((BLServer) target).getWorkStepInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 105:
                return ((BLServer) target).getWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 106:
                return ((BLServer) target).getWorkStepInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 107:
                return ((BLServer) target).getWorkStepTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 108:
                return ((BLServer) target).getWorkstepMessages(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 109:
                return new java.lang.Long(((BLServer) target).getXMLCollectionID(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 110:
                return ((BLServer) target).getXMLContent(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 111:
                // A boolean result is boxed into a Boolean; the same applies to every is... and
                // validUser id.
                return new java.lang.Boolean(((BLServer) target).isClustering(
                        (Session) args[0]
                ));
            case 112:
                return new java.lang.Boolean(((BLServer) target).isDynamicClassLoading(
                        (Session) args[0]
                ));
            case 113:
                // args[0] must be an EJBObject or null. The comparison is made by target, not by
                // this class.
                return new java.lang.Boolean(((EJBObject) target).isIdentical(
                        (EJBObject) args[0]
                ));
            case 114:
                return new java.lang.Boolean(((BLServer) target).isProcessInstanceExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 115:
                return new java.lang.Boolean(((BLServer) target).isProcessInstanceExist(
                        (Session) args[0],
                        (String) args[1]
                ));
            case 116:
                return new java.lang.Boolean(((BLServer) target).isProcessTemplateExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 117:
                return new java.lang.Boolean(((BLServer) target).isProcessTemplateExist(
                        (Session) args[0],
                        (String) args[1]
                ));
            case 118:
                return new java.lang.Boolean(((BLServer) target).isSessionValid(
                        (Session) args[0]
                ));
            case 119:
                return new java.lang.Boolean(((BLServer) target).isWorkItemExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 120:
                ((BLServer) target).makeAvailable(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Long) args[2],
                        (Vector) args[3]
                );
                return null;
            case 121:
                // Reads no arguments, so args may be empty or null.
                return new java.lang.Boolean(((BLServer) target).ping());
            case 122:
                ((BLServer) target).printInfo(
                        (Session) args[0],
                        (String) args[1],
                        (java.lang.Boolean) args[2]
                );
                return null;
            case 123:
                ((BLServer) target).reAssign(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
                return null;
            case 124:
                ((BLServer) target).refresh(
                        (Session) args[0]
                );
                return null;
            case 125:
                ((BLServer) target).refresh(
                        (Session) args[0],
                        (String) args[1]
                );
                return null;
            case 126:
                ((BLServer) target).refreshChannels(
                        (List) args[0]
                );
                return null;
            case 127:
                ((BLServer) target).refreshClassLoader(
                        (Session) args[0]
                );
                return null;
            case 128:
                ((BLServer) target).refreshClassLoader(
                        (Session) args[0],
                        (String) args[1]
                );
                return null;
            case 129:
                ((BLServer) target).refreshMP(
                        (Session) args[0]
                );
                return null;
            case 130:
                ((BLServer) target).refreshMessageDescriptors(
                        (List) args[0]
                );
                return null;
            case 131:
                ((BLServer) target).refreshSBM(
                        (Session) args[0]
                );
                return null;
            case 132:
                ((EJBObject) target).remove();
                return null;
            case 133:
                ((BLServer) target).removeProcessTemplates(
                        (Session) args[0],
                        (java.lang.Boolean) args[1]
                );
                return null;
            case 134:
                ((BLServer) target).resume(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            case 135:
                ((BLServer) target).resumeConnections(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            case 136:
                ((BLServer) target).resumeWorkStepInstances(
                        (Session) args[0],
                        (long []) args[1],
                        (int []) args[2]
                );
                return null;
            case 137:
                ((BLServer) target).runGarbageCollector(
                        (Session) args[0]
                );
                return null;
            case 138:
                ((BLServer) target).setDynamicClassLoading(
                        (Session) args[0],
                        (java.lang.Boolean) args[1]
                );
                return null;
            case 139:
                ((BLServer) target).setMaxSessions(
                        (Session) args[0],
                        (Integer) args[1]
                );
                return null;
            case 140:
                ((BLServer) target).setSessionTimeOut(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
                return null;
            case 141:
                ((BLServer) target).setTimerSchedule(
                        (Session) args[0],
                        (Integer) args[1]
                );
                return null;
            case 142:
                ((BLServer) target).shutdown(
                        (Session) args[0]
                );
                return null;
            case 143:
                ((BLServer) target).start(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            case 144:
                ((BLServer) target).startEmailServer(
                        (Session) args[0]
                );
                return null;
            case 145:
                ((BLServer) target).stopEmailServer(
                        (Session) args[0]
                );
                return null;
            case 146:
                ((BLServer) target).suspend(
                        (Session) args[0]
                );
                return null;
            case 147:
                ((BLServer) target).suspendConnections(
                        (Session) args[0]
                );
                return null;
            case 148:
                // Overload with a Session and two Strings. Id 149 has the same name without the
                // Session.
                return new java.lang.Boolean(((BLServer) target).validUser(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                ));
            case 149:
                return new java.lang.Boolean(((BLServer) target).validUser(
                        (String) args[0],
                        (String) args[1]
                ));
            case 150:
                ((BLServer) target).validateUser(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            default:
                // An id outside 0 to 150 is reported as an unmarshalling failure rather than being
                // ignored, so a caller with a different numbering gets an error instead of a null
                // result.
                throw new java.rmi.UnmarshalException("Method identifier ["+ methodId +"] out of range");
        }
    }
}

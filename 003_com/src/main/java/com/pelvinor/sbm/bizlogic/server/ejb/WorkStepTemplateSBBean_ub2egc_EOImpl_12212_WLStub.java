/*
 * Client-side proxy for the WorkStepTemplateSB remote interface and the EJBObject operations. Each
 * remote operation packs its parameters into an Object array, boxing long and boolean values. It
 * hands that array to the RemoteReference along with a prebuilt MethodDescriptor and the matching
 * reflective Method. The descriptors and the Method array are static and are built once, under the
 * class lock, from the StubInfo of the first stub constructed. Replies are cast, or unboxed for
 * int and boolean results; errors, runtime exceptions and RemoteException pass through, and other
 * throwables (apart from RemoveException in remove) are wrapped in the unchecked
 * RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

/**
 * WebLogic RMI stub that forwards WorkStepTemplateSB calls to the remote reference.
 *
 */
public final class WorkStepTemplateSBBean_ub2egc_EOImpl_12212_WLStub extends Stub implements StubInfoIntf, WorkStepTemplateSB, EJBObject
{
  /**
   * Cached Class object for the WorkStepTemplateSB interface, loaded lazily by the first
   * descriptor statement in ensureInitialized and reused by the rest. It is passed as the second
   * argument to each MethodDescriptor, so a missing interface class fails the whole setup.
   */
  private static Class workStepTemplateSBClass;
  /**
   * Guard for ensureInitialized. It becomes true only after the last descriptor is assigned, so if
   * building any descriptor throws, the flag stays false and the next stub construction repeats
   * the entire setup from the start.
   */
  private static boolean initialized;
  /**
   * Remote methods returned by Utilities.getRemoteRMIMethods for the stub's interfaces. Stub
   * methods look up their Method here by a fixed position, and ensureInitialized builds the
   * matching descriptor from that same position. The index used in a call must therefore agree
   * with the index used for its descriptor.
   */
  private static Method[] remoteMethods;
  /**
   * One static descriptor per remote operation, shared by all instances of this stub class. Each
   * one holds the Method at its position, plus the timeout, object ID and exception wrapper class
   * name that the first StubInfo reported for that Method.
   */
  private static RuntimeMethodDescriptor getAttributesDescriptor;
  private static RuntimeMethodDescriptor getCompJavaScriptDescriptor;
  private static RuntimeMethodDescriptor getDataSlotCopyNamesDescriptor;
  private static RuntimeMethodDescriptor getEJBHomeDescriptor;
  private static RuntimeMethodDescriptor getFYIDescriptor;
  private static RuntimeMethodDescriptor getHandleDescriptor;
  private static RuntimeMethodDescriptor getInputDataSlotListDescriptor;
  private static RuntimeMethodDescriptor getInputDataSlotNamesDescriptor;
  private static RuntimeMethodDescriptor getInstructionDescriptor;
  private static RuntimeMethodDescriptor getOutputDataSlotListDescriptor;
  private static RuntimeMethodDescriptor getOutputDataSlotNamesDescriptor;
  private static RuntimeMethodDescriptor getOverDueActionDescriptor;
  private static RuntimeMethodDescriptor getParentDescriptor;
  private static RuntimeMethodDescriptor getPostJavaScriptDescriptor;
  private static RuntimeMethodDescriptor getPreConditionDescriptor;
  private static RuntimeMethodDescriptor getPreConditionTypeDescriptor;
  private static RuntimeMethodDescriptor getPreJavaScriptDescriptor;
  private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;
  private static RuntimeMethodDescriptor getReactivateWorkStepNameDescriptor;
  private static RuntimeMethodDescriptor getVoteCriteriaDescriptor;
  /**
   * This field and the next one serve the two getWorkStepTemplate overloads. Position 20 goes with
   * the (Session, long, String) form and position 21 with the (Session, String, String) form.
   */
  private static RuntimeMethodDescriptor getWorkStepTemplateDescriptor;
  private static RuntimeMethodDescriptor getWorkStepTemplateByNameDescriptor;
  private static RuntimeMethodDescriptor isIdenticalDescriptor;
  private static RuntimeMethodDescriptor isRollbackPointDescriptor;
  private static RuntimeMethodDescriptor removeDescriptor;
  private static RuntimeMethodDescriptor saveDescriptor;

  /**
   * Remote reference taken from the StubInfo at construction. Every operation except getStubInfo
   * calls its invoke method, passing this stub, the descriptor, the argument array and the Method.
   */
  private final RemoteReference remoteRef;
  /**
   * The StubInfo handed to the constructor, returned unchanged by getStubInfo.
   */
  private final StubInfo stubinfo;


  /**
   * Builds a stub around the given StubInfo. The superclass receives it first; the stub then keeps
   * it and its remote reference and makes sure the shared static setup exists. A null stubinfo
   * fails with a NullPointerException no later than the getRemoteRef call.
   */
  public WorkStepTemplateSBBean_ub2egc_EOImpl_12212_WLStub(StubInfo stubinfo)
  {
    super(stubinfo);
    this.stubinfo = stubinfo;
    this.remoteRef = this.stubinfo.getRemoteRef();
    // The setup is static, so its cost falls on the first stub only. Later constructions return at
    // once from the flag check, even if their StubInfo reports different timeouts or a different
    // object ID.
    ensureInitialized(this.stubinfo);
  }


  /**
   * calls class.forname on the string parameter.
   */
  static Class classForName(String className)
  {
    // Loads a class by its fully qualified name through Class.forName, which uses the caller's
    // class loader.
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // ClassNotFoundException is turned into the unchecked NoClassDefFoundError carrying only the
      // message, so the descriptor statements need no checked-exception handling. The caught
      // exception is not attached as the cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * Synchronized on the class, so two stubs constructed at the same moment cannot both run the
   * descriptor setup. The flag check inside the lock makes calls after a successful run return
   * immediately.
   */
  private static synchronized void ensureInitialized(StubInfo info)
  {
    if(initialized)
      return;
    // Later statements index this array from 0 through 25, so it must hold at least 26 methods. A
    // shorter array raises ArrayIndexOutOfBoundsException before the flag is set.
    remoteMethods = Utilities.getRemoteRMIMethods(info.getInterfaces());
    // The conditional loads the WorkStepTemplateSB class only while the cached field is still
    // null, which holds at most until the first successful load; later statements reuse the field.
    // The timeout and exception wrapper name are looked up per Method from info. The object ID
    // comes from the remote reference of this first StubInfo.
    getAttributesDescriptor = new MethodDescriptor(remoteMethods[0], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[0]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[0]));
    getCompJavaScriptDescriptor = new MethodDescriptor(remoteMethods[1], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[1]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[1]));
    getDataSlotCopyNamesDescriptor = new MethodDescriptor(remoteMethods[2], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[2]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[2]));
    // EJBObject operations share one position sequence with the business operations. getEJBHome
    // uses position 3, getHandle 5, getPrimaryKey 17, isIdentical 22 and remove 24, so inserting a
    // method at any position would shift these as well.
    getEJBHomeDescriptor = new MethodDescriptor(remoteMethods[3], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[3]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[3]));
    getFYIDescriptor = new MethodDescriptor(remoteMethods[4], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[4]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[4]));
    getHandleDescriptor = new MethodDescriptor(remoteMethods[5], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[5]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[5]));
    getInputDataSlotListDescriptor = new MethodDescriptor(remoteMethods[6], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[6]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[6]));
    getInputDataSlotNamesDescriptor = new MethodDescriptor(remoteMethods[7], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[7]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[7]));
    getInstructionDescriptor = new MethodDescriptor(remoteMethods[8], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[8]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[8]));
    getOutputDataSlotListDescriptor = new MethodDescriptor(remoteMethods[9], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[9]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[9]));
    getOutputDataSlotNamesDescriptor = new MethodDescriptor(remoteMethods[10], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[10]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[10]));
    getOverDueActionDescriptor = new MethodDescriptor(remoteMethods[11], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[11]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[11]));
    getParentDescriptor = new MethodDescriptor(remoteMethods[12], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[12]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[12]));
    getPostJavaScriptDescriptor = new MethodDescriptor(remoteMethods[13], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[13]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[13]));
    getPreConditionDescriptor = new MethodDescriptor(remoteMethods[14], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[14]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[14]));
    getPreConditionTypeDescriptor = new MethodDescriptor(remoteMethods[15], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[15]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[15]));
    getPreJavaScriptDescriptor = new MethodDescriptor(remoteMethods[16], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[16]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[16]));
    getPrimaryKeyDescriptor = new MethodDescriptor(remoteMethods[17], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[17]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[17]));
    getReactivateWorkStepNameDescriptor = new MethodDescriptor(remoteMethods[18], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[18]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[18]));
    getVoteCriteriaDescriptor = new MethodDescriptor(remoteMethods[19], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[19]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[19]));
    getWorkStepTemplateDescriptor = new MethodDescriptor(remoteMethods[20], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[20]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[20]));
    getWorkStepTemplateByNameDescriptor = new MethodDescriptor(remoteMethods[21], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[21]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[21]));
    isIdenticalDescriptor = new MethodDescriptor(remoteMethods[22], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[22]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[22]));
    isRollbackPointDescriptor = new MethodDescriptor(remoteMethods[23], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[23]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[23]));
    removeDescriptor = new MethodDescriptor(remoteMethods[24], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[24]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[24]));
    saveDescriptor = new MethodDescriptor(remoteMethods[25], (workStepTemplateSBClass == null) ? workStepTemplateSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB") : workStepTemplateSBClass, false, true, false, false, info.getTimeOut(remoteMethods[25]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(remoteMethods[25]));
    // Reached only when all preceding assignments succeeded. From here on the descriptors are
    // treated as complete and are never rebuilt for the life of the class.
    initialized = true;
  }


  /**
   * Sends session, uniqueId, scopeType and isInputSlot to the remote getAttributes at position 0
   * and casts the reply to HashMap. A reply of another type surfaces as a ClassCastException,
   * which the RuntimeException clause rethrows unchanged.
   */
  public final HashMap getAttributes(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      // Array order must match the remote parameter order. The long and boolean are boxed into
      // Long and Boolean because invoke accepts only objects.
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (HashMap) remoteRef.invoke(this, getAttributesDescriptor,args, remoteMethods[0]);
    }
    catch(Error errorParam0)
    {
      // The three rethrow clauses keep errors, runtime exceptions and RemoteException exactly as
      // raised. Their order matters: each must come before the catch-all Throwable clause, or the
      // catch-all would wrap them too.
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      // Any other throwable from invoke cannot be declared by this signature. It is wrapped in the
      // unchecked RemoteRuntimeException with the fixed text "Unexpected Exception" and the caught
      // throwable passed along.
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Same four-argument packing as getAttributes, sent with position 1 and its own descriptor. The
   * reply is cast to String, and a null reply comes back as null.
   */
  public final String getCompJavaScript(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getCompJavaScriptDescriptor,args, remoteMethods[1]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 2; the reply is cast to Vector.
   */
  public final Vector getDataSlotCopyNames(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (Vector) remoteRef.invoke(this, getDataSlotCopyNamesDescriptor,args, remoteMethods[2]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * An EJBObject operation that is also routed to the server rather than answered locally. An
   * empty argument array is still passed, position 3 selects the Method, and the reply is cast to
   * EJBHome.
   */
  public final EJBHome getEJBHome() throws RemoteException
  {
    try
    {
      final Object[] args = new Object[0];
      return (EJBHome) remoteRef.invoke(this, getEJBHomeDescriptor,args, remoteMethods[3]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 4; the reply is cast to Vector.
   */
  public final Vector getFYI(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (Vector) remoteRef.invoke(this, getFYIDescriptor,args, remoteMethods[4]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * The handle is produced by the remote call at position 5; it is not built here from the stored
   * StubInfo. The reply is cast to Handle.
   */
  public final Handle getHandle() throws RemoteException
  {
    try
    {
      final Object[] args = new Object[0];
      return (Handle) remoteRef.invoke(this, getHandleDescriptor,args, remoteMethods[5]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 6; the reply is cast to Vector.
   */
  public final Vector getInputDataSlotList(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (Vector) remoteRef.invoke(this, getInputDataSlotListDescriptor,args, remoteMethods[6]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 7; the reply is cast to HashMap.
   */
  public final HashMap getInputDataSlotNames(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (HashMap) remoteRef.invoke(this, getInputDataSlotNamesDescriptor,args, remoteMethods[7]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 8; the reply is cast to String.
   */
  public final String getInstruction(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getInstructionDescriptor,args, remoteMethods[8]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 9; the reply is cast to Vector.
   */
  public final Vector getOutputDataSlotList(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (Vector) remoteRef.invoke(this, getOutputDataSlotListDescriptor,args, remoteMethods[9]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 10; the reply is cast to HashMap.
   */
  public final HashMap getOutputDataSlotNames(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (HashMap) remoteRef.invoke(this, getOutputDataSlotNamesDescriptor,args, remoteMethods[10]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 11; the reply is cast to TimerActionList.
   */
  public final TimerActionList getOverDueAction(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (TimerActionList) remoteRef.invoke(this, getOverDueActionDescriptor,args, remoteMethods[11]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Unlike most operations, this one sends no scopeType. The array has three slots with the boxed
   * boolean at index 2, position 12 selects the Method, and the reply is cast to ProcessTemplate.
   */
  public final ProcessTemplate getParent(Session session, long uniqueId, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[3];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = new Boolean(isInputSlot);
      return (ProcessTemplate) remoteRef.invoke(this, getParentDescriptor,args, remoteMethods[12]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 13; the reply is cast to String.
   */
  public final String getPostJavaScript(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getPostJavaScriptDescriptor,args, remoteMethods[13]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 14; the reply is cast to String.
   */
  public final String getPreCondition(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getPreConditionDescriptor,args, remoteMethods[14]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 15. The int result travels as an Integer and is unboxed before
   * returning.
   */
  public final int getPreConditionType(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      // A null reply makes intValue throw a NullPointerException. It leaves through the
      // RuntimeException clause rather than being wrapped.
      return ((Integer) remoteRef.invoke(this, getPreConditionTypeDescriptor,args, remoteMethods[15])).intValue();
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 16; the reply is cast to String.
   */
  public final String getPreJavaScript(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getPreJavaScriptDescriptor,args, remoteMethods[16]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * An EJBObject operation with no arguments, at position 17. The cast to Object has no effect;
   * the key is whatever object the server returns.
   */
  public final Object getPrimaryKey() throws RemoteException
  {
    try
    {
      final Object[] args = new Object[0];
      return (Object) remoteRef.invoke(this, getPrimaryKeyDescriptor,args, remoteMethods[17]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 18; the reply is cast to String.
   */
  public final String getReactivateWorkStepName(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (String) remoteRef.invoke(this, getReactivateWorkStepNameDescriptor,args, remoteMethods[18]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Answered locally, with no remote call and no exception translation. It returns the same
   * StubInfo that the constructor received.
   */
  public StubInfo getStubInfo()
  {
    return this.stubinfo;
  }


  /**
   * Four arguments, position 19; the reply is cast to VoteCriteria.
   */
  public final VoteCriteria getVoteCriteria(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return (VoteCriteria) remoteRef.invoke(this, getVoteCriteriaDescriptor,args, remoteMethods[19]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Three arguments (session, boxed uniqueId, scopeType) sent at position 20 with
   * getWorkStepTemplateDescriptor. The reply is cast to WorkStepTemplate.
   */
  public final WorkStepTemplate getWorkStepTemplate(Session session, long uniqueId, String scopeType) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[3];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      return (WorkStepTemplate) remoteRef.invoke(this, getWorkStepTemplateDescriptor,args, remoteMethods[20]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * This overload sends its two String parameters in the given order, at position 21 with
   * getWorkStepTemplateByNameDescriptor. The overloads are told apart by descriptor and Method,
   * not by the shared Java name.
   */
  public final WorkStepTemplate getWorkStepTemplate(Session session, String scopeType, String scopeType1) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[3];
      args[0] = session;
      args[1] = scopeType;
      args[2] = scopeType1;
      return (WorkStepTemplate) remoteRef.invoke(this, getWorkStepTemplateByNameDescriptor,args, remoteMethods[21]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Sends the other EJBObject as the only argument at position 22, so the comparison happens on
   * the server. The Boolean reply is unboxed, and a null reply would raise a NullPointerException.
   */
  public final boolean isIdentical(EJBObject eJBObject) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[1];
      args[0] = eJBObject;
      return ((Boolean) remoteRef.invoke(this, isIdenticalDescriptor,args, remoteMethods[22])).booleanValue();
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * Four arguments, position 23. The Boolean reply is unboxed, just as in isIdentical.
   */
  public final boolean isRollbackPoint(Session session, long uniqueId, String scopeType, boolean isInputSlot) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[4];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = scopeType;
      args[3] = new Boolean(isInputSlot);
      return ((Boolean) remoteRef.invoke(this, isRollbackPointDescriptor,args, remoteMethods[23])).booleanValue();
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }


  /**
   * An EJBObject operation with no arguments, at position 24. The reply from invoke is discarded,
   * and RemoveException is declared, so it gets its own rethrow clause.
   */
  public final void remove() throws RemoteException, RemoveException
  {
    try
    {
      final Object[] args = new Object[0];
      remoteRef.invoke(this, removeDescriptor,args, remoteMethods[24]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(RemoveException removeExceptionParam3)
    {
      // Placed before the Throwable clause so a RemoveException from the server reaches the caller
      // as itself instead of being wrapped in RemoteRuntimeException.
      throw removeExceptionParam3;
    }
    catch(Throwable throwableParam4)
    {
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam4);
    }
  }


  /**
   * Sends five arguments at position 25: session, boxed uniqueId, boxed savePrimary, scopeType,
   * and the isRecurmanaged map as given.
   */
  public final void save(Session session, long uniqueId, boolean savePrimary, String scopeType, HashMap isRecurmanaged) throws RemoteException
  {
    try
    {
      final Object[] args = new Object[5];
      args[0] = session;
      args[1] = new Long(uniqueId);
      args[2] = new Boolean(savePrimary);
      args[3] = scopeType;
      args[4] = isRecurmanaged;
      // The object returned by invoke is ignored, since save returns nothing.
      remoteRef.invoke(this, saveDescriptor,args, remoteMethods[25]);
    }
    catch(Error errorParam0)
    {
      throw errorParam0;
    }
    catch(RuntimeException runtimeExceptionParam1)
    {
      throw runtimeExceptionParam1;
    }
    catch(RemoteException remoteExceptionParam2)
    {
      throw remoteExceptionParam2;
    }
    catch(Throwable throwableParam3)
    {
      // save declares only RemoteException, so any other checked throwable from the call,
      // including an application exception, ends up wrapped here.
      throw new RemoteRuntimeException("Unexpected Exception", throwableParam3);
    }
  }
}

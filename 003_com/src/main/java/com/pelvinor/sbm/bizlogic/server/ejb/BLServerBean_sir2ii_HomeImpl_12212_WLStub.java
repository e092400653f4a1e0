/*
 * Client-side proxy for the BLServerHome remote home. Each public home method packs its arguments
 * into an Object array and hands them to the shared RemoteReference, together with a per-method
 * RuntimeMethodDescriptor and the matching entry of the static methods array. The descriptors and
 * the methods array are built once per class, by the first constructor call, and every instance
 * then shares them. Every call follows the same exception rule: Errors, RuntimeExceptions,
 * RemoteExceptions and any checked exception the method declares pass through unchanged. Any other
 * Throwable is wrapped in a RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

public final class BLServerBean_sir2ii_HomeImpl_12212_WLStub extends Stub
  implements StubInfoIntf, BLServerHome, EJBHome, RemoteHome
{
  /**
   * Taken from the StubInfo in the constructor; every remote call goes through it.
   */
  private final RemoteReference remoteRef;
  /**
   * Kept so getStubInfo can return it.
   */
  private final StubInfo stubinfo;
  /**
   * Class object for BLServerHome, loaded on first use inside ensureInitialized and reused for
   * every descriptor after that.
   */
  private static Class blServerHomeClass;
  /**
   * Guard for ensureInitialized; it is read and set only under the class lock, so the descriptors
   * are built once.
   */
  private static boolean initialized;
  /**
   * Remote methods in the order returned by Utilities.getRemoteRMIMethods. Indexes 0 to 9 must
   * line up with the descriptor fields and with the index each stub method passes, and the
   * skeleton's case numbers follow the same order.
   */
  private static Method[] methods;
  /**
   * One descriptor per remote method, all built in ensureInitialized; they stay null until the
   * first instance is constructed.
   */
  private static RuntimeMethodDescriptor allocateDescriptor;
  private static RuntimeMethodDescriptor allocateWithArgDescriptor;
  private static RuntimeMethodDescriptor createDescriptor;
  private static RuntimeMethodDescriptor metaDataDescriptor;
  private static RuntimeMethodDescriptor homeHandleDescriptor;
  private static RuntimeMethodDescriptor isIdenticalKeyDescriptor;
  private static RuntimeMethodDescriptor removeObjectDescriptor;
  private static RuntimeMethodDescriptor removeHandleDescriptor;
  private static RuntimeMethodDescriptor undeployDescriptor;
  private static RuntimeMethodDescriptor usesBeanManagedTxDescriptor;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lookups inside
   * ensureInitialized need no checked-exception handling.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Order matters: remoteRef must be read from the StubInfo before any call, and ensureInitialized
   * must run before any method indexes methods or uses a descriptor.
   */
  public BLServerBean_sir2ii_HomeImpl_12212_WLStub(StubInfo info)
  {
    super(info);
    this.stubinfo = info;
    this.remoteRef = this.stubinfo.getRemoteRef();
    // Only the first instance's StubInfo shapes the shared descriptors; later instances reuse
    // them, including the object ID and timeouts taken from that first StubInfo.
    ensureInitialized(this.stubinfo);
  }

  /**
   * Calls remote method 0 with no arguments and casts the reply to EJBObject; a reply of another
   * type throws ClassCastException, which passes through as a RuntimeException.
   */
  public final EJBObject allocateEJBObject()
    throws RemoteException
  {
    try
    {
      // An empty array, not null, is passed for a no-argument call.
      Object[] args = new Object[0];
      return (EJBObject)this.remoteRef.invoke(this, allocateDescriptor, 
        args, methods[0]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      // Only checked exceptions the method does not declare reach this clause; wrapping them in
      // the unchecked RemoteRuntimeException lets them escape without a throws entry.
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Same as the no-argument form, but sends the given object as the single argument with method
   * index 1; a null argument goes into the array as is.
   */
  public final EJBObject allocateEJBObject(Object object)
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[1];
      args[0] = object;
      return (EJBObject)this.remoteRef.invoke(this, allocateWithArgDescriptor, 
        args, methods[1]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Asks the remote home for a new BLServer through method index 2. A CreateException from invoke
   * is caught before the Throwable clause, so it reaches the caller unwrapped.
   */
  public final BLServer create()
    throws RemoteException, CreateException
  {
    try
    {
      Object[] args = new Object[0];
      return (BLServer)this.remoteRef.invoke(this, createDescriptor, 
        args, methods[2]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (CreateException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Synchronized on the class, so concurrent constructors cannot build the descriptors twice or
   * see a half-filled set; once the flag is set, every call returns at once.
   */
  private static synchronized void ensureInitialized(StubInfo info)
  {
    if (initialized)
      return;
    // The array's order decides which descriptor each method gets, so indexes 0 to 9 are assumed
    // to exist; fewer entries would throw ArrayIndexOutOfBoundsException here.
    methods = Utilities.getRemoteRMIMethods(info.getInterfaces());
    // Each descriptor takes its timeout and remote-exception wrapper class name from the StubInfo
    // for that exact method, plus the object ID of the current remote reference. The conditional
    // loads BLServerHome only while blServerHomeClass is still null.
    allocateDescriptor = new MethodDescriptor(methods[0], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[0]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[0]));
    allocateWithArgDescriptor = new MethodDescriptor(methods[1], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[1]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[1]));
    createDescriptor = new MethodDescriptor(methods[2], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[2]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[2]));
    metaDataDescriptor = new MethodDescriptor(methods[3], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[3]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[3]));
    homeHandleDescriptor = new MethodDescriptor(methods[4], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[4]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[4]));
    isIdenticalKeyDescriptor = new MethodDescriptor(methods[5], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[5]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[5]));
    removeObjectDescriptor = new MethodDescriptor(methods[6], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[6]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[6]));
    removeHandleDescriptor = new MethodDescriptor(methods[7], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[7]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[7]));
    undeployDescriptor = new MethodDescriptor(methods[8], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[8]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[8]));
    usesBeanManagedTxDescriptor = new MethodDescriptor(methods[9], blServerHomeClass == null ? (blServerHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome")) : blServerHomeClass, false, true, false, true, info.getTimeOut(methods[9]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[9]));
    // Set last, so a failure anywhere above leaves initialized false and the next constructor
    // retries the whole build.
    initialized = true;
  }

  /**
   * Method index 3; returns the home's EJBMetaData as sent back by the remote reference.
   */
  public final EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];
      return (EJBMetaData)this.remoteRef.invoke(this, metaDataDescriptor, 
        args, methods[3]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Method index 4; the reply is cast to HomeHandle.
   */
  public final HomeHandle getHomeHandle()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];
      return (HomeHandle)this.remoteRef.invoke(this, homeHandleDescriptor, 
        args, methods[4]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Method index 5; the reply is cast to String.
   */
  public final String getIsIdenticalKey()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];
      return (String)this.remoteRef.invoke(this, isIdenticalKeyDescriptor, 
        args, methods[5]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Returns the same StubInfo reference given to the constructor.
   */
  public StubInfo getStubInfo()
  {
    return this.stubinfo;
  }

  /**
   * Method index 6; removes by key object and discards the reply. RemoveException is rethrown
   * before the Throwable clause can wrap it.
   */
  public final void remove(Object object)
    throws RemoteException, RemoveException
  {
    try
    {
      Object[] args = new Object[1];
      args[0] = object;
      this.remoteRef.invoke(this, removeObjectDescriptor, args, 
        methods[6]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (RemoveException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Method index 7; like remove(Object), but sends a Handle and uses its own descriptor, so the
   * caller's static argument type decides which remote method runs.
   */
  public final void remove(Handle handle)
    throws RemoteException, RemoveException
  {
    try
    {
      Object[] args = new Object[1];
      args[0] = handle;
      this.remoteRef.invoke(this, removeHandleDescriptor, args, 
        methods[7]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (RemoveException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Method index 8; it takes no arguments and returns no result.
   */
  public final void undeploy()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];
      this.remoteRef.invoke(this, undeployDescriptor, args, 
        methods[8]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Method index 9; the reply is cast to Boolean and unboxed, so a null reply would throw
   * NullPointerException, which passes through as a RuntimeException.
   */
  public final boolean usesBeanManagedTx()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];
      return ((Boolean)this.remoteRef.invoke(this, usesBeanManagedTxDescriptor, 
        args, methods[9])).booleanValue();
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }
}

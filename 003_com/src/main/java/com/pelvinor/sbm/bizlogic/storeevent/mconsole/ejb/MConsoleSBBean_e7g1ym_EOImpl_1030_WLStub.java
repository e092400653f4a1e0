/*
 * Client-side proxy for MConsoleSB that sends every call through the RemoteReference taken from
 * its StubInfo. The first construction, under a class-wide lock, lists the remote methods and
 * builds one RuntimeMethodDescriptor for each. All stubs share these static descriptors. Each call
 * packs its arguments into an Object array and invokes the reference with the matching descriptor
 * and Method, unboxing primitive results. Declared and unchecked exceptions pass through, and any
 * other throwable is wrapped in RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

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

public final class MConsoleSBBean_e7g1ym_EOImpl_1030_WLStub extends Stub
  implements StubInfoIntf, MConsoleSB, EJBObject
{
  /**
   * Read and set only inside the synchronized ensureInitialized, so later constructors skip
   * rebuilding the descriptors.
   */
  private static boolean initialized;
  private static RuntimeMethodDescriptor mdRemove;
  private static RuntimeMethodDescriptor mdStart;
  private static RuntimeMethodDescriptor mdStop;
  private static RuntimeMethodDescriptor mdGetStatusMsg;
  private static RuntimeMethodDescriptor mdGetStatus;
  private static RuntimeMethodDescriptor mdGetPrimaryKey;
  private static RuntimeMethodDescriptor mdGetHandle;
  private static RuntimeMethodDescriptor mdGetEJBHome;
  private static RuntimeMethodDescriptor mdIsIdentical;
  /**
   * Indexed by fixed positions 0 to 8 throughout, so the array's order must stay matched to the
   * method each position serves.
   */
  private static Method[] methods;
  /**
   * Loaded on the first descriptor and reused for the remaining eight within the same
   * initialization.
   */
  private static Class mconsoleSBClass;
  private final RemoteReference remoteRef;
  private final StubInfo stubinfo;

  public MConsoleSBBean_e7g1ym_EOImpl_1030_WLStub(StubInfo info)
  {
    super(info);
    this.stubinfo = info;
    this.remoteRef = this.stubinfo.getRemoteRef();
    // Runs after remoteRef is set, so the static descriptors exist before any call method can read
    // them.
    ensureInitialized(this.stubinfo);
  }

  public StubInfo getStubInfo() {
    return this.stubinfo;
  }

  // Builds the runtime descriptors of the remote methods once per class.
  private static synchronized void ensureInitialized(StubInfo info) {
    if (initialized) {
      return;
    }

    // The fixed indices assume the order getEJBHome, getHandle, getPrimaryKey, getStatus,
    // getStatusMsg, isIdentical, remove, start, stop (0 to 8); if the interfaces change and the
    // order shifts, calls go to the wrong method.
    methods = Utilities.getRemoteRMIMethods(info.getInterfaces());

    // Each descriptor pairs a Method with the MConsoleSB class, the fixed flags, that method's
    // timeout and the remote object's ID. All of these come from the first stub's StubInfo, and
    // every later stub reuses them.
    mdRemove = new MethodDescriptor(methods[6], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[6]), info.getRemoteRef().getObjectID()); mdStart = new MethodDescriptor(methods[7], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[7]), info.getRemoteRef().getObjectID()); mdStop = new MethodDescriptor(methods[8], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[8]), info.getRemoteRef().getObjectID()); mdGetStatusMsg = new MethodDescriptor(methods[4], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[4]), info.getRemoteRef().getObjectID()); mdGetStatus = new MethodDescriptor(methods[3], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[3]), info.getRemoteRef().getObjectID()); mdGetPrimaryKey = new MethodDescriptor(methods[2], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[2]), info.getRemoteRef().getObjectID()); mdGetHandle = new MethodDescriptor(methods[1], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[1]), info.getRemoteRef().getObjectID()); mdGetEJBHome = new MethodDescriptor(methods[0], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[0]), info.getRemoteRef().getObjectID()); mdIsIdentical = new MethodDescriptor(methods[5], mconsoleSBClass == null ? mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB") : mconsoleSBClass, false, true, false, false, info.getTimeOut(methods[5]), info.getRemoteRef().getObjectID());

    // Set only after all nine descriptors are built, so if loadClass fails the flag stays false
    // and the next constructor tries again.
    initialized = true;
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so the call can sit inside the field
   * initialization expressions.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException notFound) {
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }

  public final EJBHome getEJBHome()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];

      // The result is cast to EJBHome, so a reply of another type fails with ClassCastException,
      // which the RuntimeException clause rethrows unchanged.
      return (EJBHome)this.remoteRef.invoke(null, mdGetEJBHome, args, methods[0]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      // The method declares only RemoteException, so any other checked throwable from invoke is
      // wrapped in this unchecked exception, with the original kept as its cause.
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final Handle getHandle()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];

      return (Handle)this.remoteRef.invoke(null, mdGetHandle, args, methods[1]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final Object getPrimaryKey()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];

      return (Object)this.remoteRef.invoke(null, mdGetPrimaryKey, args, methods[2]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final int getStatus()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];

      // The reply comes back boxed; a null reply would make intValue throw NullPointerException,
      // which passes through as a RuntimeException.
      Integer status = (Integer)this.remoteRef.invoke(null, mdGetStatus, args, methods[3]);

      return status.intValue();
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final String getStatusMsg()
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[0];

      return (String)this.remoteRef.invoke(null, mdGetStatusMsg, args, methods[4]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final boolean isIdentical(EJBObject other)
    throws RemoteException
  {
    try
    {
      // The single slot carries the compared object, which may be null, for the remote side to
      // test.
      Object[] args = new Object[1];
      args[0] = other;

      // As with getStatus, a null Boolean reply would surface as NullPointerException on unboxing.
      Boolean identical = (Boolean)this.remoteRef.invoke(null, mdIsIdentical, args, methods[5]);

      return identical.booleanValue();
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final void remove()
    throws RemoteException, RemoveException
  {
    try
    {
      Object[] args = new Object[0];

      this.remoteRef.invoke(null, mdRemove, args, methods[6]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (RemoveException removeException) {
      throw removeException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final void start(String firstArg, String secondArg)
    throws RemoteException
  {
    try
    {
      // Argument positions mirror the parameter order, because the receiving side reads them
      // positionally.
      Object[] args = new Object[2];
      args[0] = firstArg;
      args[1] = secondArg;

      this.remoteRef.invoke(null, mdStart, args, methods[7]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }

  public final void stop(String firstArg, String secondArg)
    throws RemoteException
  {
    try
    {
      Object[] args = new Object[2];
      args[0] = firstArg;
      args[1] = secondArg;

      // Same packing as start, but routed with stop's descriptor and methods[8].
      this.remoteRef.invoke(null, mdStop, args, methods[8]);
    }
    catch (Error error)
    {
      throw error;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Throwable throwable) {
      throw new RemoteRuntimeException("Unexpected Exception", throwable);
    }
  }
}

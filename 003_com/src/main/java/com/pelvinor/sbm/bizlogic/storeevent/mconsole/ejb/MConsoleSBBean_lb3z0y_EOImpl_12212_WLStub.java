/*
 * Client-side proxy for the console bean. Each MConsoleSB and EJBObject call packs its arguments
 * into an Object array and passes them to the RemoteReference taken from StubInfo, together with a
 * static RuntimeMethodDescriptor and the matching reflected Method. The constructor first calls
 * ensureInitialized, which fills the shared methods array and all nine descriptors once per class.
 * Every stub method uses a fixed array index from 0 to 8, so the code relies on
 * Utilities.getRemoteRMIMethods returning the methods in the alphabetical name order those indices
 * follow. Error, RuntimeException and RemoteException pass through unchanged, and any other
 * Throwable is wrapped in RemoteRuntimeException.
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

public final class MConsoleSBBean_lb3z0y_EOImpl_12212_WLStub
  extends Stub
  implements StubInfoIntf, MConsoleSB, EJBObject
{
  /* WebLogic remote reference*/
  private final RemoteReference ror;

  /* Method descriptors are initialized by ensureInitialized(). */
  private static RuntimeMethodDescriptor getEJBHomeDescriptor;
  private static RuntimeMethodDescriptor getHandleDescriptor;
  private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;
  private static RuntimeMethodDescriptor getStatusDescriptor;
  private static RuntimeMethodDescriptor getStatusMsgDescriptor;
  private static RuntimeMethodDescriptor isIdenticalDescriptor;
  private static RuntimeMethodDescriptor removeDescriptor;
  private static RuntimeMethodDescriptor startDescriptor;
  private static RuntimeMethodDescriptor stopDescriptor;
  private final StubInfo stubinfo;
  /**
   * Cached MConsoleSB class. The first descriptor built loads it through loadClass, and the other
   * eight reuse it.
   */
  private static Class mConsoleSBClass;

  /** Loads a class specified by the passed in name string */
  static Class loadClass(String name) {
    try {
    // Class.forName with one argument resolves the name through the class loader of this stub
    // class.
    return Class.forName(name);
    } catch (ClassNotFoundException cnf) {
      // ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so loadClass can
      // sit inside the descriptor expressions without a throws clause. Only the message is kept,
      // not the cause.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }

  /* Remote methods, in the order of the descriptors */
  private static Method[] methods;
  /**
   * Static and synchronized, so concurrent constructors build the descriptors one at a time and
   * only the first to take the lock does the work. The descriptors, including the timeouts and
   * object ID read from stubinfo, come from that first stub and are shared by every later
   * instance.
   */
  private static synchronized void ensureInitialized(StubInfo stubinfo)
  {
    if (initialized)
      return;

    // The array index is the only link between a stub method and its Method: 0 getEJBHome, 1
    // getHandle, 2 getPrimaryKey, 3 getStatus, 4 getStatusMsg, 5 isIdentical, 6 remove, 7 start, 8
    // stop. An array shorter than nine entries makes the setup below throw
    // ArrayIndexOutOfBoundsException before initialized is set.
    methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());

// Each descriptor pairs one Method with the MConsoleSB class, the remote object's ID, and the
// per-method timeout and remote exception wrapper class name from stubinfo. The boolean flags are
// the same for all nine.
getEJBHomeDescriptor = 
  new MethodDescriptor(methods[0], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[0]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[0])
   );

getHandleDescriptor = 
  new MethodDescriptor(methods[1], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[1]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[1])
   );

getPrimaryKeyDescriptor = 
  new MethodDescriptor(methods[2], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[2]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[2])
   );

getStatusDescriptor = 
  new MethodDescriptor(methods[3], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[3]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[3])
   );

getStatusMsgDescriptor = 
  new MethodDescriptor(methods[4], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[4]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[4])
   );

isIdenticalDescriptor = 
  new MethodDescriptor(methods[5], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[5]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[5])
   );

removeDescriptor = 
  new MethodDescriptor(methods[6], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[6]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[6])
   );

startDescriptor = 
  new MethodDescriptor(methods[7], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[7]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[7])
   );

stopDescriptor = 
  new MethodDescriptor(methods[8], 
  ((mConsoleSBClass == null) ? (mConsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mConsoleSBClass), 
  false, 
  true, 
  false, 
  false, 
  stubinfo.getTimeOut(methods[8]), 
  stubinfo.getRemoteRef().getObjectID(), 
  false, 
  stubinfo.getRemoteExceptionWrapperClassName(methods[8])
   );

    // Set only after all nine assignments succeed. If any step throws, the flag stays false and
    // the next constructor retries the whole setup.
    initialized = true;

  }

  /**
   * Read and written only inside ensureInitialized, under its class lock.
   */
  private static boolean initialized;


  /* Constructor*/
  public MConsoleSBBean_lb3z0y_EOImpl_12212_WLStub(StubInfo stubinfo) 
  {
    // The superclass receives the same StubInfo. ror is read from it once and kept for every call,
    // and ensureInitialized runs before any stub method can use the static descriptors.
    super(stubinfo);
    this.stubinfo = stubinfo;
    this.ror      = this.stubinfo.getRemoteRef();
    ensureInitialized(this.stubinfo);
  }

  // Stubs for the methods of the remote interface

  public final EJBHome getEJBHome() 
    throws RemoteException 
  {
    try {
      // With no arguments, an empty array is sent rather than null.
      Object[] args = new Object[0];
      return (EJBHome)ror.invoke(this, 
        getEJBHomeDescriptor, args, methods[0]);
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      // Catch order matters: Error, RuntimeException and RemoteException are rethrown as they are.
      // Only a remaining Throwable, such as a checked exception the interface does not declare, is
      // wrapped.
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final Handle getHandle() 
    throws RemoteException 
  {
    try {
      Object[] args = new Object[0];
      return (Handle)ror.invoke(this, 
        getHandleDescriptor, args, methods[1]);
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final Object getPrimaryKey() 
    throws RemoteException 
  {
    try {
      Object[] args = new Object[0];
      // The result is returned as a plain Object with no conversion.
      return (Object)ror.invoke(this, 
        getPrimaryKeyDescriptor, args, methods[2]);
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final int getStatus() 
    throws RemoteException 
  {
    try {
      Object[] args = new Object[0];
      // The remote result arrives as an Integer and is unboxed. Index 3 must line up with
      // getStatusDescriptor.
      return ((Integer)ror.invoke(this, 
        getStatusDescriptor, args, methods[3])).intValue();
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final String getStatusMsg() 
    throws RemoteException 
  {
    try {
      Object[] args = new Object[0];
      // The cast to String lets a null reply through as null.
      return (String)ror.invoke(this, 
        getStatusMsgDescriptor, args, methods[4]);
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  /**
   * Returns the StubInfo given to the constructor, as StubInfoIntf requires.
   */
  public StubInfo getStubInfo() {
    return this.stubinfo;
  }
  
  public final boolean isIdentical(EJBObject remoteRef) 
    throws RemoteException 
  {
    try {
      // The compared EJBObject travels as the single argument, and the reply is unboxed from
      // Boolean.
      Object[] args = new Object[1];
      args[0] = (Object)remoteRef;
      return ((Boolean)ror.invoke(this, 
        isIdenticalDescriptor, args, methods[5])).booleanValue();
    } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final void remove() 
    throws RemoteException,RemoveException 
  {
    try {
      Object[] args = new Object[0];
      ror.invoke(this, 
        removeDescriptor, args, methods[6]);
      } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (RemoveException e) {
      // remove also lets RemoveException through, the only checked application exception among
      // these methods.
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final void start(String name, String password) 
    throws RemoteException 
  {
    try {
      // Name and password are sent in parameter order, name at index 0 and password at index 1.
      Object[] args = new Object[2];
      args[0] = (Object)name;
      args[1] = (Object)password;
      ror.invoke(this, 
        startDescriptor, args, methods[7]);
      } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      // start returns nothing, so only failures reach the caller.
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }
  
  public final void stop(String name, String password) 
    throws RemoteException 
  {
    try {
      Object[] args = new Object[2];
      args[0] = (Object)name;
      args[1] = (Object)password;
      // stop mirrors start but uses stopDescriptor and methods[8].
      ror.invoke(this, 
        stopDescriptor, args, methods[8]);
      } catch (Error e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Throwable e) {
      throw new RemoteRuntimeException("Unexpected Exception", e);
   }
  }

}

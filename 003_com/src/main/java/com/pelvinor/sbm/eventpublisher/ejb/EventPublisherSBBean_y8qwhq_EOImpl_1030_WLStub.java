/*
 * Client-side proxy for the EventPublisherSB remote interface: each business and EJBObject call
 * packs its arguments into an Object array and passes them, with a matching descriptor and
 * reflective Method, to a RemoteReference that performs the remote invocation. The constructor
 * keeps the StubInfo and its remote reference, then triggers a one-time static setup that reads
 * the remote interface methods and builds one RuntimeMethodDescriptor per method. Those
 * descriptors and the Method array are static, so all instances share them. Every call then
 * converts the reply to its declared return type and filters exceptions the same way.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import java.lang.reflect.Method;

import javax.ejb.EJBObject;

import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.utils.Utilities;

/**
 * Stub for the EJB bean "EventPublisherSBBean".
 */
public final class EventPublisherSBBean_y8qwhq_EOImpl_1030_WLStub
  extends weblogic.rmi.internal.Stub
  implements weblogic.rmi.internal.StubInfoIntf, EventPublisherSB, EJBObject
{
  /**
   * One descriptor per remote method, built once in ensureInitialized and read by the matching
   * call below; each stays null until the first instance has been constructed.
   */
  private static RuntimeMethodDescriptor createEventChannelDescriptor;
  private static RuntimeMethodDescriptor removeDescriptor;
  private static RuntimeMethodDescriptor getEventChannelListDescriptor;
  private static RuntimeMethodDescriptor getEventChannelDescriptor;
  private static RuntimeMethodDescriptor getEJBHomeDescriptor;
  private static RuntimeMethodDescriptor getHandleDescriptor;
  private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;
  private static RuntimeMethodDescriptor updateEventChannelDescriptor;
  private static RuntimeMethodDescriptor startDescriptor;
  private static RuntimeMethodDescriptor stopDescriptor;
  private static RuntimeMethodDescriptor getStatusDescriptor;
  private static RuntimeMethodDescriptor isIdenticalDescriptor;
  private static RuntimeMethodDescriptor refreshDescriptor;
  private static RuntimeMethodDescriptor removeEventChannelDescriptor;
  /**
   * Remote methods of the interfaces listed by StubInfo; positions 0 to 13 are tied by hand to the
   * descriptors and to the call methods, e.g. methods[6] backs both getStatusDescriptor and
   * getStatus, so any change in the order or count of interface methods must be carried into all
   * three places.
   */
  private static Method[] methods;
  /**
   * Per-instance target of every invoke call, taken from the StubInfo passed to the constructor.
   */
  private final RemoteReference remoteReference;
  private final StubInfo stubinfo;
  /**
   * Guards ensureInitialized so the static setup runs at most once per loaded class; it is only
   * read and written inside that synchronized method.
   */
  private static boolean initialized;
  
  /**
   * Synchronized on the class so two stubs constructed at the same time cannot both build the
   * static fields; the flag is set only after all fourteen descriptors exist, so an exception
   * partway through leaves it false and the next constructor starts the setup over.
   */
  private static synchronized void ensureInitialized(StubInfo stubinfo)
    {
      if(initialized) return;
      methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());
      // Each descriptor takes the timeout StubInfo reports for that same Method and the object ID
      // of this StubInfo's remote reference; because setup runs once, later instances keep the
      // values read from the first StubInfo.
      createEventChannelDescriptor= new MethodDescriptor(methods[0], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[0]), stubinfo.getRemoteRef().getObjectID());
      getEJBHomeDescriptor= new MethodDescriptor(methods[1], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[1]), stubinfo.getRemoteRef().getObjectID());
      getEventChannelDescriptor= new MethodDescriptor(methods[2], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[2]), stubinfo.getRemoteRef().getObjectID());
      getEventChannelListDescriptor= new MethodDescriptor(methods[3], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[3]), stubinfo.getRemoteRef().getObjectID());
      getHandleDescriptor= new MethodDescriptor(methods[4], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[4]), stubinfo.getRemoteRef().getObjectID());
      getPrimaryKeyDescriptor= new MethodDescriptor(methods[5], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[5]), stubinfo.getRemoteRef().getObjectID());
      getStatusDescriptor= new MethodDescriptor(methods[6], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[6]), stubinfo.getRemoteRef().getObjectID());
      isIdenticalDescriptor= new MethodDescriptor(methods[7], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[7]), stubinfo.getRemoteRef().getObjectID());
      refreshDescriptor= new MethodDescriptor(methods[8], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[8]), stubinfo.getRemoteRef().getObjectID());
      removeDescriptor= new MethodDescriptor(methods[9], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[9]), stubinfo.getRemoteRef().getObjectID());
      removeEventChannelDescriptor= new MethodDescriptor(methods[10], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[10]), stubinfo.getRemoteRef().getObjectID());
      startDescriptor= new MethodDescriptor(methods[11], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[11]), stubinfo.getRemoteRef().getObjectID());
      stopDescriptor= new MethodDescriptor(methods[12], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[12]), stubinfo.getRemoteRef().getObjectID());
      updateEventChannelDescriptor= new MethodDescriptor(methods[13], EventPublisherSB.class, false, true, false, false, stubinfo.getTimeOut(methods[13]), stubinfo.getRemoteRef().getObjectID());
      initialized = true;
    }
  
  public EventPublisherSBBean_y8qwhq_EOImpl_1030_WLStub(StubInfo stubinfo)
    {
      super(stubinfo);
      this.stubinfo = stubinfo;
      this.remoteReference = this.stubinfo.getRemoteRef();
      // Runs after both instance fields are assigned; for every instance but the first it returns
      // at once.
      ensureInitialized(this.stubinfo);
    }
  
  /**
   * Returns the StubInfo given to the constructor, satisfying StubInfoIntf.
   */
  public weblogic.rmi.internal.StubInfo getStubInfo()
  {
    return this.stubinfo;
  }
  
  // methods for the component interface...
  public final void createEventChannel(com.pelvinor.sbm.eventpublisher.sender.EventChannel channel)
    throws java.rmi.RemoteException
    {
    // Pattern shared by all calls: Error, RuntimeException and RemoteException pass through
    // unchanged, while any other Throwable coming out of invoke is wrapped in
    // RemoteRuntimeException, because the method may declare only RemoteException.
    try {
      // Arguments go into the array in parameter order; a null channel is sent as a null element
      // rather than rejected here.
      Object[] args = new Object[1];
      args[0] = channel;
      // The result of invoke is discarded because the method is void.
      remoteReference.invoke(null, createEventChannelDescriptor, args, methods[0]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException
    {
    try {
      // Methods without parameters pass an empty array, not null.
      Object[] args = new Object[0];
      // If the reply is not an EJBHome, the cast throws ClassCastException, which the
      // RuntimeException clause rethrows unchanged.
      return (javax.ejb.EJBHome)remoteReference.invoke(null, getEJBHomeDescriptor, args, methods[1]);
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final com.pelvinor.sbm.eventpublisher.sender.EventChannel getEventChannel(java.lang.String channelName)
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[1];
      args[0] = channelName;
      // Routed through methods[2] and getEventChannelDescriptor; the reply is cast to
      // EventChannel.
      return (com.pelvinor.sbm.eventpublisher.sender.EventChannel)remoteReference.invoke(null, getEventChannelDescriptor, args, methods[2]);
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final java.util.Collection getEventChannelList()
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[0];
      // The reply is returned as a raw Collection; its element type is not checked here.
      return (java.util.Collection)remoteReference.invoke(null, getEventChannelListDescriptor, args, methods[3]);
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final javax.ejb.Handle getHandle()
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[0];
      return (javax.ejb.Handle)remoteReference.invoke(null, getHandleDescriptor, args, methods[4]);
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final java.lang.Object getPrimaryKey()
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[0];
      return (java.lang.Object)remoteReference.invoke(null, getPrimaryKeyDescriptor, args, methods[5]);
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final int getStatus()
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[0];
      // Primitive results come back boxed: the reply is cast to Integer and unboxed, so a null
      // reply would raise NullPointerException, which the RuntimeException clause lets through
      // unchanged.
      return ((java.lang.Integer)remoteReference.invoke(null, getStatusDescriptor, args, methods[6])).intValue();
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final boolean isIdentical(javax.ejb.EJBObject other)
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[1];
      args[0] = other;
      // Same boxing rule as getStatus, with the reply cast to Boolean before unboxing; the other
      // EJBObject is sent as the single argument.
      return ((java.lang.Boolean)remoteReference.invoke(null, isIdenticalDescriptor, args, methods[7])).booleanValue();
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void refresh()
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[0];
      remoteReference.invoke(null, refreshDescriptor, args, methods[8]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void remove()
    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
    try {
      Object[] args = new Object[0];
      remoteReference.invoke(null, removeDescriptor, args, methods[9]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(javax.ejb.RemoveException th) {
      // remove is the only method declaring RemoveException, so it gets its own clause ahead of
      // the Throwable catch; without it a RemoveException would be wrapped in
      // RemoteRuntimeException instead of reaching the caller as itself.
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void removeEventChannel(java.lang.String channelName)
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[1];
      args[0] = channelName;
      // Uses index 10, the slot paired with removeEventChannelDescriptor in ensureInitialized.
      remoteReference.invoke(null, removeEventChannelDescriptor, args, methods[10]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void start(java.lang.String firstArg, java.lang.String secondArg)
    throws java.rmi.RemoteException
    {
    try {
      // Two arguments are sent in declared order, firstArg at index 0 and secondArg at index 1;
      // swapping them would change what the remote side receives.
      Object[] args = new Object[2];
      args[0] = firstArg;
      args[1] = secondArg;
      remoteReference.invoke(null, startDescriptor, args, methods[11]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void stop(java.lang.String firstArg, java.lang.String secondArg)
    throws java.rmi.RemoteException
    {
    try {
      // Same packing as start, but routed through stopDescriptor and methods[12].
      Object[] args = new Object[2];
      args[0] = firstArg;
      args[1] = secondArg;
      remoteReference.invoke(null, stopDescriptor, args, methods[12]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

  public final void updateEventChannel(com.pelvinor.sbm.eventpublisher.sender.EventChannel channel)
    throws java.rmi.RemoteException
    {
    try {
      Object[] args = new Object[1];
      args[0] = channel;
      // Uses the last slot, methods[13], matching updateEventChannelDescriptor.
      remoteReference.invoke(null, updateEventChannelDescriptor, args, methods[13]);
      return;
    } catch(java.lang.Error th) {
      throw th;
    } catch(java.lang.RuntimeException th) {
      throw th;
    } catch(java.rmi.RemoteException th) {
      throw th;
    } catch(java.lang.Throwable th) {
      throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", th);
    }
  }

}

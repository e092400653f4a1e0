/*
 * Acts as a client-side proxy for a remote DataSlotTemplateSB bean, forwarding each business call
 * and each EJBObject call through the RemoteReference taken from the StubInfo. Each forwarding
 * method packs its arguments into an Object array and casts the reply to its declared return type.
 * The first construction fills static MethodDescriptor fields and a Method array under a
 * class-wide lock, and later instances reuse them, so calls rely on a constructor having run
 * first. Every method passes the descriptor and the Method entry at the same index, and filters
 * exceptions so only Errors, unchecked exceptions and declared checked exceptions reach the caller
 * unchanged.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;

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
 * The instance keeps only the StubInfo and the reference read from it, so calls carry no
 * per-instance state beyond those two fields.
 */
public final class DataSlotTemplateSBBean_7xmnpe_EOImpl_12212_WLStub extends Stub implements StubInfoIntf, DataSlotTemplateSB, EJBObject {
    /**
     * Null until the first descriptor line in ensureInitialized loads it by name; the other nine
     * lines then reuse the cached Class instead of looking it up again.
     */
    private static Class dataSlotTemplateSBClass;
    private final StubInfo stubinfo;
    /**
     * Read once from the StubInfo in the constructor; every remote method sends its call through
     * this reference.
     */
    private final RemoteReference remoteRef;

    public DataSlotTemplateSBBean_7xmnpe_EOImpl_12212_WLStub(StubInfo info) {
        super(info);
        this.stubinfo = info;
        this.remoteRef = this.stubinfo.getRemoteRef();
        // Runs on every construction, but only the first call across all instances builds the
        // descriptors, so the timeouts and object ID stored in them come from that first StubInfo.
        ensureInitialized(this.stubinfo);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the descriptor setup
     * can call this without declaring ClassNotFoundException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Builds the shared method descriptors once, indexed in the order of the remote interface methods.
    private static synchronized void ensureInitialized(StubInfo info) {
        // Because the method is static synchronized, two threads constructing instances at once
        // cannot both build the descriptors; the second sees the flag set and returns.
        if (!initialized) {
            // The code expects this fixed order: 0 getAttributes, 1 getEJBHome, 2 getHandle, 3
            // getObjectInstance, 4 getPrimaryKey, 5 getValue, 6 isIdentical, 7 remove, 8
            // setAttributes, 9 setValue; for example getValue passes both getValueDescriptor and
            // methods[5], which must name the same method.
            methods = Utilities.getRemoteRMIMethods(info.getInterfaces());
            // The boolean flags are identical on all ten lines; what varies is the Method and the
            // timeout and exception wrapper class name that the StubInfo reports for it.
            getAttributesDescriptor = new MethodDescriptor(methods[0], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[0]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[0]));
            getEJBHomeDescriptor = new MethodDescriptor(methods[1], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[1]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[1]));
            getHandleDescriptor = new MethodDescriptor(methods[2], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[2]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[2]));
            getObjectInstanceDescriptor = new MethodDescriptor(methods[3], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[3]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[3]));
            getPrimaryKeyDescriptor = new MethodDescriptor(methods[4], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[4]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[4]));
            getValueDescriptor = new MethodDescriptor(methods[5], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[5]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[5]));
            isIdenticalDescriptor = new MethodDescriptor(methods[6], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[6]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[6]));
            removeDescriptor = new MethodDescriptor(methods[7], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[7]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[7]));
            setAttributesDescriptor = new MethodDescriptor(methods[8], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[8]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[8]));
            setValueDescriptor = new MethodDescriptor(methods[9], dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB")) : dataSlotTemplateSBClass, false, true, false, false, info.getTimeOut(methods[9]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[9]));
            // Set only after all ten descriptors are assigned inside the lock, so a later caller
            // that sees true finds every descriptor filled.
            initialized = true;
        }

    }

    /**
     * Shared by all instances; stays false until the first constructor finishes ensureInitialized.
     */
    private static boolean initialized = false;
    /**
     * Each forwarding method passes its own entry from this array as the last argument to invoke,
     * alongside the matching descriptor.
     */
    private static Method[] methods;
    private static RuntimeMethodDescriptor getAttributesDescriptor;
    private static RuntimeMethodDescriptor getEJBHomeDescriptor;
    private static RuntimeMethodDescriptor getHandleDescriptor;
    private static RuntimeMethodDescriptor getObjectInstanceDescriptor;
    private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;
    private static RuntimeMethodDescriptor getValueDescriptor;
    private static RuntimeMethodDescriptor isIdenticalDescriptor;
    private static RuntimeMethodDescriptor removeDescriptor;
    private static RuntimeMethodDescriptor setAttributesDescriptor;
    private static RuntimeMethodDescriptor setValueDescriptor;

    /**
     * The long id is boxed to Long because the argument array holds objects; a reply of another
     * type fails the HashMap cast with ClassCastException, which leaves through the
     * RuntimeException branch.
     */
    public final HashMap getAttributes(Session session, long id, String name) throws RemoteException {
        try {
            Object[] args = new Object[]{session, new Long(id), name};
            return (HashMap)this.remoteRef.invoke(this, getAttributesDescriptor, args, methods[0]);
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

    public final EJBHome getEJBHome() throws RemoteException {
        try {
            // Calls without parameters still send an empty array rather than null.
            Object[] args = new Object[0];
            return (EJBHome)this.remoteRef.invoke(this, getEJBHomeDescriptor, args, methods[1]);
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

    public final Handle getHandle() throws RemoteException {
        try {
            Object[] args = new Object[0];
            return (Handle)this.remoteRef.invoke(this, getHandleDescriptor, args, methods[2]);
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
     * Same argument shape as getAttributes, but routed with index 3 and returning the reply as a
     * plain Object.
     */
    public final Object getObjectInstance(Session session, long id, String name) throws RemoteException {
        try {
            Object[] args = new Object[]{session, new Long(id), name};
            return (Object)this.remoteRef.invoke(this, getObjectInstanceDescriptor, args, methods[3]);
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
     * Uses index 4 and returns whatever key object the remote side replies with.
     */
    public final Object getPrimaryKey() throws RemoteException {
        try {
            Object[] args = new Object[0];
            return (Object)this.remoteRef.invoke(this, getPrimaryKeyDescriptor, args, methods[4]);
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
     * Returns the same StubInfo the constructor received, whose remote reference carries every
     * call.
     */
    public StubInfo getStubInfo() {
        return this.stubinfo;
    }

    /**
     * Sends session, boxed id and name with index 5; for example getValue(s, 42, "x") sends the
     * array [s, Long 42, "x"].
     */
    public final Object getValue(Session session, long id, String name) throws RemoteException {
        try {
            Object[] args = new Object[]{session, new Long(id), name};
            return (Object)this.remoteRef.invoke(this, getValueDescriptor, args, methods[5]);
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

    public final boolean isIdentical(EJBObject object) throws RemoteException {
        try {
            Object[] args = new Object[]{object};
            // The reply comes back as an Object, is cast to Boolean and then unboxed to the
            // primitive result.
            return (Boolean)this.remoteRef.invoke(this, isIdenticalDescriptor, args, methods[6]);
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

    public final void remove() throws RemoteException, RemoveException {
        try {
            Object[] args = new Object[0];
            // The reply of invoke is discarded because remove returns nothing.
            this.remoteRef.invoke(this, removeDescriptor, args, methods[7]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (RemoveException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    public final void setAttributes(Session session, long id, String name, HashMap attributes) throws RemoteException {
        try {
            // The attributes map travels as the fourth argument after session, id and name; no
            // reply is returned to the caller.
            Object[] args = new Object[]{session, new Long(id), name, attributes};
            this.remoteRef.invoke(this, setAttributesDescriptor, args, methods[8]);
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

    public final Object setValue(Session session, long id, String name, Object value) throws RemoteException {
        try {
            Object[] args = new Object[]{session, new Long(id), name, value};
            // Sends four arguments with the new value last, using index 9, and returns the object
            // the remote side replies with.
            return (Object)this.remoteRef.invoke(this, setValueDescriptor, args, methods[9]);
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

/*
 * Client-side proxy for the same remote interface. Each call packs its arguments into an Object
 * array and sends it through the RemoteReference taken from the StubInfo, together with a
 * RuntimeMethodDescriptor and the reflected Method. The descriptors and the Method array are
 * static: ensureInitialized builds them once, when the first stub is constructed, and every later
 * instance shares them. Each call rethrows Error, RuntimeException and RemoteException unchanged
 * (and RemoveException for remove) and wraps anything else in RemoteRuntimeException. The
 * positions 0 to 9 used for methods follow the same order as the case numbers in the skeleton's
 * invoke.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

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

public final class BizStoreSBBean_vyzwey_EOImpl_12212_WLStub extends Stub implements StubInfoIntf, BizStoreSB,
        EJBObject {
    /**
     * Kept so getStubInfo can return it; the constructor reads the remote reference from it once.
     */
    private final StubInfo stubinfo;

    /**
     * Every remote call made by this stub goes through this reference.
     */
    private final RemoteReference remoteRef;

    /**
     * Guarded by the class lock in ensureInitialized and set only after all ten descriptors are
     * built.
     */
    private static boolean initialized;

    /**
     * Holds the remote methods of the stub's interfaces. The code assumes this fixed order at
     * positions 0 to 9: getEJBHome, getHandle, getPrimaryKey, getStatus, getStatusMsg,
     * isIdentical, refresh, remove, start, stop.
     */
    private static Method[] methods;

    /**
     * Loaded on first use inside ensureInitialized and reused for the remaining descriptors.
     */
    private static Class bizStoreSBClass;

    /**
     * There is one descriptor per remote method, each paired with the Method at the same position
     * in methods.
     */
    private static RuntimeMethodDescriptor isIdenticalDescriptor;

    private static RuntimeMethodDescriptor removeDescriptor;

    private static RuntimeMethodDescriptor getEJBHomeDescriptor;

    private static RuntimeMethodDescriptor getHandleDescriptor;

    private static RuntimeMethodDescriptor getPrimaryKeyDescriptor;

    private static RuntimeMethodDescriptor getStatusDescriptor;

    private static RuntimeMethodDescriptor getStatusMsgDescriptor;

    private static RuntimeMethodDescriptor refreshDescriptor;

    private static RuntimeMethodDescriptor startDescriptor;

    private static RuntimeMethodDescriptor stopDescriptor;

    /**
     * The super constructor runs first. Then the reference is cached, and the static tables are
     * filled if this is the first stub of the class.
     */
    public BizStoreSBBean_vyzwey_EOImpl_12212_WLStub(StubInfo stubinfo) {
        super(stubinfo);
        this.stubinfo = stubinfo;
        this.remoteRef = this.stubinfo.getRemoteRef();
        ensureInitialized(this.stubinfo);
    }

    /**
     * Synchronized and static so that stubs built at the same time on several threads fill the
     * shared tables only once. Because initialized is set last, a failure partway through, such as
     * NoClassDefFoundError from loadClass, leaves the flag false, and the next construction starts
     * again from the beginning.
     */
    private static synchronized void ensureInitialized(StubInfo info) {
        if (initialized) {
            return;
        }
        // Reads the interfaces of the first stub's StubInfo; later stubs reuse this array.
        methods = Utilities.getRemoteRMIMethods(info.getInterfaces());
        // Every descriptor gets the same boolean flags and the same interface class. Only the
        // timeout and the remote exception wrapper class name are looked up per Method, and the
        // object ID comes from this StubInfo's reference.
        getEJBHomeDescriptor = new MethodDescriptor(methods[0], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[0]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[0]));
        getHandleDescriptor = new MethodDescriptor(methods[1], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[1]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[1]));
        getPrimaryKeyDescriptor = new MethodDescriptor(methods[2], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[2]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[2]));
        getStatusDescriptor = new MethodDescriptor(methods[3], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[3]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[3]));
        getStatusMsgDescriptor = new MethodDescriptor(methods[4], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[4]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[4]));
        isIdenticalDescriptor = new MethodDescriptor(methods[5], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[5]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[5]));
        refreshDescriptor = new MethodDescriptor(methods[6], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[6]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[6]));
        removeDescriptor = new MethodDescriptor(methods[7], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[7]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[7]));
        startDescriptor = new MethodDescriptor(methods[8], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[8]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[8]));
        stopDescriptor = new MethodDescriptor(methods[9], (bizStoreSBClass == null ? (bizStoreSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB"))
                : bizStoreSBClass), false, true, false, false, info.getTimeOut(methods[9]), info.getRemoteRef()
                .getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[9]));
        // Set last, so the early return above skips only a finished table.
        initialized = true;
    }

    /**
     * No arguments, so an empty array is sent, and the result is cast to EJBHome. The first three
     * catches rethrow unchanged what this method may already throw; only other checked throwables
     * reach the last catch and are wrapped.
     */
    public final EJBHome getEJBHome() throws RemoteException {
        try {
            Object[] args = {};
            return (EJBHome) this.remoteRef.invoke(this, getEJBHomeDescriptor, args, methods[0]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    public final Handle getHandle() throws RemoteException {
        try {
            Object[] args = {};
            return (Handle) this.remoteRef.invoke(this, getHandleDescriptor, args, methods[1]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    public final Object getPrimaryKey() throws RemoteException {
        try {
            Object[] args = {};
            return (Object) this.remoteRef.invoke(this, getPrimaryKeyDescriptor, args, methods[2]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * The result comes back as an Integer and is unboxed, so a null result would throw
     * NullPointerException.
     */
    public final int getStatus() throws RemoteException {
        try {
            Object[] args = {};
            return ((Integer) this.remoteRef.invoke(this, getStatusDescriptor, args, methods[3])).intValue();
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    public final String getStatusMsg() throws RemoteException {
        try {
            Object[] args = {};
            return (String) this.remoteRef.invoke(this, getStatusMsgDescriptor, args, methods[4]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * Returns the StubInfo passed to the constructor.
     */
    public StubInfo getStubInfo() {
        return this.stubinfo;
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can
     * be called inside the field expressions of ensureInitialized without a try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * The other EJBObject is the only argument, and the Boolean result is unboxed.
     */
    public final boolean isIdentical(EJBObject ejbObject) throws RemoteException {
        try {
            Object[] args = { ejbObject };
            return ((Boolean) this.remoteRef.invoke(this, isIdenticalDescriptor, args, methods[5])).booleanValue();
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * A void call, so the value returned by the reference is discarded.
     */
    public final void refresh() throws RemoteException {
        try {
            Object[] args = {};
            this.remoteRef.invoke(this, refreshDescriptor, args, methods[6]);
            return;
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * RemoveException is also declared here, so it gets its own catch and is rethrown rather than
     * wrapped.
     */
    public final void remove() throws RemoteException, RemoveException {
        try {
            Object[] args = {};
            this.remoteRef.invoke(this, removeDescriptor, args, methods[7]);
            return;
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (RemoveException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * The arguments go in parameter order to match the skeleton, which reads the provider name
     * first and then the access type for case 8.
     */
    public final void start(String pBizProviderName, String pAccessType) throws RemoteException {
        try {
            Object[] args = { pBizProviderName, pAccessType };
            this.remoteRef.invoke(this, startDescriptor, args, methods[8]);
            return;
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }

    /**
     * Packed the same way as start and sent with the descriptor and Method at position 9.
     */
    public final void stop(String pBizProviderName, String pAccessType) throws RemoteException {
        try {
            Object[] args = { pBizProviderName, pAccessType };
            this.remoteRef.invoke(this, stopDescriptor, args, methods[9]);
            return;
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable t) {
            throw new RemoteRuntimeException("Unexpected Exception", t);
        }
    }
}

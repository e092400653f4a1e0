/*
 * Client-side proxy for the DataSlotSB remote interface: each DataSlotSB and EJBObject method is
 * forwarded through a WebLogic remote reference instead of running locally. Each forwarding method
 * boxes its arguments into an Object array and hands it to ror.invoke, together with a
 * RuntimeMethodDescriptor and the reflective Method at the same index. The descriptors and the
 * Method array are static and are filled once by ensureInitialized, which the constructor calls,
 * so all instances share them while each holds its own remote reference. Failures reach the caller
 * either unchanged or wrapped in RemoteRuntimeException, depending on their type.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;

/**
 * Instances are usable only after ensureInitialized has run, which the constructor makes sure of.
 * Because the descriptor fields are static, the first stub set up in a class loader decides the
 * timeouts, object ID and exception wrapper names recorded in them.
 */
public final class DataSlotSBBean_wr7mxa_EOImpl_12212_WLStub extends weblogic.rmi.internal.Stub implements StubInfoIntf, DataSlotSB, javax.ejb.EJBObject {
    /**
     * Set only at the very end of ensureInitialized, so a failure part way through, such as a
     * NoClassDefFoundError from classForName, leaves it false and the next constructor call
     * repeats the whole setup.
     */
    private static boolean initialized;
    /**
     * Cached Class for the DataSlotSB interface, loaded by name on the first descriptor build and
     * reused by the other twenty in the same pass.
     */
    private static java.lang.Class dataSlotSBClass;
    /**
     * Reflective methods of the remote interfaces, in the order getRemoteRMIMethods returns them.
     * Each forwarding method reads one fixed slot, so the slot numbers used below are valid only
     * while that order stays the same.
     */
    private static java.lang.reflect.Method methods[] = null;
    /**
     * Descriptor N is built from methods[N] and is always passed together with methods[N]; the
     * twenty-one fields cover indexes 0 to 20 and are written only inside ensureInitialized.
     */
    private static RuntimeMethodDescriptor descriptor0;
    private static RuntimeMethodDescriptor descriptor1;
    private static RuntimeMethodDescriptor descriptor2;
    private static RuntimeMethodDescriptor descriptor3;
    private static RuntimeMethodDescriptor descriptor4;
    private static RuntimeMethodDescriptor descriptor5;
    private static RuntimeMethodDescriptor descriptor6;
    private static RuntimeMethodDescriptor descriptor7;
    private static RuntimeMethodDescriptor descriptor8;
    private static RuntimeMethodDescriptor descriptor9;
    private static RuntimeMethodDescriptor descriptor10;
    private static RuntimeMethodDescriptor descriptor11;
    private static RuntimeMethodDescriptor descriptor12;
    private static RuntimeMethodDescriptor descriptor13;
    private static RuntimeMethodDescriptor descriptor14;
    private static RuntimeMethodDescriptor descriptor15;
    private static RuntimeMethodDescriptor descriptor16;
    private static RuntimeMethodDescriptor descriptor17;
    private static RuntimeMethodDescriptor descriptor18;
    private static RuntimeMethodDescriptor descriptor19;
    private static RuntimeMethodDescriptor descriptor20;
    /**
     * Per-instance remote reference taken from the StubInfo; every remote call in this class goes
     * through its invoke method.
     */
    private final weblogic.rmi.extensions.server.RemoteReference ror;
    /**
     * Kept so getStubInfo can hand back the same StubInfo the stub was built with, without a
     * remote call.
     */
    private final weblogic.rmi.internal.StubInfo stubinfo;

    /**
     * The remote reference is read per instance, while the static setup is shared and completes at
     * most once.
     */
    public DataSlotSBBean_wr7mxa_EOImpl_12212_WLStub(StubInfo si) {
        // The superclass receives the same StubInfo; the field copy below is what getStubInfo
        // returns.
        super(si);
        this.stubinfo = si;
        this.ror = this.stubinfo.getRemoteRef();
        // The lock is held on the class, so concurrent constructors wait here; only the first to
        // finish does the work, and later ones return at the initialized check.
        ensureInitialized(this.stubinfo);
    }

    /**
     * Forwards appendStringDS as remote slot 0. A call appendStringDS(s, 42L, "notes", "abc")
     * sends the array {s, Long 42, "notes", "abc"}; the long is autoboxed into a Long so it can
     * sit in the Object array. Nothing is returned, so the result of invoke is discarded.
     */
    @Override
	public final void appendStringDS(Session session, long wiId, String slotName, String data) throws java.rmi.RemoteException {
        try {
            // The array length has to match the remote method's parameter count, here four, with
            // elements in declaration order.
            Object parameters[] = new Object[4];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            parameters[3] = data;
            ror.invoke(this, descriptor0, parameters, methods[0]);
        } catch (java.lang.Error e) {
            // Error, RuntimeException and RemoteException pass through unchanged so callers see
            // the original failure type. The Throwable clause must come last, because any clause
            // after it would be unreachable and fail to compile.
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            // Any other Throwable reaching here is a checked exception this method does not
            // declare. It is wrapped with the message "Unexpected Exception" so it can leave a
            // method whose throws clause allows only RemoteException.
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Loads a class through Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError, an Error. This means ensureInitialized needs no checked-exception
     * handling, and a missing class aborts setup before initialized is set.
     */
    static java.lang.Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Builds the shared Method array and one descriptor per remote method. Because the method is
     * static synchronized, the initialized check and the writes below cannot interleave between
     * threads.
     */
    private static synchronized void ensureInitialized(StubInfo stubInfo) {
        // Fast exit for every constructor call after the first successful setup.
        if (initialized) {
            return;
        }
        // The resulting array must hold at least twenty-one entries, since indexes 0 to 20 are
        // read below and a shorter array would throw ArrayIndexOutOfBoundsException.
        methods = weblogic.rmi.utils.Utilities.getRemoteRMIMethods(stubInfo.getInterfaces());
        // Each descriptor ties methods[i] to the DataSlotSB class and to the object ID of
        // stubInfo's remote reference. It also records the per-method timeout and remote-exception
        // wrapper class name looked up in stubInfo; the boolean arguments are the same on all
        // twenty-one lines.
        descriptor0 = new MethodDescriptor(methods[0], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[0]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[0]));
        // The conditional calls classForName only while dataSlotSBClass is still null, so from
        // here on the cached Class is reused.
        descriptor1 = new MethodDescriptor(methods[1], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[1]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[1]));
        descriptor2 = new MethodDescriptor(methods[2], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[2]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[2]));
        descriptor3 = new MethodDescriptor(methods[3], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[3]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[3]));
        descriptor4 = new MethodDescriptor(methods[4], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[4]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[4]));
        descriptor5 = new MethodDescriptor(methods[5], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[5]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[5]));
        descriptor6 = new MethodDescriptor(methods[6], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[6]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[6]));
        descriptor7 = new MethodDescriptor(methods[7], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[7]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[7]));
        descriptor8 = new MethodDescriptor(methods[8], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[8]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[8]));
        descriptor9 = new MethodDescriptor(methods[9], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[9]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[9]));
        descriptor10 = new MethodDescriptor(methods[10], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[10]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[10]));
        descriptor11 = new MethodDescriptor(methods[11], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[11]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[11]));
        descriptor12 = new MethodDescriptor(methods[12], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[12]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[12]));
        descriptor13 = new MethodDescriptor(methods[13], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[13]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[13]));
        descriptor14 = new MethodDescriptor(methods[14], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[14]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[14]));
        descriptor15 = new MethodDescriptor(methods[15], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[15]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[15]));
        descriptor16 = new MethodDescriptor(methods[16], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[16]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[16]));
        descriptor17 = new MethodDescriptor(methods[17], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[17]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[17]));
        descriptor18 = new MethodDescriptor(methods[18], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[18]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[18]));
        descriptor19 = new MethodDescriptor(methods[19], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[19]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[19]));
        descriptor20 = new MethodDescriptor(methods[20], ((dataSlotSBClass == null) ? (dataSlotSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB")) : dataSlotSBClass), false, true, false, false, stubInfo.getTimeOut(methods[20]), stubInfo.getRemoteRef().getObjectID(), false, stubInfo.getRemoteExceptionWrapperClassName(methods[20]));
        // Written last, so initialized being true means every field above has been set.
        initialized = true;
    }

    /**
     * Slot 1 sends session, wiId boxed as Long, and slotName, then casts the reply to HashMap. A
     * null reply passes the cast as null, while a reply of another type raises ClassCastException,
     * which the RuntimeException clause rethrows unchanged.
     */
    @Override
	public final HashMap getAttributes(Session session, long wiId, String slotName) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            Object ret = ror.invoke(this, descriptor1, parameters, methods[1]);
            return (HashMap) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 2 takes the same three arguments as getAttributes but casts the reply to DataSlot, so
     * the two calls differ only in the descriptor and Method they use.
     */
    @Override
	public final DataSlot getDataSlot(Session session, long wiId, String slotName) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            Object ret = ror.invoke(this, descriptor2, parameters, methods[2]);
            return (DataSlot) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 3, from EJBObject, is also resolved on the remote side; it sends an empty argument
     * array rather than null.
     */
    @Override
	public final EJBHome getEJBHome() throws java.rmi.RemoteException {
        try {
            // The empty array keeps the argument shape consistent for invoke on methods that take
            // no parameters; slots 5, 9 and 15 do the same.
            Object parameters[] = new Object[0];
            Object ret = ror.invoke(this, descriptor3, parameters, methods[3]);
            return (EJBHome) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 4: the caller's object travels as the fourth element, and the reply is returned as a
     * plain Object, so the cast to Object changes nothing.
     */
    @Override
	public final Object getExtBusinessObject(Session session, long wiId, String slotName, Object object) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[4];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            parameters[3] = object;
            Object ret = ror.invoke(this, descriptor4, parameters, methods[4]);
            return (Object) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 5 asks the remote side for the EJB Handle and sends no arguments.
     */
    @Override
	public final Handle getHandle() throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[0];
            Object ret = ror.invoke(this, descriptor5, parameters, methods[5]);
            return (Handle) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * The three getList overloads are told apart only by their slot numbers 6, 7 and 8; this one
     * sends just session and wiId.
     */
    @Override
	public final DataSlotList getList(Session session, long wiId) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[2];
            parameters[0] = session;
            parameters[1] = wiId;
            Object ret = ror.invoke(this, descriptor6, parameters, methods[6]);
            return (DataSlotList) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * In slot 7 the slotNames array is sent as one element of the parameter array, not spread
     * across several.
     */
    @Override
	public final DataSlotList getList(Session session, long wiId, String[] slotNames) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotNames;
            Object ret = ror.invoke(this, descriptor7, parameters, methods[7]);
            return (DataSlotList) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 8 takes an array of wiIds and a Vector of slot ids, and each collection travels as a
     * single parameter element; the reply is cast to DataSlotList like the other two overloads.
     */
    @Override
	public final DataSlotList getList(Session session, long wiIds[], Vector slotIds) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiIds;
            parameters[2] = slotIds;
            Object ret = ror.invoke(this, descriptor8, parameters, methods[8]);
            return (DataSlotList) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 9, from EJBObject, sends no arguments and returns the reply uncast.
     */
    @Override
	public final Object getPrimaryKey() throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[0];
            Object ret = ror.invoke(this, descriptor9, parameters, methods[9]);
            return (Object) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Answers locally from the stored field; unlike every other method here, it makes no remote
     * call and throws no RemoteException.
     */
    @Override
	public StubInfo getStubInfo() {
        return stubinfo;
    }

    /**
     * The three getValue overloads use slots 10, 11 and 12. This one takes only a slotId and no
     * wiId, boxes the slotId into a Long and casts the reply to HashMap.
     */
    @Override
	public final HashMap getValue(Session session, long slotId) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[2];
            parameters[0] = session;
            parameters[1] = slotId;
            Object ret = ror.invoke(this, descriptor10, parameters, methods[10]);
            return (HashMap) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 11 returns whatever object comes back for wiId and slotName, without a cast.
     */
    @Override
	public final Object getValue(Session session, long wiId, String slotName) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            Object ret = ror.invoke(this, descriptor11, parameters, methods[11]);
            return (Object) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * In slot 12 the Vector of slot ids is sent whole, and the reply is cast to HashMap.
     */
    @Override
	public final HashMap getValue(Session session, long wiId, Vector slotIds) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotIds;
            Object ret = ror.invoke(this, descriptor12, parameters, methods[12]);
            return (HashMap) ret;
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * In slot 13 both wiId and value are autoboxed to Long, so a call with value 5 sends {session,
     * wiId, slotName, Long 5}; no result is read back.
     */
    @Override
	public final void incrementLongDS(Session session, long wiId, String slotName, long value) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[4];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            parameters[3] = value;
            ror.invoke(this, descriptor13, parameters, methods[13]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 14 sends the other EJBObject as its single argument. The reply is unboxed from Boolean,
     * so a null reply throws NullPointerException, which is rethrown unchanged as a
     * RuntimeException.
     */
    @Override
	public final boolean isIdentical(EJBObject eJBObject) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[1];
            parameters[0] = eJBObject;
            Object ret = ror.invoke(this, descriptor14, parameters, methods[14]);
            return ((Boolean) ret).booleanValue();
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 15 is the only method here that also declares RemoveException.
     */
    @Override
	public final void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException {
        try {
            Object parameters[] = new Object[0];
            ror.invoke(this, descriptor15, parameters, methods[15]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (javax.ejb.RemoveException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * The setValue overloads use slots 16, 17 and 18; this one writes one value for wiId and
     * slotName, and the value is sent as given.
     */
    @Override
	public final void setValue(Session session, long wiId, String slotName, Object value) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[4];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = slotName;
            parameters[3] = value;
            ror.invoke(this, descriptor16, parameters, methods[16]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 17 sends a HashMap together with wiId and returns nothing.
     */
    @Override
	public final void setValue(Session session, long wiId, HashMap hashMap) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = wiId;
            parameters[2] = hashMap;
            ror.invoke(this, descriptor17, parameters, methods[17]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 18 works like slot 17 but has no wiId, so only session and the map are sent.
     */
    @Override
	public final void setValue(Session session, HashMap map) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[2];
            parameters[0] = session;
            parameters[1] = map;
            ror.invoke(this, descriptor18, parameters, methods[18]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * In slot 19 the list and map are passed on unchanged, and the flag is sent as a Boolean.
     */
    @Override
	public final void updateSlotValue(Session session, List list, Map maps, boolean _bNeedsToAddAsWarning) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[4];
            parameters[0] = session;
            parameters[1] = list;
            parameters[2] = maps;
            // Uses the shared Boolean.TRUE and Boolean.FALSE constants, which gives the same
            // result as the autoboxing the long arguments elsewhere rely on.
            parameters[3] = (_bNeedsToAddAsWarning ? Boolean.TRUE : Boolean.FALSE);
            ror.invoke(this, descriptor19, parameters, methods[19]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }

    /**
     * Slot 20, the last one built in ensureInitialized, matches slot 19 without the list argument,
     * so its parameter array has three entries instead of four.
     */
    @Override
	public final void updateSlotValue(Session session, Map maps, boolean _bNeedsToAddAsWarning) throws java.rmi.RemoteException {
        try {
            Object parameters[] = new Object[3];
            parameters[0] = session;
            parameters[1] = maps;
            parameters[2] = (_bNeedsToAddAsWarning ? Boolean.TRUE : Boolean.FALSE);
            // As in every void method here, the return value of invoke is ignored, and failures
            // surface only through the catch clauses below.
            ror.invoke(this, descriptor20, parameters, methods[20]);
        } catch (java.lang.Error e) {
            throw e;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", e);
        }
    }
}

/*
 * Client-side proxy for the DataSlotTemplateSBHome remote home. Each interface method packs its
 * arguments into an Object array and passes them to the RemoteReference taken from StubInfo, along
 * with the Method and RuntimeMethodDescriptor stored at that method's fixed index. The result
 * comes back as Object and is cast to the declared return type. Index n here and case n in the
 * skeleton's switch name the same method, from 0 for allocateEJBObject() to 9 for
 * usesBeanManagedTx(), so the two numberings must change together. The static methods array and
 * all ten descriptors are shared by every instance and are built once, by the first constructor
 * call, through ensureInitialized.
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

/**
 * RMI stub for the DataSlotTemplateSBHome remote home interface.
 */
public final class DataSlotTemplateSBBean_7xmnpe_HomeImpl_12212_WLStub extends
		Stub implements StubInfoIntf, DataSlotTemplateSBHome, EJBHome,
		RemoteHome {

	// Resolved lazily on first use
	private static Class dataSlotTemplateSBHomeClass;

	/**
	 * Guards the one-time build in ensureInitialized and is set only after all ten descriptors
	 * exist. If building a descriptor throws, the flag stays false and the next constructor call
	 * tries again.
	 */
	private static boolean initialized;

	/**
	 * Remote methods of the stub's interfaces, as returned by Utilities.getRemoteRMIMethods. Every
	 * call site reads a fixed position in this array, so the order it returns must line up with
	 * the hard-coded indices 0 to 9.
	 */
	private static Method[] methods;

	/**
	 * methodDescriptorN pairs with methods[N]. Each descriptor carries that method's timeout, the
	 * remote object ID and the exception wrapper class name, all read from the StubInfo passed to
	 * the first constructor.
	 */
	private static RuntimeMethodDescriptor methodDescriptor0;

	private static RuntimeMethodDescriptor methodDescriptor1;

	private static RuntimeMethodDescriptor methodDescriptor2;

	private static RuntimeMethodDescriptor methodDescriptor3;

	private static RuntimeMethodDescriptor methodDescriptor4;

	private static RuntimeMethodDescriptor methodDescriptor5;

	private static RuntimeMethodDescriptor methodDescriptor6;

	private static RuntimeMethodDescriptor methodDescriptor7;

	private static RuntimeMethodDescriptor methodDescriptor8;

	private static RuntimeMethodDescriptor methodDescriptor9;

	/**
	 * Every remote call in this class goes through this reference, which is fixed at construction
	 * from the StubInfo.
	 */
	private final RemoteReference remoteRef;

	private final StubInfo stubinfo;

	/**
	 * The order is super, store the fields, then initialize. This way the static table is ready
	 * before any method on the new instance can use methods[] or a descriptor. Because the table
	 * is static and built only once, later instances keep the first StubInfo's timeouts and object
	 * ID.
	 */
	public DataSlotTemplateSBBean_7xmnpe_HomeImpl_12212_WLStub(
			StubInfo stubinfo) {
		super(stubinfo);
		this.stubinfo = stubinfo;
		this.remoteRef = this.stubinfo.getRemoteRef();
		this.ensureInitialized(this.stubinfo);
	}

	/**
	 * Sends index 0 with no arguments. Error, RuntimeException and RemoteException are rethrown
	 * unchanged. Any other Throwable falls through to the wrapper thrown after the try.
	 */
	public final EJBObject allocateEJBObject() throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[0];
			Object result = remoteRef.invoke(this, methodDescriptor0, args,
					methods[0]);
			return (EJBObject) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		// Reached only when invoke threw a checked exception that this method does not declare.
		// Wrapping it in RemoteRuntimeException lets it escape without changing the throws clause.
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 1 with the caller's object as the single argument; null is put in the array
	 * as-is.
	 */
	public final EJBObject allocateEJBObject(java.lang.Object object)
			throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[1];
			args[0] = object;
			Object result = remoteRef.invoke(this, methodDescriptor1, args,
					methods[1]);
			return (EJBObject) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
	 * can sit inside the ternary expressions in ensureInitialized.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Sends index 2. Along with the usual three, CreateException is rethrown as declared instead
	 * of being wrapped.
	 */
	public final DataSlotTemplateSB create() throws RemoteException,
			CreateException {
		java.lang.Throwable cause;
		try {
			Object args[] = new Object[0];
			java.lang.Object result = remoteRef.invoke(this, methodDescriptor2,
					args, methods[2]);
			return (DataSlotTemplateSB) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (CreateException e) {
			throw e;
		} catch (java.lang.Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Static and synchronized, so constructors running at the same time on several threads build
	 * the shared table only once. Later calls return at the flag check.
	 */
	private static synchronized void ensureInitialized(StubInfo stubinfo) {
		if (initialized) {
			return;
		}
		// The interface list comes from the StubInfo, so the size and order of this array depend
		// on what that StubInfo reports.
		methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());
		// The ternary loads the home interface class the first time it is needed and caches it.
		// The next nine descriptors then reuse the cached Class.
		methodDescriptor0 = new MethodDescriptor(
				methods[0],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[0]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[0]));
		methodDescriptor1 = new MethodDescriptor(
				methods[1],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[1]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[1]));
		methodDescriptor2 = new MethodDescriptor(
				methods[2],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[2]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[2]));
		methodDescriptor3 = new MethodDescriptor(
				methods[3],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[3]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[3]));
		methodDescriptor4 = new MethodDescriptor(
				methods[4],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[4]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[4]));
		methodDescriptor5 = new MethodDescriptor(
				methods[5],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[5]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[5]));
		methodDescriptor6 = new MethodDescriptor(
				methods[6],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[6]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[6]));
		methodDescriptor7 = new MethodDescriptor(
				methods[7],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[7]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[7]));
		methodDescriptor8 = new MethodDescriptor(
				methods[8],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[8]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[8]));
		methodDescriptor9 = new MethodDescriptor(
				methods[9],
				dataSlotTemplateSBHomeClass == null ? (dataSlotTemplateSBHomeClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome"))
						: dataSlotTemplateSBHomeClass, false, true, false, true,
				stubinfo.getTimeOut(methods[9]), stubinfo.getRemoteRef()
						.getObjectID(), false,
				stubinfo.getRemoteExceptionWrapperClassName(methods[9]));
		// Set last so a partly built table is never marked complete.
		initialized = true;
	}

	/**
	 * Sends index 3 with no arguments and casts the reply to EJBMetaData.
	 */
	public final EJBMetaData getEJBMetaData() throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[0];
			Object result = remoteRef.invoke(this, methodDescriptor3, args,
					methods[3]);
			return (EJBMetaData) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 4 with no arguments and casts the reply to HomeHandle.
	 */
	public final HomeHandle getHomeHandle() throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[0];
			Object result = remoteRef.invoke(this, methodDescriptor4, args,
					methods[4]);
			return (HomeHandle) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 5 with no arguments and casts the reply to String.
	 */
	public final String getIsIdenticalKey() throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[0];
			Object result = remoteRef.invoke(this, methodDescriptor5, args,
					methods[5]);
			return (String) result;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Returns the same StubInfo instance the constructor received.
	 */
	public StubInfo getStubInfo() {
		return stubinfo;
	}

	/**
	 * Sends index 6 with the key object and ignores any result. RemoveException is rethrown as
	 * declared.
	 */
	public final void remove(Object object) throws RemoteException,
			RemoveException {
		java.lang.Throwable cause;
		try {
			Object args[] = new Object[1];
			args[0] = object;
			remoteRef.invoke(this, methodDescriptor6, args, methods[6]);
			return;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (RemoveException e) {
			throw e;
		} catch (java.lang.Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 7 with the handle. It shares the remove name with index 6, and Java overloading
	 * on the parameter type picks which one runs.
	 */
	public final void remove(Handle handle) throws RemoteException,
			RemoveException {
		java.lang.Throwable cause;
		try {
			Object args[] = new Object[1];
			args[0] = handle;
			remoteRef.invoke(this, methodDescriptor7, args, methods[7]);
			return;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (RemoveException e) {
			throw e;
		} catch (java.lang.Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 8 with no arguments; a result, if any, is discarded.
	 */
	public final void undeploy() throws RemoteException {
		java.lang.Throwable cause;
		try {
			Object args[] = new Object[0];
			remoteRef.invoke(this, methodDescriptor8, args, methods[8]);
			return;
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}

	/**
	 * Sends index 9. The reply is expected boxed as a Boolean and is unboxed here. A null reply
	 * raises NullPointerException, which the RuntimeException branch rethrows unchanged.
	 */
	public final boolean usesBeanManagedTx() throws RemoteException {
		Throwable cause;
		try {
			Object args[] = new Object[0];
			Object result = remoteRef.invoke(this, methodDescriptor9, args,
					methods[9]);
			return ((Boolean) result).booleanValue();
		} catch (Error e) {
			throw e;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Throwable t) {
			cause = t;
		}
		throw new RemoteRuntimeException("Unexpected Exception", cause);
	}
}

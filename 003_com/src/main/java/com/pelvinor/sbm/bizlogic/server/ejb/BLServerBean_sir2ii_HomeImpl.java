/*
 * Home object for a stateless session bean whose remote view is BLServer. create obtains the bean
 * through the StatelessEJBHome base class and sorts its exceptions; the metadata, handle and
 * remove calls forward to the base class, each with its own MethodDescriptor. A static block looks
 * up ejbCreate when the class loads.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;

public final class BLServerBean_sir2ii_HomeImpl extends StatelessEJBHome
		implements BLServerHome {
	private static final Method ejbCreateMethod;
	/**
	 * Each method below passes its own descriptor to the base-class call it forwards to; create
	 * also reads md_ejbCreate's Method to classify runtime exceptions.
	 */
	public MethodDescriptor md_ejbCreate;
	public MethodDescriptor md_getEJBMetaData;
	public MethodDescriptor md_getHomeHandle;
	public MethodDescriptor md_ejbRemove_O;
	public MethodDescriptor md_ejbRemove_javax_ejb_Handle;

	public BLServer create() throws RemoteException, CreateException {
		try {
			return (BLServer) super.create(this.md_ejbCreate);
		} catch (Exception ex) {
			if ((ex instanceof RemoteException))
				throw ((RemoteException) ex);
			if ((ex instanceof CreateException)) {
				throw ((CreateException) ex);
			}
			if ((ex instanceof RuntimeException))
				if (this.deploymentInfo.getExceptionInfo(
						this.md_ejbCreate.getMethod(), ex)
						.isAppException())
					throw ((RuntimeException) ex);
			throw new CreateException("Error while creating bean: " + ex.toString());
		}
	}

	public EJBMetaData getEJBMetaData() throws RemoteException {
		return super.getEJBMetaData(this.md_getEJBMetaData);
	}

	public HomeHandle getHomeHandle() throws RemoteException {
		return super.getHomeHandle(this.md_getHomeHandle);
	}

	public void remove(Object primaryKey) throws RemoteException,
			RemoveException {
		super.remove(this.md_ejbRemove_O, primaryKey);
	}

	public void remove(Handle handle) throws RemoteException, RemoveException {
		super.remove(this.md_ejbRemove_javax_ejb_Handle, handle);
	}

	public BLServerBean_sir2ii_HomeImpl() {
		super(BLServerBean_sir2ii_EOImpl.class);
	}

	static {
		// If ejbCreate cannot be found, the class fails to initialize with an AssertionError.
		try {
			ejbCreateMethod = BLServerBean_sir2ii_Intf.class
					.getMethod("ejbCreate");
		} catch (Exception e) {
			throw new AssertionError(
					"Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '"
							+ e.getMessage() + "'");
		}
	}
}

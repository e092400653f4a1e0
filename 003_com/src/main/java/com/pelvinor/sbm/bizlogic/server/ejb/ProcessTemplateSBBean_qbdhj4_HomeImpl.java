/*
 * Home object that creates and removes ProcessTemplateSB remote objects by forwarding each call to
 * StatelessEJBHome along with its own MethodDescriptor field. Those public descriptor fields are
 * never assigned in this class, so they must be filled in from outside before the matching method
 * is called.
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

public final class ProcessTemplateSBBean_qbdhj4_HomeImpl
		extends
			StatelessEJBHome
		implements
			ProcessTemplateSBHome {

	/**
	 * Looked up once when the class loads; if ProcessTemplateSBBean_qbdhj4_Intf has no public
	 * no-argument ejbCreate, class initialization fails with an AssertionError carrying the
	 * message of the lookup error.
	 */
	private final static Method ejbCreateMethod;

	static {
		try {
			ejbCreateMethod = ProcessTemplateSBBean_qbdhj4_Intf.class
					.getMethod("ejbCreate", new Class[]{});
		} catch (Exception e) {
			throw new AssertionError(
					"Unable to find expected methods.  Please check your "
							+ "classpath for stale versions of your ejb classes and re-run "
							+ "weblogic.appc.\n If this is a java.io.FilePermission exception and "
							+ "you are running under JACC security, then check your security policy "
							+ "file.\n  Exception: '" + e.getMessage() + "'");
		}
	}

	public ProcessTemplateSBBean_qbdhj4_HomeImpl() {
		// Passes ProcessTemplateSBBean_qbdhj4_EOImpl to the base home as the remote object class.
		super(ProcessTemplateSBBean_qbdhj4_EOImpl.class);
	}

	public MethodDescriptor md_ejbCreate;

	public ProcessTemplateSB create() throws RemoteException, CreateException {
		try {
			return (ProcessTemplateSB) super.create(this.md_ejbCreate);
		} catch (Exception e) {
			// Failures are mapped as follows: RemoteException and CreateException are rethrown
			// unchanged, a RuntimeException that the deployment info marks as an application
			// exception for ejbCreate is also rethrown, and anything else becomes a
			// CreateException holding only the original's toString text; for example, an unmarked
			// IllegalStateException yields "Error while creating bean:
			// java.lang.IllegalStateException".
			if (e instanceof java.rmi.RemoteException) {
				throw (java.rmi.RemoteException) e;
			} else if (e instanceof javax.ejb.CreateException) {
				throw (javax.ejb.CreateException) e;
			} else if (e instanceof java.lang.RuntimeException) {
				// application exceptions are passed through unchanged
				if (this.deploymentInfo.getExceptionInfo(
						this.md_ejbCreate.getMethod(), e)
						.isAppException()) {
					throw (java.lang.RuntimeException) e;
				} else {
					throw new javax.ejb.CreateException(
							"Error while creating bean: " + e.toString());
				}
			} else {
				throw new javax.ejb.CreateException(
						"Error while creating bean: " + e.toString());
			}
		}
	}

	public MethodDescriptor md_getEJBMetaData;

	public EJBMetaData getEJBMetaData() throws RemoteException {
		return (EJBMetaData) super.getEJBMetaData(this.md_getEJBMetaData);
	}

	public MethodDescriptor md_getHomeHandle;

	public HomeHandle getHomeHandle() throws RemoteException {
		return (HomeHandle) super.getHomeHandle(this.md_getHomeHandle);
	}

	public MethodDescriptor md_ejbRemove_O;

	/**
	 * Removal by primary key object or by Handle, each with its own descriptor.
	 */
	public void remove(Object o) throws RemoteException, RemoveException {
		super.remove(this.md_ejbRemove_O, o);
	}

	public MethodDescriptor md_ejbRemove_javax_ejb_Handle;

	public void remove(Handle handle) throws RemoteException, RemoveException {
		super.remove(this.md_ejbRemove_javax_ejb_Handle, handle);
	}

}

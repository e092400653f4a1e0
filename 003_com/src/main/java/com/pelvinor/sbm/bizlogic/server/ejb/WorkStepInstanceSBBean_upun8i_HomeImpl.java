/*
 * Home object for the stateless workstep-instance bean on the WebLogic EJB container. Create,
 * metadata, handle and remove calls are forwarded to StatelessEJBHome, each with its own
 * MethodDescriptor field. The superclass receives the EO implementation class at construction. A
 * static block resolves the ejbCreate Method at class load.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb.container.internal.StatelessEJBHome;

public final class WorkStepInstanceSBBean_upun8i_HomeImpl extends StatelessEJBHome implements WorkStepInstanceSBHome {
    /**
     * Resolved once in the static block; being final, it cannot be reassigned later.
     */
    private static final java.lang.reflect.Method ejbCreateMethod;

    /**
     * Each descriptor names the operation to the superclass call that uses it.
     */
    public weblogic.ejb.container.internal.MethodDescriptor md_ejbCreate;

    public weblogic.ejb.container.internal.MethodDescriptor md_getEJBMetaData;

    public weblogic.ejb.container.internal.MethodDescriptor md_getHomeHandle;

    public weblogic.ejb.container.internal.MethodDescriptor md_ejbRemove_O;

    public weblogic.ejb.container.internal.MethodDescriptor md_ejbRemove_javax_ejb_Handle;

    // initialize the reflection objects
    static {
        try {
            ejbCreateMethod = WorkStepInstanceSBBean_upun8i_Intf.class.getMethod("ejbCreate");
        } catch (Exception e) {
            // A failed lookup becomes an AssertionError during class initialization, so the home
            // class cannot be used at all.
            throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n If this is a java.io.FilePermission exception"
                            + " and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
        }
    }

    public WorkStepInstanceSBBean_upun8i_HomeImpl() {
        super(WorkStepInstanceSBBean_upun8i_EOImpl.class);
    }

    public WorkStepInstanceSB create() throws java.rmi.RemoteException, CreateException {
        try {
            WorkStepInstanceSB _result = (WorkStepInstanceSB) super.create(md_ejbCreate);
            return _result;
        } catch (Exception e) {
            // Remote and create exceptions are rethrown unchanged.
            if (e instanceof java.rmi.RemoteException)
                throw (java.rmi.RemoteException) e;
            if (e instanceof CreateException)
                throw (CreateException) e;
            // A runtime exception passes through only when the deployment info marks it as an
            // application exception for ejbCreate; anything else becomes a CreateException
            // carrying its text.
            if (e instanceof RuntimeException && deploymentInfo.getExceptionInfo(md_ejbCreate.getMethod(), e).isAppException()) {
                throw (RuntimeException) e;
            } else {
                throw new CreateException("Error while creating bean: " + e.toString());
            }
        }
    }

    public EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        return super.getEJBMetaData(md_getEJBMetaData);
    }

    public HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        return super.getHomeHandle(md_getHomeHandle);
    }

    /**
     * Removal by key and by handle each use their own descriptor.
     */
    public void remove(Object pk) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        super.remove(md_ejbRemove_O, pk);
    }

    public void remove(Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        super.remove(md_ejbRemove_javax_ejb_Handle, handle);
    }
}

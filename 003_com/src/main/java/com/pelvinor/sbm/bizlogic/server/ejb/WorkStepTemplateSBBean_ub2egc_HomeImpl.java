/*
 * Home object for the same stateless bean. create delegates to the superclass with the ejbCreate
 * descriptor and returns the result as the WorkStepTemplateSB remote interface. Metadata,
 * home-handle and remove calls forward to the superclass with their own descriptors. A static
 * initializer resolves the bean's no-argument ejbCreate method once at class load.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;

public final class WorkStepTemplateSBBean_ub2egc_HomeImpl
        extends StatelessEJBHome
        implements com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBHome {

    /**
     * Assigned once in the static block below and never reassigned.
     */
    private final static java.lang.reflect.Method mth_ejbCreate;

    public MethodDescriptor md_ejbCreate = null;
    public MethodDescriptor md_getEJBMetaData = null;
    public MethodDescriptor md_getHomeHandle = null;
    public MethodDescriptor md_ejbRemove_O = null;
    public MethodDescriptor md_ejbRemove_javax_ejb_Handle = null;

    static {
        // getMethod needs a public no-argument ejbCreate on that interface. Any lookup failure
        // becomes an AssertionError carrying the cause's message, which stops class
        // initialization.
        try {
            mth_ejbCreate = com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_Intf.class.getMethod("ejbCreate");
        } catch (Exception e) {
            throw new AssertionError(
                    "Unable to find expected methods.  " +
                            "Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n" +
                            " If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n" +
                            "  Exception: '" + e.getMessage() + "'");
        }

    }

    public WorkStepTemplateSBBean_ub2egc_HomeImpl() {
        // Registers the remote-object class whose instances create hands back.
        super(com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBBean_ub2egc_EOImpl.class);
    }

    // Home Methods
    public com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB create()
            throws java.rmi.RemoteException, javax.ejb.CreateException {
        // RemoteException and CreateException are rethrown as they are. A RuntimeException is
        // rethrown only when the deployment info marks it as an application exception for
        // ejbCreate. Anything else, such as a plain runtime failure, is wrapped in a
        // CreateException carrying its toString text.
        try {
            return (com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB) super.create(md_ejbCreate);
        } catch (Exception e) {
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) e;
            }
            if (e instanceof javax.ejb.CreateException) {
                throw (javax.ejb.CreateException) e;
            }
            if (e instanceof java.lang.RuntimeException && super.deploymentInfo.getExceptionInfo(md_ejbCreate.getMethod(), e).isAppException()) {
                throw (java.lang.RuntimeException) e;
            }
            throw new javax.ejb.CreateException("Error while creating bean: " + e.toString());
        }
    }

    // Home Interface Methods
    public javax.ejb.EJBMetaData getEJBMetaData()
            throws java.rmi.RemoteException {
        return super.getEJBMetaData(md_getEJBMetaData);
    }

    public javax.ejb.HomeHandle getHomeHandle()
            throws java.rmi.RemoteException {
        return super.getHomeHandle(md_getHomeHandle);
    }

    public void remove(java.lang.Object primaryKey)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        // Removal by primary key is done by the superclass.
        super.remove(md_ejbRemove_O, primaryKey);
    }

    public void remove(javax.ejb.Handle handle)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        // Removal by handle uses its own descriptor, separate from the primary-key overload.
        super.remove(md_ejbRemove_javax_ejb_Handle, handle);
    }
}

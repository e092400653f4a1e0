/*
 * Routes each remote business call on a stateless session bean through the container. Every
 * business method wraps its static MethodDescriptor in an InvocationWrapper, packs its arguments,
 * and passes both to SessionRemoteMethodInvoker with a fixed index. The same indexes 0 to 4 pick
 * the bean call in __WL_invoke and the case in __WL_handleException, so a method's index must
 * match in all three places. The EJBObject housekeeping calls (remove, getEJBHome, getHandle,
 * getPrimaryKey, isIdentical) go to the StatelessEJBObject superclass with their own descriptor
 * instead.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

public final class BizStoreSBBean_vyzwey_EOImpl extends StatelessEJBObject implements BizStoreSB, EJBObject,
        Invokable {
    /**
     * The descriptors are static and public, so every instance shares them; each business method
     * reads its own descriptor on every call.
     */
    static public MethodDescriptor md_eo_start_SS;

    static public MethodDescriptor md_eo_getStatusMsg;

    static public MethodDescriptor md_eo_stop_SS;

    static public MethodDescriptor md_eo_refresh;

    static public MethodDescriptor md_eo_getStatus;

    static public MethodDescriptor md_eo_remove;

    static public MethodDescriptor md_eo_getEJBHome;

    static public MethodDescriptor md_eo_getHandle;

    static public MethodDescriptor md_eo_getPrimaryKey;

    static public MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;

    /**
     * Index 0 matches case 0 of __WL_invoke, which boxes the bean's int. The result is unboxed
     * here, so a null result would throw NullPointerException.
     */
    public int getStatus() throws RemoteException {
        Object obj = null;
        obj = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getStatus), null, 0);
        return ((Integer) obj).intValue();
    }

    /**
     * Index 1. There are no arguments, so null is passed instead of an array.
     */
    public String getStatusMsg() throws RemoteException {
        Object obj = null;
        obj = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getStatusMsg), null, 1);
        return (String) obj;
    }

    /**
     * Index 2. The invoker's result is discarded because the method returns nothing.
     */
    public void refresh() throws RemoteException {
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_refresh), null, 2);
    }

    /**
     * Index 3. The arguments go in parameter order because case 3 of __WL_invoke reads args[0] as
     * the provider name and args[1] as the access type.
     */
    public void start(String pBizProviderName, String pAccessType) throws RemoteException {
        Object[] args = new Object[2];
        args[0] = pBizProviderName;
        args[1] = pAccessType;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_start_SS), args, 3);
    }

    /**
     * Index 4, with the arguments packed in the same order as start.
     */
    public void stop(String pBizProviderName, String pAccessType) throws RemoteException {
        Object[] args = new Object[2];
        args[0] = pBizProviderName;
        args[1] = pAccessType;
        SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_stop_SS), args, 4);
    }

    /**
     * Casts the bean to BizStoreSBBean_vyzwey_Intf and runs the method chosen by index. The return
     * type is Object, so int results are boxed and void methods return null. Any index outside 0
     * to 4 throws IllegalArgumentException.
     */
    public Object __WL_invoke(Object bean, Object[] args, int index) throws java.lang.Throwable {
        switch (index) {
        case 0:
            return new Integer(((BizStoreSBBean_vyzwey_Intf) bean).getStatus());
        case 1:
            return ((BizStoreSBBean_vyzwey_Intf) bean).getStatusMsg();
        case 2:
            ((BizStoreSBBean_vyzwey_Intf) bean).refresh();
            return null;
        case 3:
            ((BizStoreSBBean_vyzwey_Intf) bean).start((String) args[0], (String) args[1]);
            return null;
        case 4:
            ((BizStoreSBBean_vyzwey_Intf) bean).stop((String) args[0], (String) args[1]);
            return null;
        }
        throw new java.lang.IllegalArgumentException("No method found for index : " + index);
    }

    /**
     * For each known index the throwable is left alone and the method returns normally; only an
     * unknown index throws.
     */
    public void __WL_handleException(int index, java.lang.Throwable t) throws java.lang.Throwable {
        switch (index) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            return;
        }
        throw new java.lang.IllegalArgumentException("No method found for index : " + index);
    }

    /**
     * The housekeeping calls below pass their descriptor to the matching superclass method rather
     * than going through an index.
     */
    public void remove() throws RemoveException, RemoteException {
        super.remove(md_eo_remove);
    }

    public EJBHome getEJBHome() throws RemoteException {
        return super.getEJBHome(md_eo_getEJBHome);
    }

    public javax.ejb.Handle getHandle() throws RemoteException {
        return super.getHandle(md_eo_getHandle);
    }

    public Object getPrimaryKey() throws RemoteException {
        return super.getPrimaryKey(md_eo_getPrimaryKey);
    }

    public boolean isIdentical(javax.ejb.EJBObject ejbObject) throws RemoteException {
        return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, ejbObject);
    }

    public void operationsComplete() {
    }

}

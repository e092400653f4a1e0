/*
 * Wraps ProcessTemplateSBBean so the WebLogic EJB container can keep per-instance bookkeeping
 * alongside the bean's own code. The bookkeeping values are the busy, local and remove flags, a
 * transaction, an EJB context, a method-state code, a creator-of-transaction flag and a load user,
 * each held in a private field behind a getter and setter. Each lifecycle callback follows the
 * same steps: it saves the current method state and pushes this bean on AllowedMethodsHelper. It
 * then sets a callback-specific state code and calls the superclass version. In a finally block it
 * restores the saved state and pops the bean.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;
import javax.transaction.Transaction;

public final class ProcessTemplateSBBean_qbdhj4_Impl extends com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean
  implements weblogic.ejb.container.interfaces.WLEnterpriseBean, com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBBean_qbdhj4_Intf
{

    /**
     * The accessor pairs below only store and return these fields, and no other method of the
     * class reads them.
     */
    private boolean __WL_busy = false;
    private boolean __WL_isLocal = false;
    private Transaction __WL_bmtx;
    private EJBContext __WL_EJBContext;
    /**
     * Starts at 0 and otherwise holds whatever code a lifecycle wrapper or __WL_setMethodState
     * last wrote.
     */
    private int  __WL_method_state;
    private boolean __WL_needsRemove = false;
    private boolean __WL_creatorOfTx = false;
    private Object __WL_loadUser = null;

    public ProcessTemplateSBBean_qbdhj4_Impl() {
      super();
    }

    public boolean __WL_isBusy() {
        return this.__WL_busy;
    }

    public void __WL_setBusy( boolean val ) {
        this.__WL_busy = val;
    }


    public boolean __WL_getIsLocal() {
        return this.__WL_isLocal;
    }

    public void __WL_setIsLocal(boolean isLocal) {
        this.__WL_isLocal = isLocal;
    }

    public javax.transaction.Transaction __WL_getBeanManagedTransaction() {
        return this.__WL_bmtx;
    }

    public void __WL_setBeanManagedTransaction(javax.transaction.Transaction tx) {
        this.__WL_bmtx = tx;
    }

    public EJBContext __WL_getEJBContext() {
        return this.__WL_EJBContext;
    }

    public void __WL_setEJBContext(EJBContext ejbContext) {
        this.__WL_EJBContext = ejbContext;
    }
    public int __WL_getMethodState() {
        return this.__WL_method_state;
    }

    public void __WL_setMethodState(int state) {
        this.__WL_method_state = state;
    }

    public boolean __WL_needsRemove() {
        return __WL_needsRemove;
    }

    public void __WL_setNeedsRemove(boolean needsRemove) {
        this.__WL_needsRemove = needsRemove;
    }
    public void __WL_setLoadUser(Object u) {
        __WL_loadUser = u;
    }
    public Object __WL_getLoadUser() {
        return __WL_loadUser;
    }

    public void __WL_setCreatorOfTx(boolean creator) {
        __WL_creatorOfTx = creator;
    }

    public boolean __WL_isCreatorOfTx() {
        return __WL_creatorOfTx;
    }




    public void ejbActivate() {
        // The state is restored in finally, so the callback leaves it as it found it even on an
        // exception: if it was 4 on entry, it reads 32 during super.ejbActivate() and 4 again
        // afterward.
        int  old_state = __WL_getMethodState();
        try {
            // The bean is pushed before the state changes and popped as the last finally step, so
            // each push is matched by one pop on every exit path.
            weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
            __WL_setMethodState(32);
            super.ejbActivate();
        }

        finally {
            __WL_setMethodState(old_state);
            weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
        }
    }
    public void ejbPassivate() {
        // Follows the same save, push, set, call, restore, pop sequence as ejbActivate, using code
        // 64.
        int  old_state = __WL_getMethodState();
        try {
            weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
            __WL_setMethodState(64);
            super.ejbPassivate();
        }

        finally {
            __WL_setMethodState(old_state);
            weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
        }
    }
    public void ejbRemove() {
        // Follows the same wrapper sequence, using code 16 around super.ejbRemove().
        int  old_state = __WL_getMethodState();
        try {
            weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
            __WL_setMethodState(16);
            super.ejbRemove();
        }

        finally {
            __WL_setMethodState(old_state);
            weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
        }
    }
    public void setSessionContext(javax.ejb.SessionContext ejbContext) {
        // Follows the same wrapper sequence, using code 1, and passes the context through
        // unchanged.
        int  old_state = __WL_getMethodState();
        try {
            weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
            __WL_setMethodState(1);
            super.setSessionContext(ejbContext);
        }

        finally {
            __WL_setMethodState(old_state);
            weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
        }
    }

    public void ejbCreate() {
        // Follows the same wrapper sequence, using code 4 around super.ejbCreate().
        int  old_state = __WL_getMethodState();
        try {
            weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
            __WL_setMethodState(4);
            super.ejbCreate();
        }

        finally {
            __WL_setMethodState(old_state);
            weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
        }
    }
}

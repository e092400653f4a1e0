/*
 * Wraps each lifecycle, create, finder and home method of WorkItemEBBBean so that, while the
 * inherited logic runs, this bean sits on the AllowedMethodsHelper stack and __WL_method_state
 * holds a fixed code for that method. Each wrapper saves the current code, pushes the bean, sets
 * its own code and calls super. A finally block then restores the saved code and pops the bean, so
 * both are put back even when the inherited method throws. The remaining members are plain
 * accessors for WebLogic container flags, some of which ignore their input or return fixed values.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.interfaces.WLEntityBean;

/**
 * Getters, setters and getAttributes are not overridden, so they run without a method code being
 * set or the bean being pushed.
 */
public final class WorkItemEBBBean_3t7t28_Impl extends WorkItemEBBBean implements WLEntityBean, WorkItemEBBBean_3t7t28_Intf {
	/**
	 * Holds the code of the wrapped method now running, or whatever was last set through
	 * __WL_setMethodState; each wrapper puts back the value it found.
	 */
	private int __WL_method_state;

	public boolean __WL_isBusy() {
		return __WL_busy;
	}

	public void __WL_setBusy(boolean busy) {
		__WL_busy = busy;
	}

	public boolean __WL_getIsLocal() {
		return __WL_isLocal;
	}

	public void __WL_setIsLocal(boolean isLocal) {
		__WL_isLocal = isLocal;
	}

	public javax.ejb.EJBContext __WL_getEJBContext() {
		return __WL_EJBContext;
	}

	public void __WL_setEJBContext(javax.ejb.EJBContext context) {
		__WL_EJBContext = context;
	}

	@Override
	public int __WL_getMethodState() {
		return __WL_method_state;
	}

	@Override
	public void __WL_setMethodState(int methodState) {
		__WL_method_state = methodState;
	}

	public boolean __WL_needsRemove() {
		return __WL_needsRemove;
	}

	public void __WL_setNeedsRemove(boolean needsRemove) {
		__WL_needsRemove = needsRemove;
	}

	public void __WL_setLoadUser(Object loadUser) {
		__WL_loadUser = loadUser;
	}

	public Object __WL_getLoadUser() {
		return __WL_loadUser;
	}

	public void __WL_setCreatorOfTx(boolean creatorOfTx) {
		__WL_creatorOfTx = creatorOfTx;
	}

	public boolean __WL_isCreatorOfTx() {
		return __WL_creatorOfTx;
	}

	/**
	 * Ignores its argument; __WL_isBeanStateValid reports true whatever is passed here.
	 */
	public void __WL_setBeanStateValid(boolean beanStateValid) {
	}

	public boolean __WL_isBeanStateValid() {
		return true;
	}

	/**
	 * Ignores its argument, and __WL_getLastLoadTime always returns 0, so no load time is kept.
	 */
	public void __WL_setLastLoadTime(long lastLoadTime) {
	}

	public long __WL_getLastLoadTime() {
		return 0;
	}

	private boolean __WL_busy = false;

	private boolean __WL_isLocal = false;

	private javax.ejb.EJBContext __WL_EJBContext;

	private boolean __WL_needsRemove;

	private boolean __WL_creatorOfTx;

	private Object __WL_loadUser;

	/**
	 * Read and written only through the two accessors below; nothing in this class acts on it.
	 */
	private boolean __WL_operationsComplete = false;

	public void __WL_setOperationsComplete(boolean operationsComplete) {
		__WL_operationsComplete = operationsComplete;
	}

	public boolean __WL_getOperationsComplete() {
		return __WL_operationsComplete;
	}

	@Override
	public void ejbActivate() {
		// Saved before the push so that, when this call is nested inside another wrapper, the
		// outer method's code comes back afterwards.
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			// Each wrapper sets its own fixed code: 32 here, 64 for passivate, 16 for remove, 1
			// and 2 for setting and unsetting the context, 16384 for load, 32768 for store, 4 for
			// create and 8 for post-create; all finders share 2048 and all home deletes share
			// 8192.
			__WL_method_state = 32;
			super.ejbActivate();
		} finally {
			// Restored inside finally and before popBean, so an exception from the inherited
			// method still leaves the code and the helper's stack as they were.
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void ejbPassivate() {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 64;
			super.ejbPassivate();
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void ejbRemove() throws RemoveException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 16;
			super.ejbRemove();
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	/**
	 * Wraps the context setter inherited from EntityAdapter the same way as the lifecycle methods,
	 * under code 1.
	 */
	@Override
	public void setEntityContext(EntityContext ctx) {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 1;
			super.setEntityContext(ctx);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void unsetEntityContext() {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 2;
			super.unsetEntityContext();
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	/**
	 * The inherited ejbLoad may call the private load, which then runs under this same code.
	 */
	@Override
	public void ejbLoad() {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 16384;
			super.ejbLoad();
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	/**
	 * The DAO store inside the inherited method runs while 32768 is set; nothing is written when
	 * no setter changed a value.
	 */
	@Override
	public void ejbStore() {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 32768;
			super.ejbStore();
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void ejbPostCreate(HashMap attrsList) {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 8;
			super.ejbPostCreate(attrsList);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void ejbHomeDeleteByProcessInstance(long piid) throws RemoveException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 8192;
			super.ejbHomeDeleteByProcessInstance(piid);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public void ejbHomeDeleteByWorkStepInstance(long piid, long wsid) throws RemoveException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 8192;
			super.ejbHomeDeleteByWorkStepInstance(piid, wsid);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public Collection ejbFindByWorkStepInstance(long piid, long wsid) throws ObjectNotFoundException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 2048;
			// The return inside try still passes through finally, so the code is restored after
			// the finder result is computed and before it reaches the caller.
			return super.ejbFindByWorkStepInstance(piid, wsid);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public Collection ejbFindByPerformer(String performer) throws ObjectNotFoundException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 2048;
			return super.ejbFindByPerformer(performer);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	/**
	 * Shares 8192 with the other home deletes; the inherited method removes the row by the passed
	 * key, not by this instance's identity.
	 */
	@Override
	public void ejbHomeDelete(Long wiid) throws RemoveException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 8192;
			super.ejbHomeDelete(wiid);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public Collection ejbFindByName(String wiName) throws ObjectNotFoundException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 2048;
			return super.ejbFindByName(wiName);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	@Override
	public java.lang.Long ejbFindByPrimaryKey(java.lang.Long wiid) throws ObjectNotFoundException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 2048;
			return super.ejbFindByPrimaryKey(wiid);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}

	/**
	 * The field assignments, the DAO insert and the reset of modifiedAttrs in the inherited
	 * ejbCreate all run under code 4; a BizLogicException for an unknown key still restores the
	 * saved code.
	 */
	@Override
	public java.lang.Long ejbCreate(HashMap attrsList) throws CreateException {
		int savedMethodState = __WL_method_state;
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper.pushBean(this);
			__WL_method_state = 4;
			return super.ejbCreate(attrsList);
		} finally {
			__WL_method_state = savedMethodState;
			weblogic.ejb.container.internal.AllowedMethodsHelper.popBean();
		}
	}
}

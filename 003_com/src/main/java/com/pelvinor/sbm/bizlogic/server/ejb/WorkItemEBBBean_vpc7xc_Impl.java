/*
 * Wraps each entity lifecycle callback, finder and home-delete method of the superclass so that,
 * for the whole call, this bean is pushed onto AllowedMethodsHelper and its method-state field
 * holds a code for the kind of call in progress. Each wrapper saves the previous state, pushes the
 * bean, sets its code, delegates to the superclass, and then restores the saved state and pops the
 * bean in a finally block. Because of that finally block, nested calls unwind in order and an
 * exception from the superclass leaves no stale state. The other members are plain accessors for
 * flags and references that WLEntityBean callers set and read.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

//  WorkItemEBBBean_vpc7xc_Impl: Implementation for the WorkItemEBBBean EJB
public final class WorkItemEBBBean_vpc7xc_Impl extends
		com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean implements
		weblogic.ejb.container.interfaces.WLEntityBean,
		com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean_vpc7xc_Intf {

	// Method State
	private int __WL_method_state;

	// Bean Busy state flag
	private boolean __WL_busy = false;

	// Local interface flag
	private boolean __WL_isLocal = false;

	// ************************************************
	// Methods from WLEntityBean
	// ************************************************
	public boolean __WL_isBusy() {
		return __WL_busy;
	}

	public void __WL_setBusy(boolean set) {
		__WL_busy = set;
	}

	public boolean __WL_getIsLocal() {
		return __WL_isLocal;
	}

	public void __WL_setIsLocal(boolean value) {
		__WL_isLocal = value;
	}

	// --------------------- BMT Support ---------------------
	private javax.transaction.Transaction __WL_bmtx;

	/**
	 * Stored and returned as given; it is null until the setter is called.
	 */
	public javax.transaction.Transaction __WL_getBeanManagedTransaction() {
		return __WL_bmtx;
	}

	public void __WL_setBeanManagedTransaction(
			javax.transaction.Transaction value) {
		__WL_bmtx = value;
	}

	// --------------------- EJBContext ---------------------
	private javax.ejb.EJBContext __WL_EJBContext;

	/**
	 * The context is only held here; setEntityContext below forwards its argument to the
	 * superclass and does not store it in this field.
	 */
	public javax.ejb.EJBContext __WL_getEJBContext() {
		return __WL_EJBContext;
	}

	public void __WL_setEJBContext(javax.ejb.EJBContext context) {
		__WL_EJBContext = context;
	}

	/**
	 * Outside any wrapper this is whatever the setter last stored, or 0 before anything sets it.
	 */
	public int __WL_getMethodState() {
		return __WL_method_state;
	}

	public void __WL_setMethodState(int state) {
		__WL_method_state = state;
	}

	// Bean state is not tracked; it is always reported as valid
	public void __WL_setBeanStateValid(boolean valid) {
	}

	public boolean __WL_isBeanStateValid() {
		return true;
	}

	// Load time is not tracked
	public void __WL_setLastLoadTime(long t) {
	}

	public long __WL_getLastLoadTime() {
		return 0L;
	}

	/**
	 * Defaults to false and changes only through its setter.
	 */
	private boolean __WL_needsRemove;

	public boolean __WL_needsRemove() {
		return __WL_needsRemove;
	}

	public void __WL_setNeedsRemove(boolean value) {
		__WL_needsRemove = value;
	}

	/**
	 * Both fields are only held for callers: the flag defaults to false and the load user is an
	 * opaque object that stays null until set.
	 */
	private boolean __WL_creatorOfTx;
	private java.lang.Object __WL_loadUser;

	public void __WL_setLoadUser(java.lang.Object value) {
		__WL_loadUser = value;
	}

	public java.lang.Object __WL_getLoadUser() {
		return __WL_loadUser;
	}

	public void __WL_setCreatorOfTx(boolean value) {
		__WL_creatorOfTx = value;
	}

	public boolean __WL_isCreatorOfTx() {
		return __WL_creatorOfTx;
	}

	/**
	 * Changes only through __WL_setOperationsComplete at the end of the class.
	 */
	private boolean __WL_operationsComplete = false;

	public void ejbActivate() {
		// The old state is read before anything changes so the finally block can put it back; for
		// example, if ejbActivate runs while the state is 16384, it is 32 inside the superclass
		// call and 16384 again afterwards.
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(32);
			super.ejbActivate();
		} finally {
			// Teardown runs in reverse order of setup: state is restored first, then the bean
			// pushed above is popped.
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbPassivate() {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(64);
			super.ejbPassivate();
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbRemove() throws javax.ejb.RemoveException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			// 16 is used by no other wrapper here, so this code alone marks a removal in progress.
			__WL_setMethodState(16);
			// A RemoveException from the superclass still reaches the caller, after the finally
			// block has restored state and popped the bean.
			super.ejbRemove();
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void setEntityContext(javax.ejb.EntityContext entityctx) {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			// The context argument, including null, is forwarded unchanged.
			__WL_setMethodState(1);
			super.setEntityContext(entityctx);
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void unsetEntityContext() {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(2);
			super.unsetEntityContext();
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbLoad() {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(16384);
			super.ejbLoad();
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbStore() {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(32768);
			super.ejbStore();
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbPostCreate(java.util.HashMap workStepInstanceDataMap) {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(8);
			// The map is passed through untouched, just as ejbCreate passes its own map.
			super.ejbPostCreate(workStepInstanceDataMap);
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public java.lang.Long ejbCreate(java.util.HashMap value)
			throws javax.ejb.CreateException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			// ejbCreate and ejbPostCreate use different codes (4 and 8), so the two creation
			// phases can be told apart.
			__WL_setMethodState(4);
			java.lang.Long retVal = null;
			// Whatever key the superclass returns, null included, is returned unchanged once the
			// finally block has run.
			retVal = super.ejbCreate(value);
			return retVal;
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	// ************************************************
	// Implementation of the finder methods
	// ************************************************
	public java.lang.Long ejbFindByPrimaryKey(java.lang.Long key)
			throws javax.ejb.ObjectNotFoundException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			// Every finder shares code 2048, so the state shows that a finder is running but not
			// which one.
			__WL_setMethodState(2048);
			java.lang.Long retVal = null;
			// ObjectNotFoundException from the superclass passes straight through to the caller.
			retVal = super.ejbFindByPrimaryKey(key);
			return retVal;
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public java.util.Collection ejbFindByName(java.lang.String name)
			throws javax.ejb.ObjectNotFoundException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(2048);
			java.util.Collection retVal = null;
			// The collection comes back exactly as the superclass built it; it is neither wrapped
			// nor checked for null.
			retVal = super.ejbFindByName(name);
			return retVal;
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbHomeDelete(java.lang.Long pk)
			throws javax.ejb.RemoveException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			// All three home-delete methods share code 8192, which differs from the removal code
			// 16 used by ejbRemove.
			__WL_setMethodState(8192);
			super.ejbHomeDelete(pk);
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbHomeDeleteByProcessInstance(long instanceId)
			throws javax.ejb.RemoveException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(8192);
			// The id is a primitive long, so no null value can reach the superclass.
			super.ejbHomeDeleteByProcessInstance(instanceId);
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public void ejbHomeDeleteByWorkStepInstance(long wsiId, long pvId)
			throws javax.ejb.RemoveException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(8192);
			// The two ids are forwarded in the same order they were received.
			super.ejbHomeDeleteByWorkStepInstance(wsiId, pvId);
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	// Implementations of finders from base class:
	public java.util.Collection ejbFindByWorkStepInstance(
			long wsiId, long pvId)
			throws javax.ejb.ObjectNotFoundException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(2048);
			java.util.Collection retVal = null;
			// This finder follows the same save, push, delegate, restore and pop pattern as the
			// finders above.
			retVal = super.ejbFindByWorkStepInstance(wsiId, pvId);
			return retVal;
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	public java.util.Collection ejbFindByPerformer(java.lang.String perf)
			throws javax.ejb.ObjectNotFoundException {
		int __WL_oldState = __WL_getMethodState();
		try {
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.pushBean(this);
			__WL_setMethodState(2048);
			java.util.Collection retVal = null;
			// The performer string is forwarded unchecked, so a null or empty value is handled
			// only by the superclass.
			retVal = super.ejbFindByPerformer(perf);
			return retVal;
		} finally {
			__WL_setMethodState(__WL_oldState);
			weblogic.ejb.container.internal.AllowedMethodsHelper
					.popBean();
		}
	}

	/**
	 * A plain flag with no side effects; it defaults to false.
	 */
	public void __WL_setOperationsComplete(boolean val) {
		__WL_operationsComplete = val;
	}

	public boolean __WL_getOperationsComplete() {
		return __WL_operationsComplete;
	}
}

/*
 * Remote stub for DataSlotTemplateSB that passes every business call through the WebLogic
 * container to a DataSlotTemplateSBBean_7xmnpe_Intf instance. Each business method packs its
 * arguments into an Object array, boxing the long id, and hands it with its method descriptor and
 * a fixed index to SessionRemoteMethodInvoker.invoke. __WL_invoke, the Invokable entry point,
 * takes a bean and such an array and uses the index to unpack the arguments and call the matching
 * bean method. The indices 0 to 4 used by the business methods, __WL_invoke and
 * __WL_handleException must stay in step.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;

public final class DataSlotTemplateSBBean_7xmnpe_EOImpl
extends weblogic.ejb.container.internal.StatelessEJBObject
implements DataSlotTemplateSB, weblogic.ejb.EJBObject, weblogic.ejb.container.interfaces.Invokable {

	/**
	 * One descriptor per remote method; each is read on every call to its method, so it must be
	 * set before the first such call.
	 */
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getObjectInstance_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_setAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_remove;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getEJBHome;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getHandle;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_getPrimaryKey;
	public static weblogic.ejb.container.internal.MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
	public HashMap getAttributes(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0,long JRS_p_1,java.lang.String JRS_p_2)
	throws java.rmi.RemoteException{
		// The long id is boxed into a Long so all arguments fit one Object array; the last
		// argument, 0, is the index __WL_invoke switches on, and the Object result is cast back to
		// HashMap.
		return (java.util.HashMap) weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this,this,weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_SessionlS),new Object[]{JRS_p_0, new Long(JRS_p_1), JRS_p_2},0);
	}

	public Object getObjectInstance(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0,long JRS_p_1,java.lang.String JRS_p_2)
	throws java.rmi.RemoteException{
		return (java.lang.Object) weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this,this,weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getObjectInstance_com_pelvinor_sbm_bizlogic_util_SessionlS),new Object[]{JRS_p_0, new Long(JRS_p_1), JRS_p_2},1);
	}

	public Object getValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0,long JRS_p_1,java.lang.String JRS_p_2)
	throws java.rmi.RemoteException{
		return (java.lang.Object) weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this,this,weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_getValue_com_pelvinor_sbm_bizlogic_util_SessionlS),new Object[]{JRS_p_0, new Long(JRS_p_1), JRS_p_2},2);
	}

	public void setAttributes(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0,long JRS_p_1,java.lang.String JRS_p_2,java.util.HashMap JRS_p_3)
	throws java.rmi.RemoteException{
		weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this,this,weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_setAttributes_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_HashMap),new Object[]{JRS_p_0, new Long(JRS_p_1), JRS_p_2, JRS_p_3},3);
	}

	public Object setValue(com.pelvinor.sbm.bizlogic.util.Session JRS_p_0,long JRS_p_1,java.lang.String JRS_p_2,java.lang.Object JRS_p_3)
	throws java.rmi.RemoteException{
		return (java.lang.Object) weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this,this,weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_setValue_com_pelvinor_sbm_bizlogic_util_SessionlSO),new Object[]{JRS_p_0, new Long(JRS_p_1), JRS_p_2, JRS_p_3},4);
	}

	/**
	 * Receives the bean instance and the argument array built by a business method; m picks the
	 * bean method, for example index 2 unboxes args[1] with longValue() and calls getValue with
	 * the session and slot name.
	 */
	public Object __WL_invoke(Object JRS_p_0,Object[] JRS_p_1,int m) 
	throws Throwable {
		switch (m) {
	  	case 0:
			return ((DataSlotTemplateSBBean_7xmnpe_Intf) JRS_p_0).getAttributes((com.pelvinor.sbm.bizlogic.util.Session) JRS_p_1[0],((Long) JRS_p_1[1]).longValue(),(java.lang.String) JRS_p_1[2]);
		case 1:
			return ((DataSlotTemplateSBBean_7xmnpe_Intf) JRS_p_0).getObjectInstance((com.pelvinor.sbm.bizlogic.util.Session) JRS_p_1[0],((Long) JRS_p_1[1]).longValue(),(java.lang.String) JRS_p_1[2]);
		case 2:
			return ((DataSlotTemplateSBBean_7xmnpe_Intf) JRS_p_0).getValue((com.pelvinor.sbm.bizlogic.util.Session) JRS_p_1[0],((Long) JRS_p_1[1]).longValue(),(java.lang.String) JRS_p_1[2]);
		case 3:
			((DataSlotTemplateSBBean_7xmnpe_Intf) JRS_p_0).setAttributes((com.pelvinor.sbm.bizlogic.util.Session) JRS_p_1[0],((Long) JRS_p_1[1]).longValue(),(java.lang.String) JRS_p_1[2],(java.util.HashMap) JRS_p_1[3]);
			// setAttributes returns nothing, so this case returns null to fit the Object result.
			return null;
		case 4:
			return ((DataSlotTemplateSBBean_7xmnpe_Intf) JRS_p_0).setValue((com.pelvinor.sbm.bizlogic.util.Session) JRS_p_1[0],((Long) JRS_p_1[1]).longValue(),(java.lang.String) JRS_p_1[2],(java.lang.Object) JRS_p_1[3]);
		// An index outside 0 to 4 matches no business method here and fails with
		// IllegalArgumentException.
		default: throw new IllegalArgumentException("No method found for index : " + m);
		}
	}

	/**
	 * For each known index the method returns normally without acting on the exception; only an
	 * unknown index throws.
	 */
	public void __WL_handleException(int i,Throwable e) throws Throwable{
		switch (i) {
		case 0: return;
		case 1: return;
		case 2: return;
		case 3: return;
		case 4: return;
		default: throw new IllegalArgumentException("No method found for index : " + i);
		}
	}

	/**
	 * The standard EJBObject methods each delegate to the superclass method of the same name,
	 * adding their own descriptor.
	 */
	public void remove()
	throws javax.ejb.RemoveException,java.rmi.RemoteException{
		super.remove(md_eo_remove);
	}

	public javax.ejb.EJBHome getEJBHome()
	throws java.rmi.RemoteException{
		return super.getEJBHome(md_eo_getEJBHome);
	}

	public javax.ejb.Handle getHandle()
	throws java.rmi.RemoteException{
		return super.getHandle(md_eo_getHandle);
	}

	public Object getPrimaryKey()
	throws java.rmi.RemoteException{
		return super.getPrimaryKey(md_eo_getPrimaryKey);
	}

	public boolean isIdentical(javax.ejb.EJBObject JRS_p_0)
	throws java.rmi.RemoteException{
		return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject,JRS_p_0);
	}

	/**
	 * Has no body, so calling it has no effect here.
	 */
	public void operationsComplete() {
	}
}

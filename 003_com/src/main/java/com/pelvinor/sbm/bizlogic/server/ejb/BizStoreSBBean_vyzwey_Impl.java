/*
 * Extends BizStoreSBBean with two container-held values, an int method state and an EJBContext,
 * each kept in a private field behind a plain getter and setter.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class BizStoreSBBean_vyzwey_Impl
		extends
			BizStoreSBBean
		implements
			BizStoreSBBean_vyzwey_Intf,
			WLEnterpriseBean,
			EJBCreateInvoker
{
	/**
	 * Holds whatever __WL_setMethodState last stored; nothing in this class gives the number a
	 * meaning.
	 */
	private int __WL_method_state;
	private EJBContext __WL_EJBContext;

	public int __WL_getMethodState()
	{
		return __WL_method_state;
	}

	public void __WL_setMethodState( int state )
	{
		__WL_method_state = state;
	}

	public EJBContext __WL_getEJBContext()
	{
		return __WL_EJBContext;
	}

	public void __WL_setEJBContext( EJBContext ctx )
	{
		__WL_EJBContext = ctx;
	}
}

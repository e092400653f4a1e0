/*
 * Extends WorkItemSBBean with two slots that the WebLogic EJB container interfaces expect on the
 * bean instance: an integer method state and an EJBContext. Each slot has a plain getter and
 * setter.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class WorkItemSBBean_a5tm12_Impl extends WorkItemSBBean implements WorkItemSBBean_a5tm12_Intf, WLEnterpriseBean, EJBCreateInvoker {
	private int __WL_method_state;
	private EJBContext __WL_EJBContext;

	public int __WL_getMethodState() {
		return this.__WL_method_state;
	}

	public void __WL_setMethodState(int state) {
		this.__WL_method_state = state;
	}

	public EJBContext __WL_getEJBContext() {
		return this.__WL_EJBContext;
	}

	public void __WL_setEJBContext(EJBContext ctx) {
		this.__WL_EJBContext = ctx;
	}
}

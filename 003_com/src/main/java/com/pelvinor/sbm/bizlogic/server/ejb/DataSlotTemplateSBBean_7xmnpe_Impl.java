/*
 * Bean subclass that adds four container accessors. Each one stores or returns a single value
 * without checking it: an int method state and an EJBContext, both null or zero until the
 * container sets them.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class DataSlotTemplateSBBean_7xmnpe_Impl extends DataSlotTemplateSBBean implements
		DataSlotTemplateSBBean_7xmnpe_Intf, WLEnterpriseBean, EJBCreateInvoker {

	private int __WL_method_state;

	private EJBContext __WL_EJBContext;

	public int __WL_getMethodState() {
		return __WL_method_state;
	}

	public void __WL_setMethodState(int i) {
		__WL_method_state = i;
	}

	public EJBContext __WL_getEJBContext() {
		return __WL_EJBContext;
	}

	public void __WL_setEJBContext(EJBContext ejbcontext) {
		__WL_EJBContext = ejbcontext;
	}
}

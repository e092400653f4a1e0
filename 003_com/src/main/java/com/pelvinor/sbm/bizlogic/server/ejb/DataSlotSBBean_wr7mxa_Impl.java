/*
 * Bean class that adds to DataSlotSBBean the state a WebLogic container keeps on it: an int method
 * state and an EJBContext, each read and written through a plain getter and setter pair.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

public class DataSlotSBBean_wr7mxa_Impl extends com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean
	implements com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBBean_wr7mxa_Intf, weblogic.ejb.container.interfaces.WLEnterpriseBean, weblogic.ejb.container.interfaces.EJBCreateInvoker
{
	private int __WL_method_state;
	private javax.ejb.EJBContext __WL_EJBContext;
	public int __WL_getMethodState() { return __WL_method_state; }
	public void __WL_setMethodState(int ms) { __WL_method_state = ms; }
	public javax.ejb.EJBContext __WL_getEJBContext() { return __WL_EJBContext; }
	public void __WL_setEJBContext(javax.ejb.EJBContext ctx) { __WL_EJBContext = ctx; }
}

/*
 * Extends ServiceBean so the WebLogic container can host it, keeping a method-state number and an
 * EJBContext in fields that the container sets and reads through the paired accessors; all
 * business behavior stays inherited.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/*
 * WebLogic implementation class for the EJB: com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean
 */
public class ServiceBean_h60jxc_Impl
        extends ServiceBean
        implements ServiceBean_h60jxc_Intf, WLEnterpriseBean, EJBCreateInvoker {

    /**
     * Stored and returned unchanged; this class never reads the value itself.
     */
    private int __WL_method_state;
    private EJBContext __WL_EJBContext;

    public int __WL_getMethodState() {
        return __WL_method_state;
    }

    public void __WL_setMethodState(int state) {
        __WL_method_state = state;
    }

    public EJBContext __WL_getEJBContext() {
        return __WL_EJBContext;
    }

    public void __WL_setEJBContext(EJBContext context) {
    	__WL_EJBContext = context;
    }

}

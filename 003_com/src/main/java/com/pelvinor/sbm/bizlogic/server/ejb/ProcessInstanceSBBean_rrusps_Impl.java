/*
 * Bean class that adds the WLEnterpriseBean bookkeeping to ProcessInstanceSBBean: an int method
 * state and an EJBContext, each kept in its own field and exposed through a plain getter and
 * setter.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class ProcessInstanceSBBean_rrusps_Impl extends ProcessInstanceSBBean implements ProcessInstanceSBBean_rrusps_Intf, WLEnterpriseBean, EJBCreateInvoker {
    private int __WL_methodState;
    private EJBContext __WL_ejbContext;

    public int __WL_getMethodState() {
        return __WL_methodState;
    }

    public void __WL_setMethodState(int __WL_ms) {
        __WL_methodState = __WL_ms;
    }

    public EJBContext __WL_getEJBContext() {
        return __WL_ejbContext;
    }

    public void __WL_setEJBContext(EJBContext ctx) {
        __WL_ejbContext = ctx;
    }
}

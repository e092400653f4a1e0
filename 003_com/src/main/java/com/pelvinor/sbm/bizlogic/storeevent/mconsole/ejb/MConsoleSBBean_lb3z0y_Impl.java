/*
 * Extends the session bean with slots where the container can keep a method-state integer and an
 * EJB context, each set and read back through a plain setter and getter.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class MConsoleSBBean_lb3z0y_Impl extends MConsoleSBBean implements MConsoleSBBean_lb3z0y_Intf, WLEnterpriseBean, EJBCreateInvoker {

    /**
     * Holds whatever state value the container last set; nothing in this class reads or changes it
     * otherwise.
     */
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

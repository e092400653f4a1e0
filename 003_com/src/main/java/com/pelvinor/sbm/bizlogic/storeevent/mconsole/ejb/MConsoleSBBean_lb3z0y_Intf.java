/*
 * Lists the session bean's lifecycle callbacks together with its status queries and start and stop
 * operations, as one interface over the enterprise bean type.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface MConsoleSBBean_lb3z0y_Intf extends WLEnterpriseBean {

    void ejbActivate();

    void ejbCreate();

    void ejbPassivate();

    void ejbRemove();

    SessionContext getEJBContext();

    int getStatus();

    String getStatusMsg();

    void setSessionContext(SessionContext arg0);

    void start(String arg0, String arg1);

    void stop(String arg0, String arg1);
}

/*
 * Bean-side contract combining the session lifecycle callbacks with value and attribute accessors,
 * each keyed by a Session and a process instance id. DataSlotTemplateSBBean_7xmnpe_Impl implements
 * it but defines none of these methods itself, so DataSlotTemplateSBBean or one of its ancestors
 * must supply all of them.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface DataSlotTemplateSBBean_7xmnpe_Intf extends WLEnterpriseBean {
    void ejbActivate();

    void ejbCreate();

    void ejbPassivate();

    void ejbRemove();

    HashMap getAttributes(Session ds, long processInstanceId, String prop);

    SessionContext getEJBContext();

    Object getObjectInstance(Session ds, long processInstanceId, String attrName);

    Object getValue(Session ds, long processInstanceId, String attrName);

    void setAttributes(Session ds, long processInstanceId, String appId,
                       HashMap attributes);

    void setSessionContext(SessionContext sessioncontext);

    Object setValue(Session ds, long processInstanceId, String attrName,
                    Object obj);
}

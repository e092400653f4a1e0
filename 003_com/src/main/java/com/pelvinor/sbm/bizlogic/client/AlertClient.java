/*
 * Forwards alert queries and alert-cache controls to a ProcessTemplateSB bean, passing each
 * Session and argument straight through. The AlertClient singleton and the bean reference are both
 * created lazily, using double-checked locking on the class object. The bean is looked up once
 * through SBMHomeFactory and then shared by every call, and clean() clears both fields so the next
 * use rebuilds them.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.rmi.RemoteException;
import java.util.List;

public class AlertClient {
    private static AlertClient instance = null;

    /**
     * Declared volatile so a reference assigned inside the lock is fully visible to threads that
     * read it outside the lock.
     */
    private static volatile ProcessTemplateSB ptSBRef = null;

    public static AlertClient single() {
        if (instance == null)
            synchronized (AlertClient.class) {
                if (instance == null)
                    instance = new AlertClient();
            }
        return instance;
    }

    private AlertClient() {
    }

    public List<Alert> getAlertInfo(Session blSession, String ptName)
            throws RemoteException {
        return getRemoteRef().getAlertInfo(blSession, ptName);
    }

    public List<ProcessAlert> getWSAlertInfo(Session blSession, String ptName)
            throws RemoteException {
        return getRemoteRef().getWSAlertInfo(blSession, ptName);
    }

    public boolean isAlertCacheEnabled(Session blSession)
            throws RemoteException {
        return getRemoteRef().isAlertCacheEnabled(blSession);
    }

    public void enableAlertCache(Session blSession) throws RemoteException {
        getRemoteRef().enableAlertCache(blSession);
    }

    public void disableAlertCache(Session blSession) throws RemoteException {
        getRemoteRef().disableAlertCache(blSession);
    }

    public void clearAlertCache(Session blSession) throws RemoteException {
        getRemoteRef().clearAlertCache(blSession);
    }

    public void clearAlertCache(Session blSession, String processName)
            throws RemoteException {
        getRemoteRef().clearAlertCache(blSession, processName);
    }

    /**
     * Any failure during lookup or create is wrapped in a RuntimeException; ptSBRef stays null, so
     * the next call tries the lookup again.
     */
    private static ProcessTemplateSB getRemoteRef() {
        if (ptSBRef == null)
            synchronized (AlertClient.class) {
                if (ptSBRef == null)
                    try {
                        ProcessTemplateSBHome ptSBHome = (ProcessTemplateSBHome) SBMHomeFactory
                                .self().lookupHome(ProcessTemplateSBHome.class);
                        ptSBRef = ptSBHome.create();
                    } catch (Exception ex) {
                        throw new RuntimeException("AlertClient: "
                                + "Failed to lookup ProcessTemplate SB Home.",
                                ex);
                    }
            }
        return ptSBRef;
    }
    
    /**
     * Uses the same class lock as the lazy initialisers, so a reset cannot interleave with a
     * lookup running inside the lock.
     */
    public static synchronized void clean(){
		instance = null;
		ptSBRef = null;
	}
}

/*
 * Static helpers that fetch the server from BLClientUtil and open a session using a password from
 * the cached user profile. A further helper closes a session on a given server.
 */
package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.rmi.RemoteException;

public class BLConnection {

    public static BLServer getBLServer() {
        Object localObject = null;
        return BLClientUtil.getBizLogicServer();

    }

    public static Session connect(String userName, BLServer blserver, String userLabel) throws RemoteException {
        Object localObject = null;
        // The password is found by userLabel, not userName, so the label must be the key under
        // which the profile is cached.
        return blserver.connect(userName, lookupPassword(userLabel));
    }

 
    public static void disConnect(Session session, BLServer server) throws RemoteException {
        server.disConnect(session);
    }

    /**
     * When no profile is cached for the label, an empty string is passed to connect instead of
     * null.
     */
    private static String lookupPassword(String userLabel) {
        UserProfile userProfile = UserSessionCache.self().getUserProfileCache().get(userLabel);
        return ((userProfile != null) ? userProfile.getPassword() : "");
    }
}

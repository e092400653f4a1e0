package com.pelvinor.sbm.dms.sds;

import java.io.Serializable;

/**
 * Session of the built-in document store (SDS). It only carries the user of the session; the
 * store keeps no server-side session, so the password is not kept and
 * disconnect just marks the session closed.
 */
public class DocSession implements Serializable {
    private final String userName;
    private boolean connected = true;

    public DocSession(String userName, String password) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void disconnect() {
        connected = false;
    }

    public String toString() {
        return "DocSession[" + userName + (connected ? "" : ", disconnected") + "]";
    }
}

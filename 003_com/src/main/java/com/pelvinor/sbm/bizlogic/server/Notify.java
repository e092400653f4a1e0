/*
 * Lazily creates one shared Notify under a synchronized accessor and routes messages by type. An
 * EmailMessage goes to EmailNotify and its result is returned; any other message, or null, returns
 * true without being sent.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailNotify;
import com.pelvinor.sbm.bizlogic.message.BLMessage;
import com.pelvinor.sbm.bizlogic.message.EmailMessage;

public class Notify {

    private static Notify self = null;

    private Notify() {
    }

    public synchronized static Notify self() {
        if (self == null) {
            self = new Notify();
        }
        return self;
    }

    public boolean send(BLMessage msg) {
        if (msg instanceof EmailMessage) {
            return EmailNotify.self().send((EmailMessage) msg);
        }
        return true;
    }
}

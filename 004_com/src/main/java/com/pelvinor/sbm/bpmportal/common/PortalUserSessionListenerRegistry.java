/*
 * Process-wide singleton that keeps a list of session listeners and passes each login or logout
 * event to all of them in the order they were added. Listeners can be added or removed from any
 * thread through a synchronized list.
 */
package com.pelvinor.sbm.bpmportal.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortalUserSessionListenerRegistry {

    private final List<PortalUserSessionListener> listeners = Collections.synchronizedList(new ArrayList<PortalUserSessionListener>());

    private static final PortalUserSessionListenerRegistry instance = new PortalUserSessionListenerRegistry();

    private PortalUserSessionListenerRegistry() {

    }

    public static PortalUserSessionListenerRegistry self() {
        return instance;
    }

    public void addListener(PortalUserSessionListener listener) {
        listeners.add(listener);
    }

    public boolean removeListener(PortalUserSessionListener listener) {
        return listeners.remove(listener);
    }

    /**
     * An event that is neither a LoginEvent nor a LogoutEvent throws on the first loop pass, so no
     * listener receives it. With no listeners registered, such an event passes silently. A
     * listener that throws stops delivery to the listeners after it.
     */
    public void notifyListeners(PortalUserSessionEvent event) {
    	// Holding the list's own lock is required because iterating a synchronized list is not
    	// atomic. A concurrent add or remove waits until every listener has been called, instead
    	// of breaking the iteration.
    	synchronized(listeners){
	        for(PortalUserSessionListener listener : listeners) {
	            if(event instanceof LoginEvent) {
	                listener.onLogin((LoginEvent) event);
	            } else if(event instanceof LogoutEvent) {
	                listener.onLogout((LogoutEvent) event);
	            } else {
	                throw new RuntimeException("Unhandler event type provided." + event);
	            }
	        }
    	}
    }
}

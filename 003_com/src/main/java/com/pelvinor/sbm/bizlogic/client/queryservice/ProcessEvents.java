package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Example: ProcessEvents evt = new ProcessEvents(pi.getID());
 *          List<SBMEvent> evtList = evt.getEvents();
 */
public class ProcessEvents {

    private List<SBMEvent> events = null;

    private static volatile boolean initialized = false;

    /**
     * Double-checked lazy setup. Because the flag is volatile, a thread that sees it true also
     * sees the completed QSUtil and DAO initialisation. The setup runs once per class loader.
     */
    private static void init(){
        if(!initialized) {
            synchronized (ProcessEvents.class) {
                if(!initialized) {
                    QSUtil.init();
                    SBMEventDAO.initSQLStatements();
                    initialized = true;
                }
            }
        }
    }

    /**
     * Loads the events of the given process instance.
     */

    public ProcessEvents(long piid) {
        super();
        init();
        // The events are read once, at construction; getEvents() returns that list and does not
        // query again.
        events = getEvents(piid);
    }

    /**
     * Loads the events of the given process instance and workstep ID.
     */

    public ProcessEvents(long piid, long wsid) {
        super();
        init();
        events = getEvents(piid, wsid);
    }

    public ProcessEvents(long piid, String wsName) {
        super();
        init();
        events = getEvents(piid, wsName);
    }

    /**
     * returns the events loaded by this object
     *
     * @return list of events
     */

    public List<SBMEvent> getEvents() {
        return events;
    }

	/**
	 * API to create an event.
	 *
	 * @param piid long
	 * @param sourceName String
	 * @param eventName String
	 * @param parameters HashMap
	 */
	public static void createEvent(long piid, String sourceName, String eventName, HashMap parameters) {
        // This method is static, so it must initialise as well: no constructor may have run yet.
        init();
        SBMEventDAO.createEvent(piid, sourceName, eventName, parameters);
	}


    private List<SBMEvent> getEvents(long piid) {
        // A single id is wrapped in a list so that the list-based DAO read can be reused.
        List<Long> piids = new ArrayList<Long>();
        piids.add(piid);
        return SBMEventDAO.readEvents(piids);
    }

    private List<SBMEvent> getEvents(long piid, long wsid) {
        return SBMEventDAO.readEvents(piid, wsid);
    }

    private List<SBMEvent> getEvents(long piid, String wsName) {
        return SBMEventDAO.readEvents(piid, wsName);
    }

}

/*
 * Holds string keys and values for messages handled by the BizPulse EJB manager. The first group
 * names message fields and the commands a message can carry. The second group names the target
 * component, whether the message is a request or a reply, and the map fields.
 */
package com.pelvinor.ejb.bizpulse.util;

/**
 * Constants used in BPEJB manager.
 */
public class BPEJBConstants{

    public static final String MESSAGE = "Message";
    public static final String NODE_NAME = "NodeName";
    public static final String COMMAND = "Command";
    public static final String BP_INIT = "Init";
    public static final String START_MONITOR = "StartMonitor";
    public static final String STOP_MONITOR = "StopMonitor";
    public static final String STOP_BIZPULSE = "StopBizPulse";
    public static final String GET_BP_STATE = "GetBPState";
    public static final String GET_BP_MONITOR_STATE = "GetBPAndMonitorState";
    public static final String ADD_MAP = "AddMap";
    public static final String REMOVE_MAP = "RemoveMap";
    /**
     * Unlike most command constants here, its value is not its own name but the shorter "Start".
     */
    public static final String START_EVENTREADER = "Start";

    public static final String COMPONENT = "Component";
    public static final String TYPE = "Type";
    public static final String COMPONENT_MONITOR = "Monitor";
    public static final String COMPONENT_EVENTREADER = "EventReader";
    public static final String TYPE_REQUEST = "Request";
    public static final String TYPE_REPLY =  "Reply";
    public static final String MAP_TYPE =  "MapType";
    public static final String MAP = "Map";
}

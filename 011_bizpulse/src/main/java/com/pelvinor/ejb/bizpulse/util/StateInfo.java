package com.pelvinor.ejb.bizpulse.util;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * State of one node as a monitor reports it: node name, monitor state, BizPulse state and the
 * BizPulse status table. Sent in JMS object messages.
 */
public class StateInfo implements Serializable {
    private String nodeName;
    private int monitorState;
    private int bizPulseState;
    private Hashtable bizPulseStatus;

    public String getNodeName() { return nodeName; }
    public void setNodeName(String nodeName) { this.nodeName = nodeName; }

    public int getMonitorState() { return monitorState; }
    public void setMonitorState(int monitorState) { this.monitorState = monitorState; }

    public int getBizPulseState() { return bizPulseState; }
    public void setBizPulseState(int bizPulseState) { this.bizPulseState = bizPulseState; }

    public Hashtable getBizPulseStatus() { return bizPulseStatus; }
    public void setBizPulseStatus(Hashtable bizPulseStatus) { this.bizPulseStatus = bizPulseStatus; }
}

/*
 * Declares the local control contract for the server. It covers start, stop, suspend, resume,
 * shutdown and migrate, status and state queries, posting JMS messages, a key-value JMS map, and
 * activity checks that take an optional daysAhead count. It extends RuleEngineAPI, and each method
 * declared here reports failure as BPException. RemoteBizPulseServerAPI declares methods with the
 * same names that throw RemoteException instead.
 */
package com.pelvinor.sbm.bizpulse.admin.intf;

import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public interface BizPulseServerAPI extends RuleEngineAPI {

    boolean start() throws BPException;

    boolean start(String[] command_line) throws BPException;

    /**
     * pulsethread_mode takes the position that the remote start overload names starting_mode; the
     * signature does not define which int values are accepted.
     */
    boolean start(String[] command_line, int pulsethread_mode)
            throws BPException;

    boolean stop() throws BPException;

    boolean stop(int max_stop_seconds) throws BPException;

    void reloadConfFile() throws BPException;

    Hashtable getStatus() throws BPException;

    boolean isAlive() throws BPException;

    boolean suspend() throws BPException;

    boolean resume() throws BPException;

    void shutdown() throws BPException;

    void shutdown(boolean stop_monitor) throws BPException;

    int getState() throws BPException;

    void migrate() throws BPException;

    void interpret_command_options() throws BPException;

    void postJMSMessage(Map jmsHeadermap, String destination, String body,
            String batchName) throws BPException;

    public void addJMSMap(String key, String value) throws BPException;

    public void removeJMSMap(String key) throws BPException;

    public void updateJMSMap(String key, String value) throws BPException;

    public Hashtable getJMSMapList() throws BPException;

    public String printStatus() throws BPException;

    public boolean isBizPulseServerActive() throws BPException;

    public boolean isBizPulseServerActive(int daysAhead) throws BPException;

    public Vector getBizPulseAndMonitorState() throws BPException;

    public Vector getBizPulseAndMonitorState(int daysAhead) throws BPException;

}

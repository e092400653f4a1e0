package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.util.Vector;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Monitor commands of the admin console: sends StartMonitor or StopMonitor to the monitors of the
 * given number of nodes over the admin topic and prints their replies.
 */
public class BizPulseCommand {
    private int noOfNodes = -1;

    /** reads the settings again, for the admin topic and the wait interval */
    public BizPulseCommand() throws BSRuntime.ConfigError {
        __bpctx.conf().LoadConfFile();
    }

    public void setNoOfNodes(int noOfNodes) {
        this.noOfNodes = noOfNodes;
    }

    public void startMonitor() throws JMSException {
        send(BPEJBConstants.START_MONITOR);
    }

    public void stopMonitor() throws JMSException {
        send(BPEJBConstants.STOP_MONITOR);
    }

    private void send(String command) throws JMSException {
        try {
            Vector replies = JMSHelper.BPClusterServerHelper.sendMessageToMonitor(noOfNodes, command,
                    "BizPulseCommand" + System.currentTimeMillis());
            for (int i = 0; i < replies.size(); i++)
                System.out.println(replies.get(i));
        } catch (NamingException e) {
            JMSException je = new JMSException(e.getMessage());
            je.initCause(e);
            throw je;
        }
    }

    public void close() {
        BPJMSFactory.clean();
    }
}

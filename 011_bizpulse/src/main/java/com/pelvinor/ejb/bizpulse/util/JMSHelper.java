package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;
import com.pelvinor.sbm.util.SBMDAOService;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.NamingException;

/**
 * JMS conversations of the BizPulse server nodes. Monitor commands and replies go over the admin
 * topic (conf().BIZPULSE_ADMIN_TOPIC()) as messages with the properties Component and Type
 * (BPEJBConstants); cluster API calls and their replies go over conf().CLUSTERAPI_TOPIC() with the
 * properties APIType and msgID. A reply carries the correlation ID (or msgID) of its request.
 */
public class JMSHelper {

    /**
     * Sends a request and collects up to maxReplies replies that match replyFilter, waiting
     * JMS_WAIT_INTERVAL milliseconds for each. The consumer is opened before the request is sent.
     */
    static Vector request(String topic, int type, Object msg, HashMap props, String correlationID,
            String replyFilter, int maxReplies) throws JMSException, NamingException {
        javax.jms.Connection conn = null;
        Session session = null;
        MessageConsumer consumer = null;
        Vector replies = new Vector();
        try {
            conn = BPJMSFactory.getTopicConnection(topic);
            session = BPJMSFactory.getTopicSession(conn);
            consumer = BPJMSFactory.getMessageConsumer(session, topic, replyFilter);
            conn.start();
            BPJMSFactory.publishMessage(topic, type, msg, props, correlationID);
            for (int i = 0; i < maxReplies; i++) {
                Message reply = consumer.receive(__bpctx.conf().JMS_WAIT_INTERVAL());
                if (reply == null)
                    break;
                replies.add(content(reply));
            }
        } finally {
            BPJMSFactory.clean(conn, session, consumer);
        }
        return replies;
    }

    /** text, map (as a HashMap) or object of a message */
    static Object content(Message m) throws JMSException {
        if (m instanceof TextMessage)
            return ((TextMessage) m).getText();
        if (m instanceof ObjectMessage)
            return ((ObjectMessage) m).getObject();
        if (m instanceof MapMessage) {
            HashMap map = new HashMap();
            for (Enumeration e = ((MapMessage) m).getMapNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                map.put(name, ((MapMessage) m).getObject(name));
            }
            return map;
        }
        return null;
    }

    static HashMap monitorProps(String type) {
        HashMap props = new HashMap();
        props.put(BPEJBConstants.COMPONENT, BPEJBConstants.COMPONENT_MONITOR);
        props.put(BPEJBConstants.TYPE, type);
        return props;
    }

    /** the filter of the monitor replies to one request */
    static String monitorReplyFilter(String correlationID) {
        return BPJMSFactory.getFilter(BPEJBConstants.COMPONENT_MONITOR, BPEJBConstants.TYPE_REPLY)
                + " AND JMSCorrelationID = '" + correlationID + "'";
    }

    /** the number of replies to wait for: the nodes asked for, else the configured node count */
    static int nodes(int noOfNodes) {
        int n = noOfNodes > 0 ? noOfNodes : __bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT();
        return n > 0 ? n : 1;
    }

    /**
     * Cluster API calls: a node without a local server forwards a call to the node that runs it
     * (APIReceiverBean) and waits for the answer.
     */
    public static class ClusterAPIHelper {

        public static void sendAPIResponse(long msgID, String method, BPAPIOutput out)
                throws JMSException, NamingException {
            HashMap props = new HashMap();
            props.put("msgID", Long.valueOf(msgID));
            props.put(BPEJBConstants.TYPE, BPEJBConstants.TYPE_REPLY);
            __bpctx.debug("JMSHelper.sendAPIResponse(): msgID " + msgID + ", method " + method);
            BPJMSFactory.publishMessage(__bpctx.conf().CLUSTERAPI_TOPIC(), BPJMSFactory.OBJECT_MESSAGE, out, props);
        }

        /**
         * apiType 1 calls the server API, 2 the JMSEventProcessor. Returns null when no node
         * answers; an exception of the remote call comes back as RemoteException.
         */
        public static Object ExecuteAPICall(String method, Object[] args, long apiType) throws RemoteException {
            try {
                long msgID = BizPulseCommon.getNextMessageID();
                HashMap props = new HashMap();
                props.put("APIType", Long.valueOf(apiType));
                props.put("msgID", Long.valueOf(msgID));
                props.put(BPEJBConstants.TYPE, BPEJBConstants.TYPE_REQUEST);
                String filter = BPEJBConstants.TYPE + " = '" + BPEJBConstants.TYPE_REPLY + "' AND msgID = " + msgID;
                Vector replies = request(__bpctx.conf().CLUSTERAPI_TOPIC(), BPJMSFactory.OBJECT_MESSAGE,
                        new BPAPIInput(method, args), props, null, filter, 1);
                if (replies.isEmpty())
                    return null;
                BPAPIOutput out = (BPAPIOutput) replies.get(0);
                if (out.getException() != null)
                    throw new RemoteException(method + ": " + out.getException().getMessage(), out.getException());
                return out.getAPIOutPut();
            } catch (RemoteException e) {
                throw e;
            } catch (Exception e) {
                throw new RemoteException(method + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * The alive time of the active node (table BIZPULSE_MONITOR, one row per id) and the replies
     * of the monitor bean.
     */
    public static class MonitorBeanHelper {

        /** makes sure the alive-time row of the active node exists */
        public static void init() throws DBNotAvailableException {
            writeTime(3L, 1L);
        }

        /** nothing is held between calls */
        public static void close() {
        }

        private static Connection getConnection() throws BSValue.EvalException {
            BPEJBResource.EJBServiceLocator locator = BizPulseCommon.getServiceLocator();
            return locator.getDBConnection(locator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME()));
        }

        /**
         * mode 1 writes the current time into row id; any other mode only locks the row (within
         * the caller's transaction). A missing row is created with alive time 0.
         */
        public static void writeTime(long mode, long id) throws DBNotAvailableException {
            Connection conn = null;
            PreparedStatement ps = null;
            try {
                conn = getConnection();
                if (mode == 1L) {
                    ps = conn.prepareStatement("UPDATE BIZPULSE_MONITOR SET ALIVE_TIME = ? WHERE MONITOR_ID = ?");
                    ps.setLong(1, readSystemTime());
                    ps.setLong(2, id);
                } else {
                    ps = conn.prepareStatement("UPDATE BIZPULSE_MONITOR SET ALIVE_TIME = ALIVE_TIME WHERE MONITOR_ID = ?");
                    ps.setLong(1, id);
                }
                if (ps.executeUpdate() == 0) {
                    ps.close();
                    ps = conn.prepareStatement("INSERT INTO BIZPULSE_MONITOR (MONITOR_ID, ALIVE_TIME) VALUES (?, ?)");
                    ps.setLong(1, id);
                    ps.setLong(2, mode == 1L ? readSystemTime() : 0L);
                    ps.executeUpdate();
                }
            } catch (SQLException e) {
                throw new DBNotAvailableException(e);
            } catch (BSValue.EvalException e) {
                throw new DBNotAvailableException(e);
            } finally {
                SBMDAOService.clean(null, ps, conn);
            }
        }

        public static void writeCurrentTime(long id) throws DBNotAvailableException {
            writeTime(1L, id);
        }

        /** 0 when the row is missing */
        public static long readLastAliveTime(long id) throws DBNotAvailableException {
            Connection conn = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                conn = getConnection();
                ps = conn.prepareStatement("SELECT ALIVE_TIME FROM BIZPULSE_MONITOR WHERE MONITOR_ID = ?");
                ps.setLong(1, id);
                rs = ps.executeQuery();
                return rs.next() ? rs.getLong(1) : 0L;
            } catch (SQLException e) {
                throw new DBNotAvailableException(e);
            } catch (BSValue.EvalException e) {
                throw new DBNotAvailableException(e);
            } finally {
                SBMDAOService.clean(rs, ps, conn);
            }
        }

        public static long readSystemTime() {
            return System.currentTimeMillis();
        }

        /** whether a connection of the BizPulse data source can be had again */
        public static boolean reestablishConnection() {
            try {
                getConnection().close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Replies to a monitor request: a String as text, a Map as map and anything else as object
         * message. A failure is only logged.
         */
        public static void sendMessage(Object msg, String correlationID) {
            int type = msg instanceof String ? BPJMSFactory.TEXT_MESSAGE
                    : msg instanceof Map ? BPJMSFactory.MAP_MESSAGE : BPJMSFactory.OBJECT_MESSAGE;
            try {
                BPJMSFactory.publishMessage(__bpctx.conf().BIZPULSE_ADMIN_TOPIC(), type, msg,
                        monitorProps(BPEJBConstants.TYPE_REPLY), correlationID);
            } catch (Exception e) {
                __bpctx.error("BizPulse_ERR_700", "JMSHelper.sendMessage ( ) : reply {0} not sent: {1}",
                        new Object[] { correlationID, e.getMessage() });
            }
        }

        /** asks every monitor to add the map to its node */
        public static void sendAddMapMessage(String mapType, String map) throws BPException {
            HashMap msg = new HashMap();
            msg.put(BPEJBConstants.COMMAND, BPEJBConstants.ADD_MAP);
            msg.put(BPEJBConstants.MAP_TYPE, mapType);
            msg.put(BPEJBConstants.MAP, map);
            send(msg);
        }

        public static void sendRemoveMapMessage(String mapType) throws BPException {
            HashMap msg = new HashMap();
            msg.put(BPEJBConstants.COMMAND, BPEJBConstants.REMOVE_MAP);
            msg.put(BPEJBConstants.MAP_TYPE, mapType);
            send(msg);
        }

        private static void send(HashMap msg) throws BPException {
            try {
                BPJMSFactory.publishMessage(__bpctx.conf().BIZPULSE_ADMIN_TOPIC(), BPJMSFactory.MAP_MESSAGE, msg,
                        monitorProps(BPEJBConstants.TYPE_REQUEST));
            } catch (Exception e) {
                throw new BPException("BizPulse_ERR_701", "JMSHelper: {0} not sent: {1}", msg.get(BPEJBConstants.COMMAND),
                        e.getMessage());
            }
        }
    }

    public static class EventReaderHelper {

        /** starts the event reader of the server that startServer built on this node */
        public static void startEventReaderWithWait(String[] args) {
            BSRuntime.EventReader reader = BizPulseCommon.getEventReader();
            __bpctx.debug("JMSHelper.startEventReaderWithWait(): starting " + reader);
            reader.start();
        }
    }

    /**
     * Commands of BPClusterServer to the monitors of all nodes; each monitor answers with the
     * correlation ID of the command.
     */
    public static class BPClusterServerHelper {

        /** sends the command and returns the replies that came within the wait interval */
        public static Vector sendMessageToMonitor(int noOfNodes, String command) throws BPException {
            try {
                return sendMessageToMonitor(noOfNodes, command, BPJMSFactory.getMessageCorrelationID());
            } catch (BPException e) {
                throw e;
            } catch (Exception e) {
                throw new BPException("BizPulse_ERR_702", "JMSHelper: {0} not sent: {1}", command, e.getMessage());
            }
        }

        static Vector sendMessageToMonitor(int noOfNodes, String command, String correlationID)
                throws JMSException, NamingException {
            HashMap msg = new HashMap();
            msg.put(BPEJBConstants.COMMAND, command);
            return request(__bpctx.conf().BIZPULSE_ADMIN_TOPIC(), BPJMSFactory.MAP_MESSAGE, msg,
                    monitorProps(BPEJBConstants.TYPE_REQUEST), correlationID, monitorReplyFilter(correlationID),
                    nodes(noOfNodes));
        }

        /** true when a node reports its server active */
        public static boolean isBizPulseServerActive(int noOfNodes) throws BPException {
            Vector replies = sendMessageToMonitor(noOfNodes, BPEJBConstants.GET_BP_STATE);
            for (int i = 0; i < replies.size(); i++) {
                Object r = replies.get(i);
                if (r instanceof Map && Boolean.TRUE.equals(((Map) r).get("BPServerActive")))
                    return true;
            }
            return false;
        }

        /** the StateInfo of each node that answered */
        public static Vector getBizPulseAndMonitorState(int noOfNodes) throws BPException {
            Vector replies = sendMessageToMonitor(noOfNodes, BPEJBConstants.GET_BP_MONITOR_STATE);
            Vector states = new Vector();
            for (int i = 0; i < replies.size(); i++)
                if (replies.get(i) instanceof StateInfo)
                    states.add(replies.get(i));
            return states;
        }
    }
}

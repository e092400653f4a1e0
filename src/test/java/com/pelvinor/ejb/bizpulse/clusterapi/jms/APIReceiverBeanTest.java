/*
 * Drives the cluster API message bean over JMS. It starts the app host, builds a rule engine over
 * a temporary file root, and wraps it in a server that is written into private static fields of
 * BizPulseCommon, so the bean finds it without the normal start. A getStatus request is handed
 * straight to the bean's onMessage. The reply is read from the cluster API topic by a consumer
 * filtered on the reply type and the request's message id. Both fields are reset to null in
 * finally, so later tests do not see this server.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import static org.junit.Assert.assertEquals;

import com.pelvinor.ejb.bizpulse.jms.BPJMSEventReader;
import com.pelvinor.ejb.bizpulse.jms.JMSEventReceiverBeanTest;
import com.pelvinor.ejb.bizpulse.manager.EJBBPServer;
import com.pelvinor.ejb.bizpulse.util.BPAPIInput;
import com.pelvinor.ejb.bizpulse.util.BPAPIOutput;
import com.pelvinor.ejb.bizpulse.util.BPEJBDBEventChannel;
import com.pelvinor.ejb.bizpulse.util.BPEJBPreparedStatementMgr;
import com.pelvinor.ejb.bizpulse.util.BPEJBResource;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.eventchannel.EventFilterGeneratorImpl;
import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQObjectMessage;
import org.junit.Test;

/**
 * Cluster RPC, behind the licence check (the node's server is built with the engine factory and
 * put in place of the refused start): getStatus of type 1 is answered with the status table.
 */
public class APIReceiverBeanTest {

  /**
   * Sets a private static field of BizPulseCommon by reflection; null as the target object works
   * only because the field is static.
   */
  static void install(String field, Object value) throws Exception {
    Field f = BizPulseCommon.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, value);
  }

  @Test
  public void getStatusIsAnswered() throws Exception {
    // Host start-up and both init calls come first, and the service locator used below is read
    // from BizPulseCommon only after them.
    apphost.Start.up(false);
    BizPulseCommon.init();
    BPMethodCache.init();
    BPEJBResource.EJBServiceLocator loc = BizPulseCommon.getServiceLocator();
    File root = Files.createTempDirectory("bp").toFile();
    RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(root, new File(root, "apps"), true),
        new PContextImpl(new BPEJBPreparedStatementMgr(loc), null), false);
    BPEJBDBEventChannel channel = new BPEJBDBEventChannel(new EventFilterGeneratorImpl(engine), loc);

    InitialContext ic = new InitialContext();
    Connection conn = ((ConnectionFactory) ic.lookup("jms/BPConnectionFactoryXA")).createConnection();
    Session s = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
    // The selector accepts only replies to this request: "Type" must be "Reply" and "msgID" must
    // be 4711, the same id that is set on the request below.
    MessageConsumer replies = s.createConsumer((Topic) ic.lookup("jms/BPClusterAPITopic"), "Type = 'Reply' AND msgID = 4711");
    // The consumer exists and the connection is started before the request is handled, because a
    // topic subscriber receives nothing that was published before it subscribed.
    conn.start();
    ActiveMQObjectMessage m = new ActiveMQObjectMessage();
    m.setObject(new BPAPIInput("getStatus", null));
    // The request is marked with APIType 1 and msgID 4711, and the reply is expected to carry the
    // same msgID so that the selector matches.
    m.setLongProperty("APIType", 1L);
    m.setLongProperty("msgID", 4711L);
    // The server gets the engine and an event reader built over the same channel and locator that
    // are installed next to it.
    install("server", EJBBPServer.create(engine, new BPJMSEventReader(engine, channel, loc), new ServerMode(new String[0])));
    install("djc", channel);
    try {
      // The bean is prepared by a helper from another test class, and its onMessage is then called
      // directly rather than through container delivery.
      JMSEventReceiverBeanTest.bean(new APIReceiverBean()).onMessage(m);
    } finally {
      install("server", null);
      install("djc", null);
    }
    // Waits at most 10000 milliseconds for the reply to arrive.
    BPAPIOutput out = (BPAPIOutput) ((ObjectMessage) replies.receive(10000)).getObject();
    // The engine is built but this test never calls a start on it, and the status table reports
    // its "State" as "stop".
    assertEquals("stop", ((Hashtable) out.getAPIOutPut()).get("State"));
    conn.close();
  }
}

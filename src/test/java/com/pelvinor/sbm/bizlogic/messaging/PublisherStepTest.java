package com.pelvinor.sbm.bizlogic.messaging;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.ChannelImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.Test;

public class PublisherStepTest {

  /** an instance passing a publisher step sends the message, filled from a dataslot, to the channel's queue */
  @Test
  public void publisherSendsToChannelQueue() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Pub" + System.currentTimeMillis();
    Map<String, Object> ch = new HashMap<String, Object>();
    ch.put("CHANNEL_TYPE", "JMS");
    ch.put("DESTINATION_NAME", "jms/BPIntegrationQueue");
    ch.put("DESTINATION_TYPE", "QUEUE");
    ch.put("SERVER_PROPERTIES", new HashMap<String, String>());
    ChannelService.self().create(new ChannelImpl(name, ch));
    MDService.self().createOrReplace(name, "<MessageDescriptor><Message name=\"" + name
        + "\"><Payload><Property name=\"Amount\" type=\"String\"><XPath>/order/amount/text()</XPath></Property></Payload>"
        + "<Template><order><amount/></order></Template></Message></MessageDescriptor>", "<order><amount/></order>");
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>42</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<MessagePublisherWS name=\"Send\"><MessageHandler>" + "com.pelvinor.sbm.bizlogic.messaging.publisher.BLJMSMessagePublisher"
        + "</MessageHandler><MessageChannel>" + name + "</MessageChannel><Message name=\"" + name + "\">"
        + "<MessageData><Copy to=\"Amount\">@amount</Copy></MessageData></Message></MessagePublisherWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Send</Target></Link>"
        + "<Link name=\"L2\"><Source>Send</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    InitialContext ic = new InitialContext();
    Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    try {
      c.start();
      javax.jms.Session js = c.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
      javax.jms.MessageConsumer in = js.createConsumer((Queue) ic.lookup("jms/BPIntegrationQueue"), "MessageName = '" + name + "'");
      server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      TextMessage m = (TextMessage) in.receive(10000);
      assertEquals(name, m.getStringProperty("SenderAppName"));
      assertEquals(true, m.getText().contains("<amount>42</amount>"));
    } finally {
      c.close();
      pt.removeAllProcessInstance();
      pt.remove();
      MDService.self().remove(name);
      ChannelService.self().removeChannel(name);
    }
  }
}

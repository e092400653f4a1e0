package com.pelvinor.sbm.bizlogic.messaging;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.core.MDService;

import java.io.File;
import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.Test;

public class SubscriberStepTest {

  /** an instance waits at a subscriber step; a text message for it on the message queue copies its
   * Amount into a dataslot and the instance moves on to the next step */
  @Test
  public void messageResumesWaitingSubscriber() throws Exception {
    run(false);
  }

  /** the message arrives while the instance is still at an earlier step; it is stored, and when
   * the instance reaches the subscriber step the stored message is matched and the instance moves on */
  @Test
  public void storedMessageMatchedOnArrival() throws Exception {
    run(true);
  }

  private void run(boolean early) throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Sub" + System.currentTimeMillis();
    MDService.self().createOrReplace(name, "<MessageDescriptor><Message name=\"" + name
        + "\"><Payload><Property name=\"Amount\" type=\"String\"><XPath>/order/amount/text()</XPath></Property></Payload>"
        + "<Template><order><amount/></order></Template></Message></MessageDescriptor>", "<order><amount/></order>");
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + (early ? "<AtomicWS name=\"First\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
            + "<Link name=\"L0\"><Source>Start</Source><Target>First</Target></Link>" : "")
        + "<MessageSubscriberWS name=\"Wait\"><OnMessage waitFor=\"ANY\"><Message name=\"" + name + "\" count=\"1\">"
        + "<MessageData><Copy to=\"@amount\">Amount</Copy></MessageData></Message></OnMessage></MessageSubscriberWS>"
        + "<AtomicWS name=\"Next\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>" + (early ? "First" : "Start") + "</Source><Target>Wait</Target></Link>"
        + "<Link name=\"L2\"><Source>Wait</Source><Target>Next</Target></Link>"
        + "<Link name=\"L3\"><Source>Next</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      InitialContext ic = new InitialContext();
      Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
      try {
        javax.jms.Session js = c.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
        TextMessage m = js.createTextMessage("<order><amount>42</amount></order>");
        m.setStringProperty("MessageName", name);
        m.setStringProperty("ReceiverInstanceId", String.valueOf(pi.getID()));
        js.createProducer((Queue) ic.lookup("jms/SBMMessageQueue")).send(m);
      } finally {
        c.close();
      }
      if (early) {
        Thread.sleep(2000);
        ((WorkItem) pi.getWorkItemList().list.get(0)).complete();
      }
      for (int i = 0; i < 50 && pi.getWorkItemList().list.isEmpty(); i++)
        Thread.sleep(200);
      assertEquals("Next", ((WorkItem) pi.getWorkItemList().list.get(0)).getWorkStepName());
      assertEquals(42L, ((Number) pi.getDataSlotValue("amount")).longValue());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
      MDService.self().remove(name);
    }
  }
}

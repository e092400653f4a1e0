package com.pelvinor.sbm.bizlogic.messaging;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BLControl;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.Test;

public class CreateWorkflowInstanceTest {

  /** a Map message named CreateWorkflowInstance on the message queue makes BLMessageReceiverMDB create an instance */
  @Test
  public void mapMessageCreatesAnInstance() throws Exception {
    BLServer server = EngineRun.server();
    String name = "Msg" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(server.connect("ebms", "ebms"), ProcessTemplateInstallTest.template(name), true);
    InitialContext ic = new InitialContext();
    Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    try {
      Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MapMessage m = s.createMapMessage();
      m.setStringProperty("messageName", "CreateWorkflowInstance");
      m.setString("appName", name);
      m.setString("creator", "ebms");
      s.createProducer((Queue) ic.lookup("jms/SBMMessageQueue")).send(m);
    } finally {
      c.close();
    }
    int found = 0;
    for (int i = 0; i < 50 && found == 0; i++) {
      Thread.sleep(200);
      found = BLControl.util.getProcessInstanceEBHome().findByProcessTemplate(pt.getID()).size();
    }
    assertEquals(1, found);
  }
}

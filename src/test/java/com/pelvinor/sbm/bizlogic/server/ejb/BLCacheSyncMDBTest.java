/*
 * Plays the part of another cluster node on the cache-sync topic. A template is installed and
 * dropped from this node's cache, then announced with an ADD operation. The test polls until the
 * listener has loaded the template back into the cache.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.junit.Test;

public class BLCacheSyncMDBTest {

  /** another node's ADD on the cache-sync topic brings a template this node does not hold into its cache */
  @Test
  public void addFromAnotherNodeLoadsTheTemplate() throws Exception {
    BLServer server = EngineRun.server();
    ProcessTemplate pt = server.createProcessTemplate(server.connect("ebms", "ebms"),
        ProcessTemplateInstallTest.template("Sync" + System.currentTimeMillis()), true);
    ProcessControl.removeProcessTemplateFromCache(pt.getID()); // as on a node that did not install it
    assertFalse(ProcessControl.isProcessTemplateExist(pt.getID()));

    InitialContext ic = new InitialContext();
    Connection c = ((ConnectionFactory) ic.lookup("jms/BLConnectionFactoryXA")).createConnection();
    try {
      Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
      Message m = s.createMessage();
      // The message has no body: the type, the operation, the template id and a sending node other
      // than this one all travel as properties.
      m.setStringProperty("TYPE", "PROCESSTEMPLATENAME");
      m.setStringProperty("SERVER_ID", "other-node");
      m.setStringProperty("OPERATION", "ADD");
      m.setLongProperty("PROCESSTEMPLATEID", pt.getID());
      m.setLongProperty("LAST_MODIFIED_TIME", 0);
      s.createProducer((Topic) ic.lookup("jms/BLCacheSyncTopic")).send(m);
    } finally {
      c.close();
    }
    // Polls at most 50 times at 200 ms, about 10 seconds, because the topic is delivered
    // asynchronously. The assertion after the loop reports a timeout.
    for (int i = 0; i < 50 && !ProcessControl.isProcessTemplateExist(pt.getID()); i++)
      Thread.sleep(200);
    assertTrue(ProcessControl.isProcessTemplateExist(pt.getID()));
  }
}

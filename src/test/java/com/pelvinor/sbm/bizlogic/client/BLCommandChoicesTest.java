package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import org.junit.Test;

/** The console BLCommand with the engine running (BLCommandTest has it refused); a class of its own, as the engine stays up in its JVM. */
public class BLCommandChoicesTest {

  /** SETDATASLOTCHOICES saves the given choices on the template's slot */
  @Test
  public void setsTheGivenChoices() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Choices" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    String out = ClientRun.run("CONNECT ebms ebms\nSETDATASLOTCHOICES " + name + " amount @amounts\nEXIT\n", BLCommand.class,
        "server=apphost", "user=ebms", "password=ebms");
    assertTrue(out, out.contains("Choices of dataslot amount"));
    DataSlotTemplate ds = (DataSlotTemplate) server.getProcessTemplate(s, name).getDataSlotTemplateList().get(0);
    assertEquals("[@amounts]", String.valueOf(ds.getChoices()));
  }
}

package com.pelvinor.sbm.bizlogic.client.command;

import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

/** The console with the engine running (BLCommandTest has it refused); a class of its own, as the engine stays up in its JVM. */
public class SuspendedWsListTest {

  /** a step suspended with suspendWs is listed by getSuspendedWsList of its instance (the query is for all users) */
  @Test
  public void listsASuspendedStep() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Susp" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    File script = File.createTempFile("blcommand", ".txt");
    Files.write(script.toPath(), ("suspendWs " + pi.getID() + " Review\ngetSuspendedWsList " + pi.getName() + "\nexit\n")
        .getBytes("UTF-8"));
    String out = ClientRun.run("", BLCommand.class, "-u", "ebms", "-p", "ebms", "-f", script.getPath());
    assertTrue(out, out.contains("Review"));
  }
}

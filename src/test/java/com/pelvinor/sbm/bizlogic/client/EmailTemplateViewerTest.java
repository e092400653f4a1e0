package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** EmailTemplateViewer needs a work item id and a session of the server. */
public class EmailTemplateViewerTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void asksTheServerForTheWorkItem() throws Exception {
    String out = ClientRun.run("", EmailTemplateViewer.class, "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("No value specified for WorkItem ID"));
    out = ClientRun.run("", EmailTemplateViewer.class, "-u", "ebms", "-p", "ebms", "-wi", "1");
    // the engine refuses to start without a licence, so no session is opened
    assertTrue(out, out.contains("BizLogic server is not running"));
  }
}

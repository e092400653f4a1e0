package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

import org.junit.Test;

public class OverdueMailTest {

  /** Review is due after 1 s; the due check runs its overdue action and the mail server holds the mail */
  @Test
  public void overdueStepSendsItsMail() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Due" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name).replaceFirst("<Performer>ebms</Performer>",
        "<Performer>ebms</Performer><Duration value=\"1\"/><OnOverdue><Mail><To>due@sbm.local</To><Subject>" + name
            + " is overdue</Subject><Body>Review is late</Body></Mail></OnOverdue>"), true);
    server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    Thread.sleep(2000);
    TimerActionManager.self().CheckDue();

    Store store = javax.mail.Session.getInstance(new Properties()).getStore("pop3");
    store.connect("127.0.0.1", 2110, "due@sbm.local", "due@sbm.local"); // a new address: its login and password
    boolean found = false;
    try {
      Folder inbox = store.getFolder("INBOX");
      inbox.open(Folder.READ_ONLY);
      for (Message m : inbox.getMessages())
        found |= (name + " is overdue").equals(m.getSubject());
    } finally {
      store.close();
    }
    assertTrue(found);
  }
}

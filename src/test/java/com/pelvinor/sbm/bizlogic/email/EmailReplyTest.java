/*
 * Exercises the engine's e-mail features against local mail servers: a reply mail completing a
 * Review work item, token detection in an e-mail template, and the task mail that links a
 * performer to the portal's sign-in page. Each engine test gives the user ebms an e-mail address,
 * installs a template under a unique name and creates an instance, then removes the address,
 * instance and template in finally blocks so later tests start clean.
 */
package com.pelvinor.sbm.bizlogic.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.zalrador.userManager.UserManager;

import java.util.HashMap;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;

import org.junit.Test;

public class EmailReplyTest {

  /** Review mails its assignment to the performer; his reply, read by the EmailReader, completes it with amount 500 */
  @Test
  public void replyCompletesTheWorkItem() throws Throwable {
    BLServer server = EngineRun.server();
    // The engine sends the Review assignment to this address, and the reply later comes from it.
    UserManager.getUser("ebms").setAttribute("EMAIL", "reviewer@sbm.local");
    Session s = server.connect("ebms", "ebms");
    String name = "Mail" + System.currentTimeMillis();
    // The template text is edited after the performer element to add e-mail support and declare
    // amount as an output, so Review mails its assignment and accepts amount back.
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name).replaceFirst("<Performer>ebms</Performer>",
        "<Performer>ebms</Performer><EmailSupport>TRUE</EmailSupport><Dataoutput>amount</Dataoutput>"), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    try {
      // The reply is sent first, so the reader has a message waiting when it starts.
      answer(name);
      // Run on a separate thread so the test can keep polling while the reader works;
      // stopEmailReader in the finally block ends it.
      new Thread(() -> EmailReader.self().startEmailReader(BLControl.logger)).start(); // as BLEMAILMDB's START does
      try {
        // Polls up to 100 times, 200 ms apart (about 20 seconds), until the amount slot reads 500.
        for (int i = 0; i < 100 && amount(server, s, pi) != 500; i++)
          Thread.sleep(200);
      } finally {
        EmailReader.self().stopEmailReader();
      }
      assertEquals(500L, amount(server, s, pi));
      assertEquals(1, server.getProcessInstance(s, pi.getID()).getWorkItemList().list.size()); // Approve's
    } finally {
      UserManager.getUser("ebms").removeAttribute("EMAIL");
      pi.remove();
      pt.remove();
    }
  }

  /** data-slot tokens written between tags without blanks, as in an HTML table, are each found */
  @Test
  public void tokensBetweenTagsAreFound() {
    EmailTemplate t = new EmailTemplate("<td>${PCTX.INPUT_DATASLOTS}</td><td>${PCTX.OUTPUT_DATASLOTS}</td>", EmailTemplate.TEXT_PLAIN, false);
    assertTrue(t.getReplaceTokens().toString(), t.hasInputDSToken() && t.hasOutputDSToken());
  }

  /** with task e-mails on, a step without e-mail support mails its performer the portal's sign-in page */
  @Test
  public void taskMailLinksTheSignInPage() throws Throwable {
    BLServer server = EngineRun.server();
    UserManager.getUser("ebms").setAttribute("EMAIL", "tasks@sbm.local");
    // Task e-mails are switched on in the shared utility singleton; the finally block switches
    // them off again so other tests are unaffected.
    BLUtil.self().setSendEmailForTask(true);
    Session s = server.connect("ebms", "ebms");
    String name = "Link" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    Store store = javax.mail.Session.getInstance(new Properties()).getStore("pop3");
    store.connect("127.0.0.1", 2110, "tasks@sbm.local", "tasks@sbm.local");
    try {
      Folder inbox = store.getFolder("INBOX");
      inbox.open(Folder.READ_ONLY);
      // The highest message number is the latest delivered, read as this instance's task mail; its
      // first body part holds the text.
      String body = (String) ((Multipart) inbox.getMessage(inbox.getMessageCount()).getContent()).getBodyPart(0).getContent();
      assertTrue(body, body.contains(" is assigned to you: http://127.0.0.1:8080/sbm/bpmportal/login.jsp"));
    } finally {
      store.close();
      BLUtil.self().setSendEmailForTask(false);
      UserManager.getUser("ebms").removeAttribute("EMAIL");
      pi.remove();
      pt.remove();
    }
  }

  /** the performer answers the assignment mail: the engine's text back to its address, the value written in */
  private static void answer(String name) throws Exception {
    // Only the SMTP host and port are set here, for sending the reply; the POP3 store gets its
    // host and port in connect.
    Properties p = new Properties();
    p.put("mail.smtp.host", "127.0.0.1");
    p.put("mail.smtp.port", "2525");
    javax.mail.Session mail = javax.mail.Session.getInstance(p);
    Store store = mail.getStore("pop3");
    store.connect("127.0.0.1", 2110, "reviewer@sbm.local", "reviewer@sbm.local");
    try {
      Folder inbox = store.getFolder("INBOX");
      inbox.open(Folder.READ_ONLY);
      for (Message m : inbox.getMessages()) {
        // Mails from other tests share the mailbox, so only those whose subject holds this
        // template's name are answered.
        if (!m.getSubject().contains(name))
          continue;
        // reply(false) addresses the reply to the sender alone, that is the engine's address.
        Message reply = m.reply(false);
        reply.setFrom(new InternetAddress("reviewer@sbm.local"));
        // The body is the text of the original mail, as EmailUtil's getContent returns it with
        // index 1, with the empty amount field filled in as 500.
        reply.setText(EmailUtil.self().getContent(m, 1).replace("{amount}=[]", "{amount}=[500]"));
        Transport.send(reply, reply.getAllRecipients());
      }
    } finally {
      store.close();
    }
  }

  private static long amount(BLServer server, Session s, ProcessInstance pi) throws Exception {
    // The slot value is read as a Number and widened to long, so whatever numeric type the engine
    // stored compares with 500.
    return ((Number) server.getProcessInstance(s, pi.getID()).getDataSlotValue("amount")).longValue();
  }
}

/*
 * Sends a plain mail through SendEmail to a GreenMail SMTP server listening on a free local port,
 * and checks that exactly one message arrives with the subject and body that were set. A second
 * send goes to a port with no server and must end in an OutGoingMailException.
 */
package com.zalrador.common.Emailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class SendEmailTest {

  /**
   * Binding port 0 lets the system pick a free port; the socket is closed again so that the number
   * can be handed to the SMTP server or used as a port with no listener.
   */
  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }

  private static SendEmail mail(int port) {
    SendEmail mail = new SendEmail("127.0.0.1", String.valueOf(port), null, null, "UTF-8");
    mail.setMailFrom("sbm@localhost");
    mail.addMailTo("admin@localhost");
    mail.setSubject("Test subject");
    mail.setText("Hello");
    return mail;
  }

  @Test
  public void sendsThroughTheSmtpServer() throws Exception {
    int port = freePort();
    GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    server.start();
    try {
      mail(port).send();
      MimeMessage[] received = server.getReceivedMessages();
      assertEquals(1, received.length);
      assertEquals("Test subject", received[0].getSubject());
      assertTrue(GreenMailUtil.getBody(received[0]).contains("Hello"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void refusedConnectionIsAnOutGoingMailException() throws Exception {
    try {
      // Nothing listens on the port just probed, so the connection is refused.
      mail(freePort()).send();
      fail("sent without a server");
    } catch (OutGoingMailException e) {
      // expected
    }
  }
}

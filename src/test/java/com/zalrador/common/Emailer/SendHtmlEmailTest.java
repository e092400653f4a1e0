/*
 * Sends HTML mail through SendHtmlEmail to a GreenMail SMTP server on a free port, with the host
 * and port given as mail.smtp Properties, and then walks the MIME tree that arrives. One test
 * embeds an image by content ID and finds it beside the HTML inside a related part. The other test
 * adds plain text and a file, and finds the HTML nested as mixed, then alternative, then related.
 */
package com.zalrador.common.Emailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class SendHtmlEmailTest {

  @Test
  public void htmlWithAnInlineImageArrivesAsOneRelatedMessage() throws Exception {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    File image = File.createTempFile("logo", ".png");
    // A few bytes are enough, since the test checks the Content-ID of the inline part and not the
    // image.
    Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    server.start();
    try {
      Properties props = new Properties();
      props.setProperty("mail.smtp.host", "127.0.0.1");
      props.setProperty("mail.smtp.port", String.valueOf(port));
      SendHtmlEmail mail = new SendHtmlEmail(null, null, "UTF-8", props);
      mail.setMailFrom("sbm@localhost");
      mail.addMailTo("admin@localhost");
      mail.setSubject("Report");
      // addHtmlImage returns the content ID it gives the image; the asserts below show that this
      // is the name passed, so the HTML refers to cid:logo.
      String cid = mail.addHtmlImage(image.toURI().toURL(), "logo");
      mail.setContent("<html><body><img src=\"cid:" + cid + "\"></body></html>");
      mail.send();

      MimeMessage[] received = server.getReceivedMessages();
      assertEquals(1, received.length);
      // Part 0 of the top multipart holds the related multipart. Its part 0 is the HTML and its
      // part 1 is the image, whose Content-ID header wraps the name in angle brackets.
      Multipart related = (Multipart) ((Multipart) received[0].getContent()).getBodyPart(0).getContent();
      assertTrue(((String) related.getBodyPart(0).getContent()).contains("cid:logo"));
      BodyPart inline = related.getBodyPart(1);
      assertEquals("<logo>", inline.getHeader("Content-ID")[0]);
    } finally {
      server.stop();
      image.delete();
    }
  }

  @Test
  public void htmlWithAnAttachmentSitsInTheAlternativePart() throws Exception {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    server.start();
    try {
      Properties props = new Properties();
      props.setProperty("mail.smtp.host", "127.0.0.1");
      props.setProperty("mail.smtp.port", String.valueOf(port));
      SendHtmlEmail mail = new SendHtmlEmail(null, null, "UTF-8", props);
      mail.setMailFrom("sbm@localhost");
      mail.addMailTo("admin@localhost");
      mail.setSubject("Report");
      mail.setText("plain");
      mail.setContent("<html><body>rich</body></html>");
      mail.addFile("data".getBytes(), "a.txt");
      mail.send();

      // Expected tree: mixed with 2 parts, the alternative part first; the alternative part has 2
      // parts, and its second part is the related multipart whose first part is the HTML.
      Multipart mixed = (Multipart) server.getReceivedMessages()[0].getContent();
      assertEquals(2, mixed.getCount());
      Multipart alt = (Multipart) mixed.getBodyPart(0).getContent();
      assertEquals(2, alt.getCount());
      Multipart related = (Multipart) alt.getBodyPart(1).getContent();
      assertTrue(((String) related.getBodyPart(0).getContent()).contains("rich"));
    } finally {
      server.stop();
    }
  }
}

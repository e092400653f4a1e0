/*
 * Builds and sends a plain-text email over SMTP through the JavaMail API. The constructor requires
 * a non-empty host and creates a session from per-instance properties plus an empty message.
 * Setters and adders then fill in the sender, the To, CC and BCC sets, the subject, the charset
 * and the body. send assembles these into one multipart message and hands it to Transport. Null
 * arguments to setters are ignored and keep the previous value.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendEmail {
  /**
   * Charset used for subject and body when the one-argument constructor is called.
   */
  private static final String CHARSET = "iso-8859-1";

  /**
   * Static, so setDebug changes JavaMail session debugging for every instance at its next send.
   */
  private static boolean debug = false;

  protected String mailFrom = "";
  protected String smtpHost = "";
  protected String smtpPort = "";
  protected Properties props;
  protected String subject = "";
  protected String charset = "";
  protected StringBuffer textMsg = new StringBuffer();
  /**
   * Recipient sets are keyed by address, so adding the same address twice lists it only once.
   */
  protected Hashtable mailbcc = new Hashtable();
  protected Hashtable mailto = new Hashtable();
  protected Hashtable mailcc = new Hashtable();

  private Session session;
  private MimeMessage emsg;
  private final Vector deleteFiles = new Vector();

  public SendEmail(String SMTPHost) throws Exception {
    this(SMTPHost, CHARSET);
  }

  public SendEmail(String SMTPHost, String charSetName) throws Exception {
    try {
      // A null or empty host throws before any field is set.
      if ((SMTPHost != null) && (!SMTPHost.equals(""))) {
        // Per-instance properties backed by the JVM system properties, so the SMTP host stored
        // here is visible only to this instance.
        props = new Properties(System.getProperties());
        props.put("mail.smtp.host", SMTPHost);
        smtpHost = SMTPHost;
        charset = charSetName;
        session = Session.getInstance(props, null);
        // One message object per instance; each send sets its fields again on that same object.
        emsg = new MimeMessage(session);
      } else {
        throw new Exception("Invalid SMTPHost name");
      }
    } catch (Exception e) {
      throw e;
    }
  }

  public void setCharset(String charSetName) {
    // Null or empty names keep the current charset.
    if ((charSetName != null) && (!charSetName.equals(""))) {
      charset = charSetName;
    }
  }

  public static void setDebug(boolean bool) {
    debug = bool;
  }

  public void setSMTPHost(String SMTPHost) {
    if (SMTPHost != null) {
      props.put("mail.smtp.host", SMTPHost);
      smtpHost = SMTPHost;
    }
  }

  public void setMailServer(String mailServer) {
    if (mailServer != null) {
      props.put("mail.smtp.host", mailServer);
      smtpHost = mailServer;
    }
  }

  public void setMailFrom(String mailFrom) {
    if (mailFrom != null) {
      this.mailFrom = mailFrom;
    }
  }

  public void setMailTo(String mailTo) {
    if (mailTo != null) {
      // The set form replaces the whole To set with one address, while addMailTo adds to it. The
      // CC and BCC setters below work the same way.
      mailto = new Hashtable();
      mailto.put(mailTo, mailTo);
    }
  }

  public void addMailTo(String mailTo) {
    if (mailTo != null) {
      mailto.put(mailTo, mailTo);
    }
  }

  public void setMailCC(String mailCC) {
    if (mailCC != null) {
      mailcc = new Hashtable();
      mailcc.put(mailCC, mailCC);
    }
  }

  public void addMailCC(String mailCC) {
    if (mailCC != null) {
      mailcc.put(mailCC, mailCC);
    }
  }

  public void setMailBCC(String mailBCC) {
    if (mailBCC != null) {
      mailbcc = new Hashtable();
      mailbcc.put(mailBCC, mailBCC);
    }
  }

  public void addMailBCC(String mailBCC) {
    if (mailBCC != null) {
      mailbcc.put(mailBCC, mailBCC);
    }
  }

  public void setSubject(String subject) {
    if (subject != null) {
      this.subject = subject;
    }
  }

  public void setText(String txt) {
    if (txt != null) {
      // Replaces the body text; appendText adds to its end instead.
      textMsg = new StringBuffer(txt);
    }
  }

  public void appendText(String txt) {
    if (txt != null) {
      textMsg.append(txt);
    }
  }

  public void send() throws Exception {
    try {
      String fileN = null;
      session.setDebug(debug);

      // The sender address is parsed here, so a malformed mailFrom fails the send before any
      // recipients are set.
      emsg.setFrom(new InternetAddress(mailFrom));

      InternetAddress[] reps = null;

      // An empty set skips setRecipients for that type. The array is filled in Hashtable
      // enumeration order, which need not match the order in which addresses were added.
      if (mailto.size() > 0) {
        reps = new InternetAddress[mailto.size()];
        Enumeration enu = mailto.elements();
        int count = 0;
        while (enu.hasMoreElements()) {
          reps[count] = new InternetAddress((String) enu.nextElement());
          count++;
        }
        emsg.setRecipients(Message.RecipientType.TO, reps);
      }

      if (mailcc.size() > 0) {
        reps = new InternetAddress[mailcc.size()];
        Enumeration enu = mailcc.elements();
        int count = 0;
        while (enu.hasMoreElements()) {
          reps[count] = new InternetAddress((String) enu.nextElement());
          count++;
        }
        emsg.setRecipients(Message.RecipientType.CC, reps);
      }

      if (mailbcc.size() > 0) {
        reps = new InternetAddress[mailbcc.size()];
        Enumeration enu = mailbcc.elements();
        int count = 0;
        while (enu.hasMoreElements()) {
          reps[count] = new InternetAddress((String) enu.nextElement());
          count++;
        }
        emsg.setRecipients(Message.RecipientType.BCC, reps);
      }

      // Subject and body are encoded with the instance charset, which is iso-8859-1 unless it was
      // changed.
      emsg.setSubject(subject, charset);

      // The whole text goes into a single body part of a multipart message.
      Multipart mp = new MimeMultipart();
      MimeBodyPart mbp = new MimeBodyPart();

      mbp.setText(textMsg.toString(), charset);
      mp.addBodyPart(mbp);

      emsg.setContent(mp);

      emsg.setSentDate(new Date());

      // Any delivery failure is thrown from here, so nothing after this line runs for a failed
      // send.
      Transport.send(emsg);

      for (int i = 0; i < deleteFiles.size(); i++) {
        fileN = (String) deleteFiles.elementAt(i);
        File f = new File(fileN);

        try {
          if (f.exists())
            f.delete();
        } catch (Exception e) {
          throw e;
        }
      }
    } catch (Exception e) {
      throw e;
    }
  }

}

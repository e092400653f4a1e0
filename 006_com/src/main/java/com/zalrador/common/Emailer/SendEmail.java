package com.zalrador.common.Emailer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Plain text email sent over SMTP with JavaMail. The server is given either as host (and port)
 * or as JavaMail session properties (mail.smtp.host, mail.smtp.port, mail.smtp.auth, ...); a user
 * with a password logs in. Attachments and the text go into a multipart container, which
 * subclasses fill differently by overriding assembleMessage(). Errors are thrown as
 * OutGoingMailException.
 */
public class SendEmail extends SendEmailRef
{
  private static final String DEFAULT_CHARSET = "UTF-8";

  private static String tempFileLocation = null;

  protected Properties mailServerProps = new Properties();
  protected String user;
  protected String password;
  protected String charset = DEFAULT_CHARSET;
  protected StringBuffer textMsg = new StringBuffer();

  private String from;
  private String subject;
  private List<String> to = new ArrayList<String>();
  private List<String> cc = new ArrayList<String>();
  private List<String> bcc = new ArrayList<String>();
  private List<MimeBodyPart> attachments = new ArrayList<MimeBodyPart>();
  private MimeMultipart container;

  /** Sends through the given SMTP host on the default port. */
  public SendEmail(String smtpHost)
  {
    setSMTPHost(smtpHost);
  }

  /** Sends through the given SMTP host; the timeout (milliseconds) applies to connect and read. */
  public SendEmail(String smtpHost, String timeout)
  {
    this(smtpHost);
    if (isNotEmpty(timeout)) {
      mailServerProps.setProperty("mail.smtp.connectiontimeout", timeout.trim());
      mailServerProps.setProperty("mail.smtp.timeout", timeout.trim());
    }
  }

  public SendEmail(String smtpHost, String port, String user, String password, String charset)
  {
    this(smtpHost);
    if (isNotEmpty(port))
      mailServerProps.setProperty("mail.smtp.port", port.trim());
    this.user = user;
    this.password = password;
    if (isNotEmpty(user) && password != null)
      mailServerProps.setProperty("mail.smtp.auth", "true");
    setCharset(charset);
  }

  /**
   * The server comes from the JavaMail session properties, for example those SBMUtil builds
   * from sbmemail.properties.
   */
  public SendEmail(String user, String password, String charset, Properties mailServerProperties)
  {
    if (mailServerProperties != null)
      mailServerProps.putAll(mailServerProperties);
    this.user = user;
    this.password = password;
    setCharset(charset);
  }

  /** Folder for the attachments of received mail (bizlogic.emailparser.attachment.path). */
  public static void setTempFileLocation(String location)
  {
    tempFileLocation = location;
  }

  public void setSMTPHost(String host)
  {
    if (isNotEmpty(host))
      mailServerProps.setProperty("mail.smtp.host", host.trim());
  }

  public void setMailFrom(String from)
  {
    this.from = from;
  }

  public void setMailTo(String address)
  {
    to.clear();
    addMailTo(address);
  }

  public void addMailTo(String address)
  {
    if (isNotEmpty(address))
      to.add(address);
  }

  public void addMailCC(String address)
  {
    if (isNotEmpty(address))
      cc.add(address);
  }

  public void addMailBCC(String address)
  {
    if (isNotEmpty(address))
      bcc.add(address);
  }

  /** A null or blank charset keeps the current one. */
  public void setCharset(String charset)
  {
    if (isNotEmpty(charset))
      this.charset = charset.trim();
  }

  public void setSubject(String subject)
  {
    this.subject = subject;
  }

  public void setText(String text)
  {
    textMsg = new StringBuffer();
    appendText(text);
  }

  public void appendText(String text)
  {
    if (text != null)
      textMsg.append(text);
  }

  public void addFile(byte[] content, String fileName)
  {
    try {
      MimeBodyPart part = new MimeBodyPart();
      part.setDataHandler(new DataHandler(new ByteArrayDataSource(content, "application/octet-stream")));
      part.setFileName(fileName);
      attachments.add(part);
    }
    catch (MessagingException e) {
      throw createException("Cannot attach <" + fileName + ">", "SendEmail.addFile(byte[], fileName)", e);
    }
  }

  public void addFile(URL url, String fileName)
  {
    try {
      MimeBodyPart part = new MimeBodyPart();
      part.setDataHandler(new DataHandler(new URLDataSource(url)));
      part.setFileName(fileName);
      attachments.add(part);
    }
    catch (MessagingException e) {
      throw createException("Cannot attach <" + url + ">", "SendEmail.addFile(url, fileName)", e);
    }
  }

  public void send()
  {
    try {
      MimeMessage message = new MimeMessage(createSession(mailServerProps, user, password));
      if (isNotEmpty(from))
        message.setFrom(new InternetAddress(from));
      addRecipients(message, Message.RecipientType.TO, to);
      addRecipients(message, Message.RecipientType.CC, cc);
      addRecipients(message, Message.RecipientType.BCC, bcc);
      message.setSubject(subject, charset);
      container = new MimeMultipart();
      for (MimeBodyPart attachment : attachments)
        container.addBodyPart(attachment);
      assembleMessage();
      message.setContent(container);
      message.setSentDate(new Date());
      Transport.send(message);
    }
    catch (OutGoingMailException e) {
      throw e;
    }
    catch (Exception e) {
      throw createException("Cannot send email <" + subject + "> through <"
          + mailServerProps.getProperty("mail.smtp.host") + ">", "SendEmail.send()", e);
    }
  }

  public void reply(String text, Object message)
  {
    try {
      replyTo((Message) message, text);
    }
    catch (Exception e) {
      throw createException("Cannot reply to the email", "SendEmail.reply(text, message)", e);
    }
  }

  /** Sends the text as a reply to the sender of the received message, through its session. */
  public static void replyTo(Message message, String text) throws MessagingException
  {
    Message reply = message.reply(false);
    reply.setText(text);
    Transport.send(reply);
  }

  /**
   * Puts the text part in front of the attachments. The container is a "mixed" multipart.
   */
  protected void assembleMessage() throws Exception
  {
    MimeBodyPart text = new MimeBodyPart();
    text.setText(textMsg.toString(), charset);
    container.addBodyPart(text, 0);
  }

  protected MimeMultipart getContainer()
  {
    return container;
  }

  protected boolean hasAttachments()
  {
    return !attachments.isEmpty();
  }

  /** Adds the multipart to the container as one body part. */
  protected void addPart(MimeMultipart multipart) throws MessagingException
  {
    MimeBodyPart part = new MimeBodyPart();
    part.setContent(multipart);
    container.addBodyPart(part);
  }

  protected void addPart(MimeMultipart multipart, int index) throws MessagingException
  {
    MimeBodyPart part = new MimeBodyPart();
    part.setContent(multipart);
    container.addBodyPart(part, index);
  }

  protected boolean isEmpty(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  protected boolean isNotEmpty(String s)
  {
    return !isEmpty(s);
  }

  protected OutGoingMailException createException(String message, String context, Exception e)
  {
    return OutGoingMailException.createException(message, context, e);
  }

  private static Session createSession(Properties props, String user, String password)
  {
    Authenticator authenticator = null;
    if (user != null && user.trim().length() > 0 && password != null)
      authenticator = new EmailAuthenticator(user, password);
    Session session = Session.getInstance(props, authenticator);
    session.setDebug(debug);
    // "smtps" in mail.transport.protocol is used for every recipient address.
    String protocol = props.getProperty("mail.transport.protocol");
    if (protocol != null)
      session.setProtocolForAddress("rfc822", protocol);
    return session;
  }

  private static void addRecipients(Message message, Message.RecipientType type, List<String> addresses)
      throws MessagingException
  {
    for (String address : addresses)
      message.addRecipients(type, InternetAddress.parse(address));
  }

  /**
   * User name and password for the mail server login.
   */
  public static class EmailAuthenticator extends Authenticator
  {
    private PasswordAuthentication authentication;

    public EmailAuthenticator(String user, String password)
    {
      authentication = new PasswordAuthentication(user, password);
    }

    protected PasswordAuthentication getPasswordAuthentication()
    {
      return authentication;
    }
  }
}

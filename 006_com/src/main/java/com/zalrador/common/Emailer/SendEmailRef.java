package com.zalrador.common.Emailer;

import java.net.URL;

/**
 * The mail sender as the callers hold it; SendEmail is the implementation. setDebug switches the
 * JavaMail session debug output of every sender.
 */
public abstract class SendEmailRef
{
  protected static boolean debug = false;

  public static void setDebug(boolean on)
  {
    debug = on;
  }

  public abstract void setSMTPHost(String host);

  public abstract void setMailFrom(String from);

  /** Replaces the To recipients with this one. */
  public abstract void setMailTo(String to);

  public abstract void addMailTo(String to);

  public abstract void addMailCC(String cc);

  public abstract void addMailBCC(String bcc);

  public abstract void setCharset(String charset);

  public abstract void setSubject(String subject);

  public abstract void setText(String text);

  public abstract void addFile(byte[] content, String fileName);

  public abstract void addFile(URL url, String fileName);

  public abstract void send();

  /** Replies to a received javax.mail.Message with the given text. */
  public abstract void reply(String text, Object message);
}

package com.zalrador.common.Emailer;

import com.pelvinor.sbm.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.BodyPart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * An implementation of the <code>SendEmail</code> class that
 * supports HTML emails with plain text alternatives and inline resources.
 * <p>
 * <b>Multi-Part Structure</b>
 * <br>The HTML part and all inline resources are put into a "related"
 * part. The text part is put into an "alternative" part. When the email
 * has attachments, the container is "mixed" and the "alternative" part
 * is added as its first part; otherwise the container itself is the
 * "alternative" part.
 * </p>
 * @see <code>SendEmail</code>
 */
public class SendHtmlEmail extends SendEmail
{
  /**The multipart subtype for mixed content.
   */
  static final String MULTIPART_MIXED = "mixed";
  /**The multipart subtype for alternative content.
   */
  static final String MULTIPART_ALTERNATIVE = "alternative";
  /**The multipart subtype for related content.
   */
  static final String MULTIPART_RELATED = "related";
  /**The mime type for plain content.
   */
  public static final String TEXT_PLAIN = "text/plain";
  /**The mime type for HTML content.
   */
  public static final String TEXT_HTML = "text/html";

  
  // The HTML content for this object instance (if any).
  protected String html;
  // Collection of inline images and resources.
  protected List inlineContent = new ArrayList();

  
  /**
   * Creates an email.
   */
  public SendHtmlEmail(String encoding)
  {
    super(encoding);
  }

  /**
   * Creates an email.
   */
  public SendHtmlEmail(String encoding, String timeout)
  {
    super(encoding, timeout);
  }

  
  /**
   * Creates an email with the specified sender, recipients, subject
   * and encoding.
   */
  public SendHtmlEmail(
    String sender,    String recipient,
    String ccRecpnt,  String subject, String encoding)
  {
    super(sender, recipient, ccRecpnt, subject, encoding);
  }

  /**
   * Creates an email with the specified sender, recipient, subject
   * and properties.
   */
  public SendHtmlEmail(
    String sender,    String recipient,
    String subject, Properties mailServerProperties)
  {
    super(sender, recipient, subject, mailServerProperties);
  }

  /**
   * Sets the HTML content of this message from the specified URL and
   * embeds the specified images and references as inline content.
   * @param htmlContent The HTML content of this email.
   * @param imgHash Collection of images referenced by '<code>htmlContent</code>',
   *   keyed by content id with URL values.
   * @param javaScripts Collection of references, keyed by content id with
   *   URL values.
   * @throws A <code>RuntimeException</code> may be thrown if no HTML text
   *   exists for the specified images or a URL is invalid.
   */
   public void setContent(URL htmlContent,Hashtable imgHash, Hashtable javaScripts)
   throws Exception
  {
    // The downloaded text is stored in html before the image check, so a throw below still leaves
    // it in place.
    try {
      // Download HTML content.
      String htmlText = FileUtil.getString(htmlContent);

	  // Set content to local variable.
      html = htmlText;

      // Images require HTML text.
      if(isEmpty(htmlText) && imgHash != null) {
        // Images need HTML text to reference them, so a non-empty image table with empty text is
        // rejected. Scripts are not checked this way.
        if(imgHash.size() > 0)
          throw createException(
			"Invalid Content Specified. No HTML text exist for specified <" +
			imgHash.size() + "> images", "SendHtmlEmail.setContent()", null);
      }
	  
      // Attempt to determine a list of images required.
      if(imgHash != null && imgHash.size() > 0) {
		// Hashtable iteration order is unspecified, so inline parts may be added in any order.
		// Keys must be String and values URL, or the casts throw ClassCastException.
		Iterator it = imgHash.entrySet().iterator();
		Map.Entry entry;
		while(it.hasNext()) { // Add images
          entry = (Map.Entry) it.next();
          String key = (String) entry.getKey();
          URL url = (URL) entry.getValue();
          addHtmlImage(url, key);
        }
      }
	  
	  // Each script is added under its key plus the file extension of its URL.
	  if(javaScripts != null && javaScripts.size() > 0) { // add Js reference
		Iterator it = javaScripts.entrySet().iterator();
		Map.Entry entry;
		while(it.hasNext()) { // Add Scripts.
          entry = (Map.Entry) it.next();
          String key = (String) entry.getKey();
          URL url = (URL) entry.getValue();
          addHtmlReference(url, key);
        }
      }
    }
    catch(Exception e) { throw e; }
  }

  /**
   * Sets the HTML content of this email.
   */
  public void setContent(String htmlContent) {
	  // Only the text is replaced; inline content added earlier stays queued.
	  html = htmlContent;
  }
  
  /**
   * Adds an inline HTML image to this email under the specified content id.
   */
  public String addHtmlImage(URL resource, String htmlName) {
    try {
      // Any failure, including an unreachable URL, is rethrown through createException with the
      // URL file part in the message.
      return addInlineContent(resource, htmlName);
    }
    catch(Exception e) {
      throw createException(
        "Error occured while adding HTML reference <" +
        resource.getFile() + '>', "SendHtmlEmail.addHtmlImage(contentId, url)", e);
    }
  }

  /**
   * Adds an inline HTML reference to this email. The file extension of
   * the resource, if any, is appended to the specified content id.
   */
  public String addHtmlReference(URL resource, String htmlName) {
    String url = resource.getFile();
	// The extension is everything from the last dot of the URL file part. For example,
	// "/js/app.js" with name "s1" gives content id "s1.js".
	int index = url.lastIndexOf(".");
	if(index != -1) // has an extension to the reference.
		htmlName = htmlName + url.substring(index);
	try {
      return addInlineContent(resource, htmlName);
    }
    catch(Exception e) {
      throw createException(
        "Error occured while adding HTML reference <" +
        url + '>', "SendHtmlEmail.addHtmlReference(contentId, url)", e);
    }
  }

  /**
   * Adds an inline HTML resource to this email.
   * @return The content id of the added resource.
   */
  protected String addInlineContent(URL url, String htmlName)
  throws Exception
  {
    // Verify that specified image is valid.
    try {
      // The stream is opened and closed once so an unreachable URL fails here, before a part is
      // queued. The data is read again when the message is written.
      InputStream is = url.openStream();
      is.close();
    }
    catch(IOException ioe) {
      throw new RuntimeException(
        "Invalid Image URL <" + url + "> specified !");
    }

    // Create Mime Body Part
    MimeBodyPart item = new MimeBodyPart();
    item.setDataHandler(new DataHandler(new URLDataSource(url)));
    item.setFileName(htmlName);
    item.setDisposition(Part.INLINE);
    // The HTML refers to this part as "cid:" plus the name, and a Content-ID value must sit in
    // angle brackets. Duplicate names are not checked, so each call adds another part.
    item.addHeader("Content-ID", "<" + htmlName + ">");
    inlineContent.add(item);
    return htmlName;
  }

  /**
   * Overriden implementation that builds the body of the message. This implementation
   * is responsible for building and adding the MimeMultipart objects (that were
   * implemented in the class <code>SendEmail</code>).
   */
  @Override
  protected void assembleMessage() throws Exception
  {
    MimeMultipart container = getContainer();

    // Determine Text and HTML part.
    // The HTML part and its resources are built into a "Related" part:
    // Related
    // |- HTML main part.
    // |- Resource 1
    // |- ...
    // |- Resource n

    MimeMultipart mmpAlt = null;
    MimeMultipart mmpRel = new MimeMultipart(MULTIPART_RELATED);

    // Determine if container (email) has attachments
    if(hasAttachments()) {
      // With attachments the top level is mixed and holds the alternative part. Without
      // attachments the top level is the alternative part itself.
      container.setSubType(MULTIPART_MIXED);
      mmpAlt = new MimeMultipart(MULTIPART_ALTERNATIVE);
      // Index 0 keeps the alternative part ahead of the attachments.
      this.addPart(mmpAlt, 0);
    }
    else {
      container.setSubType(MULTIPART_ALTERNATIVE);
      mmpAlt = container;
    }

    String text1;

    // Determine text part.
    text1 = textMsg.toString();
    // Parts of an alternative run from least to most preferred. The text goes in before the HTML
    // so that capable clients show the HTML.
    if(isNotEmpty(text1)) { // Text body

      MimeBodyPart mbp = new MimeBodyPart();
      mbp.setContent(
        text1, TEXT_PLAIN +
        "; charset=" + charset);
      mmpAlt.addBodyPart(mbp);
    }

    // Determine html part.
    if(isNotEmpty(html)) { // Has HTML text part.

      // Create HTML part and attach it to the Related part.
      MimeBodyPart alt = new MimeBodyPart();
      // The HTML part is added first so it becomes the root of the related part, which by default
      // is its first body part.
      mmpRel.addBodyPart(alt);

      alt.setContent(
        html, TEXT_HTML +
        "; charset=" + charset);

      // Add all inline resources.
      Iterator itr = inlineContent.iterator();
      // Inline resources are attached only when HTML text exists; without it they are dropped.
      try {
        while(itr.hasNext())
          mmpRel.addBodyPart((BodyPart)itr.next());

        // Add related part to the alternative part.
        MimeBodyPart relPart = new MimeBodyPart();
        relPart.setContent(mmpRel);
        mmpAlt.addBodyPart(relPart);
      }
      catch(Exception e) { throw e; }
    }
  }
}

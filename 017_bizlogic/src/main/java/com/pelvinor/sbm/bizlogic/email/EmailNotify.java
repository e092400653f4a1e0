/*
 * Sends an EmailMessage through one lazily created shared instance. That instance picks an HTML or
 * plain-text sender, copies addresses, charset and subject onto it, attaches documents and URLs,
 * then sends. Document attachments are read inside a document-service session that is opened
 * before the attachment loop and closed afterwards in a finally block. Any failure along the way
 * surfaces as a RuntimeException, not a false result.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.common.Emailer.SendEmailRef;
import com.zalrador.common.Emailer.SendHtmlEmail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements Send Email
 * 
 */
public class EmailNotify {
    private static EmailNotify self = null;

    private EmailNotify() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EmailNotify self() {
        if (self == null)
            self = new EmailNotify();
        return self;
    }

    /**
     * Returns true on success and otherwise throws, so callers never receive false.
     */
    public boolean send(EmailMessage msg) {
        SendEmailRef sm = null;
        int ix = 0;
        try {
            // create an instance of email sending class
            sm = createEmailerInstance(msg);
            SendEmailRef.setDebug(BLControl.util.DEBUG_UTIL);

            // set from email address
            String[] tmp = msg.getFrom();
            // Only the first From address is used; an empty array throws
            // ArrayIndexOutOfBoundsException, which the catch below wraps.
            sm.setMailFrom(tmp[0]);
            // add to address
            tmp = msg.getTo();
            // The To array is read without a null check, so a null array throws
            // NullPointerException and ends in the wrapping RuntimeException.
            for (ix = 0; ix < tmp.length; ix++)
                sm.addMailTo(tmp[ix]);

            // CC address
            tmp = msg.getCC();
            // CC and BCC are optional; a null array adds no recipients.
            if (tmp != null)
                for (ix = 0; ix < tmp.length; ix++)
                    sm.addMailCC(tmp[ix]);

            // BCC address
            tmp = msg.getBCC();
            if (tmp != null)
                for (ix = 0; ix < tmp.length; ix++)
                    sm.addMailBCC(tmp[ix]);

            // character set
            sm.setCharset(msg.getCharSet());

            // add subject message
            sm.setSubject(msg.getSubject());

            // add attachments, if any
            Object attachment;
            Document doc;
            URL url;
            ArrayList attachments = msg.getAttachment();
            DSContext dsContext = null;
            try {
            	// The session is opened even when there are no attachments. The finally block
            	// closes it whether or not reading content fails.
            	dsContext = BLDocService.startSession(null);
	            if (attachments != null) {
	                for (Iterator i = attachments.iterator(); i.hasNext(); ) {
	                    attachment = i.next();
	                    // Only Document and URL entries are attached; entries of any other type
	                    // are skipped without error.
	                    if (attachment instanceof Document) {
	                        doc = (Document) attachment;
	                        // Document bytes are read through the open session, and the document
	                        // name becomes the attachment file name.
	                        sm.addFile(FileUtil.getByteArray(doc.getContent(dsContext)),
	                                   doc.getName());
	                    } else if (attachment instanceof URL) {
	                        url = (URL) attachment;
	                        // URL.getFile returns the path plus any query; for example,
	                        // "/files/a.pdf?v=2" becomes the attachment name.
	                        sm.addFile(FileUtil.getByteArray(url), url.getFile());
	                    }
	                }
	            }
            } finally {
            	if (dsContext != null) {
            		BLDocService.endSession(dsContext);
            	}
            }
            // send the email
            sm.send();
            return true;
        } catch (Throwable ex) {
            // Catching Throwable wraps errors as well as exceptions and keeps the original as the
            // cause.
            throw new RuntimeException(
                    "Error sending Email. Error occured in either preparing or sending email or attaching the document.",
                    ex);
        }
    }

    private SendEmailRef createEmailerInstance(EmailMessage msg) {
        SendEmailRef sm = null;
        SendHtmlEmail shm;
        // The content is cast to String for both HTML and plain-text messages.
        String content = (String) msg.getContent();

        if (msg.isHtmlMessage()) {
            sm = new SendHtmlEmail(SBMUtil.self().getOutgoingMailUser(),
                    SBMUtil.self().getOutgoingMailPassword(),
                    SBMUtil.self().getOutgoingMailCharset(),
                    SBMUtil.self().getOutgoingMailServerProps());

            shm = (SendHtmlEmail) sm;
            shm.setContent(content);

            // Keys must be URLs and values Strings; each entry registers one inline image on the
            // HTML sender.
            Hashtable inlineImages = msg.getHtmlImages();
            if (inlineImages != null && !inlineImages.isEmpty()) {
                Set set = inlineImages.entrySet();
                Iterator iter = set.iterator();
                while (iter.hasNext()) {
                    Map.Entry element = (Map.Entry) iter.next();
                    shm.addHtmlImage((URL) element.getKey(),
                            (String) element.getValue());
                }
            }
        } else {
            // Built from the same outgoing-mail user, password, charset and server properties as
            // the HTML sender; only the content setter differs.
            sm = new SendEmail(SBMUtil.self().getOutgoingMailUser(),
                    SBMUtil.self().getOutgoingMailPassword(),
                    SBMUtil.self().getOutgoingMailCharset(),
                    SBMUtil.self().getOutgoingMailServerProps());

            sm.setText(content);
        }
        return sm;
    }
}

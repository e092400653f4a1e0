package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.common.Emailer.SendEmailRef;
import com.zalrador.common.Emailer.SendHtmlEmail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * EmailNotify sends an email from the specified EmailMessage object, using SendEmail or SendHtmlEmail
 * with the outgoing mail configuration. Documents and URLs listed as attachments of the EmailMessage
 * are attached to the mail.
 */
public class EmailNotify {
	/** Singleton instance */
	private static EmailNotify self  = null;
   	
	/** private constructor, use self() to get the instance. */
	private EmailNotify() {}

	
	/**
	 * This method returns the singleton instance of EmailNotify.
	 */
	public static EmailNotify self() {
		// Lazy creation is not synchronized, so concurrent first calls may create separate
		// instances. These hold no fields, so no state is split between them.
		if(self == null) self = new EmailNotify();
		return self;
	}
	
	/**
	 * This method accepts an EmailMessage which contains the message details such as, to, from, message type, attachments etc. 
	 * and sends the message on the basis of this information.
	 * @param message EmailMessage type object representing a container of Mail Data.
	 * @return boolean type. true when the mail was sent; a RuntimeException is thrown on any error.
	 */
	public boolean send(EmailMessage message) {
		DSContext dmsSession	= null;
		String to[] = null;
		SendEmailRef emailer = null;
		
		try {
			emailer = this.createEmailerInstance(message);	
			emailer.setDebug(BLControl.util.DEBUG_UTIL);

			// Only the first from address is used. An empty array throws and is wrapped below.
			emailer.setMailFrom(message.getFrom()[0]);
			// The to list must be non-null, while CC and BCC may be null.
			to = message.getTo();
			for( int i=0; i<to.length; i++ )
				emailer.addMailTo( to[i] );
			to = message.getCC();
			if( null != to ) for( int i=0; i<to.length; i++ )
				emailer.addMailCC( to[i] );
			to = message.getBCC();
			if( null != to ) for( int i=0; i<to.length; i++ )
				emailer.addMailBCC( to[i] );

			emailer.setCharset( message.getCharSet() );
			emailer.setSubject(message.getSubject());
			/**
			 * Add the attachment
			 */
			ArrayList attachment = message.getAttachment();
			try {
				// The document session is opened even when there are no attachments. It is always
				// ended in the finally block, including when an attachment fails.
				dmsSession = BLDocService.startSession( null );

				if( attachment != null ) for(Iterator it = attachment.iterator(); it.hasNext();) {
					Object obj = it.next();
					// Attachments that are neither a Document nor a URL are silently skipped.
					if( obj instanceof com.pelvinor.sbm.dms.svo.Document) {
						com.pelvinor.sbm.dms.svo.Document document = (com.pelvinor.sbm.dms.svo.Document)obj;
						emailer.addFile( FileUtil.getByteArray(document.getContent(dmsSession)), document.getName() );
					}
					else if( obj instanceof URL ) {
						URL url = (URL)obj;
						// Names the attachment with url.getFile(), which keeps the full path and
						// any query string.
						emailer.addFile( FileUtil.getByteArray(url), url.getFile() );
					}
				}
			} finally {
				if( null!=dmsSession ) BLDocService.endSession( dmsSession );
			}

			emailer.send();
			return true;
		}
		catch (Throwable th) {
			// Every failure, including Errors, surfaces as a RuntimeException, so this method
			// never returns false.
			throw new RuntimeException("Error sending Email. Error occured in either preparing or sending email or attaching the document.", th);
		}
	}
   	
   	/**
   	 * Description:    This method creates an instance of the SendEmail object of appropriate type to support content types such as 
   	 * 				   HTML, Text etc.		
   	 */
	private SendEmailRef createEmailerInstance(EmailMessage message) {
	
		SendEmailRef emailer = null;		
		
		// The HTML or plain-text sender is chosen by isHtmlMessage. In both cases the content must
		// be a String.
		if (message.isHtmlMessage()) { //its an html message
			
			String body = (String) message.getContent();
			emailer = new SendHtmlEmail(  SBMUtil.self().getOutgoingMailUser(), 
					SBMUtil.self().getOutgoingMailPassword(), 
					SBMUtil.self().getOutgoingMailCharset(), 
					SBMUtil.self().getOutgoingMailServerProps());		
			((SendHtmlEmail)emailer).setContent(body);
			
			// Each entry's key is the image URL and its value is the name passed to addHtmlImage.
			if(message.getHtmlImages() != null  && message.getHtmlImages().size() > 0) {
				Set ks = message.getHtmlImages().entrySet();
				for (Iterator itr = ks.iterator(); itr.hasNext();) {
					Map.Entry entry = (Map.Entry) itr.next();
					((SendHtmlEmail)emailer).addHtmlImage((URL) entry.getKey(), (String) entry.getValue());
				}
			}
		}
		else {
			String body = (String) message.getContent();
			emailer = new SendEmail( SBMUtil.self().getOutgoingMailUser(), 
					SBMUtil.self().getOutgoingMailPassword(), 
					SBMUtil.self().getOutgoingMailCharset(), 
					SBMUtil.self().getOutgoingMailServerProps());
			((SendEmail)emailer).setText(body);
		}
		
		return emailer; 
	}
}

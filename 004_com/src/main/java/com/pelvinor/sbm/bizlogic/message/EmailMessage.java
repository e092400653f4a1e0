/*
 * Stores e-mail fields (subject, content, sender and recipient arrays, date, attachments, charset,
 * content type, inline HTML images) as entries in the inherited attribute map under fixed keys,
 * and reads them back with casts. Each constructor builds a new map and fills only its own subset
 * of keys. Absent keys read as null, except charset and content type, which fall back to defaults.
 */
package com.pelvinor.sbm.bizlogic.message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class EmailMessage extends BLMessage {
	
	static final long serialVersionUID = -8355769003982680499L;
	
	private static final String SUBJECT = "SUBJECT";
	private static final String CONTENT = "CONTENT";
	private static final String FROM = "FROM";
	private static final String TO = "TO";
	private static final String CC = "CC";
	private static final String BCC = "BCC";
	private static final String DATE = "DATE";
	private static final String ATTACHMENT = "ATTACHMENT";
	private static final String CHARSET = "CHARSET";
	/**
	 * Shared by all instances and not final: setDefaultCharset replaces it for every message whose
	 * CHARSET entry is null, including messages already built.
	 */
	private static String defaultCharset = "iso-8859-1";
	private static final String CONTENT_TYPE = "CONTENT_TYPE";
	private static final String HTML_IMAGES = "HTML_IMAGES";
	
	final static String TEXT_HTML = "text/html";
	final static String TEXT_PLAIN = "text/plain";
		

	/**
	 * Stores no attachment, cc, bcc or charset entries, so their getters return null and
	 * getCharSet returns the default; content may be any object.
	 */
	public EmailMessage(String subject, Object content, String[] from, 
			String[] to, Date date){
		attributes = new HashMap();
		attributes.put(SUBJECT, subject);
		attributes.put(CONTENT, content);
		attributes.put(FROM, from);
		attributes.put(TO, to);
		attributes.put(DATE, date);
	}
	
	public EmailMessage(String subject, String content, ArrayList
			attachment, String[] from, String[] to) {
		// Delegates with null cc, bcc and charset, so getCharSet falls back to defaultCharset for
		// these messages.
		this(subject, content, attachment, from, to, null, null, null);
	}
	
	public EmailMessage(String subject, String content, ArrayList attachment,
			String[] from, String[] to, String[] cc, String[] bcc,
			String charSet) {
		attributes = new HashMap();
		attributes.put(SUBJECT, subject);
		attributes.put(CONTENT, content);
		attributes.put(ATTACHMENT, attachment);
		attributes.put(FROM, from);
		attributes.put(TO, to);
		attributes.put(CC, cc);
		attributes.put(BCC, bcc);
		attributes.put(CHARSET, charSet);
	}

	public String getSubject(){
		return (String) getAttribute(SUBJECT);
	}
	
	public Object getContent(){
		return getAttribute(CONTENT);
	}

	/**
	 * Returns the list of attachment for the message.
	 * @return ArrayList list of attachment with which the message has to be sent
	 */
	public ArrayList getAttachment() {
		Object obj = getAttribute(ATTACHMENT);
		if (obj != null)
			return (ArrayList) obj;
		return null;
	}

	public String[] getFrom(){
		return (String[])getAttribute(FROM);
	}
	
	public String[] getTo(){
		return (String[])getAttribute(TO);
	}
	
	public Date getDate(){
		Object obj = getAttribute(DATE);
		if (obj != null)
			return (Date)obj;
		return null;
	}
	
	public String getCharSet() {
		Object obj = getAttribute(CHARSET);
		if (obj != null)
			return (String)obj;
		return defaultCharset;
	}
	
	public String[] getCC(){
		return (String[])getAttribute(CC);
	}
	
	public String[] getBCC(){
		return (String[])getAttribute(BCC);
	}

	public void setContentType(String contentType) {
		attributes.put(CONTENT_TYPE, contentType);
	}
	
	public String getContentType(){
		String type = (String) attributes.get(CONTENT_TYPE);
		// With no content type set, the message counts as plain text, so isTextMessage is true and
		// isHtmlMessage is false.
		if (type == null)
			type = TEXT_PLAIN;
		return type;
	}
	
	public void setHtmlImages(Hashtable images){
		attributes.put(HTML_IMAGES, images);
	}
	
	public Hashtable getHtmlImages(){
		return (Hashtable) attributes.get(HTML_IMAGES);
	}
	
	public boolean isTextMessage() {
		return TEXT_PLAIN.equalsIgnoreCase(getContentType());
	}
	
	public boolean isHtmlMessage() {
		return TEXT_HTML.equalsIgnoreCase(getContentType());
	}

	public static synchronized void setDefaultCharset(String charset) {
		// Null, empty or blank values such as "  " are ignored, keeping the current default.
		if (charset != null && charset.trim().length() != 0) {
			defaultCharset = charset;
		}
	}
}

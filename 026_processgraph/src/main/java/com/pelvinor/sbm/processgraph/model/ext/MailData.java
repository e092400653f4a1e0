package com.pelvinor.sbm.processgraph.model.ext;

/**
 * Data for a mail notification
 *
 */
public class MailData {
	private String fromId;
	private String[] toIds;
	private String[] ccIds;
	private String[] bccIds;
	private String subject;
	private String bodyText;
	
	public MailData(String fromId, String[] tos, String[] ccs, 
			String[] bccs, String subject, String bodyText) {
		this.fromId = fromId;
		this.toIds = tos;
		this.ccIds = ccs;
		this.bccIds = bccs;
		this.subject = subject;
		this.bodyText = bodyText;
	}

	/**
	 * @return the fromId
	 */
	public String getFromId() {
		return fromId;
	}

	/**
	 * @return the toIds
	 */
	public String[] getToIds() {
		return toIds;
	}

	/**
	 * @return the ccIds
	 */
	public String[] getCcIds() {
		return ccIds;
	}

	/**
	 * @return the bccIds
	 */
	public String[] getBccIds() {
		return bccIds;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the bodyText
	 */
	public String getBodyText() {
		return bodyText;
	}
}

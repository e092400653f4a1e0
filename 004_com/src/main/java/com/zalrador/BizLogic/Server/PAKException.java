package com.zalrador.BizLogic.Server;

public class PAKException extends RuntimeException {
	static final long serialVersionUID = 5772466934094365626L;
	private String msgID;
	private String message;
	private String severity;
	private String action;
	protected int errType = 104;

	/**
	 * Constructor for the exception.
	 * 
	 * @param msgID -
	 *            the message ID
	 */
	public PAKException(String msgID) {
	}

	/**
	 * Constructor for the exception.
	 * 
	 * @param msgID -
	 *            the message ID
	 * @param arg -
	 *            the substitution parameter
	 */
	public PAKException(String msgID, Object arg) {
	}

	/**
	 * Constructor for the exception.
	 * 
	 * @param msgID -
	 *            the message ID
	 * @param args -
	 *            the substitution params
	 */
	public PAKException(String msgID, Object[] args) {
	}

	/**
	 * Constructor for the exception.
	 * 
	 * @param msgID -
	 *            the message ID
	 * @param args -
	 *            the substitution params
	 * @param exception -
	 *            an exception
	 */
	public PAKException(String msgID, Object[] args, Exception exception) {
	}

	public PAKException(String mesgID, String message, String severity, String action){
		this.msgID = mesgID;
		this.message = message;
		this.severity = severity;
		this.action = action;
	}

	/**
	 * th must be non-null, since its message is read here.
	 */
	public PAKException(Throwable th){
		super(th);
		message = th.getMessage();
	}

	/**
	 * @param args
	 * @param exception
	 */
	public PAKException(String msgID,Object[] args, Exception exception,
			boolean lg) {
	}
	public PAKException(String msgID, String arg, Exception exception) {

	}

	public PAKException(int type) {
	}
	public void printStackTrace() {
		// Prints only the message to standard output, with no stack frames.
		System.out.println(message);
		}

	/**
	 * Get the messageID.
	 * 
	 * @return the message ID
	 */
	public String getMessageID() {
		// Never returns null, whereas getKey returns the raw msgID.
		return msgID == null ? "" : msgID;
	}
	/**
	 * @return Returns the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return Returns the message
	 */
	public String getCorrectedMessage() {
		String mesg = null;
		if(message != null){
			// Keeps only the text before the first "at com." frame, e.g. "Failed at com.a.B" gives
			// "Failed ".
			int atIndex = message.indexOf("at com.");
			if(atIndex != -1){
				mesg = message.substring(0, atIndex); //APP Server preceding com.
			}
			else
				mesg = message;
		}
		return mesg;
	}


	/**
	 * @return Returns the message
	 */
	public static String getCorrectedMessage(String mess, String appserver) {
		// Unlike the instance method, this returns "" rather than null for a null message or an
		// unrecognised app server name.
		String mesg = "";
		if(mess != null){
			int atIndex = mess.indexOf("at com.");
			int tdiIndex = mess.indexOf("com.zalrador.");
			int pelvinorIndex = mess.indexOf("com.pelvinor.");

			if("pramati".equals(appserver) || "weblogic".equals(appserver)){
				if(atIndex != -1)
					mesg = mess.substring(0, atIndex);
				else
					mesg = mess;
			}
			else if("borland".equals(appserver)){
				// Borland: the text is cut at whichever comes first of "at com.", "com.zalrador."
				// and "com.pelvinor.", and then again before "nested exception is:".
				int cutIndex = -1;
				if(pelvinorIndex != -1){
					cutIndex = pelvinorIndex;
					if(tdiIndex != -1 && pelvinorIndex > tdiIndex)
						cutIndex = tdiIndex;
				}
				else if (tdiIndex != -1)
					cutIndex = tdiIndex;
				if(atIndex != -1){
					mesg = mess.substring(0, atIndex);
					if(cutIndex != -1 && atIndex > cutIndex)
						mesg = mess.substring(0, cutIndex);
				}
				else if (cutIndex != -1)
					mesg = mess.substring(0, cutIndex);
				else
					mesg = mess;
				cutIndex = mesg.indexOf("nested exception is:");
				if(cutIndex !=-1)
					mesg= mesg.substring(0,cutIndex);
			}
			else if("websphere".equals(appserver)){
				// WebSphere keeps a tail rather than a head. The part before "at com." is cut to
				// start at its last "com.pelvinor.", or else at "com.zalrador.", and then at "nested
				// exception is:".
				if(atIndex != -1){
					mesg = mess.substring(0, atIndex);
					if(pelvinorIndex != -1){
						int pelvinorLastIndex = mesg.lastIndexOf("com.pelvinor.");
						if(pelvinorLastIndex != -1)
							mesg = mesg.substring(pelvinorLastIndex, mesg.length());
					}else{
						if(tdiIndex != -1 && atIndex > tdiIndex)
							mesg = mesg.substring(tdiIndex, mesg.length());
						int nestedIndex = mesg.indexOf("nested exception is:");
						if ( nestedIndex != -1)
							mesg = mesg.substring(nestedIndex,mesg.length());
					}
				}
				else
					mesg = mess;
			}
		}
		return mesg;
	}
	/**
	 * @return Returns the serverity
	 */
	public String getSeverity() {
		return severity;
	}
	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}
	public int getType(){
		return errType;
	}
	public String getKey(){
		return msgID;
	}
}

package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.util.SBMExceptionIntf;

/**
 * The cause is kept only in nestedException and is never passed to RuntimeException. getCause()
 * therefore returns null, and printStackTrace does not show the nested exception.
 */
public class BLMessageException extends RuntimeException implements SBMExceptionIntf
{
static final long serialVersionUID = -4603069037936751984L;
	private Throwable nestedException;
	/**
	 * Unique message identifier.
	 */
	protected String msgID;
	/**
	 * Exception message.
	 */
	protected String message;
	/**
	 * An exception severity.
	 */
	protected String severity;
	/**
	 * <code>String</code> representation of exception handling action.
	 */
	protected String action;
	/**
	 * Possible root of exception.
	 */
	protected String context;
	
	/**
	 * This flag is set only through the constructors that take a discardAndNotify argument. All
	 * other constructors leave it false.
	 */
	protected boolean discardAndNotify = false;

    /**
     * Creates a new BLMessageException using parameters
     * @param message String
     */
    public BLMessageException(String message) {
        // msgID, severity, action, context and nestedException all stay null.
        this.message = message;
    }
    /**
     * Creates a new BLMessageException from the given parameters.
     * @param msgID String
     * @param msg String
     * @param severity String
     * @param action String
     * @param ctx String
     */
    public BLMessageException(String msgID, String msg, String severity, 
        String action, String ctx) {
    	this(msgID, msg, severity, 
            action, ctx, (Throwable)null, false);
    }
    
    public BLMessageException(String msgID, String msg, String severity, 
            String action, String ctx, boolean discardAndNotify) {
        	this(msgID, msg, severity, 
                action, ctx, (Throwable)null, discardAndNotify);
        }

    /**
     * Creates new BLMessageException obejct from given parameters.
     * @param msgID String
     * @param msg String
     * @param severity String
     * @param act String
     * @param ctx String
     * @param t Throwable
     */
    public BLMessageException(String msgID, String msg, String severity, 
        String act, String ctx, Throwable t) {
    	this(msgID, msg, severity, act, ctx, t, false);
    }
    
    /**
     * All other multi-argument constructors delegate here.
     */
    public BLMessageException(String msgID, String msg, String severity, 
            String act, String ctx, Throwable t, boolean discardAndNotify) {
        this.msgID = msgID;
        message = msg;
        this.severity = severity;
        action = act;
        context = ctx;
        nestedException = t;
        this.discardAndNotify = discardAndNotify;
        }

    
    /**
     * Returns unique message identifier.
     * @return String
     */
    public String getMessageID() {
        return msgID;
    }
    
    /**
     * Returns generic exception message.
     * @return String
     */
    @Override
    public String getMessage() {
        return message;
    }


    /**
     * Returns an exception severity.
     * @return String
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * Returns <code>String</code> representation of exception handling action 
     * of this error.
     * @return String
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns a proximate cause of exception.
     * @return String
     */
    public String getContext() {
        return context;
    }

    /**
     * Returns the nested exception, if there is one. If not, null is returned.
     * @return Throwable
     */
    @Override
    public final Throwable getNestedException() {
        return nestedException;
    } 
    
    
    public final boolean isDiscardAndNotify(){
    	return discardAndNotify;
    }
}

/*
 * Unchecked exception that carries a message id, text, severity, action and context string, plus
 * an optional nested throwable and a discard-and-notify flag. Every multi-argument constructor
 * delegates to the seven-argument one, which fills the fields, and callers read them back through
 * the getters.
 */
package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.util.SBMExceptionIntf;

/**
 * This class will enable to get exception which handles message details.
 * 
 *
 */
public class BLMessageException extends RuntimeException implements SBMExceptionIntf{
		
    static final long serialVersionUID = -4603069037936751984L;
    
    private Throwable nestedException;
    protected String msgID, message, severity, action, context;
    protected boolean discardAndNotify = false;
    
    /**
     * Sets only the text, so the id, severity, action, context and nested throwable stay null and
     * the flag stays false.
     */
    public  BLMessageException (String message) {
    	this.message = message;
    }
    
    public  BLMessageException(String msgID, String msg, String severity, String action, String ctx) {
        this(msgID, msg, severity, action, ctx, null, false);
    }
    
    public  BLMessageException(String msgID, String msg, String severity, String action, String ctx, boolean discardAndNotify) {
        this(msgID, msg, severity, action, ctx, null, discardAndNotify);
    }
     
    public  BLMessageException(String msgID, String msg, String severity, String act, String ctx, Throwable t) {
        this(msgID,msg,severity,act,ctx,t, false);
    }
    
    /**
     * The throwable is kept in its own field rather than handed to the superclass, so callers read
     * it through getNestedException.
     */
    public  BLMessageException(String msgID, String msg, String severity, String act, String ctx, Throwable t, boolean discardAndNotify) {
        this.msgID = msgID;
        this.message = msg;
        this.severity = severity;
        this.action = act;
        this.context = ctx;
        nestedException = t;
        this.discardAndNotify = discardAndNotify;
    }
  
    public String getMessageID(){
    	return msgID;
    }
    
    /**
     * Returns the stored field; the superclass message is never set by these constructors.
     */
    public String getMessage(){
    	return message;
    }
    public String getSeverity(){
        return severity;
    }
    public String getAction(){
        return action;
    }
    public String getContext(){
        return context;
    }
    public final Throwable getNestedException(){
        return nestedException;
    }
    
    public final boolean isDiscardAndNotify() {
    	return discardAndNotify;
    }
}
